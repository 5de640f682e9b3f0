/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;

/**
 * Deep copies of annotation dictionaries between a PDF and an FDF, leaving out the links to the
 * page, the parent field and the popup.
 */
final class CosCopy {

    private final Map<COSBase, COSBase> copies = new IdentityHashMap<COSBase, COSBase>();

    static COSDictionary annotation(COSDictionary annot) throws IOException {
        COSDictionary copy = (COSDictionary) new CosCopy().copy(annot);
        copy.removeItem(COSName.P);
        copy.removeItem(COSName.PARENT);
        copy.removeItem(COSName.POPUP);
        return copy;
    }

    private COSBase copy(COSBase base) throws IOException {
        if (base instanceof COSObject) {
            base = ((COSObject) base).getObject();
        }
        if (base == null) {
            return null;
        }
        COSBase done = copies.get(base);
        if (done != null) {
            return done;
        }
        if (base instanceof COSArray) {
            COSArray copy = new COSArray();
            copies.put(base, copy);
            for (COSBase item : (COSArray) base) {
                copy.add(copy(item));
            }
            return copy;
        }
        if (base instanceof COSDictionary) {
            COSDictionary copy = base instanceof COSStream ? new COSStream() : new COSDictionary();
            copies.put(base, copy);
            for (Map.Entry<COSName, COSBase> entry : ((COSDictionary) base).entrySet()) {
                if (entry.getKey().equals(COSName.P) || entry.getKey().equals(COSName.PARENT)
                        || entry.getKey().equals(COSName.POPUP)) {
                    continue;
                }
                copy.setItem(entry.getKey(), copy(entry.getValue()));
            }
            if (base instanceof COSStream) {
                try (InputStream in = ((COSStream) base).createRawInputStream();
                     OutputStream out = ((COSStream) copy).createRawOutputStream()) {
                    IOUtils.copy(in, out);
                }
            }
            return copy;
        }
        return base;
    }
}
