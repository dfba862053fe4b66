/*
 * Asks whether to exit the terminal, and in mini-client mode offers Exit or Minimize instead of
 * Yes or No. Each constructor runs jbInit once to build the layout, label the buttons for the
 * current mode and wire them to the two handlers. The Yes handler sets isLogout to true, disposes
 * the dialog and calls Main.instance().exitTerminal() unless isCallExit() reports true. The No
 * handler iconifies the main frame in mini-client mode, clears isLogout and disposes. conformShow
 * centers and shows the dialog, then returns isLogout.
 */
package com.beldatra.iview.framework;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.basedialog.AbstractConfirmDialog;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * ExitConfirmDialog
 */
public class ExitConfirmDialog extends AbstractConfirmDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Fires on key press, since onKeyRelease is false. In mini-client mode it is bound through
	 * ACTION_MAP_KEY to the action that disposes the dialog.
	 */
	private static final KeyStroke ESCAPE_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

	private static final String ACTION_MAP_KEY = "ActionMapKey";

	// UI members.
	private IconLabel iconLabel = new IconLabel(ResourceAdapter.getExitIcon());

	// Others.
	private boolean isLogout = false;

	/**
	 * Holds the isExitMode flag from the three-argument constructor; the other constructors leave
	 * it false.
	 */
	private boolean exitForApp = false;

	/**
	 * construct.
	 * 
	 */
	public ExitConfirmDialog() {
		// Passes a null owner frame and an empty title to the superclass.
		this(null, "");
	}

	/**
	 * construct.
	 * 
	 * @param frame
	 *            JFrame
	 * 
	 * @param title
	 *            String
	 */
	public ExitConfirmDialog(JFrame frame, String title) {
		super(frame, title);
		// jbInit uses res and the default OK and Cancel buttons, which this class does not
		// declare, so it runs only after super(...) has returned.
		jbInit();
	}

	public ExitConfirmDialog(JFrame frame, String title, boolean isExitMode) {
		super(frame, title);
		// Stored before jbInit runs, so the flag is already set while the dialog is being built.
		this.exitForApp = isExitMode;
		jbInit();
	}

	/**
	 * Initiate the dialog.
	 */
	private void jbInit() {
		// The dialog size is fixed at 320x200 before it is centered; conformShow centers it again
		// before showing.
		setSize(320, 200);
		setResizable(false);
		ScreenToolKit.centerLocateToScreen(this);

		// get content pane.
		BorderLayout logoutBorderLayout = new BorderLayout();
		getContentPane().setLayout(logoutBorderLayout);
		final JPanel iconPanel = new JPanel();
		BorderLayout iconBorderLayout = new BorderLayout();
		iconPanel.setLayout(iconBorderLayout);
		JPanel southPanel = new JPanel();
		BorderLayout southBorderLayout = new BorderLayout();
		southPanel.setLayout(southBorderLayout);
		southPanel.setOpaque(false);

		String btnOkText = null;
		String btnCancelText = null;
		int btnCancelMnemonics = 0;
		int btnOkMnemonic = 0;
		// Main.instance() is null-checked before use. In the mini client, OK reads Exit with
		// mnemonic E and Cancel reads Minimize with mnemonic M; otherwise they read Yes (Y) and No
		// (N).
		if ((null != Main.instance()) && Main.instance().isMiniClient()) {
			btnOkText = res.getString("Exit");
			btnOkMnemonic = KeyEvent.VK_E;
			btnCancelText = res.getString("Minimize");
			btnCancelMnemonics = KeyEvent.VK_M;
		} else {
			btnOkText = res.getString("Yes");
			btnOkMnemonic = KeyEvent.VK_Y;
			btnCancelText = res.getString("No");
			btnCancelMnemonics = KeyEvent.VK_N;
		}

		// btnOk
		final JButton btnOk = getDefaultOKButton();
		btnOk.setName("ExitConfirmDialog_btnOk");
		btnOk.setText(btnOkText);
		btnOk.setMnemonic(btnOkMnemonic);

		// btnCancel
		final JButton btnCancel = getDefaultCancelButton();
		btnCancel.setName("ExitConfirmDialog_btnCancel");
		btnCancel.setText(btnCancelText);
		btnCancel.setMnemonic(btnCancelMnemonics);

		// Same size button.
		if (null != Main.instance() && Main.instance().isMiniClient()) {
			// Clears Cancel's preferred size, then sizes both buttons to OK's preferred height so
			// the pair matches.
			btnCancel.setPreferredSize(null);
			ScreenToolKit.setPreferredSizeofButtons(new JButton[] { btnCancel, btnOk }, btnOk
			        .getPreferredSize().height);

			// Bind ESC key to button.
			btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			        .put(ESCAPE_KEY_STROKE, ACTION_MAP_KEY);
			// Captured so the anonymous action can dispose this dialog.
			final ExitConfirmDialog dialog = this;
			Action action = new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent actionEvent) {
					// Escape only disposes. It skips noButton_actionPerformed, so the main frame
					// is not iconified and isLogout keeps its current value.
					dialog.dispose();
				}
			};
			// Registering the action under the same key makes the Escape binding work from any
			// focused component in the dialog, because that binding uses the
			// WHEN_IN_FOCUSED_WINDOW input map.
			btnCancel.getActionMap().put(ACTION_MAP_KEY, action);
		} else {
			ScreenToolKit.setDefaultButtons(btnCancel, btnCancel);
		}
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				// Both buttons route through listeners, so their results are set only by the two
				// handler methods below.
				ExitConfirmDialog.this.noButton_actionPerformed(actionEvent);
			}
		});

		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				ExitConfirmDialog.this.yesButton_actionPerformed(actionEvent);
			}
		});

		// tipLabel.
		final JLabel tipLabel = new JLabel();
		// Uses the same mini-client test as the buttons. Outside the mini client, the text comes
		// from Main's resource bundle rather than res.
		String exitMsg = null;
		if (null != Main.instance() && Main.instance().isMiniClient()) {
			exitMsg = res.getString("Minimize_or_Exit");
		} else {
			exitMsg = Main.getResourceBundle().getString(
			        "ExitConformDialog_Are_you_sure_to_exit_");
		}
		tipLabel.setText(exitMsg);
		tipLabel.setName("ExitConfirmDialog_tipLabel");
		tipLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Layout: the icon sits north; the south panel fills the center, with the tip label in its
		// center and the button row at its bottom.
		getContentPane().add(iconPanel, BorderLayout.NORTH);
		iconPanel.add(iconLabel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.CENTER);

		// Add buttons to contentPane.
		JPanel buttonPanel = new JPanel();
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);

		// Gives focus to Cancel (No or Minimize) each time the dialog is shown, so focus starts on
		// the choice that does not exit.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				btnCancel.requestFocus();
			}
		});

		// Add text to contentPane.
		JPanel tipPanel = new JPanel();
		tipPanel.setLayout(new GridBagLayout());
		// With weights of 1.0 and fill NONE, the label keeps its preferred size and stays centered
		// in the spare space; the left inset is 20 and the right inset 10.
		tipPanel
		        .add(tipLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		                GridBagConstraints.NONE, new Insets(10, 20, 10, 10), 0, 0));
		southPanel.add(tipPanel, BorderLayout.CENTER);
	}

	/**
	 * Yes button press.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	final void yesButton_actionPerformed(ActionEvent e) {
		// Set before dispose so conformShow returns true after a Yes.
		isLogout = true;
		dispose();
		// Calls exitTerminal only when isCallExit() is false. Unlike the other checks in this
		// class, Main.instance() is not null-checked here.
		if (false == Main.instance().isCallExit()) {
			Main.instance().exitTerminal();
		}
	}

	/**
	 * No button press.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	final void noButton_actionPerformed(ActionEvent e) {
		// When minimizing the dialog in the mini client, the main frame is iconified too.
		if ((null != Main.instance()) && Main.instance().isMiniClient()) {
			// In the mini client, the No button is Minimize, so the main frame is iconified as
			// well.
			FrameworkUtilities.getMainFrame().setState(Frame.ICONIFIED);
		}
		isLogout = false;
		dispose();
	}

	/**
	 * Show logout dialog.
	 * 
	 * @return boolean
	 */
	@Deprecated
	public boolean conformShow() {
		// set resident in center of the screen
		ScreenToolKit.centerLocateToScreen(this);
		// show dialog
		super.show();
		// return result
		return isLogout;
	}

	/**
	 * Label that paints its icon directly, regardless of the opaque property.
	 */
	private class IconLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		/**
		 * A separate copy of the icon so paintComponent can draw its image itself.
		 */
		private Icon icon = null;

		/**
		 * Constructor of IconLabel class.
		 * 
		 * @param icon
		 *            Icon
		 */
		IconLabel(Icon icon) {
			super(icon);
			this.icon = icon;
		}

		/**
		 * Paint icon.
		 * 
		 * @param graphics
		 *            Graphics
		 */
		protected void paintComponent(Graphics graphics) {
			super.paintComponent(graphics);
			// Draw the icon directly,regardless of the opaque property.
			if (icon instanceof ImageIcon) {
				// Draws the image stretched to the dialog's iconLabel width and height, offset by
				// that label's x and y. Icons that are not ImageIcon get only the default JLabel
				// painting.
				graphics.drawImage(((ImageIcon) icon).getImage(), iconLabel.getX(),
				        iconLabel.getY(), iconLabel.getWidth(), iconLabel.getHeight(), null);
			}
		}

	}

}
