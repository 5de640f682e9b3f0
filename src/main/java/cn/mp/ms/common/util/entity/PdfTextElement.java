/*
 * Public-field record for one text element of a PDF page: its bounding box and type, font metrics
 * and properties, RGB colour as three ints, rendering mode, linking ids, position and size, its
 * characters, and the extent of an associated graphics path. There is no behaviour, so every field
 * stays zero, false or null until set.
 */
package cn.mp.ms.common.util.entity;

import com.pdftron.pdf.Rect;

public class PdfTextElement {
    public Rect bbox;
    public String type;
    public double ascent;
    public double descent;
    public Rect fontBbox;
    public double descender;
    public String fontFamilyName;
    public String fontName;
    public String fontEmbeddedName;
    public String fontTypeName;
    public boolean fontIsItalic;
    public boolean fontIsHorizontalMode;
    public boolean fontIsEmbedded;
    public double fontSize;
    public double fontSpaceWidth;
    public int red;
    public int green;
    public int blue;
    public String textRenderingMode;// 文字渲染模式
    public String id;// 当前文本元素ID
    public String textId;// 与相邻文本元素关联ID（在同一个字典树中）
    public String elementId;// 与同一像素同一字体的文本、图形元素关联ID
    public double left;// 当前文本元素位于字典树中的 左上角X
    public double top;// 当前文本元素位于字典树中的 左上角Y
    public double width;// 当前文本元素位于字典树中 文本宽
    public double height;// 当前文本元素位于字典树中 文本高
    public char[] chars;// 文字字符数组
    public double pathLeft;// 同一像素同一字体的图形元素 左上角X
    public double pathTop;// 同一像素同一字体的图形元素 左上角Y
    public double pathWidth;// 同一像素同一字体的图形元素 宽
    public double pathHeight;// 同一像素同一字体的图形元素 高
    /**
     * Box form of the path extent, held beside the four path doubles; nothing here keeps the two
     * in step.
     */
    public Rect pathBbox;
}
