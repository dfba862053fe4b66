package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title:抽象的信息JPanel页面
 * </p>
 * <p>
 * Description: 当和表格相关的设置等通知信息发生改变时，将以通知事件的方式传给该类
 * 如果需要使用该类， 首先需要从该类派生，根据情况重写其的以下方法：<br>
 * <p>public abstract void initTable()：初始化table时发生事件，所有表格结构初
 * 始化时应在这里进行 </p>
 * <p>public abstract void prepareTable()：在表格显示之前发生的时间，所有和表
 * 格数据相关的设置应在这里进行</p>
 * <p>public abstract void performAction(String command)
 * ：按钮被点击时发生的事件， command为按下按钮对应的命令</p>
 * <p>public abstract String getStatusInfo()：在该对象页面显示之前，获取状态提
 * 示内容的方法</p> </p>
 * 
 * @see JPanel
 */

public abstract class AbstractInforPanel extends JPanel {
	/**
	 * <code>serialVerionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	// 记录日志用对象
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(AbstractInforPanel.class, "IVIEW");

	private ExtendedTable theExtendedTable = new ExtendedTable(new SortableTableModel());

	private AbstractInforSettingPanel theInforSettingPanel = null;

	private String title = null;

	private BorderLayout borderLayout1 = new BorderLayout();

	private JScrollPane tableScrollPane = new JScrollPane();

	/**
	 * 当在启动页面的按钮被点击后，将调用该类方法，来对各个InforPanel的信息进行更
	 * 新操作
	 * 
	 * @param command 操作名称
	 */
	public abstract void performAction(String command);

	/**
	 * 返回相关的状态信息，当该页面将要在页面集中展示时，该方法被调用，获取当前状态信息
	 * 
	 * @return 状态信息的字符串
	 */
	public abstract String getStatusInfo();

	/**
	 * 初始化表格显示信息，本方法在构造时被调用，因此需要在该方法中设置表格结构等信息
	 */
	public abstract void initTable();

	/**
	 * 预显示Settings显示前的准备步骤，在界面显示要进行展示时调用，该方法可以放置任何和表
	 * 格数据相关的设置
	 * <p>
	 * 若需要在将要显示该InforPanel时做一些准备，那么就在本方法中进行
	 * </p>
	 * <p>
	 * 注意：不要加入程式中需要很长时间运行的调用
	 * </p>
	 */
	public abstract void prepareTable();

	/**
	 * 获取表格
	 * 
	 * @return ExtendedTable对象
	 */
	public ExtendedTable getInforTable() {
		return theExtendedTable;
	}

	/**
	 * 获取InforSettingPanel
	 * 
	 * @return InforSettingPanel
	 */
	public AbstractInforSettingPanel getInforSettingPanel() {
		return theInforSettingPanel;
	}

	/**
	 * 初始化设置及设置相关的Table的信息
	 */
	public final void init() {

		// Default settings are applied before initTable(), so the table may read settings that
		// were just reset.
		if (theInforSettingPanel != null) {
			theInforSettingPanel.setDefaultSettings();
		}
		initTable();
	}

	/**
	 * 当界面将要进行切换时，执行本方法，让部分在预显示界面做准备
	 */
	public final void preShow() {

		// Settings are prepared before prepareTable() for the same reason: the table data may
		// depend on them.
		if (theInforSettingPanel != null) {
			theInforSettingPanel.prepareSettings();
		}
		prepareTable();
	}

	/**
	 * 获取该页面标题
	 * 
	 * @return 该页面标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置该页面标题
	 * 
	 * @param title 该页面标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * instantiate an AbstractInforPanel
	 * 
	 * @param title 此页面的标题，在有多个InforPanel时用作TabbedPane的标签标题
	 * @param settingPanel 相关联的设置页面
	 */
	public AbstractInforPanel(String title, AbstractInforSettingPanel settingPanel) {

		this.title = title;

		theInforSettingPanel = settingPanel;

		// A layout failure is wrapped and only logged, so construction continues and init() still
		// runs on a partly built panel.
		try {
			try {
				jbInit();
			} catch (Exception exObj) {
				throw new ImapClientException(exObj);
			}
		} catch (ImapClientException e) {
			LOGGER.error(e.getMessage(), e);
		}

		// init() runs from this constructor, before subclass field initializers, so initTable()
		// cannot rely on fields a subclass sets in its own declarations or constructor body.
		init();

	}

	/**
	 * 设置表格Model，表格将用新的本方法中的Model来显示数据
	 * 
	 * @param model 新的表格数据
	 */
	public void setTableModel(SortableTableModel model) {
		// Replacing the model swaps the table's data source; it does not take over whatever
		// prepareTable() had set on the old model.
		theExtendedTable.setModel(model);
	}

	/**
	 * 初始化界面
	 * 
	 * @throws ImapClientException 初始化界面失败时抛出
	 */
	private void jbInit() throws ImapClientException {
		try {
			this.setLayout(borderLayout1);

			tableScrollPane.setName("AbstractInfoPanel_tableScrollPane");

			this.add(tableScrollPane, BorderLayout.CENTER);

			theExtendedTable.setName("AbstractInfoPanel_theExtendedTable");
			tableScrollPane.getViewport().add(theExtendedTable, null);

			// The setting panel is optional; without it only the table fills the panel.
			if (theInforSettingPanel != null) {
				theInforSettingPanel.setName("AbstractInfoPanel_theInforSettingPanel");
				this.add(theInforSettingPanel, BorderLayout.SOUTH);
			}
		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}

}
