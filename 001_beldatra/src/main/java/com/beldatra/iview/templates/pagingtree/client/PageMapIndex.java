package com.beldatra.iview.templates.pagingtree.client;

/**
 * this class is a index of pagemap  in PaingTree
 * provide methods to operae the management information of page.
 * 
 *
 */
public class PageMapIndex {			
	/**
	 * A page's row count and serial number; a serial number of -1 means no version has been
	 * assigned yet.
	 */
	private int rowCount = 0;
	private int serialNumber = -1;
	
	/**
	 * construction method
	 */
	public PageMapIndex(){}
	
	/**
	 * construction method
	 * @param rowCount
	 * @param serialNumber
	 */
	public PageMapIndex(int rowCount, int serialNumber)
	{
		this.rowCount = rowCount;
		this.serialNumber = serialNumber;
	}
	
	/**
	 * get row count 
	 * @return
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	/**
	 * add row count to this PageMapIndex
	 * @param add
	 */
	public void addRowCount(int add)
	{
		rowCount += add;
		// The count is clamped at zero, so removing more rows than present leaves 0 rather than a
		// negative value.
		if(rowCount < 0) rowCount = 0;
	}

	/**
	 * set row count to this pageMapIndex
	 * @param rowCount
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * return serial number
	 * @return
	 */
	public int getSerialNumber() {
		return serialNumber;
	}

	/**
	 * set serial number value
	 * @param serialNumber
	 */
	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	/**
	 * new this PageMapIndex value to the given value
	 * @param pmi PageMapIndex to copy
	 */
	public void copy(PageMapIndex pmi)
	{
		setRowCount(pmi.getRowCount());
		setSerialNumber(pmi.getSerialNumber());	
	}
	
	/**
	 * weaher the given pageMapIndex  can UPDATE this pageMapIndex
	 * @param pmi
	 * @return
	 */
	public boolean canUpgrade(PageMapIndex pmi)
	{
		// Only a strictly higher serial number upgrades; an equal one with a different row count
		// does not.
		if(pmi.serialNumber > serialNumber)
			return true;
		return false;
	}
	
	/**
	 * compare given  PageMapIndex to this pgMapIndex 
	 * 
	 * @param pmi
	 * @return return true if equals
	 */
	public boolean compare(PageMapIndex pmi)
	{
		// Equal only when both row count and serial number match.
		if(rowCount != pmi.rowCount)
			return false;
		if(serialNumber != pmi.serialNumber)
			return false;
		return true;
	}
	
	/**
	 * return a readable String value of this PageMapIndex
	 */
	public String toString()
	{
		return "rowCount:" + rowCount + " serialNumber:" + serialNumber;
	}
	
	/**
	 * when a new page record come.then the pagemapIndex of the page record will be
	 * used to determine if the client page need to  re-get. 
	 * 
	 * more detial :
	 * when serialNumber <= this.serialNumber + 1,then it will not cause other re-get
	 * concated page record
	 * 
	 * @return weather we need to reload this page
	 */
	public boolean needToReload(PageMapIndex pmi)
	{
		// A gap of more than one, e.g. 5 then 7, means an intermediate update was missed, so the
		// page must be reloaded; 5 then 6 does not.
		if( pmi.serialNumber > serialNumber + 1)
			return true;
		return false;
	}
}
