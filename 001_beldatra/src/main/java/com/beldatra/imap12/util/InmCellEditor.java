package com.beldatra.imap12.util;

import javax.swing.AbstractCellEditor;

/**
 * Base of the numeric table cell editors: keeps the cell-editor listeners and fires the
 * stopped and cancelled events (see {@link AbstractCellEditor}); subclasses supply the editor
 * component and its value.
 */
public abstract class InmCellEditor extends AbstractCellEditor
{
    /**
     * AbstractCellEditor is Serializable, so the version is fixed here rather than computed from
     * the class shape.
     */
    private static final long serialVersionUID = 1L;
}
