/*
 * Puts a table scroll pane in the centre of a BorderLayout panel with its external vertical bar on
 * the east edge, which is where that bar appears beside the table.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 分页表格面板，包含表格滚动区和外置垂直滚动条。
 */
@Deprecated
public class InmTableScrollPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public InmTableScrollPanel(InmTableScrollPane tableScrollPane)
	{
		super();
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, tableScrollPane);
		add(BorderLayout.EAST, tableScrollPane.getInmVerticalScrollBar());
	}
}
