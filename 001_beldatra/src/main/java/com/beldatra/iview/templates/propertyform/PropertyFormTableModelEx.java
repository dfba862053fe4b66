package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PropertyFormTableModelEx extends AbstractTableModel
{
	public final static int NAME_COLUMN = 0;	
	public final static int VALUE_COLUMN = 1;	
	public final static int COLUMN_COUNT = 2;	
	private static final long serialVersionUID = 1L;
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile( "mainfrm/iview/templates/propertyform/Res" );
	private Vector propertyFormRowData = new Vector(10, 10);	
	
	public String getColumnName(int column) 
	{		
		if( NAME_COLUMN == column )
			return res.getString( "Name" );
		else
			return res.getString( "Value" );
	}
	
	
	@Override
	public int getColumnCount() 
	{		
		return 2;
	}	
	
	/**
	 * prop index와 row index가 visible 처리로 일치못함. prop index를 찾아서....
	 */
	public void setValueAt(Object aValue, int tableIndex, int columnIndex) 
	{
		// Table rows skip hidden properties, so the row is mapped to its property index before
		// writing. The column argument is ignored and only the value column is written.
		int propertyIndex = getPropertyIndexFromTableIndexImpl( tableIndex );
		setPropertyValue( propertyIndex, aValue );
	}
	
	
	public Object getValueAt(int tableIndex, int columnIndex) 
	{
		int propertyIndex = getPropertyIndexFromTableIndexImpl( tableIndex );
		return getPropertyValue( propertyIndex, columnIndex );
	}
	
	
	/**
	 * Only visible properties are counted as table rows.
	 */
	public int getRowCount() 
	{
		int size = propertyFormRowData.size();
		// Counts visible properties across the whole list. An empty list passes -1, so the loop
		// does not run and the count is 0.
		return getVisibleCountFromPropertyIndex( size - 1 );
	}
	
	
	/**
	 * @param tableIndex
	 * @return the property index of the given table row, or the property count if none matches
	 */
	private int getPropertyIndexFromTableIndexImpl(int tableIndex)
	{
		int size 	= propertyFormRowData.size();
		// A table row is the (tableIndex + 1)-th visible property. Example: visibility [true,
		// false, true] maps table row 1 to property 2.
		int count 	= tableIndex + 1;
		
		int propertyIndex;
		for( propertyIndex = 0; propertyIndex < size; propertyIndex++ )
		{
			int vcount = getVisibleCountFromPropertyIndex( propertyIndex );
			
			if( count == vcount )
				break;
		}
				
		// When no property matches, the loop runs to the end and this returns the property count,
		// which is not a valid index for get().
		return propertyIndex;
	}
	
	
	private int getTableIndexFromPropertyIndexImpl(int propertyIndex)
	{
		int count = getVisibleCountFromPropertyIndex( propertyIndex );
		// If the property itself is hidden, this is the table row of the nearest visible property
		// before it, or -1 if there is none.
		return count - 1;
	}
	
	
	/**
	 * @param propertyIndex
	 * @return the number of visible properties from index 0 up to and including propertyIndex
	 */
	private int getVisibleCountFromPropertyIndex( int propertyIndex )
	{
		int count 	= 0;		
		
		// Inclusive bound, so the property at propertyIndex is counted too. The cost is linear per
		// call, so row lookups are quadratic in the property count.
		for( int i = 0; i <= propertyIndex; i++ )
		{
			if( isVisible(i) )
				count++;
		}
		
		return count;		
	}
	
	
	/**
	 * @param index
	 * @param propertyName
	 * @param value
	 * @param visible
	 */
	public void insertProperty( int index, String propertyName, Object value, boolean visible )
	{
		// Each row is stored as a two-element array indexed by NAME_COLUMN and VALUE_COLUMN.
		Object[]	dataValue	= new Object[2];
		dataValue[ NAME_COLUMN ] 	= propertyName;
		dataValue[ VALUE_COLUMN ]	= value;
		
		Data data 	= new Data();
		data.value	= dataValue;
		data.visible = visible;
		propertyFormRowData.insertElementAt( data, index );	

		fireTableDataChanged();
	}	
	
	/**
	 * @param propertyName
	 * @param value
	 * @param visible
	 */
	public void addProperty( String propertyName, Object value, boolean visible )
	{		
		int size = propertyFormRowData.size();
		insertProperty( size, propertyName, value, visible );
	}
	
	
	/**
	 * @param propertyIndex
	 */
	public void removeProperty( int propertyIndex )
	{
		boolean visible = isVisible( propertyIndex );
		int tableIndex = getTableIndexFromPropertyIndexImpl( propertyIndex );
		propertyFormRowData.remove( propertyIndex );	
		
		// The event reports the table row of the removed property; a hidden property has no row.
		if( visible )
			fireTableRowsDeleted( tableIndex, tableIndex );
	}
	
	
	/**
	 * @param propertyIndex
	 * @param value
	 */
	public void setPropertyValue( int propertyIndex, Object value )
	{
		Data data = (Data) propertyFormRowData.get( propertyIndex );
		data.value[ VALUE_COLUMN ] = value;		
		
		fireTableDataChanged();
	}		 
	
	
	/**
	 * @param propertyIndex
	 * @param columnIndex
	 */
	public Object getPropertyValue( int propertyIndex, int columnIndex )
	{
		Data data = (Data) propertyFormRowData.get( propertyIndex );		
		return data.value[ columnIndex ];
	}	
	
	
	/**
	 * @param propertyIndex
	 * @param visible
	 */
	public void setVisible( int propertyIndex, boolean visible )
	{
		Data data = (Data) propertyFormRowData.get( propertyIndex );
		// Returns without firing an event when the visibility does not change.
		if( visible == data.visible )
			return;
		
		data.visible = visible;
		fireTableDataChanged();
	}
	
	
	/**
	 * @param propertyIndex
	 * @return
	 */
	public boolean isVisible( int propertyIndex )
	{
		Data data = (Data) propertyFormRowData.get( propertyIndex );
		 
		return data.visible;
	}		
	
	
	/**
	 * @param tableIndex
	 * @return get(i), update(i) index
	 */
	public int getPropertyIndexFromTableIndex( int tableIndex )
	{
		return getPropertyIndexFromTableIndexImpl( tableIndex );
	}
	
	
	/**
	 * @param propertyIndex
	 * @return
	 */
	public int getTableIndexFromPropertyIndex( int propertyIndex )
	{
		return getTableIndexFromPropertyIndexImpl( propertyIndex );
	}	
}
