/*
 * Plain mutable holder of two short coordinates, a short p and an int t.
 */
package cn.mp.ms.common.util.entity;

public class InkPoint {
    public short x;
    public short y;
    public short p;
    public int t;
}
