package com.beldatra.iview.templates.textfield;

import java.awt.Component;

/**
 * The {@link ValidCharDocument} of the file name field of the save and open file choosers: a
 * length limit, the characters not allowed, and the chooser as parent of the error messages.
 */
public class SaveValidCharDocument extends ValidCharDocument {

	private static final long serialVersionUID = 1L;

	/**
	 * @param docMaxLength the maximal length of the name
	 * @param inValidString the characters not allowed
	 * @param parent the parent of the error messages
	 */
	public SaveValidCharDocument(int docMaxLength, String inValidString, Component parent) {
		super(docMaxLength, inValidString);
		// The base constructor takes no parent, so the chooser is attached right after it, before
		// the document is used.
		setParentComponent(parent);
	}
}
