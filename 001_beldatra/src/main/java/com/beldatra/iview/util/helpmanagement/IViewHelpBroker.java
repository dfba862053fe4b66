/*
 * Stores help IDs through CSH and turns the F1 and Help keys into calls on a single
 * CSH.DisplayHelpFromFocus listener. enableHelpKey registers keyboard actions on Swing components;
 * plain AWT components instead get this broker as a KeyListener, and keyReleased forwards to the
 * same listener. The enableHelp overloads only store the ID.
 */
package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Relates components to help ids and shows the help when the help key is pressed.
 */
public class IViewHelpBroker implements KeyListener {
    protected boolean modallyActivated = false;
    protected ActionListener displayHelpFromFocus = null;
    protected ActionListener displayHelpFromSource = null;

    WindowListener dl = null;

    boolean modalDeactivated = true;

    /**
     * Shows the help of the focused component when the given component receives the "F1" or "Help" key.
     */

    public void enableHelpKey(Component component, String id) {
        // A null id throws before anything is stored or registered.
        if (id == null) {
            throw new NullPointerException("id");
        }
        CSH.setHelpIDString(component, id);
        if (component instanceof JComponent) {
            JComponent rootComp = (JComponent) component;
            // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires while focus is anywhere inside this
            // component, so one call covers all of its children; both keys share the listener from
            // getDisplayHelpFromFocus.
            rootComp.registerKeyboardAction(getDisplayHelpFromFocus(), KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            rootComp.registerKeyboardAction(getDisplayHelpFromFocus(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                    JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        } else {
            component.addKeyListener(this);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Only the release of F1 or Help acts; the event's component becomes the ActionEvent
        // source, and DisplayHelpFromFocus searches beneath it for the focus owner.
        if (code == KeyEvent.VK_F1 || code == KeyEvent.VK_HELP) {
            ActionListener listener = getDisplayHelpFromFocus();

            listener.actionPerformed(new ActionEvent(evt.getComponent(), ActionEvent.ACTION_PERFORMED, null));
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * A MenuItem is not a JComponent, so CSH keeps this ID in its weak map rather than in a client
     * property.
     */
    public void enableHelp(MenuItem menuComp, String id) {
        if (id == null) {
            throw new NullPointerException("id");
        }
        CSH.setHelpIDString(menuComp, id);
    }

    public void enableHelp(Component componenet, String id) {
        if (id == null) {
            throw new NullPointerException("id");
        }
        CSH.setHelpIDString(componenet, id);
    }

    /**
     * Returns the shared listener that shows the help of the focused component.
     */
    protected ActionListener getDisplayHelpFromFocus() {
        // Created on first use and then reused, so every registration on this broker shares one
        // listener instance.
        if (null == displayHelpFromFocus) {
            displayHelpFromFocus = new CSH.DisplayHelpFromFocus();
        }
        return displayHelpFromFocus;
    }
}
