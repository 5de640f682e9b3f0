/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.sdf;

/**
 * The value found under a dictionary key.
 */
public class DictIterator {

    /**
     * The SDK's iterator also has key() and next().
     */
    private final Obj value;

    DictIterator(Obj value) {
        this.value = value;
    }

    public Obj value() {
        return value;
    }
}
