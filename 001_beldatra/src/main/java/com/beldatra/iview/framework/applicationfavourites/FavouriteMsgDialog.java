package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is used to pop up a dialog.
 * The class is based on the <code>OptionPane</code> class,used to display ond
 * message and add relative button.
 */
public class FavouriteMsgDialog {

	private static final IviewLoggerProxy logger = IviewLoggerProxy
			.getLogger(FavouriteMsgDialog.class);

	/**
	 * This method displays a dialog which shows an error information dialog
	 * with only a ok button.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param msg
	 *            The message to be shown on the dialog.
	 * @param component
	 *            The <code>Component</code> to use to determine which
	 *            <code>Frame</code> to use as the <code>Frame</code> of
	 *            the dialog.
	 */
	public static void showErrorDialog(final String title, final String msg,
			Container component) {

		final OptionPane optionPane = new OptionPane(msg,
				JOptionPane.ERROR_MESSAGE);
		constructDialog(optionPane, component, title, false);
	}

	/**
	 * This method displays a dialog which shows an infomation dialog with only
	 * a ok button.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param msg
	 *            The message to be shown on the dialog.
	 * @param component
	 *            The <code>Component</code> to use to determine which
	 *            <code>Frame</code> to use as the <code>Frame</code> of
	 *            the dialog.
	 */
	public static void showInfoDialog(final String title, final String msg,
			Container component) {
		final OptionPane optionPane = new OptionPane(msg,
				JOptionPane.INFORMATION_MESSAGE);
		constructDialog(optionPane, component, title, false);
	}

	/**
	 * This method display a dialog which shows detail error or
	 * information with only a colse button.
	 * 
	 * @param msgType
	 *            The message type text of the dialog.
	 * @param msgTitle
	 *            The message title of the dialog.
	 * @param msg
	 *            The message to be shown on the dialog.
	 * @param component
	 *            The <code>Component</code> to use to determine which
	 *            <code>Frame</code> to use as the <code>Frame</code> of
	 *            the dialog.
	 */
	public static void showMsgDtlDialog(final String msgType,
			final String msgTitle, final String msg,
			final Container component) {

		final DetailMessageDlg messDlg = new DetailMessageDlg(
				FrameworkUtilities.getMainFrame(), msgType, msgTitle,
				0, JOptionPane.ERROR_MESSAGE, msg);

		// A component that is not visible is replaced by the main frame so the dialog is not
		// placed against a hidden window; a null component is not handled here.
		Container com = component;
		if (!com.isVisible()) {
			com = FrameworkUtilities.getMainFrame();
		}

		// Dialog parents use the Swing relative placement; any other container is centred by the
		// toolkit helper.
		if (com instanceof JDialog) {
			messDlg.setLocationRelativeTo(com);
		} else {
			ScreenUIToolKit.centerLocate(messDlg, com);
		}

		messDlg.setResizable(false);
		messDlg.pack();
		// Uses the deprecated show(); with a modal dialog this blocks until it is closed.
		messDlg.show();
	}

	/**
	 * This shows a confirm dialog for the user to confirm.
	 * 
	 * @param title
	 *            The title of the dialog.
	 * @param msg
	 *            The message to be shown on the dialog.
	 * @param component
	 *            The <code>Component</code> to use to determine which
	 *            <code>Frame</code> to use as the <code>Frame</code> of
	 *            the dialog.
	 * @return User choice
	 *          <ul>
	 *          <li>0:User choice ok.</li>
	 *          <li>1:User choice cancel.</li>
	 *          </ul>
	 */
	public static int showConfDialog(final String title, final String msg,
			final Container parent) {
		
		final OptionPane optionPane = new OptionPane(msg,
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		// The extended dialog is required here because the chosen value is read right after it
		// closes.
		constructDialog(optionPane, parent, title, true);
		final Object value = optionPane.getValue();
		// Closing the dialog or any unparsable value counts as cancel; only a value equal to
		// JOptionPane.OK_OPTION maps to OK.
		int result = FavouriteConst.CANCEL_OPTION;
		if (value != null) {
			try {
				final int ival = Integer.parseInt(value.toString());
				if (ival == JOptionPane.OK_OPTION) {
					result = FavouriteConst.OK_OPTION;
				}
			} catch (NumberFormatException e) {
				logger.error("Numberformat exception " + e);
				result = FavouriteConst.CANCEL_OPTION;
			}
		}
		return result;
	}

	/**
	 * Construct a dialog and show it according to given option pane,parent and
	 * title.
	 * 
	 * @param op
	 *            option pane
	 * @param container
	 *            the parent container
	 * @param title
	 *            the title of the dialog
	 * @param isRet
	 *            whether the extended (confirmation) dialog is created
	 */
	private static void constructDialog(final OptionPane op,
			final Container container, final String title, final boolean isRet) {
		Container parent = container;
		JDialog dialog = null;

		// A null parent is replaced first, because the isVisible check below would otherwise
		// throw.
		if (null == parent) {
			logger.info("Parent is null use main frame");
			parent = FrameworkUtilities.getMainFrame();
		}

		if (!parent.isVisible()) {
			parent = FrameworkUtilities.getMainFrame();
		}

		if (isRet) {
			dialog = op.createExtDialog(parent, title);
		} else {
			dialog = op.createDialog(parent, title);
		}

		if ((parent instanceof JDialog) || (parent instanceof JFrame)) {
			dialog.setLocationRelativeTo(parent);
		} else {
			ScreenUIToolKit.centerLocate(dialog, parent);
		}

		// The caller reads the pane's value right after this returns, which relies on the dialog
		// blocking until closed.
		setVisible(dialog);
	}

	private static void setVisible(JDialog dialog) {
		dialog.setVisible(true);
	}

	private static final Object UNINITIALIZED_VALUE = "uninitializedValue";

	static String showInputDialog(Container parentComponent, 
			String message, String title, int messageType, Icon icon,
			Object[] selectionValues, String initialSelectionValue) {
		OptionPane pane = new OptionPane(message, messageType,
				JOptionPane.OK_CANCEL_OPTION);
		pane.setWantsInput(true);

		pane.setInitialSelectionValue(initialSelectionValue);
		
		constructDialog(pane, parentComponent, title, false);
		
		Object value = pane.getInputValue();

		// Identity comparison: only this exact marker instance means no input, not any equal
		// string.
		if (value == null || value == UNINITIALIZED_VALUE) {
			return null;
		} else {
			return value.toString();
		}
	}

}
