package cn.mp.ms.common.util;

/**
 * 存储路径与系统相关的工具
 */
public class Tools {

    /**
     * id 所在目录，如 12345 得到 "/10001-20000/12345"
     */
    public static String idpath(long id) {
        return "/" + CommonUtil.idpath(id, "/");
    }

    /**
     * id 对应的文件名
     */
    public static String idname(long id) {
        return String.valueOf(id);
    }

    public static boolean isInteger(String value) {
        return CommonUtil.isInteger(value);
    }

    public static boolean isOsWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

}
