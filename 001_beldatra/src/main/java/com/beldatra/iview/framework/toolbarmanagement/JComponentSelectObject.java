/*
 * Wraps a Swing component placed on the toolbar as an entry for the customize dialog. The entry's
 * selection and the component's visibility are kept in step through client properties on the
 * component. Construction reads the stored "iview.component.isuserselected" flag, unless the
 * component is a ToolBarHandle. setSelected writes that flag back, shows or hides the component
 * and records the choice in the component's description object. Text and icon come from the
 * component's client properties.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.framework.customizedialog.SelectObject;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * <p>Description: For new style of toolbar</p>
 */
public class JComponentSelectObject
    extends SelectObject{
    
    /**
     * the component from which this <code>JComponentSelectObject</code> is produced
     */
    protected JComponent component = null;

    public JComponentSelectObject(JComponent aCompoent) {
    
    	component = aCompoent;
    	// ToolBarHandle components keep the base class's default selection; their client property
    	// is never read.
    	if(component instanceof ToolBarHandle)
    	{
    		//do nothing
    	}
    	else
    	{
	        // Calls the base setter directly, so building the entry does not change the
	        // component's visibility or write the flag back.
	        super.setSelected((Boolean) component.getClientProperty(
	            "iview.component.isuserselected"));
    	}
    }
    
    /**
     * when current is selected, make the corresponding component to be visible
     * @see com.beldatra.iview.framework.customizedialog.SelectObject#setSelected(boolean)
     */
    public void setSelected(boolean bSelected)
    {
         
        if (null != component) {
            component.setVisible(bSelected);
	        component.putClientProperty(
	            "iview.component.isuserselected",bSelected);
	
	        // The component's description object gets the new flag as the text "true" or "false"
	        // under "isSelected", next to its other settings.
	        DescContainer desc = (DescContainer) component.getClientProperty(
	            "iview.component.desc");
	        desc.setParasItem("isSelected",String.valueOf(bSelected),true);
        }
     
        // The base state is updated even when no component is wrapped.
        super.setSelected(bSelected);
    }
    
    public String getText() {
        if (null !=component) {
            // getClientProperty returns null when no name was ever stored, so the entry text can
            // be null.
            return (String) component.getClientProperty(
                "iview.component.name");
        }else{
            return super.getText();
        }
    }
    
    public Icon getIcon() {
        if (null !=component) {
            return (Icon) component.getClientProperty(
                "iview.component.icon");
        }else{
            return super.getIcon();
        }
    }
   
}
