package cn.mp.ms.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 文件扩展名（不含点），没有扩展名时返回空串
     */
    public static String getExtension(String fileName) {
        if (isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > sep ? fileName.substring(dot + 1) : "";
    }

    /**
     * 以下转换在文本为空或无法解析时返回 null
     */
    public static Integer stringToInteger(String str) {
        try {
            return Integer.valueOf(str.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static Long stringToLong(String str) {
        try {
            return Long.valueOf(str.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static Float stringToFloat(String str) {
        try {
            return Float.valueOf(str.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static Double stringToDouble(String str) {
        try {
            return Double.valueOf(str.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static Boolean stringToBoolean(String str) {
        if (isEmpty(str)) {
            return null;
        }
        String s = str.trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return Boolean.FALSE;
        }
        return null;
    }

}
