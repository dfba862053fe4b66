/*
 * Routes mouse clicks to handler objects by reflection. The constructor takes three optional
 * {className, methodName} pairs, for single, double and right click. Each handler class is
 * instantiated by reflection, and an instance built for an earlier pair is reused when the same
 * class name appears again. Each slot stores its instance and its method name. mouseClicked picks
 * a slot from the event's modifiers and click count, then invokes that method with the event and
 * the component given to setSource; failures are logged and not rethrown. The other MouseListener
 * callbacks do nothing.
 */
package com.beldatra.iview.templates.utils;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MouseClickActions implements MouseListener 
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.
    getLogger(MouseClickActions.class,"IVIEW");
    
    /**
     * Passed to handlers as the second argument; it stays null unless setSource is called before
     * the clicks.
     */
    Component sourceTemplate = null;
    
    /**
     * The three handler fields may refer to the same instance when their class names match.
     */
    Object singleClickObject = null;
	Object doubleClickObject = null;
	Object rightClickObject = null;
	String singleClickAction = null;
	String doubleClickAction = null;
	String rightClickAction = null;
	
	public void setSource(Component source)
	{
		sourceTemplate = source;
	}
	
	public Component getSource()
	{
		return sourceTemplate; 
	}
	
	public void mouseClicked(MouseEvent event)
	{
        Object object = null;
        String methodName = null;
       // AWT sets META_MASK for right-button clicks. That test comes first, so a right-button
       // double click goes to the right-click handler rather than the double-click one.
       if((event.getModifiers() & Event.META_MASK) != 0)
		{
			object = rightClickObject;
			methodName = rightClickAction;
		}
		else if(event.getClickCount() > 1)
		{
			object = doubleClickObject;
			methodName = doubleClickAction;
		}
		else
		{
			object = singleClickObject;
			methodName = singleClickAction;
		}
		
		// A slot is only dispatched when it has both an instance and a non-blank method name, e.g.
		// a method name of "  " makes the click do nothing.
		if(null != object && null != methodName
                && !"".equals(methodName.trim()))
		{
		    // Create the array of parameters
		    Object[] parameters = new Object[2];
		    // The handler method must accept these two arguments in this order: the MouseEvent,
		    // then the source component.
		    parameters[0] = event;
		    parameters[1] = sourceTemplate;
		    // Any reflection failure is wrapped in ImapClientException and logged here, so a
		    // failing handler never propagates out of the event dispatch.
		    try {
                try {
                    ReflectionUtilities.callTheMethod(object, methodName,
                            parameters);
                }
                catch (Exception e) {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e) {
                LOGGER.error(e.getMessage(), e);
            }
		}

	}
	public void mousePressed(MouseEvent event) {}
	
	public void mouseReleased(MouseEvent event) {}
	
	public void mouseEntered(MouseEvent event) {}
	
	public void mouseExited(MouseEvent event) {}
	
	/**
	 * With no pairs, no slot gets an instance, so every click is ignored.
	 */
	public MouseClickActions()
    {
		this(null, null, null);
	}
	
	/**
	 * The order matters: the double-click setup reuses the single-click instance, and the
	 * right-click setup can reuse either of the two earlier instances.
	 */
	public MouseClickActions(final String[] singleClickAction, final String[] doubleClickAction,final String[] rightClickAction)
	{
		handleSingleClickAction(singleClickAction);

		handleDoubleClickAction(singleClickAction, doubleClickAction);

		handleRightClickAction(singleClickAction, doubleClickAction, rightClickAction);
	}

    private void handleSingleClickAction(final String[] singleClickAction)
    {
        // Arrays shorter than two elements leave the slot empty; elements past index 1 are
        // ignored.
        if(null != singleClickAction &&  singleClickAction.length >= 2)
		{
            
            try {
                try
                {
                    // If either element is empty, no instance is created, yet the method name is
                    // still stored below; mouseClicked then skips the slot because the object is
                    // null.
                    if(!"".equals(singleClickAction[0])
                            && !"".equals(singleClickAction[1]))
                    {
                        // Instantiate the handler class by reflection.
                        singleClickObject = ReflectionUtilities.instantiateTheClass(singleClickAction[0]);
                    }
                }
                catch(Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e) {
                // On a failed instantiation the object is cleared, so the slot stays inert even
                // though its method name is stored.
                singleClickObject = null;
                LOGGER.error("Exception while instantiating the " +
                        "singleClickObject. Please check the class name. " +
                        "The class name should be be given with the complete " +
                        "path (eg. java.util.Vector)\n" +
                        "The Exception message received is:\n"+ e.getMessage());
            }
            this.singleClickAction = singleClickAction[1];
		}
    }

    private void handleDoubleClickAction(final String[] singleClickAction, final String[] doubleClickAction)
    {
        if(null != doubleClickAction && doubleClickAction.length >= 2)
		{
            try {
                try{
                    
                    if(!"".equals(doubleClickAction[0])
                            && !"".equals(doubleClickAction[1]))
                    {
                        // singleClickObject is only non-null when singleClickAction had at least
                        // two elements, so indexing it here is within bounds. For example,
                        // {"a.B","onClick"} and {"a.B","onDouble"} share one a.B instance.
                        if(singleClickObject != null
                            && ResourceUtil.areEquals(singleClickAction[0],
                                    doubleClickAction[0]))
                        {
                            doubleClickObject = singleClickObject;
                        }
                        else
                        {
                            doubleClickObject = ReflectionUtilities.instantiateTheClass(doubleClickAction[0]);
                        }
                    }
                }
                catch(Exception e)
                {
                    throw new ImapClientException(e);
                }
            }
            catch (ImapClientException e) {
                doubleClickObject = null;
                LOGGER.error("Exception while instantiating the" +
                        " doubleClickObject. Please check the class name. " +
                        "The class name should be be given with the complete " +
                        "path (eg. java.util.Vector)\n" +
                        "The Exception message received is:\n"+ e.getMessage());
            }
            this.doubleClickAction = doubleClickAction[1];
		}
    }

    private void handleRightClickAction(final String[] singleClickAction, final String[] doubleClickAction, final String[] rightClickAction)
    {
        if(null != rightClickAction && rightClickAction.length >= 2)
		{
        try {
            try{
                
                if(!"".equals(rightClickAction[0])
                        && !"".equals(rightClickAction[1]))
                {
                    // The single-click instance is checked before the double-click one. Each is
                    // only non-null if its array was long enough, so both indexings are within
                    // bounds.
                    if(singleClickObject != null
                        && ResourceUtil.areEquals(singleClickAction[0],
                                rightClickAction[0]))
                    {
                        rightClickObject = singleClickObject;
                    }

                    else if(doubleClickObject != null
                            && ResourceUtil.areEquals(doubleClickAction[0],
                                    rightClickAction[0]))
                    {
                        rightClickObject = doubleClickObject;
                    }
                    else
                    {
                        rightClickObject = ReflectionUtilities.instantiateTheClass(rightClickAction[0]);
                    }
                }
            }
            catch(Exception e)
            {
                throw new ImapClientException(e);
            }
        }
        catch (ImapClientException e) {
            rightClickObject = null;
                LOGGER.error("Exception while instantiating the" +
                        " rightClickObject. Please check the class name. " +
                        "The class name should be be given with the complete " +
                        "path (eg. java.util.Vector)\n" +
                        "The Exception message received is:\n"+ e.getMessage());
        }
            this.rightClickAction = rightClickAction[1];
		}
    }
}
