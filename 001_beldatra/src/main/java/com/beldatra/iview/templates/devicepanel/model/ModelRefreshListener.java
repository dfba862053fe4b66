/*
 * Callback that is handed the affected DevicePanelTreeModel when a refresh is signalled.
 */
package com.beldatra.iview.templates.devicepanel.model;

import java.util.EventListener;

/**
 * 模型发生设备类型发生变化时，用来通知此变化 
 */ 
public interface ModelRefreshListener extends EventListener{
	void modelRefresh(DevicePanelTreeModel model);
}
