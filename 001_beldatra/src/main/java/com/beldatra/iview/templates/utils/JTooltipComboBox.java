/*
 * A combo box that shows item text as tooltips, both on its popup list and on the box itself. On
 * construction it asks the UI delegate for its first accessible child, and if that is a
 * BasicComboPopup it registers the popup's list with the shared ToolTipManager. A selection
 * listener then sets that list's tooltip to the selected value's text. A mouse listener on the box
 * sets the box's tooltip to the selected item when the pointer enters, if that item is a String.
 * setName passes a derived name on to the popup list.
 */
package com.beldatra.iview.templates.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class JTooltipComboBox extends JComboBox
{
	private static final long serialVersionUID = 1L;
    
    private JList comboList=null;
    
    /**
     * Each constructor runs initTooltip after the superclass constructor, because the popup lookup
     * needs the UI delegate that JComboBox installs there.
     */
    public JTooltipComboBox()
    {
        initTooltip();
    }
    public JTooltipComboBox(ComboBoxModel aModel)
    {
        super( aModel );
        initTooltip();
    }
    public JTooltipComboBox(Object[] items)
    {
        super( items );
        initTooltip();
    }
    public JTooltipComboBox(Vector items)
    {
        super( items );
        initTooltip();
    }
    private void initTooltip()
    {
        // Search for the combo popup and show the selected item of its list as tooltip.
        Object popup = this.getUI().getAccessibleChild(this, 0);
        // The list is only reached when the look and feel supplies a BasicComboPopup; otherwise
        // comboList stays null and setName leaves the list alone.
        if ( popup instanceof BasicComboPopup )
        {
            BasicComboPopup combopopup = (BasicComboPopup) popup;
            comboList = combopopup.getList();
            ToolTipManager.sharedInstance().registerComponent(comboList);
            comboList.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(final ListSelectionEvent listSelectionEvent)
                {
                    final JList list = (JList) listSelectionEvent.getSource();
                    final Object selected = list.getSelectedValue();
                    // A cleared selection gives null, so the list keeps its previous tooltip.
                    if ( null != selected)
                    {
                        list.setToolTipText(selected.toString());
                    }
                }
            });
            combopopup = null;
        }
        
        this.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                JTooltipComboBox.this.this_mouseEntered(e);
            }
        });
        // Called last so that comboList, if found, is named as well, e.g.
        // "JTooltipComboBoxcombolist".
        this.setName("JTooltipComboBox");
    }
    public void setName(String name)
    {
        super.setName(name);
        
        if ( comboList!= null )
        {
            comboList.setName(name+"combolist");
        }
    }    
    void this_mouseEntered(MouseEvent e)
    {
        final int index = getSelectedIndex();
        final Object itemAt = getItemAt(getSelectedIndex());
        
        // Non-String items, and a null result when nothing is selected, leave the box's tooltip
        // unchanged.
        if (itemAt instanceof String)
        {
            setToolTipText((String)itemAt);
        }
    }    
}
