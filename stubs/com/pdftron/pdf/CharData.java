/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

/**
 * A character of a text run: its code and its origin in the run's text space.
 */
public class CharData {

    private final long charCode;

    private final double glyphX;

    private final double glyphY;

    CharData(long charCode, double glyphX, double glyphY) {
        this.charCode = charCode;
        this.glyphX = glyphX;
        this.glyphY = glyphY;
    }

    public long getCharCode() {
        return charCode;
    }

    public double getGlyphX() {
        return glyphX;
    }

    public double getGlyphY() {
        return glyphY;
    }
}
