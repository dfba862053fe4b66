package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

/**
 * The dialog for selective color.
 */
final class ColorChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** the resourceBundle of color chooser dialog. */
	private static ResourceBundle resBundle = ResourceMng.getInstance()
		.getResourceBundleFromPropertyFile(
				"mainfrm/iview/templates/colorchooser/Res");


	/** the width of dialog with the right panel hidden. */
	private static final int INIT_WIDTH = 220;

	/** the whole width of dialog, including the right panel. */
	private static final int WHOLE_WIDTH = 480;

	/** stores the color at initial. */
	private Color initialColor = null;

	/** the concrete "ColorChooser" component used by this dialog. */
	private ColorChooser colorChooser = null;

	/**
	 * Creates a dialog for color chooser.
	 *
	 * @param component
	 *            the parent component for the dialog.
	 * @param title
	 *            the title for the dialog.
	 * @param modal
	 *            a Boolean.
	 * @param chooser
	 *            the concrete "ColorChooser" components used by this dialog.
	 * @param okListener
	 *            the listener which "OK" button adds.
	 * @param cancelListener
	 *            the listener which "Cancel" button add.
	 * @exception HeadlessException
	 *                is thrown when "GraphicsEnvironment.isHeadless" return
	 *                true.
	 */
	ColorChooserDialog(final Component component, final String title,
			final boolean modal, final ColorChooser chooser, final
			ActionListener okListener, final ActionListener cancelListener)
		throws HeadlessException {

		// A null component gives JOptionPane's shared root frame as owner; a null title takes the
		// bundle's "Title".
		super(JOptionPane.getFrameForComponent(component) ,
				title == null ? resBundle.getString("Title") : title, modal);
		getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.colorChooser = chooser;

		// Content Pane.
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(chooser, BorderLayout.CENTER);

		// Set "OK", "Cancel" and Default Button.
		JButton okButton = chooser.getOkButton();
		// Enter activates OK.
		getRootPane().setDefaultButton(okButton);
		if (okListener != null) {
			okButton.addActionListener(okListener);
		}
		JButton cancelButton = chooser.getCancelButton();
		if (cancelListener != null) {
			cancelButton.addActionListener(cancelListener);
		}
		// The hide behavior is attached whatever listeners the caller passed, including null ones.
		initButtonListeners();
		
		// Uses the components collected through ColorChooser.addComponents.
		ScreenToolKit.setDefaultButtons(chooser.defaultComp, okButton, cancelButton);


		// Dialog Properties.
		applyComponentOrientation((component == null ? getRootPane() :
				component).getComponentOrientation());
		// pack comes before setLocationRelativeTo so that centering uses the final size.
		pack();

		// Listener with "WindowClose" event and "windowActivated" event.
		setLocationRelativeTo(component);
		// Closing from the title bar acts as a Cancel click, so cancel listeners and the hide
		// logic both run.
		addWindowListener(new WindowCloseAct());
		addWindowListener(new WindowAdapter() {

			public void windowActivated(final WindowEvent e) {
				super.windowActivated(e);
				// re-apply the selected color to refresh the display.
				chooser.setColor(chooser.getColor());
			}
		});

		setResizable(false);
	}

	/**
	 * Show current dialog.
	 */
	public void show() {
		// The color is captured on every show, so reset() restores the color from the latest
		// opening, not from construction.
		initialColor = colorChooser.getColor();
		super.show();
	}

	/**
	 * Reset this color chooser with initial color chooser.
	 */
	public void reset() {
		colorChooser.setColor(initialColor);
	}

	/**
	 * Add the ActionListeners for OK, Cancel and Define buttons.
	 */
	private void initButtonListeners() {
		HideDialogAct hideDialogAct = new HideDialogAct();
		colorChooser.getOkButton().addActionListener(hideDialogAct);
		colorChooser.getCancelButton().addActionListener(hideDialogAct);
		colorChooser.getDefineButton().addActionListener(
		        new ShowDefPanelAct());
	}
	/**
	 * Listener with "WindowClose" event.
	 */
	private class WindowCloseAct extends WindowAdapter {

		/**
		 * Invoked when a window is in the process of being closed.
		 *
		 * @param e
		 *            the event.
		 */
		public void windowClosing(final WindowEvent e) {
			colorChooser.getCancelButton().doClick();
		}
	}

	/**
	 * Listener for the "OK" and "Cancel" buttons.
	 */
	private class HideDialogAct implements ActionListener {
		
		/**
		 * Invoked when an action occurs.
		 *
		 * @param e
		 *            the event.
		 */
		public void actionPerformed(final ActionEvent e) {
			// Double buffering is switched on for both the root pane and the dialog before the
			// layout changes.
			RepaintManager.currentManager(getRootPane())
				.setDoubleBufferingEnabled(true);
			RepaintManager.currentManager(ColorChooserDialog.this)
				.setDoubleBufferingEnabled(true);
			colorChooser.getPanelRight().setVisible(false);
			// Hiding triggers componentHidden, which showDialog uses to dispose. The steps below
			// collapse the dialog to INIT_WIDTH and re-enable Define, so the next show starts
			// narrow.
			hide();
			colorChooser.getDefineButton().setEnabled(true);
			setSize(INIT_WIDTH, getHeight());
			// Re-setting the same color fires SET_COLOR, so the view refreshes.
			colorChooser.setColor(colorChooser.getColor());

		}
	}

	/**
	 * Adds listener for "DefinePanel" button.
	 */
	private class ShowDefPanelAct implements ActionListener {
		/**
		 * Invoked an action occurs.
		 *
		 * @param e
		 *            the event.
		 */
		public void actionPerformed(final ActionEvent e) {

			RepaintManager.currentManager(getRootPane())
				.setDoubleBufferingEnabled(true);
			RepaintManager.currentManager(ColorChooserDialog.this)
				.setDoubleBufferingEnabled(true);

			// Widens to WHOLE_WIDTH (480 against 220); validate lays out the panel that has just
			// become visible.
			colorChooser.getPanelRight().setVisible(true);
			// set the panel size.
			setSize(WHOLE_WIDTH, getHeight());
			validate();
		}
	}

}
