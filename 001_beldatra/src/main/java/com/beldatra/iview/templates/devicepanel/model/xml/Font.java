/*
 * Holds a font setting of a device-panel XML node as up to three text children (name, size and
 * style) and converts it to and from the write-side Element tree. Each child can be read or set
 * either as plain text or as its element object, and every setter links a non-null child back to
 * this object as its parent. marshal writes the children in the fixed order name, size, style,
 * each with its leading comments. unmarshal rebuilds an instance from such an element, and
 * validate reports each child that is absent.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.templates.devicepanel.model.xml.element.FontName;
import com.beldatra.iview.templates.devicepanel.model.xml.element.FontSize;
import com.beldatra.iview.templates.devicepanel.model.xml.element.FontStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Font extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {
    
    /**
     * Supplies the tag name that marshal gives the element it creates.
     */
    @Override
    public String get_TagName() {
        return "font";
    }
    
    private static final long serialVersionUID = 1L;
    
    
    public static final String _tagName = "font";
    
    
    /**
     * Each of the three child fields is null when that child is absent; marshal then skips it and
     * validate reports it.
     */
    protected FontName _objFontName;
    
    protected FontSize _objFontSize;
    
    protected FontStyle _objFontStyle;
    
    
    public String getFontNameText() {
        return (_objFontName == null)
                ? null
                : _objFontName.getText();
    }
    
    
    /**
     * A null text removes the child entirely rather than leaving an empty one. Otherwise the
     * existing FontName is reused, so setting a name twice keeps one instance and only replaces
     * its text, and the parent link is set again on every call.
     */
    public void setFontNameText(String text) {
        if (text == null) {
            _objFontName = null;
            
            return;
        }
        
        if (_objFontName == null) {
            _objFontName = new FontName();
        }
        
        _objFontName.setText(text);
        _objFontName._setParent(this);
    }
    
    
    public FontName getFontName() {
        return _objFontName;
    }
    
    
    /**
     * Stores the given object as it is, null included; only a non-null object gets this Font as
     * its parent.
     */
    public void setFontName(FontName obj) {
        _objFontName = obj;
        
        if (obj == null) {
            return;
        }
        
        obj._setParent(this);
    }
    
    
    public String getFontSizeText() {
        return (_objFontSize == null)
                ? null
                : _objFontSize.getText();
    }
    
    
    public void setFontSizeText(String text) {
        if (text == null) {
            _objFontSize = null;
            
            return;
        }
        
        if (_objFontSize == null) {
            _objFontSize = new FontSize();
        }
        
        _objFontSize.setText(text);
        _objFontSize._setParent(this);
    }
    
    
    public FontSize getFontSize() {
        return _objFontSize;
    }
    
    
    public void setFontSize(FontSize obj) {
        _objFontSize = obj;
        
        if (obj == null) {
            return;
        }
        
        obj._setParent(this);
    }
    
    
    public String getFontStyleText() {
        return (_objFontStyle == null)
                ? null
                : _objFontStyle.getText();
    }
    
    
    public void setFontStyleText(String text) {
        if (text == null) {
            _objFontStyle = null;
            
            return;
        }
        
        if (_objFontStyle == null) {
            _objFontStyle = new FontStyle();
        }
        
        _objFontStyle.setText(text);
        _objFontStyle._setParent(this);
    }
    
    
    public FontStyle getFontStyle() {
        return _objFontStyle;
    }
    
    
    public void setFontStyle(FontStyle obj) {
        _objFontStyle = obj;
        
        if (obj == null) {
            return;
        }
        
        obj._setParent(this);
    }
    
    
    /**
     * Each present child is preceded by the comments it carried when read, so a read-then-write
     * cycle keeps comments in front of the element they preceded. Comments that followed the last
     * child are appended at the end.
     */
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal() {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elem =
                new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(get_TagName());
        
        
        if (_objFontName != null) {
            elem.addComment(_objFontName._marshalCommentList());
            elem.addContent(_objFontName.marshal());
        }
        
        
        if (_objFontSize != null) {
            elem.addComment(_objFontSize._marshalCommentList());
            elem.addContent(_objFontSize.marshal());
        }
        
        
        if (_objFontStyle != null) {
            elem.addComment(_objFontStyle._marshalCommentList());
            elem.addContent(_objFontStyle.marshal());
        }
        
        
        elem.addComment(_marshalBottomCommentList());
        
        return elem;
    }
    
    /**
     * Returns null for a null element. Comments are buffered until the next child element, which
     * takes them, and the buffer is reset after every element, recognised or not, so comments
     * before an unknown element are dropped. Example: comment A, fontName, comment B at the end
     * gives A to the FontName and B to this Font's bottom list. A repeated fontName replaces the
     * earlier one through setFontName.
     */
    public static Font unmarshal(com.beldatra.iview.commstyle.commini.xmlimpl.write.Element elem) {
        if (elem == null) {
            return null;
        }
        
        Font objFont = new Font();
        ArrayList commentsList = null;
        Iterator i = elem.getChildObjects().iterator();
        
        while (i.hasNext()) {
            Object fontObj = i.next();
            if (fontObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
                if (commentsList == null) {
                    commentsList = new ArrayList(2);
                }
                
                commentsList.add(fontObj);
                
                continue;
            }
            if (fontObj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) {
                com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = (com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) fontObj;
                String elementName = element.getName();
                
                if ("fontName".equals(elementName)) {
                    FontName objFontName = FontName.unmarshal(element);
                    
                    objFont.setFontName(objFontName);
                    objFontName._unmarshalCommentList(commentsList);
                }
                
                if ("fontSize".equals(elementName)) {
                    FontSize objFontSize = FontSize.unmarshal(element);
                    
                    objFont.setFontSize(objFontSize);
                    objFontSize._unmarshalCommentList(commentsList);
                }
                
                if ("fontStyle".equals(elementName)) {
                    FontStyle objFontStyle = FontStyle.unmarshal(element);
                    
                    objFont.setFontStyle(objFontStyle);
                    objFontStyle._unmarshalCommentList(commentsList);
                }
                
                commentsList = null;
            }
        }
        
        // Comments left after the last element belong to the Font itself, and marshal writes them
        // back last.
        objFont._unmarshalBottomCommentList(commentsList);
        
        return objFont;
    }
    
    
    /**
     * All three children are required, and an absent one adds an ElementError naming its class.
     * With firstError set, the method returns after the first check that leaves the list
     * non-empty. Otherwise it runs all three checks and returns null rather than an empty list, so
     * callers must test for null.
     */
    @Override
    public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean firstError) {
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errorsList = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        
        if (_objFontName != null) {
            errorsList.add(_objFontName.validate(firstError));
        } else {
            errorsList.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, FontName.class));
        }
        
        if (firstError && (errorsList.size() > 0)) {
            return errorsList;
        }
        
        if (_objFontSize != null) {
            errorsList.add(_objFontSize.validate(firstError));
        } else {
            errorsList.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, FontSize.class));
        }
        
        if (firstError && (errorsList.size() > 0)) {
            return errorsList;
        }
        
        if (_objFontStyle != null) {
            errorsList.add(_objFontStyle.validate(firstError));
        } else {
            errorsList.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, FontStyle.class));
        }
        
        if (firstError && (errorsList.size() > 0)) {
            return errorsList;
        }
        
        return (errorsList.size() == 0)
                ? null
                : errorsList;
    }
    
    
    /**
     * Builds a new list on each call from the children that are present, in marshal order.
     */
    public List _getChildren() {
        List children = new ArrayList();
        
        if (_objFontName != null) {
            children.add(_objFontName);
        }
        
        if (_objFontSize != null) {
            children.add(_objFontSize);
        }
        
        if (_objFontStyle != null) {
            children.add(_objFontStyle);
        }
        
        return children;
    }
}
