/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

/**
 * Save progress; callers always pass null.
 */
public interface ProgressMonitor {
}
