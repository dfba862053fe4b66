package com.beldatra.iview.templates.beans.threestate;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * List whose items each carry one of three states.
 */
public class ThreeStateList extends JList {
    private static final long serialVersionUID = 1L;
    private transient MouseListener mouseListener = new MouseHandler();

    /**
     * Per-list policy, separate from the static policy the combo box uses for the space key.
     */
    private transient StateChangePolicy policy = new DefaultPolicy();

    /**
     * Constructor
     */
    public ThreeStateList() {
        this(new Object[] {});
    }

    /**
     * Constructor.
     * 
     * @param elements elements for model
     */
    public ThreeStateList(Object[] elements) {
        super(new ThreeStateListModel(elements));
        setCellRenderer(new StateListCellRenderer());
        addMouseListener(mouseListener);
    }

    /**
     * Gets the policy which state change follow.
     * 
     * @return Returns the policy.
     */
    public StateChangePolicy getStateChangePolicy() {
        return policy;
    }

    /**
     * Configures the policy which state change follow.
     * 
     * @param pPolicy The policy to set.
     */
    public void setStateChangePolicy(StateChangePolicy pPolicy) {
        this.policy = pPolicy;
    }

    /**
     * Clear the components.
     */
    public void clear() {
        removeMouseListener(mouseListener);
        // Nulled so setEnabled(true) knows to create a fresh handler.
        mouseListener = null;
    }

    /**
     * Set list data with the Object array.
     * 
     * @param elements the list data.
     */
    @Override
    public void setListData(Object[] elements) {
        setModel(new ThreeStateListModel(elements));
    }

    /**
     * Set list data with the Vector.
     * 
     * @param elements the vector.
     */
    @Override
    public void setListData(Vector elements) {
        Object[] array = new Object[elements.size()];
        elements.toArray(array);
        setModel(new ThreeStateListModel(array));
    }

    /**
     * Rejects any other model because the handlers and renderer cast every element to ItemObject.
     */
    @Override
    public void setModel(ListModel model) {
        if (!(model instanceof ThreeStateListModel)) {
            throw new IllegalArgumentException("The model must be instance of ThreeStateModel");
        }
        super.setModel(model);
    }

    private class MouseHandler extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
                return;
            }

            JList list = (JList)mouseEvent.getSource();

            // locationToIndex gives -1 on an empty list; the model then returns null and the click
            // is ignored.
            ItemObject itemObject =
                (ItemObject)list.getModel().getElementAt(list.locationToIndex(mouseEvent.getPoint()));

            if (itemObject == null) {
                return;
            }

            itemObject.setState(policy.next(itemObject.getState()));
            list.repaint();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            if (null == mouseListener) {
                mouseListener = new MouseHandler();
            }
            // Avoid registering the same listener twice.
            removeMouseListener(mouseListener);
            addMouseListener(mouseListener);
        } else {
            // Disabling drops the mouse handler, so clicks stop changing states.
            clear();
        }
    }
}
