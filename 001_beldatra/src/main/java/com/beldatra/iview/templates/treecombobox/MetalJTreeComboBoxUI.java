/*
 * Metal combo box UI whose popup is a TreePopup showing the combo's tree instead of the standard
 * list.
 */
package com.beldatra.iview.templates.treecombobox;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MetalJTreeComboBoxUI extends MetalComboBoxUI {

	public static ComponentUI createUI(JComponent c) {
        return new MetalJTreeComboBoxUI();
    }

    protected ComboPopup createPopup() {
        // TreePopup casts comboBox to TreeComboBox, so this UI can be installed only on that combo
        // type.
        return new TreePopup(comboBox);
    }

}
