/*
 * Caps-lock-aware variant of the caps lock tip bubble. Before the base class positions the bubble,
 * updateBounds sizes it from the text area and insets, adding bufferHeight pixels while the caps
 * lock key is on. The base updateBounds then places it and calls reShape, which reaches the
 * overridden initPolygonPoints. There the same caps lock check widens the arrow band by
 * bufferHeight, so the extra height goes to the arrow part of the outline rather than the body. A
 * failed caps lock query is logged and treated as off.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JLayeredPane;
import javax.swing.UIManager;

class DualFactorBubbleTip extends CapsLockTipBubble {

    private static final long serialVersionUID = -5266869690628673853L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(DualFactorBubbleTip.class, "IVIEW");

    /**
     * Vertical size of the arrow band used for the polygon; it is recomputed on every
     * initPolygonPoints call, so its initial value only matters before the first shape is built.
     */
    private int arrowHeight = ARROW_HEIGHT;

    /**
     * Extra pixels added both to the preferred height and to arrowHeight while caps lock is on.
     */
    private int bufferHeight = 40;

    /**
     * Constructor
     */

    DualFactorBubbleTip() {
        setName("DualFactorBubbleTip");
    }

    /**
     * Updates the boundaries of the bubble
     * 
     * @return the layered pane the bubble is shown on
     */

    @Override
    protected JLayeredPane updateBounds() {

        if (isCapsLockOn()) {
            // The -2 and the insets wrap the bubble around the text area's own size; e.g. a 200x50
            // text area with 5-pixel insets gives 208x58, or 208x98 with caps lock on.
            setPreferredSize(new Dimension(textArea.getWidth() - 2
                    + insets.left + insets.right, textArea.getHeight() - 2
                    + insets.top + insets.bottom + bufferHeight));
        }
        else {
            setPreferredSize(new Dimension(textArea.getWidth() - 2
                    + insets.left + insets.right, textArea.getHeight() - 2
                    + insets.top + insets.bottom));
        }
        return super.updateBounds();
    }

    @Override
    protected void initPolygonPoints() {
        if (isCapsLockOn()) {
            arrowHeight = ARROW_HEIGHT + bufferHeight;
        }
        else {
            arrowHeight = ARROW_HEIGHT;
        }
        boolean isAui2Enable = UIManager.getBoolean("global.aui2laf.enabled");
        if (isAui2Enable) {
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
        else {

            xpoints[0] = 5;
            xpoints[1] = 0;
            xpoints[2] = 0;
            xpoints[3] = 5;
            xpoints[4] = 20;
            xpoints[5] = 20;
            xpoints[6] = 35;
            xpoints[7] = width - 1 - 5;
            xpoints[8] = width - 1;
            xpoints[9] = width - 1;
            xpoints[10] = width - 1 - 5;

            ypoints[0] = 0;
            ypoints[1] = 5;
            ypoints[2] = height - arrowHeight - 5;
            ypoints[3] = height - arrowHeight;
            ypoints[4] = height - arrowHeight;
            ypoints[5] = height - 1;
            ypoints[6] = height - arrowHeight;
            ypoints[7] = height - arrowHeight;
            ypoints[8] = height - arrowHeight - 5;
            ypoints[9] = 5;
            ypoints[10] = 0;
        }
    }

    /**
     * Checks to see if CapsLock key is on or not
     * 
     * @return boolean
     */

    private boolean isCapsLockOn() {
        boolean enable = false;
        try {
            try {
                // Toolkit.getLockingKeyState can throw UnsupportedOperationException where the
                // platform cannot report the key state; any exception here ends as a logged error
                // and a false result.
                enable = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
            }
            catch (Exception e) {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException e) {
            LOGGER.error("Toolkit not supporting this operation", e);
        }
        return enable;
    }
}
