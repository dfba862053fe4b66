package com.beldatra.external.topo.dialog.common;

import javax.swing.JPanel;

/**
 * 新增拓扑对象面板.
 * 
 */
public interface EmfTopoCreateObjectPanelIf {
	/**
	 * 新增对象.
	 */
	public final static int ADDOBJECT_ACTION = 1;
	
	/**
	 * 取消事件.
	 */
	public final static int CANCEL_ACTION = 2;
	
	/**
	 * 清空,还原.
	 */
	public final static int CLEAR_UI_ACTION = 3;
	
	/**
	 * 设为不可用.
	 */
	public final static int DISABLE_UI_ACTION = 4;
	
	/**
	 * 设为可用.
	 */
	public final static int ENABLE_UI_ACTION = 5;
	
	/*
	 * 获取新增对象输入面板.
	 * 
	 * @return
	 */
	public JPanel getCreateInputPanel();
	
	/**
	 * 请求Focus.
	 */
	public void requestFocus();
	
	/**
	 * 如果准备好新增的信息, 则调用新增接口.
	 * 
	 * @return false , 则不调用新增.
	 */
	public boolean processAction(int iAction);
}
