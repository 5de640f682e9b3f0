/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDMMType1Font;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1CFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.PDType3Font;

/**
 * A font of a text run: names, metrics and glyph outlines.
 */
public class Font {

    public static final int e_Type1 = 0;
    public static final int e_TrueType = 1;
    public static final int e_MMType1 = 2;
    public static final int e_Type3 = 3;
    public static final int e_Type0 = 4;
    public static final int e_CIDType0 = 5;
    public static final int e_CIDType2 = 6;

    private final PDFont font;

    Font(PDFont font) {
        this.font = font;
    }

    private PDFontDescriptor descriptor() {
        return font.getFontDescriptor();
    }

    /**
     * The font's box in glyph space, in thousandths of the font size.
     */
    public Rect getBBox() {
        try {
            if (descriptor() != null && descriptor().getFontBoundingBox() != null) {
                return Rect.of(descriptor().getFontBoundingBox());
            }
            org.apache.fontbox.util.BoundingBox box = font.getBoundingBox();
            return new Rect(box.getLowerLeftX(), box.getLowerLeftY(), box.getUpperRightX(), box.getUpperRightY());
        } catch (IOException e) {
            return new Rect();
        }
    }

    public double getAscent() {
        return descriptor() == null ? 0 : descriptor().getAscent();
    }

    public double getDescent() {
        return descriptor() == null ? 0 : descriptor().getDescent();
    }

    public boolean isItalic() {
        return descriptor() != null && (descriptor().isItalic() || descriptor().getItalicAngle() != 0);
    }

    public boolean isHorizontalMode() {
        return !font.isVertical();
    }

    public boolean isEmbedded() {
        return font.isEmbedded();
    }

    public boolean isFixedWidth() {
        // PDFBox sets no FixedPitch flag for the standard 14 fonts; of those, the Courier faces are.
        return descriptor() != null && descriptor().isFixedPitch()
                || font.isStandard14() && font.getName().startsWith("Courier");
    }

    public int getType() {
        if (font instanceof PDMMType1Font) {
            return e_MMType1;
        }
        if (font instanceof PDType1Font || font instanceof PDType1CFont) {
            return e_Type1;
        }
        if (font instanceof PDTrueTypeFont) {
            return e_TrueType;
        }
        if (font instanceof PDType3Font) {
            return e_Type3;
        }
        return e_Type0;
    }

    /**
     * BaseFont, with any subset prefix.
     */
    public String getName() {
        return font.getName();
    }

    public String getEmbeddedFontName() {
        return font.isEmbedded() && descriptor() != null && descriptor().getFontName() != null
                ? descriptor().getFontName() : "";
    }

    public String getFamilyName() throws PDFNetException {
        return descriptor() == null || descriptor().getFontFamily() == null ? "" : descriptor().getFontFamily();
    }

    /**
     * The units of the outlines getGlyphPath gives: the TrueType em, or 1000.
     */
    public double getUnitsPerEm() throws PDFNetException {
        try {
            if (font instanceof PDType3Font) {
                throw new PDFNetException("a Type3 font has no outlines");
            }
            if (font instanceof PDTrueTypeFont) {
                return ((PDTrueTypeFont) font).getTrueTypeFont().getUnitsPerEm();
            }
            if (font instanceof PDType0Font && ((PDType0Font) font).getDescendantFont() instanceof PDCIDFontType2) {
                return ((PDCIDFontType2) ((PDType0Font) font).getDescendantFont()).getTrueTypeFont().getUnitsPerEm();
            }
            return 1 / font.getFontMatrix().getScaleX();
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    /**
     * The Unicode text of a character code; empty when the font has no mapping for it.
     */
    public char[] mapToUnicode(long code) {
        try {
            String unicode = font.toUnicode((int) code);
            return unicode == null ? new char[0] : unicode.toCharArray();
        } catch (IOException e) {
            return new char[0];
        }
    }

    /**
     * The advance, in thousandths of the font size.
     */
    public double getWidth(long code) {
        try {
            return font.getWidth((int) code);
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The glyph outline in font units with y pointing down, as getUnitsPerEm gives them.
     */
    private GeneralPath outline(int code) throws IOException {
        if (font instanceof PDTrueTypeFont) {
            return ((PDTrueTypeFont) font).getPath(code);
        }
        if (font instanceof PDType0Font) {
            return ((PDType0Font) font).getPath(code);
        }
        if (font instanceof PDType1Font) {
            return ((PDType1Font) font).getPath(((PDType1Font) font).codeToName(code));
        }
        if (font instanceof PDType1CFont) {
            return ((PDType1CFont) font).getPath(((PDType1CFont) font).codeToName(code));
        }
        return null;
    }

    /**
     * The glyph outline, y flipped to point down, then mapped by transform.
     */
    public PathData getGlyphPath(long code, boolean conicsToCubics, Matrix2D transform) {
        // This stub ignores conicsToCubics, so quadratic segments stay as operator 4 with four
        // coordinates even when it is true. PDFNet turns them into cubics in that case.
        GeneralPath path;
        try {
            path = outline((int) code);
        } catch (IOException e) {
            path = null;
        }
        if (path == null) {
            return new PathData(false, new byte[0], new double[0]);
        }
        AffineTransform at = new AffineTransform(transform.getA(), transform.getB(), transform.getC(),
                transform.getD(), transform.getH(), transform.getV());
        at.scale(1, -1);
        List<Byte> operators = new ArrayList<Byte>();
        List<Double> points = new ArrayList<Double>();
        double[] coords = new double[6];
        for (PathIterator it = path.getPathIterator(at); !it.isDone(); it.next()) {
            int segment = it.currentSegment(coords);
            int count = segment == PathIterator.SEG_MOVETO || segment == PathIterator.SEG_LINETO ? 2
                    : segment == PathIterator.SEG_QUADTO ? 4 : segment == PathIterator.SEG_CUBICTO ? 6 : 0;
            operators.add((byte) (segment == PathIterator.SEG_MOVETO ? 1 : segment == PathIterator.SEG_LINETO ? 2
                    : segment == PathIterator.SEG_CUBICTO ? 3 : segment == PathIterator.SEG_QUADTO ? 4 : 6));
            for (int i = 0; i < count; i++) {
                points.add(coords[i]);
            }
        }
        byte[] ops = new byte[operators.size()];
        for (int i = 0; i < ops.length; i++) {
            ops[i] = operators.get(i);
        }
        double[] pts = new double[points.size()];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = points.get(i);
        }
        return new PathData(!path.getBounds2D().isEmpty(), ops, pts);
    }
}
