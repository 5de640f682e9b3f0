package cn.mp.ms.common.constant;

/**
 * 常量标记接口，DaoConstants 实现它
 */
public interface Constants {
}
