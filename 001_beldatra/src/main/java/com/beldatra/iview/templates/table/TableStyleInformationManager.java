package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;

import java.io.File;
import java.io.IOException;

/**
 * @brief Class which loads and saves table style information objects from and to a file
 */
public class TableStyleInformationManager implements ITableStyleInterface {
	// ===================================================================
	// --
	// -- Properties and Attributes
	// --
	// ===================================================================

	/** @brief Style information handler File object */
	private File styleInformationFile = null;

	// ===================================================================
	// --
	// -- Public functions
	// --
	// ===================================================================

	/**
	 * @see com.beldatra.iview.templates.table.ITableStyleInterface#loadInformation()
	 */
	@Override
	public TableStyleInformation loadInformation() throws ClassNotFoundException, SecurityException, IOException {
		// An unset file is reported as an unchecked NullPointerException rather than one of the
		// declared checked exceptions.
		if (this.styleInformationFile == null) {
			throw new NullPointerException("TableStyleInformationManager.styleFileInformation is null");
		}

		// The cast below throws ClassCastException if the file holds an object of another type.
		Object info = ObjectManager.loadObject(this.styleInformationFile);
		// Return the information read from the file
		return (TableStyleInformation) info;
	}

	/**
	 * @see com.beldatra.iview.templates.table.ITableStyleInterface#saveInformation(TableStyleInformation)
	 */
	@Override
	public void saveInformation(TableStyleInformation information) throws IOException {
		if (this.styleInformationFile == null) {
			throw new NullPointerException("TableStyleInformationManager.styleFileInformation is null");
		}
		// A null information object is passed on unchecked; what gets written then depends on
		// ObjectManager.
		ObjectManager.saveObject(this.styleInformationFile, information);
	}

	// ===================================================================
	// --
	// -- Constructors
	// --
	// ===================================================================

	/**
	 * @brief TableStyleInformationManager constructor
	 * @param styleFileName
	 *            Name of the style information file.
	 */
	public TableStyleInformationManager(String styleFileName) {
		this.setStyleInformationFile(styleFileName);
	}

	/**
	 * Sets the style information file name.
	 * 
	 * @param fileName
	 *            Name of the style information file
	 */
	public void setStyleInformationFile(String fileName) {

		// A null name clears the file, so later load and save calls throw NullPointerException
		// until a name is set again.
		if (fileName == null) {
			this.styleInformationFile = null;
			return;
		}

		// Fetch the absolute path of the file
		String name = CommonUtil.getAbsolutePath(fileName);
		// The File is built from the resolved absolute path, so later changes to the working
		// directory do not move it.
		this.styleInformationFile = new File(name);
	}
}
