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
 * BackButton class
 * 
 */
public class BackButton extends PopupButton {
	/**
	 * Resource Bundle.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");
	
	private static final long serialVersionUID = 1L;

	private static final String TOOLBAR_ICON = "mainfrm/Left.png";

	private static final String TOOLTIP_TEXT = "ToolTip_Back";

	private static final String BACK_BUTTON_NAME = "Back_Drop_Down";

	private NavigationHistoryAction backwardAction = new NavigationHistoryAction(
			false);
	/**
	 * Constructor used to construct the objects
	 * 
	 */
	public BackButton() {
		// init() must run first, because it binds backwardAction to the left button before the
		// enabled state is read below.
		init();
		this.getRightButton().setName(BACK_BUTTON_NAME);
		this.setVisible(true);
		// The button's enabled state is copied from the action, so it starts disabled when there
		// is no earlier history entry.
		boolean backwardEnabled = this.backwardAction.isEnabled();
		this.setEnabled(backwardEnabled);
	}
	/**
	 * Method to check whether NavigationHistoryAction is enabled or not
	 * @return boolean
	 */
	@Override
    public boolean isEnabled() {
		// Reports the action's state rather than the flag set by setEnabled, so the button follows
		// whether backward navigation is possible.
		return this.backwardAction.isEnabled();
	}

	/**
	 * Used to construct objects
	 * 
	 * 
	 */
	private void init() {
		final Icon icon = (ImageIcon) UIManager.get("popupButton.backward");
		this.backwardAction.putValue(Action.SMALL_ICON, icon);
		// The icon is put on the action first so the left button picks it up when setAction
		// configures the button from the action.
		this.getLeftButton().setAction(this.backwardAction);
		String toolTipText = res.getString(TOOLTIP_TEXT);
		setToolTipTextForBackWard(toolTipText);

		this.getLeftButton().addMouseListener(new MouseAdapter() {

			/**
			 * to set tooltip disabled
			 * @param event
			 */
			@Override
            public void mouseEntered(final MouseEvent event) {
				// The tooltip is hidden only while the history popup is showing. getPopup() is
				// null until the right button is first clicked.
				if (BackButton.this.getPopup() != null
						&& BackButton.this.getPopup().isVisible()) {
					BackButton.this.setToolTipDisabled();
				}
			}

			/**
			 * to set tooltip when mouse exit
			 * @param mouseEvt
			 */
			@Override
            public void mouseExited(final MouseEvent mouseEvt) {
				// The text is read from the bundle each time. After cleanupWhileOSGIExit has set
				// res to null, this call throws NullPointerException.
				String toolTipText = res.getString(TOOLTIP_TEXT);
				BackButton.this.setToolTipTextForBackWard(toolTipText);
			}

		});

		this.getRightButton().addMouseListener(new MouseAdapter() {
			/**
			 * Method to show PopupMenu when mouse is clicked.
			 * @param event
			 */
			@Override
			public void mouseClicked(MouseEvent event) {
				// The menu is rebuilt on every click, so it lists the current history. getMenu()
				// returns null when there are no backward entries.
				final JPopupMenu backMenu = BackButton.this.backwardAction
						.getMenu();
				BackButton.this.setPopup(backMenu);
				BackButton.this.showPopupMenu();
			}
			/**
			 * Method to set tooltip disabled when mouse enter.
			 * @param mouseEvent
			 */
			@Override
			public void mouseEntered(MouseEvent mouseEvent) {
				if (BackButton.this.getPopup() != null
						&& BackButton.this.getPopup().isVisible()) {
					BackButton.this.setToolTipDisabled();
				}
			}
			/**
			 * Method to set tooltip when mouse exit
			 * @param mouseEvent
			 */
			@Override
			public void mouseExited(MouseEvent mouseEvent) {
				final String tolTipTxt = res.getString(TOOLTIP_TEXT);
				BackButton.this.setToolTipTextForBackWard(tolTipTxt);
			}

		});

	}

	/**
	 * Method to disable tooltip when mouse enter.
	 */
	private void setToolTipDisabled() {
		// A null tooltip text removes the tooltip from the left button.
		this.getLeftButton().setToolTipText(null);

	}
	
	/**
	 * Method to set Tooltip to BackButton.
	 * @param backward
	 */
	// SUPPRESS CHECKSTYLE FinalParameters
	private void setToolTipTextForBackWard(String backward) {

		this.getLeftButton().setToolTipText(backward);
	}

	/**
	 * Method to clear resource when closing the application
	 */
	public static void cleanupWhileOSGIExit(){
		// After this, constructing a BackButton or moving the mouse off either part of an existing
		// one throws NullPointerException.
		res = null;
	}
}
