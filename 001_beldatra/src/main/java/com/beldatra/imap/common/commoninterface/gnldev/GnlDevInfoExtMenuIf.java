package com.beldatra.imap.common.commoninterface.gnldev;

import javax.swing.JPopupMenu;

/**
 * 3rd 资源菜单扩展服务接口
 */
public interface GnlDevInfoExtMenuIf
{	
	 /**
     * 获取扩展菜单.
     *
     * @return 扩展菜单.
     *
      */
	  public javax.swing.JPopupMenu getExtPopupMenu();

}
