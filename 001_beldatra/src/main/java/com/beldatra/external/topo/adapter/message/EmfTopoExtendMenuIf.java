/*
 * Lets other code add popup menu items for a list of selected topology elements, given where the
 * menu opens and the x, y point.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

import java.util.List;

import javax.swing.JPopupMenu;

public interface EmfTopoExtendMenuIf {

	public static final int ON_VIEW			= 1;
	public static final int ON_DEV_NAVITREE	= 2;

	// 获取扩充的右键弹出菜单
	public JPopupMenu getPopupMenu(List<EmfTopoElementIf> elemlist, int position
			, int x, int y);
}
