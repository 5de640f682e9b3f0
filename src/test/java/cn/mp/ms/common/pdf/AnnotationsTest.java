/*
 * Checks PdfUtil's annotation conversions between open PDFDoc objects, FDF and XFDF, with
 * AnnotatedPdf as the source and PdfFiles for plain targets. Results are checked two ways: XFDF
 * text is parsed with dom4j and reduced by names() to element@page lists, and saved PDFs are
 * reread with PDFBox through AnnotatedPdf.annots. Every PDFDoc opened with getPdfDoc is closed
 * with closePdfDoc before its test ends.
 */
package cn.mp.ms.common.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.FileHandles;
import cn.mp.ms.common.util.PdfUtil;

import com.pdftron.fdf.FDFDoc;
import com.pdftron.pdf.PDFDoc;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 29: annotations as FDF and XFDF, into and out of PDFs.
 */
public class AnnotationsTest {

    /**
     * JUnit injects a fresh directory for each test method, so tests can reuse names such as a.pdf
     * without clashing.
     */
    @TempDir
    File tmp;

    /**
     * Returns the child elements of the root's annots element, in document order. dom4j's
     * element() gives null when there is no annots element, and the call on it then fails.
     */
    private static List<Element> xfdfAnnots(String xfdf) throws Exception {
        return DocumentHelper.parseText(xfdf).getRootElement().element("annots").elements();
    }

    /**
     * XFDF page attributes are 0-based. A square on the first page and two annotations on the
     * second therefore give square@0,freetext@1,ink@1.
     */
    private static String names(List<Element> annots) {
        StringBuilder sb = new StringBuilder();
        for (Element annot : annots) {
            sb.append(sb.length() > 0 ? "," : "").append(annot.getName()).append('@').append(annot.attributeValue("page"));
        }
        return sb.toString();
    }

    @Test
    public void pdfToFdfAndXfdf() throws Exception {
        PDFDoc doc = PdfUtil.getPdfDoc(AnnotatedPdf.write(new File(tmp, "a.pdf")).getPath());
        assertEquals("square@0,freetext@1,ink@1", names(xfdfAnnots(PdfUtil.pdfToXfdf(doc))));
        // Exporting only page 2 keeps its own index, 1.
        assertEquals("freetext@1,ink@1", names(xfdfAnnots(PdfUtil.pdfToXfdf(doc, 2))));
        // The third argument moves the export to another page: page 2 written as page 5 appears as
        // 4.
        assertEquals("freetext@4,ink@4", names(xfdfAnnots(PdfUtil.pdfToXfdf(doc, 2, 5))));
        // The page-1 FDF's Annots array holds only the square.
        assertEquals(1, (int) PdfUtil.pdfToFdf(doc, 1).getFDF().findObj("Annots").size());

        File xfdfFile = new File(tmp, "page1.xfdf");
        // Page 1 written as page 3 gives square@2. C [1 0 0] becomes the colour #FF0000.
        PdfUtil.pdfToXfdf(doc, 1, 3, xfdfFile.getPath());
        List<Element> square = xfdfAnnots(new String(Files.readAllBytes(xfdfFile.toPath()), StandardCharsets.UTF_8));
        assertEquals("square@2", names(square));
        assertEquals("#FF0000", square.get(0).attributeValue("color"));
        assertEquals("box", square.get(0).elementText("contents"));
        PdfUtil.pdfToXfdf(doc, new File(tmp, "all.xfdf").getPath());
        assertTrue(new File(tmp, "all.xfdf").length() > 0);

        // The document has two pages, so page 3 is out of range. A target page of 0 is rejected as
        // an argument.
        assertThrows(IndexOutOfBoundsException.class, () -> PdfUtil.pdfToFdf(doc, 3));
        assertThrows(IllegalArgumentException.class, () -> PdfUtil.pdfToFdf(doc, 1, 0));
        PdfUtil.closePdfDoc(doc);
    }

    @Test
    public void mergeAndUpdate() throws Exception {
        File annotated = AnnotatedPdf.write(new File(tmp, "a.pdf"));
        PDFDoc source = PdfUtil.getPdfDoc(annotated.getPath());
        String xfdf = PdfUtil.pdfToXfdf(source);
        FDFDoc page2 = PdfUtil.pdfToFdf(source, 2);

        File plain = PdfFiles.pages(new File(tmp, "plain.pdf"), "Q1", "Q2", "Q3");
        PDFDoc doc = PdfUtil.getPdfDoc(plain.getPath());
        // Merging the whole-document XFDF puts the square on page 1 and the free text and ink on
        // page 2.
        PdfUtil.pdfMergeXfdf(doc, xfdf);
        // Page 3 first receives page 2's FDF, then page 1's XFDF, which appends the square after
        // them. That gives the order expected at the end.
        PdfUtil.pdfMergeFdf(doc, page2, 3);
        PdfUtil.pdfMergeXfdf(doc, PdfUtil.pdfToXfdf(source, 1), 3);
        // The page-2 check below shows that updating with the same annotations leaves one copy of
        // each rather than adding a second.
        PdfUtil.pdfUpdateFdf(doc, PdfUtil.pdfToFdf(source, 2));
        // Page 4 is out of range in the three-page target. An empty XFDF string is expected to
        // raise a NullPointerException.
        assertThrows(IndexOutOfBoundsException.class, () -> PdfUtil.pdfMergeFdf(doc, PdfUtil.pdfToFdf(source, 1), 4));
        assertThrows(NullPointerException.class, () -> PdfUtil.pdfMergeXfdf(doc, ""));
        File merged = new File(tmp, "merged.pdf");
        PdfUtil.savePdfDocRemoveUnused(doc, merged.getPath());
        // Page 1 is exported from the edited document and merged into a fresh copy of the plain
        // file. Equal rect attributes show that a rectangle survives the round trip unchanged.
        String once = PdfUtil.pdfToXfdf(doc, 1);
        PDFDoc again = PdfUtil.getPdfDoc(plain.getPath());
        PdfUtil.pdfMergeXfdf(again, once);
        assertEquals(xfdfAnnots(once).get(0).attributeValue("rect"), xfdfAnnots(PdfUtil.pdfToXfdf(again, 1)).get(0).attributeValue("rect"));
        PdfUtil.closePdfDoc(again);
        PdfUtil.closePdfDoc(doc);

        // Reading merged.pdf with PDFBox confirms that the NM names written by AnnotatedPdf are
        // kept through the merges.
        assertEquals("Square/sq-1", AnnotatedPdf.annots(merged, 1));
        assertEquals("FreeText/ft-1,Ink/ink-1", AnnotatedPdf.annots(merged, 2));
        assertEquals("FreeText/ft-1,Ink/ink-1,Square/sq-1", AnnotatedPdf.annots(merged, 3));
        PdfUtil.closePdfDoc(source);
    }

    @Test
    public void fdfAndXfdfRoundTrips() throws Exception {
        PDFDoc doc = PdfUtil.getPdfDoc(AnnotatedPdf.write(new File(tmp, "a.pdf")).getPath());
        File fdfFile = new File(tmp, "a.fdf");
        // XFDF goes to an FDF file and back to XFDF, and the three annotations keep their pages.
        PdfUtil.xfdfToFdf(PdfUtil.pdfToXfdf(doc), fdfFile.getPath());
        String fromFile = PdfUtil.fdfToXfdf(fdfFile.getPath());
        assertEquals("square@0,freetext@1,ink@1", names(xfdfAnnots(fromFile)));
        FDFDoc fdf = PdfUtil.xfdfToFdf(fromFile);
        // Once the text has passed through FDF, converting it to FDF and back reproduces it
        // exactly.
        assertEquals(fromFile, PdfUtil.fdfToXfdf(fdf));
        File xfdfFile = new File(tmp, "b.xfdf");
        PdfUtil.fdfToXfdf(fdf, xfdfFile.getPath());
        List<Element> annots = xfdfAnnots(new String(Files.readAllBytes(xfdfFile.toPath()), StandardCharsets.UTF_8));
        // Document order is kept, so index 2 is the ink and index 1 the free text.
        assertEquals("10,10;50,80;100,100", annots.get(2).element("inklist").elementText("gesture"));
        assertEquals("/Helv 14 Tf 0 0.5 1 rg", annots.get(1).elementText("defaultappearance"));
        assertThrows(NullPointerException.class, () -> PdfUtil.xfdfToFdf(""));
        PdfUtil.closePdfDoc(doc);
    }

    @Test
    public void annotationSummary() throws Exception {
        PDFDoc doc = PdfUtil.getPdfDoc(AnnotatedPdf.write(new File(tmp, "a.pdf")).getPath());
        File squareFdf = new File(tmp, "square.fdf");
        // The page-1 FDF holds only the square, and its summary is a map of 21 entries.
        PdfUtil.pdfToFdf(doc, 1).save(squareFdf.getPath());
        Map<String, Object> square = PdfUtil.fdfToXfdfData(squareFdf.getPath());
        assertEquals(21, square.size());
        assertEquals("sq-1", square.get("annotUuid"));
        assertEquals("Rectangle", square.get("subject"));
        // Rect 20.4, 30.6, 80.2, 70.1 becomes 20, 30, 81, 71: the lower corner is floored and the
        // upper one ceiled. The expected values are Integers, so the map must hold Integer, not
        // Long.
        assertEquals(Arrays.asList(20, 30, 81, 71), Arrays.asList(square.get("x1"), square.get("y1"), square.get("x2"), square.get("y2")));
        assertEquals(1, square.get("pageNumber"));
        // Square maps to the type Rectangle and the element square. Colours are hex without '#',
        // and without a DA the text colour and font size are empty strings.
        assertEquals("Rectangle", square.get("annotType"));
        assertEquals("square", square.get("elementName"));
        assertEquals("FF0000", square.get("strokeColor"));
        assertEquals("0000FF", square.get("fillColor"));
        assertEquals("", square.get("textColor"));
        // These compare boxed Floats: 3 comes from BS W and 0.5 from CA.
        assertEquals(3f, square.get("strokeThickness"));
        assertEquals(0.5f, square.get("opacity"));
        assertEquals("", square.get("textFontSize"));
        assertEquals("box", square.get("annotContents"));
        // This equality holds only because created() cleared the milliseconds.
        assertEquals(AnnotatedPdf.CREATED.getTime(), square.get("annotDatetime"));
        assertTrue(((String) square.get("annotData")).contains("<square"));

        File textFdf = new File(tmp, "text.fdf");
        // Page 2 exported as page 7 gives pageNumber 7. The summary counts pages from 1, unlike
        // XFDF's page attribute.
        PdfUtil.pdfToFdf(doc, 2, 7).save(textFdf.getPath());
        Map<String, Object> text = PdfUtil.fdfToXfdfData(textFdf.getPath());
        assertEquals("FreeText", text.get("annotType"));
        assertEquals("freetext", text.get("elementName"));
        assertEquals(7, text.get("pageNumber"));
        // rg 0 0.5 1 gives 00, 7F (0.5 x 255 rounded down), FF. The font size is kept as the
        // string 14.0.
        assertEquals("007FFF", text.get("textColor"));
        assertEquals("14.0", text.get("textFontSize"));
        assertEquals("Well done", text.get("annotContents"));
        // The free text has no BS dictionary, and its thickness comes out as 1.
        assertEquals(1f, text.get("strokeThickness"));
        // The free text carries no CreationDate. The test only requires a datetime later than the
        // square's.
        assertTrue(((Date) text.get("annotDatetime")).getTime() > AnnotatedPdf.CREATED.getTimeInMillis());

        // An FDF without annotations has no Annots array: its summary keeps the defaults, and
        // moving it to a page moves nothing.
        File emptyFdf = new File(tmp, "empty.fdf");
        try (FDFDocument empty = new FDFDocument()) {
            empty.save(emptyFdf);
        }
        Map<String, Object> none = PdfUtil.fdfToXfdfData(emptyFdf.getPath());
        assertEquals(0, none.get("pageNumber"));
        assertEquals("Unknown", none.get("annotType"));
        File plain = PdfFiles.pages(new File(tmp, "plain.pdf"), "P1", "P2");
        // The two-argument form edits plain.pdf in place. The page's own label still reads P2
        // afterwards.
        PdfUtil.pdfMergeFdfs(Collections.singletonMap(2, emptyFdf.getPath()), plain.getPath());
        assertEquals("P2", PdfFiles.firstLine(plain, 2));
        PdfUtil.closePdfDoc(doc);
    }

    @Test
    public void flatten() throws Exception {
        File annotated = AnnotatedPdf.write(new File(tmp, "a.pdf"));
        PDFDoc doc = PdfUtil.getPdfDoc(annotated.getPath());
        // Flattening draws the annotations into page content. The linearized save writes the
        // result to a new file.
        PdfUtil.flattenPdfDoc(doc);
        File flat = new File(tmp, "flat.pdf");
        PdfUtil.savePdfDocLinearized(doc, flat.getPath());
        PdfUtil.closePdfDoc(doc);
        // Neither page keeps an Annots entry.
        assertEquals("", AnnotatedPdf.annots(flat, 1));
        assertEquals("", AnnotatedPdf.annots(flat, 2));
        try (PDDocument document = PDDocument.load(flat)) {
            // PDFBox's renderImage renders at scale 1, so pixels equal points on the 200 x 300
            // page. Pixel x 21 lies inside the 3-point border starting at 20.4, and height - 50
            // maps to y 50, between the square's 30.6 and 70.1.
            BufferedImage page = new PDFRenderer(document).renderImage(0);
            int border = page.getRGB(21, page.getHeight() - 50);
            // Red at the square's opacity of 0.5.
            assertEquals(0xFF7F7F, border & 0xFFFFFF, "the square's red border is page content now");
        }
    }

    @Test
    public void filesOfAnnotatedPages() throws Exception {
        // The page-level methods are instance methods, while the file-level ones are static.
        PdfUtil pdfUtil = new PdfUtil();
        File template = PdfFiles.pages(new File(tmp, "template.pdf"), "T1", "T2", "T3");
        PDFDoc templateDoc = PdfUtil.getPdfDoc(template.getPath());
        // Tags the pages m1, m2 and m3 so that pdfDeletePages can later find them by LastModified.
        // The incremental save writes back over the template.
        for (int i = 1; i <= 3; i++) {
            pdfUtil.setPageLastModified(templateDoc, i, "m" + i);
        }
        PdfUtil.savePdfDocIncremental(templateDoc, template.getPath());
        PdfUtil.closePdfDoc(templateDoc);
        PDFDoc annotatedDoc = PdfUtil.getPdfDoc(AnnotatedPdf.write(new File(tmp, "a.pdf")).getPath());
        File squareFdf = new File(tmp, "square.fdf");
        PdfUtil.pdfToFdf(annotatedDoc, 1).save(squareFdf.getPath());
        File page2Fdf = new File(tmp, "page2.fdf");
        PdfUtil.pdfToFdf(annotatedDoc, 2).save(page2Fdf.getPath());
        // This export of page 2 is written as page 1.
        String page2Xfdf = PdfUtil.pdfToXfdf(annotatedDoc, 2, 1);
        PdfUtil.closePdfDoc(annotatedDoc);

        // pdfMergeFdfs: onto the pages the keys name, into a new file; again in place, replacing.
        File target = new File(tmp, "target.pdf");
        // Keys are 1-based target pages, and values are FDF paths.
        Map<Integer, String> fdfs = new HashMap<>();
        fdfs.put(2, squareFdf.getPath());
        fdfs.put(3, page2Fdf.getPath());
        PdfUtil.pdfMergeFdfs(template.getPath(), fdfs, target.getPath());
        assertEquals("Square/sq-1", AnnotatedPdf.annots(target, 2));
        assertEquals("FreeText/ft-1,Ink/ink-1", AnnotatedPdf.annots(target, 3));
        // The in-place form runs on target again with the same FDFs. Page 3 still holds one free
        // text and one ink.
        PdfUtil.pdfMergeFdfs(fdfs, target.getPath());
        assertEquals("FreeText/ft-1,Ink/ink-1", AnnotatedPdf.annots(target, 3));

        // pdfAppend: the other file's pages follow, with the teacher's annotations on them.
        File homework = PdfFiles.pages(new File(tmp, "homework.pdf"), "H1");
        File book = PdfFiles.pages(new File(tmp, "book.pdf"), "B1", "B2");
        // The XFDF aims at page 1, but its annotations land on page 3, the first appended page, so
        // its page numbers count within the appended file.
        PdfUtil.pdfAppend(book.getPath(), homework.getPath(), page2Xfdf);
        assertEquals(3, PdfFiles.pageCount(book));
        assertEquals("H1", PdfFiles.firstLine(book, 3));
        assertEquals("FreeText/ft-1,Ink/ink-1", AnnotatedPdf.annots(book, 3));

        // pdfAppendPages: the appended pages lose their annotations and get the FDF's.
        File annotated = AnnotatedPdf.write(new File(tmp, "b.pdf"));
        // The template grows from 3 to 5 pages. The appended file's square is gone from page 4,
        // and page 5 carries the page-2 annotations from the FDF.
        PdfUtil.pdfAppendPages(template.getPath(), annotated.getPath(), Arrays.asList(page2Fdf.getPath()));
        assertEquals(5, PdfFiles.pageCount(template));
        assertEquals("", AnnotatedPdf.annots(template, 4));
        assertEquals("FreeText/ft-1,Ink/ink-1", AnnotatedPdf.annots(template, 5));

        // pdfDeletePages: by LastModified.
        File deleted = new File(tmp, "deleted.pdf");
        Files.copy(target.toPath(), deleted.toPath());
        // target carries m1, m2 and m3 from the template. Only m2 matches, and the unknown none is
        // ignored, so T1 and T3 remain.
        PdfUtil.pdfDeletePages(deleted.getPath(), Arrays.asList("m2", "none"));
        assertEquals(2, PdfFiles.pageCount(deleted));
        assertEquals("T3", PdfFiles.firstLine(deleted, 2));

        // pdfSync: a page the template lost is deleted, a page it gained is inserted in place.
        File newTemplate = new File(tmp, "new-template.pdf");
        // The new template starts as T1, T3. Removing page 2 and inserting X1 before page 1 gives
        // X1, T1, with X1 tagged x1.
        Files.copy(deleted.toPath(), newTemplate.toPath());
        PDFDoc newTemplateDoc = PdfUtil.getPdfDoc(newTemplate.getPath());
        pdfUtil.pdfPageRemove(newTemplateDoc, 2);
        File extra = PdfFiles.pages(new File(tmp, "extra.pdf"), "X1");
        PDFDoc extraDoc = PdfUtil.getPdfDoc(extra.getPath());
        com.pdftron.pdf.Page[] pages = pdfUtil.pdfPageImport(newTemplateDoc, new com.pdftron.pdf.Page[]{extraDoc.getPage(1)});
        pdfUtil.pdfPageInsertBefore(newTemplateDoc, 1, pages[0]);
        pdfUtil.setPageLastModified(newTemplateDoc, 1, "x1");
        PdfUtil.savePdfDocLinearized(newTemplateDoc, newTemplate.getPath());
        PdfUtil.closePdfDoc(newTemplateDoc);
        PdfUtil.closePdfDoc(extraDoc);
        Map<Integer, String> syncFdfs = new HashMap<>();
        syncFdfs.put(1, squareFdf.getPath());
        // After the sync, deleted matches the new template's pages, and the FDF keyed 1 puts the
        // square on X1.
        PdfUtil.pdfSync(newTemplate.getPath(), deleted.getPath(), syncFdfs, Arrays.asList("delete", "insert"));
        assertEquals(2, PdfFiles.pageCount(deleted));
        assertEquals("X1", PdfFiles.firstLine(deleted, 1));
        assertEquals("T1", PdfFiles.firstLine(deleted, 2));
        assertEquals("Square/sq-1", AnnotatedPdf.annots(deleted, 1));
    }

}
