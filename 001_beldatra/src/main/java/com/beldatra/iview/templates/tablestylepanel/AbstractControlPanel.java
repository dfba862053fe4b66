package com.beldatra.iview.templates.tablestylepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <p>
 * Title:抽象的控制JPanle
 * </p>
 * <p>
 * Description:
 * <p>所有控制的接钮统一通过该类进行管理，必须派生该类，并实现该类的以下方法：</p>
 * <p>public void init()：初始化时发生该事件，用于进行按紐的注册等动作</p>
 * <p>public void destroy()：释放时发生该事件</p>
 * </p>
 * 
 * @see JPanel
 */

public abstract class AbstractControlPanel extends JPanel {

	/**
	 * <code>serialVerionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 保存所有命令的Hashtable
	 */
	final Hashtable buttons = new Hashtable(15);

	private TableStylePanel owner = null;

	/**
	 * 建构该对象
	 * 
	 * @param owner 容纳该对象的TableStylePanel
	 */
	public AbstractControlPanel(TableStylePanel owner) {

		super();

		setBorder(BorderFactory.createEtchedBorder());

		this.owner = owner;

		// init() runs from this constructor before any subclass field initializers have run, so a
		// subclass init() must not rely on its own initialized fields; owner is already set here.
		init();
	}

	/**
	 * 将按钮与命令字符串关联起来，
	 * <p>在该类派生类中调用本方法对组件进行注册，这样在按钮点击时，系统进行对各个InforPanel
	 * 发送在本方法中通过command指定的动作</p>
	 * 
	 * @param bt 监听器所附加的按钮对象
	 * @param command 命令字符串，在InforPanel中用于区分不的命令
	 */
	public final void regCommandButton(JButton bt, final String command) {
		final String commandName = command;
		// Each listener keeps its own copy of the command, so later registrations never change
		// what an earlier button sends.
		bt.addActionListener(new ActionListener() {
			String curCommand = commandName;

			public void actionPerformed(ActionEvent e) {
				performAction(curCommand);
			}
		});
		// A second registration under the same command replaces the map entry, but the earlier
		// button keeps its listener and still fires.
		buttons.put(commandName, bt);
	}

	/**
	 * 初始化控制面板
	 */
	protected abstract void init();

	/**
	 * 释放控制面板
	 */
	protected abstract void destroy();

	/**
	 * 私有方法，受regCommandButton调用
	 * 
	 * @param command 命令的字符串
	 */
	private final void performAction(String command) {
		// Clicks reach the panels only through the owner's doAction, so the submit mode decides
		// which panels receive the command.
		owner.doAction(command);
	}

	/**
	 * 移走和命令字符串command相关联的按钮
	 * 
	 * <p>该方法在当InforPanel中的各个命令在运行中随时改变的情况下适用</p>
	 * 
	 * @param command 命令字符串
	 */
	public final void unRegCommandButton(String command) {
		// Only the map entry is dropped; the button's listener stays attached, so clicking it
		// still sends the command.
		buttons.remove(command);
	}

	/**
	 * 移走所有命令的命令（所有按钮）
	 */
	public final void removeAllCommand() {
		buttons.clear();
	}

	/**
	 * 获取目前所有作注册过的命令列表
	 * 
	 * @return 以Hashtable类型存在的命令列表
	 */
	public final Hashtable getAllCommand() {
		// The live table is returned, so changes by the caller alter the registered commands
		// directly.
		return buttons;
	}

	/**
	 * 设置或取消命令是否可用，如果命令被设置为不可用的，则其相关联的按钮也将变成不可
	 * 用的，这样用户就不可以在界面点击该按钮
	 * 
	 * @param command 命令字符串
	 * @param enable true为可用，否则不可用
	 */
	public final void setEnAbleCommand(String command, boolean enable) {
		Object temp = buttons.get(command);
		// Unknown or unregistered commands are ignored silently.
		if (temp != null) {
			((JButton) temp).setEnabled(enable);
		}
	}
}
