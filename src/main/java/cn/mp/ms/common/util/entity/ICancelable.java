/*
 * Marker interface whose only member is a constant flag fixed at false.
 */
package cn.mp.ms.common.util.entity;

public interface ICancelable {
    boolean isCancelled = false;
}
