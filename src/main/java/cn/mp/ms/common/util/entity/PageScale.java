/*
 * Public-field record for one page: its number, rotation, five pdftron Rect boxes, original and
 * scaled sizes with x and y scale factors, element counts and a list of text elements. No code
 * here relates the fields, so keeping them consistent is up to whatever fills them.
 */
package cn.mp.ms.common.util.entity;

import com.pdftron.pdf.Rect;

import java.util.List;

public class PageScale {
    public int pageNumber;
    public int rotate;
    public Rect mediaBox;
    public Rect cropBox;
    public Rect bleedBox;
    public Rect trimBox;
    public Rect artBox;
    public double originalWidth;// 原始宽
    public double originalHeight;// 原始高
    public double xScale;
    public double yScale;
    public double scaleWidth;// 缩放后的宽
    public double scaleHeight;// 缩放后的高
    public int elementCount;// 全部元素数量
    public int textCount;// 文字元素数量
    public List<PdfTextElement> pdfTextElements;
}
