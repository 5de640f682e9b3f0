package com.tk.epub;

/**
 * Layout settings read by Document.parseLayout.
 */
public class Config {

    /** Prints the rows found. */
    public boolean DEBUG;

    /** Places characters by their glyph-path boxes where those are known. */
    public boolean isUseFontGlyphPath;

    /** Places characters by their glyph-path boxes only. */
    public boolean isOnlyUseFontGlyphPath;

    /** Groups characters into rows by vertical overlap rather than by equal baselines. */
    public boolean isUseNewRowAlgorithm;

}
