/*
 * Drop-down whose popup is a ThreeStateList built from the constructor's items, so each entry
 * carries a state that the user cycles. The custom UI creates the popup and stores its list in
 * render. Every state accessor and the space-key handler read that list's ItemObject wrappers, not
 * the combo box's own model of raw items. A selection listener on the list copies the list's
 * selected index into the combo box. The read-only editor shows empty text and reports an empty
 * item.
 */
package com.beldatra.iview.templates.beans.threestate;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box whose items each carry one of three states.
 */
public class ThreeStateComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    /**
     * Static, so this one policy picks the next state for keyboard changes in every combo box,
     * while each popup list uses its own policy for mouse clicks.
     */
    private static StateChangePolicy policy = new DefaultPolicy();

    private ThreeStateList render = null;

    private transient KeyListener keyListener = new KeyHandler();
    private transient SelectionListener selectionListener = new SelectionListener();

    /**
     * Constructor.
     * 
     * @param items the items array
     */
    public ThreeStateComboBox(Object[] items) {

        super(items);

        setRenderer(new StateListCellRenderer());

        setBorder(BorderFactory.createEtchedBorder());

        // Editable mode makes the combo box show comboeditor's text field, which is where the
        // space-key listener is registered; the field itself is then made read-only.
        setEditable(true);

        setEditor(comboeditor);

        ((JTextField)comboeditor.getEditorComponent()).setText("");

        // Installing myui makes it call createPopup, which assigns render; the accessors below
        // need that to have happened.
        setUI(myui);
        setName("ThreeStateComboBox");
    }

    /**
     * Each call to getEditorComponent reapplies read-only mode and removes keyListener before
     * adding it, so repeated calls leave one key listener on the field.
     */
    private transient BasicComboBoxEditor comboeditor = new BasicComboBoxEditor() {
        @Override
        public Component getEditorComponent() {
            editor.setEditable(false);

            editor.removeKeyListener(keyListener);
            editor.addKeyListener(keyListener);
            return editor;
        }

        @Override
        public Object getItem() {
            // Always returns an empty string, so the combo box never receives the field's text as
            // a value.
            return "";
        }
    };

    private transient BasicComboBoxUI myui = new BasicComboBoxUI() {
        @Override
        protected ComboPopup createPopup() {
            BasicComboPopup pop = new MyPopup(ThreeStateComboBox.this);
            pop.setName("ThreeStateComboBox_pop");
            pop.getAccessibleContext().setAccessibleParent(ThreeStateComboBox.this);
            // The cast relies on MyPopup.createList returning a ThreeStateList, and removing
            // selectionListener first keeps a second popup creation from registering it twice.
            render = (ThreeStateList)pop.getList();

            if (render != null) {
                render.getSelectionModel().removeListSelectionListener(selectionListener);
                render.getSelectionModel().addListSelectionListener(selectionListener);
            }

            return pop;
        }
    };

    /**
     * Keeps the combo box in step with the popup list: selecting list row 3 calls
     * setSelectedIndex(3), and a cleared list selection passes -1, which deselects the combo box.
     */
    private final class SelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            ThreeStateComboBox.this.setSelectedIndex(render.getSelectedIndex());
        }
    }

    private final class MyPopup extends BasicComboPopup {
        private static final long serialVersionUID = 1L;

        /**
         * @param box box
         */
        public MyPopup(JComboBox box) {
            super(box);
        }

        @Override
        protected void installListListeners() {
            // Unlike the base method, this adds no list mouse listeners, so clicks on a row reach
            // ThreeStateList's own mouse handler, which cycles that item's state.
            list.addListSelectionListener(listSelectionListener);
        }

        @Override
        protected JScrollPane createScroller() {
            return new JScrollPane(list,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }

        @Override
        protected JList createList() {
            // Copies the raw items so ThreeStateList can wrap each one in an ItemObject; states
            // therefore live only in the popup list.
            ComboBoxModel model = comboBox.getModel();

            Object[] datas = new Object[model.getSize()];

            for (int i = 0; i < datas.length; i++) {
                datas[i] = model.getElementAt(i);
            }

            return new ThreeStateList(datas);
        }
    }

    private class KeyHandler extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent keyEvent) {
            // Only the space key acts: with row 2 selected in the popup list, that row's state
            // becomes policy.next of its current state, and then the list repaints.
            if (keyEvent.getKeyCode() != KeyEvent.VK_SPACE) {
                return;
            }

            int selectedIndex = render.getSelectedIndex();

            if (selectedIndex >= 0) {
                // Change the current item's state.
                ItemState state = getStateAt(selectedIndex);
                setThreeComboBoxState(selectedIndex, policy.next(state));

                // Repaint the ThreeStateComboBox.
                render.repaint();
            }
        }
    }

    /**
     * Gets the items count.
     *
     */
    public int getListCount() {
        return render.getModel().getSize();
    }

    /**
     * Gets the specified item's state.
     * 
     * @param index the item's index.
     * @return the state;
     */
    public ItemState getStateAt(int index) {
        return ((ItemObject)render.getModel().getElementAt(index)).getState();
    }

    /**
     * Gets the specified item's Value.
     * 
     * @param index the item's index.
     * @return the value;
     */
    public Object getValueAt(int index) {
        return ((ItemObject)render.getModel().getElementAt(index)).getElement();
    }

    /**
     * Gets the specified item object.
     * 
     * @param index the item's index.
     * @return ItemObject
     */
    public ItemObject getItemObjectAt(int index) {
        return (ItemObject)render.getModel().getElementAt(index);
    }

    /**
     * Sets the specified state's item in ThreeStateComboBox.
     * 
     * @param index the item's index;
     * @param state the specfied state.
     */
    public void setThreeComboBoxState(int index, ItemState state) {
        // ThreeStateListModel returns null for an index out of range, so the null check turns such
        // a call into a no-op; callers repaint themselves, as KeyHandler does.
        Object item = render.getModel().getElementAt(index);

        if (item != null) {
            ((ItemObject)item).setState(state);
        }
    }
}
