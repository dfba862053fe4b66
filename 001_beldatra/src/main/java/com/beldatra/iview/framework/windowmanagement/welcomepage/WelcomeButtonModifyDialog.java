/*
 * Extends the link-editing dialog so that a welcome-page button can also be moved to another
 * workbench picked from a combo box. The workbench choices are stored before init() is called.
 * After the parent's modify step succeeds, modifyButton writes the chosen workbench id into the
 * button parameters only when it differs from the remembered one. The caller then reads the result
 * through modifiedWorkbench().
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.skin.TooltipListCellRenderer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 此类提供对欢迎页功能按钮进行修改的界面，包括修改按钮所在的要移动到的工具箱。
 */
class WelcomeButtonModifyDialog extends ModifyLinkDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Parameter key under which the new workbench id is written into desc.
	 */
	private static final String PARA_WORKBENCH = "workbenchid";

	/**
	 * 替换按钮要到的位置选择
	 */
	private JComboBox workbenchList = null;

	/**
	 * Id of the workbench selected when the panel was built, or after the last saved move. It
	 * stays empty when getSelected finds no entry.
	 */
	private String wbenchOld = "";

	/**
	 * 提供给用户的可选工具箱列表
	 */
	private transient WorkbenchCombo[] workbenchCombo = null;

	/**
	 * Set only when a saved modification changed the workbench, and null otherwise.
	 */
	private transient WorkbenchCombo buttonWBModified = null;

	/**
	 * 构造函数，初始化该对话框
	 * 
	 * @param imageTextButton
	 *            被编辑的欢迎页功能按钮
	 * @param owner
	 *            主窗口
	 * @param title
	 *            本窗口标题
	 * @param wbCombo
	 *            所有工具箱列表，用于编辑按钮时提供可选择的要移动到的工具箱
	 */
	public WelcomeButtonModifyDialog(final WelcomeTextButton imageTextButton, final Window owner, final String title,
	        final WorkbenchCombo[] wbCombo) {
		super(imageTextButton, owner, null == title ? res.getString("Modify_Functional_Link")
		        : title);
		workbenchCombo = wbCombo;
		init();
	}

	/**
	 * Add workbench list
	 */
	@Override
	protected JPanel createInputPanel() {
		JPanel inputPanel = super.createInputPanel();

		final JLabel workbench = new JLabel(res.getString("Button_Move"));
		workbench.setMinimumSize(new Dimension(78, 21));
		workbench.setMaximumSize(new Dimension(78, 21));
		workbench.setPreferredSize(new Dimension(78, 21));

		JPanel wbenchPanel = new JPanel();

		// With no choices, no workbench row is added and modifyButton skips workbench handling.
		if (null != workbenchCombo) {
			workbenchList = new JComboBox(workbenchCombo);
			WorkbenchCombo selectedWorkbenchCombo = WorkbenchCombo.getSelected(workbenchCombo);
			if (null != selectedWorkbenchCombo) {
				workbenchList.setSelectedItem(selectedWorkbenchCombo);
				wbenchOld = selectedWorkbenchCombo.getId();
			}
			workbenchList.setRenderer(new TooltipListCellRenderer(workbenchList));
			workbenchList.setName("ModifyLink_Dialog_descriptionText");
			workbenchList.setMinimumSize(new Dimension(210, 21));
			workbenchList.setPreferredSize(new Dimension(210, 21));
			workbenchList.setMaximumSize(new Dimension(210, 21));

			workbenchList.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(final ItemEvent itemEvnt) {
					// Any selection change enables the modify button, even reselecting the
					// original, because modifyButton filters out unchanged ids later.
					WelcomeButtonModifyDialog.this.setModifyButtonEnabled(true);
				}
			});

			wbenchPanel.setLayout(new BoxLayout(wbenchPanel, BoxLayout.X_AXIS));

			wbenchPanel.add(workbench);
			wbenchPanel.add(Box.createRigidArea(new Dimension(3, 1)));
			wbenchPanel.add(workbenchList);
			// Placed in grid row 3, stretching horizontally with 12-pixel side insets.
			inputPanel.add(wbenchPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
			        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			        new Insets(5, 12, 0, 12), 0, 0));
		}

		return inputPanel;
	}

	/**
	 * Add handler for workbench list.
	 */
	@Override
	protected boolean modifyButton() {
		boolean success = super.modifyButton();

		// If the parent step fails, the workbench parameter is left untouched.
		if (!success) {
			return false;
		}

		if (null != workbenchCombo) {
			Object workbench = workbenchList.getSelectedItem();
			if (null != workbench) {
				WorkbenchCombo combo = (WorkbenchCombo) workbench;
				// For example, with old id "a" and selected "b", the parameter becomes "b" and
				// wbenchOld becomes "b", so saving "b" again changes nothing.
				if (!ResourceUtil.areEquals(combo.getId(), wbenchOld)) {
					desc.setParasItem(PARA_WORKBENCH, combo.getId(), true);
					wbenchOld = combo.getId();

					buttonWBModified = combo;
				}
			}
		}

		return true;
	}

	/**
	 * 实现父类的检测按钮是否存在的方法
	 * 
	 * @param newButtonName
	 *            新的按钮名称
	 * @return 该名称的按钮是否已经存在
	 */
	@Override
	protected boolean isButtonExist(final String newButtonName) {
		WelcomePage welcomePage = WelcomeManager.getWelcomeRef();

		// Without a welcome page, no name is reported as taken.
		if (null != welcomePage) {
			return welcomePage.isButtonExist(newButtonName);
		}

		return false;
	}

	/**
	 * 返回按钮已存在的信息
	 * 
	 * @return 按钮已经存在的信息
	 */
	@Override
	protected String getButtonExistMsg() {
		return res.getString("Button_Exist");
	}

	/**
	 * 用户是否修改了工具箱，返回修改后的工具箱信息
	 * 
	 * @return 修改后的工具箱信息
	 */
	public WorkbenchCombo modifiedWorkbench() {
		// Returns null unless a saved modification moved the button.
		return buttonWBModified;
	}
}
