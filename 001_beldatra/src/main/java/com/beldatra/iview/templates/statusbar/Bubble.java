package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.templates.bubble.BubbleCloseIcon;
import com.beldatra.iview.util.IconCloseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The balloon shown above the bubble status bar item: the item's message (or a given component)
 * in a rounded box whose tip points down at the item, with a close icon when the item asks for
 * one.
 */
public class Bubble extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Height of the tip below the box.
     */
    private static final int ARROW_HEIGHT = 10;

    /**
     * Half the width of the tip where it meets the box.
     */
    private static final int ARROW_HALF_WIDTH = 6;

    /**
     * Space between the box outline and its content.
     */
    private static final int PADDING = 8;

    /**
     * Corner arc of the box.
     */
    private static final int ARC = 10;

    /**
     * The text area showing the message; package visible, because the item adds its mouse
     * listeners to it. It is empty when the bubble shows a component.
     */
    JTextArea textArea = new JTextArea();

    /**
     * The item the bubble belongs to.
     */
    private BubbleStatusBarItem item = null;

    /**
     * The close icon, or null when the item has the close icon disabled.
     */
    private BubbleCloseIcon closeIcon = null;

    /**
     * Creates a bubble showing the item's message.
     * @param item the bubble status bar item.
     */
    public Bubble(final BubbleStatusBarItem item) {
        this(item, null);
    }

    /**
     * Creates a bubble showing the given component, or the item's message when it is null.
     * @param item the bubble status bar item.
     * @param content the component to show inside the bubble.
     */
    public Bubble(final BubbleStatusBarItem item, final JComponent content) {
        this.item = item;
        setName("StatusBar_Bubble");
        setOpaque(false);
        setLayout(new BorderLayout());
        // The bottom inset is larger by ARROW_HEIGHT so the content stays inside the box and off
        // the tip painted below it.
        setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING + ARROW_HEIGHT, PADDING));

        textArea.setName("StatusBar_Bubble_textArea");
        textArea.setEditable(false);
        textArea.setFocusable(false);
        textArea.setOpaque(false);
        // The message uses the item's font.
        textArea.setFont(item.getFont());

        if (content != null) {
            // The text area then stays empty and is never added.
            add(content, BorderLayout.CENTER);
        } else {
            String message = item.getMessage();
            // A null message shows as an empty box.
            textArea.setText(message == null ? "" : message);
            add(textArea, BorderLayout.CENTER);
        }

        if (item.isCloseIconEnabled()) {
            closeIcon = new BubbleCloseIcon();
            closeIcon.setIcon(closeIcon);
            JPanel iconPanel = new JPanel(new BorderLayout());
            iconPanel.setOpaque(false);
            iconPanel.setBorder(BorderFactory.createEmptyBorder(0, PADDING / 2, 0, 0));
            iconPanel.add(closeIcon, BorderLayout.NORTH);
            add(iconPanel, BorderLayout.EAST);
        }
    }

    /**
     * Adds a listener told when the close icon is clicked; without a close icon nothing happens.
     * @param listener the listener.
     */
    public void addIconCloseListener(final IconCloseListener listener) {
        if (closeIcon != null) {
            closeIcon.addIconCloseListener(listener);
        }
    }

    /**
     * Paints the box and its tip; the tip points at the horizontal middle of the item, whose right
     * edge the popup lines up with.
     * @param g the graphics.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        // Paints on a copy so the rendering hint and colours do not reach the caller's Graphics;
        // the finally releases it even when painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // One less than the size so the stroked outline stays inside the component.
            int w = getWidth() - 1;
            int bodyHeight = getHeight() - 1 - ARROW_HEIGHT;

            // Assumes the bubble's right edge lines up with the item's right edge. For example, a
            // bubble 200 wide (w 199) over an item 40 wide puts the tip at 179.
            int tipX = w - item.getWidth() / 2;
            int minX = ARC + ARROW_HALF_WIDTH;
            int maxX = w - ARC - ARROW_HALF_WIDTH;
            // Keeps the tip clear of the rounded corners: with w 199 it stays in [16, 183]. In a
            // bubble narrower than 32, maxX falls below minX and the tip goes to minX.
            tipX = Math.max(minX, Math.min(maxX, tipX));

            Area shape = new Area(new RoundRectangle2D.Float(0, 0, w, bodyHeight, ARC, ARC));
            // The tip's base lies one pixel inside the box, so the union makes one outline with no
            // seam between box and tip.
            Polygon tip = new Polygon(new int[] {tipX - ARROW_HALF_WIDTH, tipX, tipX + ARROW_HALF_WIDTH},
                    new int[] {bodyHeight - 1, getHeight() - 1, bodyHeight - 1}, 3);
            shape.add(new Area(tip));

            // Falls back to white when the look and feel has no "text" colour.
            Color fill = UIManager.getColor("text");
            g2.setColor(fill == null ? Color.white : fill);
            g2.fill(shape);
            g2.setColor(Color.black);
            g2.draw(shape);
        } finally {
            g2.dispose();
        }
    }
}
