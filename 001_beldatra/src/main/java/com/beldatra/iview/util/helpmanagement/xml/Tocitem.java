package com.beldatra.iview.util.helpmanagement.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * XML object for a tocitem element. A tocitem holds tocitem child elements
 * only.
 * 
 */
public class Tocitem extends XmlObject {
	private static final long serialVersionUID = 1L;

	public final static String _tagName = "tocitem";

	public Attribute presentationname = new Attribute("presentationname",
			"CDATA", "IMPLIED", "");

	public Attribute expand = new Attribute("expand", "(true | false)",
			"IMPLIED", "");

	public Attribute target = new Attribute("target", "CDATA", "IMPLIED", "");

	public Attribute image = new Attribute("image", "CDATA", "IMPLIED", "");

	public Attribute presentationtype = new Attribute("presentationtype",
			"CDATA", "IMPLIED", "");

	public Attribute text = new Attribute("text", "CDATA", "REQUIRED", "");

	public Attribute mergetype = new Attribute("mergetype", "CDATA", "IMPLIED",
			"");

	public Attribute xml_lang = new Attribute("xml:lang", "CDATA", "IMPLIED",
			"");

	protected ArrayList objTocitem = new ArrayList();

	/**
	 * @return expand attribute value
	 */
	public String getExpand() {
		return expand.getValue();
	}

	/**
	 * @param value
	 *            expand attribute value
	 */
	public void setExpand(String value) {
		expand.setValue(value);
	}

	/**
	 * @return mergetype attribute value
	 */
	public String getMergetype() {
		return mergetype.getValue();
	}

	/**
	 * @param value
	 *            mergetype attribute value
	 */
	public void setMergetype(String value) {
		mergetype.setValue(value);
	}

	/**
	 * @return presentationname attribute value
	 */
	public String getPresentationname() {
		return presentationname.getValue();
	}

	/**
	 * @param value
	 *            presentationname attribute value
	 */
	public void setPresentationname(String value) {
		presentationname.setValue(value);
	}

	/**
	 * @return image attribute value
	 */
	public String getImage() {
		return image.getValue();
	}

	/**
	 * @param value
	 *            image attribute value
	 */
	public void setImage(String value) {
		image.setValue(value);
	}

	/**
	 * @return target attribute value
	 */
	public String getTarget() {
		return target.getValue();
	}

	/**
	 * @param value
	 *            target attribute value
	 */
	public void setTarget(String value) {
		target.setValue(value);
	}

	/**
	 * @return xml_lang attribute value
	 */
	public String getXmlLang() {
		return xml_lang.getValue();
	}

	/**
	 * @param value
	 *            xml_lang attribute value
	 */
	public void setXmlLang(String value) {
		xml_lang.setValue(value);
	}

	/**
	 * @return presentationtype attribute value
	 */
	public String getPresentationtype() {
		return presentationtype.getValue();
	}

	/**
	 * @param value
	 *            presentationtype attribute value
	 */
	public void setPresentationtype(String value) {
		presentationtype.setValue(value);
	}

	/**
	 * @return text attribute value
	 */
	public String getText() {
		return text.getValue();
	}

	/**
	 * @param value
	 *            text attribute value
	 */
	public void setText(String value) {
		text.setValue(value);
	}

	/**
	 * Set the object Tocitem[]
	 * 
	 * @param objArray
	 */
	public void setTocitem(Tocitem[] objArray) {
		// A null or empty array empties the list in place; any other array replaces the list with
		// a new one, so lists handed out earlier by getTocitemList keep showing the old children.
		if (objArray == null || objArray.length == 0) {
			objTocitem.clear();
		} else {
			// The list keeps null entries from the array; marshal and validate skip nulls, but
			// getChild and hashCode on such an entry would throw.
			objTocitem = new ArrayList(Arrays.asList(objArray));

			for (int i = 0; i < objArray.length; i++) {
				if (objArray[i] != null) {
					objArray[i]._setParent(this);
				}
			}
		}
	}

	/**
	 * Get the object Tocitem
	 * 
	 * @return
	 */
	public Tocitem[] getTocitem() {
		return (Tocitem[]) objTocitem.toArray(new Tocitem[0]);
	}

	/**
	 * Set the Tocitem at the index position
	 * 
	 * @param indx
	 * @param obj
	 */
	public void setTocitem(int indx, Tocitem obj) {
		// Passing null removes the child at indx instead of storing null, so the count drops by
		// one and later children shift down.
		if (obj == null) {
			removeTocitem(indx);
		} else {
			// The index must already exist (0 to count-1); set does not append, so use addTocitem
			// to grow the list.
			objTocitem.set(indx, obj);
			obj._setParent(this);
		}
	}

	/**
	 * Get the Tocitem at the index position
	 * 
	 * @param index
	 * @return
	 */
	public Tocitem getTocitem(int index) {
		return (Tocitem) objTocitem.get(index);
	}

	/**
	 * @return int
	 */
	public int getTocitemCount() {
		return objTocitem.size();
	}

	/**
	 * @return List
	 */
	public List getTocitemList() {
		return Collections.unmodifiableList(objTocitem);
	}

	/**
	 * @return boolean
	 */
	public boolean isNoTocitem() {
		return objTocitem.size() == 0;
	}

	/**
	 * @param index
	 * @return Tocitem
	 */
	public Tocitem removeTocitem(int index) {
		return (Tocitem) objTocitem.remove(index);
	}

	/**
	 * @param obj
	 * @return boolean
	 */
	public boolean removeTocitem(Tocitem obj) {
		return objTocitem.remove(obj);
	}

	/**
	 * @param obj
	 * @return boolean
	 */
	public boolean addTocitem(Tocitem obj) {
		if (obj == null) {
			return false;
		}
		obj._setParent(this);
		return objTocitem.add(obj);
	}

	/**
	 * @param coTocitem
	 * @return boolean
	 */
	public boolean addTocitem(Collection coTocitem) {
		if (coTocitem == null) {
			return false;
		}
		Iterator itr = coTocitem.iterator();
		Object object = null;

		while (itr.hasNext()) {
			object = itr.next();

			// Only XmlObject entries get a parent, but addAll below appends every entry, nulls and
			// non-Tocitem objects included.
			if (object != null && object instanceof XmlObject) {
				((XmlObject) object)._setParent(this);
			}
		}
		return objTocitem.addAll(coTocitem);
	}

	/**
	 * marshal current table is as follows represent.
	 * 
	 * <pre>
	 * &lt;tocitem 
	 *    mergetype=&quot;CDATA&quot; 
	 *    expand=&quot;(true | false)&quot; 
	 *    presentationname=&quot;CDATA&quot; 
	 *    target=&quot;CDATA&quot; 
	 *    image=&quot;CDATA&quot; 
	 *    text=&quot;CDATA&quot; 
	 *    xml:lang=&quot;CDATA&quot; 
	 *    presentationtype=&quot;CDATA&quot; 
	 * &gt;
	 *    &lt;!--comment here --&gt;
	 *    &lt;tocitem&gt;
	 *       ...
	 *    &lt;/tocitem&gt;
	 * &lt;/tocitem&gt;
	 * </pre>
	 * 
	 * @return Element
	 */
	public Element marshal() {
		// Attributes are written in this fixed order, which differs from the field order; the
		// marshal example above shows the resulting layout.
		Element element = new Element(get_TagName());
		element.addAttribute(mergetype.marshal());
		element.addAttribute(expand.marshal());
		element.addAttribute(presentationname.marshal());
		element.addAttribute(target.marshal());
		element.addAttribute(image.marshal());
		element.addAttribute(text.marshal());
		element.addAttribute(xml_lang.marshal());
		element.addAttribute(presentationtype.marshal());
		Iterator itr = objTocitem.iterator();
		Tocitem obj = null;

		while (itr.hasNext()) {
			obj = (Tocitem) itr.next();

			if (obj != null) {
				// Comments read in front of a child are written back in front of that child,
				// keeping their place across an unmarshal/marshal round trip.
				element.addComment(obj._marshalCommentList());
				element.addContent(obj.marshal());
			}
		}
		// Comments after the last child are written last, matching _unmarshalBottomCommentList in
		// unmarshal.
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	public void clearTocitemList() {
		objTocitem.clear();
	}

	/**
	 * If the element is null, return null.
	 * 
	 * @param elem
	 *            Element
	 * @return Tocitem
	 */
	public static Tocitem unmarshal(Element elem) {
		if (elem == null) {
			return null;
		}

		Tocitem objTocitem = new Tocitem();
		String str = null;
		// A missing attribute becomes the empty string rather than null, so getters on an
		// unmarshalled item do not return null for absent attributes.
		str = elem.attributeValue("mergetype");
		objTocitem.mergetype.setValue(str != null ? str : "");
		str = elem.attributeValue("expand");
		objTocitem.expand.setValue(str != null ? str : "");
		str = elem.attributeValue("presentationname");
		objTocitem.presentationname.setValue(str != null ? str : "");
		str = elem.attributeValue("target");
		objTocitem.target.setValue(str != null ? str : "");
		str = elem.attributeValue("image");
		objTocitem.image.setValue(str != null ? str : "");
		str = elem.attributeValue("text");
		objTocitem.text.setValue(str != null ? str : "");
		str = elem.attributeValue("xml:lang");
		objTocitem.xml_lang.setValue(str != null ? str : "");
		str = elem.attributeValue("presentationtype");
		objTocitem.presentationtype.setValue(null != str ? str : "");

		// To retrieve the all child objects and analysis
		List remain = elem.getChildObjects();
		Iterator it = remain.iterator();
		ArrayList comments = null;

		while (it.hasNext()) {
			Object obj = it.next();

			// append comment to the corresponding member.
			if (obj instanceof Comment) {
				// Comments pile up until the next element; the list is created lazily, so it stays
				// null when no comment came before.
				if (comments == null) {
					comments = new ArrayList(2);
				}

				comments.add(obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String name = el.getName();

				// Child elements with any other name are dropped, and the comments before them are
				// thrown away too, since comments is reset below for every element.
				if ("tocitem".equals(name)) {
					Tocitem chilobjTocitem = unmarshal(el);
					objTocitem.addTocitem(chilobjTocitem);
					// The comments just before this child are attached to it and then cleared, so
					// each comment belongs to exactly one item.
					chilobjTocitem._unmarshalCommentList(comments);
				}
				comments = null;
			}
		}
		// Whatever comments follow the last element become the bottom comments of this item; null
		// here means there were none.
		objTocitem._unmarshalBottomCommentList(comments);
		return objTocitem;
	}

	/**
	 * get the current tagname.
	 * 
	 * @return String
	 */
	@Override
	public String get_TagName() {
		return _tagName;
	}

	/**
	 * 
	 * @return ErrorList
	 */
	@Override
	public ErrorList validate(boolean firstError) {
		ErrorList errorList = new ErrorList();
		ErrorList innerlist = null;
		if (objTocitem.size() > 0) {
			Iterator itr = objTocitem.iterator();
			Tocitem object = null;
			while (itr.hasNext()) {
				object = (Tocitem) itr.next();

				if (object != null) {
					innerlist = object.validate(firstError);
					errorList.add(innerlist);
					// With firstError set, the first child reporting any error stops the walk and
					// returns at once.
					if (firstError && errorList.size() > 0) {
						return errorList;
					}
				}
			}
		}
		// Return null when no errors were collected.
		return errorList.size() == 0 ? null : errorList;
	}

	/**
	 * get all children for this current object
	 * 
	 * @return List
	 */
	public List _getChildren() {
		List children = new ArrayList();

		if (objTocitem != null && objTocitem.size() > 0) {
			// The whole child list is added as one entry, so callers get a list holding a list,
			// not the children one by one.
			children.add(objTocitem);
		}

		return children;
	}

	/**
	 * Get the first child object of current object whose text matches the
	 * given text.
	 * 
	 * @param text
	 * @return Tocitem
	 */
	public Tocitem getChild(String text) {
		Iterator itr = objTocitem.iterator();
		Tocitem childItem = null;

		while (itr.hasNext()) {
			childItem = (Tocitem) itr.next();

			// A null entry in the child list makes getText throw here; children added through
			// addTocitem(Tocitem) are never null.
			if (ResourceUtil.areEquals(childItem.getText(), text)) {
				return childItem;
			}
		}
		return null;
	}

	/**
	 * equals, if text, image and target are the same and the object is a
	 * Tocitem.
	 * 
	 * @param obj
	 *            Object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		// Only text, image and target decide equality; two items with different children or expand
		// values still compare equal.
		if (!(obj instanceof Tocitem)) {
			return false;
		}

		Tocitem tempObj = (Tocitem) obj;
		String textInfo = getText();
		String imageInfo = getImage();
		String targetInfo = getTarget();

		String tempText = tempObj.getText();
		String tempImage = tempObj.getImage();
		String tempTarget = tempObj.getTarget();

		// The plain equals check short-circuits the common non-null case; areEquals covers the
		// case where textInfo is null.
		boolean flag0 = (null != textInfo && textInfo.equals(tempText))
				|| ResourceUtil.areEquals(textInfo, tempText);

		boolean flag1 = (null != imageInfo && imageInfo.equals(tempImage))
				|| ResourceUtil.areEquals(imageInfo, tempImage);

		boolean flag2 = (null != targetInfo && targetInfo.equals(tempTarget))
				|| ResourceUtil.areEquals(targetInfo, tempTarget);

		return flag0 && flag1 && flag2;
	}

	@Override
	public int hashCode() {
		// StringBuffer(String) throws on a null text, so hashCode needs text to be non-null, which
		// unmarshal guarantees by storing empty strings.
		StringBuffer buffer = new StringBuffer(getText());
		buffer.append(getImage()).append(
				getTarget());
		// Hashes the concatenation of the same three fields equals compares, e.g. text "A", image
		// "", target "x" hashes "Ax"; different splits such as "Ax","","" collide, which is
		// allowed.
		return buffer.toString().hashCode();
	}

	public boolean contains(Tocitem child) {
		// Uses equals, so a different item with the same text, image and target counts as
		// contained.
		return objTocitem.contains(child);
	}
}
