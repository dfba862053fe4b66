/*
 * Provides the dropdown for ColorComboBox: a ColorPanel inside a black-bordered 150x121 popup
 * menu, placed just below the combo box and right-aligned with it. Showing the popup seeds the
 * panel with the combo's foreground color. When the panel fires COLOR_CHANGE, the popup hides,
 * copies a non-null new color into the foreground and fires the combo's action event if the old
 * value was non-null and differs by reference. While the popup is visible, a toolkit-wide key
 * listener forwards every key press to the panel's processColorKeybindings, and hiding the popup
 * removes it.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.util.CommonUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.ComboPopup;

final class ColorComboBoxPopup extends JPopupMenu implements ComboPopup {
	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_POPUP_WIDTH = 150;

	private static final int DEFAULT_POPUP_HEIGHT = 121;

	private JList list = new JList();

	private ColorPanel panel;

	private ColorComboBox comboBox = null;

	/**
	 * The combo UI installs this listener on the combo box, so clicking it toggles the popup,
	 * which opens only while the combo is enabled.
	 */
	private transient MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent evt) {
			if (!isVisible() && comboBox.isEnabled()) {
				show();
			} else {
				setVisible(false);
			}
		}
	};

	 
	public void show() {
		panel.setColor(comboBox.getForeground());

		// x is the combo width minus the popup width, so the right edges line up; a 100-pixel
		// combo gives x = -50, and y places the popup directly under the combo.
		show(comboBox, comboBox.getWidth() - (int) getPreferredSize().getWidth(), comboBox.getHeight());
	}

	ColorComboBoxPopup(ColorComboBox cbx) {
		super();
		comboBox = cbx;
		panel = new ColorPanel(comboBox.getColorChooserParent());

		setBorder(BorderFactory.createLineBorder(Color.black));
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT));

		panel.addPropertyChangeListener("COLOR_CHANGE", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				hide();
				 
				if (evt.getNewValue() != null) {
					comboBox.setForeground((Color) evt.getNewValue());
				}
 
				// The comparison is by reference, so two distinct Color objects with equal
				// components still fire the action event.
				if (null != evt.getOldValue() && evt.getNewValue() != evt.getOldValue()) {
					comboBox.fireActionListener();
				}
			}
		});
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * setVisible can run.
	 */
	private transient AWTEventListener colorKeyListner = new AWTEventListener() {
		public void eventDispatched(AWTEvent event) {
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				panel.processColorKeybindings((KeyEvent) event);
			}
		}
	};

	 
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);

		if (isVisible) {
			// Removing before adding keeps repeated setVisible(true) calls from registering the
			// listener twice, which would deliver each key press twice.
			Toolkit.getDefaultToolkit().removeAWTEventListener(colorKeyListner);
			Toolkit.getDefaultToolkit().addAWTEventListener(colorKeyListner, AWTEvent.KEY_EVENT_MASK);
		} else {
			Toolkit.getDefaultToolkit().removeAWTEventListener(colorKeyListner);
		}
	}

	 
	public void hide() {
		CommonUtil.hidePopupMenu(this);
	}

	 
	public void uninstallingUI() {
	}

	 
	public MouseListener getMouseListener() {
		return mouseListener;
	}

	 
	public MouseMotionListener getMouseMotionListener() {
		// No motion or key listener is supplied; keys reach the panel only through the
		// toolkit-wide listener.
		return null;
	}

	 
	public KeyListener getKeyListener() {
		return null;
	}

	 
	/**
	 * The list exists only to satisfy ComboPopup and is never filled with items here.
	 */
	public JList getList() {
		return list;
	}
}
