/*
 * Checked exception with only a message, thrown when a style file lacks the module list area.
 */
package com.beldatra.iview.framework.modulemanagement;

/**
 * Module Management exception.
 * 
 */

public class ModuleManagementException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModuleManagementException(String msg) {
		super(msg);
	}
}
