/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.fdf.FDFDoc;
import com.pdftron.sdf.SDFDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;

/**
 * A PDF document, opened from a file or new.
 */
public class PDFDoc {

    /** fdfExtract: annotations and form fields. */
    public static final int e_both = 2;

    private final PDDocument document;

    /** The file the document was opened from, or null for a new one. */
    private final File source;

    public PDFDoc() throws PDFNetException {
        document = new PDDocument();
        source = null;
    }

    public PDFDoc(String path) throws PDFNetException {
        try {
            document = PDDocument.load(new File(path));
        } catch (IOException e) {
            throw new PDFNetException("cannot open " + path, e);
        }
        source = new File(path);
    }

    public PDDocument getPDDocument() {
        return document;
    }

    /**
     * PDFBox opens an encrypted file with the empty user password; the security is then dropped
     * on save.
     */
    public boolean initSecurityHandler() {
        if (document.isEncrypted()) {
            document.setAllSecurityToBeRemoved(true);
        }
        return true;
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    /**
     * The page of that 1-based number.
     */
    public Page getPage(int pageNumber) {
        return new Page(this, document.getPage(pageNumber - 1));
    }

    public PageIterator getPageIterator(int pageNumber) {
        return new PageIterator(pageNumber);
    }

    public DocInfo getDocInfo() {
        return new DocInfo(document.getDocumentInformation());
    }

    /**
     * A new page of this document, not yet in its page order.
     */
    public Page pageCreate(Rect box) {
        return new Page(this, new PDPage(box.toPDRectangle()));
    }

    public void pagePushBack(Page page) {
        document.addPage(page.getPDPage());
    }

    /**
     * Puts the page before the page the iterator stands at.
     */
    public void pageInsert(PageIterator at, Page page) {
        PDPageTree pages = document.getPages();
        pages.insertBefore(page.getPDPage(), pages.get(at.getPageNumber() - 1));
    }

    public void pageRemove(PageIterator at) {
        document.removePage(at.getPageNumber() - 1);
    }

    /**
     * Copies pages of another document into this one; they still have to be inserted or pushed
     * back to join the page order.
     */
    public Page[] importPages(Page[] pages) throws PDFNetException {
        PDFCloneUtility cloner = new PDFCloneUtility(document);
        Page[] imported = new Page[pages.length];
        try {
            for (int i = 0; i < pages.length; i++) {
                PDPage from = pages[i].getPDPage();
                COSDictionary copy = (COSDictionary) cloner.cloneForNewDocument(from.getCOSObject());
                copy.removeItem(COSName.PARENT);
                PDPage page = new PDPage(copy);
                // Values inherited from the source's page tree are written on the page itself.
                page.setMediaBox(from.getMediaBox());
                page.setCropBox(from.getCropBox());
                page.setRotation(from.getRotation());
                if (from.getResources() != null) {
                    copy.setItem(COSName.RESOURCES, cloner.cloneForNewDocument(from.getResources()));
                }
                imported[i] = new Page(this, page);
            }
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
        return imported;
    }

    public void close() throws PDFNetException {
        try {
            document.close();
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    /**
     * INCREMENTAL appends the changes to the file the document came from (a new document is
     * saved whole); the other modes save whole. The file is written beside the target and then
     * moved over it, so a document may be saved over its own file.
     */
    public void save(String path, SDFDoc.SaveMode mode, ProgressMonitor monitor) throws PDFNetException {
        File target = new File(path).getAbsoluteFile();
        File temp = new File(target.getParentFile(), target.getName() + ".saving");
        try (OutputStream out = new FileOutputStream(temp)) {
            if (mode == SDFDoc.SaveMode.INCREMENTAL && source != null) {
                markForUpdate();
                document.saveIncremental(out);
            } else {
                document.save(out);
            }
        } catch (IOException e) {
            temp.delete();
            throw new PDFNetException("cannot save " + path, e);
        }
        try {
            Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new PDFNetException("cannot save " + path, e);
        }
    }

    /**
     * Marks the catalog, the page tree and every page, so an incremental save writes the pages
     * and whatever was changed in them.
     */
    private void markForUpdate() {
        document.getDocumentCatalog().getCOSObject().setNeedToBeUpdated(true);
        document.getDocumentInformation().getCOSObject().setNeedToBeUpdated(true);
        markTree(document.getPages().getCOSObject());
    }

    private static void markTree(COSDictionary node) {
        node.setNeedToBeUpdated(true);
        COSBase kids = node.getDictionaryObject(COSName.KIDS);
        if (kids instanceof COSArray) {
            for (int i = 0; i < ((COSArray) kids).size(); i++) {
                COSBase kid = ((COSArray) kids).getObject(i);
                if (kid instanceof COSDictionary) {
                    markTree((COSDictionary) kid);
                }
            }
        }
    }

    public void flattenAnnotations(boolean formsOnly) throws PDFNetException {
        throw new UnsupportedOperationException("flattenAnnotations");
    }

    public FDFDoc fdfExtract(int flag) throws PDFNetException {
        throw new UnsupportedOperationException("fdfExtract");
    }

    public FDFDoc fdfExtract(List<Annot> annots) throws PDFNetException {
        throw new UnsupportedOperationException("fdfExtract");
    }

    public void fdfMerge(FDFDoc fdf) throws PDFNetException {
        throw new UnsupportedOperationException("fdfMerge");
    }

    public void fdfUpdate(FDFDoc fdf) throws PDFNetException {
        throw new UnsupportedOperationException("fdfUpdate");
    }
}
