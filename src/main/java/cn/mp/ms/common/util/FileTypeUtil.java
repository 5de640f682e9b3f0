/*
 * Resolves MIME types from file names through a type map loaded once from the classpath resource
 * /mime.types. It checks whether a file begins with a fixed four-byte signature. It also turns
 * numeric type codes into short type labels.
 */
package cn.mp.ms.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.FileTypeMap;
import javax.activation.MimetypesFileTypeMap;

/**
 * <pre>
 * 获取文件类型工具类
 * </pre>
 */
public class FileTypeUtil {
    private static FileTypeMap fileTypeMap;

    static {
        // Loaded once when the class initialises; every lookup shares this map.
        InputStream mimeTypesStream = FileTypeUtil.class.getResourceAsStream("/mime.types");
        fileTypeMap = new MimetypesFileTypeMap(mimeTypesStream);
    }

    public static String getContentType(String fileName) {
        // The name is lower-cased first so upper-case extensions match lower-case entries; a null
        // name throws NullPointerException.
        return fileTypeMap.getContentType(fileName.toLowerCase());
    }

    public static String getContentType(File file) {
        return fileTypeMap.getContentType(file);
    }

    /**
     * 判断是否是压缩文件
     *
     * @param fileName: sourse.zip
     * @return true-是zip文件，false-不是zip文件
     */
    public static boolean isZipFile(String fileName) {
        File file = new File(fileName);
        // A path that does not exist gives false without opening anything.
        return (file.exists() && isZipFile(file));
    }

    public static boolean isZipFile(File file) {
        FileInputStream fis = null;
        try {
            //文件可读，且长度大于4
            if (!file.canRead() || file.length() <= 4) {
                return false;
            }
            fis = new FileInputStream(file);
            /**
             * 提取文件的前4个字节
             */
            byte[] data = new byte[4];
            // A single read may return fewer than four bytes; any short read, including -1 at end
            // of stream, counts as no match.
            int len = fis.read(data);
            if (len != 4 || len == -1
                    || data[0] != 0x50
                    || data[1] != 0x4B
                    || data[2] != 0x03
                    || data[3] != 0x04) {
                return false;
            }
            return true;
        } catch (IOException e) {
            // Read errors also give false, and a failing close is ignored.
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Several codes share one label, e.g. 258 and 259 both give "doc" and every value from 1814 to
     * 1821 gives "img"; any code not listed returns an empty string.
     */
    public static String getTypeByNum(int num) {
        if (num == 0) {
            return "pdf";
        } else if (num == 1) {
            return "swf";
        } else if (num == 258 || num == 259) {
            // doc/docx
            return "doc";
        } else if (num == 260 || num == 261) {
            // ppt
            return "ppt";
        } else if (num == 262 || num == 263) {
            // xls，xlsx
            return "xls";
        } else if (num == 1296 || num == 1297) {
            // ceb
            return "ceb";
        } else if (num == 520 || num == 521 || num == 522 || num == 523) {
            // html
            return "html";
        } else if (num == 782 || num == 1039) {
            // txt
            return "txt";
        } else if (num == 1556 || num == 1557) {
            // zip
            return "zip";
        } else if (num >= 1814 && num <= 1821) {
            // img
            return "img";
        } else if (num == 2079 || num == 2080 || num == 2081) {
            // audio
            return "audio";
        } else if ((num >= 2338 && num <= 2344) || num == 2078) {
            // video
            return "video";
        } else if (num == 4613) {
            return "imageszip";
        } else if (num == 4614) {
            return "xclass";
        } else if (num == 4615) {
            return "prexclass";
        } else {
            return "";
        }
    }

    public static void main(String[] args) {
    }

}
