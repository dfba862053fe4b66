package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * class default event handler for status bar item.
 * when setting event handler in status bar item (setStatusBarItemEventHandler),
 *  this class does not handle double click action event, you should override this method
 */
public class DefaultStatusBarItemEventHandler implements IStatusBarItemEventHandler {

    protected JPopupMenu popupMenu = null;
    private StatusBarItem eventHandlerOwner;
    /**
     * A default handler to StatusBarItem events.
     * when mouseReleasedAction is popup trigger,
     * show popupMenu
     * @param statusBarItem event handler owner
     */
    public DefaultStatusBarItemEventHandler(StatusBarItem statusBarItem) {
        // installPopupMenu runs during construction, so a subclass override sees its own fields
        // not yet set.
        setEventHandlerOwner(statusBarItem);
        installPopupMenu();
    }

    private void setEventHandlerOwner(StatusBarItem statusBarItem) {
        this.eventHandlerOwner = statusBarItem;
    }

    /**
     * {@inheritDoc}
     * @see IStatusBarItemEventHandler#mouseClickedAction
     */
    public void mouseClickedAction(final MouseEvent evt) {
        // Only a click count of exactly 2 counts; triple clicks do nothing.
        if (evt.getClickCount() == 2) {
            doubleClickAction(evt);
        }

    }

    /**
     * {@inheritDoc}
     * @see IStatusBarItemEventHandler#mousePressedAction
     */
    public void mousePressedAction(final MouseEvent evt) {

    }

    /**
     * {@inheritDoc}
     * @see IStatusBarItemEventHandler#mouseReleasedAction
     */
    public void mouseReleasedAction(final MouseEvent evt) {
        // Checks the popup trigger on release only, which matches platforms that fire it on
        // release.
        if (evt.isPopupTrigger()) {
            displayPopupMenu(evt);
        }
    }
    /**
     * {@inheritDoc}
     * @see IStatusBarItemEventHandler#mouseEnteredAction
     */
    public void mouseEnteredAction(final MouseEvent evt) {

    }

    /**
     * . show popup menu
     * @param evt  mouseEvent
     */
    public void displayPopupMenu(final MouseEvent evt) {
        // Does nothing until a subclass fills popupMenu, typically in installPopupMenu.
        if (popupMenu != null) {
               ScreenToolKit.showPopupMenu(popupMenu, evt);
            }
    }

    /**
     * . handle double clicked action
     * @param evt  mouseEvent
     */
    public void doubleClickAction(final MouseEvent evt) {

    }

    /**
     * . install pop up menu to this event handler, show menu when right clicked
     */
    public void installPopupMenu() {

    }

    /**
     * . set return to null after clearing information(for work space)
     */
    public void clearMessageActionPerformed() {
        // Passing null makes a bubble item treat it as a message, not as the empty-string hide
        // request.
        this.eventHandlerOwner.refreshItem(null);
    }

    /**
     * . set return to "Ready..." after clearing information(for work space)
     */
    public void resetMessageActionPerformed() {
        this.eventHandlerOwner.refreshItem("Ready...");
    }
}
