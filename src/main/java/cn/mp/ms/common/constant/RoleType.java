/*
 * Holds role identifiers as public string constants whose values are the exact, case-sensitive
 * role texts. Most values are camelCase words, while six are upper-case codes identical to their
 * constant names.
 */
package cn.mp.ms.common.constant;

public class RoleType {
    public static final String TEACHER = "teacher";
    public static final String PARENT = "parent";
    public static final String STUDENT = "student";
    public static final String HEADMASTER = "headmaster";
    public static final String SCHOOLADMINISTRATOR = "schoolAdministrator";
    public static final String AREAADMINISTRATOR = "areaAdministrator";
    public static final String VIDEOADMINISTRATOR = "videoAdministrator";
    public static final String HEADTEACHER = "headteacher";
    public static final String DSJYSZR = "DSJYSZR";    //市镇教育局督学责任区领导
    public static final String DSJYY = "DSJYY";    //市镇教育局教研员
    public static final String QXJYSZR = "QXJYSZR";    //区县教育局
    public static final String QXJYY = "QXJYY";    //区县教育局
    public static final String SJJYSZR = "SJJYSZR";    //省级教育局
    public static final String SJJYY = "SJJYY";    //省级教育局领导
    /**
     * These two field names break the upper-case pattern, but each value still equals its field
     * name.
     */
    public static final String gradeDirecter = "gradeDirecter"; //年级负责人
    public static final String subjectLeader = "subjectLeader"; //学科组长
}
