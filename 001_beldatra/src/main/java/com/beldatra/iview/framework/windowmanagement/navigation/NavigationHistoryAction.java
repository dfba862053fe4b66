/*
 * Swing action for one navigation direction, bound to the shared NavigationHistory taken from the
 * window manager when the action is created. Firing the action moves one step through the history.
 * getMenu builds a popup of window titles for the entries in that direction, and each menu item's
 * listener steps repeatedly until it reaches the chosen entry. NavigationHistory calls update()
 * after its changes, so the enabled state follows whether a step is possible.
 */
package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class NavigationHistoryAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * MAX_HISTORY_LENGTH to set maximum history length
	 */
	private int MAX_HISTORY_LENGTH = 9;

    /**
     * forward property
     */
    private boolean forward;
    /**
     * historyMenu property
     */
    private JPopupMenu historyMenu;

    /**
     * history property
     */
    private final transient NavigationHistory history = (NavigationHistory)FrameworkUtilities
                                                      .getWindowManager()
                                                      .getNavigationHistory();
    
  

    /**
     * Constructor used to construct the objects
     */
    public NavigationHistoryAction(final boolean forward) {
        
        this.forward = false;
        this.historyMenu = null;
        this.forward = forward;
        // The history field is already set here, because field initializers run before this body.
        // A later action with the same flag takes over this slot. updateActions refreshes both
        // slots, and update() checks this.forward rather than the slot, so each action tests its
        // own direction.
        if (forward) {

            history.setBackwardAction(this);
        } else {
            history.setForwardAction(this);
        }
    }

    /**
     * Method to return the popup menu.
     * @return JPopupMenu
     */
    public JPopupMenu getMenu() {
        int[] entries;
        JMenuItem item = null; 
     
        historyMenu = new JPopupMenu();
        if (forward) {
            // Forward entries run from the next entry onward, and backward entries start with the
            // most recent, so menu index 0 is always one step away.
            entries = history.getForwardEntries();
        } else {
            entries = history.getBackwardEntries();
        }
        NavigationActionListener navigationListener = null;
        
        // The bound is inclusive, so up to ten items appear: with 12 entries, items 0 to 9 are
        // added.
        for (int i = 0; i < entries.length && i <= MAX_HISTORY_LENGTH; i++) {

            final String activeFrameTitle = FrameworkUtilities
                              .getWindowManager()
                              .getActiveFrameTitle(entries[i]);

            item = new JMenuItem(activeFrameTitle);
            navigationListener = new NavigationActionListener(i);
            item.addActionListener(navigationListener);
            historyMenu.add(item);
        }
        // With no entries, null is returned instead of the empty menu, so the buttons' setPopup
        // receives null.
        if (0 == entries.length) {

            return null;
        } else {

            return historyMenu;
        }
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        if (forward) {
            history.forward();
        } else {
            history.backward();
        }
        // Refreshes this action's enabled state after the move, for example disabling Back once
        // index 0 is reached.
        update();
    }
    /**
     * Method to update forward and back action.
     * 
     */
    void update(){
    	if (forward) {
            final boolean isForward = history.isForwardPossible();
            setEnabled(isForward);
        } else {
            final boolean isBackward = history.isBackwardPossible();
            setEnabled(isBackward);
        }
    }
    /**
     * Inner class NavigationActionListener for action listener of the menu items.
     */
    class NavigationActionListener implements ActionListener {
        /**
         * Index of the menu item in the history menu.
         */
        private int index;

        /**
         * Constructor to construct objects and setting index.
         * @param intIndex
         */
        public NavigationActionListener(final int intIndex) {

            index = intIndex;
        }

        /**
         * {@link ActionListener #actionPerformed(java.awt.event.ActionEvent)}.
         * .
         * @param event
         * 
         */
        @Override
        public void actionPerformed(final ActionEvent event) {
            if (forward) {
                // Stepping index+1 times reaches the chosen item: with the active index at 5,
                // backward item 2 needs three backward() calls to land at index 2. Each step goes
                // through shiftWindow, so every intermediate window is activated too.
                for (int i = 0; i < index + 1; i++) {
                    history.forward();
                }
            } else {
                for (int i = 0; i < index + 1; i++) {
                    history.backward();
                }
            }

        }
    }
}
