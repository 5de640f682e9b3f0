/*
 * Feeds exam stems to ExamUtil.handleStem and checks the display HTML it returns. Stems come in
 * three forms: JSON with a magicpie flag, JSON with audio and sub-exams, and HTML already marked
 * up with jl_ classes. Relative upload paths in all three must come back as absolute URLs on the
 * upload host. Input that is blank, unflagged or not valid JSON must pass through as the
 * assertions show.
 */
package cn.mp.ms.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.TestContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 13: exam stems rendered to display HTML.
 */
public class ExamUtilTest {

    @BeforeAll
    public static void settings() throws Exception {
        // The context is started and closed at once, before any test. The absolute upload URLs
        // expected below depend on settings present after this start.
        TestContext.start().close();
    }

    @Test
    public void magicpieStem() {
        String stem = "{\"flag\":\"magicpie\",\"template\":\"choice\",\"tips\":\"Read\",\"stem\":\"<img src='/upload/a.png'/>Pick\","
                + "\"options\":[{\"key\":\"A\",\"content\":\"cat\"},{\"key\":\"B\",\"content\":\"dog\"}],"
                + "\"audio\":{\"fileId\":12345,\"times\":2},"
                + "\"subexams\":[{\"stem\":\"s1\"},{\"stem\":\"s2\"}]}";
        String html = ExamUtil.handleStem(stem);
        assertTrue(html.startsWith("<div class='jl_exam'><div class='jl_exam_tips'>Read</div>"), html);
        assertTrue(html.contains("<div class='jl_options jl_row1_col4'><div class='jl_option' identifier='A'><span class='number'>A.</span>"), html);
        assertTrue(html.contains("src='http://upload.school.test/a.png'"), html);
        // The audio fileId 12345 becomes a file path under the range 10001-20000, in a folder
        // named by the id.
        assertTrue(html.contains("src='http://upload.school.test/file/10001-20000/12345/12345.mp3'"), html);
        // The "times" value of 2 appears in the play-count text, and the two subexams give the
        // sequence number 2.
        assertTrue(html.contains("<span>播放2次</span>"), html);
        assertTrue(html.contains("<div class='jl_sequence'>2</div>"), html);
    }

    @Test
    public void audioStemSubExamsUseTheirOwnMedia() {
        String stem = "{\"audioUrl\":\"/upload/main.mp3\",\"videoUrl\":\"main.mp4\",\"examType\":\"listen\",\"stem\":\"Main\","
                + "\"images\":[{\"imageUrl\":\"main.png\",\"title\":\"t\",\"showTime\":3}],"
                + "\"subExamList\":[{\"examType\":\"choice\",\"text\":\"Sub text\",\"videoUrl\":\"sub.mp4\","
                + "\"options\":[{\"identifier\":\"A\",\"content\":\"yes\"},{\"identifier\":\"B\"}]}]}";
        String html = ExamUtil.handleStem(stem);
        assertTrue(html.startsWith("<div class='jl_exam_listen'><div class='jl_stem' data-type='listen'>Main"), html);
        assertTrue(html.contains("src='http://upload.school.test/main.mp3'"), html);
        String sub = html.substring(html.indexOf("<div class='jl_sub-exam'>"));
        assertTrue(sub.contains("Sub text"), sub);
        assertTrue(sub.contains("src='sub.mp4'"), sub);
        // A sub-exam uses only its own video; the main stem's video and images must not leak into
        // it.
        assertFalse(sub.contains("main.mp4") || sub.contains("main.png"), sub);
        assertTrue(sub.contains("<span class='number'>A.</span>yes"), sub);
        // An option without content still renders its letter, with nothing after it.
        assertTrue(sub.contains("<span class='number'>B.</span></div>"), sub);
        // JSON without a flag or audio passes through; broken JSON comes back unchanged.
        assertEquals("{\"a\":1}", ExamUtil.handleStem("{\"a\":1}"));
        assertEquals("{broken}", ExamUtil.handleStem("{broken}"));
        // A blank stem returns an empty string.
        assertEquals("", ExamUtil.handleStem("  "));
    }

    @Test
    public void htmlStem() {
        String stem = "<div class='jl_stem' data-type='tiankong'>Fill <span class='jl_exam_tiankong'>x</span>"
                + "<span class='jl_exam_tiankong'>y</span></div>"
                + "<div class='jl_option_groups'><div class='jl_options'><div class='jl_option' identifier='A'><p style='text-indent:2em'>one</p></div></div>"
                + "<div class='jl_options'><div class='jl_option' identifier='B'><p>two</p></div></div></div>";
        String html = ExamUtil.handleStem(stem);
        assertTrue(html.startsWith("<div class='jl_exam_tiankong'>"), html);
        // The blanks in the stem are numbered in order as (1) and (2).
        assertTrue(html.contains(">(1)</span>") && html.contains(">(2)</span>"), html);
        // Each option gets a letter span, and the inline text-indent style is removed.
        assertTrue(html.contains("<span class=\"number\">A.</span>") && !html.contains("text-indent"), html);
        assertTrue(html.contains("<span class=\"sequence\">(2)</span>"), html);
        // Plain HTML keeps its markup, and only the relative upload path in the image source is
        // rewritten.
        assertEquals("<p>plain <img src=\"http://upload.school.test/b.png\"></p>", ExamUtil.handleStem("<p>plain <img src=\"/upload/b.png\"></p>"));
    }

}
