package com.beldatra.iview.templates.beans.threestate;

import com.beldatra.iview.util.CommonUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model wrapping each element in an ItemObject.
 */
public class ThreeStateListModel extends AbstractListModel {
    private static final long serialVersionUID = 1L;
    /**
     * Accessed by index in getElementAt, which walks the linked list.
     */
    private List items = new LinkedList();

    /**
     * Constructor
     * 
     * @param elements elements for model
     */
    public ThreeStateListModel(Object[] elements) {
        for (int i = 0; i < elements.length; i++) {
            // Each raw element gets its own ItemObject, so duplicate elements still carry separate
            // states.
            items.add(new ItemObject(elements[i]));
        }
    }

    /**
     * @see javax.swing.ListModel#getSize()
     */
    @Override
    public int getSize() {
        return items.size();
    }

    /**
     * @see javax.swing.ListModel#getElementAt(int)
     */
    @Override
    public Object getElementAt(int elementIndex) {
        // Out-of-range indexes, including -1, return null instead of throwing; callers rely on
        // this to ignore misses.
        try {
            return items.get(elementIndex);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Returns true if this model contains the specified element.
     * 
     * @param element the specified element.
     * @return true if contains, else false.
     */
    public boolean contains(Object element) {
        Iterator iterator = items.iterator();

        ItemObject itemObject = null;

        while (iterator.hasNext()) {
            itemObject = (ItemObject)iterator.next();

            // Elements that are null never match, so contains(null) is always false.
            if (itemObject.getElement() != null
                && CommonUtil.isEquals(itemObject.getElement(), element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets all the items in the model.
     * 
     * @return all the items.
     */
    public ItemObject[] getAllItems() {
        ItemObject[] allItems = new ItemObject[items.size()];
        items.toArray(allItems);
        return allItems;
    }
}
