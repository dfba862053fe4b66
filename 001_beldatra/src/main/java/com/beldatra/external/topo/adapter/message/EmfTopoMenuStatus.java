/*
 * Public-field pair of a menu item code and the enabled flag that the service sets for it.
 */
package com.beldatra.external.topo.adapter.message;

/**
 * <p><strong>Title : EmfTopoMenuStatus</strong></p>
 * <p>Description 服务给topo设置的拓扑对象激活状态描述类</p>
 */
public class EmfTopoMenuStatus
{
    /** 菜单项标签，由topo按照固定的顺序传递 */
    public int iMenuOper;
    /** 菜单项状态，服务设置的活动状态 */
    public boolean iMenuStatus;
    /**
     * 返回对象的字符串描述
     * @return 字符串描述
     */
    @Override
	public String toString()
    {
        StringBuffer strTmp = new StringBuffer();
        strTmp.append("iMenuOper:");
        strTmp.append(iMenuOper);
        strTmp.append(" iMenuStatus:");
        strTmp.append(iMenuStatus);
        // Each entry ends in "]", the only boundary when MenuItemValidate joins entries, as in
        // "iMenuOper:2 iMenuStatus:true]".
        strTmp.append("]");
        return strTmp.toString();
    }
}
