/*
 * Single-method callback that an attribute frame invokes with its current selections.
 */
package com.beldatra.external.topo.dialog.common;

import java.util.LinkedList;

public interface EmfTopoAttriFrameExtendIf {
	/**
	 *
	 * @param selectObjs：0为第一个列表中的元素，1为第2个列表中的元素
	 */
	public void doAction(LinkedList selectObjs);
}
