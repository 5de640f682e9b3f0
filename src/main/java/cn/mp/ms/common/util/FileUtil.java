package cn.mp.ms.common.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 目录不存在时创建
     */
    public static void checkDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

}
