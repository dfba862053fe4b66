/*
 * Renders combo box entries and gives each one a tooltip holding its full text, but only when
 * ScreenToolKit.getAbbreviatoryString would shorten that text to fit the available width. The
 * constructor hooks resize and item-change listeners onto the combo. Those listeners call
 * resetToolTip, which recomputes the combo's own tooltip from the selected item using the combo
 * width minus 30. Popup cells are measured against the full combo width instead.
 */
package com.beldatra.iview.framework.lookandfeel.skin;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * TooltipListCellRenderer
 */
public class TooltipListCellRenderer extends BasicComboBoxRenderer {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * comboBoxRendered
     */
    private JComboBox comboBoxRendered = null;

    /**
     * TooltipListCellRenderer
     * 
     * @param comboBox
     */
    public TooltipListCellRenderer(JComboBox comboBox) {
        // The combo must not be null, because listeners are added to it right away.
        comboBoxRendered = comboBox;
        comboBoxRendered.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                resetToolTip();
            }
        });
        comboBoxRendered.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                resetToolTip();
            }
        });
    }

    /**
     * getListCellRendererComponent
     * 
     * @param list
     *            the list
     * @param value
     *            the value
     * @param index
     *            the index
     * @param isSelected
     *            the isSelected
     * @param cellHasFocus
     *            the cellHasFocus
     * @return component
     */
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Each popup cell is measured against the combo's width, not the list's width, and uses
        // the list's font.
        String toolTip = getToolTipData(value, list.getFont(), comboBoxRendered.getWidth());
        setToolTipText(toolTip);
        // Returns this renderer, which super has already set up with the cell text and selection
        // colours.
        return this;
    }

    /**
     * getToolTipData.
     * @param value Object
     * @param font Font
     * @param width int
     * @return String
     */
    private String getToolTipData(Object value, Font font, int width) {
        String data = null;
        if (null != value) {
            data = value.toString();
        }
        // A null value, or a null toString, gives a null result, which clears the tooltip.
        if (null != data) {
            String newValue = ScreenToolKit.getAbbreviatoryString(
                data, width, font);
            // If abbreviation leaves the text unchanged, the text fits and no tooltip is shown;
            // otherwise the full, unshortened text becomes the tooltip.
            if (data.equals(newValue)) {
                data = null;
            }
        }
        return data;
    }

    /**
     * resetToolTip
     */
    public void resetToolTip() {
        JComboBox combo = comboBoxRendered;
        Object value = combo.getSelectedItem();
        // With no selection the combo's current tooltip is left as it is rather than cleared.
        if (null != value) {
            String toolTip = getToolTipData(value,
                combo.getFont(), combo.getWidth() - 30);
            combo.setToolTipText(toolTip);
        }
    }
}
