/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;

/**
 * The SDK's start-up. Its licensing is not rebuilt here: initialize checks no key.
 */
public class PDFNet {

    public static void initialize(String license) {
    }

    public static double getVersion() throws PDFNetException {
        // Fixed here; the SDK returns its own version.
        return 2.0;
    }
}
