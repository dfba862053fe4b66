/*
 * Entry point of the gnldev adapter: registers extension menus, returns port data for selected
 * third-party devices, and shows NE information.
 */
package com.beldatra.external.gnldev.adapter.message;

import java.util.List;

public interface GnlDevInterface {
	public static final String MODULE_ID = "com.beldatra.adapter.message.gnldev";

	public void registerGnlDevExtMenu(GnlDevInfoExtMenuIf extMenu);
	public void unregisterGnlDevExtMenu(GnlDevInfoExtMenuIf extMenu);

	/**
	 * 获取第三方设备信息端口基本信息
	 * 未选择时返回空List
	 * @return List: type为DevPortInfo
	 */
    public List<DevPortInfo>  getSelected3rdDevPortInfo();
    
    public void showNEInfo(String nelog);
    
}
