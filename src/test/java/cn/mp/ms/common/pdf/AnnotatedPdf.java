/*
 * Builds a two-page PDF whose annotations are raw COS dictionaries, and reads back which
 * annotations a page holds, so tests can check what survives PdfUtil's conversions. write() has
 * PdfFiles.pages save plain pages P1 and P2, reloads that file, adds the square to the first page
 * and then the free text and the ink to the second, and saves over the same file. annots() reopens
 * any PDF and lists Subtype/NM pairs in Annots array order, so the expected strings follow the
 * order of the add calls.
 */
package cn.mp.ms.common.pdf;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.DateConverter;

/**
 * A PDF with annotations, made with PDFBox: page 1 has a square, page 2 a free text and an ink
 * annotation.
 */
final class AnnotatedPdf {

    /** The square's creation date: 2026-03-04 05:06:07 at +08:00. */
    static final Calendar CREATED = created();

    private AnnotatedPdf() {
    }

    private static Calendar created() {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"));
        // clear() zeroes the milliseconds and every field not set below, so CREATED is an exact
        // instant that a summary's annotDatetime can equal. The fixed zone keeps that instant
        // independent of the JVM default zone.
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 4, 5, 6, 7);
        return calendar;
    }

    static COSArray numbers(float... values) {
        COSArray array = new COSArray();
        for (float value : values) {
            array.add(new COSFloat(value));
        }
        return array;
    }

    /**
     * Sets the keys all three annotations share. rect goes in as given, lower-left corner then
     * upper-right, and F 4 is the Print flag of the PDF annotation flags.
     */
    static COSDictionary annotation(String subtype, String name, float... rect) {
        COSDictionary annot = new COSDictionary();
        annot.setItem(COSName.TYPE, COSName.ANNOT);
        annot.setName(COSName.SUBTYPE, subtype);
        annot.setString(COSName.NM, name);
        annot.setItem(COSName.RECT, numbers(rect));
        annot.setInt(COSName.F, 4);
        return annot;
    }

    static COSDictionary square() {
        // The fractional corners let the summary test check rounding: it expects 20, 30, 81, 71,
        // with the lower corner rounded down and the upper one rounded up.
        COSDictionary square = annotation("Square", "sq-1", 20.4f, 30.6f, 80.2f, 70.1f);
        square.setItem(COSName.C, numbers(1, 0, 0));
        square.setItem(COSName.IC, numbers(0, 0, 1));
        COSDictionary border = new COSDictionary();
        border.setFloat(COSName.W, 3);
        square.setItem(COSName.BS, border);
        square.setString(COSName.CONTENTS, "box");
        square.setString(COSName.SUBJ, "Rectangle");
        // CA 0.5 is why the flattened red border renders as 0xFF7F7F over the white page.
        square.setFloat(COSName.CA, 0.5f);
        square.setString(COSName.CREATION_DATE, DateConverter.toString(CREATED));
        return square;
    }

    static COSDictionary freeText() {
        COSDictionary text = annotation("FreeText", "ft-1", 20, 200, 150, 240);
        // The summary test reads the colour 0 0.5 1 back as textColor 007FFF and the size back as
        // 14.0.
        text.setString(COSName.DA, "/Helv 14 Tf 0 0.5 1 rg");
        text.setString(COSName.CONTENTS, "Well done");
        return text;
    }

    static COSDictionary ink() {
        COSDictionary ink = annotation("Ink", "ink-1", 10, 10, 100, 100);
        COSArray inkList = new COSArray();
        // InkList holds one path of three x,y points, which XFDF writes as the gesture
        // 10,10;50,80;100,100.
        inkList.add(numbers(10, 10, 50, 80, 100, 100));
        ink.setItem(COSName.INKLIST, inkList);
        ink.setItem(COSName.C, numbers(0, 0.5f, 0));
        return ink;
    }

    static File write(File file) throws IOException {
        PdfFiles.pages(file, "P1", "P2");
        try (PDDocument document = PDDocument.load(file)) {
            add(document.getPage(0), square());
            add(document.getPage(1), freeText());
            add(document.getPage(1), ink());
            document.save(file);
        }
        return file;
    }

    private static void add(PDPage page, COSDictionary annot) {
        // Reuses the page's Annots array or creates it, then sets P so each annotation points back
        // to its page.
        COSArray annots = page.getCOSObject().getCOSArray(COSName.ANNOTS);
        if (annots == null) {
            annots = new COSArray();
            page.getCOSObject().setItem(COSName.ANNOTS, annots);
        }
        annot.setItem(COSName.P, page.getCOSObject());
        annots.add(annot);
    }

    /**
     * {subtype/name, ...} of a page's annotations.
     */
    static String annots(File pdf, int pageNumber) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (PDDocument document = PDDocument.load(pdf)) {
            // pageNumber is 1-based. A page without an Annots array yields an empty string, and
            // each entry is cast to a dictionary.
            COSArray annots = document.getPage(pageNumber - 1).getCOSObject().getCOSArray(COSName.ANNOTS);
            for (int i = 0; annots != null && i < annots.size(); i++) {
                COSDictionary annot = (COSDictionary) annots.getObject(i);
                sb.append(sb.length() > 0 ? "," : "").append(annot.getNameAsString(COSName.SUBTYPE))
                        .append('/').append(annot.getString(COSName.NM));
            }
        }
        return sb.toString();
    }
}
