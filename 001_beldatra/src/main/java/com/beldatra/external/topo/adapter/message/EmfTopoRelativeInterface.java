package com.beldatra.external.topo.adapter.message;

/**
 * <p><strong>Title : EmfTopoRelativeInterface</strong></p>
 * <p>Description 信息捕获的基类,子类可以还可以添加其它类型的过滤信息,只需要添加时注意增加,并要修改com.beldatra.external.topo.obj.EmfTopoClientObject.getNodeInfo()的处理</p>
 */
public interface EmfTopoRelativeInterface
{
    /**
     * 返回相关信息
     * @return 相关信息的值本身和它的名称组成的hashtable
     */
    public Object getRelativeValue();
}
