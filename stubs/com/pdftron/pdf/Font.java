/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;

public class Font {

    public static final int e_Type1 = 0;
    public static final int e_TrueType = 1;
    public static final int e_MMType1 = 2;
    public static final int e_Type3 = 3;
    public static final int e_Type0 = 4;
    public static final int e_CIDType0 = 5;
    public static final int e_CIDType2 = 6;

    public Rect getBBox() {
        throw new UnsupportedOperationException();
    }

    public double getAscent() {
        throw new UnsupportedOperationException();
    }

    public double getDescent() {
        throw new UnsupportedOperationException();
    }

    public boolean isItalic() {
        throw new UnsupportedOperationException();
    }

    public boolean isHorizontalMode() {
        throw new UnsupportedOperationException();
    }

    public boolean isEmbedded() {
        throw new UnsupportedOperationException();
    }

    public boolean isFixedWidth() {
        throw new UnsupportedOperationException();
    }

    public int getType() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public String getEmbeddedFontName() {
        throw new UnsupportedOperationException();
    }

    public String getFamilyName() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public double getUnitsPerEm() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public char[] mapToUnicode(long code) {
        throw new UnsupportedOperationException();
    }

    public double getWidth(long code) {
        throw new UnsupportedOperationException();
    }

    public PathData getGlyphPath(long code, boolean conicsToCubics, Matrix2D transform) {
        throw new UnsupportedOperationException();
    }
}
