/*
 * Adapts a single toolbar button, either a ToolBarButton or a ToggleButton, to the customize
 * dialog's selectable-entry type. Each constructor fills one of the two fields and copies the
 * button's user-selected flag into the base state. setSelected, getText and getIcon forward to
 * whichever field is set, checking the ToolBarButton first. A button has no sub-entries, so
 * getDetailSelectObject returns null.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.framework.customizedialog.SelectObject;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;

import javax.swing.Icon;

public class ToolBarButtonSelectObject
    extends SelectObject {

    /**
     * Set only by the ToolBarButton constructor; stays null for entries built from a ToggleButton.
     */
    public ToolBarButton theToolBarButton = null;
    private ToggleButton theToggleButton=null;

    public ToolBarButtonSelectObject(ToolBarButton toolBarButton) {
        theToolBarButton = toolBarButton;
        // Uses the base setter so the button's own flag is not written back during construction.
        super.setSelected(theToolBarButton.isUserSelected());
    }
    public ToolBarButtonSelectObject(ToggleButton toggleButton){
    	theToggleButton = toggleButton;
    	super.setSelected(theToggleButton.isUserSelected());
    }
    public void setSelected(boolean bSelected) {
        if(null!=theToolBarButton){
            theToolBarButton.setUserSelected(bSelected);	
        } else if(null!=theToggleButton){
            theToggleButton.setUserSelected(bSelected);
        }
        super.setSelected(bSelected);
    }

    public SelectObjectVector getDetailSelectObject() {
        return null;
    }
    
    public String getText() {
         if(null!=theToolBarButton){
            // The text source differs by kind: a ToolBarButton supplies its description tooltip, a
            // ToggleButton its standard Swing tooltip text.
            return theToolBarButton.getDescTooltip();
        }else if(null!=theToggleButton){
            return theToggleButton.getToolTipText();
        }else{
            return super.getText();
        }
    }
    
    public Icon getIcon() {
        if(null!=theToolBarButton){
            return theToolBarButton.getIcon();
        }else if(null!=theToggleButton){
        		return	theToggleButton.getIcon();
        }else{
            return super.getIcon();
        }
    }


}
