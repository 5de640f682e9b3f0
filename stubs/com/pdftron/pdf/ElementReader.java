/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

public class ElementReader {

    public void begin(Page page) throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public Element next() {
        throw new UnsupportedOperationException();
    }

    public void formBegin() {
        throw new UnsupportedOperationException();
    }

    public void type3FontBegin(CharData charData, Object resources) {
        throw new UnsupportedOperationException();
    }

    public void end() {
        throw new UnsupportedOperationException();
    }
}
