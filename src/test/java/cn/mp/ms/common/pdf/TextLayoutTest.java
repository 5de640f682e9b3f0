/*
 * Builds small PDFs with PDFBox and checks two readers of page text against them. One reader turns
 * each drawn character into an element with its font, colour, position and glyph box. The other
 * groups characters into text rows per page, with coordinates measured from the top. Both tests
 * draw their input through the twoLines helpers into the JUnit temp folder, so the expected
 * numbers follow from the font metrics and offsets used there. Each read is also checked to leave
 * no handle open on the file.
 */
package cn.mp.ms.common.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.FileHandles;
import cn.mp.ms.common.util.PdfUtil;
import cn.mp.ms.common.util.PdfUtil2;

import com.pdftron.pdf.PDFDoc;
import com.tk.epub.bean.Document;
import com.tk.epub.bean.Element;
import com.tk.epub.bean.Page;
import com.tk.epub.bean.Text;
import com.tk.epub.bean.TextElement;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 30: text layout, from the characters drawn to the rows of a page.
 */
public class TextLayoutTest {

    /**
     * JUnit fills this before each test, so every generated PDF goes to a folder that is removed
     * after the test.
     */
    @TempDir
    File tmp;

    /**
     * Two 400 x 300 pages; page 2 shows "Hello World" at (50, 200) and "Second line" at (50, 150)
     * in red Helvetica 20, page 1 shows "One" in the same font.
     */
    private File twoLines() throws IOException {
        return twoLines(new PDRectangle(400, 300), PDType1Font.HELVETICA);
    }

    /**
     * The same pages with the given media box and font, the text at the same place from its lower
     * left.
     */
    private File twoLines(PDRectangle box, PDFont font) throws IOException {
        // The name carries the box's lower-left x and the font name, so a moved box or another
        // font gets its own file; a repeat call with the same arguments rewrites the same file.
        File file = new File(tmp, "lines" + box.getLowerLeftX() + font.getName() + ".pdf");
        try (PDDocument document = new PDDocument()) {
            // The outer order fixes page numbers: "One" becomes page 1 and the two lines become
            // page 2.
            String[][] pages = {{"One"}, {"Hello World", "Second line"}};
            for (String[] lines : pages) {
                PDPage page = new PDPage(box);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(Color.RED);
                    for (int i = 0; i < lines.length; i++) {
                        content.beginText();
                        content.setFont(font, 20);
                        // Each line sits 50 below the one before, at y 200 and then 150, measured
                        // from the box's lower left. A moved media box therefore moves the text
                        // with it.
                        content.newLineAtOffset(box.getLowerLeftX() + 50, box.getLowerLeftY() + 200 - 50 * i);
                        content.showText(lines[i]);
                        content.endText();
                    }
                }
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void processPdfCharacters() throws Exception {
        File pdf = twoLines();
        Document document = PdfUtil.ProcessPdf(pdf.getPath());
        // The file must not stay open once ProcessPdf has returned its Document.
        assertFalse(FileHandles.isOpen(pdf));
        assertEquals(2, document.getPages().size());
        Page page = document.getPage(2);
        assertEquals(400, page.getWidth(), 0.01);
        // "Hello World" and "Second line" have 11 characters each, spaces included, which makes 22
        // elements.
        assertEquals(22, page.getElements().size(), "one element a character");

        TextElement h = (TextElement) page.getElements().get(0);
        assertEquals("Helvetica", h.getFontName());
        assertEquals("Type1", h.getFontTypeName());
        assertEquals(20, h.getFontSize(), 0.01);
        assertEquals(Arrays.asList(255, 0, 0), Arrays.asList(h.getRed(), h.getGreen(), h.getBlue()));
        assertEquals("fill_text", h.getTextRenderingMode());
        assertEquals("2-1", h.getId());
        Text text = h.getTexts().get(0);
        assertEquals("H", text.getWords());
        // 72 is the character code of "H".
        assertEquals("72", text.getChars());
        assertEquals(50, text.getLeft(), 0.01);
        assertEquals(200, text.getTop(), 0.01);
        assertEquals(14.44, text.getWidth(), 0.01);
        // The glyph's box, from the top left of the crop box: the H stands on the baseline at
        // y 200 (100 from the top) and is about 14 high.
        assertTrue(text.getPathLeft() > 50 && text.getPathLeft() < 53, "left " + text.getPathLeft());
        // A baseline at y 200 on a page 300 high lies 100 from the top, so the glyph box's bottom
        // edge must land there.
        assertEquals(100, text.getPathTop() + text.getPathHeight(), 0.5);
        assertEquals(14, text.getPathHeight(), 0.8);

        Text e = ((TextElement) page.getElements().get(1)).getTexts().get(0);
        assertEquals("e", e.getWords());
        assertEquals(50 + 14.44, e.getLeft(), 0.01);
        // Element 5 is the space in "Hello World". Its Helvetica width of 278 per 1000 units gives
        // 278 / 1000 × 20 = 5.56.
        assertEquals(5.56, ((TextElement) page.getElements().get(5)).getFontSpaceWidth(), 0.01);
        Page courier = PdfUtil.ProcessPdf(twoLines(new PDRectangle(400, 300), PDType1Font.COURIER).getPath()).getPage(2);
        assertEquals(20, ((TextElement) courier.getElements().get(5)).getFontSpaceWidth(), 0.01, "fixed width: the font size");

        // As these calls show, start page 2 with count 0 yields page 2 only, a start of -5 with
        // count 1 yields one page, and a start of 3 on a two-page document throws.
        Document one = PdfUtil.ProcessPdf(pdf.getPath(), 2, 0);
        assertEquals(1, one.getPages().size());
        assertEquals(2, one.getPages().get(0).getNum());
        assertFalse(FileHandles.isOpen(pdf));
        PDFDoc doc = PdfUtil.getPdfDoc(pdf.getPath());
        assertEquals(2, PdfUtil.ProcessPdf(doc).getPages().size());
        assertEquals(1, PdfUtil.ProcessPdf(doc, -5, 1).getPages().size());
        assertThrows(IllegalArgumentException.class, () -> PdfUtil.ProcessPdf(doc, 3, 0));
        PdfUtil.closePdfDoc(doc);
    }

    @Test
    public void pdfTextRows() throws Exception {
        File pdf = twoLines();
        Map<Integer, List<Map>> text = PdfUtil2.getPdfText(pdf.getPath());
        assertFalse(FileHandles.isOpen(pdf));
        assertEquals(2, text.size());
        assertEquals("One", text.get(1).get(0).get("content"));
        List<Map> rows = text.get(2);
        assertEquals(2, rows.size());
        assertEquals("Hello World", rows.get(0).get("content"));
        assertEquals("Second line", rows.get(1).get("content"));
        // Row coordinates come out scaled, so a page 400 wide maps to 940 units; every expected
        // position below is multiplied by this rate.
        double rate = 940 / 400.0;
        Map first = rows.get(0);
        assertEquals(2, first.get("page"));
        // The first row's bottom edge should sit near its baseline, 100 from the top once scaled,
        // within 1.5 scaled units.
        assertEquals(100 * rate, (Double) first.get("top") + (Double) first.get("height"), 1.5 * rate);
        // The rows are 50 apart on the page, so the second row must begin more than 40 scaled
        // units below the first.
        assertTrue((Double) rows.get(1).get("top") > (Double) first.get("top") + 40 * rate);
        List<Map<String, Object>> chars = (List<Map<String, Object>>) first.get("texts");
        assertEquals(11, chars.size());
        assertEquals("H", chars.get(0).get("text"));
        assertEquals(51 * rate, (Double) chars.get(0).get("x"), 1.5 * rate);
        assertTrue((Double) chars.get(1).get("x") > (Double) chars.get(0).get("x") + 12 * rate);
        // The box starts at (50, 100) and the text is shifted by the same amount. An identical top
        // value shows that rows are measured from the box and not from the page origin.
        List<Map> moved = PdfUtil2.getPdfText(twoLines(new PDRectangle(50, 100, 400, 300), PDType1Font.HELVETICA).getPath()).get(2);
        assertEquals("Hello World", moved.get(0).get("content"));
        assertEquals(first.get("top"), moved.get(0).get("top"));
    }

}
