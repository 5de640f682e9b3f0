/*
 * Lists exam question types, each with an int code, a Chinese name and a hyphenated English name.
 * getEExamType looks a constant up by code and falls back to UNKNOWN. getEExamTypeByName looks it
 * up by Chinese name and falls back to QUESTION. toString renders through JSONUtil as a string and
 * toJSONObject as a fastjson JSONObject. The setters change the shared constants and so change
 * what both lookups match.
 */
package cn.mp.ms.common.constant;

import cn.mp.ms.common.util.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * ************************************************
 * <pre>
 * Desc		题目类型
 * </pre>
 * ************************************************
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EExamType {
    UNKNOWN(0, "未设定", "unknown"),
    TRUE_OR_FALSE(1, "是非题", "true-or-false"),
    SINGLE_CHOICE(2, "单选题", "single-choice"),
    MULTI_CHOICE(3, "多选题", "multi-choice"),
    FILL_BLANK(4, "填空题", "fill-blank"),
    QUESTION(5, "解答题", "question"),
    ENWRITING(6, "英语作文题", "enwriting"),
    ENWORD_FILL_BLANK(7, "英语填空题", "word-fill-blank"),
    ZHWRITING(8, "语文作文题", "zhwriting"),
    CONNECTION(81, "连线题", "connection"),
    FIND_IT(82, "找一找", "find-it"),
    SORTING(83, "排序", "sorting"),
    ORAL_READING(97, "口语朗读", "oral-reading"),
	COMPOSITE(99, "综合题", "composite");
    
    private int code;
    private String name;
    private String enname;

    private EExamType(int code, String name, String enname) {
        this.code = code;
        this.name = name;
        this.enname = enname;
    }

    public static EExamType getEExamType(int code) {
        for (EExamType e : EExamType.values()) {
            if (e.getCode() == code) {
                return e;
            }
        }
        // An unmatched code such as 9 recurses with 0, which UNKNOWN holds, so the second call
        // returns at once.
        return EExamType.getEExamType(0);
    }

    public static EExamType getEExamTypeByName(String cyName) {
        for (EExamType e : EExamType.values()) {
            // cyName is the receiver of equals, so a null name throws NullPointerException. The
            // match is exact: "解答题" returns QUESTION, while "判断题" matches nothing.
            if (cyName.equals(e.getName())) {
                return e;
            }
        }
        // Unknown names resolve to QUESTION (code 5), not to UNKNOWN as in getEExamType; this
        // relies on code 5 staying in the list.
        return EExamType.getEExamType(5);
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
    
    public JSONObject toJSONObject() {
        return JSONUtil.objectToJsonObject(this);
    }
}
