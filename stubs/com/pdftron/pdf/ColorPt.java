/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

/**
 * A colour's components, each 0 to 1.
 */
public class ColorPt {

    private final double[] components;

    public ColorPt(double... components) {
        this.components = components;
    }

    double[] getComponents() {
        return components;
    }

    public double get(int index) throws PDFNetException {
        return index < components.length ? components[index] : 0;
    }
}
