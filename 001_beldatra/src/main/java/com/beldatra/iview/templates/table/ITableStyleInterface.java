package com.beldatra.iview.templates.table;

public interface ITableStyleInterface {
	
	/**
	 * Save the tablestyleInformation
	 * @param mStylesInformation
	 */
	public void saveInformation(final TableStyleInformation mStylesInformation) throws Exception;
	
	/**
	 * Load the tablestyleInformation
	 * @return
	 */
	public TableStyleInformation loadInformation() throws Exception;
	
	
}
