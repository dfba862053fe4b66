package com.beldatra.iview.templates.beans.threestate;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * 三方选择框组合构件。通过左键点击项，可设置该选择器的状态。<br>
 * 状态包括：已选状态、不选状态和未选状态。构件下拉框打开时可显示所选状态。
 * <p>
 * 项状态只包括同一类功能，如“年级”分类包括：8年级，9年级，10年级，11年级等。
 * 而“科目”分类包括：体育、语文、数学、英语等。
 * </p>
 */

public class ThreeStateCombo extends JPanel {

    /**
     * Left to right direction for layout.
     */
    public static final Direction LEFT_TO_RIGHT = new Direction();

    /**
     * Up to down direction for layout.
     */
    public static final Direction UP_TO_DOWN = new Direction();

    /**
     * Resource bundle holding the function item texts.
     */
    static ResourceBundle res1 = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/beans/Res");

    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Height of the panel displaying the current state of the combo box.
     */
    private static final int HEIGHT = 22;

    /**
     * The property key of the items.
     */
    private static final String ITEM_PROPERTY = "Item";

    /**
     * The text field displaying selected elements.
     */
    private JTextField textField = new JTextField(15);

    /**
     * The label displaying a down icon.
     */
    private JLabel downLabel = new JLabel(new ImageIcon(ThreeStateCombo.class
            .getResource("down.gif")));

    /**
     * The panel for the popup menu.
     */
    private transient PopupPanel popupPanel = null;

    /**
     * The popup menu to be displayed.
     */
    private JPopupMenu popupMenu = new JPopupMenu();

    /**
     * The mouse listener to <code>textField</code> and <code>downLabel</code>.
     */
    private transient MouseListener popupMouseListener = new PopupMouseHandler();

    /**
     * The mouse listener to <code>JLabel</code> instances in
     * <code>popupPanel</code>.
     */
    private transient MouseListener stateMouseListener = new StateMouseHandler();

    /**
     * The mouse listener to <code>JLabel</code> function instances in
     * <code>popupPanel</code>(select all items).
     */
    private transient FunctionItemHandler functionItemHandler0 = new FunctionItemHandler(0);

    /**
     * The mouse listener to <code>JLabel</code> function instances in
     * <code>popupPanel</code>(clear all items).
     */
    private transient FunctionItemHandler functionItemHandler1 = new FunctionItemHandler(1);

    /**
     * The mouse listener to <code>JLabel</code> function instances in
     * <code>popupPanel</code>(gray all items).
     */
    private transient FunctionItemHandler functionItemHandler2 = new FunctionItemHandler(2);

    /**
     * The state change policy.
     */
    private transient StateChangePolicy policy = new DefaultPolicy();

    /**
     * Identify whether show the function item in the popup menu.
     */
    private boolean isShowFunctionItem = false;

    /**
     * The number of selected items.
     */
    private int selectedCount = 0;

    /**
     * The number of not selected items.
     */
    private int unselectedCount = 0;

    /**
     * The number of original state items.
     */
    private int originalCount = 0;

    /**
     * The <code>ItemObject</code> used for temp convert.
     */
    private transient ItemObject itemObjectTemp = null;

    /**
     * The index of the selection of function select item.
     */
    private final int SELECT_ITEM = 0;

    /**
     * The index of the original state selection of function select item.
     */
    private final int ORIGINAL_ITEM = 1;

    /**
     * The index of the unselection of function select item.
     */
    private final int UNSELECT_ITEM = 2;

    /**
     * Constructs a <code>ThreeStateCombo</code> instance.
     * 
     * @param elements the elements for choice
     * @param columnCount the column count
     * @param direction the direction of the elements in the popup panel of the
     *            combo-box
     */
    public ThreeStateCombo(Object[] elements, int columnCount, Direction direction) {
        this(elements, columnCount, direction, false);
    }

    /**
     * Constructs a <code>ThreeStateCombo</code> instance.
     * 
     * @param elements the elements for choice
     * @param columnCount the column count
     * @param direction the direction of the elements in the popup panel of the
     *            combo-box
     * @param isShowFunctionItem identifier of function items show or not
     */
    public ThreeStateCombo(Object[] elements, int columnCount, Direction direction,
            boolean isShowFunctionItem) {
        // setting the text field and the down label
        setLayout(new BorderLayout());
        Box box = Box.createHorizontalBox();
        box.add(textField);
        box.add(downLabel);
        box.add(Box.createHorizontalStrut(1));
        add(box, BorderLayout.CENTER);
        setBorder(BorderFactory.createEtchedBorder());
        textField.setEditable(false);
        ToolTipManager.sharedInstance().registerComponent(textField);

        // originalCount starts at the element count because every new item is in ORIGINAL_STATE.
        this.isShowFunctionItem = isShowFunctionItem;
        // initialize the original count.
        originalCount = elements.length;
        // setting the panel for the popup menu
        popupPanel = new PopupPanel(elements, columnCount, direction, isShowFunctionItem);
        popupPanel.setName("ThreeStateCombo_popupPanel");
        popupMenu.add(popupPanel);
        popupMenu.setName("ThreeStateCombo_popupMenu");

        // setting the listeners
        textField.addMouseListener(this.popupMouseListener);
        downLabel.addMouseListener(this.popupMouseListener);
        this.setName("ThreeStateCombo");
        // adds listener for each item
        for (int i = 0; i < popupPanel.itemLabels.length; i++) {
            // The first three labels get their own function handler instead of the state cycling
            // handler.
            if (isShowFunctionItem && i < 3) {
                if (i == 0) {
                    popupPanel.itemLabels[i].addMouseListener(functionItemHandler0);
                } else if (i == 1) {
                    popupPanel.itemLabels[i].addMouseListener(functionItemHandler1);
                } else if (i == 2) {
                    popupPanel.itemLabels[i].addMouseListener(functionItemHandler2);
                }
            } else {
                popupPanel.itemLabels[i].addMouseListener(stateMouseListener);
            }
        }
    }

    /**
     * Sets the name of the component.
     * 
     * @param name the name
     */
    public void setName(String name) {
        // The text field and arrow label are renamed along with the panel so that their names stay
        // derived from it.
        super.setName(name);
        this.textField.setName(name + "textField");
        this.downLabel.setName(name + "downLabel");
    }

    /**
     * Returns all items bound to the combo.
     * 
     * @return all items bound to the combo
     */
    public ItemObject[] getAllItems() {
        if (isShowFunctionItem) {
            // Function items are left out of the result, so the returned indices match the indices
            // of the elements array.
            ItemObject[] itemObject = new ItemObject[popupPanel.items.length - 3];
            System.arraycopy(popupPanel.items, 3, itemObject, 0, popupPanel.items.length - 3);
            return itemObject;
        }
        // Without function items, the panel's own array is returned, so changes made through it
        // affect the combo directly.
        return popupPanel.items;
    }

    /**
     * Relies on this method to change the state of the specified item.
     * 
     * @param index the index of the item
     * @param state the state to be changed to
     */
    public void setThreeComboState(int index, ItemState state) {
        int i = index;
        if (this.isShowFunctionItem) {
            // The caller's index counts only real elements, so it is shifted past the three
            // function slots.
            i += 3;
        }
        JLabel[] label = popupPanel.itemLabels;
        ItemObject itemObject = (ItemObject) label[i].getClientProperty(ITEM_PROPERTY);
        itemObject.setState(state);
        label[i].setIcon(state.getIcon());
        label[i].repaint();
        // This path does not adjust the selected, original or unselected counters or the function
        // item icons.
        updateTextField();
    }

    /**
     * Gets the state change policy.
     * 
     * @return the state change policy
     */
    public StateChangePolicy getStateChangePolicy() {
        return policy;
    }

    /**
     * Sets the new state change policy.
     * 
     * @param policy the new policy to be set
     */
    public void setStateChangePolicy(StateChangePolicy policy) {
        this.policy = policy;
    }

    /**
     * The preferred size of the combo box.
     * 
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // All three size methods pin the height to HEIGHT so the combo stays one line high
        // whatever the layout asks.
        size.height = HEIGHT;
        return size;
    }

    /**
     * The maximum size of the combo box.
     * 
     * @return the maximum size
     */
    public Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();
        size.height = HEIGHT;
        return size;
    }

    /**
     * The minimum size of the combo box.
     * 
     * @return the minimum size
     */
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        size.height = HEIGHT;
        return size;
    }

    /**
     * Clears the listeners this component registers and some other resources.
     */
    public void clear() {
        textField.removeMouseListener(this.popupMouseListener);
        downLabel.removeMouseListener(this.popupMouseListener);
        // The listeners are set to null, so clear() leaves the combo unusable afterwards and must
        // not be called twice before a rebuild.
        popupMouseListener = null;
        for (int i = 0; i < popupPanel.itemLabels.length; i++) {
            popupPanel.itemLabels[i].removeMouseListener(stateMouseListener);
        }
        if (isShowFunctionItem) {
            popupPanel.itemLabels[0].removeMouseListener(functionItemHandler0);
            popupPanel.itemLabels[1].removeMouseListener(functionItemHandler1);
            popupPanel.itemLabels[2].removeMouseListener(functionItemHandler2);
        }
        stateMouseListener = null;
        ToolTipManager.sharedInstance().unregisterComponent(textField);
    }

    /**
     * The mouse listener for mouse events on <code>textField</code> and
     * <code>downLabel</code>.
     */
    private class PopupMouseHandler extends MouseAdapter {

        /**
         * Shows the popup menu.
         * 
         * @param e the mouse event
         */
        public void mousePressed(MouseEvent e) {
            // The popup opens just below the combo's fixed height, at HEIGHT + 1 pixels.
            popupMenu.show(ThreeStateCombo.this, 0, HEIGHT + 1);
        }
    }

    /**
     * The mouse listener for mouse events on <code>JLabel</code> instances in
     * <code>popupPanel</code>.
     * <p>
     * Unified state transition:<br>
     * Unselected->Selected->Not Selected->Unselected
     * </p>
     */
    private class StateMouseHandler extends MouseAdapter {

        /**
         * Responses to the mouse pressing on the item label.
         * 
         * @param mouseEvent the mouse event
         */
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            if (!ThreeStateCombo.this.isEnabled()) {
                return;
            }

            if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
                return;
            }

            JLabel itemLabel = (JLabel) mouseEvent.getSource();
            ItemObject itemObject = (ItemObject) itemLabel.getClientProperty(ITEM_PROPERTY);
            ItemState currentState = itemObject.getState();
            // Before moving to the next state, the counter for the item's current state is
            // decremented, and the matching function item is reset because not every item can
            // share that state any more.
            if (isShowFunctionItem) {
                // the item leaves its current state, so the matching function
                // item can no longer be marked
                if (currentState == ItemState.SELECTED_STATE) {
                    // The counter is floored at zero so a drift from setThreeComboState, which
                    // does not touch the counters, cannot push it below zero.
                    if (selectedCount > 0) {
                        selectedCount--;
                    }
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[0]
                            .getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[0].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                    popupPanel.itemLabels[0].repaint();
                } else if (currentState == ItemState.ORIGINAL_STATE) {
                    if (originalCount > 0) {
                        originalCount--;
                    }
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[1]
                            .getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[1].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                    popupPanel.itemLabels[1].repaint();
                } else {
                    if (unselectedCount > 0) {
                        unselectedCount--;
                    }
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[2]
                            .getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[2].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                    popupPanel.itemLabels[2].repaint();
                }
            }

            // The next state comes from the pluggable policy; the function item counters below
            // assume it returns one of the three shared constants.
            ItemState nextState = policy.next(itemObject.getState());
            if (isShowFunctionItem) {
                // update the corresponding function item icon when user click
                // single items.
                if (nextState == ItemState.SELECTED_STATE) {
                    selectedCount++;
                    // When every real item reaches the same state (label count minus the 3
                    // function slots), the matching function item is marked selected.
                    if (selectedCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[0]
                                .getClientProperty(ITEM_PROPERTY);
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[0].setIcon(ItemState.SELECTED_STATE.getIcon());
                        popupPanel.itemLabels[0].repaint();
                    }
                } else if (nextState == ItemState.ORIGINAL_STATE) {
                    originalCount++;
                    if (originalCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[1]
                                .getClientProperty(ITEM_PROPERTY);
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[1].setIcon(ItemState.SELECTED_STATE.getIcon());
                        popupPanel.itemLabels[1].repaint();
                    }
                } else {
                    unselectedCount++;
                    if (unselectedCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[2]
                                .getClientProperty(ITEM_PROPERTY);
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[2].setIcon(ItemState.SELECTED_STATE.getIcon());
                        popupPanel.itemLabels[2].repaint();
                    }
                }
            }
            // The item's state is changed only after the counters are updated, because those
            // updates read its old state.
            itemObject.setState(nextState);
            // changes the icon
            itemLabel.setIcon(nextState.getIcon());
            itemLabel.repaint();
            // updates the text field
            updateTextField();
        }
    }

    /**
     * The mouse listener for mouse events on <code>JLabel</code> function
     * instances in of select all items.
     */
    private class FunctionItemHandler extends MouseAdapter {

        /**
         * The number of the function item, 0: all items selected, 1: all items
         * not selected, 2: all items gray.
         */
        private int functionItemNo = 0;

        /**
         * Constructs an <code>FunctionItemHandler</code> instance for the
         * specified function item.
         * 
         * @param functionItemNo the no of the items to update.
         */
        FunctionItemHandler(int functionItemNo) {
            this.functionItemNo = functionItemNo;
        }

        /**
         * Responses to the mouse pressing on the item label.
         * 
         * @param mouseEvent the mouse event
         */
        public void mousePressed(MouseEvent mouseEvent) {
            if (!ThreeStateCombo.this.isEnabled()) {
                return;
            }

            if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
                return;
            }

            JLabel itemLabel = (JLabel) mouseEvent.getSource();
            ItemObject itemObject = (ItemObject) itemLabel.getClientProperty(ITEM_PROPERTY);
            ItemState nextState = null;
            // A function item only toggles between selected and original; it never takes
            // UNSELECTED_STATE.
            if (itemObject.getState() == ItemState.SELECTED_STATE) {
                nextState = ItemState.ORIGINAL_STATE;
            } else {
                nextState = ItemState.SELECTED_STATE;
            }
            itemObject.setState(nextState);
            // changes the icon
            itemLabel.setIcon(nextState.getIcon());
            itemLabel.repaint();
            // updates all other items.
            updateAll(functionItemNo);
        }
    }

    /**
     * Updates all items to specified state.
     */
    private void updateAll(int functionItemNo) {
        // functionItemNo matches the label slot: 0 select all, 1 clear to original, 2 set all
        // unselected.
        switch (functionItemNo) {
        case SELECT_ITEM:
            // select all items.
            selectedCount = popupPanel.itemLabels.length - 3;
            originalCount = 0;
            unselectedCount = 0;
            // Slots 1 and 2 are reset, leaving slot 0 as the function item that was just clicked.
            for (int i = 1; i < 3; i++) {
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[i]
                        .getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                popupPanel.itemLabels[i].repaint();
            }
            for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.SELECTED_STATE);
                popupPanel.itemLabels[i].setIcon(ItemState.SELECTED_STATE.getIcon());
                popupPanel.itemLabels[i].repaint();
            }
            updateTextField();
            break;
        case ORIGINAL_ITEM:
            // set all items to original state.
            selectedCount = 0;
            originalCount = popupPanel.itemLabels.length - 3;
            unselectedCount = 0;

            // Slots 0 and 2 are reset, leaving slot 1 as the function item that was just clicked.
            itemObjectTemp = (ItemObject) popupPanel.itemLabels[0].getClientProperty(ITEM_PROPERTY);
            itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
            popupPanel.itemLabels[0].setIcon(ItemState.ORIGINAL_STATE.getIcon());
            popupPanel.itemLabels[0].repaint();

            itemObjectTemp = (ItemObject) popupPanel.itemLabels[2].getClientProperty(ITEM_PROPERTY);
            itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
            popupPanel.itemLabels[2].setIcon(ItemState.ORIGINAL_STATE.getIcon());
            popupPanel.itemLabels[2].repaint();

            for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                popupPanel.itemLabels[i].repaint();
            }
            updateTextField();
            break;
        case UNSELECT_ITEM:
            // set all items not selected.
            selectedCount = 0;
            originalCount = 0;
            unselectedCount = popupPanel.itemLabels.length - 3;
            // Slots 0 and 1 are reset, leaving slot 2 as the function item that was just clicked.
            for (int i = 0; i < 2; i++) {
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[i]
                        .getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.getIcon());
                popupPanel.itemLabels[i].repaint();
            }
            for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.UNSELECTED_STATE);
                popupPanel.itemLabels[i].setIcon(ItemState.UNSELECTED_STATE.getIcon());
                popupPanel.itemLabels[i].repaint();
            }
            updateTextField();
            break;
        default:
            break;
        }
    }

    /**
     * Updates <code>textField</code> after the policy changes the item states.
     */
    private void updateTextField() {
        // gets the selected elements
        StringBuffer textBuffer = new StringBuffer();
        ItemObject[] items = popupPanel.items;
        int size = items.length;
        for (int i = 0; i < size; i++) {
            // Function item labels are skipped so that their texts never show up in the combo's
            // text.
            if (!isShowFunctionItem || i >= 3) {
                if (items[i].getState() == ItemState.SELECTED_STATE) {
                    // Each selected element is followed by ';', so two selected items "A" and "B"
                    // give "A;B;".
                    textBuffer.append(items[i].toString());
                    textBuffer.append(';');
                }
            }
        }

        // displays the selected elements on textField
        String text = textBuffer.toString();
        textField.setText(text);
        // The caret is moved back to 0 so the start of a long list stays visible in the narrow
        // field.
        textField.setCaretPosition(0);

        // sets tool tip text for the text field
        if ("".equals(text)) {
            // An empty text clears the tool tip so no empty tip box appears.
            textField.setToolTipText(null);
        } else {
            textField.setToolTipText(text);
        }
    }

    /**
     * This class draws all the items at the right position with a specified
     * direction and column count.
     */
    private static class PopupPanel extends JPanel {

        /**
         * Version ID for serialization.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The array of the item labels.
         */
        JLabel[] itemLabels = null;

        /**
         * The array of <code>ItemObject</code> instances.
         */
        transient ItemObject[] items = null;

        /**
         * Constructs a <code>PopupPanel</code> instance.
         * 
         * @param elements the elements
         * @param columnCount the column count
         * @param direction the disposition orientation of the elements
         * @param isShowFunctionItem the flag of whether show the function items
         */
        PopupPanel(Object[] elements, int columnCount, Direction direction,
                boolean isShowFunctionItem) {
            if (isShowFunctionItem) {
                // With function items, slots 0..2 hold select-all, clear-all and gray-all, and the
                // real elements start at index 3.
                itemLabels = new JLabel[elements.length + 3];
                items = new ItemObject[elements.length + 3];
                items[0] = new ItemObject(res1.getString("SELECT_ALL"));
                itemLabels[0] = new JLabel(items[0].toString(), items[0].getState().getIcon(),
                        SwingConstants.LEFT);
                itemLabels[0].putClientProperty(ITEM_PROPERTY, items[0]);
                itemLabels[0].setName("ThreeStateCombo_SELECT_ALL");

                items[1] = new ItemObject(res1.getString("CLEAR_ALL"));
                itemLabels[1] = new JLabel(items[1].toString(), items[1].getState().getIcon(),
                        SwingConstants.LEFT);
                itemLabels[1].putClientProperty(ITEM_PROPERTY, items[1]);
                itemLabels[1].setName("ThreeStateCombo_CLEAR_ALL");

                items[2] = new ItemObject(res1.getString("GRAY_ALL"));
                itemLabels[2] = new JLabel(items[2].toString(), items[2].getState().getIcon(),
                        SwingConstants.LEFT);
                itemLabels[2].putClientProperty(ITEM_PROPERTY, items[2]);
                itemLabels[2].setName("ThreeStateCombo_GRAY_ALL");
            } else {
                itemLabels = new JLabel[elements.length];
                items = new ItemObject[elements.length];
            }

            // creates label array and ItemObject array
            int start = isShowFunctionItem ? 3 : 0;
            // i runs from start while i - start stays below elements.length, so element k lands in
            // slot k + start.
            for (int i = start; i - start < elements.length; i++) {
                items[i] = new ItemObject(elements[i - start]);
                itemLabels[i] = new JLabel(items[i].toString(), items[i].getState().getIcon(),
                        SwingConstants.LEFT);
                itemLabels[i].putClientProperty(ITEM_PROPERTY, items[i]);
                itemLabels[i].setName("ThreeStateCombo_itemLabels_" + i);
            }
            // calculates the number of row.
            int itemCount = isShowFunctionItem ? 3 + elements.length : elements.length;
            // Row count rounds up: 10 items in 3 columns give 10 / 3 = 3 plus 1 for the remainder,
            // so 4 rows; columnCount must not be zero.
            int rowCount = itemCount / columnCount;
            if (itemCount % columnCount != 0) {
                rowCount += 1;
            }

            // creates items matrix
            JLabel[][] matrixLabels = new JLabel[rowCount][columnCount];

            // Direction constants are compared by identity, so any value other than LEFT_TO_RIGHT,
            // including null, is laid out top to bottom.
            if (direction == LEFT_TO_RIGHT) {
                int itemLabelIndex = 0;
                for (int i = 0; i < rowCount; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        itemLabelIndex = i * columnCount + j;
                        // The last row or column may be only partly filled; those cells stay null
                        // and are skipped during layout.
                        if (itemLabelIndex < itemLabels.length) {
                            matrixLabels[i][j] = itemLabels[itemLabelIndex];
                        }
                    }
                }
            } else {
                int itemLabelIndex = 0;
                for (int j = 0; j < columnCount; j++) {
                    for (int i = 0; i < rowCount; i++) {
                        // Up-to-down fills column by column: with 4 rows, column 1 starts at label
                        // index 4.
                        itemLabelIndex = j * rowCount + i;
                        if (itemLabelIndex < itemLabels.length) {
                            matrixLabels[i][j] = itemLabels[itemLabelIndex];
                        }
                    }
                }
            }

            // layouts the items
            setLayout(new GridBagLayout());
            for (int i = 0; i < columnCount; i++) {
                for (int j = 0; j < rowCount; j++) {
                    if (matrixLabels[j][i] != null) {
                        add(matrixLabels[j][i], new java.awt.GridBagConstraints(i, j, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                                        1, 1, 1, 1), 0, 0));
                    }
                }
            }
        }
    }

    /**
     * The disposition orientation of elements.
     */
    public static final class Direction {
        /**
         * Constructs a <code>Direction</code> instance.
         */
        private Direction() {
            // prevents be constructed with this private constructor
        }
    }

}
