package com.beldatra.iview.commstyle.commini;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * The <b>SinglePopupButton</b> class is a button with an attached
 * Popup shown below it when the button is pressed.
 */
public class SinglePopupButton extends JComponent {

	private static final long serialVersionUID = 1L;

	/** The JPopupMenu */
	private JPopupMenu popup = null;

	/** The arrow button */
	private BorderlessButton btnRight = null;

	/** The listener for button actions */
	private transient PopupButtonListener listener = new PopupButtonListener();

	/**
	 * Creates a new SinglePopupButton object with no icon or text.
	 */
	public SinglePopupButton() {
		this(null);
	}

	/**
	 * Creates a new SinglePopupButton object with the given text and no icon.
	 * 
	 * @param text
	 *            The name to be displayed.
	 */
	public SinglePopupButton(String text) {
		this(text, null);
	}

	/**
	 * Creates a new SinglePopupButton object with the given text and icon
	 * and an empty popup menu.
	 * 
	 * @param icon
	 *            Object representing the icon to be displayed.
	 * @param text
	 *            The name to be displayed.
	 */
	public SinglePopupButton(String text, Icon icon) {

		this(text, icon, new JPopupMenu());
	}
	
	/**
	 * Creates a new SinglePopupButton object with the given text, icon and
	 * popup menu.
	 * 
	 * @param icon
	 *            Object representing the icon to be displayed.
	 * @param text
	 *            The name to be displayed.
	 * @param popup
	 * 			  Object populated with items to popup.
	 */
	public SinglePopupButton(String text, Icon icon, JPopupMenu popup) {
		// The button must exist before setText, setIcon and setName, because they all delegate to
		// btnRight.
		createButtons();
		setText(text);
		setIcon(icon);
		setPopup(popup);
		refreshUI();

		// The name is set last, so btnRight ends up named "SinglePopupButton_btnRight".
		setName("SinglePopupButton");
	}

	/**
	 * Returns the button to add button actions to.
	 * 
	 * @return the arrow button
	 */
	public AbstractButton getButton() {
		return btnRight;
	}

	/**
	 * Sets the text for the button.
	 * 
	 * @param text
	 *            Text for the button.
	 */
	public void setText(String text) {
		btnRight.setText(text);
	}

	/**
	 * Returns the text on the button.
	 * 
	 * @return text of the button.
	 */
	public String getText() {
		return btnRight.getText();
	}

	/**
	 * Sets the enabled state for the component and its button.
	 * 
	 * @param enabled
	 *            True if the button should be enabled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		btnRight.setEnabled(enabled);
	}

	/**
	 * Sets the name for the component. The button gets the same name,
	 * suffixed with _btnRight.
	 * 
	 * @param name
	 *            Name of the component.
	 */
	public void setName(String name) {
		super.setName(name);
		btnRight.setName(name + "_btnRight"); //$NON-NLS-1$
	}

	/**
	 * Sets the icon for the button.
	 * 
	 * @param icon
	 *            Icon for the button.
	 */
	public void setIcon(Icon icon) {
		btnRight.setIcon(icon);
	}

    /**
     * Sets the popup(drop down) for the element.
     * 
     * @param pop The new popup menu
     */
    public void setPopup(JPopupMenu pop) {
    	popup = pop;
    }
    
    /**
     * Returns the popup(drop down)
     * 
     * @return The popup(drop down)
     */
    public JPopupMenu getPopup() {
		return popup;
    }
    
	/**
	 * Refreshes the Look and Feel of the Button
	 */
	public void refreshUI() {

		// refreshUI can be called again, but every call adds the listener once more. Repeated
		// calls make each press show the popup several times.
		super.removeAll();
		setBorder(null);
		setLayout(new BorderLayout());
		add(btnRight, BorderLayout.CENTER);
		// A preferred width of 12 leaves room for the 5-pixel arrow drawn 8 pixels from the right
		// edge. The height of 1 lets BorderLayout stretch the button.
		btnRight.setPreferredSize(new Dimension(12, 1));
		btnRight.addMouseListener(listener);
		doLayout();
	}

	/**
	 * Shows the popup menu.
	 * 
	 */
	public void showPopupMenu() {
		if (popup == null)
			return;
		// The popup opens just below the component, aligned with its left edge.
		popup.show(this, 0, getHeight());
	}

	/**
	 * Creates the buttons for the component
	 */
	protected void createButtons() {
		if (btnRight == null) {

			btnRight = new BorderlessButton() {

				private static final long serialVersionUID = 1L;

				public void paint(Graphics graphics) {
					super.paint(graphics);

					Polygon poly = new Polygon();
					int width = getWidth();
					// This centres the 3-pixel-high arrow vertically. For a height of 20, spcY is
					// 9 and the tip is at 11.
					int spcY = (getHeight() - 2) / 2;
					int spcX = width - 8;

					if (isSelected()) {
						// Shifting the arrow one pixel right while selected gives a pressed look.
						spcX++;
					}
					poly.addPoint(spcX, spcY);
					poly.addPoint(spcX + 2, spcY + 2);
					poly.addPoint(spcX + 4, spcY);
					if (!isEnabled()) {
						graphics.setColor(UIManager
								.getColor("Button.disabledText")); //$NON-NLS-1$
					}
					graphics.fillPolygon(poly);
					graphics.drawPolygon(poly);
				}

				// Always returning false keeps focus painting off the arrow button.
				public boolean hasFocus() {
					return false;
				}
			};
			btnRight.setMargin(new Insets(0, 0, 0, 0));
		}
	}

	/**
	 * Class to track the clicks on the arrow button and shows the
	 * popup menu.
	 */
	private class PopupButtonListener extends MouseAdapter {

		/**
		 * Handles the mouse press event
		 * 
		 * @param mouseEvent
		 *            Mouse event.
		 */
		public void mousePressed(MouseEvent mouseEvent) {
			// Presses on a disabled component are ignored, even if btnRight is still enabled on
			// its own.
			if (!isEnabled())
				return;
			if (mouseEvent.getSource() == btnRight) {
				showPopupMenu();
			}
		}

		/**
		 * Handles the mouse hover event
		 * 
		 * @param mouseEvent
		 *            Mouse event.
		 */
		public void mouseEntered(MouseEvent mouseEvent) {
			if (!isEnabled())
				return;
			btnRight.setBorderPainted(true);
		}

		/**
		 * Handles the mouse exit event
		 * 
		 * @param mouseEvent
		 *            Mouse event.
		 */
		public void mouseExited(MouseEvent mouseEvent) {
			if (!isEnabled())
				return;
			btnRight.setBorderPainted(false);
		}
	}
}
