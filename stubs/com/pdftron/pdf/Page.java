/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.sdf.Obj;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * A page of a PDFDoc.
 */
public class Page {

    public static final int e_media = 0;
    public static final int e_crop = 1;
    public static final int e_bleed = 2;
    public static final int e_trim = 3;
    public static final int e_art = 4;

    private final PDFDoc doc;

    private final PDPage page;

    Page(PDFDoc doc, PDPage page) {
        this.doc = doc;
        this.page = page;
    }

    PDFDoc getDoc() {
        return doc;
    }

    PDPage getPDPage() {
        return page;
    }

    /**
     * The page dictionary itself: writes reach the saved file.
     */
    public Obj getSDFObj() {
        return new Obj(page.getCOSObject());
    }

    public int getNumAnnots() {
        COSArray annots = page.getCOSObject().getCOSArray(COSName.ANNOTS);
        return annots == null ? 0 : annots.size();
    }

    /**
     * The annotation at that 0-based index, knowing the page it is on.
     */
    public Annot getAnnot(int index) {
        COSArray annots = page.getCOSObject().getCOSArray(COSName.ANNOTS);
        return new Annot(new Obj(annots.getObject(index)), doc.getPDDocument().getPages().indexOf(page));
    }

    private boolean isTurned() {
        return page.getRotation() % 180 != 0;
    }

    /**
     * The width as the page is shown: the crop box, turned by the page's rotation.
     */
    public double getPageWidth() {
        return isTurned() ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
    }

    public double getPageHeight() {
        return isTurned() ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    public Rect getCropBox() {
        return Rect.of(page.getCropBox());
    }

    public Rect getMediaBox() {
        return Rect.of(page.getMediaBox());
    }

    public Rect getBox(int type) {
        PDRectangle box;
        switch (type) {
            case e_media:
                box = page.getMediaBox();
                break;
            case e_bleed:
                box = page.getBleedBox();
                break;
            case e_trim:
                box = page.getTrimBox();
                break;
            case e_art:
                box = page.getArtBox();
                break;
            default:
                box = page.getCropBox();
        }
        return Rect.of(box);
    }

    /**
     * Degrees, a multiple of 90.
     */
    public int getRotation() {
        // The SDK returns the codes e_0 to e_270, numbered 0 to 3, where this returns degrees such
        // as 90.
        return page.getRotation();
    }
}
