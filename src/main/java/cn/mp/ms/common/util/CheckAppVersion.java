/*
 * Extracts a slash-separated version list from the User-Agent header, between "mpappversionflag("
 * and ");", and falls back to DEFAULT_VERSION when the marker is absent. The header is lowercased
 * first, so matching ignores case and the returned versions are lowercase.
 */
package cn.mp.ms.common.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据 request userAgent 获取app版本信息工具类
 */
public class CheckAppVersion {
    protected static final Logger logger = LoggerFactory.getLogger(CheckAppVersion.class);

    private static final String START_STR = "mpappversionflag(";
    private static final String END_STR = ");";
    private static final String DEFAULT_VERSION = "jieling";

    /**
     * 获取平板与server端协商的versionFlag信息
     *
     * @param request HttpServletRequest
     * @return versionFlag信息
     */
    public static String[] getAppVersions(HttpServletRequest request) {
        String userAgent = StringUtils.defaultString(request.getHeader("USER-AGENT")).toLowerCase();
        int startIndex = userAgent.indexOf(START_STR);
        // Searching for the end marker from startIndex closes this flag rather than an earlier
        // ");". Both markers must be found, or the default is used.
        int endIndex = userAgent.indexOf(END_STR, startIndex);
        String versionFlag = DEFAULT_VERSION;
        if (startIndex > -1 && endIndex > -1) {
            versionFlag = userAgent.substring(startIndex + START_STR.length(), endIndex);
        }

        return versionFlag.split("/");
    }

    /**
     * 获取读取请求中的app版本信息–返回最后一个版本
     *
     * @param request HttpServletRequest
     * @return app版本信息
     */
    public static String getAppVersion(HttpServletRequest request) {
        String version = DEFAULT_VERSION;
        try {
            String[] versions = getAppVersions(request);
            // split can return an empty array: a flag of "/" yields none, so the default stays. A
            // UA "x mpappversionflag(a/2.0);" yields "2.0". Any exception, such as a null request,
            // also ends with the default.
            if (versions.length - 1 >= 0) {
                version = versions[versions.length - 1].toLowerCase();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            System.out.println("appVersion 获取失败 !");
        } finally {
            //e.g. mpappversionflag(jieling/1.0.0.2/1.1.0.0);
            return version;
        }
    }
}
