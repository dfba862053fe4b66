/*
 * Customization entry point for the topology view. Extensions register tooltips, create-object
 * panels, view listeners, delete and locate handlers, toolbar components, and search, detect and
 * statistics extensions. Most register calls have an unregister partner. Some partners key on a
 * type, some take the same object back, and some take no argument at all.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.eam.client.outinterface.EmfTopoSearchDevExtIf;
import com.beldatra.external.resource.client.emf.EmfTopoElementType;
import com.beldatra.external.resource.client.emf.EmfTopoSimpleDeviceType;
import com.beldatra.external.topo.dialog.common.EmfTopoAttriFrameExtendIf;
import com.beldatra.external.topo.dialog.common.EmfTopoCreateObjectPanelExtIf;
import com.beldatra.external.topo.dialog.common.EmfTopoCreateObjectPanelIf;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public interface EmfTopoCustomizeIf
{
	/**
	 * These are string keys whose values differ from the constant names, for example
	 * "dialog_with". Match the values exactly.
	 */
	public static final String CREATEOBJECT_DIALOG_WIDTH = "dialog_with";
	public static final String CREATEOBJECT_DIALOG_HEIGHT = "dialog_height";
	public static final String CREATEOBJECT_DIALOG_DIVIDERLOCATION = "dialog_divider";
	public static final String CREATEOBJECT_DIALOG_TREEEXPANDLEVEL = "dialog_tree_expandLevel";
	
	/**
	 * A boxed Integer holding -1; compare it with equals.
	 */
	public static final Integer CREATEOBJECT_DIALOG_TREE_EXPANDALL = -1;
	
    /**
     * Keyed by a topo type and an array of object types; pass the same pair to
     * unregisterTopoObjToolTip.
     */
    public boolean registerTopoObjToolTip(int nTopoType, int[] nObjTypes, EmfTopoObjToolTipIf tooltip);
    
    public boolean unregisterTopoObjToolTip(int nTopoType, int[] nTypes);
    
    public boolean registerCreateObjectPanel(EmfTopoElementType dcTopoElement,EmfTopoCreateObjectPanelIf devicetabpanel);
    
    public boolean unregisterCreateObjectPanel(EmfTopoElementType dcTopoElement);
    
    public DefaultMutableTreeNode getNECreationTreeRoot();
    
    /**
     * Raw Map, so neither key type nor value type is checked here.
     */
    public void setCreateObjectDialogConfig(Map customizeProperty);
    
    public void setHideCreateObjectType(EmfTopoElementType emfTopoElementType,boolean isInclude);
	
	public boolean registerTopoViewEventListener(EmfTopoViewEventListenerIf topoviewlistener);
	
	public boolean unregisterTopoViewEventListener(EmfTopoViewEventListenerIf topoviewlistener);
	    
    public boolean regPreDeleteObjectHandler(EmfTopoPreDeleteObjectIf preDeleteObjcHandler);
    
    public boolean unregPreDeleteObjectHandler(EmfTopoPreDeleteObjectIf preDeleteObjcHandler);
    
    public boolean regLocateObjectHandler(EmfTopoLocateObjectIf locateObjectHandler);
    
    public boolean unregLocateObjectHandler(EmfTopoLocateObjectIf locateObjectHandler);
    
    /**
     * Components are identified by comType, and removeCustomToolbarComponent takes only that id.
     */
    public void addCustomToolbarComponent(int comType,JComponent component,int position);
    
    public void removeCustomToolbarComponent(int comType);
    
    public void registerEmfLinkPortStatusExt(EmfLinkPortStatusExt ext);
    
    public void unregisterEmfLinkPortStatusExt(EmfLinkPortStatusExt ext);
    public void registerDevSearchExtIf(EmfTopoSearchDevExtIf devSearchExt);

    public void unregisterDevSearchExtIf(EmfTopoSearchDevExtIf devSearchExt);   

    /**
     * Keyed by simple device type, which is also the only argument for unregistering.
     */
    public boolean registerDevDetectConfIf(EmfTopoSimpleDeviceType emfTopoSimpleDeviceType, EmfTopoDetectConfIf emfTopoDetectConfIf); 
    
    public boolean unregisterDevDetectConfIf(EmfTopoSimpleDeviceType emfTopoSimpleDeviceType); 
    
    public boolean regProceObjOperateHandler(EmfTopoObjectActionListener oListener);
    
    public boolean unregProceObjOperateHandler(EmfTopoObjectActionListener oListener);
    
    public boolean registerNMAttriFrameGenerator(EmfTopoAttriFrameExtendIf attriFrameGenerator);
    
    /**
     * Takes no argument, unlike most unregister calls.
     */
    public boolean unregisterNMAttriFrameGenerator();
    
     public boolean setDevSearchLabel(String strLabel);
     
     
    /**
     * No unregister counterpart is declared for this one.
     */
    public void registerEmfTopoLinkExpandStatus(EmfTopoLinkExpandStatus linkExpandStatus);
    
    public void registerDevStatIf(EmfDevStatInfoIf emfDevStatIf);
    /**
     * Takes no argument, so it names no particular instance.
     */
    public void unregisterDevStatIf();
    
    public void setEnableDelObj(boolean bEnable);
    
    public void registerDetectConfIF(EmfTopoAutoDetectConfIf emfTopoAutoDetectConfIf);
    /**
     * Also takes no argument.
     */
    public void unRegisterDetectConfIF();
    
    /**
     * Pairs with unregisterCreateObjectPanelExt, which is keyed by the same element type.
     */
    public boolean registerCreateObjectPanelExt(EmfTopoElementType dcTopoElement,EmfTopoCreateObjectPanelExtIf devicetabpanelExt);
    
    public boolean unregisterCreateObjectPanelExt(EmfTopoElementType dcTopoElement);
}
