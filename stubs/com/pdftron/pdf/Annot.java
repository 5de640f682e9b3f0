/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;

/**
 * An annotation dictionary, of a PDF page or of an FDF.
 */
public class Annot {

    /** Subtypes in the order of their type numbers (the PDF specification's table). */
    private static final List<String> TYPES = Arrays.asList("Text", "Link", "FreeText", "Line", "Square",
            "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp",
            "Caret", "Ink", "Popup", "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark",
            "TrapNet", "Watermark", "3D", "Redact", "Projection", "RichMedia");

    private static final List<String> MARKUP = Arrays.asList("Text", "FreeText", "Line", "Square", "Circle",
            "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink",
            "FileAttachment", "Sound", "Redact");

    private final Obj obj;

    /** The 0-based index of the page the annotation was read from, or -1. */
    private final int pageIndex;

    public Annot(Obj obj) {
        this(obj, -1);
    }

    Annot(Obj obj, int pageIndex) {
        this.obj = obj;
        this.pageIndex = pageIndex;
    }

    public Obj getSDFObj() {
        return obj;
    }

    COSDictionary getDict() {
        return (COSDictionary) obj.getCOSBase();
    }

    int getPageIndex() {
        return pageIndex;
    }

    /**
     * The border: /BS /W, else the third number of /Border, else 1.
     */
    public BorderStyle getBorderStyle() throws PDFNetException {
        COSBase bs = getDict().getDictionaryObject(COSName.BS);
        if (bs instanceof COSDictionary && ((COSDictionary) bs).getDictionaryObject(COSName.W) instanceof COSNumber) {
            return new BorderStyle(((COSDictionary) bs).getFloat(COSName.W));
        }
        COSBase border = getDict().getDictionaryObject(COSName.BORDER);
        if (border instanceof COSArray && ((COSArray) border).size() > 2
                && ((COSArray) border).getObject(2) instanceof COSNumber) {
            return new BorderStyle(((COSNumber) ((COSArray) border).getObject(2)).floatValue());
        }
        return new BorderStyle(1);
    }

    /**
     * /NM, or null.
     */
    public Obj getUniqueID() throws PDFNetException {
        return obj.findObj("NM");
    }

    public String getContents() throws PDFNetException {
        String contents = getDict().getString(COSName.CONTENTS);
        return contents == null ? "" : contents;
    }

    /**
     * A subtype that is not listed, or is missing, gives -1 in this stub, unlike PDFNet, which
     * reports such an annotation as its unknown annotation type.
     */
    public int getType() throws PDFNetException {
        return TYPES.indexOf(getDict().getNameAsString(COSName.SUBTYPE));
    }

    public Rect getRect() throws PDFNetException {
        COSBase rect = getDict().getDictionaryObject(COSName.RECT);
        if (!(rect instanceof COSArray)) {
            return new Rect();
        }
        float[] r = ((COSArray) rect).toFloatArray();
        return new Rect(Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.max(r[0], r[2]), Math.max(r[1], r[3]));
    }

    public boolean isMarkup() throws PDFNetException {
        return MARKUP.contains(getDict().getNameAsString(COSName.SUBTYPE));
    }

    public static class BorderStyle {

        private final double width;

        BorderStyle(double width) {
            this.width = width;
        }

        public double getWidth() {
            return width;
        }
    }
}
