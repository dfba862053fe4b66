/*
 * Focus traversal policy for a desktop pane that takes the default and last component from the
 * policies of its visible internal frames, and uses the inherited layout policy for any other
 * container. When focus already sits on the first visible frame's last component, the
 * default-component lookup returns null instead of restarting inside that frame.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.LayoutFocusTraversalPolicy;

public class DesktopPaneNonwrapFocusTraversalPolicy extends LayoutFocusTraversalPolicy
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
            DesktopPaneNonwrapFocusTraversalPolicy.class, "IVIEW");
    private static final long serialVersionUID = 1564498831865182170L;

    /**
     * Only the first visible frame in getAllFrames order is checked; later frames are never
     * examined, and null comes back when no frame is visible.
     */
    public Component getDefaultComponent(Container aContainer)
    {
        if(!(aContainer instanceof JDesktopPane))
        {
            return super.getDefaultComponent(aContainer);
        }
        JDesktopPane desktopPane = (JDesktopPane)aContainer;
        JInternalFrame[] framesArr = desktopPane.getAllFrames();
        if (null != framesArr)
        {
            for (int i = 0; i < framesArr.length; i++)
            {
                if(framesArr[i] != null && framesArr[i].isVisible()) {
                    Component comp = framesArr[i].getFocusTraversalPolicy().getDefaultComponent(framesArr[i]);
                    Component currentFocus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                    // focus already on the frame's last component: do not wrap around
                    if(currentFocus==framesArr[i].getFocusTraversalPolicy().getLastComponent(framesArr[i]))
                    {
                        LOGGER.debug("focus is on frame   "+framesArr[i]+"last component ");
                        return null;
                    }
                    // An iconified frame whose policy finds no default component falls back to its
                    // desktop icon component.
                    if (null == comp && framesArr[i].isIcon())
                    {
                        return framesArr[i].getDesktopIcon();
                    }
                    else {
                        return comp;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Unlike the default lookup, a visible frame whose policy yields null is skipped and the next
     * visible frame is tried. If no frame yields a component, the inherited policy's answer for
     * the pane is used.
     */
    public Component getLastComponent(Container aContainer) {
        if(!(aContainer instanceof JDesktopPane)) {
            return super.getLastComponent(aContainer);
        }
        JDesktopPane desktopPane = (JDesktopPane)aContainer;
        JInternalFrame[] frames = desktopPane.getAllFrames();
        if (null != frames)
        {
            for (int i = 0; i < frames.length; i++)
            {
                if(frames[i] != null && frames[i].isVisible()) {
                    Component component = frames[i].getFocusTraversalPolicy().getLastComponent(frames[i]);
                    if(null != component) {
                        return component;
                    }
                }
            }
        }
        return super.getLastComponent(aContainer);
    }
}
