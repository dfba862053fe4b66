package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Class responsible for doing the Swap Operation on the Draggable buttons.
 *
 */
public class DraggableButtonDropTargetListener implements  DropTargetListener {


    /**
     * Cursor for the Dropable Target.
     */
    private static final Cursor DROPPABLE_CURSOR =
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /** Logger to assist in tracking errors and other messages. */
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(WorkbenchDropTargetListener.class,
                    "IVIEW");
    /**
     * The button on which the drop takes place.
     */
    protected final DraggableButton targetButton;

    /** The parent object for the target button. */
    protected IButtonStateListerer welcomePage;

    /** The association dataflavor for the target panel. */
    protected DataFlavor dataFlavor;

    /**
     * The layout container panel where the target button exists.
     */
    protected JPanel containerPanel;

    /**
     * Constructor.
     *
     * @param button
     *            the target button of the drop.
     * @param welcomePageParam
     *            The parent welcome page.
     * @param containerPanelParam
     *            the layout container where this button exists.
     * @param dataFlavorParam
     *            The association dataflavor for the target panel.
     */
    public DraggableButtonDropTargetListener(final DraggableButton button, final IButtonStateListerer welcomePageParam,
            final JPanel containerPanelParam, final DataFlavor dataFlavorParam) {
        this.targetButton = button;
        this.welcomePage = welcomePageParam;
        this.containerPanel = containerPanelParam;
        this.dataFlavor = dataFlavorParam;

    }

    /**
     * Does nothing when the drag enters.
     *
     * @param dtde
     *            DropTargetEvent for holding information about the current drop operation.
     */
    public void dragEnter(final DropTargetDragEvent dtde) {
    }

    /**
     * Accepts the Drag Operation when Dragged Over.
     *
     * @param dtdEvent
     *            DropTargetEvent for holding information about the current drop operation.
     */
    public void dragOver(final DropTargetDragEvent dtdEvent) {
        try {
            try {
                // Only the configured flavor changes the cursor; other drags are refused with
                // ACTION_NONE.
                if (dtdEvent.isDataFlavorSupported(this.dataFlavor)) {
                    if (!CommonUtil.isEquals(targetButton.getCursor(), DROPPABLE_CURSOR)) {
                        targetButton.setCursor(DROPPABLE_CURSOR);
                    }
                } else {
                    dtdEvent.acceptDrag(DnDConstants.ACTION_NONE);
                }
            } catch (Exception e) {
                // Any failure is wrapped and then caught below, so a drag-over error is only
                // logged and never reaches the drag system.
                throw new ImapClientException(e.getMessage());
            }
        } catch (ImapClientException exception) {
            LOGGER.error("ClassNotFoundException on dragOver");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void dropActionChanged(final DropTargetDragEvent event) {
    }

    /**
     * Changes the Drag Operation when Mouse is moved out.
     *
     * @param dte
     *            DropTargetEvent for holding information about the current drop operation.
     */
    public void dragExit(final DropTargetEvent dte) {
        if (!CommonUtil.isEquals(containerPanel.getCursor(), Cursor.getDefaultCursor())) {
            containerPanel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Drop Action for the Drag
     * @param dtde
     *            DropTargetDropEvent for holding information about the current drop operation.
     */
    public void drop(final DropTargetDropEvent dtde) {

        // Unsupported drops return without calling dropComplete.
        if (!dtde.isDataFlavorSupported(this.dataFlavor)) {
            return;
        }

        swap(dtde);
        dtde.dropComplete(true);

    }

    /**
     * Sets the Swap Operation for the Draggabe buttons.
     *
     * @param dtde
     *            DropTargetEvent for holding information about the current drop operation.
     */
    private void swap(final DropTargetDropEvent dtde) {

        Object transferableObj = null;
        Transferable transferable = null;
        try {
            try {
                transferable = dtde.getTransferable();
                if (transferable.isDataFlavorSupported(this.dataFlavor)) {

                    transferableObj = dtde.getTransferable().getTransferData(this.dataFlavor);
                }
                // If the flavor is not supported or the data is null, nothing is swapped.
                if (transferableObj == null) {
                    return;
                }

                swapObject(transferableObj);

            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());

            }
        } catch (ImapClientException ex) {
            transferableObj = null;
        }
    }


    /**
     * Swaps the Draggable buttons.
     * @param transferableObj the object which is involved in the operation.
     */
    private void swapObject(final Object transferableObj) {
        DraggableButton droppedPanel = (DraggableButton) transferableObj;
        // The dropped button's old cell is saved first because its indexes are overwritten before
        // the target takes them.
        int droppedXIndex = droppedPanel.getXIndex();
        int droppedYIndex = droppedPanel.getYIndex();
        droppedPanel.setXIndex(targetButton.getXIndex());
        droppedPanel.setYIndex(targetButton.getYIndex());
        targetButton.setXIndex(droppedXIndex);
        targetButton.setYIndex(droppedYIndex);
        //save changed results to model.
        droppedPanel.storeXYInfo();
        targetButton.storeXYInfo();
        welcomePage.buttonDragged(droppedPanel, targetButton);
        if (welcomePage instanceof JInternalFrame) {
            ((JInternalFrame) welcomePage).setCursor(Cursor.getDefaultCursor());
        }
        targetButton.getParent().setCursor(Cursor.getDefaultCursor());
        targetButton.setCursor(Cursor.getDefaultCursor());
        droppedPanel.setCursor(Cursor.getDefaultCursor());
        // Layout runs before reading the dropped button's bounds so scrolling uses its new place.
        containerPanel.doLayout();
        LayoutManager layout = containerPanel.getLayout();
        int width = DraggableLayout.getDefaulFixedWidth();
        int heigth = DraggableLayout.getDefaulFixedHeigth();
        // Cell size falls back to the layout defaults when the panel uses another layout.
        if (layout instanceof DraggableLayout) {
            width = ((DraggableLayout) layout).getFixedWidth();
            heigth = ((DraggableLayout) layout).getFixedHeight();
        }
        containerPanel.scrollRectToVisible(new Rectangle(droppedPanel.getX(), droppedPanel.getY(), width, heigth));

    }


}
