/*
 * Turns a JSON array of page templates into an XML file with one Document root and one Templet per
 * array item, each holding its width, height and SubjectArea boxes. Most attributes are fixed. The
 * input supplies the DPI, each template's size and each area's type and answer box, and the
 * template count decides Joint. The DOM is built in memory first and then written, indented and in
 * UTF-8, to filePath, which is returned.
 */
package cn.mp.ms.common.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * xml相关工具类
 */
public final class XmlUtil {
    /**
     * 将json格式数据生成xml文件
     * @param dpi ocr扫描分辨率
     * @param array json格式数据
     * @param filePath 保存文件路径
     * @return 文件路径
     * @throws Exception 异常
     */
    public static String createXml(Integer dpi, JSONArray array, String filePath) throws Exception {
        // Default factory settings; the builder only supplies an empty Document to fill.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.newDocument();
        Element root = document.createElement("Document");
        // document全局属性start
        root.setAttribute("DPI", String.valueOf(dpi));
        // true:裁切生成subImage
        // false:不裁切
        root.setAttribute("Cut", "true");
        // true, 裁切结果栏位修正Position
        root.setAttribute("Modify", "false");
        // true  接续上张图片(精确度Low)
        // false 不Joint
        root.setAttribute("Joint", array.size() > 1 ? "true" : "false");
        // 0:原线条
        // 1:second图像处理
        // 2:Remove图像处理
        root.setAttribute("LineType", "1");
        // 0:原二值化图像
        // 1:原灰阶图
        // 2:比对后的二值化图
        // 3:比对后的二值化图(去除背景)
        // 4:彩色图片(内部不存在SubImage标签)
        root.setAttribute("NoiseType", "3");
        // document全局属性end
        document.appendChild(root);
        // Each array item must be an object holding a subjectAreas array; fastjson returns null
        // for a missing array, and list.size() then throws NullPointerException.
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            Element templet = document.createElement("Templet");
            JSONArray list = object.getJSONArray("subjectAreas");
            // 模板属性start
            // 模板名称
            templet.setAttribute("Name", "");
            // 模板编号
            templet.setAttribute("ID", "");
            // Line Threshold
            templet.setAttribute("LBNum", "0");
            // Char Threshold
            templet.setAttribute("CANum", "0");
            // 切割区域数量
            templet.setAttribute("SANum", list.size() + "");
            // 模板属性end
            Element width = document.createElement("Width");
            // Width and height become child elements holding text, not attributes; getString turns
            // a number such as 1200 into "1200".
            width.appendChild(document.createTextNode(object.getString("width")));
            templet.appendChild(width);
            Element height = document.createElement("Height");
            height.appendChild(document.createTextNode(object.getString("height")));
            templet.appendChild(height);
            Element subjectAreas = document.createElement("SubjectAreas");
            for (int j = 0; j < list.size(); j++) {
                JSONObject subject = list.getJSONObject(j);
                Element subjectArea = document.createElement("SubjectArea");
                // arrea属性start
                // 区域名称
                subjectArea.setAttribute("Name", "");
                // 栏位序号
                subjectArea.setAttribute("Index", j + "");
                // Area values are copied as strings from the lower camel case JSON keys type,
                // answerX, answerY, answerW and answerH into capitalized attributes.
                subjectArea.setAttribute("Type", subject.getString("type"));
                subjectArea.setAttribute("AnswerX", subject.getString("answerX"));
                subjectArea.setAttribute("AnswerY", subject.getString("answerY"));
                subjectArea.setAttribute("AnswerW", subject.getString("answerW"));
                subjectArea.setAttribute("AnswerH", subject.getString("answerH"));
                // arrea属性end
                subjectAreas.appendChild(subjectArea);
            }
            // SubjectAreas is appended even when empty, so a template with no areas still carries
            // it, with SANum "0".
            templet.appendChild(subjectAreas);
            root.appendChild(templet);
        }
        // A transformer with no stylesheet copies the DOM unchanged to the output.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource source = new DOMSource(document);
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        // Line breaks are added between elements; the exact indentation is left to the transformer
        // implementation.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // FileOutputStream truncates any existing file at filePath.
        // The writer encodes UTF-8, the encoding the declaration names, and is closed on failure too.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));
        StreamResult result = new StreamResult(writer);
        try {
            transformer.transform(source, result);
        } finally {
            writer.close();
        }
        // Returns the same path it was given.
        return filePath;
    }
}
