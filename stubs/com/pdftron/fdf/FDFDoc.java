/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.fdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.fdf.FDFDictionary;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;

/**
 * An FDF document: annotations under /FDF /Annots, each with its 0-based page in /Page, and form
 * fields under /FDF /Fields. Written to XFDF here, since PDFBox writes only the fields.
 */
public class FDFDoc {

    private static final String[] FLAGS = {"invisible", "hidden", "print", "nozoom", "norotate", "noview",
            "readonly", "locked", "togglenoview"};

    private final FDFDocument fdf;

    public FDFDoc(FDFDocument fdf) {
        this.fdf = fdf;
    }

    /**
     * Read through a stream that is closed here, since PDFBox keeps the file of a loaded FDF open.
     */
    public FDFDoc(String path) throws PDFNetException {
        try (InputStream in = new FileInputStream(path)) {
            fdf = FDFDocument.load(in);
        } catch (IOException e) {
            throw new PDFNetException("cannot open " + path, e);
        }
    }

    /**
     * From XFDF text, or from the XFDF file it names when it does not start with '<'.
     */
    public static FDFDoc createFromXFDF(String xfdf) throws PDFNetException {
        try {
            if (xfdf.trim().startsWith("<")) {
                return new FDFDoc(FDFDocument.loadXFDF(new ByteArrayInputStream(xfdf.getBytes(StandardCharsets.UTF_8))));
            }
            return new FDFDoc(FDFDocument.loadXFDF(xfdf));
        } catch (IOException e) {
            throw new PDFNetException("cannot read XFDF", e);
        }
    }

    public FDFDocument getFDFDocument() {
        return fdf;
    }

    /**
     * The /FDF dictionary.
     */
    public Obj getFDF() throws PDFNetException {
        return new Obj(fdf.getCatalog().getFDF().getCOSObject());
    }

    public void save(String path) throws PDFNetException {
        try {
            fdf.save(path);
        } catch (IOException e) {
            throw new PDFNetException("cannot save " + path, e);
        }
    }

    public void saveAsXFDF(String path) throws PDFNetException {
        try {
            Files.write(new File(path).toPath(), saveAsXFDF().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PDFNetException("cannot save " + path, e);
        }
    }

    public void close() throws PDFNetException {
        try {
            fdf.close();
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    public String saveAsXFDF() throws PDFNetException {
        FDFDictionary dictionary = fdf.getCatalog().getFDF();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<xfdf xmlns=\"http://ns.adobe.com/xfdf/\" xml:space=\"preserve\">\n");
        if (dictionary.getCOSObject().getDictionaryObject(COSName.FIELDS) != null) {
            StringWriter fields = new StringWriter();
            try {
                dictionary.writeXML(fields);
            } catch (IOException e) {
                throw new PDFNetException(e);
            }
            xml.append(fields);
        }
        xml.append("<annots>\n");
        COSBase annots = dictionary.getCOSObject().getDictionaryObject(COSName.ANNOTS);
        if (annots instanceof COSArray) {
            for (int i = 0; i < ((COSArray) annots).size(); i++) {
                COSBase annot = ((COSArray) annots).getObject(i);
                if (annot instanceof COSDictionary) {
                    writeAnnot(xml, (COSDictionary) annot);
                }
            }
        }
        xml.append("</annots>\n</xfdf>\n");
        return xml.toString();
    }

    private static void writeAnnot(StringBuilder xml, COSDictionary annot) {
        String subtype = annot.getNameAsString(COSName.SUBTYPE);
        if (subtype == null || "Popup".equals(subtype) || "Widget".equals(subtype)) {
            return;
        }
        String tag = subtype.toLowerCase(Locale.ROOT);
        xml.append('<').append(tag);
        attribute(xml, "page", String.valueOf(annot.getInt(COSName.PAGE, 0)));
        attribute(xml, "rect", numbers(annot.getDictionaryObject(COSName.RECT), ","));
        attribute(xml, "color", color(annot.getDictionaryObject(COSName.C)));
        attribute(xml, "interior-color", color(annot.getDictionaryObject(COSName.IC)));
        attribute(xml, "name", annot.getString(COSName.NM));
        attribute(xml, "title", annot.getString(COSName.T));
        attribute(xml, "subject", annot.getString(COSName.SUBJ));
        attribute(xml, "date", annot.getString(COSName.M));
        attribute(xml, "creationdate", annot.getString(COSName.CREATION_DATE));
        attribute(xml, "flags", flags(annot.getInt(COSName.F, 0)));
        if (annot.getDictionaryObject(COSName.CA) != null) {
            attribute(xml, "opacity", number(annot.getFloat(COSName.CA)));
        }
        COSBase bs = annot.getDictionaryObject(COSName.BS);
        if (bs instanceof COSDictionary && ((COSDictionary) bs).getDictionaryObject(COSName.W) != null) {
            attribute(xml, "width", number(((COSDictionary) bs).getFloat(COSName.W)));
        }
        attribute(xml, "fringe", numbers(annot.getDictionaryObject(COSName.RD), ","));
        attribute(xml, "coords", numbers(annot.getDictionaryObject(COSName.QUADPOINTS), ","));
        COSBase line = annot.getDictionaryObject(COSName.L);
        if (line instanceof COSArray && ((COSArray) line).size() == 4) {
            float[] l = ((COSArray) line).toFloatArray();
            attribute(xml, "start", number(l[0]) + "," + number(l[1]));
            attribute(xml, "end", number(l[2]) + "," + number(l[3]));
        }
        if (annot.getDictionaryObject(COSName.Q) != null) {
            int q = annot.getInt(COSName.Q);
            attribute(xml, "justification", q == 1 ? "centered" : q == 2 ? "right" : "left");
        }
        attribute(xml, "icon", annot.getNameAsString(COSName.NAME));
        xml.append(">\n");
        element(xml, "contents", annot.getString(COSName.CONTENTS));
        element(xml, "defaultappearance", annot.getString(COSName.DA));
        COSBase vertices = annot.getDictionaryObject(COSName.VERTICES);
        if (vertices instanceof COSArray) {
            element(xml, "vertices", points(((COSArray) vertices).toFloatArray()));
        }
        COSBase inkList = annot.getDictionaryObject(COSName.INKLIST);
        if (inkList instanceof COSArray) {
            xml.append("<inklist>");
            for (int i = 0; i < ((COSArray) inkList).size(); i++) {
                COSBase gesture = ((COSArray) inkList).getObject(i);
                if (gesture instanceof COSArray) {
                    element(xml, "gesture", points(((COSArray) gesture).toFloatArray()));
                }
            }
            xml.append("</inklist>\n");
        }
        xml.append("</").append(tag).append(">\n");
    }

    private static void attribute(StringBuilder xml, String name, String value) {
        if (value != null && !value.isEmpty()) {
            xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value != null && !value.isEmpty()) {
            xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String number(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String numbers(COSBase array, String separator) {
        if (!(array instanceof COSArray)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (float value : ((COSArray) array).toFloatArray()) {
            sb.append(sb.length() > 0 ? separator : "").append(number(value));
        }
        return sb.toString();
    }

    /**
     * x,y;x,y
     */
    private static String points(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < values.length; i += 2) {
            sb.append(sb.length() > 0 ? ";" : "").append(number(values[i])).append(',').append(number(values[i + 1]));
        }
        return sb.toString();
    }

    /**
     * #RRGGBB of a gray or RGB colour array.
     */
    private static String color(COSBase array) {
        if (!(array instanceof COSArray) || ((COSArray) array).size() == 0) {
            return null;
        }
        float[] c = ((COSArray) array).toFloatArray();
        float r = c[0];
        float g = c.length >= 3 ? c[1] : c[0];
        float b = c.length >= 3 ? c[2] : c[0];
        return String.format("#%02X%02X%02X", Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }

    private static String flags(int flags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((flags & (1 << i)) != 0) {
                sb.append(sb.length() > 0 ? "," : "").append(FLAGS[i]);
            }
        }
        return sb.toString();
    }
}
