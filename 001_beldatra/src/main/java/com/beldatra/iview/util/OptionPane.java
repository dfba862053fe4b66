package com.beldatra.iview.util;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.OptionPaneUI;

public class OptionPane extends JOptionPane {

	public static final int MAX_CHAR_PER_LINE_COUNT = 60;

	static ResourceBundle res = ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	/**
	 * @serial
	 */
	private static final long serialVersionUID = 1L;

	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(OptionPane.class, "IVIEW");

	/**
	 * One off-screen 10×10 graphics context provides the FontMetrics for all width measurements.
	 * Line wrapping therefore uses its default font, not the font the dialog actually renders
	 * with.
	 */
	private static Graphics2D standardGraphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();

	private static FontMetrics metrics = standardGraphics.getFontMetrics();

	/**
	 * This marker is appended by separateString to flag text that has already been wrapped. It
	 * must never occur at the end of real message text, or that text would be cut short and its
	 * line limit lifted.
	 */
	private final static String IVIEW_SIGN = "SIGN_#$%iview^&*_SIGN";

	private final int MAX_TITLE_LENGTH = 48;

	/**
	 * This is the per-pane line-length limit. The dialog code sets it to Integer.MAX_VALUE for
	 * pre-wrapped messages.
	 */
	private int maxCharPerLineCount = MAX_CHAR_PER_LINE_COUNT;

	private JButton firstButton = null;

	private JButton secondButton = null;

	private JButton thirdButton = null;

	private int btnCount = 0;

	/**
	 * mnemonic[i] belongs to the i-th option, with ' ' for none. It stays null when the pane has
	 * no custom options.
	 */
	private char mnemonic[];

	/**
	 * Shows a dialog requesting input from the user, without a parent component.
	 * 
	 * <BR>
	 * Note: This call blocks the thread until the dialog is closed, which may give
	 * bad usability characteristics to the program. Generally, this method should
	 * only be called as a last resort. If possible, one of the instance methods
	 * should be used instead.
	 * 
	 * @param msg the <code>Object</code> to display
	 * @return user's input, or <code>null</code> meaning the user canceled the
	 *         input
	 */
	public static String showInputDialog(Object msg) {
		return showInputDialog(null, msg);
	}

	/**
	 * Shows an information-message dialog requesting input from the user and the
	 * initial selection value parented to <code>parentComponent</code>.
	 *
	 * <BR>
	 * Note: This call blocks the thread until the dialog is closed, which may give
	 * bad usability characteristics to the program. Generally, this method should
	 * only be called as a last resort. If possible, one of the instance methods
	 * should be used instead.
	 *
	 * @param parentCompnt        the parent <code>Component</code> for the dialog
	 * @param msg                 the <code>Object</code> to display
	 * @param initialSelectionVal the value used to initialize the input field
	 * @return user's input, or <code>null</code> meaning the user canceled the
	 *         input
	 */
	public static String showInputDialog(Component parentCompnt, Object msg, Object initialSelectionVal) {
		return (String) showInputDialog(parentCompnt, msg, res.getString("Input"), INFORMATION_MESSAGE, null, null, initialSelectionVal);
	}

	/**
	 * Shows an information-message dialog requesting input from the user parented
	 * to <code>parentComponent</code>.
	 *
	 * <BR>
	 * Note: This call blocks the thread until the dialog is closed, which may give
	 * bad usability characteristics to the program. Generally, this method should
	 * only be called as a last resort. If possible, one of the instance methods
	 * should be used instead.
	 *
	 * @param parentComponent the parent <code>Component</code> for the dialog
	 * @param message         the <code>Object</code> to display
	 * @return user's input, or <code>null</code> meaning the user canceled the
	 *         input
	 */
	public static String showInputDialog(Component parentComponent, Object message) {
		return showInputDialog(parentComponent, message, res.getString("Input"), INFORMATION_MESSAGE);
	}

	/**
	 * Shows a dialog requesting input from the user parented to
	 * <code>parentCompt</code> with the dialog having the title specified by
	 * <code>title</code>.
	 *
	 * @param parentCompt the parent <code>Component</code> for the dialog
	 * @param displayMsg  the <code>Object</code> to display
	 * @param title       the <code>String</code> to display in the dialog
	 *                    title bar
	 * @param messageType the type of message that is to be displayed:
	 *                    <code>ERROR_MESSAGE</code>,
	 *                    <code>INFORMATION_MESSAGE</code>,
	 *                    <code>WARNING_MESSAGE</code>,
	 *                    <code>QUESTION_MESSAGE</code>, or
	 *                    <code>PLAIN_MESSAGE</code>
	 * @return user's input, or <code>null</code> meaning the user canceled the
	 *         input
	 */
	public static String showInputDialog(Component parentCompt, Object displayMsg, String title, int messageType) {
		return (String) showInputDialog(parentCompt, displayMsg, title, messageType, null, null, null);
	}

	/**
	 * Prompts the user for input in a blocking dialog where the initial selection,
	 * possible selections, and all other options can be specified. The user will
	 * able to choose from <code>selectionValues</code>, where <code>null</code>
	 * implies the user can input whatever they wish, usually by means of a
	 * <code>JTextField</code>. <code>initialSelectionValue</code> is the initial
	 * value to prompt the user with. It is up to the UI to decide how best to
	 * represent the <code>selectionValues</code>, but usually a
	 * <code>JComboBox</code>, <code>JList</code>, or
	 * <code>JTextField</code> will be used.
	 * 
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @param icon
	 * @param selectionValues
	 * @param initialSelectionValue
	 * @param isSureShow
	 * @return the selected object of <code>selectionValues</code>
	 */
	public synchronized static Object showInputDialog(Component parentComponent, Object message, String title, int messageType, Icon icon, Object[] selectionValues, Object initialSelectionValue, boolean isSureShow) {
		// The message must not be null. A refused or failed dialog returns null.
		Object result = null;
		String currentMsgKey =  message.toString();
		Object displayMessage = message;
		// The input variant uses only containsKey as its gate. A refused key returns null at once,
		// the same value a cancelled input returns.
		if (isSureShow || containsKey(currentMsgKey)) {
			boolean hasSign = false;
			if (CommonUtil.checkEndsWith(currentMsgKey, IVIEW_SIGN)) {
				hasSign = true;
				currentMsgKey = currentMsgKey.substring(0, (currentMsgKey.length() - IVIEW_SIGN.length()));
				displayMessage = currentMsgKey;
			}
			OptionPane optPane = new OptionPane(displayMessage, messageType, OK_CANCEL_OPTION, icon, (Object[][]) null, null);
			if (hasSign) {
				optPane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}
			optPane.setWantsInput(true);
			optPane.setSelectionValues(selectionValues);
			optPane.setInitialSelectionValue(initialSelectionValue);
			JDialog dialog = optPane.createDialog(parentComponent, title);
			optPane.selectInitialValue();		
			try {
				try{
				MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
				if (null != mainFrame) {
					mainFrame.hidePopupMenu();
				}
				dialog.show();
			} catch (Exception excep) {
				throw new ImapClientException(excep);
			}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(), ex);
			}

			Object inValue = optPane.getInputValue();
			// UNINITIALIZED_VALUE means the dialog was not answered, for example after a failed
			// show. It is reported as null, like a cancel.
			if (inValue == UNINITIALIZED_VALUE) {
				result = null;
			} else {
				result = inValue;
			}
			// Forced dialogs never registered their key, so only non-forced ones release it here.
			if (!isSureShow) {
				DuplicationFilter.remove(currentMsgKey);
			}

		}
		return result;
	}

	/**
	 * @param parentComponent
	 * @param message
	 * @param titleTxt
	 * @param msgType
	 * @param icon
	 * @param selectionValues
	 * @param initialSelectionValue
	 * @return the result object of <code>selectionValues</code>
	 */
	public synchronized static Object showInputDialog(Component parentComponent, Object message, String titleTxt, int msgType, Icon icon, Object[] selectionValues, Object initialSelectionValue) {
		return showInputDialog(parentComponent, message, titleTxt, msgType, icon, selectionValues, initialSelectionValue,false);
	}

	/**
	 * Brings up an information-message dialog titled with the "Prompt" resource.
	 * @param parent
	 * @param message
	 */
	public static void showMessageDialog(Component parent, Object message) {
		showMessageDialog(parent, message, res.getString("Prompt"), INFORMATION_MESSAGE);
	}

	/**
	 * Brings up a warning-message dialog titled with the "Warning" resource.
	 *  
	 * @param parentComponent 
	 * @param message
	 */
	public static void showWarningDialog(Component parentComponent, Object message) {
		showMessageDialog(parentComponent, message, res.getString("Warning"), WARNING_MESSAGE);
	}

	/**
	 * @param parent
	 * @param message
	 * @param isSureShow
	 */
	public static void showWarningDialog(Component parent, Object message, boolean isSureShow) {
		showMessageDialog(parent, message, res.getString("Warning"), WARNING_MESSAGE, null, isSureShow);
	}

	/**
	 * Brings up an error-message dialog titled with the "Error" resource.
	 * @param parent
	 * @param message
	 */
	public static void showErrorDialog(Component parent, Object message) {
		showMessageDialog(parent, message, res.getString("Error"), ERROR_MESSAGE);
	}

	/**
	 * Brings up an error-message dialog titled with the "Error" resource.
	 * 
	 * @param parentComponent
	 * @param message
	 * @param isSureShow
	 */
	public static void showErrorDialog(Component parentComponent, Object message, boolean isSureShow) {
		showOptionDialog(parentComponent, message, res.getString("Error"), DEFAULT_OPTION, ERROR_MESSAGE, null, (Object[][]) null, null, isSureShow);
	}

	/**
	 * Brings up a dialog with the options <i>Yes</i> and <i>No</i>;
	 * titled with the "Confirm" resource.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showQuestionDialog(Component parentComponent, Object msg) {
		return showQuestionDialog(parentComponent, msg, JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Brings up a question dialog with the specified options, titled with the
	 * "Confirm" resource.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param messageTyp      an int designating the options available on the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showQuestionDialog(Component parentComponent, Object msg, int messageTyp) {
		return showExtConfirmDialog(parentComponent, msg, res.getString("Confirm"), messageTyp);
	}

	/**
	 * Brings up a question dialog with the specified options, titled with the
	 * "Confirm" resource.
	 *
	 * @param parentComponent the parent
	 * @param message         the description of the dialog
	 * @param messageTyp      an int designating the options available on the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showQuestionDialog(Component parentComponent, Object message, int messageTyp, boolean isSureShow) {
		return showExtOptionDialog(parentComponent, message, res.getString("Confirm"), messageTyp, QUESTION_MESSAGE, null, (Object[][]) null, null, isSureShow);
	}

	/**
	 * Brings up a message dialog with the specified title and message type.
	 *
	 * @param parentComponent the parent
	 * @param message         the description of the dialog
	 * @param titleText       the title of the dialog
	 * @param messageTyp      the type of message to be displayed
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String titleText, int messageTyp) {
		showMessageDialog(parentComponent, message, titleText, messageTyp, null);
	}

	/**
	 * Brings up a dialog displaying a message, specifying all parameters.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param optPaneTitle    the title of the dialog
	 * @param messageTyp      the type of message to be displayed
	 * @param icon            the icon to display in the dialog
	 */
	public static void showMessageDialog(Component parentComponent, Object msg, String optPaneTitle, int messageTyp, Icon icon) {
		showOptionDialog(parentComponent, msg, optPaneTitle, DEFAULT_OPTION, messageTyp, icon, null, null);
	}

	/**
	 * @param parentComponent
	 * @param message
	 * @param titleText
	 * @param msgType
	 * @param icon
	 * @param isSureShow
	 */
	public static void showMessageDialog(Component parentComponent, Object message, String titleText, int msgType, Icon icon, boolean isSureShow) {
		showOptionDialog(parentComponent, message, titleText, DEFAULT_OPTION, msgType, icon, (Object[][]) null, null, isSureShow);

	}

	/**
	 * Brings up a message dialog running in invokeLater. Call this method when
	 * popping up a dialog in non-swing thread.
	 * 
	 * @param parentComponent the parent
	 * @param message         the description of the dialog
	 * @param title           the title of the dialog
	 * @param messageType     the type of message to be displayed
	 * @param icon            the icon to display in the dialog
	 */
	public static void showMessageDialogInInvoke(final Component parentComponent, final Object message, final String title, final int messageType, final Icon icon) {
		// On the event thread the dialog is shown directly and blocks the caller. From any other
		// thread it is queued and this method returns at once without waiting.
		if (SwingUtilities.isEventDispatchThread()) {
			showMessageDialog(parentComponent, message, title, messageType, icon);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showMessageDialog(parentComponent, message, title, messageType, icon);
				}
			});
		}
	}

	/**
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @param icon
	 * @param isSureShow
	 */
	public static void showMessageDialogInInvoke(final Component parentComponent, final Object message, final String title, final int messageType, final Icon icon, final boolean isSureShow) {
		if (SwingUtilities.isEventDispatchThread()) {
			showMessageDialog(parentComponent, message, title, messageType, icon, isSureShow);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showMessageDialog(parentComponent, message, title, messageType, icon, isSureShow);
				}
			});
		}
	}

	/**
	 * @param parentCompnt
	 * @param message
	 * @return
	 */
	public static int showConfirmDialog(Component parentCompnt, Object message) {
		return showConfirmDialog(parentCompnt, message, res.getString("Confirm"), YES_NO_CANCEL_OPTION);
	}

	/**
	 * Brings up a question dialog with the specified options, description and
	 * title.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param title           the title of the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg, String title, int optionType) {
		return showConfirmDialog(parentComponent, msg, title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up a confirm dialog with the specified options, description, title
	 * and message type.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param title           the title of the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg, String title, int optType, int messageType) {
		return showConfirmDialog(parentComponent, msg, title, optType, messageType, null);
	}

	/**
	 * Brings up a confirm dialog with the specified options, icon, description,
	 * title and message type.
	 *
	 * @param parentCompnt the parent
	 * @param message      the description of the dialog
	 * @param titleText    the title of the dialog
	 * @param optType      an int designating the options available on the dialog
	 * @param messageTyp   an int designating the message type
	 * @param icon         the icon to display in the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentCompnt, Object message, String titleText, int optType, int messageTyp, Icon icon) {
		return showOptionDialog(parentCompnt, message, titleText, optType, messageTyp, icon, null, null);
	}

	/**
	 * @param parentComponent
	 * @param displayMessage
	 * @param title
	 * @param optType
	 * @param messageType
	 * @param icon
	 * @param isSureShow
	 * @return
	 */
	public static int showConfirmDialog(Component parentComponent, Object displayMessage, String title, int optType, int messageType, Icon icon, boolean isSureShow) {
		return showOptionDialog(parentComponent, displayMessage, title, optType, messageType, icon, (Object[][]) null, null, isSureShow);
	}

	/**
	 * Brings up two confirm dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @param messageType     an int designating the message type
	 * @param icon            the icon to display in the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType, int messageType, Icon icon) {
		// The second confirmation is shown only after OK. Since OK_OPTION and YES_OPTION are both
		// 0, Yes also counts. Any other answer, or -1 for a closed dialog, is returned unchanged.
		int result = showConfirmDialog(parentComponent, msg1, titl1, optionType, messageType, icon);
		if (result != JOptionPane.OK_OPTION) {
			return result;
		}
		result = showConfirmDialog(parentComponent, msg2, title2, optionType, messageType, icon);
		return result;
	}

	/**
	 * Brings up two confirm dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @param messageType     an int designating the message type
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType, int messageType) {
		return showConfirmDialog(parentComponent, msg1, msg2, titl1, title2, optionType, messageType, null);
	}

	/**
	 * Brings up two question dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType) {
		return showConfirmDialog(parentComponent, msg1, msg2, titl1, title2, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up two OK/Cancel question dialogs in turn; the second one is shown
	 * only if the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2){
		return showConfirmDialog(parentComponent, msg1, msg2, titl1, title2, OK_CANCEL_OPTION);

	}
	
	/**
	 * Brings up two OK/Cancel question dialogs in turn, both titled with the
	 * "Confirm" resource; the second one is shown only if the first one returns
	 * <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @return an integer specifying the user's choice
	 */
	public static int showConfirmDialog(Component parentComponent, Object msg1, Object msg2){
		return showConfirmDialog(parentComponent, msg1, msg2,res.getString("Confirm"), res.getString("Confirm"));
	}
	

	/**
	 * Brings up two confirm dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @param messageType     an int designating the message type
	 * @param icon            the icon to display in the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType, int messageType, Icon icon) {
		int result = showExtConfirmDialog(parentComponent, msg1, titl1, optionType, messageType, icon);
		if (result != JOptionPane.OK_OPTION) {
			return result;
		}
		result = showExtConfirmDialog(parentComponent, msg2, title2, optionType, messageType, icon);
		return result;
	}

	/**
	 * Brings up two confirm dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @param messageType     an int designating the message type
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType, int messageType) {
		return showExtConfirmDialog(parentComponent, msg1, msg2, titl1, title2, optionType, messageType, null);
	}

	/**
	 * Brings up two question dialogs in turn; the second one is shown only if
	 * the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @param optionType      an int designating the options available on the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2, int optionType) {
		return showExtConfirmDialog(parentComponent, msg1, msg2, titl1, title2, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up two OK/Cancel question dialogs in turn; the second one is shown
	 * only if the first one returns <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @param titl1           the title of the operatnon 1
	 * @param title2          the title of the operatnon 2
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg1, Object msg2, String titl1, String title2) {
		return showExtConfirmDialog(parentComponent, msg1, msg2, titl1, title2, OK_CANCEL_OPTION);

	}

	/**
	 * Brings up two OK/Cancel question dialogs in turn, both titled with the
	 * "Confirm" resource; the second one is shown only if the first one returns
	 * <code>OK_OPTION</code>.
	 * 
	 * @param parentComponent the parent
	 * @param msg1            the description of the operation 1
	 * @param msg2            the description of the operation 2
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg1, Object msg2) {
		return showExtConfirmDialog(parentComponent, msg1, msg2, res.getString("Confirm"), res.getString("Confirm"));
	}

	/**
	 * Brings up a confirm dialog with the specified options, description, title
	 * and message type.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param titleTxt        the title of the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg, String titleTxt, int optionType, int messageType) {
		return showExtConfirmDialog(parentComponent, msg, titleTxt, optionType, messageType, null);
	}

	/**
	 * Brings up a confirm dialog with the specified options, icon, description,
	 * title and message type.
	 *
	 * @param parentComponent the parent
	 * @param msg          the description of the dialog
	 * @param titleText    the title of the dialog
	 * @param optionTyp    an int designating the options available on the dialog
	 * @param messageTyp   an int designating the message type
	 * @param icon         the icon to display in the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg, String titleText, int optionTyp, int messageTyp, Icon icon) {
		return showExtOptionDialog(parentComponent, msg, titleText, optionTyp, messageTyp, icon, null, null);
	}

	/**
	 * @param parentComponent
	 * @param displayMsg
	 * @param titleText
	 * @param optionType
	 * @param msgType
	 * @param icon
	 * @param isSureShow
	 * @return
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object displayMsg, String titleText, int optionType, int msgType, Icon icon, boolean isSureShow) {
		return showExtOptionDialog(parentComponent, displayMsg, titleText, optionType, msgType, icon, (Object[][]) null, null, isSureShow);
	}

	/**
	 * Brings up a question dialog with the specified options, description and
	 * title.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param title           the title of the dialog
	 * @param optionType      an int designating the options available on the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object msg, String title, int optionType) {
		return showExtConfirmDialog(parentComponent, msg, title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Brings up a question dialog with the options Yes, No and Cancel, titled
	 * with the "Confirm" resource.
	 *
	 * @param parentComponent the parent
	 * @param message         the description of the dialog
	 * @return an integer specifying the user's choice
	 */
	public static int showExtConfirmDialog(Component parentComponent, Object message) {
		return showExtOptionDialog(parentComponent, message, res.getString("Confirm"), YES_NO_CANCEL_OPTION, QUESTION_MESSAGE, null, null, null);
	}

	/**
	 * Brings up a dialog with the options by specifying the components of the
	 * dialog.
	 *
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param titleTxt        the title of the dialog
	 * @param option          an int designating the options available on the dialog
	 * @param messageTyp      an int designating the message type
	 * @param icon            the icon to display in the dialog
	 * @param options         the choices the user can select
	 * @param initialVal      the initially selected choice
	 * @return an integer specifying the user's choice
	 */
	public static int showExtOptionDialog(Component parentComponent, Object msg, String titleTxt, int option, int messageTyp, Icon icon, Object[] options, Object initialVal, boolean isSureShow) {
		return showExtOptionDialog(parentComponent, msg, titleTxt, option, messageTyp, icon, makeTwoDim(options), initialVal, isSureShow);
	}

	/**
	 * Brings up a dialog with the options by specifying the components of the
	 * dialog.
	 * 
	 * @param parentComponent the parent
	 * @param message         the description of the dialog
	 * @param title           the title of the dialog
	 * @param optionType      an int designating the options available on the dialog
	 * @param msgType         an int designating the message type
	 * @param icon            the icon to display in the dialog
	 * @param optionsWithMne  the choices the user can select as well as mnemonics
	 * @param initialValue    the initially selected choice
	 * @return an integer specifying the user's choice
	 */
	public static int showExtOptionDialog(Component parentComponent, Object message, String title, int optionType, int msgType, Icon icon, Object[][] optionsWithMne, Object initialValue, boolean isSureShow) {
		int result = DEFAULT_OPTION;
		String currentMessageKey = message.toString();
		currentMessageKey = CommonUtil.getNormalizedString(currentMessageKey);

		// The same gate as in showOptionDialog. A skipped call returns DEFAULT_OPTION without
		// showing anything and leaves the duplication filter unchanged.
		if (!isSureShow && !containsKey(currentMessageKey) && !isNoDlgShown(currentMessageKey)) {
			LOGGER.trace("May be the message key " + currentMessageKey + " already present.");
		} else {
			boolean hasSign = false;
			if (CommonUtil.checkEndsWith(currentMessageKey, IVIEW_SIGN)) {
				hasSign = true;
				currentMessageKey = currentMessageKey.substring(0, (currentMessageKey.length() - IVIEW_SIGN.length()));
				message = currentMessageKey;
			}
			OptionPane optPane = new OptionPane(message, msgType, optionType, icon, optionsWithMne, null);
			if (hasSign) {
				optPane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}
			optPane.setInitialValue(initialValue);

			JDialog dialog = optPane.createExtDialog(parentComponent, title);
			optPane.selectInitialValue();
			
			try {
				try{
			        LOGGER.debug("OptionPane to be made visible "  + dialog );
				MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
				if (null != mainFrame) {
					mainFrame.hidePopupMenu();
				}
				
				dialog.show();
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(),ex);
			}

			Object selectedVal = optPane.getValue();

			if (selectedVal == null) {
				result = DEFAULT_OPTION;
			} else {
				if (optionsWithMne == null) {
					if (selectedVal instanceof Integer) {
						result = ((Integer) selectedVal).intValue();
					} else {
						result = DEFAULT_OPTION;
					}
				} else {
					int maxCounter = optionsWithMne.length;
					for (int counter = 0; counter < maxCounter; counter++) {
						if (CommonUtil.isEquals(optionsWithMne[counter][0], selectedVal)) {
							result = counter;
						}
					}
				}
			}
			if (!isSureShow) {
				DuplicationFilter.remove(currentMessageKey);
			}
			LOGGER.debug("Option pane closed for dialog "  + dialog + "Return result is " + result );
		}
		return result;
	}

	/**
	 * Brings up a dialog with the options by specifying the components of the
	 * dialog.
	 * 
	 * @param parentComponent the parent
	 * @param msg             the description of the dialog
	 * @param titleText       the title of the dialog
	 * @param optionType      an int designating the options available on the dialog
	 * @param msgType         an int designating the message type
	 * @param icon            the icon to display in the dialog
	 * @param options         the choices the user can select
	 * @param initialValue    the initially selected choice
	 * @return an integer specifying the user's choice
	 */
	public static int showExtOptionDialog(Component parentComponent, Object msg, String titleText, int optionType, int msgType, Icon icon, Object[] options, Object initialValue) {
		return showExtOptionDialog(parentComponent, msg, titleText, optionType, msgType, icon, options, initialValue, false);
	}

	/**
	 * Called from the dialog's dispose. It removes every window listener of the dialog and all
	 * mouse and property listeners of this pane, including those installed by the look-and-feel.
	 */
	private void removeListeners(OptionPaneDialog optionPaneDialog) {
		WindowListener[] listeners = optionPaneDialog.getWindowListeners();
		for (int i = 0; i < listeners.length; i++) {
			optionPaneDialog.removeWindowListener(listeners[i]);
		}

		MouseListener[] mouseListeners = this.getMouseListeners();
		for (int i = 0; i < mouseListeners.length; i++) {
			this.removeMouseListener(mouseListeners[i]);
		}

		PropertyChangeListener[] propertyListeners = this.getPropertyChangeListeners();
		for (int i = 0; i < propertyListeners.length; i++) {
			this.removePropertyChangeListener(propertyListeners[i]);
		}
	}

	/**
	 * This is the variant used by the Ext dialogs. Buttons are found by counting buttons rather
	 * than by child index, and every activation moves focus to the last button.
	 */
	@SuppressWarnings("serial")
	public JDialog createExtDialog(Component parentComponent, String title) {
		Window window = getWindowForComponent(parentComponent);

		final OptionPaneDialog dlg;

		if (window instanceof Frame) {
			dlg = new OptionPaneDialog((Frame) window, title, true) {
				public void dispose() {
					removeListeners(this);
					// This result is discarded. Its only effect is a NullPointerException when
					// message is null.
					OptionPane.this.message.toString();
					super.dispose();
					DuplicationFilter.remove(OptionPane.this.message.toString());

				}
			};
		} else {
			dlg = new OptionPaneDialog((Dialog) window, title, true) {
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(OptionPane.this.message.toString());
				}
			};
		}

		dlg.setName("iview_OptionPaneDialog");
		dlg.setResizable(false);

		Container contentPane = dlg.getContentPane();
		contentPane.setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		if (null != message) {
			contentPane.getAccessibleContext().setAccessibleName(message.toString());
		}
		// set component name for dialog buttons

		firstButton = getFirstButton();
		if (firstButton != null) {
			firstButton.setName("OptionPane_firstButton");
			if (null != mnemonic && mnemonic.length > 0 && ' ' != mnemonic[0]) {
				firstButton.setMnemonic(mnemonic[0]);
			}
		}
		secondButton = getSecondButton();
		if (secondButton != null) {
			secondButton.setName("OptionPane_secondButton");
			if (null != mnemonic && mnemonic.length > 1 && ' ' != mnemonic[1]) {
				secondButton.setMnemonic(mnemonic[1]);
			}
		}
		thirdButton = getLastButton();
		if (thirdButton != null) {
			thirdButton.setName("OptionPane_thirdButton");
			int mnemonicIndex = 2;
			// With only two buttons there is no secondButton, so the last button takes the second
			// mnemonic. For options {"Yes","No"} with mnemonics {'Y','N'}, "No" gets 'N'.
			if (null == secondButton) {
				mnemonicIndex = 1;
			}
			if (null != mnemonic && mnemonic.length > mnemonicIndex && ' ' != mnemonic[mnemonicIndex]) {
				thirdButton.setMnemonic(mnemonic[mnemonicIndex]);
			}
		}
		btnAddMouseListener();

		contentPane.add(this, BorderLayout.CENTER);
		try {
			try{
		
			dlg.pack();
			}catch(Exception exp){
				throw new ImapClientException(exp);
			}
		} catch (ImapClientException exp) {
			// This is the same size fallback as in createDialog, 10 by 30 pixels above the pane's
			// preferred size.
			dlg.setSize((int) this.getPreferredSize().getWidth() + 10, (int) this.getPreferredSize().getHeight() + 30);		
			LOGGER.error(exp.getMessage(),exp);
		}
		if (parentComponent != null) {
			dlg.setLocationRelativeTo(parentComponent);
		} else {
			ScreenToolKit.centerLocateToScreen(dlg);
		}

		dlg.addWindowListener(new WindowAdapter() {
			boolean gotFocus = false;

			public void windowClosing(WindowEvent we) {
				setValue(null);
			}

			public void windowActivated(WindowEvent evt) {
				if (!gotFocus) {
					selectInitialValue();
					gotFocus = true;
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// thirdButton is dereferenced without a null check. That is fine when the
						// pane has at least one button, and the focus request is queued so it runs
						// after activation finishes.
						OptionPane.this.thirdButton.requestFocusInWindow();

					}
				});
			}

			public void windowOpened(WindowEvent e) {
				// When there is no initial value, nothing is made the root pane's default button.
				// That keeps Enter from answering the dialog by accident.
				if (thirdButton != null && null == OptionPane.this.initialValue) {
					ScreenUIToolKit.setDefaultButtons(OptionPane.this.firstButton, null);

					dlg.getRootPane().setDefaultButton(null);

				}

			}
		});

		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				LOGGER.debug("OptionPane property change event is triggered "  + dlg + "dialog visible:" + dlg.isVisible());

				if (dlg.isVisible() && (evt.getSource() == OptionPane.this) && ((evt.getPropertyName().equals(VALUE_PROPERTY)) || (evt.getPropertyName().equals(INPUT_VALUE_PROPERTY)))) {

					dlg.setVisible(false);
					dlg.dispose();
				}
			}
		});
		return dlg;
	}

	/**
	 * Returns the last button in the button panel. As a side effect it gives every button the
	 * fixed 80×21 preferred size.
	 */
	public JButton getLastButton() {
		Component buttonArea = getComponent(1);
		JButton btn = null;
		if (buttonArea instanceof JPanel) {
			int buttonCount = ((JPanel) buttonArea).getComponentCount();
			for (int i = 0; i < buttonCount; i++) {
				Component comp = ((JPanel) buttonArea).getComponent(i);
				if (comp instanceof JButton) {
					btn = (JButton) comp;
					btn.setPreferredSize(new Dimension(80, 21));
				}
			}
		}
		return btn;
	}

	public JButton getFirstButton() {
		Component buttonArea = getComponent(1);
		JButton btn = null;
		if (buttonArea instanceof JPanel) {
			int buttonCount = ((JPanel) buttonArea).getComponentCount();
			for (int i = 0; i < buttonCount; i++) {
				Component comp = ((JPanel) buttonArea).getComponent(i);
				if (comp instanceof JButton) {
					btn = (JButton) comp;
					break;
				}
			}
		}
		return btn;
	}

	private int getButtonCount() {
		int count = 0;
		Component buttonArea = getComponent(1);
		// This assumes child 1 is a JPanel. Any other component throws ClassCastException, unlike
		// the instanceof-checked lookups.
		int buttonCount = ((JPanel) buttonArea).getComponentCount();
		for (int i = 0; i < buttonCount; i++) {
			Component comp = ((JPanel) buttonArea).getComponent(i);
			if (comp instanceof JButton) {
				count = count + 1;
			}
		}
		return count;
	}

	/**
	 * Returns the second button only when there are at least three. With two buttons the last one
	 * is treated as the "third". btnCount is cached on first use, and a count of 0 recomputes each
	 * time.
	 */
	private JButton getSecondButton() {
		if (btnCount == 0) {
			btnCount = getButtonCount();
		}
		int count = 0;
		if (btnCount < 3) {
			return null;
		}

		Component buttonArea = getComponent(1);
		int buttonCount = ((JPanel) buttonArea).getComponentCount();
		for (int i = 0; i < buttonCount; i++) {
			Component comp = ((JPanel) buttonArea).getComponent(i);
			if (comp instanceof JButton) {
				count = count + 1;
				if (count == 2) {
					return (JButton) comp;
				}
			}
		}
		return null;
	}

	/**
	 * A fresh listener is built on each call, so the remove calls never match an earlier instance.
	 * Each call adds one more listener to each button. Clicks that reach mouseClicked, which fires
	 * after release, are turned into an explicit doClick on the clicked button.
	 */
	private void btnAddMouseListener() {
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				if (SwingUtilities.isLeftMouseButton(e) && e.getSource() instanceof JButton) {
					((JButton) e.getSource()).doClick();

				}

			}

		};
		if (firstButton != null) {
			firstButton.removeMouseListener(mouseListener);
			firstButton.addMouseListener(mouseListener);
		}
		if (secondButton != null) {
			secondButton.removeMouseListener(mouseListener);
			secondButton.addMouseListener(mouseListener);
		}
		if (thirdButton != null) {
			thirdButton.removeMouseListener(mouseListener);
			thirdButton.addMouseListener(mouseListener);
		}
	}

	/**
	 * Brings up a dialog whose <code>String</code> or <code>StringBuffer</code>
	 * message is wrapped to half the screen width, always shown for error,
	 * warning and question types.
	 *
	 * @param parentComponent the parent <code>Component</code> for the dialog
	 * @param message   the <code>StringBuffer</code> or <code>String<code>
	 * @param messageType    an int containing the message type
	 * @return an integer indicating the option selected by the user
	 */
	public static int showLineWrapOptionDialog(Component parentComponent, Object message, int messageType) {
		return showLineWrapOptionDialog(parentComponent, message, messageType, true);
	}

	/**
	 * @param parentComponent
	 * @param message
	 * @param messageType
	 * @param isSureShow
	 * @return int
	 */
	public static int showLineWrapOptionDialog(Component parentComponent, Object message, int messageType, boolean isSureShow) {
		Object msg = message;
		if (msg instanceof String || msg instanceof StringBuffer) {
			int maxWidth = (int) ScreenToolKit.getScreenSize().getWidth() / 2;
			msg = OptionPane.separateStringWith(msg.toString(), maxWidth, "\n");
		}
		// These cases match JOptionPane's constants: 0 ERROR, 1 INFORMATION, 2 WARNING, 3
		// QUESTION. Only the question case returns the user's choice. All others return -1.
		switch (messageType) {
			case 0:
				// Error and warning ignore isSureShow and are always forced on screen. The
				// information and default cases honour it.
				showErrorDialog(parentComponent, msg, true);
				return -1;
			case 1:
				showMessageDialog(parentComponent, msg, res.getString("Prompt"), 1, null, isSureShow);
				return -1;
			case 2:
				showWarningDialog(parentComponent, msg, true);
				return -1;
			case 3:
				// The question is always forced. It uses showExtOptionDialog, so the pane's
				// buttons receive the custom names, mnemonics and focus handling of
				// createExtDialog.
				return showQuestionDialog(parentComponent, msg, YES_NO_OPTION, true);

			default:
				showMessageDialog(parentComponent, msg, res.getString("Prompt"), 1, null, isSureShow);
				return -1;

		}

	}

	/**
	 * Brings up a dialog with a specified icon, where the initial choice is
	 * determined by the <code>initialValue</code> parameter and the
	 * number of choices is determined by the <code>optionType</code>
	 * parameter.
	 * <p>
	 * If <code>optionType</code> is <code>YES_NO_OPTION</code>, or
	 * <code>YES_NO_CANCEL_OPTION</code>
	 * and the <code>options</code> parameter is <code>null</code>,
	 * then the options are
	 * supplied by the look and feel.
	 * <p>
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the look and feel.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *		  dialog is displayed; if <code>null</code>, or if the
	 *		  <code>parentComponent</code> has no <code>Frame</code>, a
	 * 		  default <code>Frame</code> is used
	 * @param msg   the <code>Object</code> to display
	 * @param titl    the <code>String</code> to display in the dialog
	 *		  title bar
	 * @param optionType an integer designating the options available on the
	 * 		  dialog: <code>DEFAULT_OPTION</code>,
	 *		  <code>YES_NO_OPTION</code>,
	 *		  or <code>YES_NO_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is;
	 *		  primarily used to determine the icon from the pluggable
	 *		  Look and Feel: <code>ERROR_MESSAGE</code>,
	 *		  <code>INFORMATION_MESSAGE</code>,
	 *		  <code>WARNING_MESSAGE</code>,
	 *		  <code>QUESTION_MESSAGE</code>,
	 *		  or <code>PLAIN_MESSAGE</code>
	 * @param icon	 the icon to display in the dialog
	 * @param options	an array of objects indicating the possible choices
	 *		  the user can make; if this parameter is <code>null</code>,
	 *		  the options are determined by the Look and Feel
	 * @param initialValue the object that represents the default selection
	 *			for the dialog; only meaningful if <code>options</code>
	 *		  is used; can be <code>null</code>
	 * @return an integer indicating the option chosen by the user,
	 *		 or <code>CLOSED_OPTION</code> if the user closed
	 *		 the dialog
	 */

	public static int showOptionDialog(Component parentComponent, Object msg, String titl, int optionType, int messageType, Icon icon, Object[] options, Object initialValue, boolean isSureShow) {
		return showOptionDialog(parentComponent, msg, titl, optionType, messageType, icon, makeTwoDim(options), initialValue, isSureShow);
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial choice is
	 * determined by the <code>initialValue</code> parameter and the
	 * number of choices is determined by the <code>option</code>
	 * parameter.
	 * <p>
	 * If <code>option</code> is <code>YES_NO_OPTION</code>, or
	 * <code>YES_NO_CANCEL_OPTION</code>
	 * and the <code>optionsWithMne</code> parameter is <code>null</code>,
	 * then the options are
	 * supplied by the look and feel.
	 * <p>
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the look and feel.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *		  dialog is displayed; if <code>null</code>, or if the
	 *		  <code>parentComponent</code> has no <code>Frame</code>, a
	 * 		  default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param titleTxt    the <code>String</code> to display in the dialog
	 *		  title bar
	 * @param option an integer designating the options available on the
	 * 		  dialog: <code>DEFAULT_OPTION</code>,
	 *		  <code>YES_NO_OPTION</code>,
	 *		  or <code>YES_NO_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is;
	 *		  primarily used to determine the icon from the pluggable
	 *		  Look and Feel: <code>ERROR_MESSAGE</code>,
	 *		  <code>INFORMATION_MESSAGE</code>,
	 *		  <code>WARNING_MESSAGE</code>,
	 *		  <code>QUESTION_MESSAGE</code>,
	 *		  or <code>PLAIN_MESSAGE</code>
	 * @param icon	 the icon to display in the dialog
	 * @param optionsWithMne	the possible choices the user can make, each
	 *		  with an optional mnemonic; if this parameter is <code>null</code>,
	 *		  the options are determined by the Look and Feel
	 * @param initialValue the object that represents the default selection
	 *			for the dialog; only meaningful if options
	 *		  are used; can be <code>null</code>
	 * @return an integer indicating the option chosen by the user,
	 *		 or <code>CLOSED_OPTION</code> if the user closed
	 *		 the dialog
	 */

	public static int showOptionDialog(Component parentComponent, Object message, String titleTxt, int option, int messageType, Icon icon, Object[][] optionsWithMne, Object initialValue,
			boolean isSureShow) {
		int result = DEFAULT_OPTION;
		// message.toString() is called on every path, so a null message fails here before any
		// dialog exists.
		String currentMsgKey = message.toString();
		currentMsgKey = CommonUtil.getNormalizedString(currentMsgKey);
		// A dialog is shown when isSureShow is set, or when containsKey admits the key, or when
		// isNoDlgShown finds no visible modal dialog owned by the main frame and clears the key. A
		// repeat of a message that is already showing is skipped only while some modal dialog is
		// open. In that case the result stays DEFAULT_OPTION.
		if (!isSureShow && !containsKey(currentMsgKey) && !isNoDlgShown(currentMsgKey)) {
			LOGGER.trace("May be the message key "  + currentMsgKey + " already present.");
		} else {
			boolean hasSign = false;
			Object msg = message;
			// A trailing IVIEW_SIGN marks text that separateString has already wrapped. The marker
			// is cut off for display, and re-wrapping is disabled by raising the per-line limit to
			// Integer.MAX_VALUE.
			if (CommonUtil.checkEndsWith(currentMsgKey, IVIEW_SIGN)) {
				hasSign = true;
				// From here on the key is the sign-stripped text. This matches what containsKey
				// and isNoDlgShown registered or removed, so the later DuplicationFilter.remove
				// targets the same entry.
				currentMsgKey = currentMsgKey.substring(0, (currentMsgKey.length() - IVIEW_SIGN.length()));
				// The stripped key replaces the caller's message object. The pane therefore shows
				// a String even if a StringBuffer was passed.
				msg = currentMsgKey;
			}
			OptionPane optPane = new OptionPane(msg, messageType, option, icon, optionsWithMne, null);
			if (hasSign) {
				optPane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}
			optPane.setInitialValue(initialValue);
			JDialog dialog = optPane.createDialog(parentComponent, titleTxt);
			optPane.selectInitialValue();
			// The inner try turns any exception from hiding the popup menu or showing the dialog
			// into ImapClientException. The outer catch then only logs it, so a failed show still
			// falls through and reads the pane's value, which is then usually UNINITIALIZED_VALUE.
			try {
				try{
				MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
				if (null != mainFrame) {
					// Any open popup menu of the main frame is hidden first, so it cannot stay on
					// top of or steal input from the modal dialog.
					mainFrame.hidePopupMenu();
				}
				// With a modal dialog this call blocks until the dialog is closed. The value read
				// below is only meaningful after that.
				dialog.show();
			}catch(Exception ex){
				throw new ImapClientException(ex);
			}
			} catch (ImapClientException ex) {
				LOGGER.error(ex.getMessage(),ex);
			}
			Object value = optPane.getValue();

			// A null value comes from windowClosing, which sets it when the user closes the
			// window. That is reported as DEFAULT_OPTION (-1), the same number as CLOSED_OPTION.
			if (value == null) {
				result = DEFAULT_OPTION;
			} else {
				// Without custom options the pane's value is the look-and-feel's Integer option
				// constant. Anything else, such as UNINITIALIZED_VALUE after a failed show, maps
				// to DEFAULT_OPTION.
				if (optionsWithMne == null) {
					if (value instanceof Integer) {
						result = ((Integer) value).intValue();
					} else {
						result = DEFAULT_OPTION;
					}
				} else {
					// With custom options the result is the index of the matching label. The loop
					// does not break, so with duplicate labels the last match wins. For labels
					// {"A","B","A"} with "A" chosen, the result is 2.
					int maxCounter = optionsWithMne.length;
					for (int counter = 0; counter < maxCounter; counter++) {
						if (CommonUtil.isEquals(optionsWithMne[counter][0], value)) {
							result = counter;
						}
					}
				}
			}
			// A shown dialog registered its key in containsKey, so the key is released here to
			// allow the same message again. Forced dialogs are left alone.
			if (!isSureShow) {
				DuplicationFilter.remove(currentMsgKey);
			}
		}
		return result;
	}

	/**
	 * @param parentComponent
	 * @param displayMsg
	 * @param titleText
	 * @param optionType
	 * @param messageTyp
	 * @param icon
	 * @param options
	 * @param initialValue
	 * @param isSureShow
	 * @param isMode
	 * @return
	 */
	public static int showOptionDialog(Component parentComponent, Object displayMsg, String titleText, int optionType, int messageTyp, Icon icon, Object[] options, Object initialValue, boolean isSureShow,
			boolean isMode) {
		return showOptionDialog(parentComponent, displayMsg, titleText, optionType, messageTyp, icon, makeTwoDim(options), initialValue, isSureShow, isMode);
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial choice is
	 * determined by the <code>initialValue</code> parameter and the
	 * number of choices is determined by the <code>optionType</code>
	 * parameter.
	 * <p>
	 * If <code>optionType</code> is <code>YES_NO_OPTION</code>, or
	 * <code>YES_NO_CANCEL_OPTION</code>
	 * and the <code>optionsWithMne</code> parameter is <code>null</code>,
	 * then the options are
	 * supplied by the look and feel.
	 * <p>
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the look and feel.
	 *
	 * @param parentComponent determines the <code>Frame</code> in which the
	 *		  dialog is displayed; if <code>null</code>, or if the
	 *		  <code>parentComponent</code> has no <code>Frame</code>, a
	 * 		  default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title    the <code>String</code> to display in the dialog
	 *		  title bar
	 * @param optionType an integer designating the options available on the
	 * 		  dialog: <code>DEFAULT_OPTION</code>,
	 *		  <code>YES_NO_OPTION</code>,
	 *		  or <code>YES_NO_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is;
	 *		  primarily used to determine the icon from the pluggable
	 *		  Look and Feel: <code>ERROR_MESSAGE</code>,
	 *		  <code>INFORMATION_MESSAGE</code>,
	 *		  <code>WARNING_MESSAGE</code>,
	 *		  <code>QUESTION_MESSAGE</code>,
	 *		  or <code>PLAIN_MESSAGE</code>
	 * @param icon	 the icon to display in the dialog
	 * @param optionsWithMne	the possible choices the user can make, each
	 *		  with an optional mnemonic; if this parameter is <code>null</code>,
	 *		  the options are determined by the Look and Feel
	 * @param initialValue the object that represents the default selection
	 *			for the dialog; only meaningful if options
	 *		  are used; can be <code>null</code>
	 * @param isMode whether the dialog is modal
	 * @return an integer indicating the option chosen by the user,
	 *		 or <code>CLOSED_OPTION</code> if the user closed
	 *		 the dialog
	 */

	public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType, int messageType, Icon icon, Object[][] optionsWithMne, Object initialValue,
			boolean isSureShow, boolean isMode) {
		int result = DEFAULT_OPTION;
		String currentMessageKey = message.toString();
		// This modality-aware variant does not fall back to isNoDlgShown. A key that
		// DuplicationFilter refuses is never shown here unless isSureShow is set.
		if (isSureShow || containsKey(currentMessageKey)) {
			boolean hasSign = false;
			Object msg = message;
			if (CommonUtil.checkEndsWith(currentMessageKey, IVIEW_SIGN)) {
				hasSign = true;
				currentMessageKey = currentMessageKey.substring(0, (currentMessageKey.length() - IVIEW_SIGN.length()));
				msg = currentMessageKey;
			}
			OptionPane ivPane = new OptionPane(msg, messageType, optionType, icon, optionsWithMne, null);
			if (hasSign) {
				ivPane.setMaxCharactersPerLineCount(Integer.MAX_VALUE);
			}
			ivPane.setInitialValue(initialValue);

			JDialog dialog = ivPane.createDialog(parentComponent, title, isMode);

			ivPane.selectInitialValue();
			
			try {
				try{
				MDIFrame mainFrame = (MDIFrame) FrameworkUtilities.getMainFrame();
				if (null != mainFrame) {
					mainFrame.hidePopupMenu();
				}
				dialog.show();
							
			}catch (Exception e){
				throw new ImapClientException(e);
			} 
			} catch (ImapClientException e) {
				LOGGER.error(e.getMessage(),e);
			}

			Object selectedVal = ivPane.getValue();
			if (selectedVal == null) {
				result = DEFAULT_OPTION;
			} else {
				if (optionsWithMne == null) {
					if (selectedVal instanceof Integer) {
						result = ((Integer) selectedVal).intValue();
					} else {
						result = DEFAULT_OPTION;
					}
				} else {
					int maxCounter = optionsWithMne.length;
					for (int counter = 0; counter < maxCounter; counter++) {
						if (CommonUtil.isEquals(optionsWithMne[counter][0], selectedVal)) {
							result = counter;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Check whether the key exists in do not show list.
	 * 
	 * @param key the key to be checked
	 * @return <code>true</code> if the key is not there in the list.
	 */
	private static boolean containsKey(String key) {
		String tempKey = CommonUtil.getNormalizedString(key);
		if (CommonUtil.checkEndsWith(tempKey, IVIEW_SIGN)) {
			tempKey = tempKey.substring(0, (tempKey.length() - IVIEW_SIGN.length()));
		}
		return DuplicationFilter.addObjectByKey(tempKey);
	}

	/**
	 * Brings up a dialog with a specified icon, where the number of
	 * choices is determined by the <code>optionType</code> parameter.
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the look and feel.
	 *
	 * @param parentComponent determines the <code>Frame</code>
	 *		  in which the dialog is displayed; if <code>null</code>,
	 *		  or if the <code>parentComponent</code> has no
	 * 		  <code>Frame</code>, a default <code>Frame</code> is used
	 * @param msg   the <code>Object</code> to display
	 * @param titleTxt    the <code>String</code> to display in the
	 *		  dialog title bar
	 * @param optionType an integer designating the options available
	 *		  on the dialog: <code>YES_NO_OPTION</code>,
	 *		  or <code>YES_NO_CANCEL_OPTION</code>
	 * @param messageType an integer designating the kind of message this is,
	 *		  primarily used to determine the icon from the pluggable
	 *		  Look and Feel: <code>ERROR_MESSAGE</code>,
	 *		  <code>INFORMATION_MESSAGE</code>,
	 *		  <code>WARNING_MESSAGE</code>,
	 *		  <code>QUESTION_MESSAGE</code>,
	 *		  or <code>PLAIN_MESSAGE</code>
	 * @param icon the icon to display in the dialog
	 * @return an int indicating the option selected by the user
	 */
	public static int showOptionDialog(Component parentComponent, Object msg, String titleTxt, int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {
		return showOptionDialog(parentComponent, msg, titleTxt, optionType, messageType, icon, options, initialValue, false);
	}

	/**
	 * Creates and returns a new modal <code>JDialog</code> wrapping
	 * <code>this</code> centered on the <code>parentComponent</code>
	 * in the <code>parentComponent</code>'s frame.
	 * <code>title</code> is the title of the returned dialog.
	 * The returned <code>JDialog</code> will not be resizable by the
	 * user, however programs can invoke setResizable on the
	 * <code>JDialog</code> instance to change this property.
	 * The returned <code>JDialog</code> will be set up such
	 * that once it is closed, or the user clicks on one of the buttons,
	 * the optionpane's value will be set accordingly, and the dialog will
	 * be closed.
	 *
	 * @param parentComponent determines the frame in which the dialog
	 *		is displayed; if null, or if the <code>parentComponent</code>
	 * 		has no Frame, a default Frame is used
	 * @param title     the title string for the dialog
	 */
	public JDialog createDialog(Component parentComponent, String title) {

		return createDialog(parentComponent, title, true);
	}

	/**
	 * Creates a dialog wrapping this pane with the given modality.
	 *
	 * @param parentComponent
	 * @param title
	 * @param isModal
	 * @return
	 */
	@SuppressWarnings("serial")
	public JDialog createDialog(Component parentComponent, String title, boolean isModal) {

		Window window = getWindowForComponent(parentComponent);

		final OptionPaneDialog dlg;

		if (window instanceof Frame) {
			// Which OptionPaneDialog constructor is used depends on whether the owner window is a
			// Frame or a Dialog. getWindowForComponent only returns one of those two, so the cast
			// in the else branch holds.
			dlg = new OptionPaneDialog((Frame) window, title, isModal) {
				// dispose is overridden so every closing path, including one started elsewhere,
				// drops the listeners that reference this pane. It also releases the message key,
				// letting the same text be shown again.
				public void dispose() {
					removeListeners(this);
					super.dispose();
					// This removes the raw message.toString(), which still contains IVIEW_SIGN if
					// the caller passed a signed message. The callers separately remove the
					// stripped key when not forced.
					DuplicationFilter.remove(OptionPane.this.message.toString());
				}
			};
		} else {
			dlg = new OptionPaneDialog((Dialog) window, title, isModal) {
				public void dispose() {
					removeListeners(this);
					super.dispose();
					DuplicationFilter.remove(OptionPane.this.message.toString());
				}
			};
		}

		dlg.setName("iview_OptionPaneDialog");
		dlg.setResizable(false);

		Container contntPane = dlg.getContentPane();
		contntPane.setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		if (null != message) {
			contntPane.getAccessibleContext().setAccessibleName(message.toString());
		}
		boolean hasTextField = false;
		// The pane's first child is assumed to be the look-and-feel's message area and the second
		// its button area. These indexes hold for the layout the UI delegate builds, and the
		// nested loops search three panel levels deep for an input field.
		Component textArea = getComponent(0);
		if (textArea instanceof JPanel) {
			int textCount = ((JPanel) textArea).getComponentCount();
			for (int i = 0; i < textCount; i++) {
				Component comp = ((JPanel) textArea).getComponent(i);
				if (comp instanceof JPanel) {
					int count = ((JPanel) comp).getComponentCount();
					for (int j = 0; j < count; j++) {
						Component cp = ((JPanel) comp).getComponent(j);
						if (cp instanceof JPanel) {
							int size = ((JPanel) cp).getComponentCount();
							for (int k = 0; k < size; k++) {
								Component cpt = ((JPanel) cp).getComponent(k);
								if (cpt instanceof JTextField) {
									hasTextField = true;
									JTextField temp = (JTextField) cpt;
									String text = temp.getText();
									// Resetting the text and selecting all means an initial input
									// value can be typed over at once.
									temp.setText(text);
									temp.selectAll();

								}
							}
						}
					}
				}
			}
		}

		final boolean hasFiled = hasTextField;

		// set component name for dialog buttons
		Component buttonArea = getComponent(1);
		if (buttonArea instanceof JPanel) {
			int buttonCount = ((JPanel) buttonArea).getComponentCount();

			for (int i = 0; i < buttonCount; i++) {

				Component comp = ((JPanel) buttonArea).getComponent(i);
				if (comp instanceof JButton) {
					JButton tempButton = (JButton) comp;
					// Every button is given the same 80×21 preferred size so the row looks uniform
					// regardless of label length.
					tempButton.setPreferredSize(new Dimension(80, 21));
					// Buttons are matched by their child index i in the button panel, not by how
					// many buttons have been counted so far. This assumes the panel holds only
					// buttons.
					if (i == 0) {
						firstButton = tempButton;
						firstButton.setName("OptionPane_firstButton");
						if (null != mnemonic && mnemonic.length > 0 && ' ' != mnemonic[0]) {
							firstButton.setMnemonic(mnemonic[0]);
						}
					}
					if (i == 1) {
						secondButton = tempButton;
						secondButton.setName("OptionPane_secondButton");
						if (null != mnemonic && mnemonic.length > 1 && ' ' != mnemonic[1]) {
							secondButton.setMnemonic(mnemonic[1]);
						}
					}
					// With two buttons the second one is both secondButton and thirdButton. It can
					// then receive mnemonic[1] and then mnemonic[2], and the later call wins.
					if (i == buttonCount - 1) {
						thirdButton = tempButton;
						thirdButton.setName("OptionPane_thirdButton");
						if (null != mnemonic && mnemonic.length > 2 && ' ' != mnemonic[2]) {
							thirdButton.setMnemonic(mnemonic[2]);
						}
					}
				}

			}
		}

		btnAddMouseListener();

		contntPane.add(this, BorderLayout.CENTER);
		// If pack fails, the error is logged and a size is estimated from the pane's preferred
		// size plus 10 by 30 pixels for the frame decorations. For example, a 300×120 pane gives a
		// 310×150 dialog.
		try {
			try{
			dlg.pack();
		
			}catch(Exception exception) {
				throw new ImapClientException(exception);
			}
		} catch (ImapClientException exception) {
			dlg.setSize((int) this.getPreferredSize().getWidth() + 10, (int) this.getPreferredSize().getHeight() + 30);		
			LOGGER.error(exception.getMessage(),exception);
		}

		if (parentComponent != null) {
			dlg.setLocationRelativeTo(parentComponent);
		} else {
			// Without a parent the dialog is centred on the screen, not on the root frame.
			ScreenToolKit.centerLocateToScreen(dlg);
		}

		dlg.addWindowListener(new WindowAdapter() {
			boolean gotFocus = false;

			// Closing the window sets the value to null. The property listener then hides and
			// disposes the dialog, and the callers map null to DEFAULT_OPTION.
			public void windowClosing(WindowEvent we) {
				setValue(null);
			}

			public void windowActivated(WindowEvent evt) {
				// Initial selection is applied only on the first activation, so re-activating the
				// window does not reset the user's focus.
				if (!gotFocus) {
					selectInitialValue();
					gotFocus = true;
				}
			}

			public void windowOpened(WindowEvent e) {
				// Enter should not trigger a button by default. Focus goes to the first button
				// only when the pane has no text field and no initial value.
				dlg.getRootPane().setDefaultButton(null);
				ScreenUIToolKit.setDefaultButtons(OptionPane.this.firstButton, null);
				if (!hasFiled) {
					if (firstButton != null && null == OptionPane.this.initialValue) {
						OptionPane.this.firstButton.requestFocus();
					}
				}
			}
		});

		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// Only value or input-value changes from this pane, while the dialog is visible,
				// close it. Changes made before showing or after hiding do not re-dispose it.
				boolean isDispose = dlg.isVisible() && (event.getSource() == OptionPane.this) && ((event.getPropertyName().equals(VALUE_PROPERTY)) || (event.getPropertyName().equals(INPUT_VALUE_PROPERTY)));

				if (isDispose) {
					dlg.setVisible(false);
					dlg.dispose();
				}
			}
		});
		return dlg;
	}

	/**
	 * Returns the specified component's toplevel
	 * <code>Frame</code>. If the
	 * <code>parentComponent</code> has no frame, return the root frame.
	 * @param parentCompnt the <code>Component</code> to check for a
	 *			<code>Frame</code>
	 * @return the <code>Frame</code> that
	 *		<code>parentCompnt</code> is a part of; if
	 * 		no <code>Frame</code> exists, returns the
	 * 		result of <code>getRootFrame</code>
	 */
	public static Frame getFrameForComponent(Component parentCompnt) {
		// The walk up the parents stops at the first Frame. Dialog ancestors are passed through,
		// unlike getWindowForComponent.
		if (parentCompnt == null)
			return getRootFrame();
		if (parentCompnt instanceof Frame)
			return (Frame) parentCompnt;
		return getFrameForComponent(parentCompnt.getParent());
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * using the plain-message message type and the default options delivered by
	 * the UI.
	 *
	 * @param msg the <code>Object</code> to display
	 */
	public OptionPane(Object msg) {
		this(msg, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type and the default options for that
	 * message type.
	 *
	 * @param msg the <code>Object</code> to display
	 * @param messageType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 */
	public OptionPane(Object msg, int messageType) {
		this(msg, messageType, JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type and options.
	 *
	 * @param message the <code>Object</code> to display
	 * @param msgType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 * @param optionType the options to display:
	 *		  <code>JOptionPane.DEFAULT_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_CANCEL_OPTION</code>,
	 *		  or <code>JOptionPane.OK_CANCEL_OPTION</code>
	 */
	public OptionPane(Object message, int msgType, int optionType) {
		this(message, msgType, optionType, null);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type, options, and icon.
	 *
	 * @param msg the <code>Object</code> to display
	 * @param messageType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 * @param optionType the options to display:
	 *		  <code>JOptionPane.DEFAULT_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_CANCEL_OPTION</code>,
	 *		  or <code>JOptionPane.OK_CANCEL_OPTION</code>
	 * @param icon the <code>Icon</code> image to display
	 */
	public OptionPane(Object msg, int messageType, int optionType, Icon icon) {
		this(msg, messageType, optionType, icon, null);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type, icon, and options.
	 *
	 * @param message the <code>Object</code> to display
	 * @param msgType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 * @param optionType the options to display:
	 *		  <code>JOptionPane.DEFAULT_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_CANCEL_OPTION</code>,
	 *		  or <code>JOptionPane.OK_CANCEL_OPTION</code>
	 * @param icon the <code>Icon</code> image to display
	 * @param options the choices the user can select
	 */
	public OptionPane(Object message, int msgType, int optionType, Icon icon, Object[] options) {
		this(message, msgType, optionType, icon, options, null);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type, icon, and options and with the
	 * initially selected option.
	 *
	 * @param message the <code>Object</code> to display
	 * @param messageType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 * @param optionType the options to display:
	 *		  <code>JOptionPane.DEFAULT_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_CANCEL_OPTION</code>,
	 *		  or <code>JOptionPane.OK_CANCEL_OPTION</code>
	 * @param icon the Icon image to display
	 * @param options the choices the user can select
	 * @param initialValue the choice that is initially selected; if <code>null</code>,
	 *          then nothing will be initially selected;
	 * 		  only meaningful if <code>options</code> is used
	 *
	 * @see #getMessage
	 * @see #setMessage
	 * @see #getOptions
	 * @see #setOptions
	 * @see #getIcon
	 * @see #setIcon
	 * @see #getInitialValue
	 * @see #setInitialValue
	 * @see #getMessageType
	 * @see #setMessageType
	 */

	public OptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
		this(message, messageType, optionType, icon, makeTwoDim(options), initialValue);
	}

	/**
	 * Creates an instance of <code>JOptionPane</code> to display a message
	 * with the specified message type, icon, and options and with the
	 * initially selected option.
	 *
	 * @param msg the <code>Object</code> to display
	 * @param msgType the type of message to be displayed:
	 *		<code>JOptionPane.ERROR_MESSAGE</code>,
	 *		<code>JOptionPane.INFORMATION_MESSAGE</code>,
	 *		<code>JOptionPane.WARNING_MESSAGE</code>,
	 *		<code>JOptionPane.QUESTION_MESSAGE</code>,
	 *		or <code>JOptionPane.PLAIN_MESSAGE</code>
	 * @param option the options to display:
	 *		  <code>JOptionPane.DEFAULT_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_OPTION</code>,
	 *		  <code>JOptionPane.YES_NO_CANCEL_OPTION</code>,
	 *		  or <code>JOptionPane.OK_CANCEL_OPTION</code>
	 * @param icon the Icon image to display
	 * @param optionsWithMne the choices the user can select as well as mnemonics
	 * @param initialVal the choice that is initially selected; if <code>null</code>,
	 *          then nothing will be initially selected;
	 * 		  only meaningful if <code>options</code> is used
	 *
	 * @see #getMessage
	 * @see #setMessage
	 * @see #getOptions
	 * @see #setOptions
	 * @see #getIcon
	 * @see #setIcon
	 * @see #getInitialValue
	 * @see #setInitialValue
	 * @see #getMessageType
	 * @see #setMessageType
	 */
	public OptionPane(Object msg, int msgType, int option, Icon icon, Object[][] optionsWithMne, Object initialVal) {
		this.message = msg;
		setOptions(optionsWithMne);
		this.initialValue = initialVal;
		this.icon = icon;
		setMessageType(msgType);
		setOptionType(option);
		value = UNINITIALIZED_VALUE;
		inputValue = UNINITIALIZED_VALUE;
		setName("iview_OptionPane");
		// updateUI must come last. The UI delegate builds the message and button panels from the
		// fields set above, and the button lookups later read those panels as children 0 and 1.
		updateUI();
	}

	/**
	 * Sets the options this pane displays and collects the first character of
	 * each option's mnemonic text (a blank if none is given).
	 */
	private void setOptions(Object[][] optionsWithMne) {
		// With null options, mnemonic is left untouched. That field is null in a fresh pane, which
		// the button setup treats as "no mnemonics".
		if (optionsWithMne == null) {
			options = null;
			return;
		}

		Object[] optionsTemp = new Object[optionsWithMne.length];
		String mnemonicTemp[] = new String[optionsWithMne.length];
		// The mnemonic array is indexed in the same order as the options. The dialog builders
		// assign its entries to buttons by position.
		mnemonic = new char[optionsWithMne.length];
		for (int i = 0; i < optionsWithMne.length; i++) {
			for (int j = 0; j < optionsWithMne[i].length; j++) {
				if (j == 0) {
					optionsTemp[i] = optionsWithMne[i][j];
				}
				if (j == 1) {
					// The second entry must be a String. Any other type throws ClassCastException
					// here.
					mnemonicTemp[i] = (String) optionsWithMne[i][j];
					if (null != mnemonicTemp[i] && 0 != mnemonicTemp[i].length()) {
						mnemonic[i] = mnemonicTemp[i].charAt(0);
					} else {
						mnemonic[i] = ' ';
					}
				}
			}
		}
		options = optionsTemp;
	}

	/**
	 * This wraps plain options as {option, null} rows, so every option gets the blank mnemonic.
	 * Null stays null, so the look-and-feel supplies the default buttons.
	 */
	private static Object[][] makeTwoDim(Object[] options) {
		if (null == options) {
			return null;
		}
		Object[][] optionsTemp = new Object[options.length][2];
		for (int i = 0; i < options.length; i++) {
			for (int j = 0; j < 2; j++) {
				if (j == 0) {
					optionsTemp[i][j] = options[i];
				}
				if (j == 1) {
					optionsTemp[i][j] = null;
				}
			}
		}
		return optionsTemp;
	}

	/**
	 * Sets the L&F object that renders this component.
	 *
	 * @param ui  the <code>OptionPaneUI</code> L&F object
	 * @see UIDefaults#getUI
	 */
	public void setUI(OptionPaneUI ui) {
		// The UI is replaced and the layout invalidated only when the delegate actually changes.
		if ((OptionPaneUI) this.ui != ui) {
			super.setUI(ui);
			invalidate();
		}
	}

	/**
	 * Returns the UI delegate for this component.
	 */
	public OptionPaneUI getUI() {
		return (OptionPaneUI) ui;
	}

	public void updateUI() {
		setUI((OptionPaneUI) UIManager.getUI(this));
	}

	/**
	 * @return Returns the maxCharactersPerLineCount.
	 */
	public int getMaxCharactersPerLineCount() {
		return maxCharPerLineCount;
	}

	/**
	 * @param maxCount The maxCharactersPerLineCount to set.
	 */
	public void setMaxCharactersPerLineCount(int maxCount) {
		maxCharPerLineCount = maxCount;
	}

	/**
	 * Returns the specified component's toplevel
	 * <code>Window</code>. If the
	 * <code>parentComponent</code> has no window, return the defaultFrame.
	 * @param parentCompnt the <code>Component</code> to check for a window
	 *
	 * @return the <code>Frame</code> or <code>Dialog</code>
	 *		that <code>parentCompnt</code> is a part of;
	 * 		if no <code>Frame</code> or <code>Dialog</code>
	 * 		can be found, a default
	 * <code>Frame</code> is returned
	 *
	 */
	static Window getWindowForComponent(Component parentCompnt) {
		if (parentCompnt == null) {
			return getRootFrame();
		}

		// The walk stops at the nearest Frame or Dialog ancestor, so a dialog opened from another
		// dialog is owned by that dialog. A null parent, or a chain with neither, ends at
		// JOptionPane's root frame.
		if ((parentCompnt instanceof Frame) || (parentCompnt instanceof Dialog)) {
			return (Window) parentCompnt;
		}
		return getWindowForComponent(parentCompnt.getParent());
	}

	/**
	 * Tokenizes with returnDelims = true, so the spaces stay as their own tokens. The lines
	 * rebuilt from these tokens therefore keep the original spacing.
	 */
	private static List devideString(String text, String delim) {
		StringTokenizer token = new StringTokenizer(text, delim, true);
		List stringList = Collections.synchronizedList(new ArrayList(16));
		while (token.hasMoreElements()) {
			stringList.add(token.nextToken());
		}
		return stringList;
	}

	/**
	 * Splits text at the first prefix wider than width pixels, measured with the shared off-screen
	 * FontMetrics. It returns {head, rest}. If the text fits, the result is {text, ""}.
	 */
	private static String[] splitString(String text, int width) {
		String[] result = new String[] { text, "" };
		char[] charText = text.toCharArray();
		int index = 0;
		try {
			try {
				for (int loopIndex = 0; loopIndex < charText.length; loopIndex++) {
					// The width is rechecked for every prefix length, so splitting is quadratic in
					// text length.
					if (metrics.charsWidth(charText, 0, loopIndex) > width) {
						index = loopIndex;
						// step back so that a word is not split in the middle
						while (isChar(charText[loopIndex - 1]) && isChar(charText[loopIndex])) {
							// A single word wider than the limit would walk back to index 0. In
							// that case the split falls back to the first overflow point instead.
							if (--loopIndex == 0) {
								loopIndex = index;
								break;
							}
						}
						result[0] = text.substring(0, loopIndex);
						result[1] = text.substring(loopIndex);
						return result;
					}
				}
				return result;
			} catch (Exception e) {
				// Any failure is converted and caught below, which cuts at the last overflow
				// index. If no overflow was found, index is 0, giving {"", text}.
				throw new ImapClientException(e.getMessage());
			}
		} catch (ImapClientException e) {
			result[0] = text.substring(0, index);
			result[1] = text.substring(index);
			return result;
		}
	}

	/**
	 * Only ASCII (≤ 127) non-whitespace characters count as word characters for the no-split rule.
	 */
	private static boolean isChar(char ch) {
		if (ch <= 127 && !Character.isWhitespace(ch)) {
			return true;
		}
		return false;
	}

	/**
	 * returns List of lines of text each not exceeding the specified width,
	 * followed by a sign marker when the text is not empty.
	 *
	 * @param text
	 *		  Text String to be seperated
	 * @param maxWidth
	 *		  the maximum line width in pixels
	 * @return -
	 *		   List
	 */
	public static List separateString(String text, int maxWidth) {
		List stringList = Collections.synchronizedList(new ArrayList(16));
		int stringWidth;
		if (null != text) {
			stringWidth = metrics.stringWidth(text);
		} else {
			stringWidth = 0;
		}
		if (stringWidth <= maxWidth) {
			// A null text takes this branch with width 0, so the list holds a single null entry
			// and no sign.
			stringList.add(text);
		} else {
			Iterator results;
			Iterator sepStrParResults;
			String result = null;
			if (null != text) {
				results = separateStringInitial(text, "\n").iterator();
				while (results.hasNext()) {
					result = results.next().toString();
					sepStrParResults = separateStringParticular(result, maxWidth).iterator();
					while (sepStrParResults.hasNext()) {
						stringList.add(sepStrParResults.next());
					}
				}
			}
		}
		// Sign at end of each message
		if (null != text && !(0 == text.length())) {
			stringList.add(IVIEW_SIGN);
		}
		return stringList;
	}

	/**
	 * returns List of the parts of the text split at the separator.
	 *
	 * @param text
	 *		  String
	 * @param separator
	 *		  String
	 * @return -
	 *		   List
	 */
	private static List separateStringInitial(String text, String separator) {
		List results = new ArrayList(16);
		String textInfo = text;
		String tmp = text;
		int index = 0;
		if (tmp.indexOf(separator) == -1) {
			results.add(textInfo);
		}
		if (tmp.indexOf(separator) != -1) {
			while (tmp.indexOf(separator) != -1) {
				index = tmp.indexOf(separator);
				textInfo = tmp.substring(0, index);
				tmp = tmp.substring(index + 1);
				results.add(textInfo);
			}
			results.add(tmp);
		}
		return results;
	}

	/**
	 * returns List of lines of text each not exceeding the specified width
	 * after normalization.
	 *
	 * @param text
	 *		  String
	 * @param maxWidth
	 *		  int
	 * @return -
	 *		   List
	 */
	private static List separateStringParticular(String text, int maxWidth) {
		List stringList = Collections.synchronizedList(new ArrayList(16));
		// A null text would throw here. The only caller passes the pieces of a non-null string.
		int stringWidth = metrics.stringWidth(text);
		if (stringWidth <= maxWidth) {
			stringList.add(text);
			return stringList;
		}
		Iterator source = devideString(text, " ").iterator();
		String result[] = null;
		String tmp = "";
		String next = null;
		while (source.hasNext()) {
			next = source.next().toString();
			// Tokens are appended to the current line. While it is too wide, its fitting head is
			// emitted and the remainder carried on. Each emitted line is at most maxWidth pixels,
			// except where splitString falls back on an error.
			for (tmp += next; metrics.stringWidth(tmp) > maxWidth; tmp = result[1]) {
				result = splitString(tmp, maxWidth);
				stringList.add(result[0]);
			}
		}
		if (tmp.length() > 0) {
			stringList.add(tmp);
		}
		return stringList;
	}

	/**
	 * returns List of lines of text each not exceeding the specified width
	 * used to take screen width as the width.
	 *
	 * @param text
	 *		  String
	 * @return -
	 *		   List
	 */
	public static List separateString(String text) {
		// The wrap width is half the current screen width in pixels. On a 1920-pixel-wide screen
		// that is 960.
		int maxWidth = ((int) ScreenToolKit.getScreenSize().getWidth()) / 2;
		return separateString(text, maxWidth);
	}

	/**
	 * returns StringBuffer only used to take screen width as the width.
	 *
	 * @param text
	 *		  String
	 * @return -
	 *		   StringBuffer
	 */
	public static StringBuffer separateStringWith(String text, String divider) {
		int maxWidth = ((int) ScreenToolKit.getScreenSize().getWidth()) / 2;
		return separateStringWith(text, maxWidth, divider);
	}

	/**
	 * returns A Contatenated StringBuffer which divided by some specified tags
	 * each line of which not exceeding the specified width.
	 *
	 * @param text
	 *		  String
	 * @param maxWidth
	 *		  int
	 * @param divider
	 *		  String
	 * @return StringBuffer
	 */
	public static StringBuffer separateStringWith(String text, int maxWidth, String divider) {

		Iterator it = separateString(text, maxWidth).iterator();
		StringBuffer result = new StringBuffer(16);
		while (it.hasNext()) {
			result.append(it.next());
			if (it.hasNext()) {
				result.append(divider);
			}
		}
		return result;
	}

	public static void showMessageModelessDialog(Component parentComponent, Object message) {

		showMessageModelessDialog(parentComponent, message, res.getString("Prompt"), INFORMATION_MESSAGE);
	}

	/**
	 * These modeless variants call showOptionDialog with isMode false, so dialog.show() returns at
	 * once. The value read right after is usually still UNINITIALIZED_VALUE.
	 */
	public static void showMessageModelessDialog(Component parentComp, Object msg, String titleontTxt, int messageTyp) {
		showMessageModelessDialog(parentComp, msg, titleontTxt, messageTyp, null);
	}

	/**
	 * Brings up a modeless dialog with the the above parameters.
	 * @param parentComp the parent
	 * @param message         the description of the dialog
	 * @param dialogTitle       the title of the dialog
	 * @param messageTyp   an int designating the message type
	 * @param icon          the icon to display in the dialog
	 *
	 */
	public static void showMessageModelessDialog(Component parentComp, Object message, String dialogTitle, int messageTyp, Icon icon) {
		showOptionDialog(parentComp, message, dialogTitle, DEFAULT_OPTION, messageTyp, icon, (Object[][]) null, null, false, false);
	}

	/**
	 * @param parentComp
	 * @param msg
	 * @param dialogTitle
	 * @param messageType
	 * @param icon
	 * @param isSureShow
	 */
	public static void showMessageModelessDialog(Component parentComp, Object msg, String dialogTitle, int messageType, Icon icon, boolean isSureShow) {
		showOptionDialog(parentComp, msg, dialogTitle, DEFAULT_OPTION, messageType, icon, (Object[][]) null, null, isSureShow, false);

	}

	/**
	 * @param messageKey
	 * @return false if a modal dialog of the main frame is visible, otherwise
	 *         true after removing the key from the duplication filter.
	 */
	private static boolean isNoDlgShown(String messageKey) {
		LOGGER.trace("Checking whether the dialogs are shown :" + messageKey);
		// FrameworkHelper.getMainFrame() is dereferenced without a null check, unlike the
		// FrameworkUtilities.getMainFrame() lookups elsewhere.
		Window[] windows = FrameworkHelper.getMainFrame().getOwnedWindows();
		if (null != windows) {
			for (Window win : windows) {
				if (win.isVisible() && win instanceof JDialog && ((JDialog) win).isModal()) {
					return false;
				}
			}
		}
		LOGGER.trace("Removing the message key from list : " + messageKey);
		String key = CommonUtil.getNormalizedString(messageKey);
		if (CommonUtil.checkEndsWith(key, IVIEW_SIGN)) {
			key = key.substring(0, (key.length() - IVIEW_SIGN.length()));
		}
		DuplicationFilter.remove(key);
		return true;
	}

}
