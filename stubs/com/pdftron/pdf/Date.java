/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

public class Date {

    public int getYear() {
        throw new UnsupportedOperationException();
    }

    public int getMonth() {
        throw new UnsupportedOperationException();
    }

    public int getDay() {
        throw new UnsupportedOperationException();
    }

    public int getHour() {
        throw new UnsupportedOperationException();
    }

    public int getMinute() {
        throw new UnsupportedOperationException();
    }

    public int getSecond() {
        throw new UnsupportedOperationException();
    }
}
