/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.pdf;

/**
 * A path as operators (1 moveto, 2 lineto, 3 cubic, 4 quadratic, 6 close) and their points.
 */
public class PathData {

    private final boolean defined;

    private final byte[] operators;

    private final double[] points;

    PathData(boolean defined, byte[] operators, double[] points) {
        this.defined = defined;
        this.operators = operators;
        this.points = points;
    }

    public boolean isDefined() {
        return defined;
    }

    public byte[] getOperators() {
        return operators;
    }

    public double[] getPoints() {
        return points;
    }
}
