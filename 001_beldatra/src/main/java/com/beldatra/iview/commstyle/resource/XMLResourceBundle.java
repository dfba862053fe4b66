package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;

import java.util.ListResourceBundle;

/**
 * convert the xml resource to ResourceBundle object
 * 
 */
public class XMLResourceBundle extends ListResourceBundle {

	/**
	 * the resource object
	 */
	private Object[][] contents = null;

	/**
	 * 
	 * constructor of XMLResourceBundle
	 * 
	 * @param stringResourceDesc
	 *            the xml description for the resource
	 */
	public XMLResourceBundle(DescContainer stringResourceDesc) {
		// Each PARA becomes one name/value row; rows keep the container's order.
		int counter = stringResourceDesc.getParasItemCount();
		contents = new Object[counter][2];
		PARA para = null;
		for (int i = 0; i < counter; i++) {
			para = stringResourceDesc.getParasItem(i);
			contents[i][0] = para.getName();
			// Duplicate names are left to ListResourceBundle, which keeps the last row for a key.
			contents[i][1] = para.getValue();
		}
	}

	/**
	 * Returns the contents of this ListResourceBundle as name/value pairs.
	 * 
	 * @return The contents of the resource bundle
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
