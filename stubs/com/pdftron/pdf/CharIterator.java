/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import java.util.Iterator;
import java.util.List;

/**
 * The characters of a text run, in order.
 */
public class CharIterator {

    private final Iterator<CharData> chars;

    CharIterator(List<CharData> chars) {
        this.chars = chars.iterator();
    }

    public boolean hasNext() {
        return chars.hasNext();
    }

    public CharData next() {
        return chars.next();
    }
}
