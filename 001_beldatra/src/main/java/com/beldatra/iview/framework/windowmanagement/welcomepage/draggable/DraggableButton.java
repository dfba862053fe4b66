package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * A button that is will support Drag and Drop implementation and implements Transferable interface.
 */
public class DraggableButton extends WelcomeTextButton implements Transferable {

    /**
     * Default index value.
     */
    public static final int         DEFAULT_INDEX       = -1;
    /**
     * XIndex propertyName.
     */
    public static final String      X_INDEX             = "xIndex";
    /**
     * YIndex propertyName.
     */
    public static final String      Y_INDEX             = "yIndex";
    /**
     * WorkBenchId PropertyName.
     */
    public static final String      WORKBENCH_ID        = "workbenchid";
    /**
     * property for tag name.
     */
    public static final String      PROPERTY_DESC       = "properties";

    /**
     * Comparator to order the links in an linksList.
     */
    public static final Comparator<WelcomeTextButton>
            NAME_ORDER                                  = new Comparator<WelcomeTextButton>() {
        public int compare(final WelcomeTextButton button1, final WelcomeTextButton button2) {
            Locale locale = ResourceMng.getInstance().getLocale();
            // Names are lower-cased and compared with the current UI locale's collator, so
            // ordering follows the locale and ignores case.
            return Collator.getInstance(locale).compare(CommonUtil.convertStrToLowerCase(button1.getButtonName()), CommonUtil
                    .convertStrToLowerCase(button2.getButtonName()));
        }
    };

    /**
     * Serialversion UID for the DraggableButton.
     */
    private static final long       serialVersionUID    = -6947069953108816233L;

    /**
     * Private String for the MIME TYPE.
     */
    private static final String      MIME_TYPE          =
            "application/x-java-jvm-local-objectref;class=" + DraggableButton.class.getName();


    /**
     * Default Non Initialised variable for dragAndDropPanelDataFlavor.
     */
    private static DataFlavor       dragAndDropPanelDataFlavor = null;

    /**
     * xIndex from DescContainer.
     */
    private int                     xIndex              = DraggableButton.DEFAULT_INDEX;
    /**
     * yIndex from DescContainer.
     */
    private int                     yIndex              = DraggableButton.DEFAULT_INDEX;

    /**
     * Workbench Id of this component.
     */
    private String                  workbenchId         = null;
    /**
     * Default transferListener on this buttons constructor.
     */
    private DraggableButtonTransferHandler transferListener   =
            new DraggableButtonTransferHandler();

    private transient MouseMotionListener draggingListener =  new MouseAdapter() {
        public void mouseDragged(MouseEvent event) {
            // The listener is added to the button's child labels and text areas, so the source is
            // a child and its parent is the DraggableButton.
            JComponent jc = (JComponent) event.getSource();
            DraggableButton button = null;
            if (jc instanceof JLabel || jc instanceof JTextArea) {
                button = (DraggableButton) jc.getParent();
                button.setFocused(false);
            }

            // The drag is exported from the child component, which carries the same handler as the
            // button.
            TransferHandler th = jc.getTransferHandler();
            th.exportAsDrag(jc, event, TransferHandler.COPY);
        }
    };

    /**
     * Flag to tell where the sorting request is from; from a saved menufunction panel or a resource folder.
     */
    static Boolean menuOrFuncFlag = false;


    /**
     * Constructor with DescContainer.
     *
     * @param desc
     *            Container
     */
    public DraggableButton(final DescContainer desc) {
        super(desc);
    }

    /**
     * Constructor with DescContainer.
     *
     * @param desc
     *            Container
     * @param isButtonCreate
     *            for create / update purpose factor.
     */
    public DraggableButton(final DescContainer desc, final boolean isButtonCreate) {
        super(desc, isButtonCreate);
    }

    /**
     * Constructor with DescContainer.
     *
     * @param desc
     *            Container
     * @param defaultIcon
     *            string
     * @param iconDimesion
     *            dimension
     * @param titleWidth
     *            int
     */
    public DraggableButton(final DescContainer desc, final String defaultIcon,
                           final Dimension iconDimesion, final int titleWidth) {
        super(desc, defaultIcon, iconDimesion, titleWidth);
    }

    /**
     * Sets the Handler and Listener on this component.
     *
     */
    private void setHandlerAndListener() {

        // The button and each label and text area share one handler, so dragging from any part
        // exports the same transfer.
        setTransferHandler(transferListener);
        for (Component compnt : this.getComponents()) {
            if (compnt instanceof JLabel) {
                JLabel label = (JLabel) compnt;
                label.setTransferHandler(transferListener);
            } else if (compnt instanceof JTextArea) {
                JTextArea area = (JTextArea) compnt;
                area.setTransferHandler(transferListener);
            }
            (compnt).addMouseMotionListener(draggingListener);
        }
    }
    /**
     * Initilaize the Buttons Component.
     */
    public void initializeButton() {
        super.initializeButton();
        if (null != getDescContainer()) {
            String value = getDescContainer().getParasItemValue("isDefault");
            if (null != value) {
                setIsDefault(Boolean.parseBoolean(value));
            }
        }
        setHandlerAndListener();
    }


    /**
     * Assuming this method will be called without x y info
     * will not set the xIndex and yIndex properties.
     * @param descContainer
     * @return button
     */
    public static DraggableButton getUIObjectWithoutIndex(final DescContainer descContainer) {

        // Uses the constructor with isButtonCreate false and leaves x and y at -1.
        DraggableButton button = new DraggableButton(descContainer, false);
        button.workbenchId =  descContainer.getParasItemValue(WORKBENCH_ID);
        return button;
    }

    /**
     * Create the ContainerPanel Object based on the DescContainer.
     *
     * @param descContainer
     *            the container.
     * @return Returns the Initialised ContainerPanel Object.
     */
    public static Object getUIObject(final DescContainer descContainer) {

        DraggableButton button = new DraggableButton(descContainer);
        button.workbenchId =  descContainer.getParasItemValue(WORKBENCH_ID);
        String orgXIndex = descContainer.getParasItemValue(DraggableButton.X_INDEX);
        String orgYIndex = descContainer.getParasItemValue(DraggableButton.Y_INDEX);

        // If either index is missing both stay at -1 and the button is treated as unplaced.
        if ((null != orgXIndex) && (null != orgYIndex)) {
            try {
                // Both indexes are set together; if either fails to parse, both fall back to -1 so
                // the button is never half placed.
                int xIndexValue = Integer.parseInt(descContainer.getParasItemValue(DraggableButton.X_INDEX));
                int yIndexValue = Integer.parseInt(descContainer.getParasItemValue(DraggableButton.Y_INDEX));
                button.setXIndex(xIndexValue);
                button.setYIndex(yIndexValue);
            } catch (NumberFormatException nfe) {
                button.setXIndex(DraggableButton.DEFAULT_INDEX);
                button.setYIndex(DraggableButton.DEFAULT_INDEX);
            }

        }
        return button;
    }

    /**
     * @param flavor The flavor to return data in
     * @return dataFlavor
     * @throws UnsupportedFlavorException in casw of UnsupportedFlavorException exception.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        DataFlavor thisBtnFlavor = null;
        try {
            thisBtnFlavor = DraggableButton.getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException exception) {
            return null;
        }
        // Only the button's own flavor returns data; any other flavor returns null instead of
        // throwing UnsupportedFlavorException.
        if ((thisBtnFlavor != null) && (flavor.equals(thisBtnFlavor))) {
            return this;
        }
        return null;
    }

    /**
     * @return dateFlavor to return.
     */
    public DataFlavor[] getTransferDataFlavors() {
        // If the flavor cannot be built the array still has one element, which is null.
        DataFlavor[] flavorsArr = new DataFlavor[] { null };
        try {
            flavorsArr[0] = DraggableButton.getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException ex) {
            return flavorsArr;
        }
        return flavorsArr;
    }

    /**
     * @param flavor The flavor to check for
     * @return <code>true</code> if its supported.
     */
    public boolean isDataFlavorSupported(final DataFlavor flavor) {

        DataFlavor[] flavorsArr = new DataFlavor[] { null };
        try {
            flavorsArr[0] = DraggableButton.getDragAndDropPanelDataFlavor();
        } catch (ClassNotFoundException ex) {
            return false;
        }
        for (DataFlavor f : flavorsArr) {
            // Comparing on f, never null here, because a null flavor would have returned false in
            // the catch above.
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Return the data flavour used to transfer containers.
     *
     * @return The data flavor associated with this class.
     * @throws ClassNotFoundException when the application fails to set a data flavour for this dragging object.
     */
    public static DataFlavor getDragAndDropPanelDataFlavor() throws ClassNotFoundException {
        // Created lazily and cached; the MIME type names this class as a JVM-local object
        // reference, so the transfer passes the button itself within the same JVM.
        if (DraggableButton.dragAndDropPanelDataFlavor == null) {
            DraggableButton.dragAndDropPanelDataFlavor = new DataFlavor(DraggableButton.MIME_TYPE);
        }
        return DraggableButton.dragAndDropPanelDataFlavor;
    }

    /**
     * @return xIndex
     */
    public final int getXIndex() {
        return xIndex;
    }

    /**
     * Sets the flag to indicate the sorting is from a menu folder or a resource folder.
     * @param menuOrFuncFlagSet the flag.
     */
    public static void setMenuOrFuncFlag(final Boolean menuOrFuncFlagSet) {
        menuOrFuncFlag = menuOrFuncFlagSet;
    }

    /**
     * @param index
     *            value for x index.
     */
    public void setXIndex(final int index) {
        this.xIndex = index;
    }

    /**
     * @return yIndex.
     */
    public final int getYIndex() {
        return yIndex;
    }

    /**
     * @param index
     *            value for y index.
     */
    public void setYIndex(final int index) {
        this.yIndex = index;
    }

    /**
     * Stores the XY Info to the DescContainer and returns a value based on the information whether it was changed or
     * not.
     * @return <code>true</code> if  the data is changed
     */
    public boolean storeXYInfo() {
        boolean dataChanged = false;
        DescContainer desc = getDescContainer();

        // Old values are read before being overwritten; missing or non-numeric values count as -1.
        int oldX = getNum(desc.getParasItemValue(this.X_INDEX));
        int oldY = getNum(desc.getParasItemValue(this.Y_INDEX));


        desc.setParasItem(this.X_INDEX, xIndex + "", true);
        desc.setParasItem(this.Y_INDEX, yIndex + "", true);

        //the old XY may be defaut value (-1, -1)
        //only record the saved data is ture instead when detect the "actual data modify"
        if ((oldX != xIndex) || (oldY != yIndex)) {
            // data is ture only when old XY not default value
            if ((oldX != -1) || (oldY != -1)) {
                dataChanged = true;
            }
        }

        return dataChanged;
    }

    /**
     * Returns a number based on the parsed value.
     * @param numStr the numeric string
     * @return the number, -1 on exception.
     */
    private int getNum(final String numStr) {
        int number = -1;
        try {
            number = Integer.parseInt(numStr);
        } catch (NumberFormatException exception) {
            number = -1;
        }
        return number;
    }

    /**
     * @param containerPanel
     *            the ContainerPanel.
     * @param preferredLoc
     *            place where the comp should be dropped.
     * @return location where the component should be dropped in.
     */
    public static Point getAvailableXY(final JPanel containerPanel, final Point preferredLoc) {
        DraggableLayout layout = (DraggableLayout) containerPanel.getLayout();
        Point preferredXY = layout.getDestIndex(preferredLoc);
        DraggableButton targetButton = getTargetButton(preferredXY, containerPanel);
        // A free cell is used as requested.
        if (null == targetButton) {
            return preferredXY;
        }
        Point lastPosition = new Point();
        // The menu or function flag decides the fallback: append after the last used cell, or
        // search forward from the requested cell.
        if (menuOrFuncFlag) {
            lastPosition = getNextAvailablePosition(containerPanel, getLastGridPosition(containerPanel));
        } else {
            lastPosition = getNextAvailablePositionXY(containerPanel, preferredXY);
        }
        return lastPosition;
    }

    /**
     * Find the next available XY in the containerPanel.
     *
     * @param containerPanel
     *            The Container panel.
     * @param lastGridPosition
     *            last Grid Position in the container panel.
     * @return the point where a link can be added.
     */
    private static Point getNextAvailablePosition(final JPanel containerPanel, final Point lastGridPosition) {
        Point availablePosition = new Point();
        int columnCount = getMaximumXValue(containerPanel) + 1;
        // Scan the grid row by row up to and including the row of the last grid position;
        // columnCount is at least the widest used x plus one, so buttons beyond the computed
        // column count are still treated as occupying cells.
        int axisY = 0;

        for (axisY = 0; axisY <= lastGridPosition.y; axisY++) {

            for (int axisX = 0; axisX < columnCount; axisX++) {

                DraggableButton targetButton = getTargetButton(new Point(axisX, axisY), containerPanel);

                if (null == targetButton) {

                    availablePosition.setLocation(axisX, axisY);
                    return availablePosition;
                }
            }

        }

        // Every cell up to the last row is taken, so the new place is the start of the row after
        // it; if lastGridPosition.y is -1 the loop never runs and this yields (0, 0).
        availablePosition = new Point(0, axisY);

        return availablePosition;


    }

    /**
     * Start from XY in the containerPanel, find the next available XY.
     *
     * @param containerPanel
     *            The Container panel.
     * @param xy
     *            the destination XY on the containerPanel
     * @return the next available XY.
     */
    private static Point getNextAvailablePositionXY(final JPanel containerPanel, final Point xy) {
        Point availablePosition = new Point();
        int columnCount = getMaximumXValue(containerPanel) + 1;
        int posX = xy.x;
        int posY = xy.y;
        // The loop bound is columnCount so that reaching it wraps to column 0 of the next row,
        // which then keeps scanning forward; it only ends once a free cell is found, since posX is
        // reset before it can pass the bound.
        for (; posX <= columnCount; posX++) {
            if (posX == columnCount) {
                posY = posY + 1;
                posX = 0;
            }
            DraggableButton targetButton = getTargetButton(new Point(posX, posY), containerPanel);
            if (null == targetButton) {
                availablePosition.setLocation(posX, posY);
                return availablePosition;
            }
        }
        // Reached only if the scan ends without a free cell, in which case (0, 0) is returned.
        return availablePosition;
    }

    /**
     * Find the maximum Availabe x value in this container panel.
     *
     * @param containerPanel
     *            The Container panel.
     * @return the maximum Availabe x value in this container panel
     */
    private static int getMaximumXValue(final JPanel containerPanel) {
        boolean isFixedPane = false;
        if (containerPanel instanceof ScrollableDragPanel) {
            isFixedPane = true;
        }

        int columnCount = getColumnCount(containerPanel, isFixedPane);
        int maximumXValue = 0;
        DraggableButton button = null;

        for (Component comp : containerPanel.getComponents()) {

            if (comp instanceof DraggableButton) {

                button = (DraggableButton) comp;
                maximumXValue = Math.max(maximumXValue, button.getXIndex());
            }
        }
        // The result is never below columnCount - 1, so a panel with no buttons or buttons only in
        // the left columns still spans the full visible width.
        maximumXValue = Math.max(columnCount - 1, maximumXValue);
        return maximumXValue;
    }

    /**
     * @param containerPanel
     *            The Container panel.
     * @return the grid position after the last button in the container panel.
     */
    private static Point getLastGridPosition(final JPanel containerPanel) {

        Point lastGridPos = new Point();
        boolean isFixedPane = false;
        if (containerPanel instanceof ScrollableDragPanel) {
            isFixedPane = true;
        }

        int columnCount = getColumnCount(containerPanel, isFixedPane);

        lastGridPos.x = DraggableButton.DEFAULT_INDEX;
        lastGridPos.y = DraggableButton.DEFAULT_INDEX;

        DraggableButton button = null;

        for (Component comp : containerPanel.getComponents()) {

            if (comp instanceof DraggableButton) {

                button = (DraggableButton) comp;
                lastGridPos.y = Math.max(lastGridPos.y, button.getYIndex());
            }
        }

        if (lastGridPos.y > DraggableButton.DEFAULT_INDEX) {

            for (Component comp : containerPanel.getComponents()) {

                if ((comp instanceof DraggableButton)) {

                    if (((DraggableButton) comp).getYIndex() == lastGridPos.y) {

                        button = (DraggableButton) comp;
                        lastGridPos.x = Math.max(lastGridPos.x, button.getXIndex());
                    }
                }
            }

        }

        // Step one cell past the rightmost button in the lowest row; with no placed buttons this
        // turns (-1, -1) into (0, -1).
        lastGridPos.x = lastGridPos.x + 1;

        // Wrap to the next row when the step runs past the last visible column, e.g. with 5
        // columns and a last button at (4, 2) the result is (0, 3).
        if (lastGridPos.x > columnCount - 1) {

            lastGridPos.x = 0;
            lastGridPos.y = lastGridPos.y + 1;
        }

        return lastGridPos;
    }

    /**
     * @param preferredXY
     *            X Y value of the location where the button is preferred to be placed.
     * @param containerPanel
     *            The container Panel where the button is to be placed.
     * @return the Button that currently takes up this preferredXY location, null if there is none.
     */
    private static DraggableButton getTargetButton(final Point preferredXY, final JPanel containerPanel) {

        DraggableButton targetButton = null;

        for (Component comp : containerPanel.getComponents()) {

            if (comp instanceof DraggableButton) {

                DraggableButton temp = (DraggableButton) comp;

                if ((temp.getXIndex() == preferredXY.x) && (temp.getYIndex() == preferredXY.y)) {

                    targetButton = temp;
                    break;
                }
            }
        }
        return targetButton;
    }

    /**
     * @param preferredXY the location that needs to be tested.
     * @param containerPanel the container panel.
     * @return <code>true</code> if  the location is occupied.
     */
    public static boolean isPreoccupied(final Point preferredXY, final JPanel containerPanel) {
        DraggableButton targetButton = getTargetButton(preferredXY, containerPanel);
        return null != targetButton;
    }

    /**
     * Method to sort the Draggable Widthbutton according to the defined position. (XIndex and YIndex)
     *
     * @param buttonArray ArrayList for Draggable WidthButton
     * @return Freshloading flag for first time loading.
     */
    public static boolean sortDragableWelcomeTextButtons(final ArrayList<WelcomeTextButton> buttonArray) {

        int count = buttonArray.size();
        DraggableButton button1 = null;
        DraggableButton button2 = null;
        boolean freshLoading = true;
        // Bubble sort that only moves buttons lacking a full position behind buttons that have
        // both indexes; placed buttons keep their relative order and are not sorted by x or y.
        for (int i = 1; i < count; i++) {

            for (int j = 0; j < (count - i); j++) {

                button1 = (DraggableButton) buttonArray.get(j);
                button2 = (DraggableButton) buttonArray.get(j + 1);

                // Any pair with one fully placed button means positions were saved earlier, so
                // this is not a first load.
                if (((button1.getXIndex() != DraggableButton.DEFAULT_INDEX) && (button1.getYIndex() != DraggableButton.DEFAULT_INDEX))
                        || ((button2.getXIndex() != DraggableButton.DEFAULT_INDEX) && (button2.getYIndex() != DraggableButton.DEFAULT_INDEX))) {
                    freshLoading = false;
                }
                if (((button1 .getXIndex() == DraggableButton.DEFAULT_INDEX)
                        || (button1.getYIndex() == DraggableButton.DEFAULT_INDEX))
                        && (button2 .getXIndex() != DraggableButton.DEFAULT_INDEX)
                        && (button2.getYIndex() != DraggableButton.DEFAULT_INDEX)) {
                    // Swap the pair in place: remove and reinsert at j, then at j + 1, keeping the
                    // list size constant.
                    buttonArray.remove(j);
                    buttonArray.add(j, button2);
                    buttonArray.remove(j + 1);
                    buttonArray.add(j + 1, button1);
                }
            }
        }
        // With fewer than two buttons the loop never runs, so fresh loading is reported as false
        // instead of staying true.
        if (count < 2) {
            freshLoading = false;
        }
        return freshLoading;
    }

    /**
     * Method to reset the position of duplicate Draggable Widthbutton entries.
     *
     * @param buttonArray
     *            ArrayList for Draggable WidthButton
     */
    public static void resetDuplicates(final ArrayList<WelcomeTextButton> buttonArray) {

        if (null == buttonArray) {
            return;
        }

        int count = buttonArray.size();
        DraggableButton button = null;
        DraggableButton dupButton = null;
        for (int i = 0; i < count; i++) {

            button = (DraggableButton) buttonArray.get(i);

            // Buttons without a full position are skipped; only placed buttons can own a cell.
            if ((button.getXIndex() == DraggableButton.DEFAULT_INDEX) || (button.getYIndex() == DraggableButton.DEFAULT_INDEX)) {
                continue;
            }

            for (int j = i + 1; j < count; j++) {

                dupButton = (DraggableButton) buttonArray.get(j);
                // The first button in list order keeps the cell; every later button at the same x
                // and y is reset to (-1, -1) so it is placed again.
                if ((button.getXIndex() == dupButton.getXIndex()) && (button.getYIndex() == dupButton.getYIndex())) {
                    ((DraggableButton) buttonArray.get(j)).setXIndex(DraggableButton.DEFAULT_INDEX);
                    ((DraggableButton) buttonArray.get(j)).setYIndex(DraggableButton.DEFAULT_INDEX);
                }
            }
        }
    }

    /**
     * @return workbench Id of the button.
     */
    public final String getWorkbenchId() {
        return workbenchId;
    }

    /**
     * @param id the workbenchId to set.
     */
    public final void setWorkbenchId(final String id) {
        String descValue = "";
        // The default workbench id is stored as an empty value in the container, while the field
        // keeps the id as given.
        if (!"_default_iview_workbenches".equals(id)) {
            descValue = id;
        }
        DescContainer desc = getDescContainer();
        desc.setParasItem(DraggableButton.WORKBENCH_ID, descValue, true);
        this.workbenchId = id;
    }

    /**
     * Sets a property with the propertyName and PropertyValue.
     * @param propertyName name of the property
     * @param propertyValue value for a property
     */
    public void setProperty(final String propertyName, final String propertyValue) {
        if ((null == propertyName) || (propertyName.trim().length() == 0)) {
            return;
        }
        if (null != getDescContainer()) {
            if (null == getDescContainer().getDescContainer(PROPERTY_DESC)) {
                getDescContainer().addDescContainer(PROPERTY_DESC);
            }
            getDescContainer().getDescContainer(PROPERTY_DESC).setParasItem(propertyName.trim(), propertyValue, true);
            WelcomeManager.getWelcomePageReference().modifylink(this, false);
        }
    }

    /**
     * Remove a property with this propertyName.
     * @param propertyName name of the property
     */
    public void removeProperty(final String propertyName) {
        if ((null == propertyName) || (propertyName.trim().length() == 0)) {
            return;
        }
        if ((null != getDescContainer()) && (null != getDescContainer().getDescContainer(PROPERTY_DESC))) {
            PARA para = getDescContainer().getDescContainer(PROPERTY_DESC).getParasItem(propertyName.trim());
            if (null != para) {
                getDescContainer().getDescContainer(PROPERTY_DESC).removeParasItem(para);
                // The properties section is removed once its last entry goes, so
                // getDescContainer(PROPERTY_DESC) returns null again.
                if (getDescContainer().getDescContainer(PROPERTY_DESC).getParasItemCount() == 0) {
                    getDescContainer().removeDescContainer(PROPERTY_DESC);
                }
                WelcomeManager.getWelcomePageReference().modifylink(this, false);
            }
        }
    }

    /**
     * returns the property value for propertyName.
     * @param propertyName property name.
     * @return property value for corresponding property name
     */
    public String getProperty(final String propertyName) {
        String value = null;
        if ((null == propertyName) || (propertyName.trim().length() == 0)) {
            value = null;
        } else {
            if ((null != getDescContainer()) && (null != getDescContainer().getDescContainer(PROPERTY_DESC))) {
                value = getDescContainer().getDescContainer(PROPERTY_DESC).getParasItemValue(propertyName.trim());
            }
        }
        // Blank names and missing properties both give an empty string, never null.
        return (null == value) ? "" : value;
    }

    /**
     * Returns the propertyName and propertyValue of this button.
     * @return properties, empty on failure
     */
    public Properties getProperties() {
        Properties propTies = new Properties();
        try {
            try {
                if ((null != getDescContainer()) && (null != getDescContainer().getDescContainer(PROPERTY_DESC))) {
                    ArrayList<PARA> paras = getDescContainer().getDescContainer(PROPERTY_DESC).getPARAS().getPARAArrayList();
                    if (null != paras) {
                        for (PARA para : paras) {
                            propTies.setProperty(para.getName(), para.getValue());
                        }
                    }
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            // Any failure while reading the entries yields an empty set rather than a partial one.
            propTies = new Properties();
        }
        return propTies;
    }

    /**
     * @param list arraylist of WelcomeButtons.
     * @param preferredXY the preferred grid position.
     * @param container the JPanel container.
     * @return preferredXY if it is free in the list, otherwise the position after the last one.
     */
    public static Point getAvailableXY(final ArrayList<WelcomeTextButton> list,
            final Point preferredXY, final JPanel container) {

        WelcomeTextButton btn = null;
        int    listSize = list.size();
        for (int i = 0; i < listSize; i++) {

            btn = list.get(i);
            if (btn instanceof DraggableButton) {
                DraggableButton draggableButton = (DraggableButton) btn;

                if ((draggableButton.getXIndex() == preferredXY.x)
                        && (draggableButton.getYIndex() == preferredXY.y)) {
                    // An occupied preferred cell sends the button after the last placed button in
                    // the list, not to the nearest free cell.
                    return getLastGridPosition(list, container);
                }
            }
        }


        return preferredXY;
    }

    /**
     * @param list arraylist of WelcomeButtons.
     * @param container the JPanel container.
     * @return Provide the last position from the list.
     */
    private static Point getLastGridPosition(final ArrayList<WelcomeTextButton> list, final JPanel container) {

        Point lastGridPos = new Point();
        boolean isFixedPane = false;
        if (container instanceof ScrollableDragPanel) {
            isFixedPane = true;
        }
        int colCount = getColumnCount(container, isFixedPane);

        // Starting at (-1, -1) makes an empty list give (0, 0) after the step and wrap below.
        lastGridPos.x = -1;
        lastGridPos.y = -1;

        DraggableButton button = null;
        WelcomeTextButton btn = null;
        int    listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            btn = list.get(i);
            if (btn instanceof DraggableButton) {
                button = (DraggableButton) btn;
                lastGridPos.y = Math.max(lastGridPos.y, button.getYIndex());
            }
        }

        if (lastGridPos.y > -1) {

            for (int i = 0; i < listSize; i++) {
                btn = list.get(i);
                if ((btn instanceof DraggableButton)) {

                    if (((DraggableButton) btn).getYIndex() == lastGridPos.y) {
                        button = (DraggableButton) btn;
                        lastGridPos.x = Math.max(lastGridPos.x, button.getXIndex());
                    }
                }
            }

        }

        lastGridPos.x = lastGridPos.x + 1;

        if (lastGridPos.x > colCount - 1) {

            lastGridPos.x = 0;
            lastGridPos.y = lastGridPos.y + 1;
        }

        return lastGridPos;

    }


    /**
     * Retieves the column count from the JPanel.
     * @param panel the JPanel.
     * @param isSplit splitpaneFalg
     * @return column count
     */
    public static int getColumnCount(final JPanel panel, final boolean isSplit) {
        int screenwidth =  ScreenToolKit.getScreenWidth();
        int fixedSize = DraggableLayout.getDefaulFixedWidth();

        LayoutManager dLayout = null;
        if (null != panel) {
            dLayout = panel.getLayout();
        }
        // The layout's own width takes precedence over the screen width when the panel uses a
        // DraggableLayout.
        if (dLayout instanceof DraggableLayout) {
            screenwidth = ((DraggableLayout) dLayout).getScreenWidth();
        }
        int subWidth = 0;
        if (isSplit) {
            // A ScrollableDragPanel gives up this many pixels of width before columns are counted.
            subWidth = 174;
        }
        // Column count is the usable width divided by one cell width, truncated; e.g. width 1280
        // with a split pane gives (1280 - 174) / fixedSize.
        return (screenwidth - subWidth) / fixedSize;
    }
}
