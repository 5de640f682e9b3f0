/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * An image embedded in a document.
 */
public class Image {

    private final PDImageXObject image;

    private Image(PDImageXObject image) {
        this.image = image;
    }

    public static Image create(PDFDoc doc, String path) throws PDFNetException {
        try {
            return new Image(PDImageXObject.createFromFileByExtension(new File(path), doc.getPDDocument()));
        } catch (IOException | IllegalArgumentException e) {
            throw new PDFNetException("cannot read image " + path, e);
        }
    }

    PDImageXObject getPDImage() {
        return image;
    }

    public int getImageWidth() {
        return image.getWidth();
    }

    public int getImageHeight() {
        return image.getHeight();
    }
}
