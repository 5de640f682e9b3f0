/*
 * Checks static request helpers against Spring's MockHttpServletRequest, with each test building
 * its own request. The helpers cover typed parameter parsing with defaults, picking the client
 * address from proxy headers, reading app versions from a User-Agent marker, and decoding the
 * e-ink device header. They also cover comparing version strings and mapping file-type bytes. The
 * last test wraps a file on disk in MpMultipartFile and reads it as an upload.
 */
package cn.mp.ms.common.web;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.constant.EFileType;
import cn.mp.ms.common.http.MpMultipartFile;
import cn.mp.ms.common.util.CheckAppVersion;
import cn.mp.ms.common.util.EinkUtil;
import cn.mp.ms.common.util.RequestUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Jobs 8 and 9: request helpers and the file-backed upload.
 */
public class RequestHelpersTest {

    @Test
    public void parametersAndClientIp() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("page", "3");
        request.setParameter("bad", "x3");
        request.setParameter("price", "2.5");
        request.setParameter("flag", "true");
        request.setParameter("empty", "");

        assertEquals(Integer.valueOf(3), RequestUtil.getParameterInteger(request, "page"));
        // "x3" is not a number, so the one-default form gives null. When a default is passed, it
        // is returned both for this bad value and for a missing parameter.
        assertNull(RequestUtil.getParameterInteger(request, "bad"));
        assertEquals(Integer.valueOf(7), RequestUtil.getParameterInteger(request, "bad", 7));
        assertEquals(Integer.valueOf(7), RequestUtil.getParameterInteger(request, "missing", 7));
        // The same text "3" also parses as a Long, and "2.5" as both Double and Float.
        assertEquals(Long.valueOf(3), RequestUtil.getParameterLong(request, "page"));
        assertEquals(Double.valueOf(2.5), RequestUtil.getParameterDouble(request, "price"));
        assertEquals(Float.valueOf(2.5f), RequestUtil.getParameterFloat(request, "price"));
        assertTrue(RequestUtil.getParameterBoolean(request, "flag"));
        assertFalse(RequestUtil.getParameterBoolean(request, "missing"));
        // The non-boolean text "x3" gives back the supplied default true, while a missing
        // parameter without a default gives false.
        assertTrue(RequestUtil.getParameterBoolean(request, "bad", true));
        // A missing parameter gives the last argument, "0".
        assertEquals("0", RequestUtil.getParameter(request, "missing", "", "0"));
        // A parameter that is present but empty returns "" and does not fall back to the default
        // "n".
        assertEquals("", RequestUtil.getParameter(request, "empty", "n"));
        // A null request gives null instead of throwing.
        assertNull(RequestUtil.getParameter(null, "page"));

        request.addHeader("x-forwarded-for", "unknown");
        request.addHeader("Proxy-Client-IP", "10.0.0.1, 10.0.0.2");
        assertEquals("10.0.0.1", RequestUtil.getClientIpAddr(request));
    }

    @Test
    public void appVersionFromUserAgent() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", "Mozilla/5.0 MpAppVersionFlag(jieling/1.0.0.2/1.1.0.0);");
        // The part inside MpAppVersionFlag(...) is split on "/" into three strings, and
        // getAppVersion returns the third one.
        assertArrayEquals(new String[]{"jieling", "1.0.0.2", "1.1.0.0"}, CheckAppVersion.getAppVersions(request));
        assertEquals("1.1.0.0", CheckAppVersion.getAppVersion(request));
        // A request with no User-Agent falls back to the default.
        assertEquals("jieling", CheckAppVersion.getAppVersion(new MockHttpServletRequest()));
    }

    @Test
    public void einkDetailHeader() throws Exception {
        String detail = "{\"appName\":\"com.mp.launcher\",\"clientOsVersion\":\"LeadPie_P9_V1.4.2_TCH_2019102202\",\"resolution\":\"1200x1600\"}";
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The header carries URL-encoded JSON, so the helper must decode it before parsing; the
        // raw JSON would not survive as a header value.
        request.addHeader("Mp-Eink-Detail", URLEncoder.encode(detail, "UTF-8"));
        assertTrue(EinkUtil.isFromEink(request));
        // The TCH field in clientOsVersion marks a teacher device: isStudent is false, the type
        // byte is 2 and getEinkVer returns "TCH".
        assertTrue(EinkUtil.isTeacher(request));
        assertFalse(EinkUtil.isStudent(request));
        assertEquals(Byte.valueOf((byte) 2), EinkUtil.getEinkType(request));
        assertEquals("TCH", EinkUtil.getEinkVer(request));
        assertEquals("1200x1600", EinkUtil.getResolution(request));
        assertEquals("com.mp.launcher", EinkUtil.getEink(request).getAppName());

        MockHttpServletRequest plain = new MockHttpServletRequest();
        assertFalse(EinkUtil.isFromEink(plain));
        // Without the header, the device version defaults to "STU" and the resolution defaults to
        // "822x1200".
        assertEquals("STU", EinkUtil.getEinkVer(plain));
        assertEquals("822x1200", EinkUtil.getResolution(plain));
        MockHttpServletRequest broken = new MockHttpServletRequest();
        broken.addHeader("Mp-Eink-Detail", "not json");
        // A header that is not JSON makes getEink return null instead of throwing.
        assertNull(EinkUtil.getEink(broken));

        // With true the version keeps its leading "V" ("V1.4.2"); with false it is dropped
        // ("1.4.2").
        assertEquals("V1.4.2", EinkUtil.getEinkVersionNumber("LeadPie_P9_V1.4.2_STU_1", true));
        assertEquals("1.4.2", EinkUtil.getEinkVersionNumber("LeadPie_P9_V1.4.2_STU_1", false));
        // Segments compare as numbers, not text: 4 < 10 gives -1. Missing segments count as zero,
        // so "1.4" equals "1.4.0". Any version is greater than an empty one, and a version with a
        // non-numeric segment compares as 0.
        assertEquals(-1, EinkUtil.compareVersion("1.4.2", "1.10"));
        assertEquals(1, EinkUtil.compareVersion("2.0", "1.9.9"));
        assertEquals(0, EinkUtil.compareVersion("1.4", "1.4.0"));
        assertEquals(1, EinkUtil.compareVersion("1.4", ""));
        assertEquals(0, EinkUtil.compareVersion("x.y", "1.0"));
        assertEquals(EFileType.MPNB, EinkUtil.getEinkNotebookFileType((byte) 10));
        // Byte 10 maps to MPNB, and an unmapped byte such as 13 gives null.
        assertNull(EinkUtil.getEinkNotebookFileType((byte) 13));
    }

    @Test
    public void fileBackedUpload(@TempDir Path tmp) throws Exception {
        File file = tmp.resolve("note.txt").toFile();
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // The first argument becomes getName; the original file name is the name of the file on
        // disk.
        MpMultipartFile upload = new MpMultipartFile("file", file);
        assertEquals("file", upload.getName());
        assertEquals("note.txt", upload.getOriginalFilename());
        // The size is the byte length of the content: 5 for "hello".
        assertEquals(5, upload.getSize());
        assertFalse(upload.isEmpty());
        assertEquals("hello", new String(upload.getBytes(), StandardCharsets.UTF_8));
        File copy = tmp.resolve("copy.txt").toFile();
        upload.transferTo(copy);
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // Constructing over a missing file does not throw; the upload simply reports itself empty.
        assertTrue(new MpMultipartFile("file", tmp.resolve("missing").toFile()).isEmpty());
    }

}
