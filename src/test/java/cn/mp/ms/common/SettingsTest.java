/*
 * Checks that PropertiesConstants hold the values from test.properties, that CommonService and
 * ShortIdGenUtil give distinct, well-shaped ids, and that PathUtil builds file paths and URLs from
 * those base values. All tests share one Spring context, opened through TestContext before the
 * first test and closed after the last. The path test also points the static
 * PathUtil.EXAM_BASE_PATH at a temporary directory, and that value stays set afterwards.
 */
package cn.mp.ms.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.constant.PropertiesConstants;
import cn.mp.ms.common.service.CommonService;
import cn.mp.ms.common.util.PathUtil;
import cn.mp.ms.common.util.PropertiesUtil;
import cn.mp.ms.common.util.ShortIdGenUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Jobs 4, 5 and 12: settings from the caller's properties, ids, and the paths built on them.
 */
public class SettingsTest {

    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    public static void start() throws Exception {
        // PropertiesConstants are asserted only after this start, so the tests expect starting the
        // context to fill them from test.properties.
        context = TestContext.start();
    }

    @AfterAll
    public static void stop() {
        context.close();
    }

    @Test
    public void settingsComeFromProperties() {
        assertEquals("http://www.school.test", PropertiesConstants.DOMAIN);
        assertEquals("http://upload.school.test", PropertiesConstants.UPLOAD_BASE_URL);
        assertEquals("/data/upload", PropertiesConstants.UPLOAD_BASE_PATH);
        assertEquals("http://video.school.test", PropertiesConstants.VIDEO_BASE_URL);
        assertEquals("testAppKey", PropertiesConstants.GETUI_APPKEY);
        assertEquals(Integer.valueOf(0), PropertiesConstants.ALI_DY_EXPIRATION);

        Properties properties = PropertiesUtil.getFromClassPath("test.properties");
        assertEquals("testAppId", properties.getProperty("getui.appId"));
        // A resource that is not on the classpath yields null rather than an exception.
        assertNull(PropertiesUtil.getFromClassPath("missing.properties"));
    }

    @Test
    public void idsAreUniqueAndShaped() {
        CommonService commonService = context.getBean(CommonService.class);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < 5000; i++) {
            ids.add(commonService.getGenId());
        }
        // The 5000 ids go into a HashSet, so a size of exactly 5000 shows that no two calls
        // returned the same value.
        assertEquals(5000, ids.size());
        assertTrue(ids.stream().allMatch(id -> id > 0));
        String shortId = commonService.getShortId();
        assertTrue(shortId.matches("J\\d+"), shortId);
        assertNotEquals(shortId, commonService.getShortId());
        assertTrue(commonService.getSocketMessageId().matches("S_MSG\\d+"));
        ShortIdGenUtil shortIdGen = new ShortIdGenUtil();
        assertTrue(shortIdGen.generate(15).matches("J\\d+"));
        // 15 is the largest length accepted, and 16 must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> shortIdGen.generate(16));
        assertEquals(32 + 13, commonService.getUUID().length());
    }

    @Test
    public void pathsAndUrls(@org.junit.jupiter.api.io.TempDir Path tmp) throws Exception {
        assertEquals("/data/upload/file/10001-20000/12345/12345.pdf", PathUtil.getFilePath(12345L, "pdf"));
        // Ids fall into buckets of 10000 whose upper end is inclusive: 12345 lands in 10001-20000
        // and 10000 lands in 1-10000. A null extension leaves no dot and no suffix.
        assertEquals("/data/upload/file/1-10000/10000/10000", PathUtil.getFilePath(10000L, null));
        // The mp4 file is served from VIDEO_BASE_URL while the doc uses UPLOAD_BASE_URL, so the
        // extension chooses the base URL.
        assertEquals("http://video.school.test/file/10001-20000/12345/12345.mp4", PathUtil.getFileUrl(12345L, "mp4"));
        assertEquals("http://upload.school.test/file/10001-20000/12345/12345.doc", PathUtil.getFileUrl(12345L, "doc"));
        assertEquals("http://upload.school.test/file/1-10000/7/bg/3.png", PathUtil.getFilePageImgUrl(7L, 3));
        assertEquals("/data/upload/exam/1-10000/7/7.png", PathUtil.getExamOrigImgPath(7L));
        assertEquals("http://upload.school.test/exam/1-10000/7/7_c.png", PathUtil.getExamCImgUrl(7L));
        assertEquals("/data/upload/file/1-10000/7/original/pages/9/L1", PathUtil.getNotebookContentDirPath(7L, 9L, "L1"));
        assertEquals("/data/upload/file/1-10000/7/revision/42.zip", PathUtil.getNotebookRevisionPath(7L, null, 42L));
        assertEquals("http://upload.school.test/a.png", PathUtil.convertPathToUrl("/data/upload/a.png"));
        // A null avatar path falls back to header/avatar_60.png, while a given path is only
        // prefixed with the upload base URL.
        assertEquals("http://upload.school.test/header/avatar_60.png", PathUtil.getUserAvatarUrl(null, "U5", 1));
        assertEquals("http://upload.school.test/x.png", PathUtil.getUserAvatarUrl("/x.png", "U5", 1));

        // Files on disk choose between the "_s" and plain names.
        PathUtil.EXAM_BASE_PATH = tmp.toString();
        File small = new File(PathUtil.getExamOrigImgPath(7L).replace("7.png", "7_s.png"));
        small.getParentFile().mkdirs();
        Files.write(small.toPath(), new byte[]{1});
        // Once the _s file exists on disk, getExamOrigImgPath returns it instead of the plain
        // name.
        assertEquals(small.getPath(), PathUtil.getExamOrigImgPath(7L));
        assertEquals("http://upload.school.test/exam/1-10000/7/7_s.png", PathUtil.getExamOrigImgUrl(7L));
    }

}
