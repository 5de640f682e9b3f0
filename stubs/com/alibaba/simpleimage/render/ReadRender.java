/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage.render;

import com.alibaba.simpleimage.ImageRender;
import com.alibaba.simpleimage.ImageWrapper;
import com.alibaba.simpleimage.SimpleImageException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Reads the image from a stream; with toRGB the image is drawn onto an RGB canvas.
 */
public class ReadRender extends ImageRender {

    private final InputStream input;

    private final boolean toRGB;

    private ImageWrapper image;

    public ReadRender(InputStream input, boolean toRGB) {
        super(null);
        this.input = input;
        this.toRGB = toRGB;
    }

    @Override
    public ImageWrapper render() throws SimpleImageException {
        if (image == null) {
            BufferedImage read;
            try {
                read = ImageIO.read(input);
            } catch (IOException e) {
                throw new SimpleImageException("cannot read image", e);
            }
            if (read == null) {
                throw new SimpleImageException("unsupported image format");
            }
            if (toRGB && read.getType() != BufferedImage.TYPE_INT_RGB) {
                BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(read, 0, 0, null);
                read = rgb;
            }
            image = new ImageWrapper(read);
        }
        return image;
    }

    @Override
    public void dispose() {
        image = null;
    }
}
