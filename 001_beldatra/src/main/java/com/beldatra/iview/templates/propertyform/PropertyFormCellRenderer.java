package com.beldatra.iview.templates.propertyform;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Provides user interface to renderer table cell (i.e. property value). 
 * The cell renderer draws the cells of {@link PropertyFormTemplate} table widget whose second column is ment for displaying the property values in PropertyFormTemplate. <br>
 * The renderer class makes it easier to add customized renderer/editor cell functionality for any cell of PropertyFormTemplate. <br>
 */
public class PropertyFormCellRenderer extends DefaultTableCellRenderer 
{
	private static final long serialVersionUID = 1L;

	/** hash table containing property name and its IRendererInterface pairs */
	private Hashtable renderers;

	/** color used to indicate the current selected cell */
	private Color hasFocusColor = null;

	/**
	 * Indicates whether editable cells use the table background, when no
	 * 	implementation of IExtendingRendererInterface is used for the cell
	 */
	private boolean isSameBackground = false;

	/**
	 * Constructor
	 */
	public PropertyFormCellRenderer()
	{
		super();
		this.setOpaque(true);
		renderers = new Hashtable(11);
	}

	/**
	 * Sets color to display in the current selected cell.
	 * 
	 * @param hasFocusColor Color of the current selected cell
	 */
	public void setHasFocusColor(Color hasFocusColor)
	{
		this.hasFocusColor = hasFocusColor;
	}

	/**
	 * Indicates whether editable cells use the same background as non editable cells, when no
	 * 	implementation of IExtendingRendererInterface is used for the cell.
	 * 
	 * @param isSameBackground True if all cells are having same background color, false if not
	 */
	public void setSameBackground(boolean isSameBackground)
	{
		this.isSameBackground = isSameBackground;
	}

	/**
	 * Adds the IRendererInterface object with corresponding property name.
	 * 
	 * @param propertyName Name of the property for which IRendererInterface object being added
	 * @param rendererInterfaceObject IRendererInterface object for rendering property value
	 */
	public void addCellRenderer(String propertyName, IRendererInterface rendererInterfaceObject)
	{
		renderers.put(propertyName, rendererInterfaceObject);
	}

	/**
	 * Removes IRendererInterface object of the property specified by propertyName.
	 * 
	 * @param propertyName Name of the property of the rendering property value
	 * @return true if the renderer removed successfully, false if failed or renderer does not exist
	 */
	public boolean removeCellRenderer(String propertyName) 
	{
		Object objRemoved = renderers.remove(propertyName);
		if (objRemoved != null) 
		{
			return true;
		}
		return false;
	}

	/**
	 * Notifies if the property name is changed, so that to update the renderer collection.
	 * 
	 * @param oldPropertyName Old name of the property
	 * @param newPropertyName New name of the property
	 */
	public void propertyNameChanged(String oldPropertyName, String newPropertyName) 
	{
		// If the model name has been changed then update the cell renderer table entry
		Object objRemoved = renderers.remove(oldPropertyName);
		if (objRemoved != null) 
		{
			renderers.put(newPropertyName, objRemoved);
		}
	}

	/**
	 * Returns the IRendererInterface object of the property specified by propertyName.
	 * 
	 * @param propertyName Name of the property
	 * @return IRendererInterface object
	 */
	public IRendererInterface getCellRenderer(String propertyName) 
	{
		return (IRendererInterface) renderers.get(propertyName);
	}

	/**
	 * Returns the component used for drawing the cell. 
	 * 
	 * @param table Table which need to be rendered
	 * @param value Value of the property considered for rendering
	 * @param isSelected True if cell is selected
	 * @param hasFocus True if the cell has focus
	 * @param row Row index of the cell
	 * @param column Column index of the cell
	 * @return Renderer component of the cell
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// The label text is set before a custom renderer is picked, so the default component
		// already shows the value; null is shown as an empty string.
		setText((value == null) ? "" : value.toString());
		Component c = this;
		IRendererInterface rendererInterfaceObject=null;
		// Custom renderers apply only to the value column of a PropertyFormTemplate; other cells
		// use this label.
		if (column == 1  && table instanceof PropertyFormTemplate) 
		{
			PropertyFormTemplate propertyForm = (PropertyFormTemplate) table;
			String propertyName = (String) propertyForm.getValueAt(row, 0);
			if (propertyName != null) 
			{
				Object objRetrieved = renderers.get(propertyName);
				if (objRetrieved != null) 
				{
					rendererInterfaceObject = (IRendererInterface) objRetrieved;
					c = rendererInterfaceObject.getRenderer(value);
				}
			}
		}
		Color tableEditableBkgndColor=null;
		Color tableNotEditableBkgndColor=null;
		// An extending renderer supplies both colours; otherwise editable cells are white unless
		// setSameBackground(true), and non-editable cells always use the table background.
		if(rendererInterfaceObject instanceof IExtendingRendererInterface)
		{
			IExtendingRendererInterface extendingObject = (IExtendingRendererInterface) rendererInterfaceObject;
			tableEditableBkgndColor = extendingObject.getEditableBackground();
			tableNotEditableBkgndColor = extendingObject.getNotEditableBackground();
		}
		else
		{
			if(this.isSameBackground)
			{
				tableEditableBkgndColor = table.getBackground();
			}
			else
			{
				tableEditableBkgndColor = Color.WHITE;
			}
			tableNotEditableBkgndColor = table.getBackground();
		}
		// Use table's cell editable/not editable to indicate the background color
		if (table.isCellEditable(row, column)) 
		{
			c.setBackground(tableEditableBkgndColor);
			c.setForeground(Color.BLACK);
		} 
		else 
		{
			c.setBackground(tableNotEditableBkgndColor);
			c.setForeground(Color.GRAY);
		}
		// Indicates current selected cell with change color
		if (hasFocus && this.hasFocusColor != null && table.isCellEditable(row, column)) 
		{
			c.setBackground(this.hasFocusColor);
		}

		// Sets the highlight border on the focused cell
		if (hasFocus) 
		{
			// The border is always set on this label, even when a custom component is returned, so
			// a custom component never gets the focus border.
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} 
		else 
		{
			setBorder(noFocusBorder);
		}
		return c;
	}
}
