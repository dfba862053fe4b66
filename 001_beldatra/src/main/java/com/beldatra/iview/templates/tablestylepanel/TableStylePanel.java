/*
 * Stacks three parts vertically: a container holding the information panels, a status line and a
 * button control panel. Information panels are kept in a list, and each add or remove rebuilds the
 * container, showing one panel directly or several as tabs titled by getTitle. Button commands
 * arrive at doAction, which forwards them to every panel or only to the visible one, depending on
 * the submit mode. Selecting a tab calls preShow on that panel and copies its status text into the
 * status line.
 */
package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.tablestylepanel.defaultimplements.DefaultControlPanel;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * Description: 包含表格信息的JPanel
 * <p>
 * 该界面一般由三部分组成：
 * <ul
 * >
 * <li>Layout管理的JPanel，用于处理接口的主体面板，在该面板中如果InforPanel多于1个，则以TabbedPanel的形式显示，否则以单JPanel显示</li>
 * <li>状态显示的提示信息显示控件</li>
 * <li>启动运行的按钮面板</li> </ul>
 * </p>
 */
public class TableStylePanel extends JPanel {
	/**
	 * <code>serialVerionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	// 记录日志用对象
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(
			TableStylePanel.class, "IVIEW");

	/**
	 * A width of Short.MAX_VALUE with a fixed height lets the vertical BoxLayout stretch the
	 * status and control panels across the full width, while capping their heights at 20 and 60
	 * pixels.
	 */
	private static final int DEFAULT_STATUS_PANEL_WIDTH = Short.MAX_VALUE;

	private static final int DEFAULT_STATUS_PANEL_HEIGHT = 20;

	private static final int DEFAULT_CONTROL_PANEL_WIDTH = Short.MAX_VALUE;

	private static final int DEFAULT_CONTROL_PANEL_HEIGHT = 60;

	// 提交模式：统一提交
	public static final int SUBMIT_MODE_TOGETHER = 0;

	// 提交模式：分开提交
	public static final int SUBMIT_MODE_SEPARATELY = 1;

	// 提交命令的模式：统一提交or分步提交
	private int submitMode = SUBMIT_MODE_SEPARATELY;

	// 所包含的各个面板
	private ArrayList inforPanels = new ArrayList(10);

	// 控制启动JPanel
	private AbstractControlPanel abstractControlPanel = new com.beldatra.iview.templates.tablestylepanel.defaultimplements.DefaultControlPanel(
			this);

	private JPanel container = new JPanel();

	// 状态提示JPanel
	private StatusPanel statusPanel = new StatusPanel();

	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * initInforPanels reassigns this to the sole information panel, so once one panel is shown it
	 * refers to that panel rather than to this empty JPanel.
	 */
	private JPanel singletabbedPane = new JPanel();

	private String title = null;

	private BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * The order of adds fixes the vertical order: the container goes on top, then the status
	 * panel, then the control panel at the bottom. The tab listener is registered before
	 * initInforPanels first fills the tabs.
	 */
	private void jbInit() throws ImapClientException {
		try {

			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			singletabbedPane.setName("TableSytlePanel_singletabbedPane");

			statusPanel.setName("TableSytlePanel_statusPanel");
			statusPanel.setPreferredSize(new Dimension(
					DEFAULT_STATUS_PANEL_WIDTH, DEFAULT_STATUS_PANEL_HEIGHT));
			statusPanel.setMaximumSize(new Dimension(DEFAULT_STATUS_PANEL_WIDTH,
					DEFAULT_STATUS_PANEL_HEIGHT));

			abstractControlPanel
					.setName("TableStylePanel_abstractControlPanel");
			abstractControlPanel.setPreferredSize(new Dimension(
					DEFAULT_CONTROL_PANEL_WIDTH, DEFAULT_CONTROL_PANEL_HEIGHT));
			abstractControlPanel.setMaximumSize(new Dimension(
					DEFAULT_CONTROL_PANEL_WIDTH, DEFAULT_CONTROL_PANEL_HEIGHT));
			container.setName("TableSytlePanel_container");
			container.setLayout(borderLayout1);
			this.add(container, null);

			tabbedPane.setName("TableStylePanel_tabbedPane");
			tabbedPane
					.addChangeListener(new ChangeListener() {

						public void stateChanged(ChangeEvent e) {
							tabbedPane_stateChanged(e);
						}
					});

			this.initInforPanels();

			this.add(statusPanel, null);
			this.add(abstractControlPanel, null);

		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}

	/**
	 * Also fires while initInforPanels refills the tabbed pane. The null check skips events where
	 * no tab is selected.
	 */
	protected void tabbedPane_stateChanged(ChangeEvent e) {

		if (this.getCurrentPanel() != null) {
			this.getCurrentPanel().preShow();
			setStatus(getCurrentPanel().getStatusInfo());
		}
	}

	/**
	 * 设置状态显示面板的状态
	 * 
	 * @param status 状态信息
	 */
	public void setStatus(String status) {
		if (statusPanel != null) {
			statusPanel.setStatus(status);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param title 该面板的标题
	 */
	public TableStylePanel(String title) {
		super();
		this.title = title;
		try {
			try {
				jbInit();
			} catch (Exception ex) {
				throw new ImapClientException(ex);
			}
		} catch (ImapClientException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 增加InforPanel
	 * 
	 * @param inforPanel 要增加的InforPanel
	 */
	public void addInforPanel(AbstractInforPanel inforPanel) {
		// Every change rebuilds the whole display from the list, including a remove whose panel
		// was not in the list.
		inforPanels.add(inforPanel);
		initInforPanels();
	}

	/**
	 * 移走指定InforPanel
	 * 
	 * @param inforPanel 要移除的InforPanel
	 */
	public void removeInforPanel(AbstractInforPanel inforPanel) {
		inforPanels.remove(inforPanel);
		initInforPanels();
	}

	/**
	 * 设置新的AbstractControlPanel，需要在该界面初始化后才可以设置，请直接派生AbstractControlPanel或使用{@link DefaultControlPanel}
	 * 
	 * @param abstractControlPanel 新的页面
	 */
	public void setControlPanel(AbstractControlPanel abstractControlPanel) {
		// The replacement is appended as the last child of the vertical layout, so it appears
		// below whatever is currently last, and it does not get the size limits set in jbInit.
		this.remove(this.abstractControlPanel);
		this.abstractControlPanel = abstractControlPanel;
		this.add(this.abstractControlPanel);
		this.repaint();
	}

	/**
	 * 获取控制面板
	 * 
	 * @return 控制面板对象
	 */
	public AbstractControlPanel getControlPanel() {
		return this.abstractControlPanel;
	}

	/**
	 * 获取目前所有InforPanel列表
	 * 
	 * @return InforPanel列表
	 */
	public ArrayList getInforPanels() {
		return inforPanels;
	}

	/**
	 * 通知所有InforPanel进行指定的操作
	 * 
	 * @param command 按钮对应的操作命令
	 */
	public void doAction(String command) {
		// 在不同的提交模式下，发送的命令是不一样的：
		if (submitMode == SUBMIT_MODE_TOGETHER) {
			// In together mode every panel receives the command, in list order.
			Iterator i = inforPanels.iterator();
			while (i.hasNext()) {
				AbstractInforPanel item = (AbstractInforPanel) i.next();
				item.performAction(command);
			}
		} else {
			// In separate mode, the default, only the panel currently shown receives the command.
			this.getCurrentPanel().performAction(command);
		}
	}

	/**
	 * With several panels this is the selected tab, which may be null. Otherwise it is the first
	 * list entry, so at least one panel must have been added, or get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private AbstractInforPanel getCurrentPanel() {
		AbstractInforPanel temp = null;

		// 如果InforPanel多于1个，则以TabbedPane的形式显示
		if (inforPanels.size() > 1) {
			temp = (AbstractInforPanel) tabbedPane.getSelectedComponent();
		} else {
			// 否则，直接以一个JPanel方式进行显示
			temp = (AbstractInforPanel) inforPanels.get(0);
		}
		return temp;

	}

	/**
	 * 获得提交模式
	 * 
	 * @return 提交模式
	 */
	public int getSubmitMode() {
		return submitMode;
	}

	/**
	 * 设置提交模式
	 * 
	 * @param submitMode 指定的提交模式
	 * @see #SUBMIT_MODE_TOGETHER
	 * @see #SUBMIT_MODE_SEPARATELY
	 */
	public void setSubmitMode(int submitMode) {
		this.submitMode = submitMode;
	}

	public StatusPanel getStatusPanel() {
		return statusPanel;
	}

	public void setStatusPanel(StatusPanel statusPanel) {
		// Like setControlPanel, this appends the new status panel at the end of the layout, below
		// the control panel, without the default size limits.
		this.remove(this.statusPanel);
		this.statusPanel = statusPanel;
		this.add(statusPanel);
		this.repaint();
	}

	/**
	 * With several panels, the tabbed pane is refilled in list order. With one, that panel goes
	 * straight into the container's center. With none, the container is left empty.
	 */
	private void initInforPanels() {
		container.removeAll();

		if (inforPanels.size() > 1) {
			tabbedPane.removeAll();

			Iterator i = inforPanels.iterator();
			while (i.hasNext()) {
				AbstractInforPanel item = (AbstractInforPanel) i.next();
				tabbedPane.add(item, item.getTitle());
			}

			container.add(tabbedPane, null);
		} else if (inforPanels.size() == 1) {
			singletabbedPane = (JPanel) inforPanels.get(0);
			container.add(singletabbedPane, BorderLayout.CENTER);
		}

		this.repaint();

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
