/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.common;

public class PDFNetException extends Exception {

    private static final long serialVersionUID = 1L;

    public PDFNetException(String message) {
        super(message);
    }

    public PDFNetException(String message, Throwable cause) {
        super(message, cause);
    }

    public PDFNetException(Throwable cause) {
        super(cause);
    }
}
