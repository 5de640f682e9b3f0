/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

public class CharData {

    public long getCharCode() {
        throw new UnsupportedOperationException();
    }

    public double getGlyphX() {
        throw new UnsupportedOperationException();
    }

    public double getGlyphY() {
        throw new UnsupportedOperationException();
    }
}
