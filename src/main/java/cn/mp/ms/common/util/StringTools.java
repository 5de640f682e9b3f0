package cn.mp.ms.common.util;

/**
 * 字符串工具
 */
public class StringTools {

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

}
