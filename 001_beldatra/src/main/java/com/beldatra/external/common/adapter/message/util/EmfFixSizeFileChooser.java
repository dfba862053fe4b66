package com.beldatra.external.common.adapter.message.util;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * A file chooser whose dialog keeps its packed size: it cannot be resized and opens centred on
 * the screen.
 */
public class EmfFixSizeFileChooser extends JFileChooser
{
	/**
	 * @param dir the folder shown first
	 */
	public EmfFixSizeFileChooser(File dir)
	{
		super(dir);
	}

	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException
	{
		JDialog dialog = super.createDialog(parent);
		// Pack first so the dialog takes its preferred size before resizing is locked; centring
		// comes last because it depends on that final size.
		dialog.pack();
		dialog.setResizable(false);
		ScreenToolKit.centerLocateToScreen(dialog);
		return dialog;
	}
}
