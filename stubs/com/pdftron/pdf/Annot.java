/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

public class Annot {

    protected final Obj obj;

    protected final int pageIndex;

    public Annot(Obj obj) {
        this(obj, -1);
    }

    Annot(Obj obj, int pageIndex) {
        this.obj = obj;
        this.pageIndex = pageIndex;
    }

    public BorderStyle getBorderStyle() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public Obj getUniqueID() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public String getContents() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public int getType() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public Rect getRect() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public boolean isMarkup() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public static class BorderStyle {
        public double getWidth() {
            throw new UnsupportedOperationException();
        }
    }
}
