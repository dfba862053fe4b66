/*
 * Password field that shows a tip bubble while it has focus and hides it as soon as focus leaves
 * or the text changes. Enabling creates the bubble and its document listener together, and
 * disabling discards both together, so either both exist or neither does. Every show or hide goes
 * through a null check, so the feature does nothing while disabled.
 */
package com.beldatra.imap12.util;

import java.awt.event.FocusEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DualFactorLimitField extends InmLengthLimitPasswordField {

    private static final long serialVersionUID = -4129208416197418361L;

    /**
     * 0.0 puts the bubble's arrow at the field's left edge.
     */
    private static final double DEFAULT_REL_POS = 0.0;

    private static final int DUALFACTOR_MAX_LENGTH = 20;

    private DualFactorBubbleTip dualFactorBubble;

    private String bubbleMessage = null;

    private transient DocumentListener dualFactorBubbleListener = null;

    /**
     * Constructor
     * 
     */
    public DualFactorLimitField(String aBubbleMessage) {
        super(DUALFACTOR_MAX_LENGTH);
        this.bubbleMessage = aBubbleMessage;
    }

    /**
     * Sets the flag to enable or disable dualfactor bubble tip
     * 
     * @param isEnable
     */

    public void setDualFactorBubbleTipEnabled(boolean isEnable) {

        if (isEnable) {
            // The null check keeps repeated enable calls from creating a second bubble or
            // registering the listener twice.
            if (null == dualFactorBubble) {
                dualFactorBubble = new DualFactorBubbleTip();
                dualFactorBubble.setBubbleText(bubbleMessage == null ? ""
                        : bubbleMessage);
                // Each new bubble starts at DEFAULT_REL_POS; a position set earlier through
                // setRelativeDualFactorTipPosition is not carried over, because it is stored only
                // in the bubble.
                dualFactorBubble.setRelativeBubblePosition(DEFAULT_REL_POS);
                dualFactorBubbleListener = new DualFactorDocumentListener();
                getDocument().addDocumentListener(dualFactorBubbleListener);
            }
        }
        else {
            // Hide before dropping the reference, since afterwards the bubble could no longer be
            // reached to take it off screen.
            hideDualFactorTipBubble();
            dualFactorBubble = null;
            getDocument().removeDocumentListener(dualFactorBubbleListener);
            dualFactorBubbleListener = null;
        }
    }

    /**
     * Sets the dualfactor bubble tip related position relative to text field
     * 
     * @param pos
     */
    public void setRelativeDualFactorTipPosition(double pos) {
        // The range is checked even while no bubble exists, but in that case the value is then
        // discarded.
        if ((pos < 0) || (pos > 1))
        {
            throw new IllegalArgumentException(
                    "The pos value should lie between 0 and 1");
        }
        if (null != dualFactorBubble) {
            dualFactorBubble.setRelativeBubblePosition(pos);
        }
    }

    /**
     * Event handler for focus gained
     * 
     * @param fe
     */

    @Override
    public void focusGained(FocusEvent fe) {
        super.focusGained(fe);
        // showBubble also restarts the bubble's hide timer, so the tip disappears after the
        // default four seconds even while focus stays here.
        showDualFactorTipBubble();
    }

    /**
     * Event handler for focus lost
     * 
     * @param fe
     */

    @Override
    public void focusLost(FocusEvent fe) {
        super.focusLost(fe);
        hideDualFactorTipBubble();
    }

    /**
     * shows the dualfactor bubble if exists
     */
    private void showDualFactorTipBubble() {

        if (null != dualFactorBubble) {
            dualFactorBubble.showBubble(this);
        }
    }

    /**
     * hides the dualfactor bubble if exists
     */

    private void hideDualFactorTipBubble() {

        if (null != dualFactorBubble) {
            dualFactorBubble.hideBubble();
        }

    }

    /**
     * class for listening to document change on dualfactor field
     */

    private class DualFactorDocumentListener implements DocumentListener {

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
            // Any edit, including attribute changes, hides the tip; it reappears only on the next
            // focus gain.
            hideDualFactorTipBubble();
        }

        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            hideDualFactorTipBubble();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            hideDualFactorTipBubble();
        }

    }

}
