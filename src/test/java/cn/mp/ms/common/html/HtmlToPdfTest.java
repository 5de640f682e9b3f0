/*
 * Runs the real wkhtmltopdf and wkhtmltoimage programs, so these tests pass only where those
 * binaries are installed. Each test writes a small HTML page into a temporary directory and
 * converts it through Html2PdfUtil or Wkhtml2pdf. It then checks the result by counting PDF pages
 * with PDFBox or by reading the image width with ImageIO.
 */
package cn.mp.ms.common.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.util.Cmd;
import cn.mp.ms.common.util.Html2PdfUtil;
import cn.mp.ms.common.util.Wkhtml2pdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 31: HTML to PDF or image through wkhtmltopdf / wkhtmltoimage at /usr/local/bin.
 */
public class HtmlToPdfTest {

    private static final String HTML = "<html><body><h1>Exam report</h1><p>Score 95</p></body></html>";

    /**
     * try-with-resources closes the loaded document, so no handle on the PDF stays open after the
     * count.
     */
    private static int pageCount(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            return document.getNumberOfPages();
        }
    }

    @Test
    public void html2PdfUtilToPdfAndImage(@TempDir Path tmp) throws Exception {
        File html = tmp.resolve("page.html").toFile();
        Files.write(html.toPath(), HTML.getBytes(StandardCharsets.UTF_8));
        // The out/ subdirectory does not exist yet, so the conversion is expected to create
        // missing parent directories.
        File pdf = tmp.resolve("out/page.pdf").toFile();
        Map<String, String> pageOptions = new HashMap<>();
        pageOptions.put("--encoding", "utf-8");
        assertTrue(Html2PdfUtil.convertToPdf(html.getPath(), pdf.getPath(), new HashMap<>(), pageOptions));
        assertTrue(pageCount(pdf) >= 1);

        File png = tmp.resolve("img/page.png").toFile();
        Map<String, String> options = new HashMap<>();
        options.put("--width", "400");
        assertTrue(Html2PdfUtil.convertToImage(html.getPath(), png.getPath(), options));
        // After the call the caller's own options map holds --quality 50, so convertToImage adds
        // its default into the map it was given.
        assertEquals("50", options.get("--quality"));
        BufferedImage image = ImageIO.read(png);
        assertNotNull(image);
        // The image width follows the --width option of 400.
        assertEquals(400, image.getWidth());

        // An operand that looks like an option is refused before anything runs.
        assertFalse(Html2PdfUtil.convertToPdf("--version", pdf.getPath(), new HashMap<>(), new HashMap<>()));
        // A null options map is accepted on this refused path.
        assertFalse(Html2PdfUtil.convertToImage(html.getPath(), "-o.png", null));
    }

    @Test
    public void wkhtml2pdfUrlAndContent(@TempDir Path tmp) throws Exception {
        File html = tmp.resolve("page.html").toFile();
        Files.write(html.toPath(), HTML.getBytes(StandardCharsets.UTF_8));
        File fromUrl = tmp.resolve("url/page.pdf").toFile();
        assertTrue(Wkhtml2pdf.convertUrl(html.getPath(), fromUrl.getPath()));
        assertTrue(pageCount(fromUrl) >= 1);

        File fromContent = tmp.resolve("content/report.pdf").toFile();
        assertTrue(Wkhtml2pdf.convertContent(HTML, fromContent.getPath()));
        assertTrue(pageCount(fromContent) >= 1);
        // convertContent must leave no report.html next to the PDF it wrote.
        assertFalse(new File(fromContent.getParentFile(), "report.html").exists());

        // A bare file name is written in the working directory.
        File bare = new File("wkhtml2pdf-bare.pdf");
        try {
            assertTrue(Wkhtml2pdf.convertContent(HTML, bare.getName()));
            assertTrue(pageCount(bare) >= 1);
        } finally {
            // The delete sits in finally, so the file is removed from the working directory even
            // when an assertion fails.
            bare.delete();
        }

        assertTrue(Cmd.exec(new String[]{"true"}));
        assertFalse(Cmd.exec(new String[]{"false"}));
        // exec returns true only for a zero exit status; a program that cannot be started gives
        // false instead of an exception.
        assertFalse(Cmd.exec(new String[]{"/no/such/program"}));
    }

}
