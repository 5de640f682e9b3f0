/*
 * Formats millisecond durations as text in three styles and shrinks a cover image to 224 by 168
 * pixels. The three formatters split the input into days, hours, minutes and seconds in the same
 * way and differ only in how they print the parts. Days are computed but never printed, so whole
 * days drop out of the result. The cover method keeps an unscaled copy beside the cover, then
 * writes the resized image over the original path.
 */
package cn.mp.ms.common.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MicroCourseUtil {
    protected static final Logger logger = LoggerFactory.getLogger(MicroCourseUtil.class);


    /**
     * A null input counts as zero. Each unit is what remains after the larger units are taken off,
     * and each part is padded to two digits; the hour part is left out when it is "00". For
     * 3725000 ms this gives 01:02:05, for 65000 ms it gives 01:05, and for 90000000 ms (one day
     * and one hour) it gives 01:00:00.
     */
    public static String formatLongToTimeStr(Integer ms) {
        if (ms == null) ms = 0;
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        if (strHour.equals("00")) {
            return strMinute + ":" + strSecond;
        } else {
            return strHour + ":" + strMinute + ":" + strSecond;
        }
    }

    /**
     * Prints the parts with no padding: 3725000 ms gives 1:2'5", 65000 ms gives 1' 5" and 5000 ms
     * gives 5". Hours appear only when above zero, and minutes only when hours or minutes are
     * above zero.
     */
    public static String formatLongToTimeStr3(Integer ms) {
        if (ms == null) ms = 0;
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        if (hour <= 0 && minute > 0) {
            return minute + "' " + second + "\"";
        } else if (hour <= 0 && minute <= 0) {
            return second + "\"";
        } else {
            return hour + ":" + minute + "'" + second + "\"";
        }
    }

    /**
     * Has the same cases as formatLongToTimeStr3 but uses Chinese unit words, so 65000 ms gives
     * 1分钟5秒.
     */
    public static String formatLongToTimeStr2(Integer ms) {
        if (ms == null) ms = 0;
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        if (hour <= 0 && minute > 0) {
            return minute + "分钟" + second + "秒";
        } else if (hour <= 0 && minute <= 0) {
            return second + "秒";
        } else {
            return hour + "小时" + minute + "分钟" + second + "秒";
        }
    }

    //生成封面根据比例
    public static boolean generateCover(String cover) {
        // Returns true only when the image is wider than 224 or taller than 168 and both the copy
        // and the resize succeed. An image that already fits, or whose size reads as zero or less,
        // is left alone and gives false.
        File coverFile = new File(cover);
        // 得到宽和高
        int[] orginalImageSize = ImageTool.getImageSize(coverFile);

        int targetWidth = 224;// 目标缩放图片的宽
        int targetHeight = 168;// 目标缩放图片的高
        int originalWidth = orginalImageSize[0];
        int originalHeight = orginalImageSize[1];

        if (originalWidth > 0 && originalHeight > 0 && (originalWidth > targetWidth || originalHeight > targetHeight)) {
            // 图片 高宽的比例
            float targetRate =(float) targetHeight / targetWidth;
            // 原始的 高宽比例
            float originalRate =(float) originalHeight / originalWidth;

            int width = 0;
            int height = 0;
            // Both branches derive the free side from the target ratio 0.75, so each yields 224 by
            // 168: 168 / 0.75 + 0.5 truncates to 224, and 224 * 0.75 + 0.5 truncates to 168.
            if (targetRate > originalRate) {
                height = targetHeight;
                width = (int) (height / targetRate + 0.5);
            } else {
                width = targetWidth;
                height = (int) (width * targetRate + 0.5);
            }

            // The backup path replaces the first "cover.png" in the path. The copy must exist
            // before resizing, because convertImage reads from it and writes over coverFile.
            String newCover = cover.replaceFirst("cover\\.png", "original.png");
            // 先拷贝一个备份，后续压缩
            File newCoverFile = new File(newCover);
            try {
                FileUtils.copyFile(coverFile, newCoverFile);
                ImageTool.convertImage(newCoverFile, coverFile, width, height);
                return true;
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
                return false;
            }
        } else {
            return false;
        }
    }
}
