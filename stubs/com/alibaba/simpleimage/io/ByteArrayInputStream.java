/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage.io;

public class ByteArrayInputStream extends java.io.ByteArrayInputStream {

    public ByteArrayInputStream(byte[] buf) {
        super(buf);
    }
}
