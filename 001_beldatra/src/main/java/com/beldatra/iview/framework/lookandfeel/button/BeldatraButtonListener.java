/*
 * Button listener that drives rollover, armed state and the root pane's default button. The mouse
 * and focus handlers update the ButtonModel and the static fields currentButton and lastMoveEvent.
 * Those fields are shared by every instance and every button, and static accessors let other code
 * read or replace them. Focus makes a focused default-capable button the default, and focus loss
 * restores the initial default.
 */
package com.beldatra.iview.framework.lookandfeel.button;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonListener;

public class BeldatraButtonListener extends BasicButtonListener
{
    public static final String PROPERTY_BACKGROUND = "background";
	
    private static final String PROPERTY_ANCESTOR = "ancestor";
    
	/**
	 * Set on mouse enter and cleared on exit and focus loss; with all buttons sharing it, the last
	 * writer wins.
	 */
	private static AbstractButton currentButton = null;
    private static AWTEvent lastMoveEvent = null;

    public BeldatraButtonListener(AbstractButton button)
    {
        super(button);
    }
    
	public void mouseMoved(MouseEvent event)
	{
		AbstractButton button = (AbstractButton) event.getSource();
        Rectangle r = button.getBounds();
        
		// getPoint is relative to the button, and adding the bounds origin turns it into the
		// parent coordinates that getBounds uses. Example: bounds (10,5,80,24) and point (3,4)
		// give (13,9), which is inside. This only ever sets rollover, never clears it.
		if (r.contains(r.x + event.getPoint().x, r.y + event.getPoint().y ))
		{
			button.getModel().setRollover(true);
		}
	}

    public void mouseEntered(MouseEvent event)
    {
        AbstractButton button = (AbstractButton) event.getSource();
        currentButton = button;        
        ButtonModel model = button.getModel();
        // Rollover is set only when no mouse button is held, so a drag that enters does not
        // highlight. A model that is still pressed is re-armed when the pointer comes back, so the
        // release still counts.
        if (!(SwingUtilities.isLeftMouseButton(event)) && !(SwingUtilities.isRightMouseButton(event)) && !(SwingUtilities.isMiddleMouseButton(event)))
        {
            model.setRollover(true);
        }
        if (model.isPressed())
        {
            model.setArmed(true);
        }                
    }

    public void mouseExited(MouseEvent event)
    {
        currentButton = null;
        lastMoveEvent = null;
    	AbstractButton button = (AbstractButton) event.getSource();
    	ButtonModel model = button.getModel();
    	model.setRollover(false);
        model.setArmed(false);
    }

	public void focusLost(FocusEvent event)
	{
        // The temporary default button is cancelled by restoring the initial
        // default button, which is kept as a client property of the root pane.
	    currentButton = null;
		AbstractButton button = (AbstractButton) event.getSource();  
		
		JRootPane root = button.getRootPane();
		if (root != null)
		{
            // The client property is cast to JButton. If it is absent, null differs from any
            // button, so the default button is cleared.
            JButton initialDefault = (JButton)root.getClientProperty( "initialDefaultButton" );
            if (button != initialDefault)
            {
                root.setDefaultButton(initialDefault);
            }
		}
		// Focus loss drops armed and rollover, so the border no longer shows a state ring.
		button.getModel().setArmed(false);
		button.getModel().setRollover(false);
		button.repaint();
	}

	public void focusGained(FocusEvent event)
	{
		AbstractButton button = (AbstractButton) event.getSource();  
		// Only default-capable JButtons become the default; other buttons skip straight to being
		// armed.
		if ((button instanceof JButton) && (((JButton)button).isDefaultCapable()))
        {
            JRootPane root = button.getRootPane();
            if (root != null)
            {
                // mark the button as temporary default while it is set as default button
                root.putClientProperty("temporaryDefaultButton", button);
                root.setDefaultButton( (JButton) button );
                root.putClientProperty("temporaryDefaultButton", null);
            }
        }
		button.getModel().setArmed(true);
		button.repaint();
	}

    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);
        String prop = event.getPropertyName();
        if (event.getSource() instanceof AbstractButton)
        {            
            AbstractButton button = (AbstractButton)event.getSource();
            
            // An ancestor change, meaning the button was added to or removed from a container,
            // clears rollover and armed so no stale highlight is kept. A "BorderlessButton" client
            // property with any non-null value turns border painting off.
            if (prop != null && prop.equals(PROPERTY_ANCESTOR))
            {
                ButtonModel model = button.getModel();
                model.setRollover(false);
                model.setArmed(false);
                Object value = button.getClientProperty("BorderlessButton");
                if( null != value) {
                   button.setBorderPainted( false );
                }
            }
            else if (prop != null && prop.equals(PROPERTY_BACKGROUND))
            {
                // Records, under the same key, that the background was changed; the value is
                // always TRUE and nothing here resets it.
                button.putClientProperty(PROPERTY_BACKGROUND, Boolean.TRUE);
            }
        }
	}

    public static void setCurrentButton(AbstractButton abstractButton)
    {
        BeldatraButtonListener.currentButton = abstractButton;
    }

    public static AbstractButton getCurrentButton()
    {
        return BeldatraButtonListener.currentButton;
    }
    
    public static void setLastMoveEvent(AWTEvent event)
    {
        lastMoveEvent = event;
    }

    public static AWTEvent getLastMoveEvent()
    {
        return lastMoveEvent;
    }
}
