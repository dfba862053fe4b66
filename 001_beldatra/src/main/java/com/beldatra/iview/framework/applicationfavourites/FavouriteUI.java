package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The FavouriteUI is the main UI of the favourites.
 */
public final class FavouriteUI {

    /**
     * Gets the singleton instance of the Favourites.
     * 
     * @return The singleton instance of the Favourites.
     */
    public static FavouriteUI getInstance() {
        // Eagerly created at class load; clear() resets state but keeps this instance.
        return ui;
    }

    /**
     * The class instance
     */
    private static FavouriteUI ui = new FavouriteUI();

    /**
     * Logger
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(FavouriteUI.class);

    /**
     * Name of the root favourite folder.
     */
    private String myfavourite = FavouriteConst.getString("myfavourite");

    /**
     * The Favourite panel. contains the favourite items.
     */
    private FavouritePanel favPanel = null;

    /**
     * The Constructor of the FavouriteUI.
     */
    private FavouriteUI() {

    }

    /**
     * Constructs the Panels and put them into JSplitPane. Left sub panel is
     * used to show the tree structure. Right sub panel is used to show the
     * favourite items.
     * 
     * @param d
     *            is used to set the size of the split panel
     * @return The split panel,left is tree,right is fav buttons
     */
    public JSplitPane getFavouriteSplitPanel(final Dimension d) {

        if (null == this.favPanel) {
            jbInit(d);
        }

        // init runs on every call, not only when the panel is first created.
        this.favPanel.init();

        return this.favPanel.getSplitPane();
    }

    /**
     * represents the favourite button panel,which aims to show the favourite
     * buttons on that.
     * 
     * @param d is used to set the size of the panel.
     * @return JScrollPane the favourite panel
     */

    public JScrollPane getFavouritePanel(final Dimension d) {
        if (null == this.favPanel) {
            jbInit(d);
        }

        this.favPanel.init();

        return this.favPanel.getScrollPane();
    }

    /**
     * AddFavourite method is used to add a button to the favourite panel.
     * Button properties will be gotten from the DescContainer container.
     * 
     * @param d
     *            represents the container which has attributes of favorite
     *            button
     * @return true if add successful,otherwise false
     */
    public boolean addFavourite(DescContainer d) {
        // favPanel must already exist; addFavourite does not create it, unlike getPanel.
        try {
            // modified the cursor when performing mouse event
            this.favPanel.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));

            // query whether favorite add is allowed.
            final boolean isAllowed = FavouriteStateMgr.getInstance()
                    .isAllowAddOper();

            if (false == isAllowed) {
                FavouriteUI.LOGGER.error("Favourite addition not allowed");
                // show error messages to the end users,if executable
                // button has
                // exceeded maximum limit.
                FavouriteMsgDialog.showErrorDialog(FavouriteConst
                        .getString("FavouriteMsg.Error"), FavouriteConst
                        .getString("ExceedMaxLimit"), null);
                return false;
            }

            try {

                LOGGER.debug("Adding favourites " + d);

                // Add the favorite to the parser
                FavouriteParser.getInstance().addFavourite(d);

                final boolean isExecutable = Boolean.parseBoolean(d
                        .getParasItemValue("isExecutable"));

                // Non-executable buttons, or any button when no popup point is set, are placed at
                // origin (0, 0); executable ones keep the last popup point.
                if (true != isExecutable || null == this.favPanel.getPopupPoint()) {
                    this.favPanel.setPopupPoint(new Point(0, 0));
                }

                final FavouriteButton fb = FavouriteButton.getUIObject(d);

                final boolean isAdded = FavouriteStateMgr.getInstance()
                        .addButton(fb);

                // A duplicate button aborts with false before the panel refresh and saveState run.
                if (false == isAdded) {
                    throw new FavouriteExp("Button already present");
                }

                this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
                FavouriteStateMgr.getInstance().saveState();
            } catch (final FavouriteExp e) {
                LOGGER.error("Failed to add favourite ");
                return false;
            }
        } finally {
            // Runs on every exit path, including the early not-allowed return, so the wait cursor
            // is always reset.
            this.favPanel.setCursor(Cursor.getDefaultCursor());
        }

        return true;
    }

    /**
     * AddFavourite method is used to add a button to the favourite panel.
     * Button properties will be gotten from the descContainer container.
     * 
     * @param container
     *            represents the container which has attributes of favorite
     *            button
     * @return true if add successful,otherwise false
     */
    public boolean addFavourite(DescContainer container, String folderName) {
        // Folder variant: the button is put in the named folder, and in its menu only when
        // visible.
        try {
            // modified the cursor when performing mouse event
            this.favPanel.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));

            // query whether favorite add is allowed.
            final boolean isAllowd = FavouriteStateMgr.getInstance()
                    .isAllowAddOper();

            if (false == isAllowd) {
                LOGGER.error("Favourite addition not allowed");

                // show error messages to the end users,if executable
                // button has
                // exceeded
                // maximum limit.
                this.favPanel.showLimitDialog();
                return false;
            }

            try {

                LOGGER.debug("Adding favourites " + container);

                // Add the favorite to the parser
                FavouriteParser.getInstance().addFavourite(container);

                final boolean isExe = Boolean.parseBoolean(container
                        .getParasItemValue("isExecutable"));

                if (true != isExe || null == this.favPanel.getPopupPoint()) {
                    this.favPanel.setPopupPoint(new Point(0, 0));
                }

                final FavouriteButton fb = FavouriteButton
                        .getUIObject(container);

                FavouriteStateMgr.getInstance().addButtonToFolder(folderName,
                        fb);

                // only visible buttons are added to the menu
                if (true == fb.isVisible()) {
                    FavouriteStateMgr.getInstance().addToMenu(folderName, fb);
                }

                // Unlike the single-argument form, the result of addButton is ignored here, so a
                // duplicate is not reported as a failure.
                FavouriteStateMgr.getInstance().addButton(fb);
                this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
                FavouriteStateMgr.getInstance().saveState();
            } catch (final FavouriteExp ex) {
                LOGGER.error("Failed to add favourite ");
                return false;
            }
        } finally {
            this.favPanel.setCursor(Cursor.getDefaultCursor());
        }

        return true;
    }

    /**
     * Delete selected buttons from the favourite panel.
     * 
     * @return true if delete successful,otherwise false
     */
    public boolean deleteAll() {
        boolean result = true;
        // modified the cursor when performing mouse event
        try {
            this.favPanel.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
            final List<FavouriteButton> selectedButtons = FavouriteStateMgr
                    .getInstance().getSelectedButtons();
            // A failure on one button is logged and the loop continues; the method then returns
            // false but the other deletions still take effect.
            for (FavouriteButton sb : selectedButtons) {
                try {
                    LOGGER.debug("Deleting favourite " + sb.getDescName());
                    FavouriteParser.getInstance().delFavourite(sb.getDescName());
                    FavouriteStateMgr.getInstance().delButton(sb.getDescContainer());
                    sb.remove(); 
                } catch (final FavouriteExp e) {
                    LOGGER.error("Failed to delete " + sb.getDescName());
                    result = false;
                }
            }
            // After a bulk delete the root folder is shown, not the previously selected folder.
            this.favPanel.refreshPanel(this.myfavourite);
            FavouriteStateMgr.getInstance().saveState();
        } finally {
            this.favPanel.setCursor(Cursor.getDefaultCursor());
        }
        return result;
    }

    /**
     * DelFavourite method is to delete a particular button or more than one
     * from the Favourite panel. Button properties will be gotten from the
     * descContainer DescContainer.
     * 
     * @param name 
     * represents the name of the button to be delted
     * @return true if delete successful,otherwise false
     */
    public boolean delFavourite(DescContainer name) {
        // modified the cursor when performing mouse event
        this.favPanel.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Always returns true; failures are not detected here.
        boolean result = false;
        LOGGER.debug("Deleting favourite " + name);
        FavouriteStateMgr.getInstance().delButton(name);
        this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
        FavouriteStateMgr.getInstance().saveState();
        result = true;
        // Not in a finally block, so an exception above leaves the wait cursor set.
        this.favPanel.setCursor(Cursor.getDefaultCursor());
        return result;
    }

    /**
     * DelFavourite method is used to delete a particular button or more than
     * one from the Favourite panel. Button properties will be gotten from the
     * DescContainer DescContainer.
     * 
     * @param name
     *            represents the name of the button to be deleted
     * @return true if delete successful,otherwise false
     */
    @Deprecated
    public boolean delFavourite(String name) {
        // modified the cursor when performing mouse event
        this.favPanel.setCursor(Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean result = false;
        LOGGER.debug("Deleting favourite " + name);

        FavouriteStateMgr.getInstance().delButton(name);
        this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
        FavouriteStateMgr.getInstance().saveState();
        result = true;

        this.favPanel.setCursor(Cursor.getDefaultCursor());

        return result;
    }

    /**
     * Initialize the favorite panel.
     * 
     */
    public void initPanel() {

        // Does nothing until the panel exists; the button list built here is not used afterwards.
        if (null != this.favPanel) {
            final List<FavouriteButton> allList = new ArrayList<FavouriteButton>(
                    2);

            final Collection<DescContainer> allFavourites = FavouriteParser
                    .getInstance().getAllFavourites();

            for (DescContainer d : allFavourites) {
                final FavouriteButton favButton = FavouriteButton
                        .getUIObject(d);
                allList.add(favButton);
            }

            FavouriteStateMgr.getInstance().setContainer(
                    FavouriteParser.getInstance().getAllFavouriteBs());
        }
    }

    /**
     * Save the content in the favorite panel to file.
     */
    public void save() {
        // getPanel creates the panel when it is missing, so this check always passes and the file
        // is always written.
        if (null != FavouriteUI.getInstance().getPanel()) {
            FavouriteParser.getInstance().updateToFile();
        }
    }

    /**
     * Clear the Favourite UI.
     */
    public void clear() {
        if (null != this.favPanel) {
            this.favPanel.removeAll();
        }

        // Parser and state singletons are dropped together with the panel so the next use rebuilds
        // all three consistently.
        this.favPanel = null;

        FavouriteParser.setNullInstance();
        FavouriteStateMgr.setNullInstance();

    }

    /**
     * Init the Panel
     * 
     * @param dimension
     *            the size of the panel
     */
    private void jbInit(final Dimension dimension) {
        this.favPanel = new FavouritePanel(dimension);
    }

    /**
     * Gets the favourite panel, creating it with a default size if needed.
     * 
     * @return FavouritePanel
     */
    FavouritePanel getPanel() {

        if (this.favPanel == null) {
            LOGGER.debug("Initializing the faourite panel");
            // Default size used when the panel is requested before either public getter has sized
            // it.
            jbInit(new Dimension(1040, 650));
        }

        return this.favPanel;
    }

}
