/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

public class ColorSpace {

    public ColorPt convert2RGB(ColorPt color) {
        throw new UnsupportedOperationException();
    }
}
