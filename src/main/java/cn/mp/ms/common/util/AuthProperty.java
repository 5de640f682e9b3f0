package cn.mp.ms.common.util;

/**
 * 权限属性
 */
public class AuthProperty {
    /**
     * 用户角色
     */
    public static String ROLE_USER = "ROLE_USER";

    /**
     * 学校管理员
     */
    public static final String ROLE_SCHOOL_ADMIN = "ROLE_SCHOOL_ADMIN";

    /**
     * 系统管理员
     */
    public static String ROLE_SYSTEM_ADMIN = "ROLE_SYSTEM_ADMIN";

    /**
     * 第三方
     */
    public static final String ROLE_THIRD_PARTY = "ROLE_THIRD_PARTY";

    /**
     * 区县管理员
     */
    public static String ROLE_INSTITUTION_ADMIN = "ROLE_INSTITUTION_ADMIN";

    /**
     * 校长
     */
    public static String ROLE_SCHOOL_PRINCIPAL = "ROLE_SCHOOL_PRINCIPAL";

    /**
     * 学生
     */
    public static final String ROLE_STUDENT = "ROLE_STUDENT";

    /**
     * 老师
     */
    public static final String ROLE_TEACHER = "ROLE_TEACHER";

    /**
     * 家长
     */
    public static String ROLE_PARENT = "ROLE_PARENT";

    /**
     * 应用浏览器
     */
    public static final String CLIENT_ID_WEBAPP = "webapp";

    /**
     * 应用wechat
     */
    public static final String CLIENT_ID_WECHAT = "wechat";

    /**
     * 应用平板
     */
    public static final String CLIENT_ID_MOBILE = "mobile";

}
