/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of page content: a placed image to write, or what ElementReader reads (the start
 * and end of a text object, and the text runs between them).
 */
public class Element {

    /**
     * These numbers differ from PDFNet's own Element types, where e_image, e_text_end and e_form
     * have other values.
     */
    public static final int e_null = 0;
    public static final int e_image = 1;
    public static final int e_text_begin = 2;
    public static final int e_text = 3;
    public static final int e_text_end = 4;
    public static final int e_form = 5;

    private final int type;

    private Image image;

    private Matrix2D matrix;

    private Matrix2D ctm;

    private GState gState;

    private Rect bbox;

    private final List<CharData> chars = new ArrayList<CharData>();

    Element(int type) {
        this.type = type;
    }

    Element(Image image, Matrix2D matrix) {
        this(e_image);
        this.image = image;
        this.matrix = matrix;
    }

    /**
     * A text run: the CTM and text matrix when it starts, and the text state.
     */
    Element(Matrix2D ctm, Matrix2D textMatrix, GState gState) {
        this(e_text);
        this.ctm = ctm;
        this.matrix = textMatrix;
        this.gState = gState;
    }

    Image getImage() {
        return image;
    }

    Matrix2D getMatrix() {
        return matrix;
    }

    /**
     * Adds a character and widens the run's box by the character's box (page space).
     */
    void addChar(CharData charData, Rect box) {
        chars.add(charData);
        if (bbox == null) {
            bbox = box;
        } else {
            try {
                bbox = new Rect(Math.min(bbox.getX1(), box.getX1()), Math.min(bbox.getY1(), box.getY1()),
                        Math.max(bbox.getX2(), box.getX2()), Math.max(bbox.getY2(), box.getY2()));
            } catch (com.pdftron.common.PDFNetException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public int getType() {
        return type;
    }

    public Matrix2D getCTM() {
        return ctm;
    }

    public Matrix2D getTextMatrix() {
        return matrix;
    }

    public GState getGState() {
        return gState;
    }

    /**
     * The run's box in page space; null for a run that shows nothing.
     */
    public Rect getBBox() {
        return bbox;
    }

    public CharIterator getCharIterator() {
        return new CharIterator(chars);
    }
}
