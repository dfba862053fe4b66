package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Class help to get error element information.
 */
public class ElementError 
{
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(DefaultResourceReader.class, "IVIEW");
	private XmlObject theObject;
	private Class theClass;
	
    /**
     * Construct an {@code ElementError} object with specified element, 
     * and validate error class. 
     * 
     * @param theElement target element that caused an invalid result
     * @param theClass class that is missing in the element
     * 
     */
	public ElementError(final XmlObject theElement, final Class theClass) 
	{
		super();
		this.theObject = theElement;
		this.theClass = theClass;
	}

	/**
	 * Get the element object that caused the error.
	 * 
	 * @return target element object.
	 */
	public XmlObject getObject() 
	{
		return theObject;
	}

	/**
	 * Get error class details.
	 * 
	 * @return class marked as error
	 */
	public Class getMissingClass() 
	{
		return theClass;
	}

	private String getClassName(Class theClass) 
	{
		// Strips the package, so "a.b.Foo" gives "Foo". A nested class keeps its "Outer$Inner"
		// form.
		String s = theClass.getName();
		int index = s.lastIndexOf('.');
		return (index >= 0) ? s.substring(index + 1) : s;
	}

	/**
	 * Get class tag name.
	 * 
	 * @return class tag name.
	 */
	public String getClassTagName() 
	{
		String tagName = null;
		try {
			try {
				// getField finds only public fields. The null target reads the field as static.
				Field aField = this.theClass.getField("_tagName");
				if (aField != null)
					tagName = (String) ReflectionUtilities.fieldGet(aField, null);
			} catch (Exception ex) { 
				// Any reflection failure is logged, and the tag then falls back to the simple
				// class name.
				throw new ImapClientException(ex.getMessage());
			}
		} catch (ImapClientException ex) {
			LOGGER.error("Exception occured while getting class tag name.");
		}
		if (tagName == null)
			tagName = getClassName(this.theClass);
		return tagName;
	}

	/**
	 * Get path contains partial XML objects of the target element root parent 
	 * of the error element.
	 * 
	 * @return array list of partial XML objects contains the path of the 
	 * 	root parent object of the error element.
	 */
	public List getPath() 
	{
		// Collects from the error object up to its root, then reverses, so the list runs root
		// first and ends at the error object.
		ArrayList list = new ArrayList(10);
		XmlObject now = this.theObject;
		XmlObject theRootParent = now._getRootParent();
		do {
			list.add(now);
			if (now == theRootParent)
				break;
			XmlObject parent = now._getParent();
			// Stops when an object is its own parent, so that self-link cannot loop forever.
			if (now == parent)
				break;
			now = parent;
		} while (now != null);
		Collections.reverse(list);
		return list;
	}

	public List getPathTagNames() 
	{
		List list = getPath();
		ArrayList aList = new ArrayList(list.size());
		Iterator it = list.iterator();
		while (it.hasNext())
			aList.add(((XmlObject) it.next()).get_TagName());
		return aList;
	}

	public List getPathClassNames() 
	{
		List list = getPath();
		ArrayList aList = new ArrayList(list.size());
		Iterator it = list.iterator();
		while (it.hasNext())
			aList.add(getClassName(it.next().getClass()));
		return aList;
	}

	@Override
	public String toString() 
	{
		// The form is "objectTag/missingTag", where the second part falls back to the class name.
		return this.theObject.get_TagName() + '/' + getClassTagName();
	}

	public String toString( final boolean useClass, final boolean displayTagsInClassName) 
	{
		if (!useClass)
			return toString();
		StringBuffer s = new StringBuffer(60);
		// With both flags set this gives "ObjClass/MissingClass(objTag/missingTag)".
		s.append(getClassName(this.theObject.getClass())).append('/').append(
				getClassName(this.theClass));
		if (displayTagsInClassName)
			s.append('(').append(toString()).append(')');
		return s.toString();
	}

	public String toString( final boolean useClass, final boolean classTree, final boolean tagTree) 
	{
		boolean aFlag = tagTree;
		// Without class names, the flags shift meaning: classTree becomes useClass and tagTree
		// becomes displayTagsInClassName.
		if (!useClass)
			return toString(classTree, aFlag);
		// With both trees off, the tag tree is forced on so the result is never empty.
		if (!(classTree || aFlag)) aFlag = true;
		StringBuffer clsNames = new StringBuffer(120);
		StringBuffer tagNames = new StringBuffer(60);
		List list = getPath();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			XmlObject xmlObj = (XmlObject) it.next();
			if (classTree)
				clsNames.append(getClassName(xmlObj.getClass())).append('/');
			if (aFlag)
				tagNames.append(xmlObj.get_TagName()).append('/');
		}
		if (classTree) {
			clsNames.append(getClassName(this.theClass));
			if (!aFlag)
				return clsNames.toString();
		}
		if (aFlag) {
			tagNames.append(getClassTagName());
			if (!classTree)
				return tagNames.toString();
		}
		// With both trees on, the result is the class path with the tag path in brackets, e.g.
		// "Root/Child/Missing(root/child/missing)".
		clsNames.append('(').append(tagNames.toString()).append(')');
		return clsNames.toString();
	}

}
