/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image format from the first bytes of a stream. The stream must support mark and
 * reset; its position is left where it was.
 */
public class ImageUtils {

    private static boolean startsWith(InputStream in, int... signature) throws IOException {
        in.mark(signature.length);
        try {
            for (int b : signature) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } finally {
            in.reset();
        }
    }

    public static boolean isJPEG(InputStream in) throws IOException {
        return startsWith(in, 0xFF, 0xD8);
    }

    public static boolean isPNG(InputStream in) throws IOException {
        return startsWith(in, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A);
    }

    public static boolean isGIF(InputStream in) throws IOException {
        return startsWith(in, 'G', 'I', 'F', '8');
    }

    public static boolean isBMP(InputStream in) throws IOException {
        return startsWith(in, 'B', 'M');
    }

    public static boolean isTIFF(InputStream in) throws IOException {
        return startsWith(in, 'I', 'I', 42, 0) || startsWith(in, 'M', 'M', 0, 42);
    }
}
