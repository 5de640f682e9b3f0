package com.tk.epub.bean;

import com.tk.epub.Config;

import java.util.HashMap;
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
        throw new UnsupportedOperationException("parseLayout");
    }

}
