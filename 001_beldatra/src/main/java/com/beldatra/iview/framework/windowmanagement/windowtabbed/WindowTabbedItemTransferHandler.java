package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * This class uses for the Transferhandler of the WindowtabbedItem. This class
 * is used to drag and drop of the WindowTabbedItems.
 * 
 */
public class WindowTabbedItemTransferHandler extends TransferHandler {

    /**
     * Logger instance.
     */
    private final static IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            WindowTabbedItemTransferHandler.class, "IVIEW");

    /**
     * serial Version UID.
     */
    private static final long serialVersionUID = -15365756878978L;

    /**
     * Constructor specifying no others. Creates a default
     * WindowTabbedItemTransferHandler
     */
    WindowTabbedItemTransferHandler() {
    }

    /**
     * Creates a Transferable to use as the source for a data transfer.
     * 
     * @return The Transferable representing the component data, or null if the
     *         component is not a window tabbed item
     */
    protected Transferable createTransferable(JComponent comp) {
        // The item is its own Transferable, so the drag carries the item object itself.
        if (comp instanceof WindowTabbedItem) {
            return (WindowTabbedItem) comp;
        } else {
            LOGGER.trace("Drag not happen on window tabbed item: " + comp);
        }
        return null;
    }

    /**
     * This method returns copy type action as dragging is only possible action
     * on WindowtabbedItem.
     * 
     * @return The action constants.
     */
    public int getSourceActions(JComponent comp) {
        // Only COPY is offered, matching the action passed to exportAsDrag by the item's drag
        // listener.
        if (comp instanceof WindowTabbedItem) {
            return TransferHandler.COPY;
        } else {
            LOGGER.trace("comp is not a window tabbed item: " + comp);
        }
        return TransferHandler.NONE;
    }

    /**
     * Accepts drops on a tab item or on the viewport of the tabbed pane.
     * 
     * @param info
     *            TransferHandler.TransferSupport
     * @return boolean
     */
    public boolean canImport(TransferSupport info) {
        Component component = info.getComponent();
        // Any tab item accepts a drop. On the pane itself, only points over its viewport are
        // accepted.
        if (component instanceof WindowTabbedItem) {
            return true;
        } else if (component instanceof WindowTabbedPane) {
            WindowTabbedPane tabbedPane = (WindowTabbedPane) component;
            DropLocation dropLocation = info.getDropLocation();
            Point dropPoint = dropLocation.getDropPoint();
            Component viewport = tabbedPane.getComponentAt(dropPoint);
            if (tabbedPane.getViewport() == viewport) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * If transfer is fine then Transferrable provides information about the
     * data being transferred.
     * 
     * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport)
     * @param info
     *            TransferSupport
     * @return boolean
     */
    public boolean importData(TransferSupport info) {
        // Insertion and id lookups use the manager's tab bar, not the drop component.
        WindowTabbedManager tabbedManager = FrameworkUtilities
                .getWindowTabbedManager();
        final WindowTabbedPane tabbedPane = tabbedManager.getTabbedBar();
        WindowTabbedItem transferData = null;
        try {
            // The inner catch wraps any failure, such as a bad cast or index, so the outer catch
            // logs it and the drop returns false instead of throwing.
            try {
                transferData = (WindowTabbedItem) info.getTransferable()
                        .getTransferData(
                                WindowTabbedItem.getDragAndDropPanelDataFlavor());

                if (null == transferData) {
                    LOGGER.trace("Data is null ,so can not  transfer");
                    return false;
                }

                Component comp = info.getComponent();
                if (comp instanceof WindowTabbedItem) {
                    LOGGER.debug("triggered Dragging operation of windowtabbedItem block");
                    // The dragged tab is placed relative to the tab it was dropped on and then
                    // selected.
                    tabbedPane.insertTab((WindowTabbedItem) comp, transferData);

                    tabbedPane.selectTab(transferData);

                    //logic to update the menuname order
                    Integer destId = tabbedPane
                            .getWindowId((WindowTabbedItem) comp);
                    Integer srcId = tabbedPane.getWindowId(transferData);

                    // The menu order is updated only when both tabs map to window ids.
                    if (null != srcId && null != destId) {
                        FrameworkUtilities.getWindowManager()
                                .updateMenunameOrder(destId, srcId);
                    }
                } else if (comp instanceof WindowTabbedPane) {
                    LOGGER.debug("triggered Dragging operation of WindowTabbedPane block");
                    DropLocation dropLocation = info.getDropLocation();
                    Point dropPoint = dropLocation.getDropPoint();
                    Component viewPort = tabbedPane.getComponentAt(dropPoint);
                    if (tabbedPane.getViewport() == viewPort) {
                        // The last scroll pane component serves as the anchor. An empty array or a
                        // non-tab component fails inside the try, and the drop returns false.
                        Component[] tabs = tabbedPane.getScrollPane()
                                .getComponents();
                        tabbedPane.insertTab(
                                (WindowTabbedItem) tabs[tabs.length - 1],
                                transferData);
                        tabbedPane.selectTab(transferData);

                        //logic to update the menuname order
                        Integer destId = tabbedPane
                                .getWindowId((WindowTabbedItem) tabs[tabs.length - 1]);
                        Integer srcId = tabbedPane.getWindowId(transferData);

                        FrameworkUtilities.getWindowManager()
                                .updateMenunameOrder(destId, srcId);
                    }
                } else {
                    LOGGER.trace("Can not drop at this place " + comp);
                }
                // This is also reached when the drop point is outside the viewport or the
                // component is neither type, and still returns true.
                return true;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error("Exception while gettting draggable data " + e);
            return false;
        }
    }

}
