package com.beldatra.iview.templates.treepropertyform;

import java.io.Serializable;

/**
 * This is the listener for the value changed in TreePropertyForm. Once the TreePropertyForm value
 * is changed, this "valueChanged" event will be triggered.
 */
public interface ITreePropertyFormListener extends Serializable {
    /**
     * This "valueChanged" event will be triggered when the value in TreePropertyForm is changed.
     *
     * @param sender
     *            the specified TreePropertyForm in which the attribute is changed.
     * @param property
     *            the changed property name
     * @param oldValue
     *            the old value of the property.
     */
    void valueChanged(TreePropertyForm sender, String property, Object oldValue);
}
