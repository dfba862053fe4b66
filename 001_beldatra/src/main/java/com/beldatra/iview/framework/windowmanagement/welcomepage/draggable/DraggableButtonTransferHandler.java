/*
 * Lets a DraggableButton be dragged either directly or by pressing on a JLabel or JTextArea inside
 * it, by giving Swing the button itself as the Transferable and offering only COPY for those
 * components. Any other component gets a null Transferable and action 0 (NONE), so Swing starts no
 * drag from it. Both methods must keep the same component tests so that the offered action and the
 * payload agree.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * This TransferHandler provides copy/paste mechnism for the DraggableButton and UI labels.
 * This is a TransferHandler and DragSourceMotionListener for DraggableButton.
 */
public class DraggableButtonTransferHandler extends TransferHandler implements DragSourceMotionListener
{
    private static final long serialVersionUID = -5534095607553435432L;

    /** {@inheritDoc} */
    @Override
    public Transferable createTransferable(JComponent comp)
    {
        Transferable tip = null;
        if (comp instanceof DraggableButton)
        {
            // The button itself serves as the Transferable that the drop side reads.
            tip = (DraggableButton) comp;
        }
        else if ((comp instanceof JLabel || comp instanceof JTextArea) && comp.getParent() instanceof DraggableButton)
        {
            // A press on a child label or text area drags the enclosing button, not the child.
            tip = (DraggableButton) comp.getParent();
        }

        return tip;
    }
    
    /** {@inheritDoc} */
    public void dragMouseMoved(DragSourceDragEvent dsde)
    {
    	//No implementation
    }

    /** {@inheritDoc} */
    @Override
    public int getSourceActions(JComponent comp)
    {
        int txHandler = 0;

        if (comp instanceof DraggableButton)
        {
        	txHandler = TransferHandler.COPY;
        }
        else if ((comp instanceof JLabel || comp instanceof JTextArea) && comp.getParent() instanceof DraggableButton)
        {
        	txHandler = TransferHandler.COPY;
        }

        return txHandler;
    }
}
