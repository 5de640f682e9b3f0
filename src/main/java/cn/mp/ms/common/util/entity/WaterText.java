package cn.mp.ms.common.util.entity;

import java.awt.Color;

/**
 * 图片上的一段文字水印，ImageTool.pressText 按它绘制
 */
public class WaterText {

    private String text;

    private String fontName;

    private int fontStyle;

    private int fontSize;

    private Color fontColor;

    /**
     * 0: 不调整，1: 居中（x为负时），2: 右对齐（x为距右边距离）
     */
    private int align;

    private int x;

    private int y;

    /**
     * 透明度 0~1
     */
    private float alpha;

    public WaterText(String text, String fontName, int fontStyle, int fontSize, Color fontColor,
                     int align, int x, int y, float alpha) {
        this.text = text;
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.align = align;
        this.x = x;
        this.y = y;
        this.alpha = alpha;
    }

    public String getText() {
        return text;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public int getAlign() {
        return align;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getAlpha() {
        return alpha;
    }

}
