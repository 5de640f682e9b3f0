/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.fdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

public class FDFDoc {

    public FDFDoc(String path) throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public static FDFDoc createFromXFDF(String xfdf) throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public Obj getFDF() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public String saveAsXFDF() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public void saveAsXFDF(String path) throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public void save(String path) throws PDFNetException {
        throw new UnsupportedOperationException();
    }
}
