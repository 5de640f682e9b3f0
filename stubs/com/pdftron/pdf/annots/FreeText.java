/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf.annots;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.Annot;
import com.pdftron.pdf.ColorPt;
import com.pdftron.pdf.Date;
import java.util.Calendar;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.util.DateConverter;

/**
 * Reads the markup entries of any markup annotation: subject, opacity, creation date, colours and
 * the default appearance (/DA) of free text.
 */
public class FreeText extends Annot {

    public FreeText(Annot annot) {
        super(annot.getSDFObj());
    }

    private COSDictionary dict() {
        return (COSDictionary) getSDFObj().getCOSBase();
    }

    public boolean isValid() {
        return getSDFObj() != null && getSDFObj().isDict();
    }

    public String getSubject() throws PDFNetException {
        String subject = dict().getString(COSName.SUBJ);
        return subject == null ? "" : subject;
    }

    public double getOpacity() throws PDFNetException {
        return dict().getFloat(COSName.CA, 1);
    }

    /**
     * /CreationDate, or null.
     */
    public Date getCreationDates() throws PDFNetException {
        Calendar calendar = DateConverter.toCalendar(dict().getString(COSName.CREATION_DATE));
        return calendar == null ? null : new Date(calendar);
    }

    public ColorPt getColorAsRGB() throws PDFNetException {
        return toRGB(components(COSName.C));
    }

    public int getColorCompNum() throws PDFNetException {
        return count(components(COSName.C));
    }

    public ColorPt getInteriorColor() throws PDFNetException {
        return toRGB(components(COSName.IC));
    }

    public int getInteriorColorCompNum() throws PDFNetException {
        return count(components(COSName.IC));
    }

    /**
     * The colour set by the g, rg or k operator of /DA.
     */
    public ColorPt getTextColor() throws PDFNetException {
        return toRGB(daColor());
    }

    public int getTextColorCompNum() throws PDFNetException {
        return count(daColor());
    }

    /**
     * The size of the Tf operator of /DA; an annotation without one has no font size.
     */
    public double getFontSize() throws PDFNetException {
        String[] tokens = daTokens();
        for (int i = 2; i < tokens.length; i++) {
            if ("Tf".equals(tokens[i])) {
                return Double.parseDouble(tokens[i - 1]);
            }
        }
        throw new PDFNetException("no font size in /DA");
    }

    private String[] daTokens() {
        String da = dict().getString(COSName.DA);
        return da == null ? new String[0] : da.trim().split("\\s+");
    }

    private double[] daColor() {
        String[] tokens = daTokens();
        for (int i = 0; i < tokens.length; i++) {
            int n = "g".equals(tokens[i]) ? 1 : "rg".equals(tokens[i]) ? 3 : "k".equals(tokens[i]) ? 4 : 0;
            if (n > 0 && i >= n) {
                double[] c = new double[n];
                for (int k = 0; k < n; k++) {
                    c[k] = Double.parseDouble(tokens[i - n + k]);
                }
                return c;
            }
        }
        return null;
    }

    private double[] components(COSName key) {
        COSBase array = dict().getDictionaryObject(key);
        if (!(array instanceof COSArray) || ((COSArray) array).size() == 0) {
            return null;
        }
        float[] values = ((COSArray) array).toFloatArray();
        double[] c = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            c[i] = values[i];
        }
        return c;
    }

    private static int count(double[] components) {
        return components == null ? 0 : components.length;
    }

    /**
     * Gray, RGB or CMYK components as RGB.
     */
    private static ColorPt toRGB(double[] c) {
        if (c == null) {
            return null;
        }
        if (c.length == 1) {
            return new ColorPt(c[0], c[0], c[0]);
        }
        if (c.length == 4) {
            return new ColorPt((1 - c[0]) * (1 - c[3]), (1 - c[1]) * (1 - c[3]), (1 - c[2]) * (1 - c[3]));
        }
        return new ColorPt(c[0], c.length > 1 ? c[1] : 0, c.length > 2 ? c[2] : 0);
    }
}
