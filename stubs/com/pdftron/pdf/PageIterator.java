/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

/**
 * A position in a document's page order (1-based).
 */
public class PageIterator {

    /**
     * A fixed number only; the SDK's iterator can also step with next().
     */
    private final int pageNumber;

    PageIterator(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    int getPageNumber() {
        return pageNumber;
    }
}
