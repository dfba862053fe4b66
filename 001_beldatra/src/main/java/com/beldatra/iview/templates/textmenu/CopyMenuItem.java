/*
 * Builds a menu entry that copies from one given text component to the system clipboard.
 * Construction sets the label, mnemonic and name, and attaches a private listener that holds the
 * component.
 */
package com.beldatra.iview.templates.textmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * 用来复制文本区域内容的菜单项
 * 
 * 
 */
public class CopyMenuItem extends JMenuItem {
	/**
	 * 序列化版本ＩＤ
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param textComponent
	 *            被操作的文本域 不能为空
	 */
	public CopyMenuItem(JTextComponent textComponent) {
		// The label comes from the resource key TextMenuHandler_Copy, and 'C' is the default
		// mnemonic.
		this(ResUtil.getString("TextMenuHandler_Copy"), 'C', textComponent);
	}

	/**
	 * @param text
	 *            菜单显示文字
	 * @param mnemonic
	 *            助记符
	 * @param textComponent
	 *            被操作的文本域 不能为空
	 */
	public CopyMenuItem(String text, char mnemonic,
			JTextComponent textComponent) {
		super(text);
		// Rejecting null here means the listener can call copy without a check.
		if (textComponent == null) {
			throw new IllegalArgumentException(
					"init CopyMenuItem failed: textComponent is null.");
		}
		setMnemonic(mnemonic);
		addActionListener(new CopyActionListener(textComponent));
		setName("TextMenuHandler_Copy");
	}

	/**
	 * 监听此MenuItem的ActionEvent事件
	 */
	private final class CopyActionListener implements ActionListener {
		/**
		 * 此MenuItem监听的文本域
		 */
		private JTextComponent textComponent = null;

		/**
		 * @param textComponent
		 *            被操作的文本域
		 */
		public CopyActionListener(JTextComponent textComponent) {
			this.textComponent = textComponent;
		}

		/**
		 * 当菜单点击时，把被操作的文本域的内容拷贝到剪贴板上
		 */
		public void actionPerformed(ActionEvent e) {
			// Copies only the currently selected range; with no selection, Swing's copy does
			// nothing.
			textComponent.copy();
		}
	}
}
