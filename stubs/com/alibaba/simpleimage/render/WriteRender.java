/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage.render;

import com.alibaba.simpleimage.ImageFormat;
import com.alibaba.simpleimage.ImageRender;
import com.alibaba.simpleimage.ImageWrapper;
import com.alibaba.simpleimage.SimpleImageException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes the image that the chain before it renders, in the format asked.
 */
public class WriteRender extends ImageRender {

    private final OutputStream output;

    private final ImageFormat format;

    /**
     * The parameter is neither kept nor read here, so ImageIO writes with its own defaults, while
     * the library's WriteRender writes with the settings its WriteParameter holds.
     */
    public WriteRender(ImageRender source, OutputStream output, ImageFormat format, WriteParameter parameter) {
        super(source);
        this.output = output;
        this.format = format;
    }

    @Override
    public ImageWrapper render() throws SimpleImageException {
        ImageWrapper wrapper = source.render();
        BufferedImage image = wrapper.getAsBufferedImage();
        if (format == ImageFormat.JPEG && image.getColorModel().hasAlpha()) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            image = rgb;
        }
        try {
            if (format.getImageIOName() == null || !ImageIO.write(image, format.getImageIOName(), output)) {
                throw new SimpleImageException("no writer for " + format);
            }
        } catch (IOException e) {
            throw new SimpleImageException("cannot write image", e);
        }
        return wrapper;
    }
}
