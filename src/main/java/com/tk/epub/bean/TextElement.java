/*
 * Holds one text run tied to a Page: an id and type string, two Rect boxes, font names and
 * metrics, an RGB colour, a rendering mode and ascent/descent values. Nothing is computed here.
 * Each field is written and read only through its paired setter and getter, so the meaning and
 * units of every value are set by whatever code fills the object.
 */
package com.tk.epub.bean;

/**
 * A text run with its font, size, colour and rendering mode.
 */
public class TextElement extends Element {

    private String id;

    private String type;

    /**
     * bbox and fontbbox are separate Rect references with no link between them, so setting one
     * never changes the other.
     */
    private Rect bbox;

    private Rect fontbbox;

    private String fontTypeName;

    private String fontFamilyName;

    private String fontName;

    private String fontEmbeddedName;

    /**
     * The three font flags are plain ints, not booleans, and no range is enforced here; a getter
     * returns exactly the number last set, or 0 when it was never set.
     */
    private int fontIsItalic;

    private int fontIsHorizontalMode;

    private int fontIsEmbedded;

    /**
     * Like every numeric field this stays 0.0 until its setter is called, so an unfilled element
     * looks the same as one whose real values are zero.
     */
    private double fontSize;

    private double fontSpaceWidth;

    /**
     * Colour is kept as three separate ints with no clamping; code that packs them into one RGB
     * value must check their range itself.
     */
    private int red;

    private int green;

    private int blue;

    private String textRenderingMode;

    private double ascent;

    private double descent;

    /**
     * The Page this run belongs to; setPage only stores the reference and adds nothing to the
     * Page.
     */
    private Page page;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Rect getBbox() {
        return bbox;
    }

    public void setBbox(Rect bbox) {
        this.bbox = bbox;
    }

    public Rect getFontbbox() {
        return fontbbox;
    }

    public void setFontbbox(Rect fontbbox) {
        this.fontbbox = fontbbox;
    }

    public String getFontTypeName() {
        return fontTypeName;
    }

    public void setFontTypeName(String fontTypeName) {
        this.fontTypeName = fontTypeName;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public void setFontFamilyName(String fontFamilyName) {
        this.fontFamilyName = fontFamilyName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontEmbeddedName() {
        return fontEmbeddedName;
    }

    public void setFontEmbeddedName(String fontEmbeddedName) {
        this.fontEmbeddedName = fontEmbeddedName;
    }

    public int getFontIsItalic() {
        return fontIsItalic;
    }

    public void setFontIsItalic(int fontIsItalic) {
        this.fontIsItalic = fontIsItalic;
    }

    public int getFontIsHorizontalMode() {
        return fontIsHorizontalMode;
    }

    public void setFontIsHorizontalMode(int fontIsHorizontalMode) {
        this.fontIsHorizontalMode = fontIsHorizontalMode;
    }

    public int getFontIsEmbedded() {
        return fontIsEmbedded;
    }

    public void setFontIsEmbedded(int fontIsEmbedded) {
        this.fontIsEmbedded = fontIsEmbedded;
    }

    public double getFontSize() {
        return fontSize;
    }

    public void setFontSize(double fontSize) {
        this.fontSize = fontSize;
    }

    public double getFontSpaceWidth() {
        return fontSpaceWidth;
    }

    public void setFontSpaceWidth(double fontSpaceWidth) {
        this.fontSpaceWidth = fontSpaceWidth;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public String getTextRenderingMode() {
        return textRenderingMode;
    }

    public void setTextRenderingMode(String textRenderingMode) {
        this.textRenderingMode = textRenderingMode;
    }

    public double getAscent() {
        return ascent;
    }

    public void setAscent(double ascent) {
        this.ascent = ascent;
    }

    public double getDescent() {
        return descent;
    }

    public void setDescent(double descent) {
        this.descent = descent;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
