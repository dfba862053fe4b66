package com.beldatra.imap.common.commoninterface.gnldev;

import java.util.List;

public interface GnlDevInterface
{		
	/**
	 * Module identifier for this gnldev interface.
	 */
	public final static String MODULE_ID = "com.beldatra.adapter.message.gnldev";
	/**
	 * 注册3rd设备扩展菜单
	* @param <code>extMenu</code> extended popmenu
	 */
	public void registerGnlDevExtMenu(GnlDevInfoExtMenuIf extMenu) ; 
	/**
	 * 去掉3rd设备扩展菜单
	* @param <code>extMenu</code> extended popmenu
	 */
	 public void unregisterGnlDevExtMenu(GnlDevInfoExtMenuIf extMenu) ;
	 /**
	  * 获取选择的3rd设备FDN，可适用多选菜单
	 */
	 public List<DevPortInfo> getSelected3rdDevPortInfo();

}
