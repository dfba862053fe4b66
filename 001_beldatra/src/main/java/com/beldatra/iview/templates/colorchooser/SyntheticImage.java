package com.beldatra.iview.templates.colorchooser;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * An image producer whose pixels are computed row by row by a subclass. Each consumer gets its
 * own SyntheticImageGenerator thread, which calls computeRow and delivers the rows.
 */
abstract class SyntheticImage implements ImageProducer {

    /**
     * Image width in pixels.
     */
    protected int width = 10;

    /**
     * Image height in pixels.
     */
    protected int height = 100;

    /**
     * The color model of the computed pixels: default ARGB.
     */
    protected ColorModel cm = ColorModel.getRGBdefault();

    /**
     * Set to stop the generators; they report IMAGEABORTED.
     */
    volatile boolean aborted = false;

    /**
     * Newest generator first; generators are linked through their next field.
     */
    private SyntheticImageGenerator root = null;

    /**
     * @param width image width.
     * @param height image height.
     */
    protected SyntheticImage(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Computes the ARGB pixels of one row.
     * @param y the row.
     * @param row the pixels to fill, width long.
     */
    protected abstract void computeRow(int y, int[] row);

    /**
     * @return true when the image does not change, so it is delivered once.
     */
    protected boolean isStatic() {
        // Subclasses whose pixels change over time return false here.
        return true;
    }

    /**
     * Starts a generator for the consumer, unless one already serves it.
     * @param ic the image consumer.
     */
    public synchronized void addConsumer(final ImageConsumer ic) {
        // A consumer that is already served gets no second generator, so repeated startProduction
        // calls do not deliver the rows twice.
        if (isConsumer(ic)) {
            return;
        }
        // The new generator is linked in front of the old root, so the newest one is always first.
        root = new SyntheticImageGenerator(ic, root, this);
        root.start();
    }

    /**
     * @param ic the image consumer.
     * @return whether a running generator serves the consumer.
     */
    public synchronized boolean isConsumer(final ImageConsumer ic) {
        for (SyntheticImageGenerator g = root; g != null; g = g.next) {
            // Only generators still marked useful count as serving the consumer.
            if (g.useful && g.ic == ic) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the generators of the consumer and drops them.
     * @param ic the image consumer.
     */
    public synchronized void removeConsumer(final ImageConsumer ic) {
        // Every generator of the consumer is dropped, not just the first. previous moves only past
        // kept generators, so neighbouring matches are unlinked correctly.
        SyntheticImageGenerator previous = null;
        for (SyntheticImageGenerator g = root; g != null; g = g.next) {
            if (g.ic == ic) {
                // The flag is cleared as well as the link, because the generator thread still
                // holds a reference to itself after unlinking.
                g.useful = false;
                if (previous == null) {
                    root = g.next;
                } else {
                    previous.next = g.next;
                }
            } else {
                previous = g;
            }
        }
    }

    /**
     * Starts delivering the image to the consumer.
     * @param ic the image consumer.
     */
    public void startProduction(final ImageConsumer ic) {
        // This is the same as addConsumer, so a consumer that is already served is not restarted.
        addConsumer(ic);
    }

    /**
     * The rows are always sent top-down and left-right, so there is nothing to resend.
     * @param ic the image consumer.
     */
    public void requestTopDownLeftRightResend(final ImageConsumer ic) {
    }
}
