package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.util.EventListener;

/**
 * 仿真面板监听器，监听用户要求打开和关闭仿真面板的动作
 */ 
public interface EmulationalListener extends EventListener{
	/**
	 *获取仿真面板的树模型对象,并且通知相关监听模型打开仿真面板
	 *@param cmp DevicePanelCompont 
	 *@return DevicePanelTreeModel 树模型 
	 */ 
	public DevicePanelTreeModel openEmulationalPanel(DevicePanelComponent cmp);
	
	/**
	 *关闭仿真面板,并且通知相关监听模型关闭仿真面板
	 *@param cmp DevicePanelCompont 
	 */ 
	public void closeEmulationalPanel(DevicePanelComponent cmp);
	
	/**
	 *切换仿真面板,并且通知相关监听模型切换仿真面板的树模型对象
	 *@param cmp DevicePanelCompont 
	 *@return DevicePanelTreeModel 树模型 
	 */ 
	public DevicePanelTreeModel switchEmulationalPanel(DevicePanelComponent cmp);
}
