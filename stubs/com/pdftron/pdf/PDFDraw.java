/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Renders pages to images of an exact pixel size.
 */
public class PDFDraw {

    private final Map<PDDocument, PDFRenderer> renderers = new IdentityHashMap<PDDocument, PDFRenderer>();

    private boolean transparent;

    private int width;

    private int height;

    private boolean smoothing;

    public void setPageTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * getBitmap scales width and height apart, so the page is stretched to fill them; the SDK's
     * two-argument setImageSize keeps the page's aspect ratio.
     */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setImageSmoothing() {
        this.smoothing = true;
    }

    /**
     * The page at the set size: on white, or on a clear background when transparent.
     */
    public BufferedImage getBitmap(Page page) throws PDFNetException {
        PDDocument document = page.getDoc().getPDDocument();
        PDFRenderer renderer = renderers.get(document);
        if (renderer == null) {
            renderer = new PDFRenderer(document);
            renderers.put(document, renderer);
        }
        BufferedImage image = new BufferedImage(width, height,
                transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(transparent ? new Color(0, 0, 0, 0) : Color.WHITE);
        g.clearRect(0, 0, width, height);
        if (smoothing) {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        }
        try {
            renderer.renderPageToGraphics(document.getPages().indexOf(page.getPDPage()), g,
                    (float) (width / page.getPageWidth()), (float) (height / page.getPageHeight()));
        } catch (IOException e) {
            throw new PDFNetException(e);
        } finally {
            g.dispose();
        }
        return image;
    }

    /**
     * Writes the page to a PNG file: "PNG8" with a 256-colour palette, any other format as a
     * full-colour PNG.
     */
    public boolean export(Page page, String filename, String format) throws PDFNetException {
        BufferedImage image = getBitmap(page);
        if ("PNG8".equalsIgnoreCase(format)) {
            BufferedImage indexed = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
            Graphics2D g = indexed.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
            image = indexed;
        }
        try {
            // Every format but PNG8 is written as PNG, whereas the SDK writes JPEG, TIFF or BMP
            // when those are named.
            return ImageIO.write(image, "png", new File(filename));
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }
}
