package cn.mp.ms.common.service;

/**
 * id生成器
 */
public interface IdGen {
    /**
     * 生成一个Id
     *
     * @return 生成id
     */
    long generate();
}
