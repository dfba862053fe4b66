package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.templates.basictable.BasicTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * InmTable represents Inm enhancements of JTable.
 * 
 */
public class InmTable extends BasicTable
{
	/**
	 * The Constant serialVersionUID. (value
	 * is 1)
	 */
	private static final long serialVersionUID = 1L;
	
	/** The Constant MIN_COLUMN_WIDTH. */
	public static final int MIN_COLUMN_WIDTH = 40;
	
	/** The Constant DEFAULT_HEIGHT of the row. */
	public static final int DEFAULT_HEIGHT = 21;
	
	/**
	 * Instantiates a new inm table.
	 */
	public InmTable()
	{
		super();
		getTableHeader().setReorderingAllowed( false );
		// Widening or narrowing one column adjusts only the columns to its right.
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setRowHeight(DEFAULT_HEIGHT);
	}
	
	/**
	 * Instantiates a new inm table.
	 * 
	 * @param data the data
	 * @param columnName is a list of column names
	 */
	public InmTable(Object[][] data,String[] columnName)
	{
		super(data, columnName);
		getTableHeader().setReorderingAllowed( false );
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setMinColumnWidth();
		setRowHeight(DEFAULT_HEIGHT);
	}
	
	/**
	 * Instantiates a new inm table.
	 * 
	 * @param tblModel the tbl model
	 */
	public InmTable(TableModel tblModel)
	{
		// Calls the no-argument constructor first so header, resize and row-height settings apply
		// before the model is set; the minimum width is applied afterwards because setModel
		// rebuilds the columns.
		this();
		setModel(tblModel);
		setMinColumnWidth();
	}
	
	/**
	 * Instantiates a new inm table.
	 * 
	 * @param tblDm the tbl dm
	 * @param cm the cm
	 * @param sm the sm
	 */
	public InmTable(
		TableModel tblDm,
		TableColumnModel cm,
		ListSelectionModel sm)
	{
		super(tblDm, cm, sm);
		getTableHeader().setReorderingAllowed( false );
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setMinColumnWidth();
		setRowHeight(DEFAULT_HEIGHT);
	}
	
	/**
	 * Sets the min column width for each column in the table. 
	 */
	public void setMinColumnWidth(){
		setMinColumnWidth(MIN_COLUMN_WIDTH);
	}
	
	/**
	 * Applies to the columns present now; columns added later keep their own minimum.
	 */
	public void setMinColumnWidth( int minWidth ){
		TableColumnModel columnModel=getColumnModel();
		TableColumn column=null;
		for(int i=0;i<getColumnCount();i++){
			column = columnModel.getColumn(i);
			column.setMinWidth(minWidth);
		}
	}
	
	/**
	 * Splits the size evenly with integer division, e.g. 305 over 3 columns gives 101 each;
	 * returns early for no columns to avoid dividing by zero.
	 */
	public void setHeaderWidth( int size ){
		int count = getColumnCount();
		if( count == 0 ){
			return;	
		} 
		int width = size/count;
		TableColumnModel columnModel=getColumnModel();
		TableColumn column=null;
		for(int i=0;i<count;i++){
			column = columnModel.getColumn(i);
			column.setPreferredWidth(width);
		}
	}
	
}
