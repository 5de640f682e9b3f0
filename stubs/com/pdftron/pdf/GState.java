/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.state.PDGraphicsState;
import org.apache.pdfbox.pdmodel.graphics.state.PDTextState;

/**
 * The text state and fill colour as they were when a text run was shown.
 */
public class GState {

    private final Font font;

    private final double fontSize;

    private final int textRenderMode;

    private final double horizontalScale;

    private final PDColor fillColor;

    GState(PDGraphicsState state) {
        PDTextState text = state.getTextState();
        font = new Font(text.getFont());
        fontSize = text.getFontSize();
        textRenderMode = text.getRenderingMode().intValue();
        horizontalScale = text.getHorizontalScaling();
        fillColor = state.getNonStrokingColor();
    }

    public Font getFont() {
        return font;
    }

    public double getFontSize() {
        return fontSize;
    }

    public int getTextRenderMode() {
        return textRenderMode;
    }

    /**
     * Percent: 100 is unscaled.
     */
    public double getHorizontalScale() {
        return horizontalScale;
    }

    public ColorSpace getFillColorSpace() {
        return new ColorSpace(fillColor.getColorSpace());
    }

    public ColorPt getFillColor() {
        float[] c = fillColor.getComponents();
        double[] components = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            components[i] = c[i];
        }
        return new ColorPt(components);
    }
}
