/*
 * Checks PdfUtil's page editing, saving, rendering, image-to-PDF conversion and image overlay,
 * plus PdfUtil2's page images. Fixtures come from PdfFiles in a per-test temp directory. Pages are
 * identified by their text labels through PdfFiles.firstLine, and images are checked by reading
 * pixels through ImageIO. Page methods go through the shared instance, and file-level methods are
 * called statically.
 */
package cn.mp.ms.common.pdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.FileHandles;
import cn.mp.ms.common.util.PdfUtil;
import cn.mp.ms.common.util.PdfUtil2;
import cn.mp.ms.common.util.entity.ImageFormat;
import cn.mp.ms.common.util.entity.MethodResult;
import cn.mp.ms.common.util.entity.PdfToImageResult;

import com.pdftron.pdf.PDFDoc;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 25-28: pages, rendering, images to PDF and the mass-merge picture.
 */
public class PdfPagesTest {

    @TempDir
    File tmp;

    private final PdfUtil pdfUtil = new PdfUtil();

    @Test
    public void openSavePagesAndPageData() throws Exception {
        File source = PdfFiles.pages(new File(tmp, "a.pdf"), "A1", "A2", "A3");
        File other = PdfFiles.pages(new File(tmp, "b.pdf"), "B1");
        PDFDoc doc = PdfUtil.getPdfDoc(source.getPath());
        PDFDoc otherDoc = PdfUtil.getPdfDoc(other.getPath());

        // A1, A2, A3 loses page 2, leaving A1, A3. An imported B1 inserted before page 1 gives B1,
        // A1, A3, and a second import pushed to the back gives B1, A1, A3, B1.
        pdfUtil.pdfPageRemove(doc, 2);
        com.pdftron.pdf.Page[] imported = pdfUtil.pdfPageImport(doc, new com.pdftron.pdf.Page[]{otherDoc.getPage(1)});
        pdfUtil.pdfPageInsertBefore(doc, 1, imported[0]);
        pdfUtil.pdfPagePushBack(doc, pdfUtil.pdfPageImport(doc, new com.pdftron.pdf.Page[]{otherDoc.getPage(1)})[0]);
        // otherDoc is closed after both imports. The loop below shows both B1 pages still render.
        PdfUtil.closePdfDoc(otherDoc);
        // Page 2 is now A1. A page without a stored value returns null.
        pdfUtil.setPageLastModified(doc, 2, "2026-12-16 10:00:00");
        pdfUtil.setPageId(doc, 3, "page-3");
        assertEquals("page-3", pdfUtil.getPageId(doc.getPage(3)));
        assertNull(pdfUtil.getPageId(doc, 1));
        assertNull(pdfUtil.getPageLastModified(doc, 1));
        // Page 5 and page 0 are both outside the four pages. An empty import array and a null id
        // are expected to raise a NullPointerException.
        assertThrows(IndexOutOfBoundsException.class, () -> pdfUtil.getPageId(doc, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> pdfUtil.pdfPageRemove(doc, 0));
        assertThrows(NullPointerException.class, () -> pdfUtil.pdfPageImport(doc, new com.pdftron.pdf.Page[0]));
        assertThrows(NullPointerException.class, () -> pdfUtil.setPageId(doc, 1, null));

        File linearized = new File(tmp, "linearized.pdf");
        File removeUnused = new File(tmp, "unused.pdf");
        // The same document is saved three ways, the incremental save going over the source file.
        // The loop then checks that each copy keeps the page order and the stored page values.
        PdfUtil.savePdfDocLinearized(doc, linearized.getPath());
        PdfUtil.savePdfDocRemoveUnused(doc, removeUnused.getPath());
        PdfUtil.savePdfDocIncremental(doc, source.getPath());
        PdfUtil.closePdfDoc(doc);
        assertThrows(NullPointerException.class, () -> PdfUtil.closePdfDoc(null));

        for (File saved : Arrays.asList(linearized, removeUnused, source)) {
            assertEquals(4, PdfFiles.pageCount(saved), saved.getName());
            assertEquals("B1", PdfFiles.firstLine(saved, 1));
            assertEquals("A1", PdfFiles.firstLine(saved, 2));
            assertEquals("A3", PdfFiles.firstLine(saved, 3));
            assertEquals("B1", PdfFiles.firstLine(saved, 4));
            PDFDoc reopened = PdfUtil.getPdfDoc(saved.getPath());
            assertEquals("2026-12-16 10:00:00", pdfUtil.getPageLastModified(reopened, 2));
            assertEquals("page-3", pdfUtil.getPageId(reopened, 3));
            PdfUtil.closePdfDoc(reopened);
        }
    }

    @Test
    public void pagesToImages() throws Exception {
        File pdf = PdfFiles.pages(new File(tmp, "c.pdf"), "C1", "C2", "C3");
        List<String> calls = new ArrayList<>();
        // Start page 2 with end 0 renders through the last page, so pages 2 and 3 are rendered.
        // The callback sees 3 pages in total and a completed count of 1, then 2. Fitting the 200 x
        // 300 page into 100 x 100 gives 67 x 100 (66.7 rounded).
        List<MethodResult<PdfToImageResult>> results = PdfUtil.pdfToImage(pdf.getPath(), new File(tmp, "png8").getPath(), 2, 0,
                ImageFormat.PNG8, "page_%d.png", false, 100, 100, null,
                (pageNumber, file, pagesCount, completed, message) -> calls.add(pageNumber + " " + new File(file).getName() + " " + pagesCount + " " + completed));
        assertEquals(Arrays.asList("2 page_2.png 3 1", "3 page_3.png 3 2"), calls);
        // The path-based form is expected to release the PDF file when it returns.
        assertFalse(FileHandles.isOpen(pdf));
        assertEquals(2, results.size());
        assertTrue(results.get(1).isSuccess());
        assertEquals(3, results.get(1).getResult().pageNumber);
        BufferedImage png8 = ImageIO.read(new File(results.get(0).getResult().imageFullFilename));
        assertArrayEquals(new int[]{67, 100}, new int[]{png8.getWidth(), png8.getHeight()});
        assertTrue(png8.getColorModel() instanceof IndexColorModel);
        assertTrue(!new File(tmp, "png8/page_1.png").exists());

        PDFDoc doc = PdfUtil.getPdfDoc(pdf.getPath());
        // A height of 0 follows the aspect ratio: 400 wide gives 600 high. With the flag true, the
        // corner pixel has zero alpha.
        results = PdfUtil.pdfToImage(doc, new File(tmp, "png24").getPath(), 1, 1, ImageFormat.PNG24, "p%d.png", true, 400, 0, null, null);
        BufferedImage png24 = ImageIO.read(new File(results.get(0).getResult().imageFullFilename));
        assertArrayEquals(new int[]{400, 600}, new int[]{png24.getWidth(), png24.getHeight()});
        assertEquals(0, png24.getRGB(5, 5) >>> 24, "the background is clear");
        boolean inked = false;
        // At scale 2, the label at (50, 200) points sits near x 100 with its baseline at y (300 -
        // 200) x 2 = 200. The 24-point glyphs rise about 48 pixels above that, inside the scanned
        // box.
        for (int x = 90; x < 200 && !inked; x++) {
            for (int y = 160; y < 220 && !inked; y++) {
                inked = (png24.getRGB(x, y) >>> 24) > 200;
            }
        }
        assertTrue(inked, "the text is drawn");
        // Start page 3 after end page 2 is rejected, and so is PNG8 with the flag true.
        assertThrows(IllegalArgumentException.class, () -> PdfUtil.pdfToImage(doc, tmp.getPath(), 3, 2, ImageFormat.PNG24, "x%d.png", false, 0, 0, null, null));
        assertThrows(IllegalArgumentException.class, () -> PdfUtil.pdfToImage(doc, tmp.getPath(), 1, 1, ImageFormat.PNG8, "x%d.png", true, 0, 0, null, null));
        PdfUtil.closePdfDoc(doc);

        List<BufferedImage> images = PdfUtil2.getPdfImages(pdf.getPath());
        assertEquals(3, images.size());
        // 940 x 1410 is the 200 x 300 page scaled by 4.7 on both sides, on a white background. A
        // missing file gives an empty list, not an exception.
        assertArrayEquals(new int[]{940, 1410}, new int[]{images.get(2).getWidth(), images.get(2).getHeight()});
        assertEquals(Color.WHITE.getRGB(), images.get(0).getRGB(2, 2));
        assertTrue(PdfUtil2.getPdfImages(new File(tmp, "none.pdf").getPath()).isEmpty());
    }

    @Test
    public void imagesToPdf() throws Exception {
        File red = new File(tmp, "red.png");
        File blue = new File(tmp, "blue.jpg");
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", red);
        ImageIO.write(new BufferedImage(96, 960, BufferedImage.TYPE_INT_RGB), "jpg", blue);
        File pdf = new File(tmp, "out/images.pdf");
        // Pixels become points at 72/96: 400 x 200 gives 300 x 150, and 960 gives 720. The missing
        // out directory is created.
        PdfUtil.imageToPdf(Arrays.asList(red.getPath(), blue.getPath()), pdf.getPath());
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            PDPage first = document.getPage(0);
            assertEquals(300, first.getMediaBox().getWidth(), 0.01);
            assertEquals(150, first.getMediaBox().getHeight(), 0.01);
            assertEquals(720, document.getPage(1).getMediaBox().getHeight(), 0.01);
            assertEquals("mp pdf tool", document.getDocumentInformation().getProducer());
            // The first page's resources hold at least one XObject, the image.
            assertEquals(1, first.getResources().getXObjectNames().iterator().hasNext() ? 1 : 0);
        }
        // A directory among the inputs is rejected as an argument, and an empty list raises a
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> PdfUtil.imageToPdf(Arrays.asList(red.getPath(), tmp.getPath()), pdf.getPath()));
        assertThrows(NullPointerException.class, () -> PdfUtil.imageToPdf(new ArrayList<String>(), pdf.getPath()));
    }

    @Test
    public void massMergePicture() throws Exception {
        File bg = new File(tmp, "bg.png");
        File front = new File(tmp, "front.png");
        BufferedImage background = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics bgGraphics = background.getGraphics();
        bgGraphics.setColor(Color.WHITE);
        bgGraphics.fillRect(0, 0, 100, 80);
        ImageIO.write(background, "png", bg);
        // The overlay is transparent except for a black 5 x 5 square at (10, 10), drawn on an
        // opaque white background.
        BufferedImage note = new BufferedImage(100, 80, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = note.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(10, 10, 5, 5);
        ImageIO.write(note, "png", front);
        File merged = new File(tmp, "merged.png");
        // At offset 0 with no opacity, the black square covers (12, 12) and the transparent rest
        // leaves (50, 50) white.
        PdfUtil.mergeMassPic(bg, front, merged.getPath(), 0, 0, null);
        BufferedImage result = ImageIO.read(merged);
        assertEquals(100, result.getWidth());
        assertEquals(0, result.getRGB(12, 12) & 0xFFFFFF);
        assertEquals(0xFFFFFF, result.getRGB(50, 50) & 0xFFFFFF);
        // Offset 60, 40 moves the square to (70, 50), so (10, 10) turns white again. At 0.5
        // opacity, black over white gives a blue channel near 0x80, within 2.
        PdfUtil.mergeMassPic(bg, front, merged.getPath(), 60, 40, 0.5f);
        result = ImageIO.read(merged);
        assertEquals(0xFFFFFF, result.getRGB(10, 10) & 0xFFFFFF);
        assertEquals(0x80, result.getRGB(72, 52) & 0xFF, 2);
    }

}
