package com.beldatra.iview.templates.propertyform;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * This class implements FocusListener to move the JToolTip component
 * to the focused component whether through the keyboard <TAB>
 * or using the Mouse.
 * The ToolTip appears after sometime and then hides itself. To over come this.
 * The focusGained() sets the initialDelay and moves the toolTip to this
 * component and focusLost() sets the original delays back.
 * The ToolTip Manager will be unregistered and reregistered when this
 * component looses the ToolTip focus.
 */
public class ToolTipListener extends MouseAdapter
        implements FocusListener
{
    /**
     * Used to get the handle of the toolTipManager.
     */
    private ToolTipManager tmanager;

    /**
     * Holds the current component.
     */
    private JComponent component = null;

    /**
     * Holds the dismissDelay for the ToolTipManager.
     */
    private int dismissDelay = 0;

    /**
     * Holds the original initialDelay for the ToolTipManager.
     */
    private int initialDelay = 0;

    /**
     * True while the ToolTipManager delays hold the values set by this listener.
     */
    private boolean delaysModified = false;

    /**
     * Holds the time in seconds for which ToolTip must appear.
     */
    private int iTipShowSeconds;

    /**
     * Constructor takes the time in seconds for
     * which ToolTip must be shown.
     *
     * @param seconds time in seconds
     */
    public ToolTipListener(final int seconds)
    {
        tmanager = ToolTipManager.sharedInstance();
        iTipShowSeconds = seconds;
    }

    /**
     * FocusGained event for the focused component.
     * The tmanager unregisters the component during this
     * focusGain and resets after a focusLost occurs. Only
     * the focused component will be active.
     * The toolTip delays are set.
     *
     * @param focusEvent FocusEvent
     */
    public void focusGained(final FocusEvent focusEvent)
    {
        final Object source = focusEvent.getSource();

        if (!(source instanceof JComponent))
        {
            return;
        }
        component = (JComponent) source;

        // The ToolTipManager registers itself as a mouse listener on components that have a
        // tooltip, so its presence means a tooltip exists to show.
        MouseListener[] mla = component.getMouseListeners();
        boolean hasToolTipManager = false;
        for (int i = 0; i < mla.length; i++)
        {
            if (mla[i] instanceof ToolTipManager)
            {
                hasToolTipManager = true;
                break;
            }
        }
        // No tooltip registered, nothing to show
        if (!hasToolTipManager)
        {
            return;
        }

        // Unregistering stops the shared manager from hiding the tip on its own mouse handling
        // while the component has focus.
        tmanager.unregisterComponent(component);

        // The current delays are saved so focusLost can restore them; the manager is shared by the
        // whole application.
        if (!delaysModified)
        {
            dismissDelay = tmanager.getDismissDelay();
            initialDelay = tmanager.getInitialDelay();
            delaysModified = true;
        }
        tmanager.setInitialDelay(0);
        // Dismiss delay is in milliseconds, so this gives 1000 ms per second; for example 5 gives
        // 5000 ms.
        tmanager.setDismissDelay(1000 * iTipShowSeconds);

        // A synthetic mouse move at the component origin makes the manager show the tip without a
        // real mouse event.
        MouseEvent mevent = new MouseEvent(
                component, MouseEvent.MOUSE_MOVED,
                System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 0, false);

        tmanager.mouseMoved(mevent);
    }

    /**
     * FocusLost event for the focused component.
     * The component is registered again and the
     * original delay values are restored.
     * @param focusEvent FocusEvent
     */
    public void focusLost(final FocusEvent focusEvent)
    {
        final Object source = focusEvent.getSource();

        if (!(source instanceof JComponent))
        {
            return;
        }

        // This uses the component saved by the last focusGained, not the event source, and
        // restores delays only when focusGained changed them.
        if (!delaysModified)
        {
            return;
        }
        tmanager.setInitialDelay(initialDelay);
        tmanager.setDismissDelay(dismissDelay);
        tmanager.registerComponent(component);
        delaysModified = false;

        MouseEvent mevent = new MouseEvent(
                component, MouseEvent.MOUSE_MOVED,
                System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 0, false);

        tmanager.mouseExited(mevent);
    }

    /**
     * Handles the mouse leaving the component like a focus loss.
     * @param mouseEvent MouseEvent
     */
    public void mouseExited(final MouseEvent mouseEvent)
    {
        final Object source = mouseEvent.getSource();

        if (!(source instanceof JComponent))
        {
            return;
        }

        focusLost(
                new FocusEvent((JComponent) source, FocusEvent.FOCUS_LOST));
    }

    /**
     * Handles the mouse entering the component like a focus gain.
     * @param mouseEvent MouseEvent
     */
    public void mouseEntered(final MouseEvent mouseEvent)
    {
        // The previously tracked component is registered again before switching, so it is not left
        // unregistered.
        if (component != null)
        {
            tmanager.registerComponent(component);
        }

        final Object source = mouseEvent.getSource();

        if (!(source instanceof JComponent))
        {
            return;
        }

        focusGained(
                new FocusEvent((JComponent) source, FocusEvent.FOCUS_GAINED));
    }
}
