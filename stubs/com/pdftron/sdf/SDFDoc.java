/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.sdf;

public class SDFDoc {

    public enum SaveMode {
        /** Appends the changes to the file the document was opened from. */
        INCREMENTAL,
        /** A full save; PDFBox does not linearize, so the file is written plain. */
        LINEARIZED,
        /** A full save, which writes only the objects still reachable. */
        REMOVE_UNUSED
    }
}
