package com.tk.epub.bean;

import java.util.List;

/**
 * A page of the document: its size, boxes, elements and, once laid out, its rows.
 */
public class Page {

    private int num;

    private double width;

    private double height;

    private Rect cropbox;

    private Rect mediabox;

    private Rect bleedbox;

    private Rect trimbox;

    private Rect artbox;

    private int rotate;

    private List<Element> elements;

    private Document document;

    private List<Row> rows;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public Rect getCropbox() {
        return cropbox;
    }

    public void setCropbox(Rect cropbox) {
        this.cropbox = cropbox;
    }

    public Rect getMediabox() {
        return mediabox;
    }

    public void setMediabox(Rect mediabox) {
        this.mediabox = mediabox;
    }

    public Rect getBleedbox() {
        return bleedbox;
    }

    public void setBleedbox(Rect bleedbox) {
        this.bleedbox = bleedbox;
    }

    public Rect getTrimbox() {
        return trimbox;
    }

    public void setTrimbox(Rect trimbox) {
        this.trimbox = trimbox;
    }

    public Rect getArtbox() {
        return artbox;
    }

    public void setArtbox(Rect artbox) {
        this.artbox = artbox;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

}
