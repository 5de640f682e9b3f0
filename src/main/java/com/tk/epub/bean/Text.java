package com.tk.epub.bean;

/**
 * One character drawn on a page: its origin and advance, and its glyph-path box (crop-box relative, y down).
 */
public class Text {

    private String id;

    private double left;

    private double top;

    private double width;

    private double height;

    private String chars;

    private String words;

    private double pathLeft;

    private double pathTop;

    private double pathWidth;

    private double pathHeight;

    private Rect pathBbox;

    private String elementId;

    private Element element;

    /**
     * The characters of chars, which holds their decimal codes joined by commas ("65,66").
     */
    public char[] getCharsArray() {
        if (chars == null || chars.isEmpty()) {
            return new char[0];
        }
        String[] codes = chars.split(",");
        char[] result = new char[codes.length];
        for (int i = 0; i < codes.length; i++) {
            result[i] = (char) Integer.parseInt(codes[i].trim());
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getChars() {
        return chars;
    }

    public void setChars(String chars) {
        this.chars = chars;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public double getPathLeft() {
        return pathLeft;
    }

    public void setPathLeft(double pathLeft) {
        this.pathLeft = pathLeft;
    }

    public double getPathTop() {
        return pathTop;
    }

    public void setPathTop(double pathTop) {
        this.pathTop = pathTop;
    }

    public double getPathWidth() {
        return pathWidth;
    }

    public void setPathWidth(double pathWidth) {
        this.pathWidth = pathWidth;
    }

    public double getPathHeight() {
        return pathHeight;
    }

    public void setPathHeight(double pathHeight) {
        this.pathHeight = pathHeight;
    }

    public Rect getPathBbox() {
        return pathBbox;
    }

    public void setPathBbox(Rect pathBbox) {
        this.pathBbox = pathBbox;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

}
