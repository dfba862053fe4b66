/*
 * Handles drops onto a grid panel of DraggableButtons. It reads the dropped button from the
 * transfer data and turns the drop point into a grid cell through the parent's DraggableLayout. It
 * then swaps indexes with the button already in that cell, or moves the dropped button into the
 * cell if it is empty. Either way the new indexes are stored on the buttons, the
 * IButtonStateListerer is told, and the panel is laid out again and scrolled to the dropped
 * button. While dragging, only the panel cursor is managed, and drags whose flavor differs from
 * the constructor's are rejected.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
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
 * Drop Target listener for a panel of DraggableButtons
 * Used to handle the events of the drop target
 * 
 */
public class PanelDropTargetListener implements DropTargetListener
{
    /**
     * Matches the predefined default cursor, so the drag cursor and the reset cursor look the
     * same; the equality checks only skip redundant setCursor calls.
     */
    private static final Cursor DROPPABLE_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WorkbenchDropTargetListener.class, "IVIEW");

    /** The data flavor accepted by this drop target.*/
    protected DataFlavor dragAndDropPanelFlavor;

    private final JPanel welcomePagePanel;
    /**
     * Receives buttonDragged after each swap (displaced button, then dropped button) or each move
     * (moved button, then null).
     */
    private IButtonStateListerer welcomePage;

    /**
     * Constructor
     *
     * @param page - The panel attached to this drop target
     */
    public PanelDropTargetListener(JPanel page, IButtonStateListerer welcomePage, DataFlavor supportedFlavour)
    {
        welcomePagePanel = page;
        this.welcomePage = welcomePage;
        this.dragAndDropPanelFlavor = supportedFlavour;
    }

    /** {@inheritDoc} */
    public void dragEnter(DropTargetDragEvent dtde)
    {
        // No Implementation
    }

    /** {@inheritDoc} */
    public void dragOver(DropTargetDragEvent dtde)
    {
        // Any failure while checking the flavor is wrapped and then caught just below, so it is
        // logged and the event returns normally instead of propagating into the drag-and-drop
        // machinery.
        try
        {
            try
            {
                // With no configured flavor the drag is neither accepted nor rejected here.
                if (null == dragAndDropPanelFlavor)
                {
                    return;
                }

                // if the data flavor is ok; set the droppable cursor
                // (otherwise reject the drag)
                if (dtde.isDataFlavorSupported(dragAndDropPanelFlavor))
                {
                    if (!welcomePagePanel.getCursor().equals(DROPPABLE_CURSOR))
                    {
                    	welcomePagePanel.setCursor(DROPPABLE_CURSOR);
                    }
                }
                else
                {
                    // ACTION_NONE tells the drag source that this panel will not take this data.
                    dtde.acceptDrag(DnDConstants.ACTION_NONE);
                }
            }
            catch (Exception exception)
            {
                throw new ImapClientException(exception.getMessage());
            }
        }
        catch (ImapClientException e)
        {
            LOGGER.error("ClassNotFoundException on dragOver");
        }
    }

    /** {@inheritDoc} */
    public void dropActionChanged(DropTargetDragEvent dtde)
    {
        // No Implementation
    }

    /** {@inheritDoc} */
    public void dragExit(DropTargetEvent dte)
    {
        // if necessary reset the cursor to indicate
        // that we won't accept the drag
        if (!CommonUtil.isEquals(welcomePagePanel.getCursor(), Cursor.getDefaultCursor()))
        {
        	
        	welcomePagePanel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** {@inheritDoc} */
    public void drop(DropTargetDropEvent dtde)
    {
        // does the transfer data flavor that we support?
        if (!dtde.isDataFlavorSupported(dragAndDropPanelFlavor))
        {
            // Drops of another flavor return without calling dropComplete.
            return;
        }
        // Null covers a missing flavor, unreadable data and any exception while reading.
        DraggableButton droppedButton = getDroppedButton(dtde);

        if (null == droppedButton)
        {
            return;
        }

        // An occupied target cell means swap; an empty cell means move.
        DraggableButton anotherButton = getTargetButton(droppedButton, dtde.getLocation());

        if (null != anotherButton)
        {
            swap(droppedButton, anotherButton);
        }
        else
        {
            move(droppedButton, dtde.getLocation());
        }

        // set complete
        dtde.dropComplete(true);
    }

    /**
     * Reads the transfer data for the supported flavor and casts it to DraggableButton; read
     * failures are swallowed, so the caller sees null.
     */
    private DraggableButton getDroppedButton(DropTargetDropEvent dtde)
    {
        Object transferableObj = null;
        Transferable transferable = null;
        DraggableButton droppedButton = null;
        try
        {
            try
            {
                if (null == dragAndDropPanelFlavor)
                {
                    return droppedButton;
                }
                // read the dropped data if it has the supported flavor
                transferable = dtde.getTransferable();
                if (transferable.isDataFlavorSupported(dragAndDropPanelFlavor))
                {
                    transferableObj = dtde.getTransferable().getTransferData(dragAndDropPanelFlavor);
                }
            }
            catch (Exception ex)
            {
                throw new ImapClientException(ex.getMessage());
            }
        }
        catch (ImapClientException ex)
        {
            transferableObj = null;
        }

        if (null != transferableObj)
        {
            droppedButton = (DraggableButton) transferableObj;
        }
        return droppedButton;
    }

    /**
     * Returns the first DraggableButton in the dropped button's parent whose indexes equal the
     * cell under the drop point, or null. The parent's layout must be a DraggableLayout. Dropping
     * a button on its own cell returns that button, and swap then leaves its indexes unchanged.
     */
    private DraggableButton getTargetButton(DraggableButton droppedButton, Point droppedLocation)
    {
        DraggableButton targetButton = null;
        final Container parent = droppedButton.getParent();
        final DraggableLayout layout = (DraggableLayout) parent.getLayout();
        // For example, with a 100-pixel icon width and a 25-pixel gap, DELTA_W is 6 and a drop at
        // x=150 gives (150+6-22)/125 = 1, the second column.
        Point newPoint = layout.getDestIndex(droppedLocation);

        for (final Component comp : parent.getComponents())
        {
            if (comp instanceof DraggableButton)
            {
                final DraggableButton temp = (DraggableButton) comp;
                if (temp.getXIndex() == newPoint.x && temp.getYIndex() == newPoint.y)
                {
                    targetButton = temp;
                    break;
                }
            }
        }
        return targetButton;
    }

    /**
     * Saves the dropped button's indexes before overwriting them, so the other button can take
     * them. For example, a button at (0,1) dropped on one at (2,0) ends at (2,0), and the other
     * ends at (0,1).
     */
    private void swap(DraggableButton droppedButton, DraggableButton anotherButton)
    {
        int droppedXIndex = droppedButton.getXIndex();
        int droppedYIndex = droppedButton.getYIndex();

        droppedButton.setXIndex(anotherButton.getXIndex());
        droppedButton.setYIndex(anotherButton.getYIndex());

        anotherButton.setXIndex(droppedXIndex);
        anotherButton.setYIndex(droppedYIndex);

        droppedButton.storeXYInfo();
        anotherButton.storeXYInfo();
        welcomePage.buttonDragged(anotherButton, droppedButton);

        refreshDesktop(droppedButton, anotherButton);
    }

    /**
     * doLayout must come before the scroll, because the dropped button's getX and getY only
     * reflect its new cell after DraggableLayout has set its bounds again.
     */
    private void refreshDesktop(final DraggableButton droppedButton, final DraggableButton anotherButton)
    {
    	welcomePagePanel.setCursor(Cursor.getDefaultCursor());

        droppedButton.setCursor(Cursor.getDefaultCursor());
        // anotherButton is null when the button was moved to an empty cell
        if (null != anotherButton)
        {
            anotherButton.setCursor(Cursor.getDefaultCursor());
        }
        welcomePagePanel.doLayout();
        welcomePagePanel.scrollRectToVisible(new Rectangle(droppedButton.getX(), droppedButton.getY(),
        		DraggableLayout.getDefaulFixedWidth(), DraggableLayout.getDefaulFixedHeigth()));
    }

    /**
     * Places the dropped button in the empty cell under the drop point, stores it and relays out;
     * no other button changes.
     */
    private void move(DraggableButton droppedButton, Point droppedLocation)
    {
        final Container parent = droppedButton.getParent();
        final DraggableLayout layout = (DraggableLayout) parent.getLayout();
        Point newPoint = layout.getDestIndex(droppedLocation);
        droppedButton.setXIndex((int) newPoint.getX());
        droppedButton.setYIndex((int) newPoint.getY());
        droppedButton.storeXYInfo();
        welcomePage.buttonDragged(droppedButton, null);
        refreshDesktop(droppedButton, null);
    }
}
