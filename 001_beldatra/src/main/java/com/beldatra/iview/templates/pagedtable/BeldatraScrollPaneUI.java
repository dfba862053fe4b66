/*
 * Swaps the Metal scroll pane's vertical scrollbar listener for one that moves the viewport only
 * when needed. While the user drags the scrollbar thumb of a PageTableScrollPane, the viewport
 * stays where it is. Otherwise the view's y position follows the scrollbar model value and its x
 * position is kept. Swing obtains this UI through the static createUI factory.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;

public class BeldatraScrollPaneUI extends MetalScrollPaneUI {

    private static final IviewLoggerProxy LOGGER =
        IviewLoggerProxy.getLogger(DefaultResourceReader.class, "IVIEW");

    /**
     * Swing's look-and-feel lookup calls this static factory; the component argument is ignored
     * and each call returns a new instance.
     */
    public static ComponentUI createUI(JComponent x) {
        return new BeldatraScrollPaneUI();
    }

    public void installUI(JComponent component) {
        super.installUI(component);
    }

    public void uninstallUI(JComponent component) {
        super.uninstallUI(component);
    }

    /**
     * The basic scroll pane UI calls this when it installs its listeners, so this listener
     * replaces the default one on the vertical scrollbar model.
     */
    protected ChangeListener createVSBChangeListener() {
        return new VSBChangeListener();
    }

    private class VSBChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent changeEvent) {
            // While the thumb is being dragged on a PageTableScrollPane, intermediate values are
            // ignored and the view does not move; moving it is left to a later event that arrives
            // with adjusting off.
            if (scrollpane.getVerticalScrollBar().getValueIsAdjusting() &&
                    (scrollpane instanceof  PageTableScrollPane)) {
                return;
            }
            JViewport viewport = scrollpane.getViewport();
            if (viewport != null) {

                BoundedRangeModel model =
                                          (BoundedRangeModel) changeEvent.
                                          getSource();
                // Only y is replaced, so any horizontal scroll offset is kept; for example, with
                // view position (40, 0) and model value 120 the view moves to (40, 120).
                Point point = viewport.getViewPosition();
                point.y = model.getValue();

                // A failure while moving the view is logged rather than thrown, and the logged
                // message does not include the cause.
                try {
                    try {
                        viewport.setViewPosition(point);
                    } catch (Exception exc) {
                        throw new ImapClientException(exc);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error("Exception occured while status changing.");
                }

            }
        }
    }

}
