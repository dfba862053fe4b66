/*
 * Represents one toolbar group in the customize dialog and, on first request, builds child entries
 * for the group's buttons. Selecting the entry forwards the flag to the group. Building the
 * children sorts each component by type. Toolbar and toggle buttons become
 * ToolBarButtonSelectObject entries. Other JComponents tagged with "iview.component.id" become
 * JComponentSelectObject entries, while separators, handles and untagged or non-Swing components
 * are left out. The built list is cached in the base class.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.framework.customizedialog.SelectObject;
import com.beldatra.iview.framework.customizedialog.SelectObjectVector;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JToolBar;

public class ToolGroupSelectObject
    extends SelectObject {
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
        ToolGroupSelectObject.class, "IVIEW");

    private ToolGroup theToolGroup = null;

    public ToolGroupSelectObject(ToolGroup toolGroup) {
        theToolGroup = toolGroup;
        // Base setter only, so constructing the entry does not write the flag back to the group.
        super.setSelected(theToolGroup.isUserSelected());
    }

    public void setSelected(boolean bSelected) {
        if(null!=theToolGroup){
           theToolGroup.setUserSelected(bSelected);	
        }
        super.setSelected(bSelected);
    }

    public SelectObjectVector getDetailSelectObject() {
        // The children are built once. Later calls reuse the stored list, so buttons added to the
        // group afterwards do not appear unless the stored list is replaced.
        if (null == super.getDetailSelectObject()) {
            super.setDetailSelectObject(createDetailSelectObjects());
        }
        return super.getDetailSelectObject();
    }

    private SelectObjectVector createDetailSelectObjects() {
        SelectObjectVector selectObjectVector = new SelectObjectVector();
        int count = theToolGroup.getButtonCount();
        Component component = null;
        ToolBarButton toolBarButton = null;
        for (int i = 0; i < count; i++) {

            // Indexes run over getButtonCount but are fetched with getVisibleButton. A null result
            // is logged and skipped, so the list can hold fewer entries than the count.
            component = theToolGroup.getVisibleButton(i);
            if (null == component) {
                LOGGER.error("The component which get from ToolGroup is null! "
                              + "The toolGroup name: " +
                              theToolGroup.getName());
            } else {
            	// toggle buttons are handled like toolbar buttons
            	if (component instanceof ToolBarButton) {
                	toolBarButton = (ToolBarButton) component;
                	selectObjectVector.add(new ToolBarButtonSelectObject(toolBarButton));
            	} else if (component instanceof ToggleButton) {
            		ToggleButton toggleButton =(ToggleButton) component;
            		selectObjectVector.add(new ToolBarButtonSelectObject(toggleButton));
            	}
            	else if (component instanceof JToolBar.Separator) {
            		// Separators are not selectable; they are logged and left out.
            		LOGGER.error("The component which get from ToolGroup can't cast " +
                            "type to ToolBarButton! The ToolBarButton : " +
                                 component.toString());
            	} else if (component instanceof JComponent) {
                    JComponent jcomponent = (JComponent) component;
                    if(jcomponent instanceof ToolBarHandle){
                        // Handle components are dropped without a log entry.
                        ;
                    }else{
	                    // Only components carrying "iview.component.id" become entries; a
	                    // component without it is logged and left out of the dialog.
	                    Object object = jcomponent.getClientProperty(
	                        "iview.component.id");
	                    if (null == object) {
	                        LOGGER.error(
	                            "Component dynamically added by user, it will not be managed by iView");
	                    } else {
	                        selectObjectVector.add(new JComponentSelectObject(
	                            jcomponent));
	                    }
                    }

                }else {
                	// Any non-Swing component is logged and skipped.
                	LOGGER.error("The component which get from ToolGroup can't cast " +
                            "type to ToolBarButton! The ToolBarButton : " +
                                 component.toString());
                }
            }

        }
        return selectObjectVector;
    }

    public String getText() {
        // The entry shows the group's name as its text.
        if (null != theToolGroup) {
            return theToolGroup.getName();
        } else {
            return super.getText();
        }
    }
}
