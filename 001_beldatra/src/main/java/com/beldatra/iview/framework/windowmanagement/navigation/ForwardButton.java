package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.commstyle.commini.PopupButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Class to support a drop down menu with Forward button.
 * 
 */
public class ForwardButton extends PopupButton {
	/**
	 * Resource Bundle.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");
	
	private static final long serialVersionUID = 1L;

	private static final String TOOLBAR_ICON = "mainfrm/Right.png";

	private static final String TOOLTIP_TEXT = "ToolTip_Forward";

	private static final String FORWARD_BUTTON_NAME = "Forward_Drop_Down";

	private NavigationHistoryAction forwardAction = new NavigationHistoryAction(
			true);
	/**
	 * Constructor used to construct the objects Forward Button
	 * 
	 */
	public ForwardButton() {
		// init() must run first, because it binds forwardAction to the left button before the
		// enabled state is read below.
		init();
		this.getRightButton().setName(FORWARD_BUTTON_NAME);
		this.setVisible(true);
		// The button's enabled state is copied from the action, so it starts disabled when there
		// is no later history entry.
		boolean forwardEnabled = this.forwardAction.isEnabled();
		this.setEnabled(forwardEnabled);
	}
	/**
	 * Method to check whether NavigationHistoryAction is enabled or not
	 * @return boolean
	 */
	@Override
    public boolean isEnabled() {
		// Reports the action's state rather than the flag set by setEnabled, so the button follows
		// whether forward navigation is possible.
		return this.forwardAction.isEnabled();
	}
	/**
	 * Used to construct objects
	 * 
	 * 
	 */

	private void init() {

		final Icon icon = (ImageIcon) UIManager.get("popupButton.forward");

		this.forwardAction.putValue(Action.SMALL_ICON, icon);
		// The icon is put on the action first so the left button picks it up when setAction
		// configures the button from the action.
		this.getLeftButton().setAction(this.forwardAction);
		String toolTipTxt = res.getString(TOOLTIP_TEXT);
		setToolTipTextForFront(toolTipTxt);

		this.getLeftButton().addMouseListener(new MouseAdapter() {

			/**
			 * Method to disable tooltip when mouse enters.
			 * @param event
			 */
			@Override
            public void mouseEntered(final MouseEvent event) {

				// The tooltip is suppressed only while the history popup is visible. getPopup()
				// stays null until the right button is first clicked.
				if (ForwardButton.this.getPopup() != null
						&& ForwardButton.this.getPopup().isVisible()) {
					ForwardButton.this.setToolTipDisabled();
				}

			}

			/**
			 * Method to enable tooltip when mouse exits.
			 * @param event
			 */
			@Override
            public void mouseExited(final MouseEvent event) {
				// The text is reread from the bundle each time. It throws NullPointerException
				// once cleanupWhileOSGIExit has cleared res.
				String toolTipTxt = res.getString(TOOLTIP_TEXT);
				setToolTipTextForFront(toolTipTxt);
			}

		});

		this.getRightButton().addMouseListener(new MouseAdapter() {

			/**
			 * Method to show PopUpMenu when mouse clicks on right button.
			 * @param event
			 */
			@Override
            public void mouseClicked(final MouseEvent event) {

				// The menu is rebuilt per click, so it matches the current history. getMenu()
				// returns null when there are no forward entries.
				final JPopupMenu foreMenu = ForwardButton.this.forwardAction
						.getMenu();
				ForwardButton.this.setPopup(foreMenu);
				ForwardButton.this.showPopupMenu();

			}

			/**
			 * Method to disable tooltip when mouse enters
			 * @param mouseEvent
			 */
			@Override
			public void mouseEntered(MouseEvent mouseEvent) {
				if (ForwardButton.this.getPopup() != null
						&& ForwardButton.this.getPopup().isVisible()) {
					ForwardButton.this.setToolTipDisabled();
				}

			}

			/**
			 * Method to enable tooltip when mouse exits
			 * @param event
			 */
			@Override
			public void mouseExited(MouseEvent event) {
				String toolTipText = res.getString(TOOLTIP_TEXT);
				setToolTipTextForFront(toolTipText);
			}

		});

	}

	/**
	 * Method to set the tooltip text of the forward button.
	 */

	private void setToolTipTextForFront(String forward) {
		this.getLeftButton().setToolTipText(forward);
	}

	/**
	 * Method to disable tooltip when mouse enters
	 */
	private void setToolTipDisabled() {
		// A null tooltip text removes the tooltip from the left button.
		this.getLeftButton().setToolTipText(null);

	}
	/**
	 * Method to clear resource when closing application
	 */
	public static void cleanupWhileOSGIExit(){
		// From this point, constructing a ForwardButton or leaving either part of an existing one
		// with the mouse throws NullPointerException.
		res =null;
	}

}
