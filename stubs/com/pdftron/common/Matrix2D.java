/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.common;

import java.awt.geom.Point2D;

/**
 * The PDF matrix [a b c d h v]: x' = a*x + c*y + h, y' = b*x + d*y + v.
 */
public class Matrix2D {

    private final double a, b, c, d, h, v;

    public Matrix2D(double a, double b, double c, double d, double h, double v) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.h = h;
        this.v = v;
    }

    public double getA() {
        return a;
    }

    public double getB() {
        return b;
    }

    public double getC() {
        return c;
    }

    public double getD() {
        return d;
    }

    public double getH() {
        return h;
    }

    public double getV() {
        return v;
    }

    /**
     * A new matrix for this after m: m is applied to a point first.
     */
    public Matrix2D multiply(Matrix2D m) {
        return new Matrix2D(a * m.a + c * m.b, b * m.a + d * m.b,
                a * m.c + c * m.d, b * m.c + d * m.d,
                a * m.h + c * m.v + h, b * m.h + d * m.v + v);
    }

    public Point2D.Double multPoint(double x, double y) {
        return new Point2D.Double(a * x + c * y + h, b * x + d * y + v);
    }
}
