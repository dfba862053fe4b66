/*
 * Lets a WorkbenchButton be dragged either directly or through a JLabel or JTextArea child, by
 * handing Swing the button itself as the Transferable and offering only the COPY action. For every
 * other component the handler returns a null Transferable and action 0 (NONE), so no drag starts.
 * The same two instanceof tests appear in both methods and must change together.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * This TransferHandler provides copy/paste mechnism for the WorkbenchButton and UI labels.
 * This is a TransferHandler and DragSourceMotionListener for WorkbenchButton.
 */
public class WorkbenchButtonTransferHandler extends TransferHandler implements DragSourceMotionListener
{
    private static final long serialVersionUID = -5534095607553435432L;

    /** {@inheritDoc} */
    @Override
    public Transferable createTransferable(JComponent comp)
    {
        Transferable tip = null;
        if (comp instanceof WorkbenchButton)
        {
            // The button object itself is the drag payload.
            tip = (WorkbenchButton) comp;
        }
        else if ((comp instanceof JLabel || comp instanceof JTextArea) && comp.getParent() instanceof WorkbenchButton)
        {
            // A drag that starts on a child label or text area carries the parent WorkbenchButton
            // instead.
            tip = (WorkbenchButton) comp.getParent();
        }

        return tip;
    }
    
    /** {@inheritDoc} */
    public void dragMouseMoved(DragSourceDragEvent dsde)
    {
    	//no implementation
    }

    /** {@inheritDoc} */
    @Override
    public int getSourceActions(JComponent comp)
    {
        int txHandler = 0;

        if (comp instanceof WorkbenchButton)
        {
        	txHandler = TransferHandler.COPY;
        }
        else if ((comp instanceof JLabel || comp instanceof JTextArea) && comp.getParent() instanceof WorkbenchButton)
        {
        	txHandler = TransferHandler.COPY;
        }

        return txHandler;
    }
}
