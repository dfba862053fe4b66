package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.lookandfeel.BeldatraSplitPaneUI;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This is split pane class that has a fixed divider location.
 * 
 *
 */
public class FixedSplitPane extends JSplitPane
{
    /**
     * Unchangeable divider location.
     */
    public static final int FIXED_DIVIDER = 174;

    private static final long serialVersionUID = -6943695237837676481L;

    /**
     * Constructor
     * 
     * @param horizontalSplit 
     * @param leftPanel 
     * @param rightPanel 
     */
    FixedSplitPane(int horizontalSplit, Component leftPanel, JScrollPane rightPanel)
    {
        super(horizontalSplit, leftPanel, rightPanel);
        setDividerSize(8);
        // The divider stays at 174 pixels because dragging is turned off in the UI below; only the
        // one-touch arrows can move it.
        setDividerLocation(FIXED_DIVIDER);
        setOneTouchExpandable(true);
        ((BeldatraSplitPaneUI) getUI()).setDraggingAllowed(false);
    }
}
