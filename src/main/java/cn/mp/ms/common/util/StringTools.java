package cn.mp.ms.common.util;

/**
 * 字符串工具
 */
public class StringTools {

    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    /**
     * 分数显示文本：整数分不带小数，如 55.0 得到 "55"，55.5 得到 "55.5"
     */
    public static String getScore(double score) {
        return new java.math.BigDecimal(String.valueOf(score)).stripTrailingZeros().toPlainString();
    }

}
