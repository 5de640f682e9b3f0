package com.tk.epub.bean;

import java.util.List;

/**
 * An element of a page, made of Texts. Its true path box is the union of its Texts' glyph-path
 * boxes, crop-box relative with y growing downward.
 */
public class Element {

    private List<Text> texts;

    public List<Text> getTexts() {
        return texts;
    }

    public void setTexts(List<Text> texts) {
        this.texts = texts;
    }

    public String getTextString() {
        StringBuilder sb = new StringBuilder();
        if (texts != null) {
            for (Text text : texts) {
                sb.append(text.getWords() == null ? "" : text.getWords());
            }
        }
        return sb.toString();
    }

    /**
     * True when some Text has a glyph-path box of non-zero size.
     */
    boolean hasPath() {
        if (texts != null) {
            for (Text text : texts) {
                if (text.getPathWidth() > 0 || text.getPathHeight() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {left, top, right, bottom} of the union of the Texts' path boxes.
     */
    private double[] pathBounds() {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        if (texts == null || texts.isEmpty()) {
            return new double[4];
        }
        for (Text text : texts) {
            b[0] = Math.min(b[0], text.getPathLeft());
            b[1] = Math.min(b[1], text.getPathTop());
            b[2] = Math.max(b[2], text.getPathLeft() + text.getPathWidth());
            b[3] = Math.max(b[3], text.getPathTop() + text.getPathHeight());
        }
        return b;
    }

    public double getPathTrueLeft() {
        return pathBounds()[0];
    }

    public double getPathTrueTop() {
        return pathBounds()[1];
    }

    public double getPathTrueWidth() {
        double[] b = pathBounds();
        return b[2] - b[0];
    }

    public double getPathTrueHeight() {
        double[] b = pathBounds();
        return b[3] - b[1];
    }

}
