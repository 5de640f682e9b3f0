/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.fdf.FDFDoc;
import com.pdftron.sdf.SDFDoc;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.fdf.FDFDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.util.Matrix;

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
        // Always true here, and a file that needs a real password already fails in the
        // constructor. The SDK opens such a file and returns false, and it keeps the file's
        // encryption on save, where this drops it.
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
            // monitor is never read, though the SDK reports progress through it. Every mode but
            // INCREMENTAL takes the whole-save path, so a mode such as the SDK's linearized save
            // gives a plain save here.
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

    /**
     * Draws every visible annotation's normal appearance into its page and removes the
     * annotations; form fields are flattened too. With formsOnly, only the form fields.
     */
    public void flattenAnnotations(boolean formsOnly) throws PDFNetException {
        try {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            if (form != null) {
                form.flatten();
            }
            if (formsOnly) {
                return;
            }
            for (PDPage page : document.getPages()) {
                List<PDAnnotation> annotations = page.getAnnotations();
                if (annotations.isEmpty()) {
                    continue;
                }
                try (PDPageContentStream content = new PDPageContentStream(document, page,
                        PDPageContentStream.AppendMode.APPEND, true, true)) {
                    for (PDAnnotation annotation : annotations) {
                        if (annotation.isHidden() || annotation.isNoView() || annotation instanceof PDAnnotationPopup) {
                            continue;
                        }
                        if (annotation.getNormalAppearanceStream() == null) {
                            annotation.constructAppearances(document);
                        }
                        drawAppearance(content, annotation);
                    }
                }
                page.setAnnotations(null);
            }
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    /**
     * The appearance's box, after its own matrix, is fitted onto the annotation's rectangle.
     */
    private static void drawAppearance(PDPageContentStream content, PDAnnotation annotation) throws IOException {
        PDAppearanceStream appearance = annotation.getNormalAppearanceStream();
        PDRectangle rect = annotation.getRectangle();
        if (appearance == null || rect == null || appearance.getBBox() == null) {
            return;
        }
        Rectangle2D box = appearance.getBBox().transform(appearance.getMatrix()).getBounds2D();
        if (box.getWidth() <= 0 || box.getHeight() <= 0) {
            return;
        }
        Matrix fit = Matrix.getTranslateInstance(rect.getLowerLeftX(), rect.getLowerLeftY());
        fit.concatenate(Matrix.getScaleInstance((float) (rect.getWidth() / box.getWidth()),
                (float) (rect.getHeight() / box.getHeight())));
        fit.concatenate(Matrix.getTranslateInstance((float) -box.getX(), (float) -box.getY()));
        content.saveGraphicsState();
        content.transform(fit);
        content.drawForm(appearance);
        content.restoreGraphicsState();
    }

    /**
     * Annotations of every page (and with e_both the form fields), each with its 0-based page in
     * /Page.
     */
    public FDFDoc fdfExtract(int flag) throws PDFNetException {
        List<Annot> annots = new ArrayList<Annot>();
        for (int i = 1; i <= getPageCount(); i++) {
            Page page = getPage(i);
            for (int k = 0; k < page.getNumAnnots(); k++) {
                annots.add(page.getAnnot(k));
            }
        }
        FDFDoc fdf = fdfExtract(annots);
        PDAcroForm form = document.getDocumentCatalog().getAcroForm();
        // Any flag other than e_both gives the annotations alone, so the SDK's forms-only
        // extraction, which leaves annotations out, is not matched here.
        if (flag == e_both && form != null) {
            try {
                fdf.getFDFDocument().getCatalog().getFDF().setFields(form.exportFDF().getCatalog().getFDF().getFields());
            } catch (IOException e) {
                throw new PDFNetException(e);
            }
        }
        return fdf;
    }

    /**
     * The given page annotations, each with the 0-based page it was read from in /Page. Popups and
     * form widgets are left out.
     */
    public FDFDoc fdfExtract(List<Annot> annots) throws PDFNetException {
        FDFDocument fdf = new FDFDocument();
        COSArray array = new COSArray();
        try {
            for (Annot annot : annots) {
                String subtype = annot.getDict().getNameAsString(COSName.SUBTYPE);
                if ("Popup".equals(subtype) || "Widget".equals(subtype)) {
                    continue;
                }
                COSDictionary copy = CosCopy.annotation(annot.getDict());
                copy.setInt(COSName.PAGE, annot.getPageIndex());
                array.add(copy);
            }
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
        fdf.getCatalog().getFDF().getCOSObject().setItem(COSName.ANNOTS, array);
        return new FDFDoc(fdf);
    }

    /**
     * Adds the FDF's annotations to the pages their /Page names (and imports its form fields).
     */
    public void fdfMerge(FDFDoc fdf) throws PDFNetException {
        merge(fdf, false);
    }

    /**
     * Like fdfMerge, but an annotation whose /NM is already on its page replaces that one.
     */
    public void fdfUpdate(FDFDoc fdf) throws PDFNetException {
        merge(fdf, true);
    }

    private void merge(FDFDoc fdf, boolean replaceSameName) throws PDFNetException {
        FDFDocument fdfDocument = fdf.getFDFDocument();
        COSBase annots = fdfDocument.getCatalog().getFDF().getCOSObject().getDictionaryObject(COSName.ANNOTS);
        try {
            if (annots instanceof COSArray) {
                for (int i = 0; i < ((COSArray) annots).size(); i++) {
                    COSBase base = ((COSArray) annots).getObject(i);
                    if (base instanceof COSDictionary) {
                        addAnnotation((COSDictionary) base, replaceSameName);
                    }
                }
            }
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            if (form != null && fdfDocument.getCatalog().getFDF().getFields() != null) {
                form.importFDF(fdfDocument);
            }
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
    }

    private void addAnnotation(COSDictionary fdfAnnot, boolean replaceSameName) throws IOException {
        int pageIndex = fdfAnnot.getInt(COSName.PAGE, 0);
        PDPage page = document.getPage(pageIndex);
        COSDictionary copy = CosCopy.annotation(fdfAnnot);
        copy.removeItem(COSName.PAGE);
        copy.setItem(COSName.P, page.getCOSObject());
        PDAnnotation annotation = PDAnnotation.createAnnotation(copy);
        if (annotation.getNormalAppearanceStream() == null) {
            annotation.constructAppearances(document);
        }
        COSArray pageAnnots = page.getCOSObject().getCOSArray(COSName.ANNOTS);
        if (pageAnnots == null) {
            pageAnnots = new COSArray();
            page.getCOSObject().setItem(COSName.ANNOTS, pageAnnots);
        }
        String name = copy.getString(COSName.NM);
        if (replaceSameName && name != null) {
            for (int i = 0; i < pageAnnots.size(); i++) {
                COSBase existing = pageAnnots.getObject(i);
                if (existing instanceof COSDictionary && name.equals(((COSDictionary) existing).getString(COSName.NM))) {
                    pageAnnots.set(i, copy);
                    return;
                }
            }
        }
        pageAnnots.add(copy);
    }
}
