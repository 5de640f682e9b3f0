/*
 * Mutable holder of four double coordinates, with an empty no-argument constructor.
 */
package cn.mp.ms.common.util.entity;

public class MyRectF {
    public double x1, y1, x2, y2;

    public MyRectF() {

    }

}
