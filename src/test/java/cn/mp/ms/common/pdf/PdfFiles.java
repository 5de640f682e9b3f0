/*
 * Writes and reads small PDFs with PDFBox for the tests. pages() saves one labelled page per
 * string, and firstLine() and pageCount() reopen a saved file to show which pages a PdfUtil call
 * left and in what order. Each method opens and closes its own document, so none keeps the file
 * open between calls.
 */
package cn.mp.ms.common.pdf;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Test PDFs made with PDFBox.
 */
final class PdfFiles {

    private PdfFiles() {
    }

    /**
     * One page per label, 200 x 300 points, each showing its label in Helvetica 24 at (50, 200).
     */
    static File pages(File file, String... labels) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (String label : labels) {
                PDPage page = new PDPage(new PDRectangle(200, 300));
                document.addPage(page);
                // Each page's content stream is closed before the next page is added and before
                // the document is saved.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    content.newLineAtOffset(50, 200);
                    content.showText(label);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    /**
     * pageNumber is 1-based. Start and end are the same page, so only that page's text is
     * returned, and trim drops the trailing line separator.
     */
    static String firstLine(File pdf, int pageNumber) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            org.apache.pdfbox.text.PDFTextStripper stripper = new org.apache.pdfbox.text.PDFTextStripper();
            stripper.setStartPage(pageNumber);
            stripper.setEndPage(pageNumber);
            return stripper.getText(document).trim();
        }
    }

    static int pageCount(File pdf) throws IOException {
        try (PDDocument document = PDDocument.load(pdf)) {
            return document.getNumberOfPages();
        }
    }
}
