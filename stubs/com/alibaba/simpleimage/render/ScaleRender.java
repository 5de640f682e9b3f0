/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage.render;

import com.alibaba.simpleimage.ImageRender;
import com.alibaba.simpleimage.ImageWrapper;
import com.alibaba.simpleimage.SimpleImageException;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scales the image down to fit the box, keeping its proportions; a smaller image is left as is.
 */
public class ScaleRender extends ImageRender {

    private final ScaleParameter parameter;

    public ScaleRender(ImageRender source, ScaleParameter parameter) {
        super(source);
        this.parameter = parameter;
    }

    @Override
    public ImageWrapper render() throws SimpleImageException {
        BufferedImage image = source.render().getAsBufferedImage();
        int width = image.getWidth();
        int height = image.getHeight();
        double scale = Math.min((double) parameter.getMaxWidth() / width, (double) parameter.getMaxHeight() / height);
        if (scale >= 1) {
            return new ImageWrapper(image);
        }
        int newWidth = Math.max(1, (int) Math.round(width * scale));
        int newHeight = Math.max(1, (int) Math.round(height * scale));
        int type = image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage scaled = new BufferedImage(newWidth, newHeight, type);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(image, 0, 0, newWidth, newHeight, null);
        g.dispose();
        return new ImageWrapper(scaled);
    }
}
