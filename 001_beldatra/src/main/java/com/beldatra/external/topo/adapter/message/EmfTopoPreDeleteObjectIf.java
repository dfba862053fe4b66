package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

import java.util.List;

/**
 * <p>
 * Description:<br/>
 * 当用户要删除拓扑对象的时候，删除之前的一个动作
 * </p>
 */
public interface EmfTopoPreDeleteObjectIf {
	/**
	 * <p>
	 * Description:<br/>
	 * 注册此接口后会在删除之前执行
	 * </p>
	 * @param emfTopoElements 即将删除的元素
	 * @return 返回true执行删除
	 */
	public boolean processPreDeleteObject(List<EmfTopoElementIf> emfTopoElements);
}
