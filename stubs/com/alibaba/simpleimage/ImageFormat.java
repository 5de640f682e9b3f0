/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage;

/**
 * Image formats, named as javax.imageio names its writers.
 */
public enum ImageFormat {
    JPEG("jpeg"), PNG("png"), GIF("gif"), BMP("bmp"), TIFF("tiff"), UNKNOWN(null);

    private final String imageIOName;

    ImageFormat(String imageIOName) {
        this.imageIOName = imageIOName;
    }

    public String getImageIOName() {
        return imageIOName;
    }
}
