/*
 * Represents a CellRendererStyle XML element, with six string attributes and up to six child
 * colour and background objects, and converts it to and from an Element tree. marshal writes the
 * attributes first. It then writes each present child in a fixed order, putting that child's
 * comments just ahead of it, and ends with the trailing comments. unmarshal reads the attributes,
 * then walks the child nodes: it collects Comment nodes and hands them to the next element it
 * reads, and any comments left at the end become bottom comments. The child setters link each
 * child back to this object as its parent, validate reports every absent child, and _getChildren
 * lists the present children in marshal order.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents XmlObject - CellRendererStyle
 * <pre>
 * content model:
 * &lt;CellRendererStyle openIcon="CDATA" closedIcon="CDATA" leafIcon="CDATA" fontName="CDATA" fontSize="CDATA" fontStyle="CDATA"&gt;
 *     textSelectionColor
 *     textNonSelectionColor
 *     backgroundSelectionColor
 *     backgroundNonSelectionColor
 *     borderSelectionColor
 *     background
 * &lt;/CellRendererStyle&gt;
 * </pre>
 */
public class CellRendererStyle extends XmlObject {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Element name that marshal writes, reached through get_TagName.
	 */
	public static final String _tagName = "CellRendererStyle";
	
	/**
	 * The six attribute objects are public and also reached through the paired getters and setters
	 * below; marshal and unmarshal visit them in the same order, openIcon through fontStyle.
	 */
	public  Attribute openIcon = new Attribute("openIcon", "CDATA", "REQUIRED", "");
	public  Attribute closedIcon = new Attribute("closedIcon", "CDATA", "REQUIRED", "");
	public  Attribute leafIcon = new Attribute("leafIcon", "CDATA", "REQUIRED", "");
	public  Attribute fontName = new Attribute("fontName", "CDATA", "REQUIRED", "");
	public  Attribute fontSize = new Attribute("fontSize", "CDATA", "REQUIRED", "");
	public  Attribute fontStyle = new Attribute("fontStyle", "CDATA", "REQUIRED", "");
	
	public   String getOpenIcon() {
        return this.openIcon.getValue();
    }

	public   void setOpenIcon(String s) {
        this.openIcon.setValue(s);
    }

    public    String getClosedIcon() {
        return this.closedIcon.getValue();
    }

	public    void setClosedIcon(String s) {
        this.closedIcon.setValue(s);
    }

    public    String getLeafIcon() {
        return this.leafIcon.getValue();
    }

	public    void setLeafIcon(String s) {
        this.leafIcon.setValue(s);
    }

    public    String getFontName() {
        return this.fontName.getValue();
    }

	public    void setFontName(String s) {
        this.fontName.setValue(s);
    }

    public    String getFontSize() {
        return this.fontSize.getValue();
    }

	public    void setFontSize(String s) {
        this.fontSize.setValue(s);
    }

    public    String getFontStyle() {
        return this.fontStyle.getValue();
    }

	public    void setFontStyle(String s) {
        this.fontStyle.setValue(s);
    }

    /**
     * A null field means that child element is absent: marshal and _getChildren skip it, and
     * validate reports it as a missing element.
     */
    protected TextSelectionColor _objTextSelectionColor;
	protected TextNonSelectionColor _objTextNonSelectionColor;
	protected BackgroundSelectionColor _objBackgroundSelectionColor;
	protected BackgroundNonSelectionColor _objBackgroundNonSelectionColor;
	protected BorderSelectionColor _objBorderSelectionColor;
	protected Background _objBackground;
    
    public TextSelectionColor getTextSelectionColor() {
        return _objTextSelectionColor;
    }

	/**
	 * Stores the child first and only then links it to this parent; passing null clears the slot
	 * and leaves the earlier child's parent link as it was.
	 */
	public void setTextSelectionColor(TextSelectionColor objValue) {
        this._objTextSelectionColor = objValue;
	    if (objValue == null)
        	return;
        objValue._setParent(this);
    }

	public TextNonSelectionColor getTextNonSelectionColor() {
        return _objTextNonSelectionColor;
    }

	public void setTextNonSelectionColor(TextNonSelectionColor objValue) {
        this._objTextNonSelectionColor = objValue;
	    if (objValue == null)
        	return;
        objValue._setParent(this);
    }

	public BackgroundSelectionColor getBackgroundSelectionColor() {
        return _objBackgroundSelectionColor;
    }

	public void setBackgroundSelectionColor(BackgroundSelectionColor objValue) {
        this._objBackgroundSelectionColor = objValue;
	    if (objValue == null)
        	return;
        objValue._setParent(this);
    }

	public BackgroundNonSelectionColor getBackgroundNonSelectionColor() {
        return _objBackgroundNonSelectionColor;
    }

	public void setBackgroundNonSelectionColor(BackgroundNonSelectionColor objValue) {
        this._objBackgroundNonSelectionColor = objValue;
	    if (objValue == null)
        	return;
        objValue._setParent(this);
    }

	public BorderSelectionColor getBorderSelectionColor() {
        return _objBorderSelectionColor;
    }

	public void setBorderSelectionColor(BorderSelectionColor objValue) {
        this._objBorderSelectionColor = objValue;
	    if (objValue == null)
        	return;
        objValue._setParent(this);
    }

	public Background getBackground() {
        return _objBackground;
    }

	/**
	 * Same pattern as the other child setters: store, return on null, otherwise set this object as
	 * the parent.
	 */
	public void setBackground(Background backgrndObj) {
        this._objBackground = backgrndObj;
	    if (backgrndObj == null)
        	return;
        backgrndObj._setParent(this);
    }

	/**
	 * Output order is fixed by this method, not by the order the children were read or set, so a
	 * round trip can reorder elements relative to the source.
	 */
	public Element marshal() {
		Element elem = new Element(get_TagName());
		
		elem.addAttribute(openIcon.marshal());
		elem.addAttribute(closedIcon.marshal());
		elem.addAttribute(leafIcon.marshal());
		elem.addAttribute(fontName.marshal());
		elem.addAttribute(fontSize.marshal());
		elem.addAttribute(fontStyle.marshal());
		
		// Comments are added before the content, so the comments tied to a child come out directly
		// ahead of that child's element.
		if (_objTextSelectionColor != null){
			elem.addComment(_objTextSelectionColor._marshalCommentList());
            elem.addContent(_objTextSelectionColor.marshal());
			}
		
		if (_objTextNonSelectionColor!= null){
			elem.addComment(_objTextNonSelectionColor._marshalCommentList());
            elem.addContent(_objTextNonSelectionColor.marshal());
			}
		
		if (_objBackgroundSelectionColor!= null){
			elem.addComment(_objBackgroundSelectionColor._marshalCommentList());
            elem.addContent(_objBackgroundSelectionColor.marshal());
			}
		
		if (_objBackgroundNonSelectionColor!= null){
			elem.addComment(_objBackgroundNonSelectionColor._marshalCommentList());
            elem.addContent(_objBackgroundNonSelectionColor.marshal());
			}
		
		if (_objBorderSelectionColor!= null){
			elem.addComment(_objBorderSelectionColor._marshalCommentList());
            elem.addContent(_objBorderSelectionColor.marshal());
			}
		
		if (_objBackground!= null){
			elem.addComment(_objBackground._marshalCommentList());
            elem.addContent(_objBackground.marshal());
			}
		
		// Trailing comments go after the last child, matching where unmarshal picks them up.
		elem.addComment(_marshalBottomCommentList());
		
		return elem;
	}

	/**
	 * A null element gives a null result, so callers must check for null before using the returned
	 * object.
	 */
	public static CellRendererStyle unmarshal(Element elem) {
		if (elem == null)
			return null;
		
		CellRendererStyle objCellRendererStyle = new CellRendererStyle();
		
		// Each attribute value is copied by name from the source element into a new object, in the
		// same order that marshal writes them.
		objCellRendererStyle.openIcon.setValue(elem.attributeValue("openIcon"));
		objCellRendererStyle.closedIcon.setValue(elem.attributeValue("closedIcon"));
		objCellRendererStyle.leafIcon.setValue(elem.attributeValue("leafIcon"));
		objCellRendererStyle.fontName.setValue(elem.attributeValue("fontName"));
		objCellRendererStyle.fontSize.setValue(elem.attributeValue("fontSize"));
		objCellRendererStyle.fontStyle.setValue(elem.attributeValue("fontStyle"));
		
		// Pending comments seen since the last element; null means none, and the list is only
		// created when a first comment appears.
		List comments = null;
		Iterator it = elem.getChildObjects().iterator();
		while (it.hasNext()){
			Object childObj = it.next();
			// A comment is held and the loop moves on, so that it attaches to the element that
			// follows it.
			if (childObj instanceof Comment){
				if (comments == null) comments = new ArrayList(2);
				comments.add(childObj);
				continue;
				}
				
			// Nodes that are neither comments nor elements are skipped without clearing the
			// pending comments.
			if (!(childObj instanceof Element))
				continue;
				
			Element element = (Element) childObj;
			String elementname = element.getName();
			
			// Children are matched by tag name. For example, the sequence Comment, Comment,
			// textSelectionColor passes both comments to the new TextSelectionColor. A repeated
			// tag replaces the earlier child, because the setter overwrites the field.
			if (TextSelectionColor._tagName.equals(elementname)){
            	TextSelectionColor objTextSelectionColor = TextSelectionColor.unmarshal(element);
            	objCellRendererStyle.setTextSelectionColor(objTextSelectionColor);
            	objTextSelectionColor._unmarshalCommentList(comments);
            	}
		
			if (TextNonSelectionColor._tagName.equals(elementname)){
            	TextNonSelectionColor objTextNonSelectionColor = TextNonSelectionColor.unmarshal(element);
            	objCellRendererStyle.setTextNonSelectionColor(objTextNonSelectionColor);
            	objTextNonSelectionColor._unmarshalCommentList(comments);
            	}
		
			if ("backgroundSelectionColor".equals(elementname)){
            	BackgroundSelectionColor objBackgroundSelectionColor = BackgroundSelectionColor.unmarshal(element);
            	objCellRendererStyle.setBackgroundSelectionColor(objBackgroundSelectionColor);
            	objBackgroundSelectionColor._unmarshalCommentList(comments);
            	}
		
			if ("backgroundNonSelectionColor".equals(elementname)){
            	BackgroundNonSelectionColor objBackgroundNonSelectionColor = BackgroundNonSelectionColor.unmarshal(element);
            	objCellRendererStyle.setBackgroundNonSelectionColor(objBackgroundNonSelectionColor);
            	objBackgroundNonSelectionColor._unmarshalCommentList(comments);
            	}
		
			if ("borderSelectionColor".equals(elementname)){
            	BorderSelectionColor objBorderSelectionColor = BorderSelectionColor.unmarshal(element);
            	objCellRendererStyle.setBorderSelectionColor(objBorderSelectionColor);
            	objBorderSelectionColor._unmarshalCommentList(comments);
            	}
		
			if ("background".equals(elementname)){
            	Background objBackground = Background.unmarshal(element);
            	objCellRendererStyle.setBackground(objBackground);
            	objBackground._unmarshalCommentList(comments);
            	}
		
			// Pending comments are cleared after every element, whether or not its name matched,
			// so comments ahead of an unrecognised element are not carried on to later ones.
			comments = null;
			}
		// Only comments after the last element reach this point; if the last child node was an
		// element, the value passed is null.
		objCellRendererStyle._unmarshalBottomCommentList(comments);
		
		return objCellRendererStyle;
	}

	/**
	 * Checks the six children in marshal order. An absent child adds an ElementError naming that
	 * child's class; a present one adds its own validate result.
	 */
	@Override
	public ErrorList validate(boolean firstError) {
		// A new list is built on each call; when firstError is false, every child is checked.
		ErrorList errors = new ErrorList();
		
		if (_objTextSelectionColor != null)
			errors.add(_objTextSelectionColor.validate(firstError));
		else
	 		errors.add(new ElementError(this, TextSelectionColor.class));
		
		// With firstError true, the method returns at the first check that leaves the list
		// non-empty, so the children after that one are not examined.
		if (firstError && errors.size() > 0)
			return errors;
		
		if (_objTextNonSelectionColor != null)
			errors.add(_objTextNonSelectionColor.validate(firstError));
		else
	 		errors.add(new ElementError(this, TextNonSelectionColor.class));
		
		if (firstError && errors.size() > 0)
			return errors;
		
		if (_objBackgroundSelectionColor != null)
			errors.add(_objBackgroundSelectionColor.validate(firstError));
		else
	 		errors.add(new ElementError(this, BackgroundSelectionColor.class));
		
		if (firstError && errors.size() > 0)
			return errors;
		
		if (_objBackgroundNonSelectionColor != null)
			errors.add(_objBackgroundNonSelectionColor.validate(firstError));
		else
	 		errors.add(new ElementError(this, BackgroundNonSelectionColor.class));
		
		if (firstError && errors.size() > 0)
			return errors;
		
		if (_objBorderSelectionColor != null)
			errors.add(_objBorderSelectionColor.validate(firstError));
		else
	 		errors.add(new ElementError(this, BorderSelectionColor.class));
		
		if (firstError && errors.size() > 0)
			return errors;
		
		if (_objBackground != null)
			errors.add(_objBackground.validate(firstError));
		else
	 		errors.add(new ElementError(this, Background.class));
		
		if (firstError && errors.size() > 0)
			return errors;
		// An empty result is returned as null, so callers test for null, not for an empty list.
		return errors.size() == 0? null:errors;
	}

	/**
	 * Builds a new list on each call with the present children in marshal order, so it holds from
	 * zero to six entries.
	 */
	public List _getChildren() {
		List children = new ArrayList();
		
		if (_objTextSelectionColor != null)
			children.add(_objTextSelectionColor);
		
		if (_objTextNonSelectionColor != null)
			children.add(_objTextNonSelectionColor);
		
		if (_objBackgroundSelectionColor != null)
			children.add(_objBackgroundSelectionColor);
		
		if (_objBackgroundNonSelectionColor != null)
			children.add(_objBackgroundNonSelectionColor);
		
		if (_objBorderSelectionColor != null)
			children.add(_objBorderSelectionColor);
		
		if (_objBackground != null)
			children.add(_objBackground);
		return children;
	}

	/**
	 * Supplies the constant tag name that marshal uses when it creates the element.
	 */
	@Override
	public String get_TagName() {
		return _tagName;
	}

}
