package com.beldatra.iview.templates.table;

/**
 * @brief This interface is for reading/ writing a Table Style Information
 *        object.
 */
public interface TableStyleInterface {
	/**
	 * This function saves the table style information object.
	 * Any exception that occured while performing this task will be thrown from this method.
	 * 
	 * @param theStyleInformation
	 *            The style information object
	 * @throws Exception
	 */
	public void saveInformation(TableStyleInformation theStyleInformation) throws Exception;

	/**
	 * This function loads a table style information object.
	 * Any exception that occured while performing this task will be thrown from this method.
	 * 
	 * @return The style information object
	 * @throws Exception
	 */
	public TableStyleInformation loadInformation() throws Exception;
}
