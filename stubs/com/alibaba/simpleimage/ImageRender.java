/*
 * Stand-in for com.alibaba.simpleimage (its render chain needs Java Advanced Imaging, which no
 * reachable registry serves). Only the members ImageTool calls, done with javax.imageio and java.awt.
 */
package com.alibaba.simpleimage;

/**
 * One step of a render chain: render() pulls the image through the steps before it.
 */
public abstract class ImageRender {

    protected final ImageRender source;

    protected ImageRender(ImageRender source) {
        this.source = source;
    }

    public abstract ImageWrapper render() throws SimpleImageException;

    /**
     * Releases this step and the steps before it.
     */
    public void dispose() throws SimpleImageException {
        if (source != null) {
            source.dispose();
        }
    }
}
