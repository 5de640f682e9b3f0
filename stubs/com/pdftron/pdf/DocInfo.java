/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;

/**
 * The document information dictionary.
 */
public class DocInfo {

    private final PDDocumentInformation info;

    DocInfo(PDDocumentInformation info) {
        this.info = info;
    }

    public void setProducer(String producer) {
        info.setProducer(producer);
    }
}
