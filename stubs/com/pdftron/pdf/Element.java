/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;

/**
 * An element of page content: a placed image to write, or what ElementReader reads.
 */
public class Element {

    public static final int e_null = 0;
    public static final int e_image = 1;
    public static final int e_text_begin = 2;
    public static final int e_text = 3;
    public static final int e_text_end = 4;
    public static final int e_form = 5;

    private final int type;

    private Image image;

    private Matrix2D matrix;

    Element(Image image, Matrix2D matrix) {
        this.type = e_image;
        this.image = image;
        this.matrix = matrix;
    }

    Image getImage() {
        return image;
    }

    Matrix2D getMatrix() {
        return matrix;
    }

    public int getType() {
        return type;
    }

    public Matrix2D getCTM() {
        throw new UnsupportedOperationException();
    }

    public Matrix2D getTextMatrix() {
        throw new UnsupportedOperationException();
    }

    public GState getGState() {
        throw new UnsupportedOperationException();
    }

    public Rect getBBox() {
        throw new UnsupportedOperationException();
    }

    public CharIterator getCharIterator() {
        throw new UnsupportedOperationException();
    }
}
