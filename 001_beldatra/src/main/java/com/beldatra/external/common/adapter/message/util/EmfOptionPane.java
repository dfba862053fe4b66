/*
 * Static wrappers around OptionPane for notice, error, confirm and option dialogs, with localized
 * default titles from EmfCommonRes. Each method replaces a null parent with the application main
 * frame. Most of them also hand OptionPane the window ancestor when the parent is not itself a
 * Window. String messages pass through separateStringWith with the platform line separator before
 * display. The short overloads funnel into a few full-argument methods that supply default titles
 * and button options.
 */
package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public final class EmfOptionPane extends OptionPane
{

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private EmfOptionPane()
	{
		super(null);

	}

	public static void showMessageDialog(String szMessage)
	{
		showMessageDialog((Component) null, szMessage);
	}

	public static void showMessageDialog(Component oParent, String szMessage)
	{
		showMessageDialog(oParent, EmfCommonRes.getString("NOTICE"), szMessage);
	}

	public static void showMessageDialog(Component oParent, String szTitle, String szMessage)
	{

		Component tempParent = oParent;
		if(null == tempParent)
		{
			tempParent = FrameworkUtilities.getMainFrame();
		}
		OptionPane.showMessageDialog((tempParent instanceof Window) ? tempParent : SwingUtilities.getWindowAncestor(tempParent), separateStringWith(szMessage, System.getProperty("line.separator")),
				szTitle, 1);
	}

	/**
	 * The title is chosen from messageType: 0 gives Error, 1 NOTICE, 2 Warning, 3 confirm, and
	 * anything else NOTICE. After the null fallback, the parent is passed on as given, without
	 * looking up its window ancestor as the other helpers do.
	 */
	static public int showOptionDialog(Component oParent, String szMessage, int optionType, int messageType, Icon icon, Object[] options, Object option)
	{
		String title = null;
		Component tempParent = oParent;
		switch(messageType)
		{
		case 0:
		{
			title = EmfCommonRes.getString("Error");
			break;
		}
		case 1:
		{
			title = EmfCommonRes.getString("NOTICE");
			break;
		}
		case 2:
		{
			title = EmfCommonRes.getString("Warning");
			break;
		}
		case 3:
		{
			title = EmfCommonRes.getString("confirm");
			break;
		}
		default:
		{
			title = EmfCommonRes.getString("NOTICE");
			break;
		}
		}
		if(null == tempParent)
		{
			tempParent = FrameworkUtilities.getMainFrame();
		}
		return OptionPane.showOptionDialog(tempParent, separateStringWith(szMessage, System.getProperty("line.separator")), title, optionType, messageType, icon, options, option);
	}

	public static void showErrorMessageDialog(String szMessage)
	{
		showErrorMessageDialog((Component) null, szMessage);

	}

	public static void showErrorMessageDialog(Component oParent, String szMessage)
	{
		Component tempParent = oParent;
		if(null == tempParent)
		{
			tempParent = FrameworkUtilities.getMainFrame();
		}
		OptionPane.showErrorDialog((tempParent instanceof Window) ? tempParent : SwingUtilities.getWindowAncestor(tempParent), separateStringWith(szMessage, System.getProperty("line.separator")));
	}

	/**
	 * Parent and title are both left null here. Further down, a null title becomes the confirm
	 * text and a null parent becomes the main frame.
	 */
	public static int showConfirmDialog(String szMessage)
	{
		return showConfirmDialog((String) null, szMessage);
	}

	public static int showConfirmDialog(String szTitle, String szMessage)
	{
		return showConfirmDialog((Component) null, szTitle, szMessage);
	}

	static public int showConfirmDialog(Component oParent, String szMessage)
	{
		return showConfirmDialog(oParent, (String) null, szMessage);
	}

	static public int showConfirmDialog(String szMessage, int buttonOption)
	{
		return showConfirmDialog((Component) null, (String) null, szMessage, buttonOption);
	}

	static public int showConfirmDialog(Component oParent, String szMessage, int buttonOption)
	{
		return showConfirmDialog(oParent, (String) null, szMessage, buttonOption);
	}

	/**
	 * Fixes the button option at 0; the four-argument overload below lets the caller choose it.
	 */
	public static int showConfirmDialog(Component oParent, String szTitle, String szMessage)
	{
		Component tempParent = oParent;
		String tempTitle = szTitle;

		if(null == tempParent)
		{
			tempParent = FrameworkUtilities.getMainFrame();
		}
		if(null == tempTitle)
		{
			tempTitle = EmfCommonRes.getString("confirm");
		}
		return OptionPane.showConfirmDialog((tempParent instanceof Window) ? tempParent : SwingUtilities.getWindowAncestor(tempParent), separateStringWith(szMessage, System
				.getProperty("line.separator")), tempTitle, 0);
	}

	public static int showConfirmDialog(Component oParent, String szTitle, String szMessage, int buttonOption)
	{
		Component tempParent = oParent;
		String tempTitle = szTitle;
		if(null == tempParent)
		{
			tempParent = FrameworkUtilities.getMainFrame();
		}
		if(tempTitle == null)
		{
			tempTitle = EmfCommonRes.getString("confirm");
		}
		return OptionPane.showConfirmDialog((tempParent instanceof Window) ? tempParent : SwingUtilities.getWindowAncestor(tempParent), separateStringWith(szMessage, System
				.getProperty("line.separator")), tempTitle, buttonOption);
	}

	/**
	 * Both String variants split the message first and pass it on as an Object with a null title,
	 * which becomes the confirm text. They differ only in the button type: 0 here and 2 below.
	 */
	static public int showYesNoExtConfirmDialog(Component parentComponent, String message)
	{
		return showExtConfirmDialog(parentComponent, OptionPane.separateStringWith(message, System.getProperty("line.separator")), (String) null, 0, 3);
	}

	static public int showExtConfirmDialog(Component parentComponent, String message)
	{
		return showExtConfirmDialog(parentComponent, OptionPane.separateStringWith(message, System.getProperty("line.separator")), (String) null, 2, 3);
	}

	/**
	 * Here the message is an Object and is not split, so the caller has to prepare any line
	 * breaks.
	 */
	static public int showExtConfirmDialog(Component parentComponent, Object message, String title)
	{
		return showExtConfirmDialog(parentComponent, message, title, 2, 3);
	}

	/**
	 * A null parent and a null title get the same defaults as in showConfirmDialog.
	 */
	static public int showExtConfirmDialog(Component parentComponent, Object message, String title, int buttonType, int iconYype)
	{
		String tempTitle = title;
		Component tempComponent = parentComponent;

		if(null == tempComponent)
		{
			tempComponent = FrameworkUtilities.getMainFrame();
		}
		if(null == tempTitle)
		{
			tempTitle = EmfCommonRes.getString("confirm");
		}
		return OptionPane.showExtConfirmDialog((tempComponent instanceof Window) ? tempComponent : SwingUtilities.getWindowAncestor(tempComponent), message, tempTitle, buttonType,
				iconYype);
	}

}
