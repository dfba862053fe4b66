package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingCBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** The check box menu item that controls the window manager. */
public class WindowManagerCheckBoxMenuItem extends FoldingCBMenuItem {
    /** For serialization. */
    private static final long serialVersionUID = 1L;
    
    /** Logger */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(WindowManagerCheckBoxMenuItem.class, "IVIEW");

    /** Internal frame. */
    protected InternalFrame internalFrame = null;
    
    /** frame. */
    protected JFrame frame = null;

    /** The title of the window. */
    private String baseTitle = "";

    /** which is used to register the number.  */
    private String sno = "";

    /** The max length of the menuItem. */
    private final int HALF_SCREENWITH =
        (int) (ScreenToolKit.getScreenWidth() / 2.0);

    /** The max lines of the tip. */
    private final int MAX_LINE_TOOLTIP = 10;

    /** A listener listening internal frame's action. */
    private transient InternalFrameListener listener =
        new WindowMenuItemInternalFrameListener();

    /**
     * Constructor.
     *
     * @param internalFrameReference The corresponding internal frame.
     */
    public WindowManagerCheckBoxMenuItem(InternalFrame internalFrameReference) {
        // Registers this item as a listener on the frame, so its checked state follows the frame's
        // activation.
        setInternalFrame(internalFrameReference);
    }

    /**
     * Constructor.
     *
     * @param frameReference The corresponding frame.
     */
    public WindowManagerCheckBoxMenuItem(JFrame frameReference) {
        // The boolean argument is ignored by setFrame.
        setFrame(frameReference,true);
    }

    /**
     * @param mnemonic char
     * sets the specified keyboard mnemonic for this button
     */
    public void setMnemonic(char mnemonic) {
        String strTitle = getText();
        super.setMnemonic(mnemonic);

        // strTitle match regex "Frame(F)"?
        String strRegex = ".*\\(" + mnemonic + "\\)";
        // Tests both the lower-case and upper-case forms so that, for example, "Frame(f)" and
        // "Frame(F)" both match mnemonic 'F'.
        if (strTitle != null
            && (CommonUtil.convertStrToLowerCase(strTitle).matches(strRegex)
                || CommonUtil.convertStrToUpperCase(strTitle).matches(
                    strRegex))) {
            // Underlines the letter inside the trailing "(X)", which sits two characters from the
            // end; for "Frame(F)" (length 8) that is index 6.
            setDisplayedMnemonicIndex(strTitle.length() - 2);
        }
    }

    /**
     * @param internalFrameReference The new corresponding internal frame for the
     *                               menu item.
     * Sets the internal frame.
     */
    public void setInternalFrame(InternalFrame internalFrameReference) {

        // The listener is removed only when the frame is cleared to null. If one frame is swapped
        // for another, the old frame keeps this listener.
        if (internalFrameReference == null && internalFrame != null) {
            internalFrame.removeInternalFrameListener(listener);
        }
        internalFrame = internalFrameReference;
        if (internalFrame != null) {
            internalFrame.addInternalFrameListener(listener);
        }
        // Updates the text, icon and checked state from the new frame.
        updateMenuItem();
    }
    
    /**
    * @param internalFrameReference The new corresponding frame for the
    *                               menu item.
    * @param result unused
    * Sets the frame.
    */
    public void setFrame(JFrame internalFrameReference, boolean result) {

        frame = internalFrameReference;
        updateMenuItem();
    }

    /**
     * @return Returns the internal frame.
     * Gets the internal frame.
     */
    public InternalFrame getInternalFrame() {
        return internalFrame;
    }

    /**
     * Gets id of internal frame.
     *
     * @return id of internal frame.
     */
    public int getInternalFrameID() {
        // Returns -1 when there is no internal frame, which is how the main-frame item is
        // recognised.
        if (null != internalFrame) {
            return internalFrame.getWindowId();
        }
        return -1;
    }

    /**
     * This method has to be invoked if the corresponding
     * internal frame's title is changed or internal frame or mainframe is set.
     */
    private void updateMenuItem() {
        // The internal frame takes priority when both an internal frame and a frame are set.
        if (internalFrame != null) {
            // sets the icon of the menu item.
            String iconPath = "";
            // The icon path is empty in both branches.
            setIcon(ResourceMng.getInstance().getIconDirect(iconPath));

            // sets text of the menu item.
            String title = internalFrame.getTitle();
            if (null == title) {
                title = "";
            }
            setText(title);
            setBaseTitle(title);

            // sets member variables
            setActionCommand(iconPath);
            // The checked state mirrors whether the internal frame is currently selected.
            setSelected(internalFrame.isSelected());
        } else if (frame != null) {
            // sets the icon of the menu item.
            String iconPath = "";
            setIcon(ResourceMng.getInstance().getIconDirect(iconPath));

            // sets text of the menu item.
            String title = frame.getTitle();
            if (null == title) {
                title = "";
            }
            setText(title);
            setBaseTitle(title);

            // sets member variables
            setActionCommand(iconPath);
            // For a top-level frame, focus is used in place of internal-frame selection.
            setSelected(frame.isFocused());
       }
    }

    /**
     * @return JToolTip
     * rewritten this method to create toolTip.
     */
    public JToolTip createToolTip() {
        JToolTip superToolTip = new MultiRowToolTip();
        ((MultiRowToolTip) superToolTip).setMaxLineNumber(MAX_LINE_TOOLTIP);
        superToolTip.setComponent(this);
        return superToolTip;
    }

    /**
     * Sets and updates menu item's title.
     *
     * @param menuBaseTitle new title.
     */
    public void updateMenuBaseTitle(String menuBaseTitle) {
        setBaseTitle(menuBaseTitle);
        // The text is "<sno> <title>"; sno starts empty, so the text then begins with a single
        // space.
        setText(sno + ' ' + baseTitle);
        updateWindowPopupMenu();
    }
    
	/**
	 * Sets and updates menu item's sno (serial number).
	 *
	 * @param index new sno.
	 */
	public void updateMenuItemTitle(String index) {
		sno = index;
		setText(sno + ' ' + baseTitle);
                setName(getText());
		// Throws StringIndexOutOfBoundsException if index is empty; the first character of index
		// becomes the mnemonic.
		setMnemonic(sno.charAt(0));
		updateWindowPopupMenu();
	}


    /**
     * @param text text
     * rewritten this method to abbreviate and set the text of this menuItem
     */
    public void setText(String text) {
        // Text wider than half the screen width is abbreviated. The full base title is then shown
        // as the tooltip.
        String strAbbreviateText =
            ScreenToolKit.getAbbreviatoryString(text, HALF_SCREENWITH, getFont());
        if (ResourceUtil.areEquals(strAbbreviateText, text)) {
            this.setToolTipText(null);
        } else {
            // The tooltip uses baseTitle, so callers must set the base title before calling
            // setText to get a current tooltip.
            this.setToolTipText(this.getBaseTitle());
        }
        super.setText(strAbbreviateText);
    }

    /** Update WindowPopupMenu*/
    private void updateWindowPopupMenu() {
        WindowManager windowManager =
            FrameworkUtilities.getWindowManager();
        windowManager.updateWindowPopupMenu();

    }

    /**
     * Gets title.
     * @return title
     */
    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * @param strBaseTitle title
     * Sets baseTitle.
     */
    void setBaseTitle(String strBaseTitle) {
        this.baseTitle = strBaseTitle;
    }

    /**
     * @return String title
     * Gets title.
     */
    public String toString() {
        String strRet = baseTitle;
        if (null == baseTitle || baseTitle.length() == 0) {
            // A single space rather than an empty string, so the list row still has height and the
            // comparator gets a value.
            strRet = " ";
        }
        return strRet;
    }

    

    /**
     * @param pressTime press time.
     * @see javax.swing.JMenuItem#doClick(int)
     * when user click the menu item: clear clicked class("selected") on all the menu items
     * of the same menu, than set clicked class("selected") on this button,
     * and then call the super class's doClick.
     */
    public void doClick(int pressTime) {
        WindowManager winMgr = FrameworkUtilities.getWindowManager();
        // Every menu item is unchecked before the selected state of this one is tested below.
        winMgr.clearAllSelected();
        LOGGER.trace(" frame isSelected is" + isSelected());
        // only active window when not activated yet.
        if (!isSelected()) {
            super.doClick(pressTime);
            if (internalFrame != null) {
                if (internalFrame.isIcon()) {
                    internalFrame.setIcon(false);
                }

                JInternalFrame maxVisibleInternalFrame =
                    FrameworkUtilities.getWindowManager()
                        .getDesktopPane()
                        .getNextMaximizableInternalFrame();
                // If another window is maximized, the opened window is maximized too, so the
                // desktop stays in maximized mode.
                if (maxVisibleInternalFrame != null
                    && maxVisibleInternalFrame.isMaximum()) {
                    internalFrame.setMaximum(true);
                    // Changes the maximum attribute for the window
                    // that you are opening

                    NavigationHistory naviH =
                        (NavigationHistory) FrameworkUtilities
                            .getWindowManager()
                            .getNavigationHistory();

                    int windowId = internalFrame.getWindowId();
                    // The window is recorded in navigation history only on this maximize path.
                    naviH.addWindow(windowId);
                }

                try {
                    try {
                        // A veto from the frame is logged and the window stays unselected.
                        internalFrame.setSelected(true);
                    } catch (Exception ex) {
                        throw new ImapClientException(ex);
                    }
                } catch (ImapClientException ex) {
                    LOGGER.error(ex.getMessage(), ex);
                }
            }else if (frame != null) {
                LOGGER.trace("frame is not null" + frame.getName() + "state" + frame.getState());
                frame.setVisible(true);
                frame.requestFocus();
                // An iconified top-level frame is restored after it has been made visible and
                // asked for focus.
                if (frame.getState() == JFrame.ICONIFIED) {
                    frame.setState(JFrame.NORMAL);
                }
            }
        }
    }

    /**
     * Defines listener for menuitem.
     *
     */
    private class WindowMenuItemInternalFrameListener
        implements InternalFrameListener {
        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameOpened
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameOpened(InternalFrameEvent event) {
        }

        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameClosing
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameClosing(InternalFrameEvent event) {
        }

        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameClosed
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameClosed(InternalFrameEvent event) {
            //removes the menu item.
            FrameworkUtilities.getWindowManager().removeMenuItem(
                WindowManagerCheckBoxMenuItem.this);

        }

        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameIconified
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameIconified(InternalFrameEvent event) {
            setSelected(false);

        }

        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameDeiconified(InternalFrameEvent event) {
            JInternalFrame currentFrame = event.getInternalFrame();

            // Only acts on a frame that is really shown and not still iconified.
            if (null != currentFrame && !currentFrame.isIcon()) {
                FrameworkUtilities.getWindowManager().selectMenuItem(WindowManagerCheckBoxMenuItem.this);
            }
        }

        /**
         * @param event internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameActivated
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameActivated(InternalFrameEvent event) {

            JInternalFrame currentFrame = event.getInternalFrame();

            if (null != currentFrame && !currentFrame.isIcon()) {
                FrameworkUtilities.getWindowManager().selectMenuItem(WindowManagerCheckBoxMenuItem.this);

                try {
                    // A veto of this call is only traced, not reported.
                    currentFrame.setClosed(false);
                } catch (PropertyVetoException ex) {
                    LOGGER.trace(ex.getMessage(),ex);
                }
            }
        }

        /**
         * @param e internalFrameEvent
         * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated
         * (javax.swing.event.InternalFrameEvent)
         */
        public void internalFrameDeactivated(InternalFrameEvent e) {

            //if deactivated, the check box should not be be checked.
            setSelected(false);
        }
    }

    /**
     * @return boolean
     * @see com.beldatra.iview.commstyle.commini.foldingmenus.FoldingCBMenuItem#isAlwaysShown()
     */
    public boolean isAlwaysShown() {
        // The item is always shown, whatever the menu folding does.
        return true;
    }

}
