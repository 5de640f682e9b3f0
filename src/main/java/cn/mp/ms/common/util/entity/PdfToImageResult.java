/*
 * Pairs a converted PDF page number with the produced image's filename.
 */
package cn.mp.ms.common.util.entity;

public class PdfToImageResult {
    public int pageNumber;// 转换的PDF页号
    public String imageFullFilename;// 转换出来的图片文件全名
}
