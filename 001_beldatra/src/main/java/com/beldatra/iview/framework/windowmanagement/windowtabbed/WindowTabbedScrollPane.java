package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The view of the tab bar's viewport: holds the {@link WindowTabbedItem}s in
 * one row, left to right in tab order, each at the size the tabbed pane gave
 * it. Its preferred width is the sum of the tab widths, so the viewport can
 * scroll it when the tabs do not fit.
 */
class WindowTabbedScrollPane extends JPanel
{

    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty, transparent row of tabs.
     */
    WindowTabbedScrollPane()
    {
        // No gaps: the scroll buttons step from tab to tab by adding up the tab widths.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Transparent, so the tab bar's background shows behind and between the tabs.
        setOpaque(false);
    }
}
