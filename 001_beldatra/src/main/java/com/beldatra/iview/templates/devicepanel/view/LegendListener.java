package com.beldatra.iview.templates.devicepanel.view;

import java.util.EventListener;

/**
 * Listens to the expanding and closing of the legend panel.
 */
public interface LegendListener extends EventListener {
    /**
     * legend expanding.
     *
     * @param width
     *            legend width
     */
    public void legendExpanding(int width);

    /**
     * legend closing.
     *
     * @param width
     *            legend width
     */
    public void legendClosing(int width);
}
