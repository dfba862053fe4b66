/*
 * Small dialog that shows only the loadingprogress.gif icon from EmfCommonRes, modal and titled
 * InProgress by default. It is sized to its content and is not resizable. The close button does
 * nothing, so the caller has to hide or dispose it.
 */
package com.beldatra.external.common.adapter.message.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class EmfProgressDlg extends JDialog {
	
	private JPanel panelMain = new JPanel();
	private JPanel panelIcon = new JPanel();
	private JLabel labelIcon = new JLabel();
	
	private Icon iconProgress = EmfCommonRes.getImageIcon("loadingprogress.gif");

	public EmfProgressDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		jbInit();
		pack();
		setResizable(false);
	}

	public EmfProgressDlg(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		jbInit();
		pack();
		setResizable(false);
	}
	
	public EmfProgressDlg(Frame owner){
		this(owner, EmfCommonRes.getString("InProgress"), true);
	}
	
	public EmfProgressDlg(Dialog owner){
		this(owner, EmfCommonRes.getString("InProgress"), true);
	}

	private void jbInit() {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		panelMain.setLayout(new GridBagLayout());
		this.getContentPane().add(panelMain);
		
		panelIcon.setLayout(new BorderLayout());
		panelIcon.add(labelIcon, BorderLayout.CENTER);
		// Zero insets and NONE fill keep the icon at its natural size, centered in the panel.
		panelMain.add(panelIcon, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		labelIcon.setIcon(iconProgress);
		
		// Goes through the overridden setName, which also names the panels and the label with
		// suffixes such as .panelMain.
		this.setName("com.beldatra.imap.common.util.EmfProgressDlg");
	}
	
	public void setName(String name){
		super.setName(name);
		
		panelMain.setName(name+".panelMain");
		
		panelIcon.setName(name+".panelIcon");
		labelIcon.setName(name+".labelIcon");
	}
	
	public void dispose(){
		panelMain.removeAll();
		
		super.dispose();
	}

}
