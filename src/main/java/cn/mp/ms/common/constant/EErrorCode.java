/*
 * Defines the fixed set of error codes as enum constants, each carrying a string code, an
 * upper-case identifier, a Chinese message and a category label. The leading digit after the minus
 * sign groups codes into ranges, so -3xxx constants carry the MISS category and -8xxx carry
 * DELETE, with the single-digit codes in BASIC and the -9xxx codes in OTHER. Callers turn a
 * received code string back into a constant with getError, which falls back to ERROR_UNKNOWN, and
 * toString renders a constant through JSONUtil. The setters change fields on the shared constants,
 * so any change is seen by every later lookup and caller.
 */
package cn.mp.ms.common.constant;

import cn.mp.ms.common.util.JSONUtil;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * ************************************************
 * <pre>
 * Desc		错误码枚举
 * 
 * Tips		错误码取值范围为（-9999....-1000）
 * 			（-1 ~ -999） 	基础
 * 			-2000是以2开头的，开头第七位数的共8种分类，客户端相关的错误码
 * 			-3000是以3开头的，开头第七位数的共8种分类，某类实体对象属性丢失的错误码，新增时检查
 * 			-4000是以4开头的，开头第七位数的共8种分类，某类实体对象属性冲突的错误码，新增、修改时检查
 * 			-5000是以5开头的，开头第七位数的共8种分类，某类实体对象不存在的错误码
 * 			-6000是以6开头的，开头第七位数的共8种分类，对象校验错误
 * 			-8000是以8开头的，开头第七位数的共8种分类，删除数据时，校验错误
 * 			（-9999 ~ 9000） 	错误码取值范围
 * 			-9001 	NOT_IMPLEMENTED	接口未实现
 * 			-9002	TENTITY_CONVERT_ERROR TEntity转换出错
 * 			-9003	TTIMESTAMP_FORMAT_ERROR TTimestamp时间格式错误
 *          -9004   PARAMETER_NULL_ERROR    必填参数不可为空
 *          -9005   PASSWORD_NULL_ERROR     密码不可为空
 * 			-9999	EXCEPTION	       		未知错误
 * </pre>
 * ************************************************
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EErrorCode {

    // -9999 未知错误
    ERROR_UNKNOWN("-9999", "EXCEPTION", "未知错误", "OTHER"),
    // 基础错误
    // -1
    ERROR_BASIC_1("-1", "EXCEPTION", " 内部异常 ", "BASIC"),
    // -2
    ERROR_BASIC_2("-2", "UNAUTHORIZED", "未授权", "BASIC"),
    // -3
    ERROR_BASIC_3("-3", "PERMISSION_DENIED", "权限不足", "BASIC"),
    // -4
    ERROR_BASIC_4("-4", "TOKEN_EXPORED", "TOKEN过期", "BASIC"),
    // -5
    ERROR_BASIC_5("-5", "CLASS_SHORT_ID_GENERATE_ERROR", "班级短id生产失败", "BASIC"),
    // -6
    ERROR_BASIC_6("-6", "KEY_NOT_MATCHED", "无效的键值", "BASIC"),
    /**
     * Code -7 is the last of the basic codes, which use one digit instead of the four-digit form
     * of the other categories. The numeric suffix in constant names is a running index within a
     * category and need not match the code: ERROR_CLIENT_9 carries -2012.
     */
    ERROR_BASIC_7("-7", "EXCESSIVE_OPERATION", "过量操作", "BASIC"),

    // 客户端错误 -2具体错误码范围本分类下，正好以四位数表示.如-2001
    // -2001
    ERROR_CLIENT_1("-2001", "CLIENT_UNKNOWN", "未知的客户端", "CLIENT"),
    // -2002
    ERROR_CLIENT_2("-2002", "CLIENT_VERSION_TOO_LOW", "客户端版本过低", "CLIENT"),
    // -2003
    ERROR_CLIENT_3("-2003", "CLIENT_APP_UNKNOW", "未知的客户端应用", "CLIENT"),
    // -2004
    ERROR_CLIENT_4("-2004", "CLIENT_APP_SECRET", "客户端秘钥错误", "CLIENT"),
    // -2005
    ERROR_CLIENT_5("-2005", "USER_FORBIDDEN", "用户被禁用", "CLIENT"),
    // -2006
    ERROR_CLIENT_6("-2006", "PASSWORD_VALIDATE_FAIL", "密码验证失败", "CLIENT"),
    // -2007
    ERROR_CLIENT_7("-2007", "PASSWORD_UPDATE_FAIL", "密码更新失败", "CLIENT"),
    // -2008
    ERROR_CLIENT_8("-2008", "USER_NOT_UNIQUE", "用户不唯一", "CLIENT"),
    // -2012：用户类型(如：老师、教研员)添加冲突
    ERROR_CLIENT_9("-2012", "USER_TYPE_CONFLICT", " 用户类型冲突，不能重复添加", "CLIENT"),
    // -2013：用户类型(如：老师、教研员)不符合要求，两个类型只能存在其中一个
    ERROR_CLIENT_10("-2013", "USER_TYPE_FORBIDDEN", "用户类型不符合要求，两个类型不能共存", "CLIENT"),
    // -2014 用户不具有此类型
    ERROR_CLIENT_11("-2014", "USER_NOT_HAVE_THIS_TYPE", "用户不具有此类型", "CLIENT"),
    // -2015 用户未被导入，或者身份证姓名不匹配
    ERROR_CLIENT_12("-2015", "USER_NOT_IMPORTED", "用户未被导入，或者身份证姓名不匹配", "CLIENT"),
    // -2016 用户已认证
    ERROR_CLIENT_13("-2016", "USER_AUTHENTICATED_ALREADY", "用户已认证", "CLIENT"),

    // 字段缺失错误 -3具体错误码范围本分类下，正好以四位数表示.如-3001
    // -3001
    ERROR_MISS_1("-3001", "MISS_FIELD_USER_ID", "用户ID缺失", "MISS"),
    // -3002
    ERROR_MISS_2("-3002", "MISS_FIELD_LOGIN_NAME", "登录名缺失", "MISS"),
    // -3003
    ERROR_MISS_3("-3003", "MISS_FIELD_EMAIL", "邮箱缺失", "MISS"),
    // -3004
    ERROR_MISS_4("-3004", "MISS_FIELD_MOBILE", "手机号缺失", "MISS"),
    // -3005
    ERROR_MISS_5("-3005", "MISS_FIELD_USER_PWD", "密码缺失", "MISS"),
    // -3006
    ERROR_MISS_6("-3006", "MISS_FIELD_USERNAME", "用户名缺失", "MISS"),
    // -3007
    ERROR_MISS_7("-3007", "MISS_FIELD_APP_NAME", "应用名称缺失", "MISS"),
    // -3008
    ERROR_MISS_8("-3008", "MISS_FIELD_CREATOR", "创建者缺失", "MISS"),
    // -3009
    ERROR_MISS_9("-3009", "MISS_FIELD_MODIFICATOR", "修改者缺失", "MISS"),
    // -3010
    ERROR_MISS_10("-3010", "MISS_FIELD_SCHOOL_ID", "学校ID缺失", "MISS"),
    // -3011
    ERROR_MISS_11("-3011", "MISS_FIELD_SCHOOL_NAME", "学校名称缺失", "MISS"),
    // -3012
    ERROR_MISS_12("-3012", "MISS_FIELD_CLASS_ID", "班级ID缺失", "MISS"),
    // -3013
    ERROR_MISS_13("-3013", "MISS_FIELD_CLASS_NAME", "班级名称缺失", "MISS"),
    // -3014
    ERROR_MISS_14("-3014", "MISS_FIELD_AREA_ID", "父机构ID缺失", "MISS"),
    // -3015
    ERROR_MISS_15("-3015", "MISS_FIELD_PARENT_ORG_ID", "教育机构名称缺失", "MISS"),
    // -3016
    ERROR_MISS_16("-3016", "MISS_FIELD_EDUORG_NAME", "教育机构ID缺失", "MISS"),
    // -3017
    ERROR_MISS_17("-3017", "MISS_FIELD_EDUORG_ID", "教育机构ID缺失", "MISS"),
    // -3018
    ERROR_MISS_18("-3018", "MISS_FIELD_ROLE_ID", "教育机构名称缺失", "MISS"),
    // -3019
    ERROR_MISS_19("-3019", "MISS_FIELD_ROLE_EN_NAME", "角色英文名称缺失", "MISS"),
    // -3020
    ERROR_MISS_20("-3020", "MISS_FIELD_ROLE_NAME", "角色名称缺失", "MISS"),
    // -3021
    ERROR_MISS_21("-3021", "MISS_FIELD_RIGHT_ID", "权限ID缺失", "MISS"),
    // -3023
    ERROR_MISS_22("-3023", "MISS_FIELD_ID", "参数ID缺失", "MISS"),
    // -3024
    ERROR_MISS_23("-3024", "MISS_FIELD_RIGHT_NAME", "权限名称缺失", "MISS"),

    // 数据冲突错误 -4具体错误码范围本分类下，正好以四位数表示.如-4001
    // -4002
    ERROR_CONFLICT_1("-4002", "CONFLICT_FIELD_LOGIN_NAME", "登录名冲突", "CONFLICT"),
    // -4003
    ERROR_CONFLICT_2("-4003", "CONFLICT_FIELD_EMAIL", "邮箱冲突", "CONFLICT"),
    // -4004
    ERROR_CONFLICT_3("-4004", "CONFLICT_FIELD_MOBILE", "手机号冲突", "CONFLICT"),
    // -4011
    ERROR_CONFLICT_4("-4011", "CONFLICT_FIELD_SCHOOL_NAME", "学校名称冲突", "CONFLICT"),
    // -4013
    ERROR_CONFLICT_5("-4013", "CONFLICT_FIELD_CLASS_NAME", "班级名称冲突", "CONFLICT"),
    // -4016
    ERROR_CONFLICT_6("-4016", "CONFLICT_FIELD_EDUORG_NAME", "教育机构名称冲突", "CONFLICT"),
    // -4019
    ERROR_CONFLICT_7("-4019", "CONFLICT_FIELD_ROLE_EN_NAME", "角色英文名称冲突", "CONFLICT"),
    // -4021：用户已存在相同key
    ERROR_CONFLICT_8("-4021", "CONFLICT_FIELD_IN_VALIDATE_USER", "登录用户在本应用有重复的key值", "CONFLICT"),

    // 数据不存在错误 -5具体错误码范围本分类下，正好以四位数表示.如-5001
    // -5001
    ERROR_NONEXISTENT_1("-5001", "NONEXISTENT_USER", "用户不存在", "NONEXISTENT"),
    // -5002
    ERROR_NONEXISTENT_2("-5002", "NONEXISTENT_SCHOOL", "学校不存在", "NONEXISTENT"),
    // -5003
    ERROR_NONEXISTENT_3("-5003", "NONEXISTENT_CLASS", "班级不存在", "NONEXISTENT"),
    // -5004
    ERROR_NONEXISTENT_4("-5004", "NONEXISTENT_AREA", "区域不存在", "NONEXISTENT"),
    // -5015
    ERROR_NONEXISTENT_5("-5015", "NONEXISTENT_PARENT_ORG", "教育机构父机构不存在", "NONEXISTENT"),
    // -5017
    ERROR_NONEXISTENT_6("-5017", "NONEXISTENT_EDUORG", "教育机构不存在", "NONEXISTENT"),
    // -5018
    ERROR_NONEXISTENT_7("-5018", "NONEXISTENT_ROLE", "角色不存在", "NONEXISTENT"),
    // -5021
    ERROR_NONEXISTENT_8("-5021", "NONEXISTENT_RIGHT", "权限不存在", "NONEXISTENT"),
    // -5022
    ERROR_NONEXISTENT_9("-5022", "NONEXISTENT_PARENT_RIGHT", "父级权限不存在", "NONEXISTENT"),
    // -5025
    ERROR_NONEXISTENT_10("-5025", "NONEXISTENT_SOURCE_USER", "绑定账号中源账号不存在", "NONEXISTENT"),
    // -5026
    ERROR_NONEXISTENT_11("-5026", "NONEXISTENT_DESTINATION_USER", "绑定账号中目标账号不存在", "NONEXISTENT"),
    // 数据校验错误 -6具体错误码范围本分类下，正好以四位数表示.如-6001
    // -6002
    ERROR_CHECK_1("-6002", "CHECK_ERROR_LOGIN_NAME", "登录名规则校验失败", "CHECK"),
    // -6003
    ERROR_CHECK_2("-6003", "CHECK_ERROR_EMAIL", "email规则校验失败", "CHECK"),
    // -6004
    ERROR_CHECK_3("-6004", "CHECK_ERROR_MOBILE", "手机号规则校验失败", "CHECK"),
    // -6006
    ERROR_CHECK_4("-6006", "CHECK_ERROR_DIC_CODE", "字典code校验失败", "CHECK"),
    // -6007
    ERROR_CHECK_5("-6007", "CHECK_ERROR_TIME_PARAMS", "时间参数校验失败", "CHECK"),
    // 删除检查错误 -8具体错误码范围本分类下，正好以四位数表示.如-8001
    // -8001
    ERROR_DELETE_1("-8001", "DELETE_SCHOOL_WITH_USER_ERROR", "该学校下存在用户（不存在班级）", "DELETE"),
    // -8010
    ERROR_DELETE_2("-8010", "DELETE_SCHOOL_WITH_CLASS_ERROR", "该学校下存在班级（不存在用户）", "DELETE"),
    // -8011
    ERROR_DELETE_3("-8011", "DELETE_SCHOOL_WITH_CLASS_USER_ERROR", "该学校下同时存在班级和用户", "DELETE"),
    // -8002
    ERROR_DELETE_4("-8002", "DELETE_CLASS_WITH_USER_ERROR", "该班级存在用户", "DELETE"),

    // 其他错误，具体错误码本分类下，正好以四位数表示
    // -9001
    ERROR_OTHER_1("-9001", "NOT_IMPLEMENTED", "接口未实现", "OTHER"),
    // -9002
    ERROR_OTHER_2("-9002", "TENTITY_CONVERT_ERROR", "TEntity转换出错", "OTHER"),
    // -9003
    ERROR_OTHER_3("-9003", "TTIMESTAMP_FORMAT_ERROR", "TTimestamp时间格式错误", "OTHER"),
    // -9004
    ERROR_OTHER_4("-9004", "PARAMETER_NULL_ERROR", "必填参数不可为空", "OTHER"),
    // -9005
    ERROR_OTHER_5("-9005", "PASSWORD_NULL_ERROR", "密码不可为空", "OTHER"),
    // -9006
    ERROR_OTHER_6("-9006", "FILED_TYPE_ERROR", "字段类型错误", "OTHER");

    /**
     * Negative decimal number kept as a String; getError compares it with String.equals, so "-1"
     * matches ERROR_BASIC_1 but "-01" or " -1" do not. No two constants share a code, so a match
     * is unique.
     */
    private String errorCode;
    /**
     * Upper-case identifier that is not unique: ERROR_UNKNOWN and ERROR_BASIC_1 both use
     * EXCEPTION, so it cannot serve as a lookup key.
     */
    private String errorEnName;
    /**
     * Chinese message for people to read. Some values keep surrounding spaces, as in
     * ERROR_BASIC_1, and are stored exactly as written.
     */
    private String errorCnName;
    /**
     * Category label, one of BASIC, CLIENT, MISS, CONFLICT, NONEXISTENT, CHECK, DELETE or OTHER,
     * matching the range that errorCode falls in.
     */
    private String errorType;

    /**
     * Stores the four values unchanged; it runs once per constant when the enum class initializes.
     */
    private EErrorCode(String errorCode, String errorEnName, String errorCnName, String errorType) {
        this.errorCode = errorCode;
        this.errorEnName = errorEnName;
        this.errorCnName = errorCnName;
        this.errorType = errorType;
    }

    /**
     * This scans values() in declaration order and returns the first constant with an equal code.
     * A null argument throws NullPointerException from equals.
     */
    public static EErrorCode getError(String errorCode) {
        // For example, getError("-2012") returns ERROR_CLIENT_9, while an unlisted code such as
        // "-2009" finds no match and reaches the fallback below.
        for (EErrorCode e : EErrorCode.values()) {
            if (errorCode.equals(e.getErrorCode())) {
                return e;
            }
        }
        // The fallback recurses once: "-9999" belongs to ERROR_UNKNOWN, the first constant, so the
        // second call returns on its first iteration. That constant must keep this code, or this
        // call would recurse until the stack overflows.
        return EErrorCode.getError("-9999");
    }

    @Override
    public String toString() {
        // For Jackson, the OBJECT shape annotation on the class writes the constant as an object
        // of its getter properties instead of its name. String concatenation and logging of a
        // constant therefore show JSONUtil's output rather than the identifier, which name() still
        // returns.
        return JSONUtil.objectToJsonStr(this);
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Enum constants are single shared instances, so this changes the code for every holder of the
     * constant and changes which string getError matches. The other setters likewise change shared
     * values.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorEnName() {
        return errorEnName;
    }

    public void setErrorEnName(String errorEnName) {
        this.errorEnName = errorEnName;
    }

    public String getErrorCnName() {
        return errorCnName;
    }

    public void setErrorCnName(String errorCnName) {
        this.errorCnName = errorCnName;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

}
