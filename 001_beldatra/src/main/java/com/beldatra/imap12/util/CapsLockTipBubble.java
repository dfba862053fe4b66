package com.beldatra.imap12.util;

import com.beldatra.iview.templates.bubble.BubbleComponent;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * base class only for bubble component showing caps lock on message. Whenever
 * user clicks on the bubble, or when the hide timer expires, method
 * hideBubble is called.
 */
public class CapsLockTipBubble extends BubbleComponent
{

    /**
     * Seconds before the bubble hides itself; multiplied by MILLI_TO_SEC to give the 4000 ms Timer
     * delay.
     */
    protected static final int DEFAULT_HIDE_TIME = 4;

    protected static final int ARROW_FIRST_X = 20;

    protected static final int ARROW_SECOND_X = 35;

    protected static final double DEFAULT_REL_POS = 0.5;

    protected static final int MIN_GAP = 0;

    private static final long serialVersionUID = 1L;

    private static final int MILLI_TO_SEC = 1000;

    /**
     * position of the bubble relative to the invoker component. Value will be
     * between 0 and 1
     */
    protected double relativeBubblePosition = DEFAULT_REL_POS;

    /** Listener hiding the tip bubble on a mouse click or when the timer expires */
    private transient HideAction hideAction = new HideAction();

    /**
     * Stored in milliseconds, so setHideTime(3) keeps 3000 here.
     */
    private int hideTime = DEFAULT_HIDE_TIME * MILLI_TO_SEC;

    /**
     * The Timer is built with the default delay; showBubble resets the initial delay from
     * hideTime, so a later setHideTime only takes effect on the next show.
     */
    private Timer hideTimer = new Timer(hideTime, hideAction);

    /**
     * Constructor <code>CapsLockTipBubble</code>.
     */

    CapsLockTipBubble()
    {
        /** set the name of the bubble */
        setName("CapsLock_Tip");

        /** hide the label since only a textarea will be used */

        label.setVisible(false);

        /** add a listener to the bubble */
        addMouseListener(hideAction);

        // One-shot timer: it fires once after each showBubble and does not keep hiding the bubble.
        hideTimer.setRepeats(false);

        /**
         * the mouse listener to the bubble is not triggered because by default
         * the text area will consume the event. Hence mouse listener has to be
         * added to it separately.
         */
        textArea.addMouseListener(hideAction);
    }

    /**
     * Construct the shape for the bubble
     */

    protected void reShape()
    {
        // One pixel less than the preferred size, so the outline's right and bottom edges, drawn
        // at width and height, stay inside the component.
        width = getPreferredSize().width - 1;
        height = getPreferredSize().height - 1;

        initPolygonPoints();

        // Eleven vertices, as filled by initPolygonPoints in the non-AUI2 branch; the AUI2 branch
        // fills only seven, so the last four keep whatever values the arrays already hold.
        shape = new Polygon(xpoints, ypoints, 11);
        // Position 5 means the bubble sits below the invoker, so the shape is turned 180 degrees
        // and the arrow points up.
        if (5 == position)
        {
            convertShape(5, width, height);
        }

    }

    protected void initPolygonPoints()
    {

        // Two outlines are used: a plain rectangle with a small bottom notch when the AUI2 look
        // and feel is on, otherwise a rounded box with a downward arrow.
        boolean isAui2Enable = UIManager.getBoolean("global.aui2laf.enabled");
        if (isAui2Enable)
        {
            xpoints[0] = 0;
            xpoints[1] = 0;
            xpoints[2] = width - 33;
            xpoints[3] = width - 27;
            xpoints[4] = width - 21;
            xpoints[5] = width - 1;
            xpoints[6] = width - 1;

            ypoints[0] = 0;
            ypoints[1] = height - 19;
            ypoints[2] = height - 19;
            ypoints[3] = height - 11;
            ypoints[4] = height - 19;
            ypoints[5] = height - 19;
            ypoints[6] = 0;
        }
        else
        {
            xpoints[0] = 5;
            xpoints[1] = 0;
            xpoints[2] = 0;
            xpoints[3] = 5;
            xpoints[4] = 20;
            xpoints[5] = 20;
            xpoints[6] = 35;
            // The right corners are cut 5 pixels in, matching the 5 pixel cut on the left at
            // indices 0 to 3.
            xpoints[7] = width - 1 - 5;
            xpoints[8] = width - 1;
            xpoints[9] = width - 1;
            xpoints[10] = width - 1 - 5;

            ypoints[0] = 0;
            ypoints[1] = 5;
            ypoints[2] = height - ARROW_HEIGHT - 5;
            ypoints[3] = height - ARROW_HEIGHT;
            ypoints[4] = height - ARROW_HEIGHT;
            // Arrow tip at the bottom edge, x = 20 (ARROW_FIRST_X); the arrow base runs from x =
            // 20 to x = 35 (ARROW_SECOND_X).
            ypoints[5] = height - 1;
            ypoints[6] = height - ARROW_HEIGHT;
            ypoints[7] = height - ARROW_HEIGHT;
            ypoints[8] = height - ARROW_HEIGHT - 5;
            ypoints[9] = 5;
            ypoints[10] = 0;
        }
    }

    /**
     * Updates the bounds for the bubble
     * 
     * @return The transparent layered pane component
     */
    @Override
    protected JLayeredPane updateBounds()
    {
        // Returns null when the invoker is not yet in a window, and bounds are left unchanged.
        JRootPane rootPne = (SwingUtilities.getRootPane(invoker));
        if (null == rootPne)
        {
            return null;
        }
        JLayeredPane layerdPane = rootPne.getLayeredPane();
        Point point = invoker.getLocation();
        // Invoker coordinates are relative to its parent, so they are converted to layered pane
        // space before positioning.
        point = SwingUtilities.convertPoint(invoker.getParent(), point,
                layerdPane);
        int wdth = getPreferredSize().width;
        int height = getPreferredSize().height;

        // If a bubble placed above the invoker (overlapping it by 8 pixels) would start above the
        // pane's top edge, it is flipped to sit below instead.
        if (point.y - height + 8 < 0)
        {
            position = 5;
            convertShape(5, wdth, height);
        }
        else
        {
            position = 1;
        }
        if (position == 1)
        {
            textArea.setLocation(insets.left, insets.top);
            // The arrow tip sits ARROW_FIRST_X pixels from the bubble's left edge, so this puts
            // the tip at relativeBubblePosition across the invoker; with x = 100, width 200 and
            // 0.5, loc = 180.
            int loc = point.x
                    + (int) (invoker.getWidth() * relativeBubblePosition)
                    - ARROW_FIRST_X;
            // In comparison if bubble is larger than the layeredPane it causes
            // bubble to come out of parent frame
            if (loc + wdth > (layerdPane.getWidth()))
            {
                loc = ((layerdPane.getWidth()) - wdth - MIN_GAP);
            }
            // These clamps run in order, and later ones win: keep the right edge in the pane, keep
            // the tip at or after the invoker's left edge, keep loc at 0 or above, then keep the
            // tip at or before the invoker's right edge, even if the bubble then runs past the
            // pane.
            if (loc + ARROW_FIRST_X < point.x)
            {
                loc = point.x - ARROW_FIRST_X;
            }
            if (loc < 0)
            {
                loc = 0;
            }
            if (loc + ARROW_FIRST_X > point.x + invoker.getWidth())
            {
                loc = point.x + invoker.getWidth() - ARROW_FIRST_X;
            }
            setBounds(loc, point.y - height + 8, wdth, height);
        }
        else if (position == 5)
        {
            // When the bubble is below the invoker, the arrow is at the top, so the text is pushed
            // down by ARROW_HEIGHT.
            textArea.setLocation(insets.left, insets.top + ARROW_HEIGHT);
            // After the 180 degree turn the tip is ARROW_FIRST_X pixels from the right edge, so
            // the bubble is shifted left by its width.
            int loc = point.x - wdth
                    + (int) (invoker.getWidth() * relativeBubblePosition)
                    + ARROW_FIRST_X;

            if (loc < 0)
            {
                loc = 0;
            }
            if (loc + wdth - ARROW_FIRST_X > point.x + invoker.getWidth())
            {
                loc = point.x + invoker.getWidth() - wdth + ARROW_FIRST_X;
            }
            setBounds(loc, point.y + invoker.getHeight() - 8, wdth,
                    height);
        }
        // Rebuilds the shape from the new size and position; it also flips the outline again for
        // position 5.
        reShape();

        return layerdPane;
    }

    /**
     * Sets the bubble hide time
     * 
     * @param secondz
     */

    public void setHideTime(int secondz)
    {

        // Zero or negative is rejected; the value is not range-checked above, so a very large
        // value overflows the multiplication.
        if (secondz <= 0)
        {
            throw new IllegalArgumentException(
                    "The seconds value should be greater than 0");
        }
        hideTime = secondz * MILLI_TO_SEC;

    }

    /**
     * Sets the position of the bubble tip relative to the invoker component.
     * The value must lie between 0 and 1.
     * 
     * @param pos
     */
    public void setRelativeBubblePosition(double pos)
    {

        if ((pos < 0) || (pos > 1))
        {
            throw new IllegalArgumentException(
                    "The pos value should lie between 0 and 1");
        }

        relativeBubblePosition = pos;

    }

    /**
     * Hides the bubble and stops the hide timer
     */

    public void hideBubble()
    {
        setVisible(false);
        hideTimer.stop();
    }

    /** Sets the hide timer */

    @Override
    public void showBubble(Component parent)
    {
        super.showBubble(parent);
        // Restarts the countdown, so showing the bubble again gives it the full hide time.
        hideTimer.stop();
        hideTimer.setInitialDelay(hideTime);
        hideTimer.start();
    }

    /**
     * class for invoking the hideBubble method when user clicks on the
     * component or else when the hidetimer is expired
     */

    private class HideAction extends MouseAdapter implements ActionListener
    {

        /**
         * Calls hideBubble when hide timer elapses
         */

        public void actionPerformed(ActionEvent e)
        {
            // The same listener serves the timer and mouse clicks; hiding only when the bubble is
            // showing avoids extra hide calls.
            if (CapsLockTipBubble.this.isBubbleComponentShowing())
            {
                hideBubble();
            }

        }

        /**
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent e)
        {
            if (CapsLockTipBubble.this.isBubbleComponentShowing())
            {
                hideBubble();
            }
        }
    }

    /**
     * Rotates the current shape 180 degrees about its centre; the position argument is not used.
     */
    private void convertShape(int position, int width, int height)
    {
        AffineTransform at = new AffineTransform();
        at.translate(width / 2d, height / 2d);
        at.rotate(Math.toRadians(180));
        at.translate(-width / 2d, -height / 2d);
        shape = at.createTransformedShape(shape);
    }
}
