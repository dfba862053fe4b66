/*
 * Reads the text of an XML element tagged resource-directory and, when running remotely, rewrites
 * a trailing backslash to a forward slash.
 */
package com.beldatra.iview.templates.devicepanel.model.xml.element;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.TextElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.portal.external.CloudSopEnv;

public class ResourceDirectory extends TextElement {
	// 无参、有参、转换
	private static final long serialVersionUID = 1L;
	public ResourceDirectory(){};
	public ResourceDirectory(String text) {
	    super (text);
	  }
	  /**
	   * Parses first through the shared text reader, then adjusts the text only in the remote
	   * case; locally the text is returned unchanged.
	   */
	  public static ResourceDirectory unmarshal (Element elem) {
	    ResourceDirectory objResourceDirectory = (ResourceDirectory)TextElement.unmarshal ( elem, new ResourceDirectory());
	    // The rewrite depends on this environment check at parse time, so the same XML can yield
	    // different text in different environments.
	    if (CloudSopEnv.isRemote())
	    {
    		String text = objResourceDirectory.getText();
    		// Only a single final backslash is handled: a\b\ becomes a\b/, and inner backslashes
    		// stay as they are.
    		if(text.endsWith("\\"))
    		{
    			// Drops the last character and appends a slash, for example res\ of length 4
    			// becomes res/.
    			text = text.substring(0,text.length()-1 )+ "/";
    			objResourceDirectory.setText(text);
    		}
	    }
	    return objResourceDirectory;
	  }
	// tagName
	  public static final String _tagName ="resource-directory";
	  public String get_TagName() {
	    return "resource-directory";
	  }
}
