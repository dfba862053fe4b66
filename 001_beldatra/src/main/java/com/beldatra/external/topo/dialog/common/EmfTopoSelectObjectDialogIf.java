package com.beldatra.external.topo.dialog.common;

import com.beldatra.external.topo.data.EmfTopoObjectInfo;

/**
 * A dialog for selecting topology objects. setSelectObject presets the selection, and
 * getSelectedObject returns it as an array.
 */
public interface EmfTopoSelectObjectDialogIf {
	/**
	 * 设置选择的对象.
	 * @param opSelect Object
	 */
	public void setSelectObject(EmfTopoObjectInfo opSelect);
	
	/**
	 * return the Selected object.
	 * @return Object
	 */
	public EmfTopoObjectInfo[] getSelectedObject();
	/**
	 * 显示窗口.
	 */
	public void show();
	/**
	 * 销毁窗口.
	 */
	public void dispose();
}
