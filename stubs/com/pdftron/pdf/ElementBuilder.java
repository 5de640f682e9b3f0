/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;

/**
 * Makes elements to write on a page.
 */
public class ElementBuilder {

    /**
     * An image placed by the matrix, which maps the unit square onto the page.
     */
    public Element createImage(Image image, Matrix2D matrix) {
        return new Element(image, matrix);
    }
}
