/*
 * Runs the file utilities end to end, each test in its own JUnit temporary folder. An Excel sheet
 * is built from ExcelList/ExcelBean, written to disk and read back through ExcelBo.readData, and
 * ExcelBo and ExcelList are also sent to mock HTTP responses. Pen points go through a binary write
 * and read, file names are mapped to content types and files are checked for the zip format, and a
 * JSON page list is turned into an OCR template XML that dom4j parses back. The only state outside
 * the temporary folders is the system temp "poifiles" folder, which the Excel test lists before
 * and after an export.
 */
package cn.mp.ms.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.model.bo.ExcelBo;
import cn.mp.ms.common.util.entity.InkPoint;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Jobs 15, 17, 18 and 19: Excel, pen data, file types and OCR template XML.
 */
public class FilesTest {

    @Test
    public void excelExportAndImport(@TempDir Path tmp) throws Exception {
        ExcelList excel = new ExcelList();
        ExcelBean bean = new ExcelBean();
        List<Object[]> rows = new ArrayList<>();
        // The first row is all strings and the second mixes a String with an Integer, so the
        // read-back check on the age shows a number comes back as the text "18".
        rows.add(new String[]{"姓名", "年龄"});
        rows.add(new Object[]{"张三", 18});
        // With a title row and these offsets, the checks below expect the title under key "1-2",
        // the header "姓名" under "2-2" and the age under "3-3": data rows sit below the title, and
        // the name column is keyed 2.
        bean.setTitle("学生").setData(rows).setCreateTitle(true).setTop(1).setLeft(2);
        bean.setDownData(Arrays.<String[]>asList(new String[]{"男", "女"}));
        // Drop-down range for the {"男","女"} list: rows 3 to 10 of column 2. The key names are kept
        // exactly as spelt here.
        Map<String, Integer> address = new HashMap<>();
        address.put("fristRow", 3);
        address.put("lastRow", 10);
        address.put("fristCol", 2);
        address.put("lastCol", 2);
        bean.setDownDataAddress(Arrays.asList(address));
        excel.add(bean);
        excel.addName("export");
        // The folder string ends in "/" and the name set by addName gives the file "export.xls"
        // that is read back below.
        excel.write(tmp.toString() + "/");

        Map<String, List<Map<String, Object>>> data = ExcelBo.readData(new File(tmp.toFile(), "export.xls"), false);
        List<Map<String, Object>> sheet = data.get("学生");
        assertEquals("学生", sheet.get(0).get("1-2"));
        assertEquals("姓名", sheet.get(1).get("2-2"));
        assertEquals("18", sheet.get(2).get("3-3"));
        // A missing file with the flag true gives an empty map rather than an exception.
        assertTrue(ExcelBo.readData(new File(tmp.toFile(), "missing.xls"), true).isEmpty());
        // A plain file is used as the output folder, so the write cannot create its file there;
        // write must surface this as an unchecked RuntimeException.
        File blocker = tmp.resolve("blocker").toFile();
        assertTrue(blocker.createNewFile());
        ExcelList unwritable = new ExcelList("x");
        unwritable.add(new ExcelBean().setData(rows));
        assertThrows(RuntimeException.class, () -> unwritable.write(blocker.getPath() + "/"));

        // The streaming export leaves none of its temporary files behind.
        File poiFiles = new File(System.getProperty("java.io.tmpdir"), "poifiles");
        // mkdirs makes sure the folder exists, because File.list returns null for a missing folder
        // and the snapshot below would then throw.
        poiFiles.mkdirs();
        // Names present before the export, compared after it; any file the export leaves behind,
        // or one added meanwhile by another process, makes the sets differ.
        Set<String> tempFiles = new HashSet<>(Arrays.asList(poiFiles.list()));

        ExcelBo bo = new ExcelBo("成绩", "xlsx");
        Sheet boSheet = bo.createSheet("scores");
        Row row = boSheet.createRow(0);
        bo.initialCellStyle();
        bo.setCellValue(row, 0, "score");
        // "95" is written as text, so the check below reads it with getStringCellValue.
        bo.setCellValue(boSheet.createRow(1), 0, "95");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0) Edge/18");
        MockHttpServletResponse response = new MockHttpServletResponse();
        bo.export(request, response);
        // For this Edge user agent the file name "成绩.xlsx" is sent percent-encoded as UTF-8 and
        // quoted.
        assertEquals("attachment; filename=\"%E6%88%90%E7%BB%A9.xlsx\"", response.getHeader("Content-Disposition"));
        // Parsing the body with WorkbookFactory proves the response holds a complete workbook, not
        // just some bytes.
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            assertEquals("95", workbook.getSheet("scores").getRow(1).getCell(0).getStringCellValue());
        }
        assertEquals(tempFiles, new HashSet<>(Arrays.asList(poiFiles.list())));

        ExcelList toResponse = new ExcelList("名单");
        toResponse.add(new ExcelBean().setData(rows));
        MockHttpServletRequest chrome = new MockHttpServletRequest();
        chrome.addHeader("User-Agent", "Chrome/90");
        MockHttpServletResponse excelResponse = new MockHttpServletResponse();
        toResponse.write(chrome, excelResponse);
        // For a Chrome user agent the header differs from the Edge form: the UTF-8 bytes of
        // "名单.xls" are re-read as ISO-8859-1, with no quotes and no space after the semicolon.
        assertEquals("attachment;filename=" + new String("名单.xls".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1),
                excelResponse.getHeader("Content-disposition"));
        assertTrue(excelResponse.getContentAsByteArray().length > 0);
    }

    @Test
    public void penPointsRoundTrip(@TempDir Path tmp) throws IOException {
        List<InkPoint> points = new ArrayList<>();
        // 1000 points: x runs 0..999, y runs 0..-999, p cycles 0..511 and t reaches 999000. All of
        // these fit the short casts and int arithmetic used here.
        for (int i = 0; i < 1000; i++) {
            InkPoint point = new InkPoint();
            point.x = (short) i;
            point.y = (short) -i;
            point.p = (short) (i % 512);
            point.t = i * 1000;
            points.add(point);
        }
        String file = tmp.resolve("pen.bin").toString();
        PenUtil.writePoints(points, file);
        // Appending with true adds one more point (a copy of point 0), so the file holds 1001
        // points.
        PenUtil.writePoints(points.subList(0, 1), file, true);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // Three stray bytes, fewer than one point needs, are added after the last point; the
            // expected size of 1001 shows getPoints ignores such a trailing fragment.
            out.write(new byte[]{1, 2, 3});
        }
        List<InkPoint> read = PenUtil.getPoints(file);
        assertEquals(1001, read.size());
        // Only the first 1000 are compared field by field; the appended copy of point 0 is covered
        // by the size check alone.
        for (int i = 0; i < 1000; i++) {
            assertEquals(points.get(i).x, read.get(i).x);
            assertEquals(points.get(i).y, read.get(i).y);
            assertEquals(points.get(i).p, read.get(i).p);
            assertEquals(points.get(i).t, read.get(i).t);
        }
        // A missing file raises FileNotFoundException instead of giving an empty list.
        assertThrows(FileNotFoundException.class, () -> PenUtil.getPoints(tmp.resolve("none.bin").toString()));
        // Writing an empty list is expected to throw NullPointerException.
        assertThrows(NullPointerException.class, () -> PenUtil.writePoints(new ArrayList<>(), file));
    }

    @Test
    public void fileTypes(@TempDir Path tmp) throws IOException {
        // The extension match ignores case ("PDF" gives pdf), and both String and File overloads
        // are covered.
        assertEquals("application/pdf", FileTypeUtil.getContentType("Book.PDF"));
        assertEquals("image/jpeg", FileTypeUtil.getContentType(new File("a.jpeg")));
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", FileTypeUtil.getContentType("a.xlsx"));
        // An extension the helper does not know falls back to application/octet-stream.
        assertEquals("application/octet-stream", FileTypeUtil.getContentType("a.unknown"));

        File zip = tmp.resolve("a.zip").toFile();
        // A genuine archive with one single-byte entry.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("x.txt"));
            out.write(1);
        }
        assertTrue(FileTypeUtil.isZipFile(zip.getPath()));
        File text = tmp.resolve("a.txt").toFile();
        Files.write(text.toPath(), "not a zip".getBytes());
        // A file with text content is not taken for a zip, and a missing path returns false rather
        // than throwing.
        assertFalse(FileTypeUtil.isZipFile(text));
        assertFalse(FileTypeUtil.isZipFile(tmp.resolve("none.zip").toString()));

        assertEquals("pdf", FileTypeUtil.getTypeByNum(0));
        assertEquals("img", FileTypeUtil.getTypeByNum(0x0716));
        assertEquals("imageszip", FileTypeUtil.getTypeByNum(0x1205));
        assertEquals("xclass", FileTypeUtil.getTypeByNum(0x1206));
        // Codes that are not mapped give an empty string, not null.
        assertEquals("", FileTypeUtil.getTypeByNum(9999));
    }

    @Test
    public void ocrTemplateXml(@TempDir Path tmp) throws Exception {
        // Two pages: the first has one area with a full answer box, the second has two areas that
        // give only a type.
        String json = "[{\"width\":800,\"height\":600,\"subjectAreas\":[{\"type\":1,\"answerX\":10,\"answerY\":20,\"answerW\":30,\"answerH\":40}]},"
                + "{\"width\":800,\"height\":600,\"subjectAreas\":[{\"type\":1},{\"type\":2}]}]";
        String file = tmp.resolve("ocr.xml").toString();
        // createXml returns the path it wrote to.
        assertEquals(file, XmlUtil.createXml(300, JSON.parseArray(json), file));
        org.dom4j.Document document = org.dom4j.DocumentHelper.parseText(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
        org.dom4j.Element root = document.getRootElement();
        // The DPI attribute comes from the first argument of createXml.
        assertEquals("300", root.attributeValue("DPI"));
        assertEquals("true", root.attributeValue("Joint"));
        // One Templet element is expected for each entry of the JSON array.
        assertEquals(2, root.elements("Templet").size());
        org.dom4j.Element area = root.element("Templet").element("SubjectAreas").element("SubjectArea");
        assertEquals("20", area.attributeValue("AnswerY"));
        // Answer-box values become attributes of SubjectArea, while the page size becomes child
        // element text.
        assertEquals("800", root.element("Templet").elementText("Width"));
        org.dom4j.Element second = root.elements("Templet").get(1);
        // SANum is the area count of the page (2 here). The second area has Index "1", so
        // numbering starts at 0 within each template.
        assertEquals("2", second.attributeValue("SANum"));
        assertEquals("1", second.element("SubjectAreas").elements("SubjectArea").get(1).attributeValue("Index"));
    }

}
