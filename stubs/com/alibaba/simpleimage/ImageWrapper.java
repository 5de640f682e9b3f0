/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage;

import java.awt.image.BufferedImage;

/**
 * An image passed along the render chain.
 */
public class ImageWrapper {

    private final BufferedImage image;

    public ImageWrapper(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getAsBufferedImage() {
        return image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
