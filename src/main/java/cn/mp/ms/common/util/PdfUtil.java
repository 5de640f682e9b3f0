/*
 * Wraps the PDFNet library for several PDF jobs: merging FDF and XFDF annotations into documents,
 * appending, deleting and syncing pages by their LastModified string, rendering pages to images
 * and images to a PDF, and pulling each glyph's text, font and box out of pages into an epub
 * Document. Path-based public methods open documents through getPdfDoc, change them in memory,
 * save them linearized (usually over the file they read) and close them. The multi-step methods
 * rethrow PDFNetException as IllegalStateException. Page-level helpers are instance methods, so
 * the static methods create a PdfUtil to call them. Text extraction walks each page's content with
 * an ElementReader, collects per-character PdfTextElements into a PageScale, and then turns each
 * PageScale into an epub Page.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.util.entity.ICancelable;
import cn.mp.ms.common.util.entity.IProcessCallbackForPdfToImage;
import cn.mp.ms.common.util.entity.ImageFormat;
import cn.mp.ms.common.util.entity.MethodResult;
import cn.mp.ms.common.util.entity.MyRectF;
import cn.mp.ms.common.util.entity.PageScale;
import cn.mp.ms.common.util.entity.PdfTextElement;
import cn.mp.ms.common.util.entity.PdfToImageResult;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;
import com.pdftron.fdf.FDFDoc;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.CharData;
import com.pdftron.pdf.CharIterator;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.ElementBuilder;
import com.pdftron.pdf.ElementReader;
import com.pdftron.pdf.ElementWriter;
import com.pdftron.pdf.Font;
import com.pdftron.pdf.GState;
import com.pdftron.pdf.Image;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFDraw;
import com.pdftron.pdf.PDFNet;
import com.pdftron.pdf.PageIterator;
import com.pdftron.pdf.PathData;
import com.pdftron.pdf.ProgressMonitor;
import com.pdftron.pdf.Rect;
import com.pdftron.pdf.annots.FreeText;
import com.pdftron.sdf.DictIterator;
import com.pdftron.sdf.Obj;
import com.pdftron.sdf.SDFDoc;
import com.tk.epub.Config;
import com.tk.epub.bean.Document;
import com.tk.epub.bean.Page;
import com.tk.epub.bean.Row;
import com.tk.epub.bean.Text;
import com.tk.epub.bean.TextElement;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PdfUtil {
    private static final String EMPTY = "";
    private static final String PDF_PRODUCER = "mp pdf tool";
    /**
     * Width in ProcessPdf's scaled coordinate space that every page is scaled to, whatever its own
     * width. It is a non-final static, so changing it alters the scale factors recorded for all
     * pages parsed afterwards.
     */
    private static int PAGE_WIDTH = 940;

    /**
     * Dictionary keys used on pages and in FDF data. LastModified identifies pages for deleting
     * and syncing. PieceInfo, then Private, then PageId form the path that holds a page id. Annots
     * names the annotation array in both FDF files and pages.
     */
    private static final String SDF_KEY_LAST_MODIFIED = "LastModified";
    private static final String SDF_KEY_PIECE_INFO = "PieceInfo";
    private static final String SDF_KEY_PRIVATE = "Private";
    private static final String SDF_KEY_PAGE_ID = "PageId";
    private static final String SDF_KEY_ANNOTS = "Annots";

    private static final String PDFNET_LICENSE = "YOUR_PDFNET_LICENSE_KEY";

    /**
     * Type tag copied onto each extracted PdfTextElement and from there onto the epub TextElement.
     */
    private static final String ELEMENT_TYPE_TEXT = "text";
    private static final String ELEMENT_TYPE_IMAGE = "image";
    private static final String ELEMENT_TYPE_PATH = "path";

    /**
     * Names that getFontType returns for PDFNet font type codes; a code outside these gives an
     * empty name.
     */
    private static final String FONT_TYPE_TYPE1 = "Type1";
    private static final String FONT_TYPE_TRUETYPE = "TrueType";
    private static final String FONT_TYPE_MMTYPE1 = "MMType1";
    private static final String FONT_TYPE_TYPE3 = "Type3";
    private static final String FONT_TYPE_TYPE0 = "Type0";
    private static final String FONT_TYPE_CIDTYPE0 = "CIDType0";
    private static final String FONT_TYPE_CIDTYPE2 = "CIDType2";

    /**
     * Names that getTextRenderingMode returns for the rendering modes 0 through 7, in that order;
     * any other mode gives an empty name.
     */
    private static final String TEXT_RENDERING_MODE_FILL_TEXT = "fill_text";
    private static final String TEXT_RENDERING_MODE_STROKE_TEXT = "stroke_text";
    private static final String TEXT_RENDERING_MODE_FILL_STROKE_TEXT = "fill_stroke_text";
    private static final String TEXT_RENDERING_MODE_INVISIBLE_TEXT = "invisible_text";
    private static final String TEXT_RENDERING_MODE_FILL_CLIP_TEXT = "fill_clip_text";
    private static final String TEXT_RENDERING_MODE_STROKE_CLIP_TEXT = "stroke_clip_text";
    private static final String TEXT_RENDERING_MODE_FILL_STROKE_CLIP_TEXT = "fill_stroke_clip_text";
    private static final String TEXT_RENDERING_MODE_CLIP_TEXT = "clip_text";

    private static Logger logger = org.apache.log4j.Logger.getLogger(PdfUtil.class);

    static {
        // Runs once, when the class is first used, so the library is set up before any method here
        // touches a document. Reading the version only serves the log line. If it fails, the stack
        // trace is printed and class loading goes on.
        PDFNet.initialize(PDFNET_LICENSE);
        try {
            log("PDFNet.getVersion: %f", PDFNet.getVersion());
        } catch (PDFNetException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // With a single String argument the non-varargs log overload is picked, so a percent sign
        // in the library path is written as is rather than read as a format directive.
        log(System.getProperty("java.library.path") );

        testImageToPdf();
    }

    /**
     * Builds one PDF from three image files in a fixed folder, one page per image. Any failure is
     * logged with the target name instead of being thrown, so the final ok line is logged either
     * way.
     */
    public static void testImageToPdf() {
        String imageRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\images\\";
        String pdfRootPath = imageRootPath + "\\pdf\\";
        String[] filenames = new String[] {
                "png8_1.png",
                "png32_1.png",
                "result.png"
        };

        List<String> imagePaths = new ArrayList<String>();

        for(int f = 0; f < filenames.length; f++) {
            String filename = filenames[f];
            String fullFilename = imageRootPath + filename;

            imagePaths.add(fullFilename);
        }

        String targetPdfFile = pdfRootPath + "test1.pdf";
        try {
            imageToPdf(imagePaths, targetPdfFile);
        } catch (Exception e) {
            e.printStackTrace();
            log("%s : %s", targetPdfFile, e.getMessage());
        }

        log("testImageToPdf ok");
    }

    /**
     * Renders every page of each listed PDF to PNG8 files 940 pixels wide, with each height
     * following its page's aspect ratio. No cancel token or callback is passed, and the background
     * stays opaque, as PNG8 requires.
     */
    public static void testPdfToImage() {
        String fileRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\pdf\\";
        String imageRootPath = fileRootPath + "\\image\\";
        String[] filenames = new String[]{"01-02_.pdf"};

        for (int f = 0; f < filenames.length; f++) {
            String filename = filenames[f];
            String fullFilename = fileRootPath + filename;
            String targetImagePath = imageRootPath + filename + "\\\\";

            log(filename);

            try {
                PDFDoc doc = new PDFDoc(fullFilename);
                doc.initSecurityHandler();
                int pageCount = doc.getPageCount();
                int startPageNumber = 1;
                int endPageNumber = 0;
                // An end page below 1 stands for the last page, matching the clamping that
                // pdfToImage does itself.
                if (endPageNumber < 1) {
                    endPageNumber = pageCount;
                }
                ICancelable cancelable = null;
                IProcessCallbackForPdfToImage callback = null;
                boolean isBackgroundTransparent = false;

                pdfToImage(doc, targetImagePath, startPageNumber, endPageNumber,
                        ImageFormat.PNG8, "test_%d_tmp.png", isBackgroundTransparent,
                        940, 0, cancelable, callback);
            } catch (Exception e) {
                e.printStackTrace();
                log("%s : %s", filename, e.getMessage());
            }
        }

        log("testPdfToImage ok");
    }

    /**
     * Lays a foreground image over a background at the origin with no extra alpha and writes the
     * PNG into the same folder. Only IOException is caught, and it is printed.
     */
    public static void testMergeMassPic() {
        String fileRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\png\\";
        File bgFile = new File(fileRootPath + "png8_1.png");
        File frontFile = new File(fileRootPath + "note_1.png");

        try {
            mergeMassPic(bgFile, frontFile, fileRootPath + "result.png", 0, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the background from 0,0, then the front image at x, y with alpha (null: opaque), onto an
     * opaque RGB canvas the size of the background. The front image's transparency is blended over
     * the background, and anything past the canvas edge is cut off. A write failure is thrown.
     */
    public static void mergeMassPic(File bgFile, File frontFile, String savePath, int x, int y, Float alpha)
            throws IOException {
        // ImageIO.read returns null when no registered reader understands the file; getWidth on
        // the next line would then throw NullPointerException before any drawing.
        BufferedImage bgImage = ImageIO.read(bgFile);
        int bgImgWidth = bgImage.getWidth();
        int bgImgHeight = bgImage.getHeight();
        BufferedImage to = new BufferedImage(bgImgWidth, bgImgHeight, BufferedImage.TYPE_INT_RGB);

        BufferedImage frontImage = ImageIO.read(frontFile);

        Graphics2D g2d = to.createGraphics();

        int frontImgWidth = frontImage.getWidth();
        int frontImgHeight = frontImage.getHeight();

        g2d.drawImage(bgImage, 0, 0, bgImgWidth, bgImgHeight, null);
        if (alpha != null) {
            // The canvas is fully opaque after the background is drawn, so SRC_ATOP draws the
            // front image wherever it lies. The alpha value multiplies the front pixels' own
            // alpha: 0.5 over a fully opaque front pixel gives an even mix of both colors.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, alpha));
        }
        g2d.drawImage(frontImage, x, y, frontImgWidth, frontImgHeight, null);
        g2d.dispose();

        try {
            ImageIO.write(to, "png", new File(savePath));
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }
    }

    private static void testInteger(MyRectF rect)

    {
        rect.x1 += 1.0;
    }

    /**
     * Parses each listed PDF through ProcessPdf and the epub layout parser and writes a UTF-8 text
     * file with CRLF line ends. The file holds a header line, then, for each page, a line of the
     * form page - N followed by one line per row's text.
     */
    private static void testPdfExtractText() {
        String fileRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\pdf\\";
        String textRootPath = fileRootPath + "\\text\\";
        String[] filenames = new String[] { "01-02_.pdf", "舰船噪声测量与分析.pdf" };

        for (int f = 0; f < filenames.length; f++) {
            String filename = filenames[f];
            String fullFilename = fileRootPath + filename;
            String textFullFilename = textRootPath + filename + ".txt";

            log(filename);

            try {
                PDFDoc doc = new PDFDoc(fullFilename);
                doc.initSecurityHandler();
                int pageCount = doc.getPageCount();

                int startPageNumber = 1;
                int endPageNumber = 0;
                if (endPageNumber < 1) {
                    endPageNumber = pageCount;
                }

                // These flags are applied to the epub document only after ProcessPdf has built it,
                // so they can affect only work done after that point, such as the parseLayout
                // calls below.
                Config config = new Config();
                config.DEBUG = false;
                config.isUseFontGlyphPath = true;
                config.isOnlyUseFontGlyphPath = true;
                config.isUseNewRowAlgorithm = true;

                Document epubDocument = ProcessPdf(doc, startPageNumber, endPageNumber);
                epubDocument.setConfig(config);
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(textFullFilename, false),
                        "utf-8");

                writer.write("page, row, left, top, width, height, texts\r\n");
                for (int i = startPageNumber; i <= endPageNumber && i <= pageCount; i++) {
                    int pageNumber = i;

                    try {
                        // A layout failure on one page is printed and the page header is still
                        // written, followed by whatever rows getRows returns for that page.
                        epubDocument.parseLayout(pageNumber, null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    writer.write("page - " + pageNumber + "\r\n");

                    Page epubPage = epubDocument.getPage(pageNumber);
                    List<Row> rows = epubPage.getRows();

                    if (rows != null) {
                        for (int k = 0; k < rows.size(); k++) {
                            Row row = rows.get(k);

                            String texts = String.format("%s\r\n", row.getTextString());
                            writer.write(texts);
                        }
                    }
                }

                writer.close();

            } catch (Exception e) {
                e.printStackTrace();
                log("%s : %s", filename, e.getMessage());
            }
        }

        log("testPdfExtractText ok");
    }

    /**
     * Runs fdfToXfdfData on each listed FDF. The name is logged before the call and any failure
     * after it, so one bad file does not stop the rest.
     */
    private static void testFdfToXfdf() {
        String fileRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\fdf\\";
        String[] filenames = new String[] { "shuxue_annots.p05.001.e_FreeText.fdf",
                "shuxue_annots.p05.002.e_Highlight.fdf", "shuxue_annots.p05.003.e_Underline.fdf",
                "shuxue_annots.p05.004.e_StrikeOut.fdf", "shuxue_annots.p05.005.e_Square.fdf",
                "shuxue_annots.p05.006.e_Circle.fdf", "shuxue_annots.p05.007.e_Line.fdf",
                "shuxue_annots.p05.008.e_Line.fdf", "shuxue_annots.p05.009.e_Ink.fdf",
                "shuxue_annots.p05.010.e_Squiggly.fdf", "shuxue_annots.p05.011.e_FreeText.fdf",
                "shuxue_annots.p05.012.e_FreeText.fdf" };

        for (int i = 0; i < filenames.length; i++) {
            String filename = filenames[i];
            String fullFilename = fileRootPath + filename;
            Map<String, Object> annotData = null;

            log(filename);

            try {
                annotData = fdfToXfdfData(fullFilename);
            } catch (Exception e) {
                e.printStackTrace();
                log("%s : %s", filename, e.getMessage());
            }
        }

        log("testFdfToXfdf ok");
    }

    /**
     * Loops over the listed names and calls xfdfToFdf with each name and a target of the same name
     * plus .fdf. Failures are logged per file.
     */
    private static void testXfdfTofdf() {
        String fileRootPath = "C:\\Users\\demo\\IdeaProjects\\PdfReader\\demo\\samples\\viewing\\viewing\\fdf\\";
        String[] filenames = new String[] { "shuxue_annots.p05.001.e_FreeText.xml",
                "shuxue_annots.p05.002.e_Highlight.xml", "shuxue_annots.p05.003.e_Underline.xml",
                "shuxue_annots.p05.004.e_StrikeOut.xml", "shuxue_annots.p05.005.e_Square.xml",
                "shuxue_annots.p05.006.e_Circle.xml", "shuxue_annots.p05.007.e_Line.xml",
                "shuxue_annots.p05.008.e_Line.xml", "shuxue_annots.p05.009.e_Ink.xml",
                "shuxue_annots.p05.010.e_Squiggly.xml", "shuxue_annots.p05.011.e_FreeText.xml",
                "shuxue_annots.p05.012.e_FreeText.xml" };

        for (int i = 0; i < filenames.length; i++) {
            String filename = filenames[i];
            String fullFilename = fileRootPath + filename;
            String fdfFullFilename = fileRootPath + filename + ".fdf";

            try {
                xfdfToFdf(fullFilename, fdfFullFilename);
            } catch (Exception e) {
                e.printStackTrace();
                log("%s : %s", filename, e.getMessage());
            }
        }

        log("testXfdfTofdf ok");
    }

    private static void log(String message) {
        logger.info(message);
    }

    /**
     * Formats before logging, so an argument that does not fit the pattern throws
     * IllegalFormatException at the caller instead of logging anything.
     */
    private static void log(String format, Object... args) {
        String message = String.format(format, args);
        logger.info(message);
    }

    /*
     * PDF接口
     */

    /**
     * 将PDF与批注文件合并，若PDF文件中存在批注，则普通批注将会被覆盖（类似以覆盖的方式往PDF文件中添加普通批注），朗读批注根据StartEnd将会被覆盖。
     *
     * @param templatePdfFilepath
     *            PDF的组合模板PDF文件路径
     * @param fdfFilepaths
     *            批注文件列表
     * @param targetPdfFilepath
     *            最终合并完成的PDF保存路径
     */
    public static void pdfMergeFdfs(String templatePdfFilepath, Map<Integer, String> fdfFilepaths,
            String targetPdfFilepath) {
        // Each FDF goes onto the page its key names; an annotation with the same name as one
        // already there replaces it.
        try {
            PDFDoc pdfDoc = getPdfDoc(templatePdfFilepath);
            for (Map.Entry<Integer, String> entry : fdfFilepaths.entrySet()) {
                FDFDoc fdfDoc = new FDFDoc(entry.getValue());
                // The key is checked against the page count before the FDF is touched. A key
                // outside 1 to pageCount throws IndexOutOfBoundsException, which the
                // PDFNetException catch does not wrap. fdfSetPageNumber stores key minus one,
                // because FDF Page entries are zero-based, so key 3 places every annotation of
                // that file on the third page.
                checkPdfDocPageNumber(pdfDoc, entry.getKey());
                fdfSetPageNumber(fdfDoc, entry.getKey());
                pdfUpdateFdf(pdfDoc, fdfDoc);
            }
            // The result goes to targetPdfFilepath. When that equals the template path, as the
            // two-argument overload arranges, the template file itself is replaced.
            savePdfDocLinearized(pdfDoc, targetPdfFilepath);
            closePdfDoc(pdfDoc);
        } catch (PDFNetException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 将PDF和批注合并（类似于overwrite的方式往PDF文件中添加批注）；若PDF文件中存在屏幕批注，则替换wordSegment为wordSegment2；若PDF文件中存在普通的
     * 教师批注，则进行“圆圈”提示；
     *
     * @param fdfFilepaths
     *            批注列表
     * @param zuoyebenPdfFilepath
     *            PDF路径
     */
    public static void pdfMergeFdfs(Map<Integer, String> fdfFilepaths, String zuoyebenPdfFilepath) {
        // Passes the same path as template and target, so the merged result overwrites the input
        // file.
        pdfMergeFdfs(zuoyebenPdfFilepath, fdfFilepaths, zuoyebenPdfFilepath);
    }

    /**
     * 将两个PDF文件进行拼接（类似于往PDF后面添加页面）；同时还会处理其中的teacherXfdfString，使得作业文件的屏幕批注显示
     *
     * @param zuoyebenPdfFilepath
     *            源PDF路径
     * @param zuoyePdfFilepath
     *            追加PDF路径
     * @param teacherXfdfString
     */
    public static void pdfAppend(String zuoyebenPdfFilepath, String zuoyePdfFilepath, String teacherXfdfString) {
        // The teacher's annotations are merged into the appended pages, so they show in the result.
        try {
            // The page import and push methods are instance methods, so a throwaway instance is
            // created only to reach them.
            PdfUtil pdfUtil = new PdfUtil();
            PDFDoc zuoyebenDoc = getPdfDoc(zuoyebenPdfFilepath);
            PDFDoc zuoyeDoc = getPdfDoc(zuoyePdfFilepath);
            if (!isNullOrEmpty(teacherXfdfString)) {
                // The XFDF is merged into the appended document in memory. That document is never
                // saved; its pages are only imported, so the annotations travel with the imported
                // copies.
                pdfMergeXfdf(zuoyeDoc, teacherXfdfString);
            }
            for (int i = 1; i <= zuoyeDoc.getPageCount(); i++) {
                // Pages are imported one at a time and pushed to the end in source order. If the
                // first file starts with n pages, page i of the appended file becomes page n + i
                // of the result.
                com.pdftron.pdf.Page[] pages = pdfUtil.pdfPageImport(zuoyebenDoc, new com.pdftron.pdf.Page[] { zuoyeDoc.getPage(i) });
                pdfUtil.pdfPagePushBack(zuoyebenDoc, pages[0]);
            }
            // The appended document is closed only after every page has been imported. The
            // combined result is then saved over the first file.
            closePdfDoc(zuoyeDoc);
            savePdfDocLinearized(zuoyebenDoc, zuoyebenPdfFilepath);
            closePdfDoc(zuoyebenDoc);
        } catch (PDFNetException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 往templatePdfFilepath的PDF中追加srcPdfFilepath的PDF的页面，并将这些页面上的原批注chongzhi，批注基于fdfFilePaths重新生成；
     *
     * @param templatePdfFilepath
     *            模板PDF文件路径
     * @param srcPdfFilepath
     *            待追加页PDF文件路径
     * @param fdfFilePaths
     *            所需要合并到Pdf的fdf批注信息
     */
    public static void pdfAppendPages(String templatePdfFilepath, String srcPdfFilepath, List<String> fdfFilePaths) {
        // The appended pages lose their own annotations. Each FDF's pages count from the first
        // appended page.
        try {
            PdfUtil pdfUtil = new PdfUtil();
            PDFDoc templateDoc = getPdfDoc(templatePdfFilepath);
            PDFDoc srcDoc = getPdfDoc(srcPdfFilepath);
            // The count is taken before any page is appended. With a 4-page template, an FDF
            // annotation whose zero-based Page is 0 is moved to 4, which is the fifth page, the
            // first appended one.
            int templatePageCount = templateDoc.getPageCount();
            for (int i = 1; i <= srcDoc.getPageCount(); i++) {
                com.pdftron.pdf.Page[] pages = pdfUtil.pdfPageImport(templateDoc, new com.pdftron.pdf.Page[] { srcDoc.getPage(i) });
                // putArray sets a fresh empty Annots array on the imported page, replacing its old
                // one before the page joins the sequence.
                pages[0].getSDFObj().putArray(SDF_KEY_ANNOTS);
                pdfUtil.pdfPagePushBack(templateDoc, pages[0]);
            }
            closePdfDoc(srcDoc);
            if (fdfFilePaths != null) {
                for (String fdfFilePath : fdfFilePaths) {
                    // Each FDF's Page entries are shifted in memory only; the FDF file on disk
                    // keeps its original numbers. If an FDF has no Annots array, the shift is
                    // skipped and the merge still runs.
                    FDFDoc fdfDoc = new FDFDoc(fdfFilePath);
                    Obj annotsObj = fdfDoc.getFDF().findObj(SDF_KEY_ANNOTS);
                    for (int i = 0; annotsObj != null && i < annotsObj.size(); i++) {
                        Obj annotObj = annotsObj.getAt(i);
                        annotObj.putNumber("Page", annotObj.findObj("Page").getNumber() + templatePageCount);
                    }
                    pdfMergeFdf(templateDoc, fdfDoc);
                }
            }
            savePdfDocLinearized(templateDoc, templatePdfFilepath);
            closePdfDoc(templateDoc);
        } catch (PDFNetException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 从PDF中删除指定页（根据页的LastModified）；
     *
     * @param srcPdfFilepath
     *            源PDF文件路径
     * @param pageIds
     *            所需要删除Pdf页面的列表
     */
    public static void pdfDeletePages(String srcPdfFilepath, List<String> pageIds) {
        try {
            PdfUtil pdfUtil = new PdfUtil();
            PDFDoc pdfDoc = getPdfDoc(srcPdfFilepath);
            // From the last page down, so the numbers of the pages still to check do not move.
            for (int i = pdfDoc.getPageCount(); i >= 1; i--) {
                // A page with no LastModified string reads as null and is never removed. Matching
                // is exact string equality against the list, and an id listed twice removes
                // nothing extra.
                String lastModified = pdfUtil.getPageLastModified(pdfDoc, i);
                if (lastModified != null && pageIds.contains(lastModified)) {
                    pdfUtil.pdfPageRemove(pdfDoc, i);
                }
            }
            // The result is saved over the file that was read.
            savePdfDocLinearized(pdfDoc, srcPdfFilepath);
            closePdfDoc(pdfDoc);
        } catch (PDFNetException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 从PDF中删除指定页（根据页的LastModified）；
     *
     * @param templatePdfFilepath
     *            最新PDF模板文件路径
     * @param srcPdfFilepath
     *            从PDF模板中删除掉templatePage后的PDF文件
     * @param fdfFilepaths
     *            列表，其中fdf的key为page度LastModified
     * @param actions
     *            参数：目前只处理了delete, src文件中存在，而template文件中不存在的即可删除page / insert 如果templatePdfFilepath
     *            中有insert操作。
     */
    public static void pdfSync(String templatePdfFilepath, String srcPdfFilepath, Map<Integer, String> fdfFilepaths,
            List<String> actions) {
        // Pages are matched by LastModified. "delete" removes src pages the template no longer
        // has; "insert" copies template pages that src lacks to the same position. Then each FDF
        // goes onto the src page its key names.
        try {
            PdfUtil pdfUtil = new PdfUtil();
            PDFDoc templateDoc = getPdfDoc(templatePdfFilepath);
            PDFDoc srcDoc = getPdfDoc(srcPdfFilepath);
            List<String> templateIds = new ArrayList<String>();
            for (int i = 1; i <= templateDoc.getPageCount(); i++) {
                // A template page with no LastModified string adds null to this list. In the
                // delete step, a src page that also lacks one then counts as present and survives.
                templateIds.add(pdfUtil.getPageLastModified(templateDoc, i));
            }
            if (actions != null && actions.contains("delete")) {
                // Runs from the last page down, so removing a page does not shift the numbers of
                // pages still to be checked.
                for (int i = srcDoc.getPageCount(); i >= 1; i--) {
                    if (!templateIds.contains(pdfUtil.getPageLastModified(srcDoc, i))) {
                        pdfUtil.pdfPageRemove(srcDoc, i);
                    }
                }
            }
            if (actions != null && actions.contains("insert")) {
                List<String> srcIds = new ArrayList<String>();
                // Ids are read after the delete step, so this list describes the remaining src
                // pages in order.
                for (int i = 1; i <= srcDoc.getPageCount(); i++) {
                    srcIds.add(pdfUtil.getPageLastModified(srcDoc, i));
                }
                for (int i = 1; i <= templateDoc.getPageCount(); i++) {
                    // Example: template ids A, B, C and src ids A, C. At i = 2, B is missing, so
                    // the imported copy goes before src page 2, giving A, B, C; at i = 3, C is
                    // found. With template A, B and src A, at i = 2 the position is past the src
                    // page count, so the copy is pushed to the end, because pdfPageInsertBefore
                    // accepts only an existing page.
                    if (srcIds.contains(templateIds.get(i - 1))) {
                        continue;
                    }
                    com.pdftron.pdf.Page[] pages = pdfUtil.pdfPageImport(srcDoc, new com.pdftron.pdf.Page[] { templateDoc.getPage(i) });
                    if (i <= srcDoc.getPageCount()) {
                        pdfUtil.pdfPageInsertBefore(srcDoc, i, pages[0]);
                    } else {
                        pdfUtil.pdfPagePushBack(srcDoc, pages[0]);
                    }
                    // Inserts the id at the same position as the new page, so srcIds stays in page
                    // order and later positions still line up with page numbers.
                    srcIds.add(i - 1, templateIds.get(i - 1));
                }
            }
            closePdfDoc(templateDoc);
            // FDF keys are src page numbers after the sync. pdfMergeFdf checks each key against
            // the new page count, and an out-of-range key throws IndexOutOfBoundsException before
            // anything is saved.
            if (fdfFilepaths != null) {
                for (Map.Entry<Integer, String> entry : fdfFilepaths.entrySet()) {
                    pdfMergeFdf(srcDoc, new FDFDoc(entry.getValue()), entry.getKey());
                }
            }
            savePdfDocLinearized(srcDoc, srcPdfFilepath);
            closePdfDoc(srcDoc);
        } catch (PDFNetException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /*
     * PDF接口，也可以用于其它所有接口方法 取用未加载的PDF的接口
     */

    /**
     * 获取一个未加载过的PDFDoc
     * 
     * @param filepath
     *            PDF文件路径
     * @return PDFDoc
     * @throws PDFNetException
     */
    public static PDFDoc getPdfDoc(String filepath) throws PDFNetException {
        // Every path-based method here opens documents through this call. initSecurityHandler runs
        // before anything reads the pages, so encrypted files that need no password can still be
        // read.
        PDFDoc pdfDoc = new PDFDoc(filepath);
        pdfDoc.initSecurityHandler();
        return pdfDoc;
    }

    /**
     * 关闭pdfDoc
     * 
     * @param pdfDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void closePdfDoc(PDFDoc pdfDoc) throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);
        pdfDoc.close();
    }

    /**
     * 保存结果（增量压缩）
     * 
     * @param pdfDoc
     * @param saveFilepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void savePdfDocIncremental(PDFDoc pdfDoc, String saveFilepath)
            throws PDFNetException, NullPointerException {
        // Incremental mode writes the changes after the existing file content instead of rewriting
        // the whole file.
        savePdfDoc(pdfDoc, saveFilepath, SDFDoc.SaveMode.INCREMENTAL, null);
    }

    /**
     * 保存结果（线性化）
     * 
     * @param pdfDoc
     * @param saveFilepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void savePdfDocLinearized(PDFDoc pdfDoc, String saveFilepath) throws PDFNetException, NullPointerException {
        // Linearized output is laid out so a viewer can show the first page before the whole file
        // has arrived. The multi-step methods in this file all save this way.
        savePdfDoc(pdfDoc, saveFilepath, SDFDoc.SaveMode.LINEARIZED, null);
    }

    /**
     * 保存结果（移除无用对象）
     * 
     * @param pdfDoc
     * @param saveFilepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void savePdfDocRemoveUnused(PDFDoc pdfDoc, String saveFilepath)
            throws PDFNetException, NullPointerException {
        // Writes the file without objects that nothing in the document still references.
        savePdfDoc(pdfDoc, saveFilepath, SDFDoc.SaveMode.REMOVE_UNUSED, null);
    }

    /**
     * 保存结果
     * 
     * @param pdfDoc
     * @param saveFilepath
     * @param saveMode
     * @param progressMonitor
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void savePdfDoc(PDFDoc pdfDoc, String saveFilepath, SDFDoc.SaveMode saveMode,
            ProgressMonitor progressMonitor) throws PDFNetException, NullPointerException {

        checkPdfDocNull(pdfDoc);

        // progressMonitor may be null, as the three wrappers above pass it. The save mode alone
        // decides how the file is written.
        pdfDoc.save(saveFilepath, saveMode, progressMonitor);
    }

    /**
     * 让PDF批注持久化
     *
     * @param pdfDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void flattenPdfDoc(PDFDoc pdfDoc) throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);

        // The false argument asks for all annotations, not just form fields, to be drawn into the
        // page content.
        pdfDoc.flattenAnnotations(false);
    }

    /**
     * 从PDFDoc中提取批注
     * 
     * @param pdfDoc
     * @return FDFDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static FDFDoc pdfToFdf(PDFDoc pdfDoc) throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);

        // e_both exports annotations and form field data together into one FDF covering every
        // page.
        FDFDoc fdfDoc = pdfDoc.fdfExtract(PDFDoc.e_both);

        return fdfDoc;
    }

    /**
     * 从PDFDoc中提取指定页的批注
     * 
     * @param pdfDoc
     * @param srcPdfPageNumber
     *            PDF文件的页（从1开始）
     * @param dstFdfPageNumber
     *            批注要合并到PDF的页（从1开始）
     * @return FDFDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static FDFDoc pdfToFdf(PDFDoc pdfDoc, int srcPdfPageNumber, int dstFdfPageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, srcPdfPageNumber);
        checkPdfMiniPageNumber(dstFdfPageNumber);

        com.pdftron.pdf.Page page = pdfDoc.getPage(srcPdfPageNumber);

        // Collects every annotation of the page in index order. A page without annotations gives
        // an empty list, and the FDF is still created.
        int annotsCount = page.getNumAnnots();
        ArrayList<Annot> annotList = new ArrayList<Annot>(annotsCount);
        for (int i = 0; i < annotsCount; i++) {
            Annot annot = page.getAnnot(i);
            annotList.add(annot);
        }

        FDFDoc fdfDoc = pdfDoc.fdfExtract(annotList);
        // The pages are rewritten only when the numbers differ. For example, source page 3 with
        // destination 1 stores Page 0 on every extracted annotation.
        if (srcPdfPageNumber != dstFdfPageNumber) {
            fdfSetPageNumber(fdfDoc, dstFdfPageNumber);
        }

        return fdfDoc;
    }

    /**
     * 从PDFDoc中提取指定页的批注
     * 
     * @param pdfDoc
     * @param pageNumber
     *            PDF文件页，也是批注要合并的PDF页（从1开始）
     * @return FDFDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static FDFDoc pdfToFdf(PDFDoc pdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
        return pdfToFdf(pdfDoc, pageNumber, pageNumber);
    }

    /**
     * 从PDFDoc中提取批注并转换为xfdf格式的字符串
     * 
     * @param pdfDoc
     * @return xfdf字符串
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static String pdfToXfdf(PDFDoc pdfDoc) throws PDFNetException, NullPointerException {
        // Covers the whole document, with no page checks; each annotation keeps its own zero-based
        // Page entry in the XFDF.
        FDFDoc fdfDoc = pdfToFdf(pdfDoc);
        return fdfToXfdf(fdfDoc);
    }

    /**
     * 从PDFDoc中提取指定页的批注并转换为xfdf格式的字符串
     * 
     * @param pdfDoc
     * @param srcPdfPageNumber
     *            PDF文件的页（从1开始）
     * @param dstFdfPageNumber
     *            批注要合并到PDF的页（从1开始）
     * @return xfdf字符串
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static String pdfToXfdf(PDFDoc pdfDoc, int srcPdfPageNumber, int dstFdfPageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
        FDFDoc fdfDoc = pdfToFdf(pdfDoc, srcPdfPageNumber, dstFdfPageNumber);
        return fdfToXfdf(fdfDoc);
    }

    /**
     * 从PDFDoc中提取指定页的批注并转换为xfdf格式的字符串
     * 
     * @param pdfDoc
     * @param pageNumber
     *            PDF文件页，也是批注要合并的PDF页（从1开始）
     * @return xfdf字符串
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static String pdfToXfdf(PDFDoc pdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
        FDFDoc fdfDoc = pdfToFdf(pdfDoc, pageNumber);
        return fdfToXfdf(fdfDoc);
    }

    /**
     * 从PDFDoc中提取指定页的批注并转换为xfdf格式并存储到指定路径
     * 
     * @param pdfDoc
     * @param srcPdfPageNumber
     *            PDF文件的页（从1开始）
     * @param dstFdfPageNumber
     *            批注要合并到PDF的页（从1开始）
     * @param filepath
     *            要保存的路径
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static void pdfToXfdf(PDFDoc pdfDoc, int srcPdfPageNumber, int dstFdfPageNumber, String filepath)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
        FDFDoc fdfDoc = pdfToFdf(pdfDoc, srcPdfPageNumber, dstFdfPageNumber);
        // Writes the XFDF file directly from the FDF, with the same page rewrite as the string
        // variant.
        fdfToXfdf(fdfDoc, filepath);
    }

    /**
     * 从PDFDoc中提取指定页的批注并转换为xfdf格式并存储到指定路径
     * 
     * @param pdfDoc
     * @param pageNumber
     *            PDF文件页，也是批注要合并的PDF页（从1开始）
     * @param filepath
     *            要保存的路径
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     * @throws IllegalArgumentException
     *             pageNumber < 1
     */
    public static void pdfToXfdf(PDFDoc pdfDoc, int pageNumber, String filepath)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException, IllegalArgumentException {
        FDFDoc fdfDoc = pdfToFdf(pdfDoc, pageNumber);
        fdfToXfdf(fdfDoc, filepath);
    }

    /**
     * 从PDFDoc中提取全部批注并转换为xfdf格式并存储到指定路径
     *
     * @param pdfDoc
     * @param filepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void pdfToXfdf(PDFDoc pdfDoc, String filepath) throws PDFNetException, NullPointerException {
        FDFDoc fdfDoc = pdfToFdf(pdfDoc);
        fdfToXfdf(fdfDoc, filepath);
    }

    /**
     * 将FDFDoc批注合并到PDFDoc中
     *
     * @param pdfDoc
     * @param fdfDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void pdfMergeFdf(PDFDoc pdfDoc, FDFDoc fdfDoc) throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);
        checkFdfDocNull(fdfDoc);

        // Each annotation is added to the page its own Page entry names, so callers that want one
        // target page use the three-argument overload.
        pdfDoc.fdfMerge(fdfDoc);
    }

    /**
     * 将FDFDoc批注合并到PDFDoc中
     * 
     * @param pdfDoc
     * @param fdfDoc
     * @param dstPdfPageNumber
     *            批注要合并到PDF的页（从1开始）
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             指定页不存在
     */
    public static void pdfMergeFdf(PDFDoc pdfDoc, FDFDoc fdfDoc, int dstPdfPageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {
        checkPdfDocNull(pdfDoc);
        checkFdfDocNull(fdfDoc);
        checkPdfDocPageNumber(pdfDoc, dstPdfPageNumber);

        // This rewrites the caller's FDFDoc in place. If the same object is merged again later, it
        // carries the new page number.
        fdfSetPageNumber(fdfDoc, dstPdfPageNumber);

        pdfDoc.fdfMerge(fdfDoc);
    }

    /**
     * 将Xfdf批注合并到PDFDoc中
     * 
     * @param pdfDoc
     * @param xfdfString
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void pdfMergeXfdf(PDFDoc pdfDoc, String xfdfString)
            throws PDFNetException, NullPointerException {
        // The document is checked before parsing, so a null document fails before any FDF is
        // built. A null or empty string is rejected by xfdfToFdf.
        checkPdfDocNull(pdfDoc);

        FDFDoc fdfDoc = xfdfToFdf(xfdfString);
        pdfMergeFdf(pdfDoc, fdfDoc);
    }

    /**
     * 将Xfdf批注合并到PDFDoc中
     * 
     * @param pdfDoc
     * @param xfdfString
     * @param dstPdfPageNumber
     *            批注要合并到PDF的页（从1开始）
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void pdfMergeXfdf(PDFDoc pdfDoc, String xfdfString, int dstPdfPageNumber)
            throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);

        FDFDoc fdfDoc = xfdfToFdf(xfdfString);
        pdfMergeFdf(pdfDoc, fdfDoc, dstPdfPageNumber);
    }

    /**
     * 刷新PDFDoc批注，若PDFDoc中存在相同UUID的批注则更新批注，否则添加新批注
     * 
     * @param pdfDoc
     * @param fdfDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void pdfUpdateFdf(PDFDoc pdfDoc, FDFDoc fdfDoc) throws PDFNetException, NullPointerException {
        checkPdfDocNull(pdfDoc);
        checkFdfDocNull(fdfDoc);

        pdfDoc.fdfUpdate(fdfDoc);
    }

    /**
     * 从PDF批注文件中提取PDF批注和批注相关联接口所需要显示信息
     * 
     * @param fdfFilepath
     * @return
     * @throws PDFNetException
     * @throws DocumentException
     */
    public static Map<String, Object> fdfToXfdfData(String fdfFilepath) throws PDFNetException, DocumentException {
        // Map values start as these placeholders. Only the first annotation of the FDF fills them;
        // any further annotations are not read, though the XFDF text below still contains them
        // all.
        Map<String, Object> data = new HashMap<String, Object>();

        String annotUuid = EMPTY; // 批注UUID
        String subject = EMPTY; // 批注标题
        Integer x1 = 0; // 批注外接矩形第一个角点
        Integer y1 = 0; // 批注外接矩形第一个角点
        Integer x2 = 0; // 批注外接矩形第二个角点
        Integer y2 = 0; // 批注外接矩形第二个角点
        Integer pageNumber = 0; // PDF页号，从1开始
        String toolName = EMPTY; // 批注工具代码（暂未明确代码）
        String annotType = "Unknown"; // 批注类别，如下划线、直线、ink等
        String elementName = EMPTY; // 相当于子类别，如高亮、方框批注等
        String fillColor = EMPTY; // RGB（0-255）填充颜色
        String strokeColor = EMPTY; // RGB（0-255）描边颜色
        Float strokeThickness = 0f; // 描边宽度
        Float opacity = 1f; // 不透明度（0.0-1.0）
        String textColor = EMPTY; // RGB（0-255）文字颜色
        String textFont = EMPTY; // 文字字体代码（暂未明确代码）
        String textFontSize = EMPTY; // 文字大小
        String textAlign = EMPTY; // 是否居中
        String annotContents = EMPTY; // 批注内容，如文字批注为批注具体文字
        Date annotDatetime = new Date(); // 批注创建时间
        String annotData = EMPTY; // 原始批注信息（xml格式）

        // 更新数据
        FDFDoc fdfDoc = new FDFDoc(fdfFilepath);
        Obj annotsObj = fdfDoc.getFDF().findObj(SDF_KEY_ANNOTS);
        // An FDF without annotations has no Annots array and keeps the defaults.
        int annotsSize = annotsObj == null ? 0 : (int) annotsObj.size();

        if (annotsSize > 0) {
            Obj annotObj = annotsObj.getAt(0);

            DictIterator pageEntryObj = annotObj.get("Page");
            if (pageEntryObj != null) {
                // Page is zero-based in FDF, so index 0 becomes page 1. A negative index leaves
                // pageNumber at its default of 0.
                int pageIndex = (int) pageEntryObj.value().getNumber();
                if (pageIndex >= 0) {
                    pageNumber = pageIndex + 1;
                }
            }

            Annot annot = new Annot(annotObj);
            strokeThickness = (float) annot.getBorderStyle().getWidth();

            Obj annotUuidObj = annot.getUniqueID();
            if (annotUuidObj != null) {
                annotUuid = annotUuidObj.getAsPDFText();
            }

            annotContents = annot.getContents();
            int annotTypeValue = annot.getType();
            // A type code not listed below keeps the Unknown default.
            switch (annotTypeValue) {
            case 2: // 自由文本批注、文字批注
                annotType = "FreeText";
                break;
            case 15: // 弹出式批注
                annotType = "Popup";
                break;
            case 5: // 圆形批注
                annotType = "Ellipse";
                break;
            case 4: // 方框批注
                annotType = "Rectangle";
                break;
            case 3: // 直线批注
                annotType = "Line";
                break;
            case 7: // 折线批注
                annotType = "Polyline";
                break;
            case 6: // 多边形批注
                annotType = "Polygon";
                break;
            case 8: // 高亮文本批注
                annotType = "TextHighlight";
                break;
            case 9: // 下划线文本批注
                annotType = "TextUnderline";
                break;
            case 10: // 下波浪线文本批注
                annotType = "TextSquiggly";
                break;
            case 11: // 删除线文本批注
                annotType = "TextStrikeout";
                break;
            case 13: // 插入符号批注
                annotType = "Caret";
                break;
            case 12: // 印章批注
                annotType = "Stamp";
                break;
            case 14: // 墨迹批注（涂鸦工具批注）
                annotType = "FreeHand";
                break;
            case 27: // 富媒体批注
                annotType = "RichMedia";
                break;
            case 19: // 小部件批注
                annotType = "Widget";
                break;
            case 0: // 文本批注
                annotType = "TextMarkup";
                break;
            }

            Rect rect = annot.getRect();
            // The corners are rounded outward, so the integer box contains the original. For
            // example, x1 10.4 becomes 10 and x2 20.1 becomes 21.
            x1 = (int) Math.floor(rect.getX1());
            y1 = (int) Math.floor(rect.getY1());
            x2 = (int) Math.ceil(rect.getX2());
            y2 = (int) Math.ceil(rect.getY2());

            if (annot.isMarkup()) {
                // Any markup annotation, whatever its type, is read through the FreeText wrapper
                // to reach subject, opacity, dates and colors. isValid guards the reads.
                FreeText markup = new FreeText(annot);
                if (markup.isValid()) {
                    subject = markup.getSubject();
                    opacity = (float) markup.getOpacity();
                    com.pdftron.pdf.Date createDate = markup.getCreationDates();
                    if (createDate != null) {
                        // Calendar months start at 0, so the month is lowered by one; month 3
                        // becomes index 2. The result is in the JVM's default time zone.
                        Calendar calendar = new GregorianCalendar(createDate.getYear(), createDate.getMonth() - 1,
                                createDate.getDay(), createDate.getHour(), createDate.getMinute(),
                                createDate.getSecond());
                        annotDatetime = calendar.getTime();
                    }

                    // The annotation color becomes the stroke color and the interior color the
                    // fill. Each is six uppercase hex digits, or EMPTY when all three components
                    // are zero or missing.
                    strokeColor = colorPtToColor(markup.getColorAsRGB(), markup.getColorCompNum());
                    textColor = colorPtToColor(markup.getTextColor(), markup.getTextColorCompNum());
                    fillColor = colorPtToColor(markup.getInteriorColor(), markup.getInteriorColorCompNum());
                    try {
                        textFontSize = String.valueOf(markup.getFontSize());
                    } catch (Exception e) {
                        // 非自由文本批注可能没有字体大小，忽略
                    }
                }
            }

        }

        // The XFDF string is taken before the FDF is closed. From here on only the string is used,
        // which is why the close can happen before parsing.
        annotData = fdfDoc.saveAsXFDF();
        fdfDoc.close();

        // dom4j parses the XFDF; text that is not well-formed XML throws DocumentException out of
        // this method.
        org.dom4j.Document doc = DocumentHelper.parseText(annotData);
        Element root = doc.getRootElement();
        List<Element> rootElementList = root.elements();
        // Takes the tag name of the first child of the first annots element that has any children.
        // An empty annots element is passed over, and the search continues with later root
        // children.
        for (Element e : rootElementList) {
            if (!"annots".equals(e.getName())) {
                continue;
            }

            List<Element> annotElementList = e.elements();
            if (annotElementList.size() > 0) {
                elementName = annotElementList.get(0).getName();
                break;
            }
        }

        data.put("annotUuid", annotUuid);
        data.put("subject", subject);
        data.put("x1", x1);
        data.put("y1", y1);
        data.put("x2", x2);
        data.put("y2", y2);
        data.put("pageNumber", pageNumber);
        data.put("toolName", toolName);
        data.put("annotType", annotType);
        data.put("elementName", elementName);
        data.put("fillColor", fillColor);
        data.put("strokeColor", strokeColor);
        data.put("strokeThickness", strokeThickness);
        data.put("opacity", opacity);
        data.put("textColor", textColor);
        data.put("textFont", textFont);
        data.put("textFontSize", textFontSize);
        data.put("textAlign", textAlign);
        data.put("annotContents", annotContents);
        data.put("annotDatetime", annotDatetime);
        data.put("annotData", annotData);

        return data;
    }

    /*
     * FDF也可以用于其它所有接口方法 FDF2XFDF
     */

    /**
     * 将FDF批注转换为Xfdf字符串
     * 
     * @param fdfDoc
     * @return Xfdf字符串
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static String fdfToXfdf(FDFDoc fdfDoc) throws PDFNetException, NullPointerException {
        checkFdfDocNull(fdfDoc);

        // Returns the whole FDF as one XFDF string; the FDFDoc stays open for the caller.
        return fdfDoc.saveAsXFDF();
    }

    /**
     * 将FDF批注文件转成Xfdf字符串
     * 
     * @param fdfFilepath
     * @return Xfdf字符串
     * @throws PDFNetException
     */
    public static String fdfToXfdf(String fdfFilepath) throws PDFNetException {
        FDFDoc fdfDoc = new FDFDoc(fdfFilepath);
        return fdfDoc.saveAsXFDF();
    }

    /**
     * 将FDF批注保存为Xfdf文件
     * 
     * @param fdfDoc
     * @param filepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void fdfToXfdf(FDFDoc fdfDoc, String filepath) throws PDFNetException, NullPointerException {
        checkFdfDocNull(fdfDoc);

        // Writes the XFDF to the given file path instead of returning it.
        fdfDoc.saveAsXFDF(filepath);
    }

    /**
     * 将Xfdf批注转换为FDFDoc
     * 
     * @param xfdfString
     * @return FDFDoc
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static FDFDoc xfdfToFdf(String xfdfString) throws PDFNetException, NullPointerException {
        checkXfdStringNull(xfdfString);

        // Parses the XFDF text into a new FDFDoc. Each annotation keeps the page index written in
        // the XFDF.
        FDFDoc fdfDoc = FDFDoc.createFromXFDF(xfdfString);
        return fdfDoc;
    }

    /**
     * 将Xfdf批注转换为FDFDoc并保存为FDF文件
     * 
     * @param xfdfString
     * @param fdfFilepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void xfdfToFdf(String xfdfString, String fdfFilepath) throws PDFNetException, NullPointerException {
        FDFDoc fdfDoc = xfdfToFdf(xfdfString);
        // Saves the FDF form of the given XFDF text to a file.
        fdfDoc.save(fdfFilepath);
    }

    /*
     * PDF中的页操作接口 PAGE
     */

    /**
     * 将PDFPage添加到PDFDoc指定页之前
     *
     * @param pdfDoc
     * @param page
     * @param pageNumber
     *            要插入到PDFDoc的页位置，新的PDFPage将插入到指定的页之前！
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public void pdfPageInsertBefore(PDFDoc pdfDoc, int pageNumber, com.pdftron.pdf.Page page)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        // The page must already exist, so an insert can never go past the last page; to add after
        // it, callers use pdfPagePushBack.
        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);
        checkPdfPageNull(page);

        PageIterator pageIterator = pdfDoc.getPageIterator(pageNumber);
        pdfDoc.pageInsert(pageIterator, page);
    }

    /**
     * 将PDFPage追加到PDFDoc
     * 
     * @param pdfDoc
     * @param page
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public void pdfPagePushBack(PDFDoc pdfDoc, com.pdftron.pdf.Page page)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfPageNull(page);

        // Appends after the current last page. The page should already belong to pdfDoc, for
        // example one returned by pdfPageImport.
        pdfDoc.pagePushBack(page);
    }

    /**
     * 将外部PDFDoc中的页批量导入到pdfDoc
     *
     * @param pdfDoc
     * @param pages
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null或pages为空
     */
    public com.pdftron.pdf.Page[] pdfPageImport(PDFDoc pdfDoc, com.pdftron.pdf.Page[] pages)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfPagesNull(pages);

        // Returns the copies in the order given, one per input page. Each caller here then places
        // them with pdfPagePushBack or pdfPageInsertBefore.
        com.pdftron.pdf.Page[] importedPages = pdfDoc.importPages(pages);
        return importedPages;
    }

    /**
     * 移除指定页
     *
     * @param pdfDoc
     * @param pageNumber
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public void pdfPageRemove(PDFDoc pdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);

        // Later pages move down by one, which is why callers that remove several pages go from the
        // end.
        PageIterator pageIterator = pdfDoc.getPageIterator(pageNumber);
        pdfDoc.pageRemove(pageIterator);
    }

    /*
     * PAGE
     */

    /**
     * 获取页最后更新日期
     *
     * @param pdfDoc
     * @param pageNumber
     *            从1开始
     * @return 返回String，未设置时为null
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public String getPageLastModified(PDFDoc pdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);
        com.pdftron.pdf.Page page = pdfDoc.getPage(pageNumber);
        return getPageLastModified(page);
    }

    /**
     * 获取页最后更新日期
     *
     * @param page
     * @return 返回String，未设置时为null
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public String getPageLastModified(com.pdftron.pdf.Page page) throws PDFNetException, NullPointerException {

        checkPdfPageNull(page);
        String lastModified = null;

        // Reads LastModified straight from the page dictionary. A missing entry, or one that is
        // not a string, gives null.
        Obj pageObj = page.getSDFObj();
        Obj lastModifiedObj = pageObj.findObj(SDF_KEY_LAST_MODIFIED);
        if (lastModifiedObj != null) {
            if (lastModifiedObj.isString()) {
                lastModified = lastModifiedObj.getAsPDFText();
            }
        }
        return lastModified;
    }

    /**
     * 设置页最后修改时间
     * 
     * @param pdfDoc
     * @param pageNumber
     * @param lastModified
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public void setPageLastModified(PDFDoc pdfDoc, int pageNumber, String lastModified)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);
        com.pdftron.pdf.Page page = pdfDoc.getPage(pageNumber);
        setPageLastModified(page, lastModified);
    }

    /**
     * 设置页最后修改时间
     * 
     * @param page
     * @param lastModified
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public void setPageLastModified(com.pdftron.pdf.Page page, String lastModified)
            throws PDFNetException, NullPointerException {

        checkPdfPageNull(page);
        if (lastModified == null) {
            throw new NullPointerException("lastModified");
        }

        Obj pageObj = page.getSDFObj();
        // putString replaces any existing LastModified entry, whatever its type was.
        pageObj.putString(SDF_KEY_LAST_MODIFIED, lastModified);
    }

    /**
     * 获取页Id
     * 
     * @param pdfDoc
     * @param pageNumber
     *            从1开始
     * @return 页Id，未设置时为null
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public String getPageId(PDFDoc pdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);
        com.pdftron.pdf.Page page = pdfDoc.getPage(pageNumber);
        return getPageId(page);
    }

    /**
     * 获取页Id
     * 
     * @param page
     * @return 页Id，未设置时为null
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public String getPageId(com.pdftron.pdf.Page page) throws PDFNetException, NullPointerException {

        String pageId = null;

        // Reads PieceInfo, then Private, then PageId. A missing level, or one of the wrong type,
        // gives null, and nothing is created while reading.
        Obj privateObj = getPagePrivateObj(page);
        if (privateObj != null) {
            Obj pageIdObj = privateObj.findObj(SDF_KEY_PAGE_ID);
            if (pageIdObj != null) {
                if (pageIdObj.isString()) {
                    pageId = pageIdObj.getAsPDFText();
                }
            }
        }
        return pageId;
    }

    /**
     * 设置页Id
     * 
     * @param pdfDoc
     * @param pageNumber
     * @param pageId
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     * @throws IndexOutOfBoundsException
     *             pageNumber < 1 或 pageNumber > PageCount
     */
    public void setPageId(PDFDoc pdfDoc, int pageNumber, String pageId) throws PDFNetException, NullPointerException, IndexOutOfBoundsException {

        checkPdfDocNull(pdfDoc);
        checkPdfDocPageNumber(pdfDoc, pageNumber);
        com.pdftron.pdf.Page page = pdfDoc.getPage(pageNumber);
        setPageId(page, pageId);
    }

    /**
     * 设置页Id
     * 
     * @param page
     * @param pageId
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public void setPageId(com.pdftron.pdf.Page page, String pageId) throws PDFNetException, NullPointerException {

        checkPdfPageNull(page);
        if (pageId == null) {
            throw new NullPointerException("pageId");
        }

        // Creates the PieceInfo and Private dictionaries on demand, so the first setPageId on a
        // page adds both before writing the id.
        Obj privateObj = getAndCreatePagePrivateObj(page);
        privateObj.putString(SDF_KEY_PAGE_ID, pageId);
    }

    /**
     * Read-only lookup of the Private dictionary under the page's PieceInfo. It returns null when
     * either level is missing or is not a dictionary.
     */
    private Obj getPagePrivateObj(com.pdftron.pdf.Page page) throws PDFNetException, NullPointerException {

        checkPdfPageNull(page);
        Obj privateObj = null;

        Obj pageObj = page.getSDFObj();

        Obj pieceInfoObj = pageObj.findObj(SDF_KEY_PIECE_INFO);
        if (pieceInfoObj != null) {
            if (pieceInfoObj.isDict()) {
                Obj privateDictObj = pieceInfoObj.findObj(SDF_KEY_PRIVATE);
                if (privateDictObj != null) {
                    if (privateDictObj.isDict()) {
                        privateObj = privateDictObj;
                    }
                }
            }
        }

        return privateObj;
    }

    /**
     * Returns the Private dictionary, adding PieceInfo or Private when absent. An existing entry
     * that is not a dictionary is replaced by an empty one and its old value is lost. Other keys
     * already in either dictionary stay as they are.
     */
    private Obj getAndCreatePagePrivateObj(com.pdftron.pdf.Page page) throws PDFNetException, NullPointerException {

        checkPdfPageNull(page);

        Obj pageObj = page.getSDFObj();

        Obj pieceInfoObj = pageObj.findObj(SDF_KEY_PIECE_INFO);
        if (pieceInfoObj == null || !pieceInfoObj.isDict()) {
            pieceInfoObj = pageObj.putDict(SDF_KEY_PIECE_INFO);
        }

        Obj privateObj = pieceInfoObj.findObj(SDF_KEY_PRIVATE);
        if (privateObj == null || !privateObj.isDict()) {
            privateObj = pieceInfoObj.putDict(SDF_KEY_PRIVATE);
        }

        return privateObj;
    }

    /*
     * ImageTool
     */

    /**
     * 导出PDF为指定格式图片（指定了最大宽度或高度就导出缩放图，否则导出原图，也可以指定最大宽度和高度）
     *
     * @param pdfFilepath
     *            PDF文件路径
     * @param targetImagePath
     *            存储路径
     * @param startPageNumber
     *            导出的起始页，从1 开始
     * @param endPageNumber
     *            导出的结束页，包括此页
     * @param imageFormat
     *            导出图片格式
     * @param filenameFormat
     *            文件名格式，如"%d.png"
     * @param isBackgroundTransparent
     *            输出图片背景是否透明，仅PNG24格式可用
     * @param maxImageWidth
     *            最大图片宽度，不要超过PDF 宽度，太大没有意义
     * @param maxImageHeight
     *            最大图片高度，不要超过PDF 高度，太大没有意义
     * @param callback
     *            回调，用于通知每页转换完成情况
     * @return 每页的转换结果，status为0时成功，为-1时失败
     * @throws PDFNetException
     */
    public static List<MethodResult<PdfToImageResult>> pdfToImage(String pdfFilepath, String targetImagePath,
            int startPageNumber, int endPageNumber, ImageFormat imageFormat, String filenameFormat,
            boolean isBackgroundTransparent, int maxImageWidth, int maxImageHeight, ICancelable cancelable,
            IProcessCallbackForPdfToImage callback)
            throws PDFNetException, NullPointerException, IllegalArgumentException, IOException {

        PDFDoc doc = getPdfDoc(pdfFilepath);
        // The document opened here is closed once its pages are converted.
        try {
            return pdfToImage(doc, targetImagePath, startPageNumber, endPageNumber, imageFormat, filenameFormat,
                    isBackgroundTransparent, maxImageWidth, maxImageHeight, cancelable, callback);
        } finally {
            closePdfDoc(doc);
        }
    }

    /**
     * 将images合成一个PDF
     * 
     * @param imageFilepaths
     * @param pdfFilepath
     * @throws PDFNetException
     * @throws NullPointerException
     *             参数为null
     */
    public static void imageToPdf(List<String> imageFilepaths, String pdfFilepath) throws PDFNetException, NullPointerException, IllegalArgumentException, IOException {

        // An empty list is rejected with NullPointerException, the same as null.
        if (imageFilepaths == null || imageFilepaths.isEmpty()) {
            throw new NullPointerException("imageFilepaths");
        }

        if (pdfFilepath == null) {
            throw new NullPointerException("pdfFilepath");
        }

        // Every path is checked before the document is built, so a missing file or a directory
        // path stops the call before any PDF is written.
        for (int i = 0; i < imageFilepaths.size(); i++) {

            String imageFilepath = imageFilepaths.get(i);

            boolean exists = fileExists(imageFilepath);
            if (!exists) {
                throw new IllegalArgumentException("File is not exists: " + imageFilepath);
            }
        }

        PDFDoc doc = new PDFDoc();
        ElementBuilder eb = new ElementBuilder(); // 元素创建器
        ElementWriter writer = new ElementWriter(); // 元素编写器

        // Writes the producer string into the document information of the new PDF.
        doc.getDocInfo().setProducer(PDF_PRODUCER);

        for (int i = 0; i < imageFilepaths.size(); i++) {
            String imageFilepath = imageFilepaths.get(i);

            Image img = Image.create(doc, imageFilepath);

            int imgWidth = img.getImageWidth(); // 像素
            int imgHeight = img.getImageHeight();

            // Pixels become points at 96 per inch, so an 800 by 600 image gives a 600 by 450 point
            // page. The int cast drops fractions: 801 pixels give 600 points instead of 600.75.
            double width = (int) (imgWidth * 72.0 / 96.0); // 点
            double height = (int) (imgHeight * 72.0 / 96.0);

            // Each page is exactly the image's size. The matrix stretches the image's unit square
            // to width by height from the origin, so the image fills the page.
            com.pdftron.pdf.Page page = doc.pageCreate(new Rect(0, 0, width, height));
            // One writer serves every page. begin and end bracket each page's content, and the
            // page is pushed only after end, so it joins the document complete.
            writer.begin(page);
            com.pdftron.pdf.Element element = eb.createImage(img, new Matrix2D(width, 0, 0, height, 0, 0));
            writer.writePlacedElement(element);
            writer.end();

            doc.pagePushBack(page);
        }

        // Only the parent folder is created. A bare file name has no parent and is saved relative
        // to the working directory.
        File dir = new File(pdfFilepath);
        String parentPath = dir.getParent();
        log("parentPath = %s", parentPath);
        if (parentPath != null) {
            org.apache.commons.io.FileUtils.forceMkdir(new File(parentPath));
        }

        savePdfDocLinearized(doc, pdfFilepath);
        doc.close();
    }

    /**
     * Renders pages startPageNumber through endPageNumber of an open document to image files, one
     * per page, and returns one result per page in page order. A start below 1 becomes 1; an end
     * below 1 or past the page count becomes the last page; if the range ends up empty,
     * IllegalArgumentException is thrown. Negative size bounds are treated as 0. The document
     * stays open; the path overload closes it.
     */
    public static List<MethodResult<PdfToImageResult>> pdfToImage(PDFDoc doc, String targetImagePath, int startPageNumber,
            int endPageNumber, ImageFormat imageFormat, String filenameFormat, boolean isBackgroundTransparent,
            int maxImageWidth, int maxImageHeight, ICancelable cancelable,
            IProcessCallbackForPdfToImage callback)
            throws PDFNetException, NullPointerException, IllegalArgumentException, IOException {

        checkPdfDocNull(doc);

        if (targetImagePath == null) {
            throw new NullPointerException("targetImagePath");
        }

        int pageCount = doc.getPageCount();

        int startPage = startPageNumber;
        int endPage = endPageNumber;
        if (startPage < 1) {
            startPage = 1;
        }

        if (endPageNumber < 1 || endPageNumber > pageCount) {
            endPage = pageCount;
        }

        if (endPage < startPage) {
            throw new IllegalArgumentException("Illegal startPage: " + startPage + ", endPage:" + endPage);
        }

        if (filenameFormat == null) {
            throw new NullPointerException("filenameFormat");
        }

        // 测试filenameFormat格式是否正确
        String.format(filenameFormat, 1);
        if (maxImageWidth < 0) {
            maxImageWidth = 0;
        }

        if (maxImageHeight < 0) {
            maxImageHeight = 0;
        }

        File dir = new File(targetImagePath);
        org.apache.commons.io.FileUtils.forceMkdir(dir);

        if (isBackgroundTransparent && imageFormat != ImageFormat.PNG24) {
            throw new IllegalArgumentException("if isBackgroundTransparent is true, imageFormat must be PNG24");
        }

        // Made absolute with a trailing separator, so file names are simply appended. The format
        // test_%d_tmp.png gives test_3_tmp.png for page 3.
        targetImagePath = dir.getAbsolutePath() + File.separator;

        List<MethodResult<PdfToImageResult>> results = new ArrayList<MethodResult<PdfToImageResult>>(endPage - startPage + 1);

        int width = maxImageWidth;
        int height = maxImageHeight;

        // One PDFDraw renders every page; setImageSize is applied again for each page before
        // export.
        PDFDraw draw = new PDFDraw(); // 绘制PDF页的图像

        for (int i = startPage; i <= endPage; i++) {
            com.pdftron.pdf.Page page = doc.getPage(i);

            String targetImageFullFilename = targetImagePath + String.format(filenameFormat, i);
            int imageWidth = 0;
            int imageHeight = 0; // 实际生成图片宽、高
            int status = 0;
            String message = null;

            try {
                double pageWidth = page.getPageWidth();
                double pageHeight = page.getPageHeight();

                // With both bounds, the side that is tighter relative to its bound is fixed. A 612
                // by 792 page with bounds 940 and 940 has ratios 0.651 and 0.843; height wins,
                // giving height 940 and width (int)(940 * 612 / 792 + 0.5) = 726.
                if (width > 0 && height > 0) { // 依据图片最大宽度、高度缩放
                    double wp = 1.0 * pageWidth / width;
                    double hp = 1.0 * pageHeight / height;
                    if (wp > hp) {
                        imageWidth = width;
                        imageHeight = (int) (width * pageHeight / pageWidth + 0.5);
                    } else {
                        imageWidth = (int) (height * pageWidth / pageHeight + 0.5);
                        imageHeight = height;
                    }
                } else if (width > 0) { // 依据图片最大宽度缩放
                    // A 612 by 792 page at width 940 gets height (int)(940 * 792 / 612 + 0.5) =
                    // 1216; adding 0.5 before the cast rounds to the nearest pixel.
                    imageWidth = width;
                    imageHeight = (int) (width * pageHeight / pageWidth + 0.5);
                } else if (height > 0) { // 依据图片最大高度缩放
                    imageWidth = (int) (height * pageWidth / pageHeight + 0.5);
                    imageHeight = height;
                } else {
                    // Without bounds, one point becomes one pixel, rounded to the nearest.
                    imageWidth = (int) (pageWidth + 0.5); // 依据原宽度、高度
                    imageHeight = (int) (pageHeight + 0.5);
                }

                if(isBackgroundTransparent) {
                    draw.setPageTransparent(true);
                }

                draw.setImageSize(imageWidth, imageHeight);
                draw.export(page, targetImageFullFilename, imageFormat.getName());
                status = 0;
                message = "success";
            } catch (Exception e) {
                e.printStackTrace();
                status = -1;
                message = e.getMessage();
            }

            if (callback != null) {
                // The callback gets the page number, its file, the document's total page count
                // rather than the range size, the 1-based position within the range, and either
                // success or the error message.
                callback.onPageComplete(i, targetImageFullFilename, pageCount, i - startPage + 1, message);
            }

            PdfToImageResult pdfToImageResult = new PdfToImageResult();
            pdfToImageResult.pageNumber = i;
            pdfToImageResult.imageFullFilename = targetImageFullFilename;

            MethodResult<PdfToImageResult> result = new MethodResult<PdfToImageResult>();
            result.setStatus(status);
            result.setMessage(message);
            result.setResult(pdfToImageResult);

            results.add(result);
        }

        return results;
    }

    /*
     * Processor
     */

    /**
     * 解析PDF成Epub Document
     *
     * @param filepath
     * @return
     * @throws PDFNetException
     */
    public static Document ProcessPdf(String filepath) throws PDFNetException {

        PDFDoc doc = getPdfDoc(filepath);

        // The document opened here is closed after parsing.
        try {
            return ProcessPdf(doc);
        } finally {
            closePdfDoc(doc);
        }
    }

    /**
     * 解析PDF成Epub Document
     *
     * @param filepath
     * @param startPageNumber
     *            从1开始
     * @param endPageNumber
     *            包括此页
     * @return
     * @throws PDFNetException
     */
    public static Document ProcessPdf(String filepath, int startPageNumber, int endPageNumber) throws PDFNetException {

        PDFDoc doc = getPdfDoc(filepath);

        try {
            return ProcessPdf(doc, startPageNumber, endPageNumber);
        } finally {
            closePdfDoc(doc);
        }
    }

    /**
     * 解析PDF成Epub Document
     *
     * @param doc
     * @return
     * @throws PDFNetException
     */
    public static Document ProcessPdf(PDFDoc doc) throws PDFNetException {
        // An end of 0 selects the last page, so the whole document is parsed.
        return ProcessPdf(doc, 1, 0);
    }

    /**
     * 解析PDF成Epub Document
     *
     * @param doc
     * @param startPageNumber
     *            从1开始
     * @param endPageNumber
     *            包括此页
     * @return
     * @throws PDFNetException
     */
    public static Document ProcessPdf(PDFDoc doc, int startPageNumber, int endPageNumber) throws PDFNetException {

        // For a 10-page document, 1 and 0 give pages 1 to 10; 3 and 50 give 3 to 10; 12 and 0 give
        // 12 to 10, which throws. An empty document always throws here.
        int pageCount = doc.getPageCount();

        int startPage = startPageNumber;
        int endPage = endPageNumber;
        if (startPage < 1) {
            startPage = 1;
        }

        if (endPageNumber < 1 || endPageNumber > pageCount) {
            endPage = pageCount;
        }

        if (endPage < startPage) {
            throw new IllegalArgumentException("Illegal startPage: " + startPage + ", endPage:" + endPage);
        }

        List<PageScale> scales = new ArrayList<PageScale>(endPage - startPage + 1);

        for (int i = startPage; i <= endPage; i++) {

            com.pdftron.pdf.Page page = doc.getPage(i);

            // All five page boxes are stored so that getEpubPage can copy them to the epub page.
            // The crop box also serves as the origin for the path coordinates in ProcessText.
            Rect cropBox = page.getCropBox();
            Rect mediaBox = page.getMediaBox();
            Rect bleedBox = page.getBox(com.pdftron.pdf.Page.e_bleed);
            Rect trimBox = page.getBox(com.pdftron.pdf.Page.e_trim);
            Rect artBox = page.getBox(com.pdftron.pdf.Page.e_art);

            int rotate = page.getRotation();

            // 取得原始页高宽并转换为可显示高宽
            double originalWidth = page.getPageWidth();
            double originalHeight = page.getPageHeight();

            // 按宽缩放
            double rate = PAGE_WIDTH / originalWidth;
            // scaleWidth equals PAGE_WIDTH for every page, and both scale factors equal rate. A
            // 612 by 792 page gives rate about 1.536 and scaled size 940 by about 1216.5.
            double scaleWidth = originalWidth * rate;
            double scaleHeight = originalHeight * rate;

            // 求取缩放比例
            double xScale = scaleWidth / originalWidth;
            double yScale = scaleHeight / originalHeight;

            PageScale scale = new PageScale();

            scale.pageNumber = i;
            scale.rotate = rotate;
            scale.originalWidth = originalWidth;
            scale.originalHeight = originalHeight;
            scale.scaleWidth = scaleWidth;
            scale.scaleHeight = scaleHeight;
            scale.xScale = xScale;
            scale.yScale = yScale;
            scale.cropBox = cropBox;
            scale.mediaBox = mediaBox;
            scale.bleedBox = bleedBox;
            scale.trimBox = trimBox;
            scale.artBox = artBox;
            // Both counters restart at 1 on each page. ProcessText numbers characters with them,
            // so ids start over with each page number.
            scale.elementCount = 1;
            scale.textCount = 1;
            scale.pdfTextElements = new ArrayList<PdfTextElement>();

            // Fills scale.pdfTextElements. The epub Document is built only after every page in the
            // range has been read.
            ProcessPdfPage(page, scale);

            scales.add(scale);
        }

        Document epubDocument = getEpubDocument(scales);

        return epubDocument;
    }

    /**
     * begin and end must bracket the walk. The reader then hands out the page's content elements
     * in stream order.
     */
    private static void ProcessPdfPage(com.pdftron.pdf.Page page, PageScale scale) throws PDFNetException {

        ElementReader reader = new ElementReader();
        reader.begin(page);
        ProcessElements(page, reader, scale);
        reader.end();
    }

    /**
     * Only text objects and form XObjects are acted on; images, paths and every other element are
     * skipped. A form is opened by formBegin, walked recursively with the same scale, and closed
     * by end, so text nested inside forms is collected too. ProcessText also calls back in here
     * for the content of each Type3 glyph.
     */
    private static void ProcessElements(com.pdftron.pdf.Page page, ElementReader reader, PageScale scale)
            throws PDFNetException {

        com.pdftron.pdf.Element element;
        while ((element = reader.next()) != null) {
            switch (element.getType()) {
            case com.pdftron.pdf.Element.e_text_begin:
                ProcessText(page, reader, scale);
                break;
            case com.pdftron.pdf.Element.e_form:
                reader.formBegin();
                ProcessElements(page, reader, scale);
                reader.end();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Consumes elements up to the matching text end, so the caller's loop resumes after this text
     * object. Each text element produces one PdfTextElement per character. Type3 text is the
     * exception: its glyph contents are walked for nested text instead.
     */
    private static void ProcessText(com.pdftron.pdf.Page page, ElementReader reader, PageScale scale)
            throws PDFNetException {

        com.pdftron.pdf.Element element;
        while ((element = reader.next()) != null) {
            switch (element.getType()) {
            case com.pdftron.pdf.Element.e_text_end:
                return;
            case com.pdftron.pdf.Element.e_text:
                Matrix2D ctm = element.getCTM();
                Matrix2D mtx = element.getTextMatrix();

                GState gs = element.getGState();
                Font font = gs.getFont();

                Rect fontBbox = font.getBBox();
                double fontSize = gs.getFontSize();
                // The font size is multiplied by the vertical scale of the text matrix, the length
                // of its (b, d) column. Size 10 with b = 0 and d = 2 gives 20.
                fontSize *= Math.sqrt((mtx.getB() * mtx.getB()) + (mtx.getD() * mtx.getD()));
                double h = fontBbox.getHeight();
                // Font box units are thousandths of the font size. A box 1000 units high at size
                // 20 gives h = 20, and descender is the box bottom scaled the same way.
                h *= fontSize / 1000.0;
                double descender = fontBbox.getY1();
                descender *= fontSize / 1000.0;

                double ascent = font.getAscent();
                double descent = font.getDescent();

                boolean fontIsItalic = font.isItalic();
                boolean fontIsHorizontalMode = font.isHorizontalMode();
                boolean fontIsEmbedded = font.isEmbedded();

                int fontType = font.getType();
                String fontTypeName = getFontType(fontType);

                String fontFamilyName = "";
                String fontName = font.getName();
                String fontEmbeddedName = font.getEmbeddedFontName();

                // 部分PDF取不到字体族名，不影响文本提取
                try {
                    fontFamilyName = font.getFamilyName();
                } catch (PDFNetException e) {
                    e.printStackTrace();
                }
                // If the family name is null, empty, or failed to load, it becomes the fixed
                // placeholder name.
                if (isNullOrEmpty(fontFamilyName)) {
                    fontFamilyName = "unknow";
                }

                double fontSpaceWidth = fontSpaceWidth(font, fontSize);

                Rect bbox = element.getBBox();

                // An element without a box is skipped entirely; continue restarts the reader loop,
                // not the switch.
                if(bbox == null) {
                    continue;
                }

                double x1 = bbox.getX1();
                double y1 = bbox.getY1();
                double x2 = bbox.getX2();
                double y2 = bbox.getY2();

                int renderingMode = gs.getTextRenderMode();
                String textRenderingModeName = getTextRenderingMode(renderingMode);

                ColorPt color = gs.getFillColorSpace().convert2RGB(gs.getFillColor());

                // Fill color is converted to RGB and each channel is scaled to 0-255 by
                // truncation, so 0.5 becomes 127.
                int red = (int) (color.get(0) * 255);
                int green = (int) (color.get(1) * 255);
                int blue = (int) (color.get(2) * 255);

                // EU系列字体的字符码需要单独映射为Unicode
                boolean isFontEu = isFontEu(fontName);
                // Uses the size from the graphics state, not the text-matrix-scaled fontSize
                // above, because the text matrix is applied separately in pathMtx.
                double font_size = gs.getFontSize();
                double horizSpacing = gs.getHorizontalScale() / 100.0;
                Matrix2D fontMtx = new Matrix2D(font_size * horizSpacing, 0, 0, font_size, 0, 0);

                double unitsPerEm = 0;
                try {
                    unitsPerEm = font.getUnitsPerEm();
                } catch (PDFNetException e) {
                    e.printStackTrace();
                    // Without units per em the glyph outline cannot be scaled, so the whole
                    // element is skipped and none of its characters are recorded.
                    continue;
                }
                // Maps glyph units to text space with y flipped. Size 12, horizontal scale 100 and
                // 1000 units per em give 0.012 across and -0.012 down.
                fontMtx = fontMtx.multiply(new Matrix2D(1 / unitsPerEm, 0, 0, -1 / unitsPerEm, 0, 0));

                if (font.getType() == Font.e_Type3) {
                    CharIterator itr = element.getCharIterator();
                    while (itr.hasNext()) {
                        reader.type3FontBegin(itr.next(), null);
                        ProcessElements(page, reader, scale);
                        reader.end();
                    }
                } else {

                    // Taken once per element, before its characters raise elementCount. If page 3
                    // is at count 5, the element's characters get ids 3-5, 3-6 and so on, and all
                    // of them share elementId 3-5.
                    String elementId = String.format("%d-%d", scale.pageNumber, scale.elementCount);

                    CharIterator itr = element.getCharIterator();
                    while (itr.hasNext()) {
                        CharData charData = itr.next();

                        long charCode = charData.getCharCode();

                        char[] chars = null;
                        // The six EU fonts go through the local table and always yield exactly one
                        // character. Other fonts use the font's own Unicode mapping, which may
                        // give several characters for one code.
                        if (isFontEu) {
                            int unicode = Eu_CMap((int) charCode);

                            chars = new char[] { (char) unicode };
                        } else {
                            chars = font.mapToUnicode(charCode);
                        }

                        double x = charData.getGlyphX();
                        double y = charData.getGlyphY();

                        // ctm times text matrix maps the glyph origin from text space to page
                        // space. left and top hold this origin, not a corner of the glyph box.
                        Matrix2D tm = ctm.multiply(mtx);
                        Point2D.Double t = tm.multPoint(x, y);
                        x = t.x;
                        y = t.y;

                        double w = font.getWidth(charCode);
                        // Glyph widths are in thousandths of the size: a width of 500 at size 12
                        // gives 6.
                        w *= fontSize / 1000.0;

                        MethodResult<Rect> pathBBoxResult = new MethodResult<Rect>();
                        boolean returnValue = true;
                        boolean pathBboxIsEmpty = true;
                        Rect pathBBox = new Rect();

                        // 使用字形路径计算字符外接矩形
                        Matrix2D posMtx = new Matrix2D(1, 0, 0, 1, charData.getGlyphX(), charData.getGlyphY());
                        // Places the glyph outline: fontMtx takes font units to text space, posMtx
                        // moves it to the glyph origin, and the text matrix and ctm take it to
                        // page space. So pathBBox is in the same page coordinates as the crop box.
                        Matrix2D pathMtx = ctm.multiply(mtx).multiply(posMtx).multiply(fontMtx);
                        PathData pathData = font.getGlyphPath(charCode, true, pathMtx);

                        if (!pathData.isDefined()) {
                            // 此字符的字形路径未定义
                            returnValue = false;
                        }

                        // The outline box is computed only when there are both operators and
                        // points. Otherwise, or when getPathBBox fails, pathBBox stays the Rect
                        // from the no-argument constructor, and the path fields are derived from
                        // it.
                        if (pathData.getOperators().length > 0 && pathData.getPoints().length > 0) {
                            pathBboxIsEmpty = false;

                            pathBBoxResult = getPathBBox(pathData.getPoints(),
                                    pathData.getPoints().length,
                                    pathData.getOperators(),
                                    pathData.getOperators().length);

                            returnValue = pathBBoxResult.isSuccess();
                            if (returnValue) {
                                pathBBox = pathBBoxResult.getResult();
                            }
                        } else {
                            pathBboxIsEmpty = true;
                        }

                        // 转换为相对裁剪框左上角的坐标
                        double pathLeft = pathBBox.getX1() - scale.cropBox.getX1();
                        // Converts the glyph box from page space to coordinates measured from the
                        // crop box's top-left corner, with y growing downward. With a media box of
                        // 0,0,612,792, a crop box of 36,36,576,756, and a glyph box with x1 = 100
                        // and y2 = 700, pathLeft is 100 - 36 = 64. pathTop is 756 - 700 = 56, which
                        // is the glyph top's distance below the crop top.
                        double pathTop = scale.cropBox.getY2() - pathBBox.getY2();
                        double pathWidth = pathBBox.getX2() - pathBBox.getX1();
                        double pathHeight = pathBBox.getY2() - pathBBox.getY1();

                        // id follows elementCount, which grows with every character, so each
                        // character on a page gets its own id.
                        String id = String.format("%d-%d", scale.pageNumber, scale.elementCount);
                        String textId = String.format("%d-%d-%d", scale.pageNumber, scale.elementCount, scale.textCount);

                        PdfTextElement pdfElement = new PdfTextElement();

                        pdfElement.id = id;
                        pdfElement.type = ELEMENT_TYPE_TEXT;
                        pdfElement.bbox = bbox;
                        pdfElement.fontBbox = fontBbox;
                        pdfElement.fontTypeName = fontTypeName;
                        pdfElement.ascent = ascent;
                        pdfElement.descent = descent;
                        pdfElement.descender = descender;
                        pdfElement.fontFamilyName = fontFamilyName;
                        pdfElement.fontName = fontName;
                        pdfElement.fontEmbeddedName = fontEmbeddedName;
                        pdfElement.fontIsItalic = fontIsItalic;
                        pdfElement.fontIsHorizontalMode = fontIsHorizontalMode;
                        pdfElement.fontIsEmbedded = fontIsEmbedded;
                        pdfElement.fontSize = fontSize;
                        pdfElement.fontSpaceWidth = fontSpaceWidth;
                        pdfElement.red = red;
                        pdfElement.green = green;
                        pdfElement.blue = blue;
                        pdfElement.textRenderingMode = textRenderingModeName;

                        pdfElement.textId = textId;
                        pdfElement.elementId = elementId;
                        pdfElement.left = x;
                        pdfElement.top = y;
                        pdfElement.width = w;
                        pdfElement.height = h;
                        pdfElement.chars = chars;
                        pdfElement.pathLeft = pathLeft;
                        pdfElement.pathTop = pathTop;
                        pdfElement.pathWidth = pathWidth;
                        pdfElement.pathHeight = pathHeight;
                        pdfElement.pathBbox = pathBBox;

                        scale.pdfTextElements.add(pdfElement);

                        // Both counters grow once per character and nowhere else in this file.
                        // Within a page every id is unique, and textId's two counter values are
                        // equal.
                        scale.elementCount++;
                        scale.textCount++;

                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Turns each PageScale into an epub Page in list order. pageMap links page number to list
     * index, so parsing pages 3 to 5 maps 3 to 0, 4 to 1 and 5 to 2.
     */
    private static Document getEpubDocument(List<PageScale> scales) {
        if (scales == null || scales.isEmpty()) {
            throw new NullPointerException("scales");
        }

        Document document = new Document();

        List<Page> pages = new ArrayList<Page>(scales.size());

        for (int i = 0; i < scales.size(); i++) {
            PageScale scale = scales.get(i);

            Page page = getEpubPage(scale);
            page.setDocument(document);
            pages.add(page);

            document.getPageMap().put(page.getNum(), i);
        }

        document.setPages(pages);

        return document;
    }

    /**
     * Copies page size, boxes and rotation as read, unscaled, even though the scaled size is also
     * in the PageScale. Each PdfTextElement becomes its own TextElement holding exactly one Text.
     */
    private static Page getEpubPage(PageScale scale) {
        if (scale == null) {
            throw new NullPointerException("scale");
        }

        List<com.tk.epub.bean.Element> elements = new ArrayList<com.tk.epub.bean.Element>();

        Page page = new Page();

        page.setNum(scale.pageNumber);
        page.setWidth(scale.originalWidth);
        page.setHeight(scale.originalHeight);
        page.setCropbox(toRect(scale.cropBox));
        page.setMediabox(toRect(scale.mediaBox));
        page.setBleedbox(toRect(scale.bleedBox));
        page.setTrimbox(toRect(scale.trimBox));
        page.setArtbox(toRect(scale.artBox));
        page.setRotate(scale.rotate);

        page.setElements(elements);

        if (scale.pdfTextElements != null) {
            for (int i = 0; i < scale.pdfTextElements.size(); i++) {
                PdfTextElement pdfElement = scale.pdfTextElements.get(i);

                TextElement textElement = new TextElement();
                // Capacity 1 because exactly one Text is added to each element below.
                textElement.setTexts(new ArrayList<Text>(1));

                textElement.setId(pdfElement.id);
                textElement.setType(pdfElement.type);
                textElement.setBbox(toRect(pdfElement.bbox));
                textElement.setFontbbox(toRect(pdfElement.fontBbox));
                textElement.setFontTypeName(pdfElement.fontTypeName);
                textElement.setFontFamilyName(pdfElement.fontFamilyName);
                textElement.setFontName(pdfElement.fontName);
                textElement.setFontEmbeddedName(pdfElement.fontEmbeddedName);
                textElement.setFontIsItalic(pdfElement.fontIsItalic ? 1 : 0);
                textElement.setFontIsHorizontalMode(pdfElement.fontIsHorizontalMode ? 1 : 0);
                textElement.setFontIsEmbedded(pdfElement.fontIsEmbedded ? 1 : 0);
                textElement.setFontSize(pdfElement.fontSize);
                textElement.setFontSpaceWidth(pdfElement.fontSpaceWidth);
                textElement.setRed(pdfElement.red);
                textElement.setGreen(pdfElement.green);
                textElement.setBlue(pdfElement.blue);
                textElement.setTextRenderingMode(pdfElement.textRenderingMode);
                textElement.setAscent(pdfElement.ascent);
                textElement.setDescent(pdfElement.descent);
                textElement.setPage(page);

                elements.add(textElement);

                Text text = new Text();
                text.setId(pdfElement.textId);
                text.setLeft(pdfElement.left);
                text.setTop(pdfElement.top);
                text.setWidth(pdfElement.width);
                text.setHeight(pdfElement.height);

                String words = "";
                String chars = "";
                // Writes the character codes as decimal numbers separated by commas: A and B
                // become 65,66.
                for (int j = 0; j < pdfElement.chars.length; j++) {
                    char c = pdfElement.chars[j];

                    chars += (int) c;

                    if (j < pdfElement.chars.length - 1) {
                        chars += ",";
                    }
                }
                text.setChars(chars);

                // 转换CharsToWords
                char[] cs = text.getCharsArray();
                for (int j = 0; j < cs.length; j++) {
                    words += cs[j];
                }
                text.setWords(words);

                text.setPathLeft(pdfElement.pathLeft);
                text.setPathTop(pdfElement.pathTop);
                text.setPathWidth(pdfElement.pathWidth);
                text.setPathHeight(pdfElement.pathHeight);
                text.setPathBbox(toRect(pdfElement.pathBbox));
                text.setElementId(pdfElement.elementId);
                text.setElement(textElement);

                textElement.getTexts().add(text);
            }
        }

        return page;
    }

    /**
     * Checked against PDFNet's constants in turn. An unknown type gives an empty name, which is
     * still stored in fontTypeName.
     */
    private static String getFontType(int type) {
        if (type == Font.e_Type1) {
            return FONT_TYPE_TYPE1;
        } else if (type == Font.e_TrueType) {
            return FONT_TYPE_TRUETYPE;
        } else if (type == Font.e_MMType1) {
            return FONT_TYPE_MMTYPE1;
        } else if (type == Font.e_Type3) {
            return FONT_TYPE_TYPE3;
        } else if (type == Font.e_Type0) {
            return FONT_TYPE_TYPE0;
        } else if (type == Font.e_CIDType0) {
            return FONT_TYPE_CIDTYPE0;
        } else if (type == Font.e_CIDType2) {
            return FONT_TYPE_CIDTYPE2;
        } else {
            return "";
        }
    }

    private static String getTextRenderingMode(int mode) {
        if (mode == 0) {
            return TEXT_RENDERING_MODE_FILL_TEXT;
        } else if (mode == 1) {
            return TEXT_RENDERING_MODE_STROKE_TEXT;
        } else if (mode == 2) {
            return TEXT_RENDERING_MODE_FILL_STROKE_TEXT;
        } else if (mode == 3) {
            return TEXT_RENDERING_MODE_INVISIBLE_TEXT;
        } else if (mode == 4) {
            return TEXT_RENDERING_MODE_FILL_CLIP_TEXT;
        } else if (mode == 5) {
            return TEXT_RENDERING_MODE_STROKE_CLIP_TEXT;
        } else if (mode == 6) {
            return TEXT_RENDERING_MODE_FILL_STROKE_CLIP_TEXT;
        } else if (mode == 7) {
            return TEXT_RENDERING_MODE_CLIP_TEXT;
        } else {
            return "";
        }
    }

    /**
     * Exact, case-sensitive match on six names; any other name uses the font's own Unicode
     * mapping.
     */
    private static boolean isFontEu(String fontName) {
        return "EU-BX".equals(fontName) || "EU-BZ".equals(fontName)
                || "EU-FX".equals(fontName) || "EU-FZ".equals(fontName)
                || "EU-HX".equals(fontName) || "EU-HZ".equals(fontName);
    }

    private static String getRect(Rect rect) throws PDFNetException {

        return String.format("%.3f,%.3f,%.3f,%.3f", rect.getX1(), rect.getY1(), rect.getX2(), rect.getY2());
    }

    /**
     * Converts a PDFNet Rect to the epub Rect with the same corners. If reading a corner fails,
     * the trace is printed and an all-zero rectangle is returned instead of throwing.
     */
    private static com.tk.epub.bean.Rect toRect(Rect rect) {
        try {
            return new com.tk.epub.bean.Rect(rect.getX1(), rect.getY1(), rect.getX2(), rect.getY2());
        } catch (PDFNetException e) {
            e.printStackTrace();
            return new com.tk.epub.bean.Rect(0, 0, 0, 0);
        }
    }

    /**
     * Takes fontSize for fixed-width fonts. Otherwise it takes the width of character code 32 in
     * thousandths of the size, so 250 at size 12 gives 3.0. If that is still zero within 1E-15, it
     * falls back to fontSize.
     */
    private static double fontSpaceWidth(Font font, double fontSize) throws PDFNetException {
        double spaceWidth = 0;

        if (font.isFixedWidth()) {
            spaceWidth = fontSize;
        }

        if (spaceWidth >= -1E-15 && spaceWidth <= 1E-15) {

            spaceWidth = font.getWidth(32);
            spaceWidth /= 1000;
            spaceWidth *= fontSize;
        }

        if (spaceWidth >= -1E-15 && spaceWidth <= 1E-15) {
            spaceWidth = fontSize;
        }

        return spaceWidth;
    }

    /**
     * Finds the box of all points in a glyph path. It starts with status 1 and message Error, and
     * switches to success only when at least one point was read. Points are consumed in the order
     * their operators need them; if the data runs short for an operator, the method returns the
     * error result at once.
     */
    private static MethodResult<Rect> getPathBBox(double[] data, int data_sz, byte[] opr, int opr_sz)
            throws PDFNetException {

        MethodResult<Rect> result = new MethodResult<Rect>();
        result.setStatus(1);
        result.setMessage("Error");

        int opr_itr = 0;
        int opr_end = opr_sz;
        if (!(opr_itr < opr_end)) {
            return result;
        }

        int data_itr = 0;
        int data_end = data_sz;

        // Sentinels: minimums start at 1E300 and maximums at -1E300, so the first point read
        // replaces both.
        double invalid_value = 1E300;
        double max_y;
        double max_x = max_y = -invalid_value;
        double min_y = invalid_value;
        double min_x = invalid_value;

        for (; opr_itr < opr_end; ++opr_itr) {
            // Operator codes other than 1 to 5 consume no coordinates, so the data after them is
            // read as though they were absent.
            int opr_type = opr[opr_itr];

            switch (opr_type) {
            case 1: // moveto
                if (!(data_itr + 2 <= data_end)) {
                    return result;
                }

                double x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                double y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;
                break;

            case 2: // lineto
                if (!(data_itr + 2 <= data_end)) {
                    return result;
                }

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;
                break;

            // All three points are included, control points too. Their box contains the curve but
            // can be larger than it.
            case 3: // 三次贝塞尔曲线，3个点
                if (!(data_itr + 6 <= data_end)) {
                    return result;
                }

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;
                break;

            case 4: // 二次曲线，2个点
                if (!(data_itr + 4 <= data_end)) {
                    return result;
                }

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;

                break;

            case 5: // 矩形：x, y, 宽, 高
                if (!(data_itr + 4 <= data_end)) {
                    return result;
                }

                x = data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y = data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;

                // Width and height are added to the corner, so 10, 20, 5, 8 spans 10 to 15 by 20
                // to 28. A negative width still works, because both ends update min and max.
                x += data[data_itr++];
                if (x < min_x)
                    min_x = x;
                if (x > max_x)
                    max_x = x;

                y += data[data_itr++];
                if (y < min_y)
                    min_y = y;
                if (y > max_y)
                    max_y = y;
                break;
            }
        }

        // Fails only when no point was read, for example when there are operators but none of the
        // five known codes.
        boolean success = (min_x != invalid_value && min_y != invalid_value);
        if (success) {
            Rect rect = new Rect(min_x, min_y, max_x, max_y);
            result.setStatus(0);
            result.setMessage("Success");
            result.setResult(rect);
        }

        return result;
    }

    /**
     * Looks up a code from one of the fonts that isFontEu accepts in a fixed table and returns a
     * single UTF-16 code unit, which ProcessText casts straight to char. Several codes share a
     * target. Any code not in the table returns the value on the final line.
     */
    private static int Eu_CMap(int cid) {
        switch (cid) {
        case 46249:
            return 0x0028; // (
        case 47054:
            return 0x0153; // œ
        case 49337:
            return 0x0071; // q
        case 50034:
            return 0x00BA; // masculine ordinal indicator
        case 53630:
            return 0x006C; // l
        case 53632:
            return 0x002E; // full stop
        case 53634:
            return 0x006D; // m
        case 53635:
            return 0x006E; // n
        case 53636:
            return 0x00A8; // diaeresis
        case 53637:
            return 0x00A8; // diaeresis
        case 53638:
            return 0x00A8; // diaeresis
        case 53639:
            return 0x00A8; // diaeresis
        case 53640:
            return 0x00A8; // diaeresis
        case 53641:
            return 0x2026; // ellipsis
        case 53642:
            return 0x0053; // S
        case 53643:
            return 0x0073; // s
        case 53644:
            return 0x0054; // T
        case 53645:
            return 0x0074; // t
        case 53646:
            return 0x2039; // single left-pointing angle quotation mark
        case 53647:
            return 0x203A; // single right-pointing angle quotation mark
        case 53648:
            return 0x00AB; // left-pointing double angle quotation mark
        case 53649:
            return 0x00BB; // right-pointing double angle quotation mark
        case 53665:
            return 0x0021; // exclamation mark
        case 53673:
            return 0x0029; // right parenthesis
        case 53676:
            return 0x002C; // comma
        case 53690:
            return 0x003A; // colon
        case 53691:
            return 0x003B; // semicolon
        case 53695:
            return 0x003F; // question mark
        case 53723:
            return 0x005B; // 左方括号
        case 53725:
            return 0x005D; // 右方括号
        case 53755:
            return 0x007B; // 左花括号
        case 53757:
            return 0x007D; // 右花括号
        case 53921:
            return 0x0020; // space
        case 53925:
            return 0x002D; // hyphen-minus
        case 53926:
            return 0x02C7; // caron
        case 53927:
            return 0x00A8; // diaeresis
        case 53931:
            return 0x007E; // tilde
        case 53952:
            return 0x00B1; // 正负号
        case 53953:
            return 0x00D7; // 乘号
        case 53954:
            return 0x00F7; // 除号
        case 53955:
            return 0x003A; // colon
        case 53982:
            return 0x221E; // ∞
        case 53983:
            return 0x2235; // ∵
        case 53984:
            return 0x2234; // ∴
        case 53987:
            return 0x00B0; // degree symbol
        case 53988:
            return 0x0027; // apostrophe
        case 53989:
            return 0x0022; // quotation mark
        case 53990:
            return 0x2103; // ℃
        case 53991:
            return 0x0024; // dollar sign
        case 53993:
            return 0x00A2; // cent symbol
        case 53994:
            return 0x00A3; // pound sterling symbol
        case 53995:
            return 0x2030; // per mille sign
        case 53996:
            return 0x00A7; // §
        case 53997:
            return 0x2116; // №
        case 54082:
            return 0x2116; // №
        case 54083:
            return 0x006C; // l
        case 54084:
            return 0x006C; // l
        case 54085:
            return 0x03B7; // η
        case 54086:
            return 0x00B8; // cedilla
        case 54087:
            return 0x00BF; // inverted question mark
        case 54088:
            return 0x00A1; // inverted exclamation mark
        case 54089:
            return 0x03A6; // Φ
        case 54090:
            return 0x03C6; // φ
        case 54091:
            return 0x2021; // Double Dagger
        case 54092:
            return 0x2020; // Dagger
        case 54093:
            return 0x0397; // Η
        case 54094:
            return 0x0066; // f
        case 54095:
            return 0x0066; // f
        case 54096:
            return 0x0066; // f
        case 54097:
            return 0x0066; // f
        case 54098:
            return 0x0066; // f
        case 54099:
            return 0x004C; // L
        case 54100:
            return 0x00C7; // Ç
        case 54101:
            return 0x00C6; // Æ
        case 54102:
            return 0x0153; // œ
        case 54103:
            return 0x0152; // Œ
        case 54105:
            return 0x03B2; // β
        case 54106:
            return 0x0066; // f
        case 54107:
            return 0x00E5; // å
        case 54108:
            return 0x00E2; // â
        case 54109:
            return 0x00E4; // ä
        case 54110:
            return 0x00E0; // à
        case 54111:
            return 0x00E0; // à
        case 54112:
            return 0x00E3; // ã
        case 54113:
            return 0x00E0; // à
        case 54114:
            return 0x00E3; // ã
        case 54115:
            return 0x00EB; // ë
        case 54116:
            return 0x011B; // ě
        case 54117:
            return 0x00EE; // î
        case 54118:
            return 0x00EF; // ï
        case 54119:
            return 0x00F5; // õ
        case 54120:
            return 0x00F4; // ô
        case 54121:
            return 0x00F6; // ö
        case 54122:
            return 0x00FB; // û
        case 54123:
            return 0x0148; // ň
        case 54124:
            return 0x0161; // š
        case 54125:
            return 0x0161; // š
        case 54126:
            return 0x0261; // ɡ
        case 54127:
            return 0x00FF; // ÿ
        case 54128:
            return 0x007A; // z
        case 54129:
            return 0x007A; // z
        case 54130:
            return 0x0063; // c
        case 54131:
            return 0x00E7; // ç
        case 54132:
            return 0x0065; // e
        case 54133:
            return 0x0065; // e
        case 54134:
            return 0x0065; // e
        case 54135:
            return 0x0065; // e
        case 54138:
            return 0x02D9; // Dot Above
        case 54140:
            return 0x007E; // tilde
        case 54141:
            return 0x002A; // asterisk
        case 54142:
            return 0x02C7; // caron
        case 54434:
            return 0x0022; // quotation mark
        case 54435:
            return 0x0023; // number sign
        case 54438:
            return 0x0026; // ampersand
        case 54439:
            return 0x00B4; // acute accent
        case 54443:
            return 0x002B; // plus sign
        case 54445:
            return 0x002D; // hyphen-minus
        case 54446:
            return 0x002E; // full stop
        case 54447:
            return 0x002F; // solidus
        case 54448:
            return 0x0030; // digit 0
        case 54449:
            return 0x0031; // digit 1
        case 54450:
            return 0x0032; // digit 2
        case 54451:
            return 0x0033; // digit 3
        case 54452:
            return 0x0034; // digit 4
        case 54453:
            return 0x0035; // digit 5
        case 54454:
            return 0x0036; // digit 6
        case 54455:
            return 0x0037; // digit 7
        case 54456:
            return 0x0038; // digit 8
        case 54457:
            return 0x0039; // digit 9
        case 54460:
            return 0x003C; // <
        case 54461:
            return 0x003D; // =
        case 54462:
            return 0x003E; // >
        case 54464:
            return 0x0040; // @
        case 54465:
            return 0x0041; // A
        case 54466:
            return 0x0042; // B
        case 54467:
            return 0x0043; // C
        case 54468:
            return 0x0044; // D
        case 54469:
            return 0x0045; // E
        case 54470:
            return 0x0046; // F
        case 54471:
            return 0x0047; // G
        case 54472:
            return 0x0048; // H
        case 54473:
            return 0x0049; // I
        case 54474:
            return 0x004A; // J
        case 54475:
            return 0x004B; // K
        case 54476:
            return 0x004C; // L
        case 54477:
            return 0x004D; // M
        case 54478:
            return 0x004E; // N
        case 54479:
            return 0x004F; // O
        case 54480:
            return 0x0050; // P
        case 54481:
            return 0x0051; // Q
        case 54482:
            return 0x0052; // R
        case 54483:
            return 0x0053; // S
        case 54484:
            return 0x0054; // T
        case 54485:
            return 0x0055; // U
        case 54486:
            return 0x0056; // V
        case 54487:
            return 0x0057; // W
        case 54488:
            return 0x0058; // X
        case 54489:
            return 0x0059; // Y
        case 54490:
            return 0x005A; // Z
        case 54492:
            return 0x005C; // reverse solidus
        case 54494:
            return 0x02C6; // circumflex accent
        case 54495:
            return 0x005F; // low line
        case 54496:
            return 0x0060; // grave accent
        case 54497:
            return 0x0251; // ɑ
        case 54498:
            return 0x0062; // b
        case 54499:
            return 0x0063; // c
        case 54500:
            return 0x0064; // d
        case 54501:
            return 0x0065; // e
        case 54502:
            return 0x0066; // f
        case 54503:
            return 0x0067; // g
        case 54504:
            return 0x0068; // h
        case 54505:
            return 0x0069; // i
        case 54506:
            return 0x006A; // j
        case 54507:
            return 0x006B; // k
        case 54508:
            return 0x006C; // l
        case 54509:
            return 0x006D; // m
        case 54510:
            return 0x006E; // n
        case 54511:
            return 0x006F; // o
        case 54512:
            return 0x0070; // p
        case 54514:
            return 0x0072; // r
        case 54515:
            return 0x0073; // s
        case 54516:
            return 0x0074; // t
        case 54517:
            return 0x0075; // u
        case 54518:
            return 0x0076; // v
        case 54519:
            return 0x0077; // w
        case 54520:
            return 0x0078; // x
        case 54521:
            return 0x0079; // y
        case 54522:
            return 0x007A; // z
        case 54524:
            return 0x007C; // vertical line
        case 55104:
            return 0x0055; // U
        case 55105:
            return 0x0055; // U
        case 55106:
            return 0x0055; // U
        case 55107:
            return 0x0055; // U
        case 55108:
            return 0x0055; // U
        case 55109:
            return 0x0055; // U
        case 55110:
            return 0x0055; // U
        case 55111:
            return 0x0055; // U
        case 55112:
            return 0x0043; // C
        case 55113:
            return 0x0047; // G
        case 55114:
            return 0x0048; // H
        case 55115:
            return 0x004A; // J
        case 55116:
            return 0x0053; // S
        case 55117:
            return 0x0053; // S
        case 55118:
            return 0x0178; // Ÿ
        case 55119:
            return 0x005A; // Z
        case 55120:
            return 0x005A; // Z
        case 55121:
            return 0x0068; // h
        case 55122:
            return 0x006A; // j
        case 55123:
            return 0x00D1; // Ñ
        case 55124:
            return 0x00E1; // á
        case 55125:
            return 0x00E9; // é
        case 55126:
            return 0x00ED; // í
        case 55127:
            return 0x00F3; // ó
        case 55128:
            return 0x00FA; // ú
        case 55399:
            return 0x0025; // %
        case 55713:
            return 0x0101; // ā
        case 55714:
            return 0x00E1; // á
        case 55715:
            return 0x01CE; // ǎ
        case 55716:
            return 0x00E0; // à
        case 55717:
            return 0x0113; // ē
        case 55718:
            return 0x00E9; // é
        case 55719:
            return 0x011B; // ě
        case 55720:
            return 0x00E8; // è
        case 55721:
            return 0x012B; // ī
        case 55722:
            return 0x00ED; // í
        case 55723:
            return 0x01D0; // ǐ
        case 55724:
            return 0x00EC; // ì
        case 55725:
            return 0x014D; // ō
        case 55726:
            return 0x00F3; // ó
        case 55727:
            return 0x01D2; // ǒ
        case 55728:
            return 0x00F2; // ò
        case 55729:
            return 0x016B; // ū
        case 55730:
            return 0x00FA; // ú
        case 55731:
            return 0x01D4; // ǔ
        case 55732:
            return 0x00F9; // ù
        case 55733:
            return 0x01D6; // ǖ
        case 55734:
            return 0x01D8; // ǘ
        case 55735:
            return 0x01DA; // ǚ
        case 55736:
            return 0x01DC; // ǜ
        case 55737:
            return 0x00FC; // ü
        case 55738:
            return 0x00EA; // ê
        case 55739:
            return 0x0061; // a
        case 55740:
            return 0x006D; // m
        case 55741:
            return 0x006E; // n
        case 55742:
            return 0x0148; // ň
        case 55743:
            return 0x01F9; // ǹ
        case 55744:
            return 0x0067; // g
        case 55986:
            return 0x00A4; // currency sign
        case 56240:
            return 0x002C; // comma
        case 56241:
            return 0x002E; // full stop
        case 56242:
            return 0x00AD; // soft hyphen
        case 56255:
            return 0x00AC; // not sign
        case 56816:
            return 0x2019; // right single quotation mark
        case 57014:
            return 0x2018; // left single quotation mark
        case 57015:
            return 0x201C; // left double quotation mark
        case 57016:
            return 0x2019; // right single quotation mark
        case 57017:
            return 0x201D; // right double quotation mark
        case 61045:
            return 0x00A5; // ¥
        case 61075:
            return 0x00C5; // Å
        case 62160:
            return 0x002F; // solidus
        case 62599:
            return 0x00C4; // Ä
        case 62600:
            return 0x00C1; // Á
        case 62601:
            return 0x00C3; // Ã
        case 62602:
            return 0x00C0; // À
        case 62603:
            return 0x00C2; // Â
        case 62604:
            return 0x00C4; // Ä
        case 62605:
            return 0x00C3; // Ã
        case 62606:
            return 0x00CA; // Ê
        case 62607:
            return 0x00C9; // É
        case 62608:
            return 0x00CA; // Ê
        case 62609:
            return 0x00C8; // È
        case 62610:
            return 0x00CA; // Ê
        case 62611:
            return 0x00CB; // Ë
        case 62612:
            return 0x00CA; // Ê
        case 62613:
            return 0x0049; // I
        case 62614:
            return 0x0049; // I
        case 62615:
            return 0x0049; // I
        case 62616:
            return 0x0049; // I
        case 62617:
            return 0x0049; // I
        case 62618:
            return 0x0049; // I
        case 62619:
            return 0x00D5; // Õ
        case 62620:
            return 0x00D3; // Ó
        case 62621:
            return 0x00D5; // Õ
        case 62622:
            return 0x00D2; // Ò
        case 62623:
            return 0x00D4; // Ô
        case 62624:
            return 0x00D6; // Ö
        case 62625:
            return 0x00D5; // Õ
        case 62626:
            return 0x00DC; // Ü
        case 62627:
            return 0x00DA; // Ú
        case 62628:
            return 0x00DC; // Ü
        }
        // Reached for every code the table lacks, so an unknown glyph still yields exactly one
        // character instead of none.
        return 0x3000;
    }

    /*
     * Checker
     */
    private static void checkPdfDocNull(PDFDoc pdfDoc) {
        if (pdfDoc == null) {
            throw new NullPointerException("pdfDoc");
        }
    }

    private static void checkFdfDocNull(FDFDoc fdfDoc) {
        if (fdfDoc == null) {
            throw new NullPointerException("fdfDoc");
        }
    }

    private static void checkPdfPageNull(com.pdftron.pdf.Page page) {
        if (page == null) {
            throw new NullPointerException("page");
        }
    }

    /**
     * Pages are 1-based and the count is inclusive. For a 10-page document, 0 or 11 throws
     * IndexOutOfBoundsException with the message PageNumber: 11, PageCount: 10. The document
     * itself is not null-checked here; callers check it first.
     */
    private static void checkPdfDocPageNumber(PDFDoc pdfDoc, int pageNumber) throws PDFNetException {

        int pageCount = pdfDoc.getPageCount();
        if (pageNumber < 1 || pageNumber > pageCount) {
            throw new IndexOutOfBoundsException(outOfPageCountMsg(pageNumber, pageCount));
        }
    }

    private static void checkPdfMiniPageNumber(int pageNumber) {

        if (pageNumber < 1) {
            throw new IllegalArgumentException("Illegal pageNumber: " + pageNumber);
        }
    }

    private static void checkXfdStringNull(String xfdfString) {

        if (xfdfString == null || xfdfString.isEmpty()) {
            throw new NullPointerException(xfdfString);
        }
    }

    private static void checkPdfPagesNull(com.pdftron.pdf.Page[] pages) {
        // An empty array is rejected like null, because callers index the first imported page.
        if (pages == null || pages.length == 0) {
            throw new NullPointerException("pages");
        }
    }

    /*
     * FDFUtil
     */
    private static void fdfSetPageNumber(FDFDoc fdfDoc, int pageNumber)
            throws PDFNetException, NullPointerException {

        if (fdfDoc == null) {
            throw new NullPointerException("fdfDoc");
        }

        Obj annotsObj = fdfDoc.getFDF().findObj(SDF_KEY_ANNOTS);

        // An FDF without annotations has no Annots array, and nothing is moved.
        int annotsSize = annotsObj == null ? 0 : (int) annotsObj.size();
        // FDF page entries are zero-based, so page 5 is stored as 4. Every annotation is moved,
        // whatever page it had before.
        int dstPageIndex = pageNumber - 1;
        for (int i = 0; i < annotsSize; i++) {
            Obj annotObj = annotsObj.getAt(i);
            annotObj.putNumber("Page", dstPageIndex);
        }

    }

    /*
     * util
     */

    private static String colorPtToColor(ColorPt colorPt, int colorComponentNum) {
        // Scales each of the first three components to 0-255 by truncation and writes two
        // uppercase hex digits each, so 1.0, 0.5, 0 gives FF7F00. All zeros, a null point or a
        // read failure leave EMPTY, so black and a missing color look alike.
        String color = EMPTY;

        if (colorPt == null) {
            return color;
        }

        try {
            int c = (int) (colorPt.get(0) * 255.0);
            int m = (int) (colorPt.get(1) * 255.0);
            int y = (int) (colorPt.get(2) * 255.0);
            if (c != 0 || m != 0 || y != 0) {
                color = String.format("%02x%02x%02x", c, m, y).toUpperCase();
            }
        } catch (PDFNetException e) {
            e.printStackTrace();
        }

        return color;
    }

    private static String outOfPageCountMsg(int pageNumber, int pageCount) {
        return "PageNumber: " + pageNumber + ", PageCount: " + pageCount;
    }

    private static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Returns false for null, for missing paths and for directories, so imageToPdf accepts only
     * existing non-directory paths.
     */
    private static boolean fileExists(String filepath) {
        if (filepath == null) {
            return false;
        }

        File file = new File(filepath);
        return !file.isDirectory() && file.exists();
    }
}
