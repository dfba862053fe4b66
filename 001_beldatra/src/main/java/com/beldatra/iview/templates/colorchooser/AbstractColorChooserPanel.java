package com.beldatra.iview.templates.colorchooser;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract superclass for color choosers panels.
 */
abstract class AbstractColorChooserPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/** The chooser this panel is installed into */

	private ColorChooser chooser;

	private ChangeListener colorListener;

	/** true if widget is out of date and
	 * needs to be repainted prior to displaying */
	private boolean dirty;

	/**
	 * Installs this panel into the given chooser and builds its GUI.
	 */
	AbstractColorChooserPanel(ColorChooser chooser) {
		// dirty starts true so the first paint refreshes the chooser even if the model never fires
		// a change.
		this.dirty = true;
		// chooser is always null at this point in the constructor, so this check never fires here.
		if (this.chooser != null) {
			throw new IllegalArgumentException("This chooser panel is already installed");
		}
		this.chooser = chooser;
		// Subclass hooks run from this constructor, before subclass field initialisers, so
		// buildChooser must not depend on them.
		buildChooser();
		updateChooser();
		colorListener = new ModelListener();
		getColorSelectionModel().addChangeListener(colorListener);
	}

	/**
	 * Uninstall this panel from its color chooser.
	 */
	public void uninstallChooserPanel() {
		getColorSelectionModel().removeChangeListener(colorListener);
		this.chooser = null;
	}

	/**
	 * Return the model the child panel edits.
	 */
	public ColorSelectionModel getColorSelectionModel() {
		// Throws NullPointerException after uninstallChooserPanel, because chooser is then null.
		return chooser.getSelectionModel();
	}

	/**
	 * Updates the chooser before painting if the model changed while the panel
	 * was not showing.
	 */
	@Override
	public void paint(Graphics g) {
		if (dirty) {
			updateChooser();
			dirty = false;
		}
		super.paint(g);
	}

	/**
	 * Updates the chooser's internal stuff; called before painting and when the
	 * color selection model changes. This method must be fast since paint calls
	 * it.
	 */
	protected abstract void updateChooser();

	/**
	 * Build the chooser GUI.
	 */
	protected abstract void buildChooser();

	/**
	 * Shortcut method that accesses the chooser model directly.
	 */
	final Color getColorFromModel() {
		return getColorSelectionModel().getSelectedColor();
	}

	final void addComponents(JComponent table) {
		chooser.addComponents(table);
	}

	private class ModelListener implements ChangeListener, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public void stateChanged(ChangeEvent ce) {
			// Hidden panels defer work: the change only marks the panel dirty, and paint catches
			// up when it is next shown.
			if (isShowing()) {
				updateChooser();
				dirty = false;
			} else {
				dirty = true;
			}
		}
	}
}
