package com.beldatra.iview.util.exutils;

import com.beldatra.iview.util.control.TextControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class BevelStatusBar extends BevelPanel {
	private static final long serialVersionUID = 1L;

	protected TextControl label = new TextControl();

    private final int MINIMUM_WIDTH = 200;

    /**
     * Gears up an empty BevelStatusBar
     */
    public BevelStatusBar() {
        //leave text empty for default
        setLayout(new BorderLayout());
        // Two pixels of margin on the left and right keep the text off the bevel edges.
        super.setMargins(new Insets(0, 2, 0, 2));
        add(label, BorderLayout.CENTER);
    }

    /**
     * Returns the string currently being held by the label of this BevelStatusBar
     * @return a String object
     */
    public String getText() {
        return label.getText();
    }

    /**
     * Sets the text of the BevelStatusBar to the specified text
     * @param strText the String value you wish to set the BevelStatusBar value to
     */
    public void setText(String strText) {
        label.setText(strText);
    }

    /**
     * Returns the alignment of the TextControl contained within this class
     * @return an int
     */
    public int getAlignment() {
        return label.getAlignment();
    }

    /**
     * Sets the alignment of the TextControl contained within this class
     * @param nAlignment the int you wish to set this objecs alignment to.
     */
    public void setAlignment(int nAlignment) {
        label.setAlignment(nAlignment);
    }

    /**
     * Registers the specified listener this BevelPanel's superclass and
     * its TextControl respectively to be notified of mouse motion-related events
     * @param listener an object that implements the MouseMotionListener interface
     */
    public void addMouseMotionListener(MouseMotionListener listener) {
        // Listeners go on both the panel and the label, because the label covers the centre and
        // would otherwise swallow events over the text.
        super.addMouseMotionListener(listener);
        label.addMouseMotionListener(listener);
    }

    /**
     * Removes as a mouse motion wise listener the specified listener
     * @param listener the object you wish to no longer listen for mouse motion events
     */
    public void removeMouseMotionListener(MouseMotionListener listener) {
        // Removal mirrors registration; both components must drop the listener, or the label keeps
        // firing to it.
        super.removeMouseMotionListener(listener);
        label.removeMouseMotionListener(listener);
    }

    /**
     * Registers the specified listener this BevelPanel's superclass and
     * its TextControl respectively to be notified of mouse-related events
     * @param listener an object that implements the MouseListener interface
     */
    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
        label.addMouseListener(listener);
    }

    /**
     * Removes as a mouse wise listener the specified listener
     * @param listener the object you wish to no longer listen for mouse events
     */
    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
        label.removeMouseListener(listener);
    }

    /**
     * Returns the text of this BevelStatusBar
     * @return a String object
     */
    public String toString() {
        // Returns the label text, so it can be null or empty when no text has been set.
        return getText();
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Only widens: a preferred width under 200 pixels is raised to 200, a wider one is kept as
        // is.
        if (dim.width < MINIMUM_WIDTH) {
            dim.width = MINIMUM_WIDTH;
        }
        return dim;
    }
}
