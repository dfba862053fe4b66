package com.beldatra.iview.templates.pagingtree.client;

import javax.swing.AbstractCellEditor;

/**
 * Base of the paging tree's cell editors: keeps the editor listeners and answers stop, cancel and
 * selection requests (see AbstractCellEditor). The paging tree's editors only catch clicks and
 * never edit a value, so the editor value is null.
 */
public abstract class BaseCellEditor extends AbstractCellEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * The editors hold no edited value.
	 * 
	 * @return null
	 */
	public Object getCellEditorValue()
	{
		// Whatever stores the editor value after a stop receives null.
		return null;
	}
}
