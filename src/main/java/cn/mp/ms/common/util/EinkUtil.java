/*
 * Reads the device details that eink clients send in the Mp-Eink-Detail request header and answers
 * questions about the client from them; it also offers version and document-type helpers. getEink
 * is the single parse step: URL-decode as UTF-8, then fastjson into EinkDetail. Every other
 * request-based helper calls it anew, so each call re-parses the header. A missing or malformed
 * header makes the helpers fall back to student values or a default resolution instead of failing.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.constant.EFileType;
import cn.mp.ms.common.constant.EinkConstants;
import cn.mp.ms.common.util.entity.EinkDetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * eink工具类
 */
public class EinkUtil {
    private static Logger logger = Logger.getLogger(EinkUtil.class);

    private static String HEADER_EINK_KEY = "Mp-Eink-Detail";

    /**
     * 获取eink信息
     *
     * @param request HttpServletRequest
     * @return EinkDetail
     */
    public static EinkDetail getEink(HttpServletRequest request) {
        String einkDetailStr = request.getHeader(HEADER_EINK_KEY);
        try {
            // An absent or empty header returns null without logging; only a decode or JSON
            // failure is logged, together with the raw header text.
            if (StringUtils.isNotEmpty(einkDetailStr)) {
                einkDetailStr = URLDecoder.decode(einkDetailStr, "UTF-8");
                return JSON.parseObject(einkDetailStr, new TypeReference<EinkDetail>() {
                });
            }
        } catch (Exception e) {
            logger.error("从header中获取eink信息发生错误！ \t" + einkDetailStr + "\t\n" + ExceptionUtils.getFullStackTrace(e));
        }
        return null;
    }

    /**
     * 判断是否来自eink
     *
     * @param request HttpServletRequest
     * @return true/false
     */
    public static boolean isFromEink(HttpServletRequest request) {
        return getEink(request) != null;
    }

    /**
     * 判断eink是否教师
     *
     * @param request HttpServletRequest
     * @return true/false
     */
    public static boolean isTeacher(HttpServletRequest request) {
        EinkDetail einkDetail = getEink(request);
        return einkDetail != null ? einkDetail.isTeacher() : false;
    }

    /**
     * 获取是否学生
     *
     * @param request HttpServletRequest
     * @return true/false
     */
    public static boolean isStudent(HttpServletRequest request) {
        EinkDetail einkDetail = getEink(request);
        return einkDetail != null ? einkDetail.isStudent() : false;
    }

    /**
     * 判断eink类型
     *
     * @param request HttpServletRequest
     * @return Byte
     */
    public static Byte getEinkType(HttpServletRequest request) {
        EinkDetail einkDetail = getEink(request);
        if (einkDetail != null) {
            // Teacher is checked first, so a detail reporting both roles counts as teacher; no
            // detail, or neither role, gives the student type.
            if (einkDetail.isTeacher()) return EinkConstants.EINK_TYPE_TEACHER;
            if (einkDetail.isStudent()) return EinkConstants.EINK_TYPE_STUDENT;
        }
        return EinkConstants.EINK_TYPE_STUDENT;
    }

    /**
     * 获取eink版本
     *
     * @param request HttpServletRequest
     * @return 版本号
     */
    public static String getEinkVer(HttpServletRequest request) {
        EinkDetail einkDetail = getEink(request);
        if (einkDetail != null) {
            if (einkDetail.isTeacher()) return EinkConstants.EINK_VERSION_TEACHER;
            if (einkDetail.isStudent()) return EinkConstants.EINK_VERSION_STUDENT;
        }
        //默认为学生版本
        return EinkConstants.EINK_VERSION_STUDENT;
    }

    /**
     * 获取分辨率
     *
     * @param request HttpServletRequest
     * @return 分辨率
     */
    public static String getResolution(HttpServletRequest request) {
        EinkDetail einkDetail = getEink(request);
        // The default applies only when the header is absent or cannot be parsed; a parsed detail
        // returns its own resolution even if that is null.
        return einkDetail != null ? einkDetail.getResolution() : EinkConstants.EINK_RESOLUTION_822x1200;
    }

    /**
     * 获取电子书格式
     *
     * @param docType 文档类型
     * @return EFileType
     */
    public static EFileType getEinkNotebookFileType(byte docType) {
        // Codes 10, 11, 12 and 14 map to file types; any other value, 13 included, yields null,
        // which callers must handle.
        if (docType == 10) {
            return EFileType.MPNB;
        } else if (docType == 11) {
            return EFileType.MPTB;
        } else if (docType == 12) {
            return EFileType.MPAB;
        } else if (docType == 14) {
            return EFileType.MPDB;
        } else {
            return null;
        }
    }

    /**
     * 从电纸书的软件版本定义字符串中返回elink版本号
     *
     * @param fullVersionNumber 软件通知中，软件版本
     * @param existV            是否包含V
     * @return 电纸书版本号或者简化的电纸书版本号
     */
    public static String getEinkVersionNumber(String fullVersionNumber, boolean existV) {
        // Takes the third "_"-separated segment: "X_Y_V2.1.0_Z" gives "V2.1.0", or "2.1.0" when
        // existV is false. Fewer than three segments throws ArrayIndexOutOfBoundsException, and a
        // null input throws NullPointerException. replace drops every uppercase V, not only a
        // leading one.
        String[] strs = fullVersionNumber.split("_");
        String version = strs[2];

        if (existV == false) {
            return version.replace("V", "");
        }

        return version;
    }

    /**
     * 版本比较
     *
     * @param ver       当前版本
     * @param targetVer 目标版本
     * @return -1:低于目标版本，0：相等，1：高于目标版本<br/>
     * ver为空时返回0，targetVer为空时返回1，解析失败时返回0
     */
    public static int compareVersion(String ver, String targetVer) {
        if (StringUtil.isEmpty(ver)) {
            return 0;
        }
        if (StringUtil.isEmpty(targetVer)) {
            return 1;
        }
        try {
            // commons-lang split drops empty tokens, so "1..2" reads as "1.2".
            String[] currVers = org.apache.commons.lang.StringUtils.split(ver, ".");
            String[] targetVers = org.apache.commons.lang.StringUtils.split(targetVer, ".");

            int currMainVer = Integer.parseInt(currVers[0]);
            int targetMainVer = Integer.parseInt(targetVers[0]);

            // The major and minor parts are required: "3" alone throws on index 1 and, like a
            // non-numeric part, is caught and returns 0.
            int currChildVer = Integer.parseInt(currVers[1]);
            int targetChildVer = Integer.parseInt(targetVers[1]);

            int currReviseVer = 0;
            int targetReviseVer = 0;
            if (currVers.length >= 3) {
                currReviseVer = Integer.parseInt(currVers[2]);
            }
            if (targetVers.length >= 3) {
                targetReviseVer = Integer.parseInt(targetVers[2]);
            }

            // The comparison is on major, then minor, then patch: "2.0.0" against "1.9.9" returns
            // 1 from the major part alone.
            if ((currMainVer == targetMainVer) &&
                    (currChildVer == targetChildVer) &&
                    (currReviseVer == targetReviseVer)) {
                return 0;
            } else if ((currMainVer > targetMainVer) ||
                    (currMainVer == targetMainVer &&
                            currChildVer > targetChildVer) ||
                    (currMainVer == targetMainVer &&
                            currChildVer == targetChildVer &&
                            currReviseVer > targetReviseVer)) {
                return 1;
            } else {
                return -1;
            }
        } catch (Exception e) {
            logger.error(ExceptionUtils.getFullStackTrace(e));
            return 0;
        }
    }

    /**
     * Manual check: decodes a fixed URL-encoded sample header value, parses it the same way
     * getEink does, and prints the re-serialized detail.
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
        String detailStr = "%7B%22appName%22%3A%22com.mp.launcher%22%2C%22appVersion%22%3A%221.3.0%22%2C%22appVersionCode%22%3A%22130%22%2C%22clientOsVersion%22%3A%22LeadPie_P9_V1.4.2_STU_2019102202test%22%2C%22clientVersion%22%3A%22%22%2C%22deviceId%22%3A%2225553333%22%2C%22macAddress%22%3A%22cc%3A4b%3A73%3A7d%3A39%3Aca%22%2C%22resolution%22%3A%22822x1200%22%7D";
        detailStr = URLDecoder.decode(detailStr, "UTF-8");

        EinkDetail einkDetail = JSON.parseObject(detailStr, new TypeReference<EinkDetail>() {
        });
        System.out.println(JSONUtil.objectToJsonStr(einkDetail));
    }
}
