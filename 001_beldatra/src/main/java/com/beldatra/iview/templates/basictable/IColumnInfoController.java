package com.beldatra.iview.templates.basictable;

/**
 * <p>
 * Interface used to manage table columns all together.This interface define
 * common management methods for all table columns such as set columns visible,
 * columns changeable.etc.
 * </p>
 * 
 */
public interface IColumnInfoController {

	/**
	 * Set all columns name visible or not.
	 * 
	 * @param b
	 *            set column name visible if true;set it invisible otherwise.
	 */
	public void setColNameVisible(boolean b);

	/**
	 * Set all columns width visible or not.
	 * 
	 * @param b
	 *            set column width visible if true;set it invisible otherwise.
	 */
	public void setColWidthVisible(boolean b);

	/**
	 * Set all columns index visible or not.
	 * 
	 * @param b
	 *            set column index visible if true;set it invisible otherwise.
	 */
	public void setColIndexVisible(boolean b);

	/**
	 * Set all columns name can be customized or not.
	 * 
	 * @param b
	 *            set column name customizable if true;set it uncustomizable
	 *            otherwise.
	 */
	public void setColNameCustomizable(boolean b);

	/**
	 * Set all columns width can be customized or not.
	 * 
	 * @param b
	 *            set column width customizable if true;set it uncustomizable
	 *            otherwise.
	 */
	public void setColWidthCustomizable(boolean b);

	/**
	 * Set all columns index can be customized or not.
	 * 
	 * @param b
	 *            set column index customizable if true;set it uncustomizable
	 *            otherwise.
	 */
	public void setColIndexCustomizable(boolean b);

	/**
	 * Set all columns name's max length.
	 * 
	 * @param num
	 *            set the max length of column name.
	 */
	public void setColNameMaxLength(int num);
}
