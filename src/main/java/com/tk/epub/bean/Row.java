package com.tk.epub.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of text found by Document.parseLayout: its elements from left to right, and its top and
 * height (crop-box relative, y down).
 */
public class Row {

    private final List<Element> elements = new ArrayList<Element>();

    private double top;

    private double height;

    public List<Element> getElements() {
        return elements;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getTextString() {
        StringBuilder sb = new StringBuilder();
        for (Element element : elements) {
            sb.append(element.getTextString());
        }
        return sb.toString();
    }

}
