package com.beldatra.imap.common.commoninterface.general;

/**
 * 后台操作进度条接口.
 * <p>进度条0到100时进度,-1:执行出错并关闭窗口,大于100:关闭窗口
 */

public interface EmfProgressBarInterface {
/**
 * 设置进度条是否显示.
 * @param isVisable 是否显示
 */
	public void setProgressBarVisible(boolean isVisable);
/**
 * 设置进度条百分比。
 * @param iPercent 进度条百分比，	0到100时进度	<br>
 *-1:执行出错并关闭窗口	<br>
 *大于100:关闭窗口
 */
	public void setProgressPercent(int iPercent);

}
