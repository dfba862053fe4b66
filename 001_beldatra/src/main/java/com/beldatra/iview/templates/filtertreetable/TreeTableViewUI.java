/*
 * Gives a TreeTableView first claim on mouse presses in its tree column, before the default table
 * handling runs. The tree table's processClickInTreeColumn decides whether a press expanded or
 * collapsed a node; only presses it declines reach the standard BasicTableUI logic.
 */
package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.framework.lookandfeel.BeldatraTableUI;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class TreeTableViewUI extends BeldatraTableUI
{
	@Override
	protected MouseInputListener createMouseInputListener() {
		return new TreeTableMouseInputHandler();
	}

	public static ComponentUI createUI(JComponent c) {
		return new TreeTableViewUI();
	}

	protected class TreeTableMouseInputHandler extends BasicTableUI.MouseInputHandler {

		protected boolean clickHandle = false;

		protected TreeTableMouseInputHandler() {
			super();
		}

		@Override
		public void mousePressed(MouseEvent me) {
			Point point = me.getPoint();
			int row = table.rowAtPoint(point), col = table.columnAtPoint(point);

			if (table instanceof TreeTableView) {
				// Row height is passed as the gap, so the handle icon's hit box is centered
				// vertically within the row.
				if (false == ((TreeTableView) table)
						.processClickInTreeColumn(me, row, col, point,
								table.getRowHeight(), (TreeTableView) table)) {
					clickHandle = false;
					super.mousePressed(me);
				}
				else
				{
					// The press already toggled the node, so default selection is skipped and any
					// open editor is removed.
					clickHandle = true;
					table.removeEditor();
				}
			}
		}
	}
	
	
	
}
