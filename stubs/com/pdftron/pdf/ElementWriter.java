/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.util.Matrix;

/**
 * Appends elements to a page's content, between begin and end.
 */
public class ElementWriter {

    private PDPageContentStream stream;

    public void begin(Page page) throws PDFNetException {
        try {
            stream = new PDPageContentStream(page.getDoc().getPDDocument(), page.getPDPage(),
                    PDPageContentStream.AppendMode.APPEND, true, true);
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    public void writePlacedElement(Element element) throws PDFNetException {
        Matrix2D m = element.getMatrix();
        try {
            // This stub can place only image elements made by ElementBuilder.createImage, while
            // PDFNet's writePlacedElement writes any element, such as text or paths.
            stream.drawImage(element.getImage().getPDImage(),
                    new Matrix((float) m.getA(), (float) m.getB(), (float) m.getC(), (float) m.getD(),
                            (float) m.getH(), (float) m.getV()));
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    public void end() throws PDFNetException {
        try {
            stream.close();
        } catch (IOException e) {
            throw new PDFNetException(e);
        } finally {
            stream = null;
        }
    }
}
