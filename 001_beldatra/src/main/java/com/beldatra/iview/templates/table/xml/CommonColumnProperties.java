/*
 * Holds the table-wide column settings as nine string attributes: selection modes, grid line
 * visibility, autoresize, row margin and height, and a model name. It also holds optional
 * BackgroundColor and ForegroundColor child elements. Unlike the colour classes, it extends
 * XmlObject and builds its own Element in marshal, writing the attributes and then each present
 * child preceded by that child's comments. The static unmarshal reverses this, copying the
 * attributes and walking the child nodes so each comment is re-attached to the element that
 * follows it. validate reports a missing colour child as an ElementError, and _getChildren returns
 * the present children in a fixed order.
 */
package com.beldatra.iview.templates.table.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonColumnProperties extends XmlObject {

    public static final String _tagName = "CommonColumnProperties";
    private static final long serialVersionUID = 1L;
    public Attribute column_selection_allowed = new Attribute("column_selection_allowed", "NMTOKEN", "REQUIRED", "");
    public Attribute vertical_lines_visible = new Attribute("vertical_lines_visible", "NMTOKEN", "REQUIRED", "");
    public Attribute column_autoresize = new Attribute("column_autoresize", "NMTOKEN", "REQUIRED", "");
    public Attribute row_margin = new Attribute("row_margin", "NMTOKEN", "REQUIRED", "");
    public Attribute model = new Attribute("model", "CDATA", "REQUIRED", "");
    public Attribute row_selection_allowed = new Attribute("row_selection_allowed", "NMTOKEN", "REQUIRED", "");
    public Attribute multiple_row_selection_allowed = new Attribute("multiple_row_selection_allowed", "NMTOKEN", "REQUIRED", "");
    public Attribute horizontal_lines_visible = new Attribute("horizontal_lines_visible", "NMTOKEN", "REQUIRED", "");
    public Attribute row_height = new Attribute("row_height", "NMTOKEN", "REQUIRED", "");
    /**
     * Either child may be null. marshal and _getChildren skip a null child, while validate records
     * it as an error.
     */
    protected BackgroundColor objBackgroundColor;
    protected ForegroundColor objForegroundColor;

    public CommonColumnProperties() {
    }

    public String getColumnSelectionAllowed() {
        return column_selection_allowed.getValue();
    }

    public void setColumnSelectionAllowed(String columnSelectionAllowed) {
        column_selection_allowed.setValue(columnSelectionAllowed);
    }

    public String getVerticalLinesVisible() {
        return vertical_lines_visible.getValue();
    }

    public void setVerticalLinesVisible(String verticalLinesVisible) {
        vertical_lines_visible.setValue(verticalLinesVisible);
    }

    public String getColumnAutoresize() {
        return column_autoresize.getValue();
    }

    public void setColumnAutoresize(String columnAutoresize) {
        column_autoresize.setValue(columnAutoresize);
    }

    public String getRowMargin() {
        return row_margin.getValue();
    }

    public void setRowMargin(String rowMargin) {
        row_margin.setValue(rowMargin);
    }

    public String getModel() {
        return model.getValue();
    }

    public void setModel(String modelValue) {
        model.setValue(modelValue);
    }

    public String getRowSelectionAllowed() {
        return row_selection_allowed.getValue();
    }

    public void setRowSelectionAllowed(String rowSelectionAllowed) {
        row_selection_allowed.setValue(rowSelectionAllowed);
    }

    public String getMultipleRowSelectionAllowed() {
        return multiple_row_selection_allowed.getValue();
    }

    public void setMultipleRowSelectionAllowed(String multipleRowSelectionAllowed) {
        multiple_row_selection_allowed.setValue(multipleRowSelectionAllowed);
    }

    public String getHorizontalLinesVisible() {
        return horizontal_lines_visible.getValue();
    }

    public void setHorizontalLinesVisible(String horizontalLinesVisible) {
        horizontal_lines_visible.setValue(horizontalLinesVisible);
    }

    public String getRowHeight() {
        return row_height.getValue();
    }

    public void setRowHeight(String rowHeight) {
        row_height.setValue(rowHeight);
    }

    public BackgroundColor getBackgroundColor() {
        return objBackgroundColor;
    }

    /**
     * Passing null clears the field and skips parent linking. A non-null colour is given this
     * object as its parent; assigning the field directly would leave the child's parent unset.
     */
    public void setBackgroundColor(BackgroundColor backgrndColor) {
        this.objBackgroundColor = backgrndColor;
        if (backgrndColor == null) {
            return;
        }
        backgrndColor._setParent(this);
    }

    public ForegroundColor getForegroundColor() {
        return objForegroundColor;
    }

    public void setForegroundColor(ForegroundColor fgColor) {
        this.objForegroundColor = fgColor;
        if (fgColor == null) {
            return;
        }
        fgColor._setParent(this);
    }

    /**
     * Builds the element from get_TagName directly rather than from a base marshal. Children come
     * after all attributes, background before foreground.
     */
    public Element marshal() {
        Element ele = new Element(get_TagName());
        ele.addAttribute(column_selection_allowed.marshal());
        ele.addAttribute(vertical_lines_visible.marshal());
        ele.addAttribute(column_autoresize.marshal());
        ele.addAttribute(row_margin.marshal());
        ele.addAttribute(model.marshal());
        ele.addAttribute(row_selection_allowed.marshal());
        ele.addAttribute(multiple_row_selection_allowed.marshal());
        ele.addAttribute(horizontal_lines_visible.marshal());
        ele.addAttribute(row_height.marshal());
        if (objBackgroundColor != null) {
            // The child's comments are added just before its element, so they reappear above it,
            // which is where unmarshal reads them from.
            ele.addComment(objBackgroundColor._marshalCommentList());
            ele.addContent(objBackgroundColor.marshal());
        }
        if (objForegroundColor != null) {
            ele.addComment(objForegroundColor._marshalCommentList());
            ele.addContent(objForegroundColor.marshal());
        }
        // Comments that followed the last child element are written last, after both colours.
        ele.addComment(_marshalBottomCommentList());
        return ele;
    }

    /**
     * A null element gives null. Comments are held until the next element. For example, children
     * Comment, BackgroundColor, Comment, Comment attach the first comment to the background colour
     * and the other two to the bottom comment list.
     */
    public static CommonColumnProperties unmarshal(Element elem) {
        if (elem == null) {
            return null;
        }
        CommonColumnProperties objCommonColumnProperties = new CommonColumnProperties();
        objCommonColumnProperties.column_selection_allowed.setValue(elem.attributeValue("column_selection_allowed"));
        objCommonColumnProperties.vertical_lines_visible.setValue(elem.attributeValue("vertical_lines_visible"));
        objCommonColumnProperties.column_autoresize.setValue(elem.attributeValue("column_autoresize"));
        objCommonColumnProperties.row_margin.setValue(elem.attributeValue("row_margin"));
        objCommonColumnProperties.model.setValue(elem.attributeValue("model"));
        objCommonColumnProperties.row_selection_allowed.setValue(elem.attributeValue("row_selection_allowed"));
        objCommonColumnProperties.multiple_row_selection_allowed.setValue(elem.attributeValue("multiple_row_selection_allowed"));
        objCommonColumnProperties.horizontal_lines_visible.setValue(elem.attributeValue("horizontal_lines_visible"));
        objCommonColumnProperties.row_height.setValue(elem.attributeValue("row_height"));
        // Stays null until a comment is seen, so an element with no comments before it passes null
        // to _unmarshalCommentList.
        ArrayList commentsList = null;
        Iterator childObjectIterator = elem.getChildObjects().iterator();
        while (childObjectIterator.hasNext()) {
            Object childObj = childObjectIterator.next();
            if (childObj instanceof Comment) {
                if (commentsList == null) {
                    commentsList = new ArrayList(2);
                }
                commentsList.add(childObj);
                continue;
            }
            // The two name checks are separate ifs, but the tag names differ, so at most one
            // matches. A repeated colour element replaces the earlier one through the setter.
            if (childObj instanceof Element) {
                Element element = (Element) childObj;
                String elementName = element.getName();
                if (BackgroundColor._tagName.equals(elementName)) {
                    BackgroundColor objBackgroundColor = BackgroundColor.unmarshal(element);
                    objCommonColumnProperties.setBackgroundColor(objBackgroundColor);
                    objBackgroundColor._unmarshalCommentList(commentsList);
                }
                if (ForegroundColor._tagName.equals(elementName)) {
                    ForegroundColor objForegroundColor = ForegroundColor.unmarshal(element);
                    objCommonColumnProperties.setForegroundColor(objForegroundColor);
                    objForegroundColor._unmarshalCommentList(commentsList);
                }
                // The held comments are cleared after every element, including elements with
                // unrecognised names, so the comments before those are not kept.
                commentsList = null;
            }
        }
        // Only comments after the last element remain here; when there are none, null is passed.
        objCommonColumnProperties._unmarshalBottomCommentList(commentsList);
        return objCommonColumnProperties;

    }

    /**
     * Checks the background, then the foreground. Each present child's own result is added to the
     * list, and a missing child adds an ElementError naming the expected class.
     */
    @Override
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (objBackgroundColor != null) {
            errors.add(objBackgroundColor.validate(firstError));
        } else {
            errors.add(new ElementError(this, BackgroundColor.class));
        }
        // With firstError set, any entry from the background check returns at once, so the
        // foreground is not examined.
        if (firstError && errors.size() > 0) {
            return errors;
        }
        if (objForegroundColor != null) {
            errors.add(objForegroundColor.validate(firstError));
        } else {
            errors.add(new ElementError(this, ForegroundColor.class));
        }
        if (firstError && errors.size() > 0) {
            return errors;
        }
        // An empty list becomes null, matching the colour classes' convention for no errors.
        return errors.size() == 0 ? null : errors;
    }

    /**
     * Returns a new list on each call: empty when neither colour is set, otherwise background
     * before foreground.
     */
    public List _getChildren() {
        List childrenList = new ArrayList();
        if (objBackgroundColor != null) {
            childrenList.add(objBackgroundColor);
        }
        if (objForegroundColor != null) {
            childrenList.add(objForegroundColor);
        }
        return childrenList;
    }

    @Override
    public String get_TagName() {
        return CommonColumnProperties._tagName;
    }
}
