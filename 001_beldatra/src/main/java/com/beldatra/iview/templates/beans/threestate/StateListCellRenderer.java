package com.beldatra.iview.templates.beans.threestate;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders an {@link ItemObject} with the icon of its state; used by {@link ThreeStateList} and
 * {@link ThreeStateComboBox}, whose own model holds the plain items, shown as their text.
 */
class StateListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
        // The super call sets colours, font and selection state first; values that are not
        // ItemObject keep what it set.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof ItemObject) {
            ItemObject itemObject = (ItemObject)value;

            setIcon(itemObject.getState().getIcon());
            setText(itemObject.toString());
        }

        // The same renderer component is reused for every cell.
        return this;
    }
}
