/*
 * Maps an <alarm> XML element to an object with three child nodes, value, name and icon, and
 * converts it in both directions. unmarshal walks the element's children, builds each known child
 * and attaches to it the comments that came just before it. marshal writes the children back in
 * the fixed order value, name, icon, each preceded by its comments, and ends with this node's
 * bottom comments. validate treats all three children as required, and every setter records this
 * object as the parent of a non-null child. The *Text setters create a child on demand, reuse an
 * existing one, or remove it when given null.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Icon;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Name;
import com.beldatra.iview.templates.devicepanel.model.xml.element.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类Alarm的Java描述，对应XML Element时为 &lt;alarm&gt;。
 * 类中主要属性成员变量如下：
 * <ul>
 * <li>{@link "Value _objValue"}: 节点 value</li>
 * <li>{@link "Name _objName"}: 节点 name</li>
 * <li>{@link "Icon _objIcon"}: 节点 icon</li>
 * </ul>
 */

public class Alarm extends XmlObject
{
    private static final long	serialVersionUID	= 1L;

    /**
     * &lt;alarm&gt;自身节点的名称，在生成XML Element时使用。
     * 当此元素表示为标量时本属性无意义
     */
    public static final String	_tagName			= "alarm";

    /**
     * 节点 value
     */
    protected Value _objValue; // 节点  value

    /**
     * 节点 name
     */
    protected Name _objName; // 节点  name

    /**
     * 节点 icon
     */
    protected Icon _objIcon; // 节点  icon


    /**
     * 类Alarm默认构造函数。
     *
     */
    public Alarm()
    {
        super();
    }

    /**
     * A null result can mean either that there is no value child or that the child's getText
     * returned null; callers cannot tell the two apart here.
     */
    public String getValueText()
    {
        return this._objValue==null?null:_objValue.getText();
    }

    public void setValueText(String alarmValText)
    {
        // A null text removes the whole value child rather than emptying it, so marshal then omits
        // <value> and validate reports it missing.
        if(alarmValText==null){
        	this._objValue = null;
        	return;
        }
        // An existing Value is reused, so comments already attached to it survive a text change; a
        // new one is created only when the child is absent.
        if(this._objValue==null){
        	this._objValue = new Value();
        }
        this._objValue.setText(alarmValText);
        // The parent link is set on every call, both for a reused child and for one created just
        // above.
        this._objValue._setParent(this);
    }
    /**
     * 设定 节点 value
     *
     * @param alarmValue the Value
     */
    public void setValue(Value alarmValue)
    {
        // The field is assigned before the null check, so passing null clears the child; only a
        // non-null child gets this object as its parent.
        this._objValue = alarmValue;
        if (alarmValue == null) {
            return;
        }
        alarmValue._setParent(this);
    }

    /**
     * 取得 节点 value
     *
     * @return the Value
     */
    public Value getValue()
    {
        return _objValue;
    }
    
    public void setNameText(String alarmNameText)
    {
        // Same rules as setValueText: null removes the name child; otherwise the existing Name is
        // reused or a new one is created, and its parent is set.
        if(alarmNameText==null){
        	this._objName = null;
        	return;
        }
        if(this._objName==null){
        	this._objName = new Name();
        }
        this._objName.setText(alarmNameText);
        this._objName._setParent(this);
    }
    
    public String getNameText(){
    	return this._objName==null?null:_objName.getText();
    }

    /**
     * 取得节点 name
     *
     * @return the Name
     */
    public Name getName()
    {
        return _objName;
    }

    /**
     * 设定节点 name
     *
     * @param alarmNameObj the Name
     */
    public void setName(Name alarmNameObj)
    {
        this._objName = alarmNameObj;
        if (alarmNameObj == null) {
            return;
        }
        alarmNameObj._setParent(this);
    }

    /**
     * 取得节点 icon 的文本
     *
     * @return the Icon text
     */
    public String getIconText()
    {
    	return this._objIcon == null?null:_objIcon.getText();
    }
    
    public void setIconText(String alarmIconText)
    {
        // Same rules again for icon: null removes the child, otherwise the Icon is reused or
        // created and parented to this object.
        if(alarmIconText==null){
        	this._objIcon = null;
        	return;
        }
        if(this._objIcon==null){
        	this._objIcon = new Icon();
        }
        this._objIcon.setText(alarmIconText);
        this._objIcon._setParent(this);
    }

    /**
     * 设定节点 icon
     *
     * @param alarmIconObj the Icon
     */
    public void setIcon(Icon alarmIconObj)
    {
        this._objIcon = alarmIconObj;
        if (alarmIconObj == null) {
            return;
        }
        alarmIconObj._setParent(this);
    }

    /**
     * 取得节点 icon
     *
     * @return the Icon
     */
    public Icon getIcon()
    {
        return _objIcon;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#marshal()
     */
    public Element marshal()
    {
        Element      elem;

        // Children are written in the fixed order value, name, icon, whatever order they were read
        // in. Absent ones are skipped, and validate is not called here, so the output can lack
        // required children.
        elem = new Element(get_TagName());
        if (this._objValue != null) {
            // Each child's comments are added before the child itself so they reappear directly
            // above it in the output.
            elem.addComment(this._objValue._marshalCommentList());
            elem.addContent(this._objValue.marshal());
        }
        if (this._objName != null) {
            elem.addComment(this._objName._marshalCommentList());
            elem.addContent(this._objName.marshal());
        }
        if (this._objIcon != null) {
            elem.addComment(this._objIcon._marshalCommentList());
            elem.addContent(this._objIcon.marshal());
        }
        // Bottom comments, the ones that followed the last child element when read, go after all
        // children.
        elem.addComment(this._marshalBottomCommentList());

        return elem;
    }

    /**
     * 根据表示 &lt;alarm&gt; 的 Element 建立此对象。
     *
     * @param elem 表示 &lt;alarm&gt; 的 Element
     * @return 由输入的Element根据此类的规则建立的对象
     */
    public static Alarm unmarshal(Element elem)
    {
    	Alarm            objAlarm;
        Iterator       iter;
        ArrayList      cmtlist        = null;
        Element        element;
        String         elemName;
        Object         obj;

        // A null element gives a null result instead of an empty Alarm.
        if (elem == null) {
            return null;
        }

        objAlarm = new Alarm();
        iter  = elem.getChildObjects().iterator();
        while(iter.hasNext()) {
            obj = iter.next();
            // Comments are buffered until the next element so they can be attached to it; the
            // buffer is created lazily with room for two.
            if (obj instanceof Comment) {
                if (cmtlist == null) {
                    cmtlist = new ArrayList(2);
                }
                cmtlist.add(obj);
                continue;
            }
            if (!(obj instanceof Element)) {
                continue;
            }
            element       = (Element) obj;
            elemName      = element.getName();

            // Names are matched exactly and case-sensitively. A repeated value element replaces
            // the earlier one through setValue, and elements with other names add no child.
            if ("value".equals(elemName)) {
                Value objValue;

                objValue = Value.unmarshal(element);
                objAlarm.setValue(objValue);
                objValue._unmarshalCommentList(cmtlist);
            }
            if ("name".equals(elemName)) {
                Name objName;

                objName = Name.unmarshal(element);
                objAlarm.setName(objName);
                objName._unmarshalCommentList(cmtlist);
            }
            if ("icon".equals(elemName)) {
                Icon objIcon;

                objIcon = Icon.unmarshal(element);
                objAlarm.setIcon(objIcon);
                objIcon._unmarshalCommentList(cmtlist);
            }
            // The buffer is reset after every element, recognized or not, so comments attach only
            // to the element directly after them.
            cmtlist = null;
        }
        // Whatever is still buffered followed the last element and becomes this node's bottom
        // comment list; it is null when there were none.
        objAlarm._unmarshalBottomCommentList(cmtlist);

        return objAlarm;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#validate(boolean)
     */
    public ErrorList validate(boolean isFirst)
    {
        ErrorList         errList;

        // All three children are required, and a missing one adds an ElementError naming its
        // class. With isFirst true the method returns as soon as the list is non-empty, so if
        // value is missing, name and icon are never checked.
        errList = new ErrorList();
        if (this._objValue != null) {
            errList.add(this._objValue.validate(isFirst));
        } else {
            errList.add(new ElementError(this, Value.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        if (this._objName != null) {
            errList.add(this._objName.validate(isFirst));
        } else {
            errList.add(new ElementError(this, Name.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        if (this._objIcon != null) {
            errList.add(this._objIcon.validate(isFirst));
        } else {
            errList.add(new ElementError(this, Icon.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }

        // An empty list is turned into null, so a null result means the node passed validation.
        return ((errList.size()==0)?null:errList);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#_getChildren()
     */
    public List _getChildren()
    {
        List list;

        // Lists the present children in the same order marshal uses, skipping absent ones; a new
        // list is built on every call.
        list = new ArrayList();
        if (this._objValue != null)
            list.add(this._objValue);
        if (this._objName != null)
            list.add(this._objName);
        if (this._objIcon != null)
            list.add(this._objIcon);

        return list;
    }

    /**
     * 获取自身节点名称。比如一个元素 &lt;xml-config/&gt; 在 此类 XMLConfig 中
     * 的名称为 "xml-config"。
     *
     * @return 节点名称
     */
    @Override
    public String get_TagName()
    {
        return _tagName;
    }

}
