/*
 * Lifecycle listener for a topology panel: preClosed can cancel closing by returning false, the
 * other callbacks report panel events, and getPanel supplies the Swing component.
 */
package com.beldatra.external.topo.adapter.message.register;

import javax.swing.JPanel;

public interface TopoPanelEventListener
{
	/**
	 * 即将执行关闭方法
	 * false：取消操作
	 */
	public boolean preClosed();
	
	/**
	 * 执行关闭动作后
	 */
	public void closed();

	/** 
	 * 执行激活动作后
	 */
	public void activated();
	
	/**
	 * 执行激活动作前
	 */
	public void opened();

	/**
	 * 执行反激活动作后
	 */
	public void deactivated();
	
	/**
	 * 执行刷新动作后
	 */
	public void refresh();

	public JPanel getPanel();
}
