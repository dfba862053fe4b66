/*
 * Mutable holder that pairs a device type and a topology object ID with an array of per-menu-item
 * status entries.
 */
package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * <strong>Title : EmfTopoMenuItemValidate</strong>
 * </p>
 * <p>
 * Description 针对某一个元素,与服务进行交互,获取与这个元素相关的菜单项信息,用于控制这个元素相关弹出菜单的菜单项激活状态
 * </p>
 */
public class EmfTopoMenuItemValidate
{
    /** 设备类型 */
    public int iDevID = -1;

    /** 拓扑对象ID */
    public String szID = null;

    /** 该设备涉及到的所有菜单项激活状态数组 */
    public EmfTopoMenuStatus[] menuItem;

    @Override
    public String toString()
    {
        // The output is the type and the ID followed by each entry's own text, with no separator,
        // so a fresh instance prints "iDevID:-1 m_szID:null".
        StringBuffer strTmp = new StringBuffer();
        strTmp.append("iDevID:");
        strTmp.append(iDevID);
        strTmp.append(" m_szID:");
        strTmp.append(szID);
        // When the array is null, the entry text is left out.
        if (menuItem != null)
        {
            for (int iCount = 0; iCount < menuItem.length; iCount++)
                strTmp.append(menuItem[iCount]);
        }
        return strTmp.toString();
    }
}
