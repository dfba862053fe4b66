package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Like the standard default combo box model, except that selection may be case-insensitive and
 * unmatched text is kept as the selection.
 */
final class AssociateComboxModel extends AbstractListModel implements MutableComboBoxModel {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AssociateCombox.class, "IVIEW");

    private Vector objects;
    private Object selectedObject;
    /**
     * isModelCaseSensitive boolean
     */
    private boolean isModelCaseSensitive = false;

    AssociateComboxModel() {
	objects = new Vector(10);
	selectedObject = "";
    }

    AssociateComboxModel(Object args[]) {
	objects = new Vector(10);
	objects.ensureCapacity(args.length);

	int elemIndex = 0;
	for (elemIndex = 0; elemIndex < args.length; elemIndex++) {
	    objects.addElement(args[elemIndex]);
	}
	selectedObject = "";
    }

    AssociateComboxModel(Vector vectors) {
	// The given vector is used directly, so later changes to it by the caller show up in the model
	// and sorting reorders it.
	objects = vectors;
	selectedObject = "";
    }

    public void sortModel(int sortingOption) {
	switch (sortingOption) {
	case AssociateCombox.ASCENDING:
	    // Ascending order needs mutually comparable elements, or the sort throws.
	    Collections.sort(objects);
	    break;
	case AssociateCombox.DESCENDING:
	    Collections.sort(objects, new DescendingOrderComparator());
	    break;
	default:

	}
    }

    void setModelCaseSensitive(boolean isCaseSensitive) {
	this.isModelCaseSensitive = isCaseSensitive;
    }

    /* Implemented from javax.swing.MutableComboBoxModel */

    /**
     * Set the value of the selected item. A matching item of the data vector
     * is selected if there is one, otherwise the given value's text is used;
     * null or empty text selects the empty string.
     * 
     * @param anObject
     *            The combo box value.
     * 
     * @see javax.swing.ComboBoxModel#setSelectedItem
     */
    public void setSelectedItem(Object anObject) {
	boolean alreadySelected = selectedObject == anObject;

	if ((selectedObject != null) && (anObject != null)) {
	    alreadySelected = this.isModelCaseSensitive ? CommonUtil.isEquals(selectedObject, anObject)
		: ResourceUtil.areEquals(CommonUtil.convertStrToUpperCase(selectedObject.toString()), CommonUtil.convertStrToUpperCase(anObject.toString()));
	}

	// Nothing happens when the new value equals the current one, or when both are null.
	boolean isAlreadySelectedObj = (selectedObject == null) && (anObject != null) || !alreadySelected;
	if (isAlreadySelectedObj) {
	    boolean checkAnObjIsEmpty = (anObject != null) && (anObject.toString().length() != 0);
	    if (checkAnObjIsEmpty) {
		int objIndex = 0;

		int size = objects.size();
		boolean equals = false;
		Object item = null;
		for (objIndex = 0; objIndex < size; objIndex++) {
		    item = objects.elementAt(objIndex);
		    if (null != item) {
			equals = this.isModelCaseSensitive ? CommonUtil.isEquals(item, anObject)
			    : ResourceUtil.areEquals(CommonUtil.convertStrToUpperCase(item.toString()), CommonUtil.convertStrToUpperCase(anObject.toString()));

			if (equals) {
			    selectedObject = item;
			    convertToUpperCase();
			    try {
				// Marks the contents-changed event so the combo box's resulting editor update is
				// not treated as typing; reset even if firing fails.
				AssociateCombox.isNotAssociate = true;
				fireContentsChanged(this, -1, -1);
				AssociateCombox.isNotAssociate = false;
			    } catch (Exception e) {
				ImapClientException exception = new ImapClientException(e);
				LOGGER.error(exception.getMessage(), exception);
				AssociateCombox.isNotAssociate = false;
				break;
			    }
			    break;
			}
		    }

		}
		// Reached only when no item matched, so the text itself becomes the selection, upper-cased
		// unless case sensitive.
		if (objIndex == objects.size()) {
		    selectedObject = anObject.toString();
		    convertToUpperCase();
		    fireContentsChanged(this, -1, -1);
		}

	    } else {
		// Only fire an event if a change occurred.
		selectedObject = "";
		fireContentsChanged(this, -1, -1);
	    }

	}
    }

    private void convertToUpperCase() {
	if (!this.isModelCaseSensitive) {
	    selectedObject = CommonUtil.convertStrToUpperCase(selectedObject.toString());
	}
    }

    public Vector getObejcts() {
	return objects;
    }

    /* Implemented from javax.swing.ComboBoxModel */

    /**
     * Return the selected item
     * 
     * @return The selected item or null for no selection
     */
    public Object getSelectedItem() {
	return selectedObject;
    }

    // implements javax.swing.ListModel
    public int getSize() {
	return objects.size();
    }

    // implements javax.swing.ListModel
    public Object getElementAt(int index) {
	if ((index >= 0) && (index < objects.size())) {
	    return objects.elementAt(index);
	} else {
	    return null;
	}
    }

    /**
     * Returns the index-position of the specified object in the list.
     * 
     * @param anObject
     * @return an int representing the index position, where 0 is the first
     *         position
     */
    public int getIndexOf(Object anObject) {
	return objects.indexOf(anObject);
    }

    /* Implemented from javax.swing.MutableComboBoxModel */

    /**
     * Adds an item at the end of the model.
     * 
     * @param newElem
     *            The item to be added
     */
    public void addElement(Object newElem) {
	objects.addElement(newElem);
	int curSize = objects.size();
	fireIntervalAdded(this, curSize - 1, curSize - 1);
	// Only the first element added to a model with no selection becomes selected; a new model
	// starts with "" and so never does this.
	if ((curSize == 1) && (selectedObject == null) && (newElem != null)) {
	    setSelectedItem(newElem);
	}
    }

    /**
     * Inserts an item into the model.
     * 
     * @param newElem
     *            The item to be added
     */
    public void insertElementAt(Object newElem, int insertLoc) {
	objects.insertElementAt(newElem, insertLoc);
	fireIntervalAdded(this, insertLoc, insertLoc);
    }

    /**
     * Removes the item at the given index from the model. If it is the
     * selected item, the previous item (or the next one when the first item is
     * removed) becomes selected.
     * 
     * @param index
     *            The index of the item to be removed.
     */
    public void removeElementAt(int index) {
	if (CommonUtil.isEquals(getElementAt(index), this.selectedObject)) {
	    Object elemToSelect = null;
	    // Removing the selected first item selects the next one, or nothing if it was the only
	    // item.
	    if (index == 0) {
		elemToSelect = (getSize() == 1 ? null : getElementAt(index + 1));
	    }

	    else {
		elemToSelect = getElementAt(index - 1);
	    }
	    setSelectedItem(elemToSelect);
	}

	objects.removeElementAt(index);
	fireIntervalRemoved(this, index, index);
    }

    /**
     * Removes an item from the model if it is present.
     * 
     * @param element
     *            The item to be removed.
     */
    public void removeElement(Object element) {
	int index = objects.indexOf(element);
	if (index != -1) {
	    removeElementAt(index);
	}
    }

    /**
     * Removes all elements from the model
     * 
     */
    public void removeAllElements() {
	// Leaves the selection null even when already empty; the intervals are only fired if there was
	// something to remove.
	selectedObject = null;
	if (objects.size() > 0) {
	    int lastIndex = objects.size() - 1;
	    objects.removeAllElements();
	    fireIntervalRemoved(this, 0, lastIndex);
	}
    }
}
