/*
 * Pairs an error code with its message, which some constructors use as a format template.
 */
package cn.mp.ms.common.exceptions;

public interface StatusCode {

    String getCode();

    String getMessage();

}
