/*
 * Static helpers that turn form text into numbers, dates and SQL parameter values, and that format
 * dates, decimals and byte sizes, strip HTML, split tag and id lists, size thumbnails, build
 * paging LIMIT clauses and copy a URL's content to a file. Most parsing helpers follow one
 * pattern: blank input (per StringTools.isEmpty) or a parse failure gives a neutral value such as
 * 0, null or "" instead of an exception. The getSql* methods are built from the is* checks and the
 * get* converters, so a value is converted only after the matching check passes. The class holds
 * no mutable state, and each formatter and Pattern is created anew on every call.
 */
package cn.mp.ms.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtil {

	protected static final Logger logger = LoggerFactory.getLogger(CommonUtil.class);

	/**
	 * Default pattern that dateFormat uses when it is given a null template.
	 */
	private static final String dateTemplate = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Default pattern for doubleFormat; it always shows two decimals, so 3.456 formats as 3.46 and
	 * 0.5 as .50, because '#' leaves out a zero integer part.
	 */
	private static final String doubleTemplate = "#.00";
	
	/**
	 * Binary size units, each 1024 times the one before; getNiceFileSize picks the largest unit
	 * that a size reaches.
	 */
	public static final long UNIT_KB = 1024;
	public static final long UNIT_MB = UNIT_KB * 1024;
	public static final long UNIT_GB = UNIT_MB * 1024;
	public static final long UNIT_TB = UNIT_GB * 1024;
	public static final long UNIT_PB = UNIT_TB * 1024;


	/**
	 * select默认字符串for 中文句柄
	 * 
	 * @param selectValue
	 * @return
	 */
	public static final boolean selectDefaultValue(String selectValue) {
		// selectValue must be non-null, since equals is called on it; the result is true only for
		// the two placeholder texts.
		return selectValue.equals("select") || selectValue.equals("请选择");
	}

	public static String dateFormat(Object object) {
		return dateFormat(object, dateTemplate);
	}

	/**
	 * 格式化时间显示
	 * 
	 * @param object
	 * @param template
	 * @return
	 */
	public static String dateFormat(Object object, String template) {
		// A null object gives the literal text "null" rather than null. SimpleDateFormat.format
		// accepts a Date or a Number of epoch milliseconds and throws IllegalArgumentException for
		// any other type.
		if (null == object) {
			return "null";
		} else if (null == template) {
			return new SimpleDateFormat(dateTemplate).format(object);
		} else {
			return new SimpleDateFormat(template).format(object);
		}
	}

	/**
	 * 格式化浮点型显示
	 * 
	 * @param object
	 * @param template
	 * @return
	 */
	public static String doubleFormat(Object object, String template) {
		// A null template falls back to doubleTemplate. object must be a Number, or DecimalFormat
		// throws IllegalArgumentException.
		if (null == template) {
			return new DecimalFormat(doubleTemplate).format(object);
		} else {
			return new DecimalFormat(template).format(object);
		}
	}

	public static String doubleFormat(Object object) {
		return doubleFormat(object, doubleTemplate);
	}

	/**
	 * 判断对象是否为空
	 * 
	 * @param object
	 * @return 返回true表示为空
	 */
	public static boolean isNull(Object object) {
		// Whitespace-only text also counts as empty, because the object's toString is trimmed: " "
		// and an empty StringBuilder both return true.
		if (null == object) {
			return true;
		} else if (object.toString().trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * int型非空判断
	 * 
	 * @param object
	 * @return
	 */
	public static String volidateInt(Object object, int maxLength) {
		// Returns null when the value is valid, otherwise an error message. The checks run in a
		// fixed order: blank, then length, then parse, then sign.
		if (isNull(object)) {
			return "不能为空";
		}
		try {
			// Length is measured on toString, so text longer than maxLength is rejected before
			// parsing. parseInt then rejects non-digits and values outside int range with
			// NumberFormatException, which the catch below turns into a message.
			if (length(object, maxLength) == true || length(object, Integer.MAX_VALUE) == true) {
				return "输入长度太长";
			} else {
				int i = Integer.parseInt(String.valueOf(object));
				// Only strictly positive values pass, so "0" gets the same message as a negative
				// number.
				if (i > 0) {
					return null;
				} else {
					return "不能小于0";
				}
			}
		} catch (NumberFormatException e) {
			return "只能是数字";
		}
	}

	/**
	 * Double型非空判断
	 * 
	 * @param object
	 * @return
	 */
	public static String volidateDouble(Object object, int maxLength) {
		if (isNull(object)) {
			return "不能为空";
		}
		try {
			// The second check limits the text to 1023 characters whatever maxLength is.
			if (length(object, maxLength) == true || length(object, 1023) == true) {
				return "输入长度太长";
			} else {
				// Double.parseDouble also accepts forms such as "1e3" or a trailing 'd', so "1e3"
				// passes as 1000.
				double i = Double.parseDouble(String.valueOf(object));
				// Zero, negatives and NaN are rejected.
				if (i > 0) {
					return null;
				} else {
					return "不能小于0";
				}
			}
		} catch (NumberFormatException e) {
			return "只能是数字";
		}
	}

	/**
	 * 判断长度是否超过len
	 * 
	 * @param object
	 * @return
	 */
	public static boolean length(Object object, int len) {
		// The test is strictly greater than: with len 3, "abc" gives false and "abcd" gives true.
		// object must be non-null.
		return object.toString().length() > len;
	}

	public static boolean smalllength(Object object, int len) {
		// The test is strictly less than: with len 3, "ab" gives true and "abc" gives false.
		return object.toString().length() < len;
	}

	

	/**
	 * Runs several helpers by hand. Only the getFileExtName results are printed; the other results
	 * are assigned and then dropped.
	 */
	public static void main(String[] args) {

		BigInteger big = new BigInteger("134000000000000000000");

		int[] nsize = getThumbnailSize(1024, 768, 300, 300);
		nsize = getThumbnailSize(768, 1024, 300, 300);
		nsize = getThumbnailSize(500, 500, 300, 300);
		nsize = getThumbnailSize(280, 280, 300, 300);
		nsize = getThumbnailSize(60, 60, 300, 300);
		nsize = getThumbnailSize(200, 600, 300, 300);

		List<String> list = null;

		list = CommonUtil.getTagsList(" ABC , DE , ZA，TTT, a\\b, a\\\\b, a\\s, a\\\\s");
		list = CommonUtil.getTagsList("");
		list = CommonUtil.getTagsList("ABC");

		String[] ts = null;
		ts = "100000|100005|100020|".split("\\|");
		ts = "100000|".split("\\|");

		System.out.println(CommonUtil.getFileExtName("test.jpg"));
		System.out.println(CommonUtil.getFileExtName("test"));

		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/"));
		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr"));
		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr/"));
		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr/logo4wpng"));
		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr/logo4w.png"));
		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr/logo4w.png?abc=test#abcddd"));

		System.out.println(CommonUtil.getFileExtName("http://www.google.fr/images/srpr/logo4w.png#abc=test#abc"));

		System.out.println(CommonUtil.getFileExtName("E:\\booknav\\httproot/test/epublogo4w.png?abc=test#abc"));
		System.out.println(CommonUtil.getFileExtName("E:\\booknav\\httproot/test/epublogo4w.png#abc=test#abc"));

	}

	

	/**
	 * The regex admits only the ASCII digits 0 to 9, so "-5" and "+5" fail, and parseLong then
	 * rejects values above Long.MAX_VALUE. "0" passes.
	 */
	public static boolean isPositiveLong(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		if (value.matches("^\\d+$") == false) {
			return false;
		}

		try {
			Long.parseLong(value);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Accepts a leading '-' or '+' as Long.parseLong does. The text is not trimmed, so " 5" fails.
	 */
	public static boolean isLong(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		try {
			Long.parseLong(value);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Same rules as isPositiveLong with int range: "2147483648" matches the regex but fails
	 * parseInt.
	 */
	public static boolean isPositiveInteger(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		if (value.matches("^\\d+$") == false) {
			return false;
		}

		try {
			Integer.parseInt(value);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public static boolean isInteger(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		try {
			Integer.parseInt(value);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Digits of any length pass, so numbers too big for long still return true. The loop also
	 * checks each char against 48 to 57, the codes of '0' to '9'.
	 */
	public static boolean isNumber(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		if (value.matches("^\\d+$") == false) {
			return false;
		}

		for (int i = 0; i < value.length(); i++) {
			int num = value.charAt(i);
			if (num < 48 || num > 57) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Zero passes, and so does "-0", because -0.0 >= 0 is true. "NaN" parses but fails the
	 * comparison and reaches the final false, while "Infinity" passes.
	 */
	public static boolean isPositiveDouble(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		try {
			Double d = Double.parseDouble(value);
			if (d >= 0) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public static boolean isDouble(String value) {
		if (StringTools.isEmpty(value)) {
			return false;
		}

		try {
			Double.parseDouble(value);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Never throws on bad text: blank or unparsable input gives 0, so "0" and "abc" give the same
	 * result. getSqlLong calls isLong first to tell these apart.
	 */
	public static Long getLong(String value) {
		if (StringTools.isEmpty(value)) {
			return 0L;
		}

		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * Same 0 fallback as getLong, with int range: "2147483648" overflows and gives 0.
	 */
	public static Integer getInteger(String value) {
		if (StringTools.isEmpty(value)) {
			return 0;
		}

		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Float.parseFloat returns Infinity for values too large for float, such as "1e40", instead of
	 * failing, so those do not fall back to 0.
	 */
	public static Float getFloat(String value) {
		if (StringTools.isEmpty(value)) {
			return 0.0f;
		}

		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return 0.0f;
		}
	}

	/**
	 * "NaN" parses to NaN rather than falling back to 0.
	 */
	public static Double getDouble(String value) {
		if (StringTools.isEmpty(value)) {
			return 0.0;
		}

		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * Null and blank input become "", so callers such as getTagsList and getIdsList can split the
	 * result without a null check.
	 */
	public static String getStringTrim(String value) {
		if (value == null || StringTools.isEmpty(value)) {
			return "";
		}

		return value.trim();
	}

	/**
	 * Returns the first length characters, or the whole text when length is larger: left("abcdef",
	 * 3) gives "abc". length must be non-null, and a negative value makes substring throw.
	 */
	public static String left(String value,Integer length) {
		if (value == null || value.length()<=0) {
			return "";
		}
		if(length>value.length())return value;
		
		
		return value.substring(0, length);
	}
	
	/**
	 * right("abcdef", 2) takes substring(4, 6) and gives "ef". A length equal to the text length
	 * returns the whole text.
	 */
	public static String right(String value,Integer length) {
		if (value == null || value.length()<=0) {
			return "";
		}
		if(length>value.length())return value;
		
		
		return value.substring(value.length()-length, value.length());
	}
	

	/**
	 * Blank input becomes null, so an optional SQL parameter can be left out; any other text is
	 * trimmed.
	 */
	public static String getSqlString(String value) {
		return StringTools.isEmpty(value) ? null : value.trim();
	}

	/**
	 * Returns null rather than 0 for text that is not a long, which keeps a missing filter apart
	 * from the value 0.
	 */
	public static Long getSqlLong(String value) {
		if (!CommonUtil.isLong(value)) {
			return null;
		}

		return CommonUtil.getLong(value);
	}

	public static Long getSqlPositiveLong(Long value) {
		if (value == null || value <= 0L) {
			return null;
		}

		return value;
	}

	/**
	 * This goes through isPositiveLong, so "0" gives 0L here, while the Long overload turns 0 into
	 * null.
	 */
	public static Long getSqlPositiveLong(String value) {
		if (!CommonUtil.isPositiveLong(value)) {
			return null;
		}

		return CommonUtil.getLong(value);
	}

	public static Integer getSqlInteger(String value) {
		if (!CommonUtil.isInteger(value)) {
			return null;
		}

		return CommonUtil.getInteger(value);
	}

	public static Integer getSqlPositiveInteger(Integer value) {
		if (value == null || value <= 0) {
			return null;
		}

		return value;
	}

	public static Integer getSqlPositiveInteger(String value) {
		if (!CommonUtil.isPositiveInteger(value)) {
			return null;
		}

		return CommonUtil.getInteger(value);
	}

	public static Double getSqlDouble(String value) {
		if (!CommonUtil.isDouble(value)) {
			return null;
		}

		return CommonUtil.getDouble(value);
	}

	/**
	 * isPositiveDouble admits zero, so "0" returns 0.0 rather than null.
	 */
	public static Double getSqlPositiveDouble(String value) {
		if (!CommonUtil.isPositiveDouble(value)) {
			return null;
		}

		return CommonUtil.getDouble(value);
	}

	/**
	 * Wraps the text in % wildcards for a LIKE match, so "ab" becomes "%ab%". Any % or _ already
	 * in the value is passed through unchanged and acts as a wildcard too.
	 */
	public static String getSqlFuzzyQuery(String value) {
		return StringTools.isEmpty(value) ? null : ("%" + value + "%");
	}

	/**
	 * Puts a wildcard only in front: "ab" becomes "%ab" and matches values that end with ab.
	 */
	public static String getSqlFuzzyQueryLeft(String value) {
		return StringTools.isEmpty(value) ? null : ("%" + value);
	}

	/**
	 * Puts a wildcard only at the end: "ab" becomes "ab%" and matches values that start with ab.
	 */
	public static String getSqlFuzzyQueryRight(String value) {
		return StringTools.isEmpty(value) ? null : (value + "%");
	}

	public static Date getSqlDate(String value, boolean end) {
		return StringTools.isEmpty(value) ? null : CommonUtil.parseDate(value, end);
	}

	/**
	 * Groups ids into buckets of 10000 and names each bucket by its first and last id. For id
	 * 12345: (12344/10000)*10000+1 = 10001 and (12344/10000+1)*10000 = 20000, giving
	 * "10001-20000/12345". Ids 1 to 10000 land in "1-10000". id must be non-null, and a null or
	 * empty sep becomes "/".
	 */
	public static String idpath(Long id ,String sep) {
		final long DIR_LIMITED = 10000L;
		if(sep == null || "".equals(sep)) sep = "/";
		return String.format("%d-%d"+sep+"%d" ,(((id-1)/DIR_LIMITED*DIR_LIMITED)+1), ((id-1)/DIR_LIMITED+1)*DIR_LIMITED,   id);
	}
	
	/**
	 * Picks a pattern from the separator and the field order: year-first with '/', '-' or '.',
	 * then month-first with the same separators. Within each family it tries hours:minutes, then
	 * hours:minutes:seconds, and otherwise falls back to the date-only pattern. That pattern also
	 * accepts text after the date, because SimpleDateFormat.parse(String) need not use the whole
	 * string. Unmatched shapes and parse errors return null.
	 */
	public static Date parseDate(String string, boolean end) {
		if (StringTools.isEmpty(string)) {
			return null;
		}

		try {
			if (string.matches("^\\d{4}/\\d{1,2}/\\d{1,2}.*$")) {
				if (string.matches("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					return sdf.parse(string);
				}

				// SimpleDateFormat is lenient by default, so out-of-range fields roll forward:
				// month 13 becomes January of the next year.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				if (end == true) {
					// For date-only input with end set, 86399999 ms, one day less 1 ms, is added,
					// so midnight becomes 23:59:59.999 of the same day. end has no effect when a
					// time is given.
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			} else if (string.matches("^\\d{4}-\\d{1,2}-\\d{1,2}.*$")) {
				if (string.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					return sdf.parse(string);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (end == true) {
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			} else if (string.matches("^\\d{4}\\.\\d{1,2}\\.\\d{1,2}.*$")) {
				if (string.matches("^\\d{4}\\.\\d{1,2}\\.\\d{1,2} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{4}\\.\\d{1,2}\\.\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
					return sdf.parse(string);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				if (end == true) {
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			} else if (string.matches("^\\d{1,2}/\\d{1,2}/\\d{4}.*$")) {
				if (string.matches("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					return sdf.parse(string);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				if (end == true) {
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			} else if (string.matches("^\\d{1,2}-\\d{1,2}-\\d{4}.*$")) {
				if (string.matches("^\\d{1,2}-\\d{1,2}-\\d{4} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{1,2}-\\d{1,2}-\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
					return sdf.parse(string);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
				if (end == true) {
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			} else if (string.matches("^\\d{1,2}\\.\\d{1,2}\\.\\d{4}.*$")) {
				if (string.matches("^\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy HH:mm");
					return sdf.parse(string);
				}

				if (string.matches("^\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}$")) {
					SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss");
					return sdf.parse(string);
				}

				SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy");
				if (end == true) {
					return new Date(sdf.parse(string).getTime() + 86399999L);
				} else {
					return sdf.parse(string);
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the first 24 bytes of the file. Width and height are the 4-byte big-endian integers at
	 * offsets 16 and 20, which in a PNG lie inside the IHDR chunk. A read shorter than 24 bytes or
	 * an IOException leaves {0, 0}.
	 */
	public static int[] pngWidthHeight(File png) {
		FileInputStream fis = null;
		int[] size = new int[2];
		try {
			fis = new FileInputStream(png);
			byte[] buf = new byte[24];
			if (fis.read(buf) == 24) {
				// Bytes 00 00 01 F4 combine to 500; each byte is masked with 0xFF so it is not
				// sign-extended.
				size[0] = ((buf[16] & 0xFF) << 24 | (buf[17] & 0xFF) << 16 | (buf[18] & 0xFF) << 8 | (buf[19] & 0xFF)); // width

				size[1] = ((buf[20] & 0xFF) << 24 | (buf[21] & 0xFF) << 16 | (buf[22] & 0xFF) << 8 | (buf[23] & 0xFF)); // height
			}
		} catch (IOException e) {

		} finally {
			// Closing in finally releases the stream on both the success and the error path; close
			// errors are ignored.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {

			}
		}

		return size;
	}

	public static String blockHtml(String value, int length, String omitted) {
		if (value == null || value.trim().equals("")) {
			return "";
		}

		// Named entities of up to 10 letters and tags are removed first. Then any stray ( / > ) <
		// is dropped. blockHtml("<b>Hi</b> &amp; there", 4, "...") gives "Hi  ...".
		String str = value.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "");
		str = str.replaceAll("[(/>)<]", "");
		int len = str.length();

		// length counts characters after stripping. omitted is added only when the text is cut, so
		// the result can be longer than length. A negative length makes substring throw.
		if (len <= length) {
			return str;
		}
		str = str.substring(0, length);
		str += omitted;

		return str;
	}

	/**
	 * Strips entities, tags and stray bracket characters the same way as the three-argument form,
	 * without truncating.
	 */
	public static String blockHtml(String value) {
		if (value == null || value.trim().equals("")) {
			return "";
		}

		String str = value.replaceAll("\\&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "");
		return str.replaceAll("[(/>)<]", "");
	}

	/**
	 * 获取精确到小数点后几位的小数
	 * 
	 * @param val
	 *            输入被处理小数
	 * @param precision
	 *            精度（保留几位小数）
	 * @return 精确小数
	 */
	public static double getRoundDouble(double val, int precision) {
		// Scales by 10^precision, rounds half up with Math.round, then scales back: 1.236 with
		// precision 2 becomes round(123.6) = 124, then 1.24. The result is a binary double, so it
		// may not be an exact decimal.
		Double ret = null;

		try {
			double factor = Math.pow(10, precision);
			ret = Math.round(val * factor) / factor;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return ret;
	}

	/**
	 * 获取根目录
	 * @param request
	 * @return
	 */
	public static String getWebRootUrl(HttpServletRequest request){
		if(request.getServerPort()==80){
			return "http://" + request.getServerName() + request.getContextPath();
		}else{
			return "http://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath(); 
		}
	}
	/**
	 * 验证邮箱合法性
	 * @param mail
	 * @return true标示验证通过
	 */
	public static boolean isEmail(String mail){
		// The local part is letters, digits, _, ' and - in dot-separated groups; the domain ends
		// in one or two labels of at least two characters. matches() requires the whole string to
		// fit, and null returns false.
		if(mail ==null) return false;
		String regEx = "\\b(^['_A-Za-z0-9-]+(\\.['_A-Za-z0-9-]+)*@([A-Za-z0-9-])+(\\.[A-Za-z0-9-]+)*((\\.[A-Za-z0-9]{2,})|(\\.[A-Za-z0-9]{2,}\\.[A-Za-z0-9]{2,}))$)\\b";
		Pattern p = Pattern.compile(regEx);
		Matcher matcher = p.matcher(mail);
		return matcher.matches();
	}
	
	/**
	 * 组装文件大小
	 * @param fileSize
	 * @return
	 */
	public static String getNiceFileSize(long fileSize){
		// Tries the units from largest down and uses the first one the size reaches, with two
		// decimals: 1536 gives "1.50KB" and 1048576 gives "1.00MB". Sizes under 1024 give plain
		// bytes such as "500B", and 0 or a negative size gives "0".
		if(fileSize<=0) return "0";
		DecimalFormat df = new DecimalFormat("#0.00");
		if(fileSize>=CommonUtil.UNIT_TB){
			return df.format(fileSize/(double)CommonUtil.UNIT_TB) + "TB";
		}
		if(fileSize>=CommonUtil.UNIT_GB){
			return df.format(fileSize/(double)CommonUtil.UNIT_GB) + "GB";
		}
		if(fileSize>=CommonUtil.UNIT_MB){
			return df.format(fileSize/(double)CommonUtil.UNIT_MB) + "MB";
		}
		if(fileSize>=CommonUtil.UNIT_KB){
			return df.format(fileSize/(double)CommonUtil.UNIT_KB) + "KB";
		}
		return fileSize + "B";
	}
	
	/**
	 * Returns {0, 0} for a non-positive source size or a negative limit, and returns the source
	 * size unchanged when it already fits inside both limits.
	 */
	public static int[] getThumbnailSize(int orginalWidth, int orginalHeight, int maxThumbnailWidth, int maxThumbnailHeight) {
		int[] size = new int[2];
		size[0] = 0;
		size[1] = 0;

		if (orginalWidth <= 0 || orginalHeight <= 0 || maxThumbnailWidth < 0 || maxThumbnailHeight < 0) {
			return size;
		}

		if (orginalWidth <= maxThumbnailWidth && orginalHeight <= maxThumbnailHeight) {
			size[0] = orginalWidth;
			size[1] = orginalHeight;
			return size;
		}

		double width = 0, height = 0;

		// wp and hp say how far each side exceeds its limit. For 1024x768 into 300x300, wp is 3.41
		// and hp is 2.56, so the width becomes 300 and the height 300/1024*768 = 225. For 200x600,
		// hp wins, giving 100x300. The aspect ratio is kept in both cases.
		double wp = orginalWidth / (double) maxThumbnailWidth;
		double hp = orginalHeight / (double) maxThumbnailHeight;

		// 按超出比例较大的一边等比缩放
		if (wp > hp) {
			width = maxThumbnailWidth;
			height = (maxThumbnailWidth / (double) orginalWidth) * orginalHeight;
		} else {
			width = (maxThumbnailHeight / (double) orginalHeight) * orginalWidth;
			height = maxThumbnailHeight;
		}

		// Adding 0.5 before floor rounds half up to whole pixels.
		size[0] = (int) Math.floor(width + 0.5);
		size[1] = (int) Math.floor(height + 0.5);
		return size;
	}

	/**
	 * Keeps the last path segment after '/' or '\', then the text after its last dot, cut at the
	 * first '#' or '?'. "logo4w.png?abc=test#x" gives "png", while "test" and "a/srpr/" give "".
	 * split drops a trailing empty segment, so "h.fr/" yields "fr".
	 */
	public static String getFileExtName(String fileName) {
		if (StringTools.isEmpty(fileName)) {
			return "";
		}

		fileName = fileName.trim();
		String[] pathContents = fileName.split("[\\\\/]");
		fileName = pathContents[pathContents.length - 1];
		int dot = fileName.lastIndexOf(".");
		if (dot == -1) {
			return "";
		}

		String extName = fileName.substring(dot + 1);
		String[] extContents = extName.split("[#?]");

		return extContents[0];
	}

	/**
	 * Splits on commas, the full-width comma and any whitespace. Empty pieces from runs of
	 * separators are dropped, and a repeated tag keeps its first position: " a , b ,a" gives [a,
	 * b]. Matching is case-sensitive.
	 */
	public static List<String> getTagsList(String tags) {
		List<String> TAGS = new ArrayList<String>();

		tags = CommonUtil.getStringTrim(tags);
		String[] ts = tags.split("[,\\s，]");
		for (String t : ts) {
			if (StringTools.isEmpty(t)) {
				continue;
			}

			if (!TAGS.contains(t)) {
				TAGS.add(t);
			}
		}

		return TAGS;
	}

	/**
	 * Joins with "," and no spaces; a null or empty list gives "".
	 */
	public static String getTagsString(List<String> tagList) {
		if (tagList == null || tagList.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = tagList.size(); i < len; i++) {
			sb.append(tagList.get(i));
			if (i != len - 1) {
				sb.append(",");
			}
		}

		return sb.toString();
	}

	/**
	 * Drops the last |-separated segment and keeps a trailing '|'. "100000|100005|100020|" splits
	 * into three pieces, because split drops the trailing empty one, and gives "100000|100005|";
	 * "100000|" gives "".
	 */
	public static String getParentParentPath(String parentPath) {
		if (StringTools.isEmpty(parentPath)) {
			return "";
		}

		StringBuilder sb = new StringBuilder(parentPath.length());
		String[] ts = parentPath.split("\\|");
		int len = ts.length - 1;
		for (int i = 0; i < len; i++) {
			sb.append(ts[i]);
			sb.append("|");
		}
		
		return sb.toString();
	}

	/**
	 * Parses comma-separated ints. Pieces are not trimmed one by one, so " 5" parses as 0. Pieces
	 * that are non-numeric or not above zero are skipped through getInteger's 0 fallback, and
	 * duplicates keep their first position: "3,5,3,x,-1" gives [3, 5].
	 */
	public static List<Integer> getIdsList(String ids) {
		List<Integer> idList = new ArrayList<Integer>();
		
		if (StringTools.isEmpty(ids)) {
			return idList;
		}
		
		ids = CommonUtil.getStringTrim(ids);
		String[] ts = ids.split("[,]");
		for (String t : ts) {
			Integer id = CommonUtil.getInteger(t);
			if(id>0&&!idList.contains(id)) idList.add(id);
		}

		return idList;		
	}
	
	
	/**
	 * Same rules as getIdsList(String), but the result is a HashSet, so no order is kept.
	 */
	public static Set<Integer> getIdsSet(String ids) {
		Set<Integer> idList = new HashSet<Integer>();
		
		if (StringTools.isEmpty(ids)) {
			return idList;
		}
		
		ids = CommonUtil.getStringTrim(ids);
		String[] ts = ids.split("[,]");
		for (String t : ts) {
			Integer id = CommonUtil.getInteger(t);
			if(id>0&&!idList.contains(id)) idList.add(id);
		}

		return idList;		
	}
	
	/**
	 * Parses comma-separated pairs "a_b". It appends a to id1List and b to id2List together, so
	 * equal indexes belong to the same pair. Pieces without exactly two parts are skipped, as are
	 * pairs whose first id is not above zero or already present: "1_2,1_3,0_4,5" adds only 1 and
	 * 2.
	 */
	public static void getIdsList(String ids,List<Long> id1List, List<Long> id2List) {
	
		if (StringTools.isEmpty(ids)) {
			return ;
		}
		
		ids = CommonUtil.getStringTrim(ids);
		String[] ts = ids.split("[,]");
		int len = ts.length;
		if (id1List == null) {
			id1List = new ArrayList<Long>(len);
		}

		if (id2List == null) {
			id2List = new ArrayList<Long>(len);
		}
		
		for (String t : ts) {
			String[] ps = t.split("[_]");
			if(ps.length!=2) continue;
			
			Long id1 = CommonUtil.getLong(ps[0]);
			Long id2 = CommonUtil.getLong(ps[1]);
			if(id1>0&&!id1List.contains(id1)) {
				id1List.add(id1);
				id2List.add(id2);
			}
			
			
		}
		
	}

	
	/**
	 * Three-part form of "a_b_c" pieces. Here a first id of 0 is accepted (>= 0), and an
	 * unparsable first id also becomes 0 through getLong, so "x_1_2" adds 0, 1 and 2 once.
	 */
	public static void getIdsList(String ids,List<Long> id1List, List<Long> id2List,List<Long> id3List) {
		
		if (StringTools.isEmpty(ids)) {
			return ;
		}
		
		ids = CommonUtil.getStringTrim(ids);
		String[] ts = ids.split("[,]");
		int len = ts.length;
		if (id1List == null) {
			id1List = new ArrayList<Long>(len);
		}

		if (id2List == null) {
			id2List = new ArrayList<Long>(len);
		}
		
		if (id3List == null) {
			id3List = new ArrayList<Long>(len);
		}

		
		for (String t : ts) {
			String[] ps = t.split("[_]");
			if(ps.length!=3) continue;
			
			Long id1 = CommonUtil.getLong(ps[0]);
			Long id2 = CommonUtil.getLong(ps[1]);
			Long id3 = CommonUtil.getLong(ps[2]);
			if(id1>=0&&!id1List.contains(id1)) {
				id1List.add(id1);
				id2List.add(id2);
				id3List.add(id3);
			}
			
			
		}
		
	}

	
	
	
	/**
	 * Opens the connection first and returns false on a malformed URL or an open failure, before
	 * any file is created. It then copies the stream to fileName in 1 KB chunks, and true means
	 * every byte was written.
	 */
	public static boolean downloadUrlFile(String urlString, String fileName) {
		boolean result = false;
		URLConnection con = null;
		try {
			con = new URL(urlString).openConnection();
		} catch (MalformedURLException e) {
			logger.error(e.getMessage(), e);
			result = false;

			return result;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;

			return result;
		}

		OutputStream os = null;
		InputStream is = null;
		try {
			os = new FileOutputStream(fileName);
			is = con.getInputStream();

			byte[] bs = new byte[1024];
			int len;
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}

			result = true;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}

			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}

		return result;
	}

	/**
	 * Compares searchFor byte by byte at each start from beginIndex. startIndex moves past every
	 * matched byte, so subtracting searchForLength gives the start. For {1,2,3,2,3}, {2,3} and
	 * beginIndex 2, it returns 3. Null arrays, a pattern longer than the data, or no match give
	 * -1.
	 */
	public static int bytesIndexOf(int beginIndex, byte[] searchIn, byte[] searchFor) {

		if ((searchIn == null) || (searchFor == null)) {
			return -1;
		}

		int searchInLength = searchIn.length;
		int searchForLength = searchFor.length;

		if (searchForLength > searchInLength) {
			return -1;
		}

		for (int i = beginIndex; i < searchInLength; i++) {
			int startIndex = i;
			boolean match = true;

			for (int j = 0; j < searchForLength; j++) {
				if (startIndex >= searchInLength || searchIn[startIndex] != searchFor[j]) {
					match = false;
					break;
				} else {
					if (startIndex < searchInLength) {
						startIndex++;
					}
				}
			}

			if (match) {
				return startIndex - searchForLength;
			}
		}

		return -1;
	}

	/**
	 * Accepts 11 digits starting with 1, optionally preceded by 86 or +86. matches() needs the
	 * whole string, so spaces or dashes fail.
	 */
	public static boolean isMobile(String phoneNum) {
		Pattern p1 = Pattern.compile("^((\\+{0,1}86){0,1})1[0-9]{10}");
		Matcher m1 = p1.matcher(phoneNum);
		if (m1.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts 5 to 10 digits with no leading zero.
	 */
	public static boolean isQQ(String qqNum) {
		boolean flag = false;
		String reg = "^[1-9][0-9]{4,9}$";
		Pattern pattern = Pattern.compile(reg);
		flag = pattern.matcher(qqNum).matches();
		return flag;
	}

	/**
	 * Returns the flags needStartId and needReverse as 0 or 1, plus the LIMIT text for the
	 * requested page. The offset is counted from the start, from the end, or from lastPage,
	 * depending on which branch matches first.
	 */
	public static Map<String, Object> getSqlLimitInfo(long lastId, int lastPage, int page, int pageSize, int recordCount) {
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		// The page count rounds up: 100 records at 10 per page give 10, and 95 give 10. pageSize
		// must be nonzero or the division throws ArithmeticException.
		int allPageCount = (recordCount + pageSize - 1) / pageSize; // 总共多少页

		// The branches are tested in order, so pages 1 to 10 take this branch even when they also
		// fall in the last ten pages. Page 3 with pageSize 10 yields "LIMIT 20, 10".
		if (page <= 10) {
			// 1~10页，不查询起始 ID
			rtnMap.put("needStartId", 0);
			rtnMap.put("needReverse", 0);
			rtnMap.put("limitSql", "LIMIT " + String.valueOf((page - 1) * pageSize) + ", " + String.valueOf(pageSize));
		} else if (page > allPageCount - 10) {
			// 总页数后10页
			rtnMap.put("needStartId", 0);
			// For the last ten pages the offset counts back from the end: 50 pages, page 45 and
			// pageSize 10 give "LIMIT 50, 10" with needReverse 1.
			rtnMap.put("needReverse", 1);
			rtnMap.put("limitSql", "LIMIT " + String.valueOf((allPageCount - page) * pageSize) + ", " + String.valueOf(pageSize));
		} else if (page <= lastPage + 10 && page > lastPage) {
			// 下10页
			rtnMap.put("needStartId", 1);
			// For a page up to ten after lastPage the offset is relative to lastPage: lastPage 20,
			// page 23 and pageSize 10 give "LIMIT 30, 10" with needStartId 1.
			rtnMap.put("needReverse", 0);
			rtnMap.put("limitSql", "LIMIT " + String.valueOf((page - lastPage) * pageSize) + ", " + String.valueOf(pageSize));
		} else if (page >= lastPage - 10 && page < lastPage) {
			// 上10页
			rtnMap.put("needStartId", 1);
			// For a page up to ten before lastPage the offset counts back from lastPage: lastPage
			// 20 and page 15 give "LIMIT 50, 10" with both flags set to 1.
			rtnMap.put("needReverse", 1);
			rtnMap.put("limitSql", "LIMIT " + String.valueOf((lastPage - page) * pageSize) + ", " + String.valueOf(pageSize));
		} else {
			// 非1~10页及总页数后10页
			rtnMap.put("needStartId", 0);
			// Any other page, including one equal to lastPage, uses the absolute offset as the
			// first ten pages do.
			rtnMap.put("needReverse", 0);
			rtnMap.put("limitSql", "LIMIT " + String.valueOf((page - 1) * pageSize) + ", " + String.valueOf(pageSize));
		}
		return rtnMap;
	}

	/**
	 * Each element must be a Map. Values under idKey are parsed from their toString, and elements
	 * without the key are skipped. A value that is not an int throws NumberFormatException, and
	 * duplicates collapse in the set.
	 */
	public static Set<Integer> getIdsList(List<?> list, String idKey) {
		Set<Integer> idList = new HashSet<Integer>();
		if (list == null) {
			return idList;
		}
		if (list.isEmpty()) {
			return idList;
		}
		for (int i = 0; i < list.size(); i++) {
			Map<?, ?> map = (Map<?, ?>) list.get(i);
			if (map.get(idKey) != null) {
				idList.add(Integer.parseInt(map.get(idKey).toString()));
			}
		}
		return idList;
	}
	
	/**
	 * Joins ids with commas for an IN list: [3, 5] gives "3,5". Null or empty input gives null
	 * rather than "".
	 */
	public static String getSqlIds(List<Integer> idList) {
		StringBuffer ids = new StringBuffer();
		if (idList == null) {
			return null;
		}
		if (idList.isEmpty()) {
			return null;
		}
		ids.append(idList.get(0));
		for (int i = 1; i < idList.size(); i++) {
			ids.append(",");
			ids.append(idList.get(i));
		}
		
		return ids.toString();
	}


	/**
	 * Every element must be a Map holding a non-null value under idKey, because toString is called
	 * on it. Values are joined as text without quoting.
	 */
	public static String getSqlIds(List<?> list, String idKey) {
		StringBuffer ids = new StringBuffer();
		if (list == null) {
			return null;
		}
		if (list.isEmpty()) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			Map<?, ?> map = (Map<?, ?>) list.get(i);
			if(i>0) ids.append(",");
			ids.append(map.get(idKey).toString());
		}
		
		return ids.toString();
	}
	

	/**
	 * Indexes the maps by their key value. Values that Tools.isInteger accepts become Integer keys
	 * and the rest become String keys, so lookups must use the matching type. A later map with the
	 * same key replaces an earlier one, maps without the key are skipped, and a null list gives
	 * null.
	 */
	public static Map convertListToMap(List<Map<String, Object>> list, String key) {
		if (list == null)
			return null;
		Map<Object, Map> rtnMap = new HashMap<Object, Map>();
		for (int i = 0; i < list.size(); i++) {
			Map m = list.get(i);
			if (m.containsKey(key)) {
				if (Tools.isInteger(m.get(key).toString())) {
					rtnMap.put(Integer.parseInt(m.get(key).toString()), m);
				} else {
					rtnMap.put(m.get(key).toString(), m);
				}
			}
		}

		return rtnMap;
	}
}
