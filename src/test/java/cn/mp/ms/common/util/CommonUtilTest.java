/*
 * Exercises the static helpers of CommonUtil: number and id parsing, the SQL-ready getters that
 * return null for unusable input, date parsing, paging, and validation messages. It also covers
 * formatting, image and file helpers, and request URLs. Each assertion pairs an input with the
 * exact value or null it must produce, including the blank, negative and malformed cases.
 */
package cn.mp.ms.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Jobs 10 and 11: CommonUtil's input parsing, SQL helpers, formatting and small checks.
 */
public class CommonUtilTest {

    @Test
    public void parsingAndSqlHelpers() throws Exception {
        assertTrue(CommonUtil.isInteger("-12"));
        // A blank string is not an integer, and neither is "1a" a number.
        assertFalse(CommonUtil.isInteger(" "));
        assertFalse(CommonUtil.isPositiveInteger("-12"));
        // Zero counts as a positive long here.
        assertTrue(CommonUtil.isPositiveLong("0"));
        assertFalse(CommonUtil.isNumber("1a"));
        assertTrue(CommonUtil.isPositiveDouble("2.5"));
        assertFalse(CommonUtil.isPositiveDouble("-2.5"));
        assertNull(CommonUtil.getSqlPositiveDouble("-2.5"));
        // getLong falls back to 0 for text it cannot read, while the getSql variants return null
        // for the same input.
        assertEquals(Long.valueOf(0), CommonUtil.getLong("abc"));
        assertNull(CommonUtil.getSqlLong("abc"));
        assertEquals(Integer.valueOf(5), CommonUtil.getSqlPositiveInteger("5"));
        assertNull(CommonUtil.getSqlPositiveInteger(0));
        assertEquals("%ab%", CommonUtil.getSqlFuzzyQuery("ab"));
        assertNull(CommonUtil.getSqlFuzzyQueryRight(""));
        assertNull(CommonUtil.getSqlString("  "));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Slashes and single-digit month and day are accepted. The flag decides the time of day:
        // false gives midnight, true gives the last millisecond of the day.
        assertEquals("2020-01-02 00:00:00.000", f.format(CommonUtil.parseDate("2020/1/2", false)));
        assertEquals("2020-01-02 23:59:59.999", f.format(CommonUtil.getSqlDate("2020-01-02", true)));
        // The dotted day.month.year form with hours and minutes is also read; text that matches no
        // format gives null.
        assertEquals("2020-03-04 05:06:00.000", f.format(CommonUtil.parseDate("03.04.2020 05:06", false)));
        assertNull(CommonUtil.parseDate("yesterday", false));

        // The id 10000 falls in the bucket 1-10000, so the upper bound of a range is inclusive.
        assertEquals("1-10000/10000", CommonUtil.idpath(10000L, null));
        // Non-numbers, negative ids and repeats are dropped, and first-seen order is kept.
        assertEquals(Arrays.asList(3, 5), CommonUtil.getIdsList("3,x,5,3,-1"));
        assertEquals(2, CommonUtil.getIdsSet("3,5,3").size());
        List<Long> first = new ArrayList<>();
        List<Long> second = new ArrayList<>();
        // Each "a_b" pair adds a to the first list and b to the second; entries without a pair,
        // such as "bad", are skipped.
        CommonUtil.getIdsList("1_2,1_3,4_5,bad", first, second);
        assertEquals(Arrays.asList(1L, 4L), first);
        assertEquals(Arrays.asList(2L, 5L), second);
        assertEquals("1,2", CommonUtil.getSqlIds(Arrays.asList(1, 2)));
        assertNull(CommonUtil.getSqlIds(new ArrayList<Integer>()));

        Map<String, Object> row = new HashMap<>();
        row.put("id", "7");
        List<Map<String, Object>> rows = Arrays.asList(row);
        assertEquals("7", CommonUtil.getSqlIds(rows, "id"));
        assertEquals(row, CommonUtil.convertListToMap(rows, "id").get(7));
        // Page 3 at size 10 starts at (3 − 1) × 10 = 20.
        assertEquals("LIMIT 20, 10", CommonUtil.getSqlLimitInfo(0, 0, 3, 10, 1000).get("limitSql"));
        assertEquals("LIMIT 290, 10", CommonUtil.getSqlLimitInfo(0, 0, 30, 10, 1000).get("limitSql"));
        // Page 12 at size 10 of 200 rows is past the middle. The expected offset 80 equals 200 −
        // 12 × 10, counted from the other end.
        assertEquals("LIMIT 80, 10", CommonUtil.getSqlLimitInfo(0, 0, 12, 10, 200).get("limitSql"));
        // Page 95 of 1000 rows is likewise past the middle, so needReverse is set.
        assertEquals(1, CommonUtil.getSqlLimitInfo(0, 0, 95, 10, 1000).get("needReverse"));

        // Tags split on commas, full-width commas and spaces; they are trimmed, and the repeated
        // ABC appears once.
        assertEquals(Arrays.asList("ABC", "DE", "ZA"), CommonUtil.getTagsList(" ABC , DE，ZA ABC"));
        assertEquals("a,b", CommonUtil.getTagsString(Arrays.asList("a", "b")));
        // The last segment of the path is removed, leaving its parent's path with the trailing
        // bar.
        assertEquals("100000|100005|", CommonUtil.getParentParentPath("100000|100005|100020|"));

        assertEquals("不能为空", CommonUtil.volidateInt("", 5));
        assertEquals("只能是数字", CommonUtil.volidateInt("ab", 5));
        assertEquals("不能小于0", CommonUtil.volidateDouble("0", 5));
        assertNull(CommonUtil.volidateInt("12", 5));
    }

    @Test
    public void formattingAndChecks(@TempDir Path tmp) throws Exception {
        Date date = CommonUtil.parseDate("2020-01-02 03:04:05", false);
        assertEquals("2020-01-02 03:04:05", CommonUtil.dateFormat(date));
        // A null date yields the text "null", not a null reference.
        assertEquals("null", CommonUtil.dateFormat(null));
        assertEquals("3.14", CommonUtil.doubleFormat(3.14159));
        // 1536 / 1024 = 1.5, shown with two decimals. Sizes under 1024 stay in bytes, and 0 gives
        // plain "0".
        assertEquals("1.50KB", CommonUtil.getNiceFileSize(1536));
        assertEquals("1023B", CommonUtil.getNiceFileSize(1023));
        assertEquals("0", CommonUtil.getNiceFileSize(0));
        // The tags are stripped, the text is cut to 4 characters, and the given suffix is
        // appended.
        assertEquals("Hi  ...", CommonUtil.blockHtml("<b>Hi</b> &amp; there", 4, "..."));
        assertEquals(2.79, CommonUtil.getRoundDouble(2.789, 2));
        assertEquals(1.13, CommonUtil.getRoundDouble(1.13, 2));
        // 1024 × 768 scaled to fit 300 × 300 gives width 300 and height 768 × 300 / 1024 = 225.
        assertArrayEquals(new int[]{300, 225}, CommonUtil.getThumbnailSize(1024, 768, 300, 300));
        // An image already inside the limits keeps its size and is not enlarged.
        assertArrayEquals(new int[]{60, 60}, CommonUtil.getThumbnailSize(60, 60, 300, 300));
        // The query and the fragment are ignored, and a URL ending in a slash has no extension.
        assertEquals("png", CommonUtil.getFileExtName("http://a.b/c/logo.png?x=1#y"));
        assertEquals("", CommonUtil.getFileExtName("http://a.b/c/"));
        assertTrue(CommonUtil.isEmail("teacher@school.edu.cn"));
        assertFalse(CommonUtil.isEmail("teacher@school"));
        assertTrue(CommonUtil.isMobile("+8613800138000"));
        assertFalse(CommonUtil.isMobile("2380013800"));
        assertTrue(CommonUtil.isQQ("10001"));
        assertFalse(CommonUtil.isQQ("01234"));
        assertEquals(2, CommonUtil.bytesIndexOf(0, "abcd".getBytes(), "cd".getBytes()));
        assertEquals(-1, CommonUtil.bytesIndexOf(0, "abcd".getBytes(), "x".getBytes()));
        // A pattern longer than the data gives -1 instead of reading past the end.
        assertEquals(-1, CommonUtil.bytesIndexOf(0, "ab".getBytes(), "abc".getBytes()));

        File png = tmp.resolve("a.png").toFile();
        ImageIO.write(new BufferedImage(31, 17, BufferedImage.TYPE_INT_RGB), "png", png);
        assertArrayEquals(new int[]{31, 17}, CommonUtil.pngWidthHeight(png));

        File source = tmp.resolve("source.txt").toFile();
        Files.write(source.toPath(), "data".getBytes());
        File target = tmp.resolve("target.txt").toFile();
        // A file: URI works as a source. An unknown scheme makes the download return false instead
        // of throwing.
        assertTrue(CommonUtil.downloadUrlFile(source.toURI().toString(), target.getPath()));
        assertEquals("data", new String(Files.readAllBytes(target.toPath())));
        assertFalse(CommonUtil.downloadUrlFile("no-such-scheme://x", target.getPath()));

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/x");
        request.setServerName("school.test");
        request.setServerPort(8080);
        request.setContextPath("/app");
        // The root URL is built from scheme, server name, port and context path, without the
        // request path.
        assertEquals("http://school.test:8080/app", CommonUtil.getWebRootUrl(request));
    }

}
