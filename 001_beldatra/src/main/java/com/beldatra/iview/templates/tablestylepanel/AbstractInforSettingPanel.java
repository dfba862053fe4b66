package com.beldatra.iview.templates.tablestylepanel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 
 * <p>
 * Title: 抽象的Inforpanel其设置等项目的面板
 * </p>
 * 
 * <p>
 * Description: 所有InforPanel需要依赖显示的设置等内容由InforSettingPanel
 * 来承担调入，该对象所有的设置项将在同一InforPanel展现出来，而对应的操作由业务逻辑自身，来作自己想作的处理
 * <p>
 * 本对象一般置于InforPanel的下方
 * </p>
 * <p>
 * 必须派生该类，并实现该类的以下方法：
 * </p>
 * <p>
 * public void setDefaultSettings()：在界面构造时发生
 * </p>
 * <p>
 * public void prepareSettings()：在预显示InforPanel时发生的事件
 * </p>
 * 
 * @see JPanel
 */

public abstract class AbstractInforSettingPanel extends JPanel {
	/**
	 * <code>serialVerionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor
	 */
	public AbstractInforSettingPanel() {
		// Every setting panel gets an etched border, so subclasses need not set one.
		super();
		this.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * 进行初始化设置，如果只是初始结构的设置，则不需要用本方法
	 */
	public abstract void setDefaultSettings();

	/**
	 * 若需要在将要显示该InforPanel时做一些准备，那么就在本方法中进行
	 * <p>
	 * 注意：不要加入程式中需要很长时间运行的调用
	 * </p>
	 */
	public abstract void prepareSettings();

}
