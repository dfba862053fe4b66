package com.beldatra.iview.templates.colorchooser;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.ColorSelectionModel;

/**
 * The concrete color chooser class.
 */
public class ColorChooser extends JComponent implements Accessible {

	/**
	 * Name of the property fired by setColor. The old value is always passed as null, so the event
	 * fires on every call, even when the color is unchanged.
	 */
	final static String SET_COLOR = "set the color" ;

	private static final long serialVersionUID = 1L;

	/** the resourceBundle of color chooser. */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/colorchooser/Res");
	
	private static final String	UI_CLASS_ID = "BeldatraColorChooserUI";
	/**
	 * Shared empty sentinel. addComponents tests for it by identity, so it must never be filled or
	 * replaced.
	 */
	private static final JComponent[] NULL_ARRAY = new JComponent[0];
	
	/**
	 * Read by ColorChooserDialog and passed to ScreenToolKit.setDefaultButtons. It is filled only
	 * through addComponents.
	 */
	JComponent[] defaultComp = NULL_ARRAY;
	
	/**
	 * The initialization.
	 */
	static {
        // Registers the delegate only when no mapping exists, so an earlier registration keeps
        // precedence. This runs before any constructor, so updateUI can resolve UI_CLASS_ID.
        if (null == UIManager.get(UI_CLASS_ID)) {
            UIManager.put(
				UI_CLASS_ID,
				"com.beldatra.iview.templates.colorchooser.BeldatraColorChooserUI");
        }
    }

	/** "OK" button. */
	private JButton okButton = new JButton(res.getString("OK"));

	/** "Cancel" button. */
	private JButton cancelButton = new JButton(res.getString("Cancel"));

	/** "Define" button. */
	private JButton defineButton = new JButton(res.getString("Define"));

	/** widgets panel. */
	private JPanel panelRight = new JPanel();

	/** model of selection. */
	private BeldatraColorSelectionModel selectionModel;

	/**
	 * Constructs 'ColorChooser'.
	 */
	public ColorChooser() {
		this(Color.white);
	}

	/**
	 * Constructs 'ColorChooser' by specified color.
	 *
	 * @param initialColor
	 *            the initial color.
	 */
	public ColorChooser(final Color initialColor) {
		this(new BeldatraColorSelectionModel(initialColor));
	}

	/**
	 * Constructs 'ColorChooser' by specified color selection model.
	 *
	 * @param model
	 *            the model of color selection.
	 */
	public ColorChooser(final BeldatraColorSelectionModel model) {
		// The model is set before updateUI so that getColor and getSelectionModel do not meet a
		// null model while the UI delegate is installed.
		this.selectionModel = model;
		updateUI();
	}

	/**
	 * Shows a modal color-chooser dialog.
	 *
	 * @param component
	 *            the owner of color-chooser dialog.
	 * @param title
	 *            the title of color-chooser dialog.
	 * @param initialColor
	 *            the initial color of selection.
	 * @return the color.
	 * @exception HeadlessException
	 *                Thrown when "GraphicsEnvironment.isHeadless()" return true.
	 */
	public static Color showDialog(final Component component,
			final String title, final Color initialColor)
			throws HeadlessException {
		// A null initial color falls back to white.
		ColorChooser chooser = new ColorChooser(
				initialColor != null ? initialColor : Color.white);

		// Only OK gets a caller listener here; the color returned is whatever this tracker holds
		// once the dialog closes.
		final ColorTracker okAction = new ColorTracker(chooser);

		JDialog dialog = ColorChooser.createDialog(component, title, true,
				chooser, okAction, null);

		// OK, Cancel and window closing all end in hide(), so disposing on hide releases the
		// dialog's native resources after every exit path.
		dialog.addComponentListener(new ComponentAdapter() {
			public void componentHidden(final ComponentEvent e) {
				Window window = (Window) e.getComponent();
				window.dispose();
			}
		});

		// The dialog is modal, so this blocks until it is hidden; the tracker is read only
		// afterwards.
		dialog.show();
		return okAction.getColor();
	}

    /**
	 * Creates and returns a new dialog containing the specified
	 * "ColorChooser" pane along with its "OK", "Cancel" and "Define"
	 * buttons.  If the "OK" or "Cancel" buttons are pressed, the
	 * dialog is automatically hidden.
	 * 
	 * @param c			the parent component for the dialog
	 * @param title		the title for the dialog
	 * @param modal		a boolean. When true, the remainder of the program
	 * 					is inactive until the dialog is closed
	 * @param chooserPane 	the color-chooser to be placed inside the dialog
	 * @param okListener 	the ActionListener invoked when "OK" is pressed
	 * @param cancelListener the ActionListener invoked when "Cancel" is pressed
	 * @return the new "JDialog" containing the color-chooser pane
	 * @exception HeadlessException
	 *                if "GraphicsEnvironment.isHeadless" return true.
	 * @see java.awt.GraphicsEnvironment#isHeadless
	 */
	public static JDialog createDialog(final Component c, final String title,
		final boolean modal, final ColorChooser chooserPane,
		final ActionListener okListener, final ActionListener cancelListener)
		throws HeadlessException {

		return new ColorChooserDialog(
				c, title, modal, chooserPane, okListener, cancelListener);
	}

	/**
	 * Resets the UI property with "BeldatraColorChooserUI" value.
	 */
	public void updateUI() {
		// UIManager picks the delegate by getUIClassID, which resolves to the class registered in
		// the static block.
		setUI(UIManager.getUI(this));
	}

	/**
	 * Returns a string that specified the name of "LookAndFeel"
	 * class that implements the UI for this component.
	 *
	 * @return the string "BeldatraColorChooserUI"
	 */
	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	/**
	 * Returns the "OK" button.
	 *
	 * @return the button for "OK".
	 */
	public JButton getOkButton() {
		return okButton;
	}

	/**
	 * Returns the "Cancel" button.
	 *
	 * @return the button for "Cancel".
	 */
	public JButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * Returns the button of "Define".
	 *
	 * @return the button for "Define".
	 */
	final JButton getDefineButton() {
		return defineButton;
	}

	/**
	 * Returns the panel that contains widgets.
	 *
	 * @return the container of widgets.
	 */
	final JPanel getPanelRight() {
		return panelRight;
	}

	/**
	 * Returns current color.
	 *
	 * @return the current color.
	 */
	public Color getColor() {
		return selectionModel.getSelectedColor();
	}

	/**
	 * Sets the current color of chooser to specified color.
	 *
	 * @param color
	 *            the new color to be set in current color.
	 */
	public void setColor(final Color color) {
		selectionModel.setSelectedColor(color);
		// Because the old value is null, listeners are refreshed even when the same color is set
		// again; the dialog relies on this to repaint.
		firePropertyChange(SET_COLOR, null, color);
	}

	/**
	 * Set the value of color for this chooser.
	 *
	 * @param red
	 *            Red color part.
	 * @param green
	 *            Green color part.
	 * @param blue
	 *            Blue color part.
	 */
	public void setColor(final int red, final int green, final int blue) {
		// Each component must be in 0..255, or the Color constructor throws
		// IllegalArgumentException.
		setColor(new Color(red, green, blue));
	}

	
	/**
	 * Returns the selected model.
	 *
	 * @return the color selection model.
	 */
	public ColorSelectionModel getSelectionModel() {
		return selectionModel;
	}
	
	/**
	 * The first add replaces the sentinel, or a null set directly on the package field, with a
	 * one-element array. Later adds copy into an array one longer; duplicates are kept.
	 */
	final void addComponents(final JComponent comp) {
		if (null == defaultComp || defaultComp == NULL_ARRAY) {
			defaultComp = new JComponent[] {comp};
			return ;
		}
		int length = defaultComp.length;
		JComponent[] tmp = new JComponent[length + 1];
		System.arraycopy(defaultComp, 0, tmp, 0, length);
		tmp[length] = comp;
		defaultComp = tmp;
	}
	
	/**
	 * Resets to the sentinel rather than to null, so the next addComponents starts a fresh array.
	 */
	final void removeComponents() {
		defaultComp = NULL_ARRAY;
	}
}
