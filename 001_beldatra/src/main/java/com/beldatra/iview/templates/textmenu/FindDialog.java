/*
 * Provides a fixed-size, absolute-layout find dialog with a term field, case and whole-word
 * options, an up/down direction, and find-next and cancel buttons. When it is constructed with a
 * target text component, it creates a FindCommand that reads the dialog's options back through its
 * getters and calls backwardScrollBar after a match. Without a target, find-next only notifies the
 * registered IFindNextListener objects. A document listener keeps find-next enabled only while the
 * term field is non-empty, and a custom focus policy steps through the controls in a fixed order.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * 查找对话框
 * 
 * 
 */
public class FindDialog extends JDialog {
	/**
	 * 序列化版本ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
			.getLogger(FindDialog.class, "IVIEW");

	/**
	 * "FindNext", "Cancel" 按钮的缺省宽度
	 */
	private static final int BUTTON_PREFERRED_WIDTH = 100;

	/**
	 * "FindNext", "Cancel" 按钮的缺省高度
	 */
	private static final int BUTTON_PREFERRED_HEIGHT = 21;

	/**
	 * 查找文本输入框
	 */
	private CharInputTextField textField = new CharInputTextField(1, 255, "");

	/**
	 * "FindNext" 按钮
	 */
	private JButton findNextButton = new JButton();

	/**
	 * "Cancel" 按钮
	 */
	private JButton cancelButton = new JButton();

	/**
	 * "Match whole word only" 选择框
	 */
	private JCheckBox matchWholeCheckBox = new JCheckBox();

	/**
	 * "Match case" 选择框
	 */
	private JCheckBox matchCaseCheckBox = new JCheckBox();

	/**
	 * "Down" 单选框
	 */
	private JRadioButton downRadioButton = new JRadioButton();

	/**
	 * "Up" 单选框
	 */
	private JRadioButton upRadioButton = new JRadioButton();

	/**
	 * findDialog操作命令
	 */
	private transient FindCommand findCommand = null;

	/**
	 * 父窗口
	 */
	private Window parentWindow = null;

	/**
	 * 操作的文本域
	 */
	private JTextComponent textComponent = null;

	/**
	 * 包含文本区域的滚动面板
	 */
	private JScrollPane scrollPane = null;

	/**
	 * 查找监听器队列，可以多个监听器监听本组件
	 */
	private List findListeners = null;

	/**
	 * Constructor
	 */
	public FindDialog(Frame owner, String title, boolean modal,
			JTextComponent textComponentArg) {
		// The target must be stored before initFindWindow, because initActionListener chooses
		// between FindCommand and the listener list by whether it is null.
		super(owner, title, modal);
		this.textComponent = textComponentArg;
		initFindWindow(owner);
	}

	/**
	 * @param title
	 *            窗体标题
	 * @param owner
	 *            主窗体
	 * @param modal
	 *            模式
	 * @param textComponentArg
	 *            操作的文本域，可以与父窗体的操作域不同
	 */
	public FindDialog(String title, Dialog owner, boolean modal,
			JTextComponent textComponentArg) {
		super(owner, title, modal);
		this.textComponent = textComponentArg;
		initFindWindow(owner);
	}

	/**
	 * @see javax.swing.JDialog#JDialog(Frame owner, String title, boolean
	 *      modal)
	 */
	public FindDialog(Frame owner, String title, boolean modal) {
		// Without a target component, pressing find-next only notifies listeners added through
		// addFindNextListener.
		super(owner, title, modal);
		initFindWindow(owner);
	}

	/**
	 * @see javax.swing.JDialog#JDialog(Dialog owner, String title, boolean
	 *      modal)
	 */
	public FindDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initFindWindow(owner);
	}

	/**
	 * 记录父窗口并初始化对话框
	 */
	private void initFindWindow(Window owner) {
		// FindCommand falls back to parentWindow as the message parent while the dialog is hidden.
		parentWindow = owner;
		initialize();
	}

	/**
	 * 初始化
	 */
	private void initialize() {
		try {
			try {
				// Any exception from these steps is wrapped and then logged rather than thrown, so
				// a failed initialization still returns a dialog, possibly without listeners.
				jbInit();
				initTextFieldListener();
				initActionListener();
				pack();
			} catch (Exception e) {
				throw new ImapClientException(e);
			}
		} catch (ImapClientException e) {
			LOGGER.error("init FindDialog failed!" + e);
		}
	}

	/**
	 * component initialization
	 */
	private void jbInit() throws ImapClientException {
		try {
			// "FindLabel" 查找内容提示
			JLabel textFieldLabel = new JLabel();
			textFieldLabel.setText(ResUtil.getString("FindLabel"));
			// All controls get fixed pixel bounds because the content pane and the direction panel
			// use a null layout.
			textFieldLabel.setBounds(new Rectangle(10, 10, 75, 27));
			textFieldLabel.setDisplayedMnemonic('t');
			textFieldLabel.setLabelFor(textField);

			// "FindLabel" 查找内容
			textField.setAlignmentX(0.0F);
			textField.setMinimumSize(new Dimension(4, 21));
			textField.setPreferredSize(new Dimension(63, 21));
			textField.setText("");
			textField.setBounds(new Rectangle(91, 13, 242, 21));
			textField.setName("FindDialog_textField");

			// "Match_Whole" 是否全字匹配的选择
			matchWholeCheckBox.setText(ResUtil.getString("Match_Whole"));
			matchWholeCheckBox.setBounds(new Rectangle(10, 79, 157, 25));
			matchWholeCheckBox.setMnemonic('m');
			matchWholeCheckBox.setName("FindDialog_matchWholeCheckBox");

			// "Match_Case" 是否“大小写”匹配
			matchCaseCheckBox.setText(ResUtil.getString("Match_Case"));
			matchCaseCheckBox.setBounds(new Rectangle(10, 50, 145, 24));
			matchCaseCheckBox.setMnemonic('c');
			matchCaseCheckBox.setName("FindDialog_matchCaseCheckBox");

			// "Up"和"Down" 上下搜索的选择
			upRadioButton.setText(ResUtil.getString("Up"));
			upRadioButton.setBounds(new Rectangle(17, 25, 75, 26));
			upRadioButton.setMnemonic('u');
			upRadioButton.setName("FindDialog_upRadioButton");

			// "Up"和"Down" 上下搜索的选择
			downRadioButton.setText(ResUtil.getString("Down"));
			downRadioButton.setBounds(new Rectangle(90, 25, 75, 26));
			// Down is the default direction, so getFindDirection returns 2 until up is chosen.
			downRadioButton.setSelected(true);
			downRadioButton.setMnemonic('d');
			downRadioButton.setName("FindDialog_downRadioButton");

			// 为Up 和Down 搜索添加按钮组
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(upRadioButton);
			buttonGroup.add(downRadioButton);

			// "Direction" Up和Down搜索选择
			JPanel buttonGroupPanel = new JPanel();
			buttonGroupPanel.setLayout(null);
			buttonGroupPanel.setBounds(new Rectangle(165, 38, 170, 65));
			buttonGroupPanel.add(upRadioButton, null);
			buttonGroupPanel.add(downRadioButton, null);

			// "Direction" Up和 Down搜索 选择的外框
			TitledBorder border = new TitledBorder(BorderFactory
					.createEtchedBorder(), ResUtil.getString("Direction"));
			buttonGroupPanel.setBorder(border);

			// "findNext" 查找下一个按钮
			findNextButton.setMaximumSize(new Dimension(100, 21));
			findNextButton.setMinimumSize(new Dimension(100, 21));
			findNextButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
			findNextButton.setActionCommand("findNext");
			findNextButton.setMargin(new Insets(2, 1, 2, 1));
			findNextButton.setText(ResUtil.getString("FindNext"));
			findNextButton.setBounds(new Rectangle(350, 13, 100, 21));
			// Starts disabled because the term field is empty; stateChanged enables it once text
			// is typed.
			findNextButton.setEnabled(false);
			findNextButton.setMnemonic('f');
			findNextButton.setName("FindDialog_findNextButton");

			// "Cancel" 取消按钮
			cancelButton.setBounds(new Rectangle(350, 46, 100, 21));
			cancelButton.setMaximumSize(new Dimension(100, 21));
			cancelButton.setMinimumSize(new Dimension(100, 21));
			cancelButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH, BUTTON_PREFERRED_HEIGHT));
			cancelButton.setMnemonic('0');
			cancelButton.setText(ResUtil.getString("Cancel"));
			cancelButton.setName("FindDialog_cancelButton");

			// set up focus traversal policy
			setFocusTraversalPolicy(new FindDialogFocusTraversalPolicy());
			getContentPane().setLayout(null);
			getContentPane().add(textField, null);
			getContentPane().add(findNextButton, null);
			getContentPane().add(matchCaseCheckBox, null);
			getContentPane().add(textFieldLabel, null);
			getContentPane().add(matchWholeCheckBox, null);
			getContentPane().add(cancelButton, null);
			getContentPane().add(buttonGroupPanel, null);

			// The same 468 by 150 size is applied again in setVisible each time the dialog is
			// shown.
			setSize(new Dimension(468, 150));
			setResizable(false);
			// Closing the window from its frame disposes the dialog, just as the cancel button
			// does.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			ScreenToolKit.setDefaultButtons(findNextButton, cancelButton);

			ScreenToolKit.setPreferredSizeofButtons(new JButton[] {
					findNextButton, cancelButton }, BUTTON_PREFERRED_HEIGHT);

			ScreenToolKit.centerLocateToScreen(this);
		} catch (Exception e) {
			throw new ImapClientException(e);
		}
	}

	/**
	 * 初始化TextField文本编辑器，并添加监听方法
	 */
	private void initTextFieldListener() {
		// Insert, remove and attribute changes all go to stateChanged.
		textField.getDocument().addDocumentListener(new TextFieldDocumentListener());
	}

	/**
	 * init actionListener
	 */
	private void initActionListener() {
		ActionListener findActionListener = null;

		// With no target, find-next is passed on to registered listeners; otherwise a FindCommand
		// bound to this dialog does the search.
		if (textComponent == null) {
			findActionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireFindNextAction();
				}
			};
		} else {
			// Find Command
			findCommand = new FindCommand(textComponent, this);
			findActionListener = new FindNextActionListener(findCommand);
		}
		findNextButton.addActionListener(findActionListener);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * @see javax.swing.JDialog#setVisible(boolean)
	 */
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			// Focusing the term field and selecting all of it means typing replaces the previous
			// term.
			setSize(new Dimension(468, 150));
			textField.requestFocus();
			textField.selectAll();
		}

		super.setVisible(isVisible);
	}

	/**
	 * @return parentWindow
	 */
	public Window getParentWindow() {
		return parentWindow;
	}

	/**
	 * 文本值改变事件
	 */
	private void stateChanged() {
		String inputTxt = textField.getText();
		// An empty or null term disables find-next, which also makes the focus policy skip that
		// button.
		if ((null == inputTxt) || (inputTxt.length() == 0)) {
			findNextButton.setEnabled(false);
		} else {
			findNextButton.setEnabled(true);
		}
	}

	/**
	 * @return findTextField
	 */
	public JTextField getFindTextField() {
		return textField;
	}

	/**
	 * @return boolean 是否全字匹配
	 */
	public boolean isMatchWholeSelected() {
		return matchWholeCheckBox.isSelected();
	}

	/**
	 * 设置搜索文本
	 * 
	 * @param searchTxt
	 *            搜索关键字
	 */
	public void setTextField(String searchTxt) {
		textField.setText(searchTxt);
	}

	/**
	 * @return boolean 是否匹配大小写
	 */
	public boolean isMatchCaseSelected() {
		return matchCaseCheckBox.isSelected();
	}

	/**
	 * @return int 搜索方向，向上为1，向下为2
	 */
	public int getFindDirection() {
		// Up maps to 1; anything else, including the default down, maps to 2.
		if (upRadioButton.isSelected()) {
			return 1;
		}

		return 2;
	}

	/**
	 * @return int 查找的开始位置
	 */
	final int getCaretPosition() {
		int position = 0;

		// This dereferences textComponent, so it relies on a target having been given;
		// FindCommand, which calls it, exists only in that case.
		if (null == textComponent.getSelectedText()) {
			position = textComponent.getCaretPosition();
		} else {
			// With a selection, the search starts past it in the chosen direction so the current
			// match is not found again. For a selection from 10 to 15, an up search starts at 10
			// and a down search at 15.
			if (getFindDirection() == 1) {
				position = textComponent.getSelectionStart();
			} else {
				position = textComponent.getSelectionEnd();
			}
		}

		return position;
	}

	/**
	 * @return FindCommand
	 */
	public FindCommand getFindCommand() {
		return findCommand;
	}

	/**
	 * @param scrollPaneArg
	 *            可视的文本域
	 */
	final void setScrollPane(JScrollPane scrollPaneArg) {
		scrollPane = scrollPaneArg;
	}

	/**
	 * 向后退出滚动条，实现搜索匹配界面可见（向下的操作方向通过
	 * setSelectionStart() 或 setSelectionEnd() 的调用自动实现）
	 * 
	 * @param textArea
	 *            文本区域
	 * @param caretPosition
	 *            插入符位置
	 */
	final void backwardScrollBar(JTextArea textArea, int caretPosition) {
		// Nothing scrolls until setScrollPane has supplied the enclosing pane.
		if (scrollPane != null) {
			// backForward JScrollBar
			JScrollBar scrollBar = scrollPane.getHorizontalScrollBar();

			// 插入符位置像素计算
			int caretPositionPixel = getCaretPositionPixel(textArea,
					caretPosition);

			if ((scrollBar != null) && (scrollBar.isVisible() == true)) {
				// The horizontal bar is moved only left, to the match's pixel offset, and only
				// when that offset lies left of the current view.
				if (caretPositionPixel < scrollBar.getValue()) {
					scrollBar.setValue(caretPositionPixel);
				}
			}
		}
	}

	/**
	 * @param textArea
	 *            文本域
	 * @param caretPosition
	 *            插入符的位置
	 * @return int 插入符在所在行中的像素偏移，出现 BadLocationException 时为0
	 */
	private int getCaretPositionPixel(JTextArea textArea, int caretPosition) {
		int pixel = 0;
		try {
			// The pixel offset is the rendered width of the text from the start of the caret's
			// line up to the caret. With the line starting at 40 and the caret at 46, it is the
			// width of those 6 characters.
			int startOffset = textArea.getLineStartOffset(textArea
					.getLineOfOffset(caretPosition));

			FontMetrics fontMetrics = textArea
					.getFontMetrics(textArea.getFont());

			// Selecting that span is how the text is fetched, so the area's selection changes as a
			// side effect; FindCommand sets the match selection afterwards.
			textArea.select(startOffset, caretPosition);
			String selectedText = textArea.getSelectedText();

			if (selectedText != null) {
				pixel = SwingUtilities.computeStringWidth(fontMetrics,
						selectedText);
			}
		} catch (BadLocationException ex) {
			// An invalid offset leaves the result at 0, which scrolls a visible bar fully left.
			LOGGER.trace(ex.getMessage(), ex);
		}

		return pixel;
	}

	/**
	 * 添加查找操作监听器
	 * 
	 * @param listener
	 *            查找操作监听器
	 */
	public void addFindNextListener(IFindNextListener listener) {
		// Null listeners are ignored. The list is created on first use and duplicates are kept, so
		// a listener added twice is called twice.
		if (null == listener) {
			return;
		}
		if (null == findListeners) {
			findListeners = new ArrayList(1);
		}
		findListeners.add(listener);
	}

	/**
	 * 通知所有查找操作监听器执行查找下一个
	 */
	private void fireFindNextAction() {
		// Listeners run in the order they were added; with none registered, the click does
		// nothing.
		if (null == findListeners) {
			return;
		}
		int length = findListeners.size();
		IFindNextListener listener = null;
		for (int i = 0; i < length; i++) {
			listener = (IFindNextListener) findListeners.get(i);
			listener.fireFindNextAction();
		}
	}

	/**
	 * Class FindNextActionListener
	 */
	private static final class FindNextActionListener implements ActionListener {
		/**
		 * findCommand
		 */
		private FindCommand findCommand = null;

		/**
		 * Constructor
		 */
		FindNextActionListener(FindCommand findCommandArg) {
			this.findCommand = findCommandArg;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvt) {
			// Each click reads the term again from the text field and stores it in the command for
			// later repeat searches.
			findCommand.findNextActionPerformed();
		}
	}

	/**
	 * Class DocumentListener
	 */
	private final class TextFieldDocumentListener implements DocumentListener {
		/**
		 * @see javax.swing.event.DocumentListener#insertUpdate(DocumentEvent)
		 */
		public void insertUpdate(DocumentEvent docEvent) {
			stateChanged();
		}

		/**
		 * @see DocumentListener#removeUpdate(DocumentEvent)
		 */
		public void removeUpdate(DocumentEvent documentEvt) {
			stateChanged();
		}

		/**
		 * @see DocumentListener#changedUpdate(DocumentEvent)
		 */
		public void changedUpdate(DocumentEvent documentEvent) {
			stateChanged();
		}
	}

	/**
	 * Class FindDialogFocusTraversalPolicy
	 */
	private class FindDialogFocusTraversalPolicy extends FocusTraversalPolicy {
		/**
		 * @see java.awt.FocusTraversalPolicy#getComponentAfter(Container,
		 *      Component)
		 */
		public Component getComponentAfter(Container focusCycleRoot,
				Component aCompnt) {
			// The forward order is term field, match case, match whole, up, down, then find-next
			// when enabled or cancel otherwise, then cancel. Cancel and any other component wrap
			// back to the term field.
			if (aCompnt.equals(textField)) {
				return matchCaseCheckBox;
			} else if (aCompnt.equals(matchCaseCheckBox)) {
				return matchWholeCheckBox;
			} else if (aCompnt.equals(matchWholeCheckBox)) {
				return upRadioButton;
			} else if (aCompnt.equals(upRadioButton)) {
				return downRadioButton;
			} else if (aCompnt.equals(downRadioButton)) {
				if (findNextButton.isEnabled()) {
					return findNextButton;
				}

				return cancelButton;
			} else if (CommonUtil.isEquals(aCompnt,findNextButton)) {
				return cancelButton;
			}

			return textField;
		}

		/**
		 * @see java.awt.FocusTraversalPolicy#getComponentBefore(Container,
		 *      Component)
		 */
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			// The backward order here is not the reverse of the forward one: from match whole it
			// goes to the term field, and from match case to match whole.
			if (aComponent.equals(textField)) {
				return cancelButton;
			}

			if (aComponent.equals(matchWholeCheckBox)) {
				return textField;
			}

			if (aComponent.equals(matchCaseCheckBox)) {
				return matchWholeCheckBox;
			}

			if (aComponent.equals(upRadioButton)) {
				return matchCaseCheckBox;
			}

			if (aComponent.equals(downRadioButton)) {
				return upRadioButton;
			}

			if (CommonUtil.isEquals(aComponent,findNextButton)) {
				return downRadioButton;
			}

			// Any other component, cancel included, goes back to find-next if it is enabled, and
			// otherwise to down.
			if (findNextButton.isEnabled()) {
				return findNextButton;
			}

			return downRadioButton;
		}

		/**
		 * @see FocusTraversalPolicy#getFirstComponent(Container)
		 */
		public Component getFirstComponent(Container focusCycleRoot) {
			// The term field is both where traversal starts and where focus lands by default,
			// while cancel is last.
			return textField;
		}

		/**
		 * @see FocusTraversalPolicy#getLastComponent(Container)
		 */
		public Component getLastComponent(Container focusCycleRoot) {
			return cancelButton;
		}

		/**
		 * @see FocusTraversalPolicy#getDefaultComponent(Container)
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			return textField;
		}
	}
}
