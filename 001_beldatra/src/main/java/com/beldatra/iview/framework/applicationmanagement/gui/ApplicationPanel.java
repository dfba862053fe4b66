/*
 * Shows application buttons in a grid of at most 6 columns by 4 rows, where each button's x and y
 * index picks its cell. initialize builds the buttons from a list of applications and checks them
 * against a saved comm style file: saved entries keep their positions, entries for unknown or
 * unlicensed applications are dropped, and applications new to the file get a cell from their list
 * order. Without a saved file, setupApplication creates fresh entries laid out row by row. Mouse,
 * key and drag handlers share the appButtons list and each button's selection state. saveState
 * writes the in-memory entries back, so it needs initialize to have run first.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.PanelDropTargetListener;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Panel of applications.
 */
public class ApplicationPanel extends JPanel implements IClickListener, IButtonStateListerer {

    /**
     * Grid size limits: 6 * 4 caps the panel at 24 buttons, and the cell arithmetic in initialize
     * and the key navigation wrap at these bounds.
     */
    protected static final int MAX_BUTTONS_IN_ROW = 6;
    protected static final int MAX_BUTTONS_IN_COLUMN = 4;
    private static final long serialVersionUID = -6298163340712289639L;
    private static final IviewLoggerProxy logger = IviewLoggerProxy
            .getLogger(ApplicationPanel.class);
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/framework/applicationmanagement/Res"); //$NON-NLS-1$
    /**
     * Name of the user comm style file that initialize reads; setupApplication adds ".xml" to it
     * for the file name of a newly created info.
     */
    private static final String APPLICATIONS_FILE = "applications"; //$NON-NLS-1$
    private static final String DEFAULT_APP_ICON = "exresource/default_application.png"; //$NON-NLS-1$
    /**
     * Action codes that processKeyBinding passes to processkeyAction; they only need to be
     * distinct.
     */
    private static final int NEXT = 0;
    private static final int PREVIOUS = 1;
    private static final int ENTER = 2;
    private static final int UP = 3;
    private static final int DOWN = 4;

    /**
     * Buttons in the order they were created; the same buttons are added to the panel, so this
     * list and getComponents hold the same set.
     */
    private List<ApplicationButton> appButtons;
    /**
     * Comm style data whose first area container holds one DescContainer per button; null before
     * initialize and after clear, and saveState writes it only when it is not null.
     */
    private CommStyleInfo info;

    /**
     * Constructor
     */
    public ApplicationPanel() {
        super(new ApplicationPanelLayout());
        appButtons = new ArrayList<ApplicationButton>();
        info = null;

        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Popup-trigger presses are ignored, so a context-menu click does not clear the
                // selection.
                if (e.isPopupTrigger()) {
                    return;
                }
                // A press on the panel itself, outside any button, unselects every button and
                // resets it to state 0.
                for (ApplicationButton appButton : appButtons) {
                    appButton.setSingleSelected(false);
                    appButton.setState(0);
                }
            }
        });

        // The drop target pairs PanelDropTargetListener with the ApplicationButton data flavor, so
        // drags carrying that flavor are handled on this panel.
        setDropTarget(new DropTarget(this, new PanelDropTargetListener(this,
                                                                       this, ApplicationButton.getDataFlavor())));
    }

    /**
     * Clear the panel, delete all the applications button, and reset the
     * DescContainer of the info file
     */
    public void clear() {
        // Removes the components and empties the list together, keeping the invariant that both
        // hold the same buttons.
        removeAll();
        appButtons.clear();
        info = null;
    }

    /**
     * Initialize application panel, create application buttons, set the button
     * position.
     * 
     * @param applications
     *            applications list
     */
    public void initialize(List<Application> applications) {
        // A null or empty list returns at once and leaves any existing buttons in place.
        if (null == applications || applications.isEmpty()) {
            return;
        }

        removeAll(); // just for safe
        appButtons.clear();

        ApplicationButton appButton;
        // A null result means no saved file exists, so the else branch builds one from scratch.
        info = CommStyleManager.getInstance().getUserCommonStyleFile(
                APPLICATIONS_FILE);
        if (null != info) {
            // Only area container 0 is used; each DescContainer in it is keyed by an application
            // id.
            DescContainer[] descContainers = info.getAreaDescContainer(0)
                    .getDescContainer();
            // Applications matched to a saved entry are removed from this copy, so after the loop
            // it holds only applications with no saved position.
            List<Application> newlyAddedAppList = new ArrayList<Application>(
                    applications);
            boolean descFound = false;
            // For each saved entry the matching application refreshes the saved name, description
            // and icon, so the file does not keep stale text.
            for (DescContainer descContainer : descContainers) {
                descFound = false;
                String appID = descContainer.getDescName();
                for (Application application : applications) {
                    if (!appID.equals(application.getId())) {
                        continue;
                    }

                    descFound = true;
                    descContainer.setParasItem(
                            "name",
                            application.getName());
                    descContainer.setParasItem(
                            "description",
                            application.getDescription());
                    descContainer.setParasItem(
                            "icon",
                            application.getIconPath());
                    // An unlicensed application loses its saved entry and gets no button; it stays
                    // in newlyAddedAppList but is skipped there by the same licence check.
                    if (false == application.isLicensed()) {
                        logger.debug("Application is not license so that application button will not create");//$NON-NLS-1$
                        info.getAreaDescContainer(0).removeDescContainer(descContainer);
                        continue;
                    }
                    // This overload reads xIndex and yIndex from the saved entry, so the button
                    // keeps its stored cell.
                    appButton = getApplicationButton(application,
                                                     descContainer);
                    appButtons.add(appButton);
                    add(appButton);
                    newlyAddedAppList.remove(application);
                    break;
                }

                // An entry whose id matches no current application is removed, so the next
                // saveState drops it from the file.
                if (false == descFound) {
                    info.getAreaDescContainer(0).removeDescContainer(descContainer);
                }
            }

            // The cell comes from the application's position in the full list, row-major. Example:
            // list position 13 gives index 14, 14 % 6 = 2, so x = 1 and y = 14 / 6 = 2. Position 5
            // gives index 6, 6 % 6 = 0, so x = 5 and y = 0.
            for (Application application : newlyAddedAppList) {
                int index = applications.indexOf(application) + 1;
                int xIndex = (index %MAX_BUTTONS_IN_ROW) == 0? MAX_BUTTONS_IN_ROW -1 : (index %MAX_BUTTONS_IN_ROW) -1;
                int yIndex =(index %MAX_BUTTONS_IN_ROW) == 0? ((index/MAX_BUTTONS_IN_ROW) -1) : (index/MAX_BUTTONS_IN_ROW);

                if (false == application.isLicensed()) {
                    logger.debug("Application is not license so that application button will not create");//$NON-NLS-1$
                    continue;
                }
                // The cap is checked before getApplicationButton, because that call appends a
                // DescContainer to info, and an entry with no button would otherwise be saved.
                if (appButtons.size() >= ((MAX_BUTTONS_IN_ROW * MAX_BUTTONS_IN_COLUMN))) {
                    return;
                }
                appButton = getApplicationButton(application, info);
                // If a saved button already holds the computed cell, the new button takes the
                // first free cell from the top left instead.
                boolean buttonExist = isButtonExist(xIndex, yIndex);
                if (buttonExist) {
                    Point nextPos = getNextAvailablePositionXY(appButtons, xIndex, yIndex);
                    xIndex = nextPos.x;
                    yIndex = nextPos.y;
                }
                appButton.setXIndex(xIndex);
                appButton.setYIndex(yIndex);
                // storeXYInfo runs after both indexes are final, the same order resetIndexes uses.
                appButton.storeXYInfo();

                appButtons.add(appButton);
                add(appButton);
                // Stops at 24 buttons; any remaining new applications get neither a button nor an
                // entry.
                if (appButtons.size() >= ((MAX_BUTTONS_IN_ROW * MAX_BUTTONS_IN_COLUMN))) { //it should display only 24 applications.
                    return;
                }
            }
        } else { // no comm file
            setupApplication(applications);
        }
    }

    /**
     * Setup application button if no comm file.
     * @param applications
     *            applications list
     */
    private void setupApplication(List<Application> applications){
    	// Builds an empty info with a single area container, so getApplicationButton can append to
    	// area 0.
    	info = new CommStyleInfo();
        info.setFileName(CommStyleManager.getInstance().getUserDir()
                         + APPLICATIONS_FILE + ".xml");
        info.addAreaDescContainer(new AreaDescContainer());

        for (Application application : applications) {
            if (false == application.isLicensed()) {
                logger.debug("Application is not license so that application button will not create");//$NON-NLS-1$
                continue;
            }
            ApplicationButton appButton = getApplicationButton(application, info);
            appButtons.add(appButton);
            // The literal 24 equals MAX_BUTTONS_IN_ROW * MAX_BUTTONS_IN_COLUMN; unlicensed
            // applications do not count toward it.
            if (appButtons.size() >= 24) { // it should display only 24 applications.
                break;
            }
        }
        // Indexes are assigned before the buttons are added to the panel, so the layout first sees
        // the final cells and not the 0,0 defaults.
        resetIndexes(appButtons);

        for (ApplicationButton appButton : appButtons) {
            add(appButton);
        }

    }

    /**
     * Check whether a button already occupies the given grid position.
     *
     * @param xindex
     *            column index
     * @param yIndex
     *            row index
     * @return true if a button exists at the position
     */
    private boolean isButtonExist(int xindex, int yIndex) {
        // Linear scan over a copy of appButtons; true on the first button whose column and row
        // both match.
        List<ApplicationButton> appBtnList = new ArrayList<ApplicationButton>(
                appButtons);
        for (ApplicationButton appBtn : appBtnList) {
            if (appBtn.getXIndex() == xindex && appBtn.getYIndex() == yIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find the first free grid position, scanning row by row from the top left.
     *
     * @param appBtnList
     *            application buttons
     * @param oldX
     *            original column index
     * @param oldY
     *            original row index
     * @return the free position
     */
    private Point getNextAvailablePositionXY(List<ApplicationButton> appBtnList, int oldX, int oldY) {

        // Scans cells row-major from (0,0). When xindex reaches 6, the loop moves to column 0 of
        // the next row, and because xindex is reset the loop condition keeps holding. Example:
        // with row 0 full, xindex 6 becomes (0,1), which is returned if empty. initialize calls
        // this only with fewer than 24 buttons, so a free cell exists.
        int yIndex = 0, xindex = 0;
        Point avialPos = new Point();
        for (xindex = 0; xindex <= MAX_BUTTONS_IN_ROW; xindex++) {
            if (xindex >= MAX_BUTTONS_IN_ROW) {
                yIndex++;
                xindex = 0;
            }
            if (yIndex >= MAX_BUTTONS_IN_COLUMN) {
                yIndex = 0;
            }
            DraggableButton targetButton = getTargetBtn(new Point(xindex, yIndex), this);
            if (null == targetButton) {
                avialPos.setLocation(xindex, yIndex);
                return avialPos;
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke,
     * java.awt.event.KeyEvent, int, boolean)
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                        int condition, boolean pressed) {
        // Arrow and Enter presses are consumed by returning true even when no button is selected;
        // any other key goes to the default binding handling.
        if (pressed && (e.getKeyCode() == KeyEvent.VK_RIGHT)) {
            processkeyAction(NEXT);
        } else if (pressed && (e.getKeyCode() == KeyEvent.VK_LEFT)) {
            processkeyAction(PREVIOUS);
        } else if (pressed && (e.getKeyCode() == KeyEvent.VK_ENTER)) {
            processkeyAction(ENTER);
        } else if (pressed && (e.getKeyCode() == KeyEvent.VK_UP)) {
            processkeyAction(UP);
        } else if (pressed && (e.getKeyCode() == KeyEvent.VK_DOWN)) {
            processkeyAction(DOWN);
        } else {
            return super
                    .processKeyBinding(ks, e, condition, pressed);
        }

        return true;
    }

    /**
     * Find the next button forward or backward from the start position,
     * wrapping around the grid.
     *
     * @param startX
     *            column index to start from
     * @param statY
     *            row index to start from
     * @param isForward
     *            search direction
     * @return the found button, or null
     */
    private ApplicationButton getNextApplicationButton(int startX, int statY,
                                                       boolean isForward) {
        // Scans panel components cell by cell from the start position and wraps at the row and
        // column ends. Because the selected button itself sits on the grid, the scan reaches at
        // least that button.
        int xindex = startX;
        int yIndex = statY;
        Point point = null;
        ApplicationButton button = null;

        if (isForward) {
            for (; xindex <= MAX_BUTTONS_IN_ROW; xindex++) {
                // Forward wrap example: the selected button is at (5,0), so NEXT starts at x = 6,
                // which moves to (0,1).
                if (xindex >= MAX_BUTTONS_IN_ROW) {
                    yIndex++;
                    xindex = 0;
                }
                if (yIndex > MAX_BUTTONS_IN_COLUMN) {
                    yIndex = 0;
                    xindex = 0;
                }
                point = new Point(xindex, yIndex);
                button = getTargetBtn(point, this);
                if (null != button) {
                    return button;
                }
            }
        } else {
            for (; xindex >= -1; xindex--) {
                // Backward wrap example: the selected button is at (0,0), so PREVIOUS starts at x
                // = -1, which becomes (5,-1) and then (5,3), the last cell.
                if (xindex < 0) {
                    yIndex--;
                    xindex = MAX_BUTTONS_IN_ROW - 1;
                }
                if (yIndex < 0) {
                    yIndex = MAX_BUTTONS_IN_COLUMN - 1;
                    xindex = MAX_BUTTONS_IN_ROW - 1;
                }
                point = new Point(xindex, yIndex);
                button = getTargetBtn(point, this);
                if (null != button) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Searches only row statY: first rightward from startX, then leftward from startX, so the
     * nearest button to the right wins. Example: start column 4, and the row has a button only at
     * column 1, so the right scan finds nothing and the left scan returns column 1. Returns null
     * for an empty row.
     */
    private ApplicationButton getNextDownButton(int startX, int statY) {
        ApplicationButton button = null;
        int xindex = startX;
        int yIndex = statY;
        Point point = null;
        for (; xindex <= MAX_BUTTONS_IN_ROW; xindex++) {
            point = new Point(xindex, yIndex);
            button = getTargetBtn(point, this);
            if (null != button) {
                return button;
            }
        }

        xindex = startX;
        yIndex = statY;
        for (; xindex >= -1; xindex--) {
            point = new Point(xindex, yIndex);
            button = getTargetBtn(point, this);
            if (null != button) {
                return button;
            }
        }

        return button;
    }

    /**
     * Get the application button at the given grid position.
     *
     * @param point
     *            grid position
     * @param parent
     *            panel holding the buttons
     * @return the button at the position, or null
     */
    private ApplicationButton getTargetBtn(Point point, ApplicationPanel parent) {
        // Looks at the panel's components rather than appButtons and returns the first
        // ApplicationButton whose indexes match, or null.
        ApplicationButton temp = null;
        ApplicationButton targetButton = null;
        for (Component comp : parent.getComponents()) {
            if (comp instanceof ApplicationButton) {
                temp = (ApplicationButton) comp;
                if (temp.getXIndex() == point.x && temp.getYIndex() == point.y) {
                    targetButton = temp;
                    break;
                }
            }
        }
        return targetButton;
    }

    /**
     * Assigns cells row-major in list order. Example: seven buttons get (0,0) to (5,0), then
     * (0,1).
     */
    private void resetIndexes(List<ApplicationButton> applicationButtons) {
        int xIndex = 0, yIndex = 0;
        for (ApplicationButton applicationButton : applicationButtons) {
            applicationButton.setXIndex(xIndex++);
            applicationButton.setYIndex(yIndex);
            applicationButton.storeXYInfo();
            if (xIndex >= MAX_BUTTONS_IN_ROW) {
                xIndex = 0;
                yIndex++;
            }
        }
    }

    /**
     * Get the <code>ApplicationButton</code> object according to the
     * Application and Description parameter.
     * 
     * @param application
     *            <code>Application</code>
     * @param info
     *            <code>CommStyleInfo</code>
     * @return <code>ApplicationButton</code> object
     */
    private ApplicationButton getApplicationButton(Application application,
                                                   CommStyleInfo info) {
        // Creates a new entry keyed by the application id, with xIndex and yIndex set to "0" so
        // the other overload's parseInt succeeds; callers overwrite these indexes afterwards.
        DescContainer descContainer = new DescContainer();
        descContainer.setDescName(application.getId());
        descContainer.setParasItem("name",
                                   application.getName(), true);
        descContainer.setParasItem(
                "description",
                application.getDescription(), true);
        descContainer.setParasItem(
                "icon",
                application.getIconPath(), true);
        // The serial number is turned into text by string concatenation.
        descContainer.setParasItem(
                "serialnumber",
                "" + application.getSerialNumber(), true); //$NON-NLS-1$
        descContainer.setParasItem("xIndex", "0", true);
        descContainer.setParasItem("yIndex", "0", true);
        // Appending to area 0 puts the entry into info, so saveState writes it out.
        info.getAreaDescContainer(0).addDescContainer(descContainer);

        return getApplicationButton(application, descContainer);
    }

    /**
     * Get the <code>ApplicationButton</code> object according to the
     * Application and Description parameter.
     * 
     * @param application
     *            <code>Application</code>
     * @param descContainer
     *            <code>DescContainer</code>
     * @return <code>ApplicationButton</code> object
     */
    private ApplicationButton getApplicationButton(Application application,
                                                   DescContainer descContainer) {

        ApplicationButton button = new ApplicationButton(
            descContainer, DEFAULT_APP_ICON,
            new Dimension(90, 90), 90, application.getId());
        button.initializeButton(this);
        // A non-numeric saved index makes Integer.parseInt throw NumberFormatException, which
        // propagates out of initialize.
        String xValue = descContainer.getParasItemValue("xIndex");
        String yValue = descContainer.getParasItemValue("yIndex");
        button.setXIndex(Integer.parseInt(xValue));
        button.setYIndex(Integer.parseInt(yValue));
        button.addListeners();

        return button;
    }

    /**
     * Change the single selected property to false and set normal property to
     * true for all the button objects.
     *
     * @param txtButton
     *            <code>JButton</code>
     */
    @Override
    public void buttonClicked(Object txtButton) {
        // The clicked draggable button is first moved to z-order 0, so it paints above overlapping
        // buttons.
        List<Component> selectedList = Arrays.asList(getComponents());
        if (txtButton instanceof DraggableButton) {
            if (getComponentZOrder((WelcomeTextButton) txtButton) > 0) {
                setComponentZOrder(((WelcomeTextButton) txtButton), 0); // bring to front
            }
        }

        if (null == selectedList) {
            return;
        }

        int size = selectedList.size();
        ApplicationButton button = null;
        boolean oldSelected = false;
        // Every single-selected component is unselected and set to state 0.
        for (int i = 0; i < size; i++) {
            button = (ApplicationButton) selectedList.get(i);
            oldSelected = button.isSingleSelected();
            if (oldSelected) {
                button.setSingleSelected(false);
                button.setState(0);
            }
        }

        // updateUI reapplies the look and feel so the changed button states repaint.
        updateUI();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer
     * #buttonDragged(java.lang.Object, java.lang.Object)
     */
    @Override
    public void buttonDragged(Object obj, Object destObj) {
        // Both the dragged button and the drop target are flagged, since a drag can change the
        // cells of both.
        needRefresh(obj);
        needRefresh(destObj);
    }

    /**
     * Mark an application button as needing commit and refresh its state.
     *
     * @param obj
     *            the dragged or target object
     */
    private void needRefresh(Object obj) {
        // Only ApplicationButton objects are flagged; a selected one is also set to state 2.
        if (obj instanceof ApplicationButton) {
            DraggableButton button = (ApplicationButton) obj;
            button.setNeedCommit(true);
            if (button.isSingleSelected()) {
                button.setState(2);
            }
        }
    }

    /**
     * Get the selected Application ID
     * 
     * @return <code>Application</code> ID
     */
    public String getSelectedApp() {
        // Returns the description name of the last selected button in list order, or "" when none
        // is selected.
        String appId = ""; //$NON-NLS-1$
        if (null != appButtons) {
            for (ApplicationButton button : appButtons) {
                if (null != button && button.isSingleSelected()) {
                    appId = button.getDescName();
                }
            }
        }
        return appId;
    }

    /**
     * Get the selected <code>ApplicationButton</code> object
     *
     *
     * @return <code>ApplicationButton</code> object
     */
    private ApplicationButton getSelectedButton() {
        // Returns the first selected button in list order, or null.
        ApplicationButton button = null;
        if (null != appButtons) {
            for (ApplicationButton appButton : appButtons) {
                if (null != appButton && appButton.isSingleSelected()) {
                    button = appButton;
                    return button;
                }
            }
        }
        return button;
    }

    /**
     * Commit application statement, save the position information of the
     * application buttons to the corresponding comm style file
     */
    public void saveState() {
        // Clears the commit flags, then writes the whole info object, not only the changed
        // entries.
        for (ApplicationButton appButton : appButtons) {
            if ( (null != appButton) && appButton.isNeedCommit()) {
                appButton.setNeedCommit(false);
            }
        }

        if (null != info) {
            CommStyleManager.getInstance().writeToUser(info);
        }
    }

    /**
     * Handle the key function of ENTER, LEFT, RIGHT, UP, DOWN
     *
     * @param currentAction
     *            ENTER, LEFT, RIGHT, UP, DOWN
     */
    private void processkeyAction(int currentAction) {
        ApplicationButton selectedButton = getSelectedButton();
        // With no selection the arrow and Enter keys do nothing, though processKeyBinding still
        // reports them as handled.
        if (null == selectedButton) {
            return;
        }
        int xIndex = selectedButton.getXIndex();
        int yIndex = selectedButton.getYIndex();
        ApplicationButton button = null;
        switch (currentAction) {
        case NEXT:
            // NEXT starts one cell right of the selection; the found button gets focus and then a
            // click action.
            button = getNextApplicationButton(xIndex + 1, yIndex, true);
            if (null != button) {
                button.requestFocusInWindow();
                button.fireClickAction(true);
            }
            break;
        case PREVIOUS:
            // PREVIOUS starts one cell left of the selection and scans backward.
            button = getNextApplicationButton(xIndex - 1, yIndex, false);
            if (null != button) {
                button.requestFocusInWindow();
                button.fireClickAction(true);
            }
            break;
        case ENTER:
            // ENTER passes the selected button to its own processClick.
            getSelectedButton().processClick(getSelectedButton());
            break;

        case UP:
            boolean forward = false;
            // UP checks rows above, nearest first, and within a row takes the nearest button,
            // preferring the right side. Example: selection at (2,3), row 2 empty, row 1 holding
            // only (5,1), so (5,1) is selected. On row 0 the loop does not run.
            for (int i = yIndex - 1; i >= 0; i--) {
                button = getNextDownButton(xIndex, i);
                if (null != button) {
                    forward = true;
                    button.requestFocusInWindow();
                    button.fireClickAction(true);
                    break;
                }
            }
            if (forward) {
                return;
            }

            break;
        case DOWN:
            boolean backward = false;
            // DOWN checks rows below, nearest first, up to and including row 4, using the same
            // choice within each row as UP.
            for (int i = yIndex + 1; i <= MAX_BUTTONS_IN_COLUMN; i++) {
                button = getNextDownButton(xIndex, i);
                if (null != button) {
                    backward = true;
                    button.requestFocusInWindow();
                    button.fireClickAction(true);
                    break;
                }
            }
            if (backward) {
                return;
            }

            break;

        default:
            break;
        }
    }
}
