/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

import com.pdftron.common.Matrix2D;
import com.pdftron.common.PDFNetException;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;
import org.apache.pdfbox.util.Vector;

/**
 * Reads a page's text objects level by level. Form XObjects are read in line, so no e_form is
 * given; a Type3 glyph's own content is an empty level.
 */
public class ElementReader {

    private final Deque<Iterator<Element>> levels = new ArrayDeque<Iterator<Element>>();

    public void begin(Page page) throws PDFNetException {
        Engine engine = new Engine(page);
        try {
            engine.processPage(page.getPDPage());
        } catch (IOException e) {
            throw new PDFNetException(e);
        }
        levels.push(engine.elements.iterator());
    }

    /**
     * The next element of the current level, or null at its end.
     */
    public Element next() {
        // This stub only ever returns BT, ET and text runs; paths, images and shadings are dropped
        // by the engine. PDFNet's reader also returns them as e_path, e_image and e_shading
        // elements.
        Iterator<Element> level = levels.peek();
        return level != null && level.hasNext() ? level.next() : null;
    }

    public void formBegin() {
        levels.push(Collections.<Element>emptyList().iterator());
    }

    /**
     * Both arguments are ignored here, while PDFNet reads the glyph's own content stream through
     * them.
     */
    public void type3FontBegin(CharData charData, Object resources) {
        levels.push(Collections.<Element>emptyList().iterator());
    }

    public void end() {
        levels.poll();
    }

    static Matrix2D toMatrix2D(Matrix m) {
        return new Matrix2D(m.getScaleX(), m.getShearY(), m.getShearX(), m.getScaleY(), m.getTranslateX(), m.getTranslateY());
    }

    /**
     * Records BT, each shown string with its glyphs, and ET; draws nothing.
     */
    private static class Engine extends PDFGraphicsStreamEngine {

        private final List<Element> elements = new ArrayList<Element>();

        private Element run;

        private Matrix runTextMatrix;

        Engine(Page page) {
            super(page.getPDPage());
        }

        @Override
        public void beginText() throws IOException {
            super.beginText();
            elements.add(new Element(Element.e_text_begin));
        }

        @Override
        public void endText() throws IOException {
            super.endText();
            elements.add(new Element(Element.e_text_end));
        }

        @Override
        protected void showText(byte[] string) throws IOException {
            runTextMatrix = getTextMatrix().clone();
            run = new Element(toMatrix2D(getGraphicsState().getCurrentTransformationMatrix()),
                    toMatrix2D(runTextMatrix), new GState(getGraphicsState()));
            elements.add(run);
            super.showText(string);
        }

        /**
         * The glyph's origin is taken in the run's text space: the text matrix has moved by
         * (dx, dy) there since the run began, and the rise lifts it.
         */
        @Override
        protected void showGlyph(Matrix textRenderingMatrix, PDFont font, int code, String unicode, Vector displacement)
                throws IOException {
            Matrix start = runTextMatrix;
            Matrix now = getTextMatrix();
            double a = start.getScaleX(), b = start.getShearY(), c = start.getShearX(), d = start.getScaleY();
            double ex = now.getTranslateX() - start.getTranslateX();
            double ey = now.getTranslateY() - start.getTranslateY();
            double det = a * d - b * c;
            double dx = det == 0 ? 0 : (ex * d - ey * c) / det;
            double dy = det == 0 ? 0 : (ey * a - ex * b) / det;
            CharData charData = new CharData(code, dx, dy + getGraphicsState().getTextState().getRise());
            BoundingBox fontBox = font.getBoundingBox();
            float width = font.getWidth(code) / 1000f;
            Point2D.Float[] corners = {
                    textRenderingMatrix.transformPoint(0, fontBox.getLowerLeftY() / 1000f),
                    textRenderingMatrix.transformPoint(width, fontBox.getLowerLeftY() / 1000f),
                    textRenderingMatrix.transformPoint(0, fontBox.getUpperRightY() / 1000f),
                    textRenderingMatrix.transformPoint(width, fontBox.getUpperRightY() / 1000f)};
            double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
            for (Point2D.Float p : corners) {
                x1 = Math.min(x1, p.x);
                y1 = Math.min(y1, p.y);
                x2 = Math.max(x2, p.x);
                y2 = Math.max(y2, p.y);
            }
            run.addChar(charData, new Rect(x1, y1, x2, y2));
        }

        @Override
        public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
        }

        @Override
        public void drawImage(PDImage pdImage) {
        }

        @Override
        public void clip(int windingRule) {
        }

        @Override
        public void moveTo(float x, float y) {
        }

        @Override
        public void lineTo(float x, float y) {
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        }

        @Override
        public Point2D getCurrentPoint() {
            return new Point2D.Float();
        }

        @Override
        public void closePath() {
        }

        @Override
        public void endPath() {
        }

        @Override
        public void strokePath() {
        }

        @Override
        public void fillPath(int windingRule) {
        }

        @Override
        public void fillAndStrokePath(int windingRule) {
        }

        @Override
        public void shadingFill(COSName shadingName) {
        }
    }
}
