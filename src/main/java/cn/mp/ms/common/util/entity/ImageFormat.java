package cn.mp.ms.common.util.entity;

/**
 * PDF 页转图片的格式，getName() 为 PDFDraw.export 接受的格式名
 */
public enum ImageFormat {
    /** 8 位调色板 PNG */
    PNG8("PNG8"),
    /** 24 位真彩 PNG，可带透明背景 */
    PNG24("PNG");

    private final String name;

    ImageFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
