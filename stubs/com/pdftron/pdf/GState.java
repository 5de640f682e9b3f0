/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

public class GState {

    public Font getFont() {
        throw new UnsupportedOperationException();
    }

    public double getFontSize() {
        throw new UnsupportedOperationException();
    }

    public int getTextRenderMode() {
        throw new UnsupportedOperationException();
    }

    public ColorSpace getFillColorSpace() {
        throw new UnsupportedOperationException();
    }

    public ColorPt getFillColor() {
        throw new UnsupportedOperationException();
    }

    public double getHorizontalScale() {
        throw new UnsupportedOperationException();
    }
}
