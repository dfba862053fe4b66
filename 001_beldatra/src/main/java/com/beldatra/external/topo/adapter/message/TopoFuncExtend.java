package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

import java.util.LinkedList;

import javax.swing.JPopupMenu;

/**
 * <p>
 * 
 * Description: 业务定义接口, 外部方法需要实现此接口，来处理此定义的业务
 * </p>
 */
public interface TopoFuncExtend extends TopoFuncExtendSign {

    /**
     * . 拓扑上获取动态、静态菜单实现
     * @param lstSelElement 所选资源列表
     * @param nTopoId 拓扑内部标识
     * @param nTopoType 拓扑类型
     * @return JPopupMenu 菜单列表
     */
    public JPopupMenu getPopupmenu(LinkedList<EmfTopoElementIf> lstSelElement, int nTopoId, int nTopoType);

    /**
     * . 拓扑上选择资源事件
     * @param nTopoId 拓扑内部ID
     * @param nTopoType 拓扑类型
     */
    public void selectEvent_ActionPerformed(int nTopoId, int nTopoType);

    /**
     * 拓扑上资源双击事件
     * @param selObject 拓扑上的资源
     * @param nTopoId 拓扑内部ID
     * @param nTopoType 拓扑类型
     */
    public void dcOnObject(EmfTopoElementIf selObject, int nTopoId, int nTopoType);

    /**
     * 拓扑激活事件
     * @param nTopoId 拓扑内部ID
     * @param nTopoType 拓扑类型
     */
    public void topoFrameActive_actionPerformed(int nTopoId, int nTopoType);

    /**
     * 拓扑去激活事件
     * @param nTopoId 拓扑内部ID
     * @param nTopoType 拓扑类型
     */
    public void topoFrameDeActive_actionPerformed(int nTopoId, int nTopoType);
}
