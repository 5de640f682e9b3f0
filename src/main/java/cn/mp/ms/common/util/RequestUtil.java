/*
 * Reads servlet request parameters as strings or as converted numbers and booleans, substituting
 * caller defaults when a value is absent or cannot be converted. It also picks a client IP from
 * proxy headers and wraps access to the response writer. Each getter calls request.getParameter
 * once, logs any exception and treats it as an absent value, and conversion is delegated to
 * StringUtil.
 */
package cn.mp.ms.common.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestUtil {
	
	protected static final Logger logger = LoggerFactory.getLogger(RequestUtil.class);
	
	/**
	 * Returns null for a null request, an empty name, an absent parameter, or a lookup that threw.
	 */
	public static String getParameter(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return parameterValueStr;
	}
	
	/**
	 * Only an absent parameter is replaced by nullValue; a present but empty value is returned as
	 * empty. Unlike the numeric overloads, a null request or empty name also yields nullValue.
	 */
	public static String getParameter(HttpServletRequest request, String parameterName, String nullValue) {
		String parameterValueStr = null;
		if (request != null && StringUtil.isNotEmpty(parameterName)) {
			try {
				parameterValueStr = request.getParameter(parameterName);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return (parameterValueStr == null) ? nullValue : parameterValueStr;
	}
	
	/**
	 * Applies nullValue first, then maps an empty result to emptyValue, so an absent parameter
	 * with nullValue "" also yields emptyValue.
	 */
	public static String getParameter(HttpServletRequest request, String parameterName, String nullValue, String emptyValue) {
		String parameterValueStr = null;
		if (request != null && StringUtil.isNotEmpty(parameterName)) {
			try {
				parameterValueStr = request.getParameter(parameterName);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		String result = (parameterValueStr == null) ? nullValue : parameterValueStr;
		result = (result != null && result.isEmpty()) ? emptyValue : result;
		return result;
	}
	
	public static Integer getParameterInteger(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// An absent parameter returns null without calling the converter; a present value is
		// passed to StringUtil.stringToInteger unchanged.
		if (parameterValueStr == null) {
			return null;
		}
		return StringUtil.stringToInteger(parameterValueStr);
	}
	
	/**
	 * A null request or empty name returns null, not nullValue; otherwise an absent value or a
	 * null conversion result falls back to nullValue.
	 */
	public static Integer getParameterInteger(HttpServletRequest request, String parameterName, Integer nullValue) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return nullValue;
		}
		Integer tmp = StringUtil.stringToInteger(parameterValueStr);
		return (tmp == null) ? nullValue : tmp;
	}
	
	public static Long getParameterLong(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return null;
		}
		return StringUtil.stringToLong(parameterValueStr);
	}
	
	/**
	 * Same fallback rules as the Integer overload, converting with StringUtil.stringToLong.
	 */
	public static Long getParameterLong(HttpServletRequest request, String parameterName, Long nullValue) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return nullValue;
		}
		Long tmp = StringUtil.stringToLong(parameterValueStr);
		return (tmp == null) ? nullValue : tmp;
	}
	
	public static Float getParameterFloat(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return null;
		}
		return StringUtil.stringToFloat(parameterValueStr);
	}
	
	/**
	 * Same fallback rules as the Integer overload, converting with StringUtil.stringToFloat.
	 */
	public static Float getParameterFloat(HttpServletRequest request, String parameterName, Float nullValue) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return nullValue;
		}
		Float tmp = StringUtil.stringToFloat(parameterValueStr);
		return (tmp == null) ? nullValue : tmp;
	}
	
	public static Double getParameterDouble(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return null;
		}
		return StringUtil.stringToDouble(parameterValueStr);
	}
	
	/**
	 * Same fallback rules as the Integer overload, converting with StringUtil.stringToDouble.
	 */
	public static Double getParameterDouble(HttpServletRequest request, String parameterName, Double nullValue) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return null;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return nullValue;
		}
		Double tmp = StringUtil.stringToDouble(parameterValueStr);
		return (tmp == null) ? nullValue : tmp;
	}
	
	/**
	 * Returns false rather than null for a null request, an empty name or an absent parameter; the
	 * converted value is returned as is.
	 */
	public static Boolean getParameterBoolean(HttpServletRequest request, String parameterName) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return false;
		}
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return false;
		}
		return StringUtil.stringToBoolean(parameterValueStr);
	}
	
	public static Boolean getParameterBoolean(HttpServletRequest request, String parameterName, Boolean nullValue) {
		if (request == null || StringUtil.isEmpty(parameterName)) {
			return false;
		}
		// A null default is normalized to false, so every return path of this overload yields a
		// non-null Boolean.
		nullValue = (nullValue == null) ? false : nullValue;
		String parameterValueStr = null;
		try {
			parameterValueStr = request.getParameter(parameterName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (parameterValueStr == null) {
			return nullValue;
		}
		Boolean tmp = StringUtil.stringToBoolean(parameterValueStr);
		return (tmp == null) ? nullValue : tmp;
	}
	
	/**
	 * Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, then the connection's
	 * remote address, skipping any that is empty or "unknown". A comma-separated value keeps only
	 * its first entry, e.g. "first,second" becomes "first".
	 */
	public static String getClientIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("x-forwarded-for");
		if (StringUtil.isEmpty(ip) || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (StringUtil.isEmpty(ip) || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length()==0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		if (StringUtil.isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
			String[] ips = ip.split(",");
			if (ips != null && ips.length > 1) {
				ip = ips[0];
			}
		}
		return ip;
	}
	
	/**
	 * Returns null when the response is null, or when getWriter throws IOException, which is
	 * logged.
	 */
	public static PrintWriter getWriter(HttpServletResponse response) {
		if (response == null) {
			return null;
		}
		PrintWriter writer = null;
		try {
			writer = response.getWriter();
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return writer;
	}
	
	/**
	 * Returns false only when close throws; a null writer counts as closed.
	 */
	public static boolean closeWriter(PrintWriter writer) {
		if (writer == null) {
			return true;
		}
		try {
			writer.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a new map on each call, holding one value per parameter name; for a multi-valued
	 * parameter, getParameter supplies only its first value.
	 */
	public static Map<String, Object> getParameterMap(HttpServletRequest request) {
	    Map<String, Object> map = new HashMap<String, Object>();
	    Enumeration<?> en = request.getParameterNames();
	    while (en.hasMoreElements()) {
	        String key = (String) en.nextElement();
	        String value = request.getParameter(key);
	        map.put(key, value);
	    }
	    return map;
	}
	
}
