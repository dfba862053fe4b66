package com.beldatra.iview.util.adapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

/**
 * LayoutButton Class
 * <p>The {@code LayoutButton} class provides a button with specified type
 *    whose appearance depends on the current Look and Feel.
 */

public class LayoutButton extends JButton {
    private static final long serialVersionUID = 1L;

    /**
     * control types for the button.
     */
    public final static int MAXIMIZE = 0;

    public final static int MINIMIZE = 1;

    public final static int ICONIFY = 2;

    public final static int CLOSE = 3;

    public final static int MOTIF_BUTTON_SIZE = 19;

    /**
     * Shared instance returned from both size getters; callers that modify it change the size of
     * every Motif button.
     */
    public final static Dimension motifButtonDimension = new Dimension(MOTIF_BUTTON_SIZE, MOTIF_BUTTON_SIZE);

    /**
     * look and feel icon names
     */
    protected final static String[] basic_icon_names = 
        new String[] { "InternalFrame.maximizeIcon", "InternalFrame.minimizeIcon", "InternalFrame.iconifyIcon",
                "InternalFrame.closeIcon" };

    /**
     * Differs from basic_icon_names only at ICONIFY, where Metal uses the key "iconizeIcon".
     */
    protected final static String[] metal_icon_names = 
        new String[] { "InternalFrame.maximizeIcon", "InternalFrame.minimizeIcon", "InternalFrame.iconizeIcon",
                "InternalFrame.closeIcon" };

    /**
     * Indexed by control type, like the icon name arrays, so a type must lie in 0..3.
     */
    protected final static String[] action_commands = 
        new String[] { "Maximize", "Minimize", "Iconify", "Close" };

    private static final Border HANDYEMPTYBORDER = new EmptyBorder(0, 0, 0, 0);

    /**
     * Specifies whether motifButtonDimension
     * is used for minimumSize/preferredSize.
     */
    public boolean isMotif = false;

    protected Color motifColor, motifHighlight, motifShadow;

    /**
     * -1 means no control type, and inferLookAndFeel then leaves the button as a plain JButton.
     */
    protected int controlType = -1;

    public LayoutButton(int type) {
        controlType = type;
        inferLookAndFeel();
    }

    /**
     * Getter method to retrieve the control type.
     * @return controlType the control type
     */
    public int getControlType() {
        return controlType;
    }

    /**
     * Return motifButtonDimension if isMotif is true.
     * 
     * @return MinimumSize
     */
    public Dimension getMinimumSize() {
        if (isMotif) {
            return motifButtonDimension;
        }

        return super.getMinimumSize();
    }

    /**
     * Return motifButtonDimension if isMotif is true.
     * 
     * @return PreferredSize
     */
    public Dimension getPreferredSize() {
        if (isMotif) {
            return motifButtonDimension;
        }

        return super.getPreferredSize();
    }

    /**
     * Adapt icon, border and action command to the LookAndFeel currently used.
     */
    protected void inferLookAndFeel() {
        // Guards the array lookups below; any other type outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        if (controlType == -1) {
            return;
        }

        LookAndFeel laf = UIManager.getLookAndFeel();
        String lafClassName = laf.getClass().getName();
        setFocusPainted(false);

        // Matched on the class name substring, so subclasses or other look and feels with this
        // text in their name take the same branch.
        if (lafClassName.indexOf("MetalLookAndFeel") != -1) {
            Icon im = UIManager.getIcon(metal_icon_names[controlType]);

            // Falls back to the basic key when the Metal key has no icon installed.
            if (im == null) {
                im = UIManager.getIcon(basic_icon_names[controlType]);
            }

            setIcon(im);
            setBorder(HANDYEMPTYBORDER);
            isMotif = false;
            setOpaque(false);
        } else if (lafClassName.indexOf("MotifLookAndFeel") != -1) {
            // Colors are taken from the current background, so they follow the look and feel only
            // when this method runs again.
            motifColor = getBackground();
            motifShadow = motifColor.darker().darker();
            motifHighlight = motifColor.brighter();
            isMotif = true;
            setBorderPainted(false);
        } else {
            Icon im = UIManager.getIcon(basic_icon_names[controlType]);
            setIcon(im);
            isMotif = false;
        }

        setActionCommand(action_commands[controlType]);
    }

    /**
     * Overridden to return false. LayoutButton's never want to get focus.
     * 
     * @return false
     */
    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * Overridden to return true. LayoutButton's are always opaque.
     * @return true
     */
    public boolean isOpaque() {
        return true;
    }

    /**
     * Overridden to do nothing. LayoutButton's never want the focus.
     */
    public void requestFocus() {
    }

    /**
     * If isMotif is true paint the motif button. If the user presses the mouse
     * the 3D effect is reversed. If not the ordinary button paint method is
     * used.
     * 
     * @param g
     *            This button's graphics context
     * 
     */
    public void paint(Graphics g) {
        if (!isMotif) {
            super.paint(g);
            return;
        }

        // The right and bottom edges are at size minus one, so the bevel lines stay inside the
        // component.
        Dimension d = getSize();
        int w = d.width - 1;
        int h = d.height - 1;
        g.setColor(motifColor);
        g.fillRect(1, 1, d.width, d.height);

        boolean pressed = getModel().isPressed();

        // Swapping highlight and shadow while pressed makes the raised bevel look sunken.
        g.setColor(pressed ? motifShadow : motifHighlight);
        g.drawLine(0, 0, w, 0);
        g.drawLine(0, 0, 0, h);
        g.setColor(pressed ? motifHighlight : motifShadow);
        g.drawLine(1, h, w, h);
        g.drawLine(w, 1, w, h);

        // Glyph coordinates are fixed for the 19 by 19 Motif size; CLOSE gets no glyph, only the
        // bevel.
        if (controlType == ICONIFY) {
            g.setColor(motifHighlight);
            g.drawLine(7, 8, 7, 11);
            g.drawLine(7, 8, 10, 8);
            g.setColor(motifShadow);
            g.drawLine(8, 11, 10, 11);
            g.drawLine(11, 9, 11, 11);
        } else if ((controlType == MAXIMIZE) || (controlType == MINIMIZE)) {
            // MAXIMIZE draws a raised square from 4 to 14, MINIMIZE the same square sunken.
            boolean max = controlType == MAXIMIZE;
            int s = 14;
            g.setColor(max ? motifHighlight : motifShadow);
            g.drawLine(4, 4, 4, s);
            g.drawLine(4, 4, s, 4);
            g.setColor(max ? motifShadow : motifHighlight);
            g.drawLine(5, s, s, s);
            g.drawLine(s, 5, s, s);
        }
    }

    /**
     * If the LookAndFeel is changed reinfer the LookAndFeel.
     * 
     * @param ui
     *            The new ComponentUI
     */
    protected void setUI(ComponentUI ui) {
        // JButton calls setUI during its own construction before controlType is set, when it is
        // still -1, so that early call does nothing.
        super.setUI(ui);
        inferLookAndFeel();
    }

    /**
     * Update the Look and Feel dependent objects
     */
    public void updateUI() {
        super.updateUI();
        inferLookAndFeel();
    }
}
