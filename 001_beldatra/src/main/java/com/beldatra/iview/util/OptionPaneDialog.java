package com.beldatra.iview.util;

import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.mainframe.SeparatedWindow;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.peer.ComponentPeer;

import javax.swing.JDialog;

import sun.awt.DisplayChangedListener;

/**
 * Modal/modeless dialog whose setLocationRelativeTo keeps the dialog on a single screen, picking
 * the screen from the parent window in multi-screen and window-separation setups.
 */
public class OptionPaneDialog extends JDialog
{

	private static final long serialVersionUID = 1L;

/**
     * Logger used to write the positioning steps at debug level.
     */
private static final IviewLoggerProxy  LOGGER              = IviewLoggerProxy.getLogger(OptionPaneDialog.class,
                                                             "IVIEW");

public OptionPaneDialog(Dialog owner,String title, boolean modal){
	super(owner,title,modal);
}
public OptionPaneDialog(Frame owner,String title, boolean modal){
	super(owner,title,modal);
}
/**
 * Walks up the parent chain to the first Window; returns null when comp is null or no ancestor is
 * a Window.
 */
public static Window getContainingWindow(Component comp) {

    Component paramComponent = comp;

    while(paramComponent != null && !(paramComponent instanceof Window)) {
        paramComponent = paramComponent.getParent();
    }
    return (Window)paramComponent;
}


/**
 * set the location of the dialog relative to Component c.
 * The dialog is centered w.r.t the parent window when it lies completely on its screen
 * and window separation is not in effect; otherwise it is centered on the screen.
 * @param comp Component Object
 */
@Override
public void setLocationRelativeTo(final Component comp)
{
	
	// Start from the default screen; every branch below overwrites these before the final clamp.
	int dx = 0, dy = 0;
	GraphicsConfiguration gc = getGcConfiguration();
	Rectangle gcBounds = gc.getBounds();
	Dimension windowSize = getSize();
	
	Window parentWindow = getContainingWindow(comp);
	Rectangle[] multiScreenBounds = ScreenToolKit.getMultiScreenBounds();
	LOGGER.debug("set location w.r.t to parent window" + parentWindow);
	// If the main window is on multi screen environment and window separation is enabled 
	// then use the current active window as parent.
	if(comp instanceof MDIFrame) {
		// An MDIFrame argument is always replaced by the active window, even on a single screen.
		parentWindow = getParentWindow();
	} else if ((comp instanceof SeparatedWindow) && (multiScreenBounds.length > 1)) {
		if (WindowManager.isWindowSeparationSupported()) {
			parentWindow = getParentWindow();
		}
	}	
	// make sure the parent is present
	if (comp != null && parentWindow != null)
	{

		// Centre w.r.t parent frame only if both component and parent frame are visible.
		// If not, the dialog will be centered on the parent's screen
		if (comp.isShowing() && parentWindow.isShowing())
        {
            // Refresh the parent's peer so that it reports its current screen.
            if ((multiScreenBounds.length > 1) && (parentWindow instanceof JDialog)
                                               && !(((JDialog)parentWindow).isResizable())) {
                // A non-resizable dialog peer may still report the screen it was created on;
                // displayChanged makes it re-read its current GraphicsConfiguration before it is
                // queried.
                ComponentPeer parentWindowPeer = FortifyTools.getComponentPeer(parentWindow);
                updateWindowPeerGC(parentWindowPeer);
            }
            gc = parentWindow.getGraphicsConfiguration();
            gcBounds = gc.getBounds();
            // dimension, size of the parent frame.
            Dimension compSize = parentWindow.getSize();

			// Location of the parent frame
			Point compLocation = parentWindow.getLocationOnScreen();

            // Only the active frame's insets are added; other parents are measured from their
            // outer corner.
            Insets parentInset = new Insets(0, 0, 0, 0);
            if(parentWindow == FrameworkUtilities.getCurrentActiveFrame()) {
                parentInset = parentWindow.getInsets();
            }
            
            // Uses the bottom inset for y, not the top; the fit test below depends on this exact
            // point.
            Point realLocation = new Point(compLocation.x + parentInset.left,
                                           compLocation.y + parentInset.bottom);

			// check wheter the parent frame completely in visible screen
			if (realLocation.x >= gcBounds.x
					&& realLocation.x + compSize.width <= gcBounds.x + gcBounds.width
					&& realLocation.y >= gcBounds.y
					&& realLocation.y + compSize.height <= gcBounds.y + gcBounds.height
					&& 
					(
					(multiScreenBounds.length <= 1) ||
					(
							(!(WindowManager.isWindowSeparationSupported())) ||
							(
									!((comp instanceof MDIFrame) ||
											(comp instanceof SeparatedWindow))

							)
					)
					)
					)
            {
                // Centres on the parent's outer bounds, not realLocation. Example: parent at x
                // 100, width 800, dialog width 300 gives dx = 100 + 250 = 350.
                dx = compLocation.x + ((compSize.width - windowSize.width) / 2);
                dy = compLocation.y + ((compSize.height - windowSize.height) / 2);

			}
			// the parent frame is partly out of its screen, in such case
			// place the dialog in center of the parent's screen.
			else
			{
				LOGGER.debug(	"The parent frame is  not visible and location of parent is "
									+ realLocation + "frame size is = " + compSize.getSize());

                // Parent sticks out of its screen, or is a separated window on several screens:
                // centre on that screen instead.
                dx = gcBounds.x + ((gcBounds.width - windowSize.width) / 2);
                dy = gcBounds.y + ((gcBounds.height - windowSize.height) / 2);
		}
		}
		// If component or parent window is !showing center on the parent's screen.
		else
		{
			LOGGER.debug("component is not showing ");
            // If on multi screen environment and the parent is a non resizable dialog
            // then refresh its peer so that it reports its current screen.
            if ((multiScreenBounds.length > 1) && (parentWindow instanceof JDialog)
                                               && !(((JDialog)parentWindow).isResizable())) {
                ComponentPeer parentWindowPeer = FortifyTools.getComponentPeer(parentWindow);
                updateWindowPeerGC(parentWindowPeer);
            }
            // Parent or component not showing: its screen is still used, but its own bounds are
            // ignored.
            gc = parentWindow.getGraphicsConfiguration();
            gcBounds = gc.getBounds();
            dx = gcBounds.x + ((gcBounds.width - windowSize.width) / 2);
            dy = gcBounds.y + ((gcBounds.height - windowSize.height) / 2);
		}

	}
	// if parent is not present take space centre of primary monitor.
	else
	{
		LOGGER.debug("component is null or parent window is null");
		final GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		gc = localGraphicsEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
		gcBounds = gc.getBounds();
		//Get the Centre Point of current monitor
		Point centerPoint = localGraphicsEnvironment.getCenterPoint();
		// Centre of the local graphics environment, while gcBounds for the clamp below is the
		// default screen.
		dx = (centerPoint.x) - (windowSize.width / 2);
		dy = (centerPoint.y) - (windowSize.height / 2);
	}
	// this is to check if the location of the window coordinate is beyond the
	// screen
	LOGGER.debug("window bounds " + new Rectangle(dx, dy, windowSize.width, windowSize.height) 
			+ ", screen bounds =" + gcBounds);

	// check whether any window part is out of screen y, re-set the
	// window centre in the screen
	if (dy <= gcBounds.y || dy + windowSize.height > gcBounds.y + gcBounds.height)
	{

        // Both axes are re-centred together, so a dialog that overflows only vertically also loses
        // its horizontal placement. Example: screen y 0, height 1080, dialog height 400 gives dy =
        // 340.
        dy = gcBounds.y + ((gcBounds.height - windowSize.height) / 2);
        dx = gcBounds.x + ((gcBounds.width - windowSize.width) / 2);

		LOGGER.debug("the window y is beyond screen y and after adjustment, " +
                     "window y= " + dy);
	}

	// Check whether window x lies in visible screen are, if not re-set the
	// window in centre of the screen
	if (dx <= gcBounds.x || dx + windowSize.width > gcBounds.x + gcBounds.width)
	{

        // A dialog wider or taller than the screen yields a negative offset here and is still
        // placed, partly off-screen.
        dx = gcBounds.x + ((gcBounds.width - windowSize.width) / 2);
        dy = gcBounds.y + ((gcBounds.height - windowSize.height) / 2);

		LOGGER.debug("the window x is beyond screen x and after adjustment, " + 
                     "window x= " + dx);
	}

	LOGGER.debug("window location is x = " + dx + ",y=" + dy);

	setLocation(dx, dy);
	
}

/**
 * Only peers that implement DisplayChangedListener are refreshed; any other peer, including null,
 * is ignored.
 */
private void updateWindowPeerGC(ComponentPeer parentWindowPeer) {
    if(parentWindowPeer instanceof DisplayChangedListener) {
        ((DisplayChangedListener)parentWindowPeer).displayChanged();
    }
}

/*
 * This method uses the current active window from FrameworkUtilities as the parent window for this dialog.
 */
private Window getParentWindow() {
	
	// May be null; the caller then falls through to centring on the default screen.
	Window parentWindow = FrameworkUtilities.getCurrentActiveWindow();
	LOGGER.debug("Active window is "+ parentWindow);
			
	return parentWindow;
}


/*
 * This method will return the Graphics configurations corresponding to the default screen device.
 */
private GraphicsConfiguration getGcConfiguration() {
	return GraphicsEnvironment.getLocalGraphicsEnvironment()
														.getDefaultScreenDevice()
														.getDefaultConfiguration();
}
}
