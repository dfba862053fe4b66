/*
 * Runs as a daemon thread that streams a SyntheticImage, row by row, to one ImageConsumer. run()
 * first sends hints, dimensions and the parent's color model, then calls parent.computeRow for
 * each row and passes it on with setPixels. Static images get one pass; other images repeat frames
 * until useful is cleared. Each generator can link to another through next.
 */
package com.beldatra.iview.templates.colorchooser;

import java.awt.image.ImageConsumer;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Thread that computes the rows of a SyntheticImage and delivers them to an image consumer.
 */
class SyntheticImageGenerator extends Thread 
{
    ImageConsumer ic = null;
    /**
     * Checked before each row and each frame, so clearing it from another thread stops output
     * after the current row.
     */
    boolean  useful;
    /**
     * Holds the generator passed in as previous, so generators can form a chain.
     */
    SyntheticImageGenerator next = null;
    SyntheticImage parent = null;
    
    /**
     * Constructor.
     * @param ic - The image consumer.
     * @param previous - Next synthetic image generator.
     * @param parent - Synthetic image.
     */
    SyntheticImageGenerator(ImageConsumer ic, SyntheticImageGenerator previous, SyntheticImage parent)
    {
        super("SyntheticImageGenerator");
        
        this.ic = ic;
        this.next = previous;
        this.parent = parent;
        this.useful = true;
        // As a daemon, this thread does not keep the JVM running.
        this.setDaemon(true);
    }

    /**
     * Generate the image.
     */
    public void run()
    {
        ImageConsumer ic = this.ic;
        
        final int wid = parent.width;
        final int hght = parent.height;

        // The hints promise one pass, rows top to bottom and whole scanlines; SINGLEFRAME is added
        // only for static images.
        int hint = ImageConsumer.SINGLEPASS | 
        ImageConsumer.TOPDOWNLEFTRIGHT | 
        ImageConsumer.COMPLETESCANLINES;
        if (parent.isStatic()) 
        {
            hint |= ImageConsumer.SINGLEFRAME;
        }
        ic.setHints(hint);
        ic.setDimensions(wid, hght);
        ic.setProperties(null);
        ic.setColorModel(parent.cm);
        
        if (useful) 
        {
            // One buffer serves every row, so offset 0 and scansize wid describe it.
            int row[] = new int[wid];
            
            /**
             * The generator runs at minimum priority trying to 
             * avoid hogging the display thread.
             */
            doPrivileged(new Runnable() 
            {
                public void run()
                {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                }
            });

            do 
            {
                for (int y = 0; y < hght && useful; y++) 
                {
                    parent.computeRow(y, row);
                    // The abort check comes after computeRow, so an aborted row is never
                    // delivered; the consumer gets IMAGEABORTED instead.
                    if (parent.aborted) 
                    {
                        ic.imageComplete(ImageConsumer.IMAGEABORTED);
                        return;
                    }
                    ic.setPixels(0, y, wid, 1, parent.cm, row, 0, wid);
                }
                ic.imageComplete(parent.isStatic()
                    ? ImageConsumer.STATICIMAGEDONE
                    : ImageConsumer.SINGLEFRAMEDONE);

            } 
            while (!parent.isStatic() && useful);
        }
    }
    
    /**
     * Runs doRun inside a PrivilegedAction, so the priority change uses this class's permissions
     * when a security manager is present.
     */
    private static final void doPrivileged(Runnable doRun)
    {
        AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                doRun.run();
                return null;
            }
        });
    }
}
