/*
 * Plain holder for the start and end of a preview span, each kept as a table row, a buffer row, a
 * page, a Y offset and a page row count. Every field has one setter and one getter with no checks,
 * so values are stored exactly as given.
 */
package com.beldatra.iview.templates.print;

/**
 *	Inner Data struct
 */
final class PreViewDataInfo {
		
	/**
	 * All ten fields start at -1, so a getter called before its setter returns -1, and toString
	 * prints it as is.
	 */
	private int rowOfTable = -1 ;
	private int eRowOfTable = -1 ;
	private int rowOfBuf = -1 ;
	private int eRowOfBuf = -1 ;
	private int page = -1 ;
	private int ePage = -1 ;
	private int startingY = -1 ;
	private int eStartingY = -1 ;
	private int pageRowCount = -1 ;
	private int ePageRowCount = -1 ;
	
	/**
	 * The S and E prefixes pair each start field with its end field. The start setters differ from
	 * the field names, so rowOfTable is set through setSRowOfTable.
	 */
	public void setSRowOfTable(int startRowIndex){
		this.rowOfTable = startRowIndex ;
	}
	
	public int getSRowOfTable(){
		return rowOfTable ;
	}
	
	public void setERowOfTable(int eRowOfTable){
		this.eRowOfTable = eRowOfTable ;
	}
	
	public int getERowOfTable(){
		return eRowOfTable ;
	}
	
	public void  setSRowOfBuf(int rowOfBuffer){
		this.rowOfBuf = rowOfBuffer ;
	}
	
	public int getSRowOfBuf(){
		return rowOfBuf;
	}
	
	public void  setERowOfBuf(int eRowOfBuf){
		this.eRowOfBuf = eRowOfBuf ;
	}
	
	public int getERowOfBuf(){
		return eRowOfBuf;
	}
	
	public void setSPage(int pageIndex){
		this.page = pageIndex ;
	}
	
	public int getSPage(){
		return this.page ;
	}
	
	public void setEPage(int ePage){
		this.ePage = ePage ;
	}
	
	public int getEPage(){
		return this.ePage ;
	}
	
	public void setSStartingY(int startY){
		this.startingY = startY ;
	}
	
	public int getSStartingY(){
		return startingY ;
	}
	
	public void setEStartingY(int eStartingY){
		this.eStartingY = eStartingY ;
	}
	
	public int getEStartingY(){
		return eStartingY ;
	}
	
	public void setSPageRowCount(int pageRowsCount){
		this.pageRowCount = pageRowsCount ;
	}
	
	public int getSPageRowCount(){
		return this.pageRowCount ;
	}
	
	public void setEPageRowCount(int ePageRowCount){
		this.ePageRowCount = ePageRowCount ;
	}
	
	public int getEPageRowCount(){
		return this.ePageRowCount ;
	}
	
	/**
	 * Prints one labelled line per field, start before end in each pair, with no trailing newline.
	 */
	public String toString(){
		return "Start Row of Table: " + rowOfTable + "\n" +
				"End Row Of Table: " + eRowOfTable + "\n" + 
				"Start Row of buffer: " + rowOfBuf  + "\n" + 
				"End Row of buffer: " + eRowOfBuf + "\n" +
				"Start Page: " + page + "\n" + 
				"End Page: " + ePage + "\n" + 
				"Start Y of Starting page: " + startingY + "\n" + 
				"End Y of starting page: " + eStartingY + "\n" + 
				"Starting page row count: " + pageRowCount + "\n" +
				"Ending page row count: " + ePageRowCount;
	}
}
