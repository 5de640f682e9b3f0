/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage;

public class SimpleImageException extends Exception {

    private static final long serialVersionUID = 1L;

    public SimpleImageException(String message) {
        super(message);
    }

    public SimpleImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
