package com.tk.epub.bean;

import com.tk.epub.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The text layout of a PDF: its pages, looked up by PDF page number through pageMap.
 */
public class Document {

    /** PDF page number to index in pages. */
    private final Map<Integer, Integer> pageMap = new HashMap<Integer, Integer>();

    private List<Page> pages;

    private Config config = new Config();

    public Map<Integer, Integer> getPageMap() {
        return pageMap;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The page of that PDF page number, or null when it was not processed.
     */
    public Page getPage(int pageNumber) {
        Integer index = pageMap.get(pageNumber);
        return index == null ? null : pages.get(index);
    }

    /**
     * Groups the page's text elements into rows, top to bottom; the last three parameters are not
     * used.
     */
    public void parseLayout(int pageNumber, Object area, Object options, Object listener) {
        Page page = getPage(pageNumber);
        if (page == null) {
            throw new IllegalArgumentException("page " + pageNumber + " was not processed");
        }
        boolean useGlyphPath = config.isUseFontGlyphPath || config.isOnlyUseFontGlyphPath;
        final Map<Element, double[]> boxes = new IdentityHashMap<Element, double[]>();
        List<Element> elements = new ArrayList<Element>();
        if (page.getElements() != null) {
            for (Element element : page.getElements()) {
                if (element.getTexts() != null && !element.getTexts().isEmpty()) {
                    elements.add(element);
                    boxes.put(element, box(page, element, useGlyphPath));
                }
            }
        }
        Comparator<Element> leftToRight = new Comparator<Element>() {
            public int compare(Element e1, Element e2) {
                return Double.compare(boxes.get(e1)[0], boxes.get(e2)[0]);
            }
        };
        // Top to bottom, then left to right.
        Collections.sort(elements, leftToRight);
        Collections.sort(elements, new Comparator<Element>() {
            public int compare(Element e1, Element e2) {
                return Double.compare(boxes.get(e1)[1], boxes.get(e2)[1]);
            }
        });
        List<Row> rows = new ArrayList<Row>();
        // Per row: {top, bottom, baseline} of its first element, then its own top and bottom.
        List<double[]> spans = new ArrayList<double[]>();
        for (Element element : elements) {
            double[] box = boxes.get(element);
            int found = -1;
            for (int r = spans.size() - 1; r >= 0 && found < 0; r--) {
                if (sameRow(spans.get(r), box)) {
                    found = r;
                }
            }
            if (found < 0) {
                rows.add(new Row());
                spans.add(new double[]{box[1], box[3], box[4], Double.MAX_VALUE, -Double.MAX_VALUE});
                found = rows.size() - 1;
            }
            rows.get(found).getElements().add(element);
            double[] span = spans.get(found);
            if (!config.isOnlyUseFontGlyphPath || box[5] > 0) {
                // With glyph paths only, a character that has none does not widen its row.
                span[3] = Math.min(span[3], box[1]);
                span[4] = Math.max(span[4], box[3]);
            }
        }
        for (int r = 0; r < rows.size(); r++) {
            Collections.sort(rows.get(r).getElements(), leftToRight);
            double[] span = spans.get(r);
            if (span[3] > span[4]) {
                // No character of the row widened it: it takes the first one's box.
                span[3] = span[0];
                span[4] = span[1];
            }
            rows.get(r).setTop(span[3]);
            rows.get(r).setHeight(span[4] - span[3]);
            if (config.DEBUG) {
                System.out.println(pageNumber + ": " + rows.get(r).getTextString());
            }
        }
        page.setRows(rows);
    }

    /**
     * A new row takes the element when their vertical spans overlap by half the smaller height;
     * the old algorithm asks for the same baseline instead.
     */
    private boolean sameRow(double[] span, double[] box) {
        if (!config.isUseNewRowAlgorithm) {
            return Math.abs(span[2] - box[4]) < 0.5;
        }
        double overlap = Math.min(span[1], box[3]) - Math.max(span[0], box[1]);
        double smaller = Math.min(span[1] - span[0], box[3] - box[1]);
        return overlap > 0 && overlap >= smaller / 2;
    }

    /**
     * {left, top, right, bottom, baseline, has glyph path} of an element, crop-box relative with y
     * down: its glyph-path box where it has one and they are used, else its font box from the
     * character origin and advance.
     */
    private static double[] box(Page page, Element element, boolean useGlyphPath) {
        boolean hasPath = element.hasPath();
        Text first = element.getTexts().get(0);
        Rect crop = page.getCropbox();
        double cropLeft = crop == null ? 0 : crop.getX1();
        double cropTop = crop == null ? page.getHeight() : crop.getY2();
        double baseline = cropTop - first.getTop();
        if (useGlyphPath && hasPath) {
            double left = element.getPathTrueLeft();
            double top = element.getPathTrueTop();
            return new double[]{left, top, left + element.getPathTrueWidth(), top + element.getPathTrueHeight(), baseline, 1};
        }
        double left = first.getLeft() - cropLeft;
        return new double[]{left, baseline - first.getHeight() * 0.8, left + first.getWidth(), baseline + first.getHeight() * 0.2,
                baseline, hasPath ? 1 : 0};
    }

}
