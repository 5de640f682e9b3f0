/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;

/**
 * A colour space that converts its colours to RGB.
 */
public class ColorSpace {

    private final PDColorSpace space;

    ColorSpace(PDColorSpace space) {
        this.space = space;
    }

    /**
     * Black when the colour cannot be converted (a pattern, say).
     */
    public ColorPt convert2RGB(ColorPt color) {
        double[] c = color.getComponents();
        float[] values = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            values[i] = (float) c[i];
        }
        try {
            float[] rgb = space.toRGB(values);
            return new ColorPt(rgb[0], rgb[1], rgb[2]);
        } catch (IOException | RuntimeException e) {
            return new ColorPt(0, 0, 0);
        }
    }
}
