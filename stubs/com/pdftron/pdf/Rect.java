/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * A box in PDF units: (x1, y1) and (x2, y2) its corners.
 */
public class Rect {

    /**
     * Fixed once built; the SDK's Rect also has setters and normalize().
     */
    private final double x1, y1, x2, y2;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    static Rect of(PDRectangle box) {
        return new Rect(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY());
    }

    PDRectangle toPDRectangle() {
        return new PDRectangle((float) x1, (float) y1, (float) (x2 - x1), (float) (y2 - y1));
    }

    public double getX1() throws PDFNetException {
        return x1;
    }

    public double getY1() throws PDFNetException {
        return y1;
    }

    public double getX2() throws PDFNetException {
        return x2;
    }

    public double getY2() throws PDFNetException {
        return y2;
    }

    public double getHeight() {
        return Math.abs(y2 - y1);
    }
}
