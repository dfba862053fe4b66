/*
 * Lets the user reorder workbench buttons by dragging them up or down within their panel. dragOver
 * sets the panel cursor while a drag carries the button data flavor, and refuses drags that do
 * not. drop pulls the dragged button out of the transfer and asks the parent's WorkbenchLayout for
 * a destination row. If a button already sits in that row, the buttons in between shift by one row
 * (rearrange); otherwise the dropped button moves alone (move). Both paths write positions through
 * updatePosition and then re-lay out the panel, using a row height of 104 throughout.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPanel;

/**
 * The drop target listener which is responsible for rearranging the Workbenchbutton.
 */
public class WorkbenchDropTargetListener implements DropTargetListener {

    /**
     * Lower bound for the largest-Y search in getTargetButton, and the upward offset of the area
     * scrolled into view after a move.
     */
    private static final int MARGIN_TOP             = 30;
    private static final Cursor DROPPABLE_CURSOR     = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static final IviewLoggerProxy LOGGER     = IviewLoggerProxy.getLogger(WorkbenchDropTargetListener.class, "IVIEW");

    /**
     * Indicates the WorkbenchDrop Target Panel.
     */
    private final JPanel workbenchPanel;

    /**
     * Constructor.
     *
     * @param page
     *                  The page to be dropped.
     */
    public WorkbenchDropTargetListener(JPanel page) {
        this.workbenchPanel = page;
    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        //Nothing here.
    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent dtde) {
        // Shows the drag action.
        try {
            DataFlavor dragAndDropPanelFlavor = WorkbenchButton.getDragAndDropPanelDataFlavor();
            if (dtde.isDataFlavorSupported(dragAndDropPanelFlavor)) {
                // The cursor is only set when it differs, so repeated dragOver events do not reset
                // it each time.
                if (!CommonUtil.isEquals(workbenchPanel.getCursor(), DROPPABLE_CURSOR)) {
                    workbenchPanel.setCursor(DROPPABLE_CURSOR);
                }
            } else {
                // Drags without the workbench button flavor are refused, so no drop is offered for
                // them.
                dtde.acceptDrag(DnDConstants.ACTION_NONE);
            }
        } catch (ClassNotFoundException e) {
            // The exception can only come from getDragAndDropPanelDataFlavor; it is traced and the
            // drag is left unchanged.
            LOGGER.trace("ClassNotFoundException on dragOver");
        }

    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
        //Nothing here.
    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte) {
        // Shows the default action.
        if (!CommonUtil.isEquals(workbenchPanel.getCursor(), Cursor.getDefaultCursor())) {
            workbenchPanel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent dtde) {

        // Gets the drop page.
        WorkbenchButton droppedButton = getDroppedButton(dtde);
        // A null result means the flavor was unsupported or extraction failed, and nothing is
        // moved.
        if (null == droppedButton) {
            return;
        }

        // Gets the page to be rearranged.
        WorkbenchButton anotherButton = getTargetButton(droppedButton, dtde.getLocation());

        // A button found in the destination row means buttons are shuffled between the two rows;
        // otherwise the drop landed past the occupied rows and only the dropped button moves.
        if (null != anotherButton) {
            rearrange(droppedButton, anotherButton);
        } else {
            move(droppedButton, dtde.getLocation());
        }

        // Success is reported after either the rearrange or the move path.
        dtde.dropComplete(true);
    }

    /**
     * Gets the dropped WorkbenchButton.
     *
     * @param dtde
     *            The dropTargetDroptEvent.
     * @return the workbenchButton is dragged
     */
    private WorkbenchButton getDroppedButton(DropTargetDropEvent dtde) {
        DataFlavor dragAndDropPanelFlavor = null;
        Object transferableObject = null;
        Transferable transferable = null;
        WorkbenchButton droppedButton = null;

        // Any failure, such as an unsupported flavor or transfer error, is wrapped in
        // ImapClientException and caught at once, so every failure ends as a null result.
        try {
            try {
                dragAndDropPanelFlavor = WorkbenchButton.getDragAndDropPanelDataFlavor();
                transferable = dtde.getTransferable();

                if (transferable.isDataFlavorSupported(dragAndDropPanelFlavor)) {
                    // The drop must be accepted as a move before getTransferData is called.
                    dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                    transferableObject = dtde.getTransferable().getTransferData(dragAndDropPanelFlavor);
                }
            } catch (Exception exception) {
                throw new ImapClientException(exception.getMessage());
            }
        } catch (ImapClientException ex) {
              transferableObject = null;
        }

        if (null != transferableObject) {
            // The cast relies on the flavor's data being a WorkbenchButton.
            droppedButton = (WorkbenchButton) transferableObject;
        }

        return droppedButton;
    }

    /**
     * Gets the target workbenchButton to be rearranged.
     *
     * @param droppedButton
     *            The workbenchButton to be dropped.
     * @param droppedLocation
     *            The drop location.
     * @return the workbenchButton
     */
    private WorkbenchButton getTargetButton(WorkbenchButton droppedButton, Point droppedLocation) {

        WorkbenchButton targetButton = null;
        Container parent = droppedButton.getParent();
        // The parent must use WorkbenchLayout, or this cast fails.
        WorkbenchLayout layout = (WorkbenchLayout) parent.getLayout();

        // Gets the new location.
        Point newPoint = layout.getDestIndex(droppedLocation, parent.getComponents().length,
                104);
        int totalLength = 0;

        Component[] comps = parent.getComponents();
        int largestYPos = MARGIN_TOP;
        WorkbenchButton wButton = null;
        for (int index = 0; index < comps.length; index++) {
            // Every child of the parent is cast without a check, so the parent may hold only
            // WorkbenchButtons.
            wButton = (WorkbenchButton) comps[index];
            if (wButton.getYPosition() > largestYPos) {
                largestYPos = wButton.getYPosition();
            }
        }
        // Sum of largest y and the height of 1 row

        totalLength = largestYPos + 104;

        // Drops more than one row below the lowest button get no target. Example: the lowest
        // button is at Y 238, so totalLength is 342; a drop at y 400 returns null and leads to
        // move.
        if (droppedLocation.y > totalLength) {
            return targetButton;
        }
        for (Component comp : parent.getComponents()) {
            if (comp instanceof WorkbenchButton) {
                WorkbenchButton temp = (WorkbenchButton) comp;
                // The first button whose Y equals the layout's destination Y becomes the target.
                if (temp.getYPosition() == newPoint.y) {
                    targetButton = temp;
                    break;
                }
            }
        }

        return targetButton;
    }

    /**
     * Rearranges the page positions.
     *
     * @param droppedButton
     *            The droppedButton.
     * @param anotherButton
     *            The another button.
     */
    private void rearrange(WorkbenchButton droppedButton, WorkbenchButton anotherButton) {

        Container parent = droppedButton.getParent();

        int droppedYIndex = droppedButton.getYPosition();
        int anotherYIndex = anotherButton.getYPosition();

        // minPos and maxPos bound the range of rows that has to shift.
        int minPos = droppedYIndex < anotherYIndex ? droppedYIndex : anotherYIndex;
        int maxPos = droppedYIndex < anotherYIndex ? anotherYIndex : droppedYIndex;

        WorkbenchButton tempButton = null;
        for (Component comp : parent.getComponents()) {
            if (comp instanceof WorkbenchButton) {
                tempButton = (WorkbenchButton) comp;
                int pos = tempButton.getYPosition();

                // Dragging downward: the dropped button, at minPos, goes to maxPos and each button
                // in (minPos, maxPos] moves up one row. Example: dropped at 30, target at 238, so
                // the buttons at 134 and 238 move to 30 and 134, and the dropped one goes to 238.
                if (droppedYIndex == minPos) {
                    if (pos == minPos) {
                        updatePosition(tempButton, maxPos);
                    } else if (pos > minPos && pos <= maxPos) {
                        pos -= 104;
                        updatePosition(tempButton, pos);
                    }
                } else {
                    // Dragging upward: the button at maxPos goes to minPos and each button in
                    // [minPos, maxPos) moves down one row.
                    if (pos == maxPos) {
                        updatePosition(tempButton, minPos);
                    } else if (pos >= minPos && pos < maxPos) {
                        pos += 104;
                        updatePosition(tempButton, pos);
                    }
                }
            }
        }

        // Cursors on the panel and both buttons go back to the default once the drag ends.
        workbenchPanel.setCursor(Cursor.getDefaultCursor());
        droppedButton.setCursor(Cursor.getDefaultCursor());
        anotherButton.setCursor(Cursor.getDefaultCursor());

        // The new Y positions only take effect on screen once the panel is laid out again.
        workbenchPanel.doLayout();
    }

    /**
     * Update the position.
     *
     * @param button
     *            The workbenchButton to be update.
     * @param position
     *            The position
     */
    private void updatePosition(WorkbenchButton button, int position) {
        WorkbenchManager benchMgr = WelcomeManager.getWorkbenchManager();
        // The new position is set, stored and announced to the WorkbenchManager with event code 1,
        // in that order.
        button.setYPosition(position);
        button.storeYInfo();
        benchMgr.fireWorkbenchEvent(button, 1);

        // Every sibling is flagged for saving, not just the button that moved.
        Component[] components = button.getParent().getComponents();
        WorkbenchButton wButton = null;
        for (Component comp : components) {
            if (comp instanceof WorkbenchButton) {
                wButton = (WorkbenchButton) comp;
                wButton.setSaveRequired(true);
            }
        }
    }

    /**
     * Moves the page position.
     *
     * @param droppedButton
     *            The droppedButton.
     * @param droppedLocation
     *            The drop location.
     */
    private void move(WorkbenchButton droppedButton, Point droppedLocation) {

        Container parent = droppedButton.getParent();
        WorkbenchLayout layout = (WorkbenchLayout) parent.getLayout();

        // Gets the new location.
        Point newPoint = layout.getDestIndex(droppedLocation, parent.getComponents().length,
                104);

        // The destination Y comes from the layout, the same way getTargetButton computes it.
        this.updatePosition(droppedButton, (int) newPoint.getY());

        workbenchPanel.setCursor(Cursor.getDefaultCursor());
        droppedButton.setCursor(Cursor.getDefaultCursor());
        workbenchPanel.doLayout();
        // The scrolled rectangle starts MARGIN_TOP above the button, so the space above it also
        // shows.
        workbenchPanel.scrollRectToVisible(new Rectangle(
                                                            droppedButton.getX(),
                                                            droppedButton.getY() - MARGIN_TOP,
                                                            droppedButton.getPreferredSize().width,
                                                            droppedButton.getY() + 104));
    }
}
