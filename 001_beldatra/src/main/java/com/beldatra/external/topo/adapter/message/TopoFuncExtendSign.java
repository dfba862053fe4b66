package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * 
 * Description: 业务定义接口, 外部方法需要实现此接口，来处理此定义的业务
 * </p>
 */
public interface TopoFuncExtendSign {

}
