package com.beldatra.iview.templates.statusbar;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A lightweight popup: a transparent panel placed at a screen location in the popup layer of the
 * invoker's root pane. The owner hides it and takes it out of the layered pane again.
 */
public class JPanelPopup extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The component the popup belongs to.
     */
    private JComponent invoker = null;

    /**
     * The wanted location of the popup on the screen.
     */
    private Point screenLocation = new Point(0, 0);

    /**
     * @param invoker the component the popup belongs to.
     */
    public JPanelPopup(final JComponent invoker) {
        this.invoker = invoker;
        setOpaque(false);
        setVisible(false);
    }

    /**
     * Sets the location of the popup on the screen; a shown popup moves at once.
     * @param x the screen x.
     * @param y the screen y.
     */
    public void setLocationOnScreen(final int x, final int y) {
        // An unchanged location causes no new placement.
        if (screenLocation.x == x && screenLocation.y == y) {
            return;
        }
        screenLocation = new Point(x, y);
        // The cast assumes the parent is the layered pane that show added the popup to.
        if (getParent() != null) {
            placeIn((JLayeredPane) getParent());
        }
    }

    /**
     * Sizes the popup to its preferred size.
     */
    public void pack() {
        // Lays the children out at the new size.
        setSize(getPreferredSize());
        validate();
    }

    /**
     * Shows the popup in the popup layer of the component's root pane.
     * @param component the component whose root pane holds the popup.
     */
    public void show(final java.awt.Component component) {
        // A null component uses the invoker; outside a root pane nothing is shown.
        JRootPane rootPane = SwingUtilities.getRootPane(component == null ? invoker : component);
        if (rootPane == null) {
            return;
        }
        JLayeredPane layeredPane = rootPane.getLayeredPane();
        // Adds the popup only once; index 0 puts it in front of the others in the popup layer.
        if (getParent() != layeredPane) {
            layeredPane.add(this, JLayeredPane.POPUP_LAYER, 0);
        }
        placeIn(layeredPane);
        setVisible(true);
        validate();
        repaint();
    }

    /**
     * Converts the screen location into the layered pane and keeps the popup inside it.
     */
    private void placeIn(final JLayeredPane layeredPane) {
        Point p = new Point(screenLocation);
        SwingUtilities.convertPointFromScreen(p, layeredPane);
        // Before pack the size is still zero, so placement uses the preferred size.
        Dimension size = getSize().width > 0 ? getSize() : getPreferredSize();
        // Keeps the popup inside the pane: with a pane 800 wide, a popup 200 wide and x 700, x
        // becomes 600. A popup wider than the pane goes to 0.
        p.x = Math.max(0, Math.min(p.x, layeredPane.getWidth() - size.width));
        p.y = Math.max(0, Math.min(p.y, layeredPane.getHeight() - size.height));
        setBounds(p.x, p.y, size.width, size.height);
    }
}
