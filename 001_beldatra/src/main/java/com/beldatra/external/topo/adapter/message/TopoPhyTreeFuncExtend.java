package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * <p>
 * 
 * Description: 资源拓扑树业务定义接口, 外部方法需要实现此接口，来处理此定义的业务
 * </p>
 */
public interface TopoPhyTreeFuncExtend extends TopoFuncExtendSign {

    /**
     * 资源树上右键菜单方法
     * @param lstSelElement List<EmfTopoElementIf> 选择资源列表
     * @param nTopoId int 拓扑内部ID
     * @param nTopoType int 拓扑类型
     * @return JPopupMenu 菜单
     */
    public JPopupMenu getPopupmenuOnPhyTree(List<EmfTopoElementIf> lstSelElement, int nTopoId,
                                            int nTopoType);

    /**
     * 选择资源事件
     * @param lstElement List<EmfTopoElementIf> 选择资源列表
     * @param nTopoId int 拓扑内部ID
     * @param nTopoType int 拓扑类型
     */
    public void selectElementOnPhyTree(List<EmfTopoElementIf> lstElement, int nTopoId, int nTopoType);

    /**
     * 资源树上资源双击事件
     * @param selObject EmfTopoElementIf 双击资源
     * @param nTopoId int 拓扑内部ID
     * @param nTopoType int 拓扑类型
     */
    public void dcElementOnPhyTree(EmfTopoElementIf selObject, int nTopoId, int nTopoType);

}
