/*
 * Click handler for application menu items: it opens the item's application, then runs the item's
 * command only if the user may do so. The constructor makes this source the only CommandSource
 * listening on the button. A click sets the blank-frame flag, shows an application that is already
 * running or launches it, and gives up if it still isn't running. If the item has a command, the
 * authority checks run before it, and a refused or failed command leaves the application showing a
 * blank frame. Buttons that aren't application items go through the normal command handling.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.CommandSource;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 *         AppMenuCmdSrc that manages the invocation of the applications
 * @see CommandSource
 */
public class AppMenuCmdSrc extends CommandSource
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(AppMenuCmdSrc.class);
	/**
	 * Holds the text of the error dialog shown when a command is refused.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");

	@Override
	public AbstractButton getButton()
	{
		return button;
	}

	/**
	 * @param button
	 *            the menu button whose command listeners are replaced by this source
	 */
	public AppMenuCmdSrc(AbstractButton button)
	{
		super(button);

		// Only a button with an action is rewired; otherwise listeners stay as set by the
		// superclass constructor.
		if (this.button != null && this.button.getAction() != null)
		{
			EventListener[] listens = this.button.getListeners(ActionListener.class);

			for (int i = 0; i < listens.length; i++)
			{
				// Removes existing CommandSource listeners so the command isn't handled twice for
				// one click; this source is added afterwards.
				if (listens[i] instanceof CommandSource)
				{

					this.button.removeActionListener((ActionListener) listens[i]);
				}
			}

			this.button.addActionListener(this);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		if (button instanceof AppMenuItemProperties)
		{
			AppMenuItemProperties menuitem = (AppMenuItemProperties) button;

			boolean blankInternalFrame = menuitem.isBlankInteralFrame();

			// The flag is set before launching so the launch or show below uses this item's
			// setting.
			ApplicationManager.getInstance().setBlankFrame(blankInternalFrame);

			String appId = menuitem.getAPPId();

			try
			{
				if (ApplicationLauncher.getAppLauncher().isAppLaunched(appId))
				{
					ApplicationManager.getInstance().showApplication(appId);
				}
				else
				{
					ApplicationManager.getInstance().launchApplication(appId, true);
				}
			}
			catch (InvalidApplicationException ae2)
			{
				// An id missing from the application folder ends the click quietly, with only a
				// trace log entry.
				LOGGER.trace("Application is not launched because " + appId + " not exists in application folder");
				return;
			}
			// Checked again because a launch can finish without an exception and still leave the
			// application not running.
			if (false == ApplicationLauncher.getAppLauncher().isAppLaunched(appId))
			{
				LOGGER.trace("launching the application " + appId + " has failed");
				return;
			}

			boolean isCmdDefined = menuitem.isCommand();
			if (isCmdDefined)
			{
				String command = getCommand();

				// A command the user may not see or run is not invoked; the application is shown
				// blank and an error dialog appears.
				if (false == checkViewAndActionForCommand(command))
				{
					showBlankFrame(appId);
					OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res.getString("commandFailed"));
					return;
				}

				// The flag is cleared before the call so the value read after it reflects only
				// this invocation.
				CommandManager.getInstance().setExceptionFlag(getCommand(), false);
				CommandManager.getInstance().invoke(this, ae);

				boolean exception = CommandManager.getInstance().getExceptionFlag(getCommand());

				if (exception)
				{
					showBlankFrame(appId);
					// The flag is cleared again so a later run doesn't see this failure.
					CommandManager.getInstance().setExceptionFlag(getCommand(), false);
				}
			}
		}
		else
		{
			super.actionPerformed(ae);
		}
	}

	private void showBlankFrame(String appId)
	{
		// Forces a blank frame whatever the item's own setting was.
		ApplicationManager.getInstance().setBlankFrame(true);
		try
		{
			ApplicationManager.getInstance().showApplication(appId);
		}
		catch (InvalidApplicationException e)
		{
			LOGGER.trace("Application is not launched");
		}
	}

	/**
	 * Returns false when the command's action, or else its view authority, is hidden or disabled;
	 * for a view, failing the security check also counts as disabled. A command with neither
	 * passes this step. The button's own menu action is then checked the same way, and true is
	 * returned only if every check passes.
	 */
	private boolean checkViewAndActionForCommand(String command)
	{
		CommandManager commManager = CommandManager.getInstance();
		AuthorityAction action = commManager.getAction(command);

		if (null != action)
		{
			boolean isVisible = action.isActionVisible();
			boolean isEnabled = action.isActionEnabled();
			boolean checkVisibilityEnability = ((false == isVisible) || (false == isEnabled));

			if (checkVisibilityEnability)
			{
				return false;
			}
		}
		else
		{
			AuthorityView authorityViewAction = commManager.getAuthorityViewAction(command);

			if (null != authorityViewAction)
			{
				boolean securityInfoCheck = commManager.securityInfoCheck(command);
				boolean isVisible = authorityViewAction.isVisible(command);
				boolean isEnabled = (securityInfoCheck && authorityViewAction.isEnabled(command));
				boolean checkVisibilityEnability = ((false == isVisible) || (false == isEnabled));

				if (checkVisibilityEnability)
				{
					return false;
				}
			}
		}

		AbstractAction menuAction = getAuthorityAction(button);
		if (null != menuAction)
		{
			if (menuAction instanceof AuthorityAction)
			{
				boolean isVisible = ((AuthorityAction) menuAction).isActionVisible();
				boolean isEnabled = ((AuthorityAction) menuAction).isActionEnabled();

				if ((false == isVisible) || (false == isEnabled))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Only the three application item classes have a menu action here; any other button gives
	 * null, which skips the last check.
	 */
	private AbstractAction getAuthorityAction(AbstractButton button)
	{
		if (button instanceof AppMenuItem)
		{
			return ((AppMenuItem) button).getMenuItemAction();
		}
		else if (button instanceof AppRadioButtonMenuItem)
		{
			return ((AppRadioButtonMenuItem) button).getMenuItemAction();
		}
		else if (button instanceof AppCheckboxMenuItem)
		{
			return ((AppCheckboxMenuItem) button).getMenuItemAction();
		}
		return null;
	}

}
