/*
 * Lists question input types, each with an int code, a Chinese name and a hyphenated English name.
 * getEExamInputType maps a code back to its constant and falls back to UNKNOWN, toString renders
 * through JSONUtil, and the setters change the shared constants.
 */
package cn.mp.ms.common.constant;

import cn.mp.ms.common.util.JSONUtil;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * ************************************************
 * <pre>
 * Desc		题目类型
 * </pre>
 * ************************************************
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EExamInputType {
    UNKNOWN(0, "未设定", "unknown"),
    TRUE_OR_FALSE(1, "是非题", "true-or-false"),
    SINGLE_CHOICE(2, "单选题", "single-choice"),
    MULTI_CHOICE(3, "多选题", "multi-choice"),
    FILL_BLANK(4, "填空题", "fill-blank"),
    QUESTION(5, "解答题", "question"),
    FIRST_FILL_BLANK(6, "首字母填空", "first-fill-blank"),
    /**
     * Codes jump from 6 to 81, so a code is not the ordinal. CONNECTION has ordinal 7 but code 81,
     * so lookups must go through getCode.
     */
    CONNECTION(81, "连线题", "connection"),
    LOOKING_FOR(82, "找一找", "looking-for"),
    SORTING(83, "排序", "sorting");

    private int code;
    private String name;
    private String enname;

    private EExamInputType(int code, String name, String enname) {
        this.code = code;
        this.name = name;
        this.enname = enname;
    }

    public static EExamInputType getEExamInputType(int code) {
        for (EExamInputType e : EExamInputType.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // An unmatched code such as 7 recurses with 0, which UNKNOWN holds as the first constant,
        // so the second call returns at once.
        return EExamInputType.getEExamInputType(0);
    }

    @Override
    public String toString() {
        return JSONUtil.objectToJsonStr(this);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

}
