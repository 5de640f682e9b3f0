/*
 * Turns a stored exam stem into display HTML. handleStem picks the path. A JSON object flagged
 * "magicpie" is rendered with its sub-exams through magicPieExam, and a JSON object with an
 * audioUrl goes through handleAudioStem. Other JSON is returned unchanged, and non-JSON text is
 * parsed as an HTML fragment and normalised in handleStringStem. The rendering paths size option
 * blocks with optionClass from the longest option text, escape attribute values with escape, and
 * finish with convertUpload, which rebases upload image and media paths onto
 * PathUtil.UPLOAD_BASE_URL.
 */
package cn.mp.ms.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ExamUtil {
    public static void main(String... args) {
        // Blank input returns an empty string, so this prints an empty line.
        System.out.println(handleStem(""));
    }

    public static String handleStem(String stem) {
        if (StringUtils.isBlank(stem)) {
            return "";
        }

        // Only a brace-wrapped string is tried as JSON. If parsing or rendering throws, the trace
        // is printed and the raw stem is returned, without falling back to the HTML path.
        if (stem.startsWith("{") && stem.endsWith("}")) {
            JSONObject obj = null;
            try {
                obj = JSON.parseObject(stem);
                if ("magicpie".equals(obj.getString("flag"))) {
                    return handleMagicpieStem(obj);
                } else if (obj.getString("audioUrl") == null) {
                    // JSON that is neither flagged nor carries audioUrl is returned as is, with no
                    // upload path rewriting.
                    return stem;
                } else {
                    return handleAudioStem(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return stem;
            }
        } else {
            return handleStringStem(stem);
        }
    }

    /**
     * Renders the top exam with sequence -1, then each entry of the lower-case "subexams" array.
     * Two or more sub-exams get visible numbers 1, 2, …; a lone sub-exam gets 0, which marks it as
     * a sub-exam but shows no number.
     */
    private static String handleMagicpieStem(JSONObject obj) {
        StringBuilder sb = new StringBuilder();
        sb.append(magicPieExam(obj, -1));
        List<JSONObject> subExams = (List) obj.getJSONArray("subexams");
        if (subExams != null && subExams.size() > 0) {
            int len = subExams.size();
            for (int i = 0; i < len; i++) {
                JSONObject subExam = subExams.get(i);
                if (len > 1) {
                    sb.append(magicPieExam(subExam, i + 1)); // 需要序号
                } else {
                    sb.append(magicPieExam(subExam, 0)); // 不需要序号
                }
            }
        }
        return sb.toString();
    }

    /**
     * The sequence chooses the layout: -1 is the top exam (jl_exam wrapper plus tips), 0 is an
     * unnumbered sub-exam, and a positive value adds a jl_sequence label. Output order is options,
     * stem block with optional audio, then input option groups, all inside the div opened here and
     * closed at the end.
     */
    private static String magicPieExam(JSONObject obj, int sequence) {
        StringBuilder sb = new StringBuilder();
        String template = obj.getString("template");
        if (sequence > -1) {
            sb.append("<div class='jl_sub-exam'>");
        } else {
            sb.append("<div class='jl_exam'>");
            String tips = obj.getString("tips");
            if (StringUtils.isNotEmpty(tips))
                sb.append("<div class='jl_exam_tips'>").append(tips).append("</div>");
        }
        if (sequence > 0) {
            sb.append("<div class='jl_sequence'>" + sequence + "</div>");
        }
        // output options
        List<JSONObject> examOptions = (List) obj.getJSONArray("options");
        if (examOptions != null && examOptions.size() > 0) {
            StringBuilder opsb = new StringBuilder();
            int optionLength = 0;
            for (JSONObject option : examOptions) {
                String identifier = escape(option.getString("key"));
                String content = option.getString("content");
                if (content == null) content = "";
                opsb.append("<div class='jl_option' identifier='" + identifier + "'><span class='number'>" + identifier + ".</span><div class='jl_option_content'>" + content + "</div></div>");
                // Tags are stripped before measuring, so "<b>cat</b>" counts as 3. The longest
                // option decides the layout class for the whole block.
                int length = content.replaceAll("<[^>]+>", "").length();
                if (optionLength < length) optionLength = length;
            }
            sb.append("<div class='jl_options " + optionClass(optionLength) + "'>");
            sb.append(opsb);
            sb.append("</div>");
        }
        //output stem
        sb.append("<div class='jl_stem' data-type='" + escape(template) + "'>");
        String stem = obj.getString("stem");
        if (stem != null && !"".equals(stem)) {
            sb.append("<div class='jl_stem_content'>" + stem + "</div>");
        }
        JSONObject audio = obj.getJSONObject("audio");
        if (audio != null) {
            long fileId = audio.getLongValue("fileId");
            int times = audio.getIntValue("times");
            // getLongValue yields 0 for a missing fileId, so audio without a positive id is
            // skipped. A times value of 0 or a missing one drops the play-count label.
            if (fileId > 0) {
                sb.append("<div class='audio'>");
                sb.append("<audio controls='controls' preload='none' src='" + PathUtil.getAudioUrl(fileId) + "'></audio>");
                if (times > 0) sb.append("<span>播放" + times + "次</span>");
                sb.append("</div>");
            }
        }
        sb.append("</div>");
        //output inputs/blank stem
        List<JSONObject> inputs = (List) obj.getJSONArray("inputs");
        // Each input that has options becomes its own block. The "(n)" label uses the input's
        // position among all inputs, so if only inputs 1 and 3 have options, the labels read (1)
        // and (3).
        if (inputs != null && inputs.size() > 0) {
            List<StringBuilder> optionGroups = new ArrayList<>();
            int len = inputs.size();
            for (int i = 0; i < len; i++) {
                JSONObject inputObj = inputs.get(i);
                List<JSONObject> inputOptions = (List) inputObj.getJSONArray("options");
                if (inputOptions != null && inputOptions.size() > 0) {
                    StringBuilder opsb = new StringBuilder();
                    int optionLength = 0;
                    for (JSONObject option : inputOptions) {
                        String identifier = escape(option.getString("key"));
                        String content = option.getString("content");
                        if (content == null) content = "";
                        opsb.append("<div class='jl_option' identifier='" + identifier + "'><span class='number'>" + identifier + ".</span><div class='jl_option_content'>" + content + "</div></div>");
                        int length = content.replaceAll("<[^>]+>", "").length();
                        if (optionLength < length) optionLength = length;
                    }
                    StringBuilder option = new StringBuilder();
                    option.append("<div class='jl_options " + optionClass(optionLength) + "'>");
                    if (len > 1) {
                        option.append("<div class='sequence'>(" + (i + 1) + ")</div>");
                    }
                    option.append(opsb);
                    option.append("</div>");
                    optionGroups.add(option);
                }
            }
            if (optionGroups.size() > 0) {
                // The jl_option_groups wrapper appears only when at least two blocks were built.
                boolean grouped = optionGroups.size() > 1;
                if (grouped) {
                    sb.append("<div class='jl_option_groups'>");
                }
                for (StringBuilder optionSb : optionGroups) {
                    sb.append(optionSb);
                }
                if (grouped) {
                    sb.append("</div>");
                }
            }
        }
        sb.append("</div>");
        return convertUpload(sb.toString());
    }

    /**
     * Without a .jl_stem element, or with a blank data-type on the first one, the input is
     * returned with only upload rewriting. Otherwise options, groups and blanks are normalised in
     * the parsed body.
     */
    private static String handleStringStem(String stem) {
        Document doc = Jsoup.parseBodyFragment(stem);
        Element body = doc.body();
        List<Element> elements = body.select(".jl_stem");
        if (elements.isEmpty()) {
            return convertUpload(stem);
        }

        // 题型
        String examType = elements.get(0).attr("data-type");
        if (StringUtils.isBlank(examType)) {
            return convertUpload(stem);
        }

        // 选项
        int optionLength = 0;
        for (Element option : body.select("div.jl_option")) {
            // Each jl_option needs at least one child element for child(0). A leading p whose
            // style mentions text-indent loses its whole style attribute, not only that property.
            Element p = option.child(0);
            if (p.nodeName().equalsIgnoreCase("p")) {
                String style = p.attr("style");
                if (style.indexOf("text-indent") > -1) {
                    p.removeAttr("style");
                }
            }
            // Length is measured from the option's text before any number span is added. Options
            // that already contain span.number are left unnumbered by this loop, though they still
            // count toward the length.
            int length = option.text().length();
            if (optionLength < length) optionLength = length;
            if (!option.select("span.number").isEmpty()) {
                continue;
            }
            String identifier = option.attr("identifier");
            option.prepend("<span class='number'>" + escape(identifier) + ".</span>");
        }
        Elements options = body.select(".jl_options");
        if (!options.isEmpty()) {
            // One class, taken from the longest option anywhere in the body, is added to every
            // .jl_options block. The JSON paths size each block separately instead.
            options.addClass(optionClass(optionLength));
        }

        // 序号
        int index = 0;
        // Blocks inside jl_option_groups get a "(n)" span only when there are at least two and the
        // block has no .sequence yet. index advances only for blocks that get a label. Blocks
        // classed jl_row2_col2 also receive jl_tiankong-adjust.
        options = body.select(".jl_option_groups .jl_options");
        for (Element option : options) {
            if (option.select(".sequence").isEmpty() && options.size() > 1) {
                option.prepend("<span class='sequence'>(" + (++index) + ")</span>");
            }
            if (option.hasClass("jl_row2_col2")) {
                option.addClass("jl_tiankong-adjust");
            }
        }

        index = 0;
        // Every blank span of the three classes has its text replaced in document order, so the
        // third blank reads "(3)".
        for (Element element : body.select("span.jl_exam_cihuitiankong,span.jl_exam_wanxingtiankong,span.jl_exam_tiankong")) {
            element.text("(" + (++index) + ")");
        }

        String bodyHtml = convertUpload(body.html());

        // The wrapper class is built from data-type. The regex drops whitespace before each
        // jl_option div, so "\n  <div class='jl_option'" becomes "<div class='jl_option'".
        return "<div class='jl_exam_" + escape(examType) + "'>" +
                bodyHtml.replaceAll("\\s+(<div class=['\"]jl_option['\"])", "$1") +
                "</div>";
    }

    // Renders a JSON stem with audio/video, images and optional sub exams
    private static String handleAudioStem(JSONObject obj) {
        String audioUrl = obj.getString("audioUrl");
        String videoUrl = obj.getString("videoUrl");
        List<JSONObject> images = (List) obj.getJSONArray("images");
        String examType = obj.getString("examType");
        // A missing or blank "stem" falls back to "text". If both are absent, the stem is empty.
        String stem = MapUtils.getString(obj, "stem", "");
        if (StringUtils.isBlank(stem)) {
            stem = MapUtils.getString(obj, "text", "");
        }

        // "subExamList" is read only when "subExams" is absent. An empty "subExams" array does not
        // trigger the fallback.
        List<JSONObject> subExams = (List) obj.getJSONArray("subExams");
        if (subExams == null) {
            subExams = (List) obj.getJSONArray("subExamList");
        }

        StringBuilder sb = new StringBuilder();
        // A missing examType passes through String.valueOf in escape, so the class becomes
        // jl_exam_null.
        sb.append("<div class='jl_exam_" + escape(examType) + "'>");
        sb.append("<div class='jl_stem' data-type='" + escape(examType) + "'>");
        sb.append(stem);
        if (StringUtils.isNotEmpty(audioUrl)) {
            sb.append("<div><audio controls='controls' preload='none' style='width: 400px;' src='" + escape(audioUrl) + "'></audio></div>");
        }
        if (StringUtils.isNotEmpty(videoUrl)) {
            sb.append("<div><video controls='controls' preload='none' style='width: 400px;' src='" + escape(videoUrl) + "'></video></div>");
        }
        sb.append(image(images));
        sb.append("</div>");

        // seq advances only when there are two or more sub-exams, so a single sub-exam carries no
        // number.
        int seq = 0;
        if (subExams != null) {
            for (JSONObject subObj : subExams) {
                audioUrl = subObj.getString("audioUrl");
                videoUrl = subObj.getString("videoUrl");
                images = (List) subObj.getJSONArray("images");
                examType = subObj.getString("examType");
                stem = MapUtils.getString(subObj, "stem", "");
                if (StringUtils.isBlank(stem)) {
                    stem = MapUtils.getString(subObj, "text", "");
                }

                sb.append("<div class='jl_sub-exam'>");
                if (subExams.size() > 1) {
                    sb.append("<div class='jl_sequence'>" + (++seq) + "</div>");
                }
                sb.append("<div class='jl_stem' data-type='" + escape(examType) + "'>");
                sb.append(stem);
                if (StringUtils.isNotEmpty(audioUrl)) {
                    sb.append("<div><audio controls='controls' preload='none' style='width: 400px;' src='" + escape(audioUrl) + "'></audio></div>");
                }
                if (StringUtils.isNotEmpty(videoUrl)) {
                    sb.append("<div><video controls='controls' preload='none' style='width: 400px;' src='" + escape(videoUrl) + "'></video></div>");
                }
                sb.append(image(images));
                sb.append("</div>");
                StringBuilder opsb = new StringBuilder();

                // Options here use "identifier" instead of "key", and the content sits directly in
                // the jl_option div without a jl_option_content wrapper.
                List<JSONObject> options = (List) subObj.getJSONArray("options");
                if (options != null) {
                    int optionLength = 0;
                    for (JSONObject option : options) {
                        String identifier = escape(option.getString("identifier"));
                        String content = option.getString("content");
                        if (content == null) content = "";
                        opsb.append("<div class='jl_option' identifier='" + identifier + "'><span class='number'>" + identifier + ".</span>" + content + "</div>");
                        int length = content.replaceAll("<[^>]+>", "").length();
                        if (optionLength < length) optionLength = length;
                    }

                    sb.append("<div class='jl_options " + optionClass(optionLength) + "'>");
                    sb.append(opsb);
                    sb.append("</div>");
                }
                sb.append("</div>");
            }
        }
        sb.append("</div>");
        return convertUpload(sb.toString());
    }

    /**
     * Returns an empty string for a null or empty list. Otherwise it emits one jl_image block per
     * entry. A missing title or showTime is printed as the text "null".
     */
    private static String image(List<JSONObject> images) {
        StringBuilder sb = new StringBuilder();
        if (CollectionUtils.isNotEmpty(images)) {
            sb.append("<div>");
            for (JSONObject jo : images) {
                sb.append("<div class=\"jl_image\">");
                sb.append("    <div><img src=\"" + escape(jo.get("imageUrl")) + "\" class=\"filePath\" /></div>");
                sb.append("    <div class=\"jl_inputs\">");
                sb.append("        <span>图片标题:" + escape(jo.getString("title")) + "</span>");
                sb.append("        <span>显示时长:" + jo.getInteger("showTime") + "</span>");
                sb.append("    </div>");
                sb.append("</div>");
            }
            sb.append("</div>");
        }
        return sb.toString();

    }

    /**
     * String.valueOf turns null into "null" before escapeHtml runs. The added &#39; replacement
     * keeps values intact inside the single-quoted attributes used throughout.
     */
    private static String escape(Object value) {
        return StringEscapeUtils.escapeHtml(String.valueOf(value)).replace("'", "&#39;");
    }

    /**
     * Lengths 0–19 give jl_row1_col4, 20–39 give jl_row2_col2, and 40 or more give jl_row4_col1.
     * For example, 19 maps to jl_row1_col4 and 40 to jl_row4_col1.
     */
    private static String optionClass(int optionLength) {
        return optionLength < 20 ? "jl_row1_col4" : optionLength < 40 ? "jl_row2_col2" : "jl_row4_col1";
    }

    /**
     * When the base URL is null, the string is returned unchanged. Otherwise only src attributes
     * are rewritten, keeping the quote, so src="/upload/a.png" with base B becomes src="B/a.png",
     * and src='upload/x' is rebased the same way.
     */
    private static String convertUpload(String str) {
        if (PathUtil.UPLOAD_BASE_URL != null) {
            str = str.replaceAll("(src=[\"'])/?upload", "$1" + PathUtil.UPLOAD_BASE_URL);

        }
        return str;
    }
}
