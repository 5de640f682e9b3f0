/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

public class PathData {

    public boolean isDefined() {
        throw new UnsupportedOperationException();
    }

    public byte[] getOperators() {
        throw new UnsupportedOperationException();
    }

    public double[] getPoints() {
        throw new UnsupportedOperationException();
    }
}
