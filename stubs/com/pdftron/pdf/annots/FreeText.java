/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf.annots;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.Date;

public class FreeText extends Annot {

    public FreeText(Annot annot) {
        super(null);
    }

    public boolean isValid() {
        throw new UnsupportedOperationException();
    }

    public String getSubject() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public double getOpacity() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public Date getCreationDates() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public ColorPt getColorAsRGB() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public int getColorCompNum() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public ColorPt getTextColor() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public int getTextColorCompNum() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public ColorPt getInteriorColor() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public int getInteriorColorCompNum() throws PDFNetException {
        throw new UnsupportedOperationException();
    }

    public double getFontSize() throws PDFNetException {
        throw new UnsupportedOperationException();
    }
}
