/*
 * Maps an <alarm-descriptor> XML element to an object with an optional display-alarm-legend child,
 * a without-alarm child and an ordered list of alarm children. unmarshal reads children in
 * document order, appends every alarm element to the list and hands each element the comments that
 * preceded it. marshal writes display-alarm-legend, then without-alarm, then the alarms in list
 * order. The list accessors set this object as parent of the Alarm objects they add, and validate
 * requires without-alarm and at least one alarm, while display-alarm-legend may be absent.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.templates.devicepanel.model.xml.element.DisplayAlarmLegend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 类AlarmDescriptor的Java描述，对应XML Element时为 &lt;alarm-descriptor&gt;。
 * 类中主要属性成员变量如下：
 * <ul>
 * <li>{@link "DisplayAlarmLegend _objDisplayAlarmLegend"}: 节点 display-alarm-legend</li>
 * <li>{@link "WithoutAlarm _objWithoutAlarm"}: 节点 without-alarm</li>
 * <li>{@link "ArrayList _objAlarm"}: 节点 alarm ,使用数组形式</li>
 * </ul>
 */

public class AlarmDescriptor extends XmlObject
{
    private static final long	serialVersionUID	= 1L;

    /**
     * &lt;alarm-descriptor&gt;自身节点的名称，在生成XML Element时使用。
     * 当此元素表示为标量时本属性无意义
     */
    public static final String	_tagName			= "alarm-descriptor";

    /**
     * 节点 display-alarm-legend
     */
    protected DisplayAlarmLegend _objDisplayAlarmLegend; // 节点  display-alarm-legend

    /**
     * 节点 without-alarm
     */
    protected WithoutAlarm _objWithoutAlarm; // 节点  without-alarm

    /**
     * 节点 alarm 列表
     */
    protected ArrayList _objAlarm = new ArrayList(); // 节点  alarm


    /**
     * 类AlarmDescriptor默认构造函数。
     *
     */
    public AlarmDescriptor()
    {
        super();
    }

	/**
	 * @return the displayAlarmLegendText
	 */
	public String getDisplayAlarmLegendText() {
		return _objDisplayAlarmLegend==null?null:_objDisplayAlarmLegend.getText();
	}

	/**
	 * @param displayAlarmLegendText the text to set
	 */
	public void setDisplayAlarmLegendText(String displayAlarmLegendText) {
	    // Null removes the legend child; otherwise the existing DisplayAlarmLegend is reused,
	    // keeping its comments, or a new one is created, and its parent is set.
	    if(displayAlarmLegendText==null){
	    	this._objDisplayAlarmLegend = null;
	    	return;
	    }
	    if(this._objDisplayAlarmLegend==null){
	    	this._objDisplayAlarmLegend = new DisplayAlarmLegend();
	    }
	    this._objDisplayAlarmLegend.setText(displayAlarmLegendText);
	    this._objDisplayAlarmLegend._setParent(this);
	}
    
    /**
     * 取得节点 display-alarm-legend
     *
     * @return the DisplayAlarmLegend
     */
    public DisplayAlarmLegend getDisplayAlarmLegend()
    {
        return _objDisplayAlarmLegend;
    }

    /**
     * 设定 display-alarm-legend
     *
     * @param obj the DisplayAlarmLegend
     */
    public void setDisplayAlarmLegend(DisplayAlarmLegend obj)
    {
        // The field is assigned before the null check, so null clears the legend; only a non-null
        // object is parented to this descriptor.
        this._objDisplayAlarmLegend = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 without-alarm
     *
     * @return the WithoutAlarm
     */
    public WithoutAlarm getWithoutAlarm()
    {
        return _objWithoutAlarm;
    }

    /**
     * 设定 节点 without-alarm
     *
     * @param obj the WithoutAlarm
     */
    public void setWithoutAlarm(WithoutAlarm obj)
    {
        // Clearing without-alarm with null makes validate report an ElementError for WithoutAlarm.
        this._objWithoutAlarm = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 alarm 列表数组
     *
     * @return 数组形式的 Alarm 列表
     */
    public Alarm[] getAlarm()
    {
        // toArray fills a new array, so changing the returned array does not change the list.
        return (Alarm[]) _objAlarm.toArray(new Alarm[0]);
    }

    /**
     * 设定 节点 alarm 列表
     *
     * @param objArray 数组形式的 Alarm 列表
     */
    public void setAlarm(Alarm[] objArray)
    {
        // Null or an empty array clears the current list in place. Any other array replaces the
        // list object with a copy, so an unmodifiable view taken earlier from getAlarmList sees a
        // clear but not a replacement.
        if ((objArray == null) || (objArray.length == 0)) {
            this._objAlarm.clear();
            return;
        }
        // The copy keeps null entries from the array; only the non-null entries get their parent
        // set.
        this._objAlarm = new ArrayList(Arrays.asList(objArray));
        for(int i=0; i<objArray.length; i++){
            if (objArray[i] == null) {
                continue;
            }
            objArray[i]._setParent(this);
        }
    }

    /**
     * 取得节点 alarm 的第 index 个对象
     *
     * @param index 索引，基于0起始
     * @return 对应的 Alarm 对象
     */
    public Alarm getAlarm(int index)
    {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to count-1.
        return (Alarm) this._objAlarm.get(index);
    }

    /**
     * 设置指定位置上的 Alarm 对象，传入 null 时移除该位置上的对象。
     * <p/>
     * 如果指定的位置上没有对象，注意，本方法不能像数组一样扩大数组。
     * 比较好的做法是使用addAlarm(Alarm)函数。
     *
     * @param index 指定的位置，基于0起始
     * @param obj   对应的 Alarm 对象
     */
    public void setAlarm(int index, Alarm obj)
    {
        // Null removes the entry instead of storing it, which shifts later entries down: with
        // three alarms, setAlarm(1, null) leaves two, and the former index 2 is now at 1. A
        // non-null object replaces the entry, and ArrayList.set throws for an index not already in
        // use.
        if (obj == null) {
            removeAlarm(index);
        } else {
            this._objAlarm.set(index, obj);
            obj._setParent(this);
        }
    }

    /**
     * 取得节点 alarm 的数量
     *
     * @return alarm 的数量
     */
    public int getAlarmCount()
    {
        return this._objAlarm.size();
    }

    /**
     * 判断列表中是否定义了对象
     *
     * @return true 如果列表中没有对象
     */
    public boolean isNoAlarm()
    {
        return this._objAlarm.size() == 0;
    }

    /**
     * 取得节点 alarm 的列表
     *
     * @return 不可修改的 alarm 列表
     */
    public List getAlarmList()
    {
        // The view reflects later adds and removes on the current list but rejects changes made
        // through it.
        return Collections.unmodifiableList(this._objAlarm);
    }

    /**
     *在 alarm 列表中增加对象
     *
     * @param alarmObj 要增加的 alarm 对象
     * @return true 增加成功，否则返回false
     */
    public boolean addAlarm(Alarm alarmObj)
    {
        // Null is refused with false, so this overload never puts a null into the list.
        if (alarmObj == null) {
            return false;
        }
        alarmObj._setParent(this);

        return this._objAlarm.add(alarmObj);
    }

    /**
     * 在 alarm 列表中增加一个集合中的对象。
     *
     * @param coAlarm 包含要增加 alarm 对象的集合
     * @return true 增加成功，否则返回 false
     */
    public boolean addAlarm(Collection coAlarm)
    {
        Iterator       iter;
        Object         obj;

        if(coAlarm == null) {
            return false;
        }
        // Non-null XmlObject items get their parent set. Every item, nulls included, is then
        // appended as it is, and addAll returns false only when the collection is empty.
        for (iter = coAlarm.iterator(); iter.hasNext();) {
            obj = iter.next();
            if (obj == null) {
                continue;
            }
            if(obj instanceof XmlObject) {
                ((XmlObject)obj)._setParent(this);
            }
        }

        return this._objAlarm.addAll(coAlarm);
    }

    /**
     * 移除指定位置上的对象，如果指定的位置超出范围，将抛出
     * IndexOutOfBoundsException。
     *
     * @param index 指定的位置，从零开始
     * @return 移除的对象的句柄
     */
    public Alarm removeAlarm(int index)
    {
        return (Alarm) this._objAlarm.remove(index);
    }

    /**
     * 移除指定对象。
     *
     * @param obj 要移除的 Alarm 对象
     * @return true 移除成功，否则返回 false
     */
    public boolean removeAlarm(Alarm obj)
    {
        // Removes the first entry that is equal to obj by equals, and returns false when none
        // matches.
        return this._objAlarm.remove(obj);
    }

    /**
     * 清空 alarm 列表。
     *
     * @see #removeAlarm(Alarm)
     * @see #removeAlarm(int)
     */
    public void clearAlarmList()
    {
        this._objAlarm.clear();
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#marshal()
     */
    public Element marshal()
    {
        Element             elem;
        Iterator            iter;

        // Output order is fixed: display-alarm-legend, without-alarm, then each non-null alarm in
        // list order. Each part is preceded by its own comments, and this node's bottom comments
        // come last.
        elem = new Element(get_TagName());
        if (this._objDisplayAlarmLegend != null) {
            elem.addComment(this._objDisplayAlarmLegend._marshalCommentList());
            elem.addContent(this._objDisplayAlarmLegend.marshal());
        }
        if (this._objWithoutAlarm != null) {
            elem.addComment(this._objWithoutAlarm._marshalCommentList());
            elem.addContent(this._objWithoutAlarm.marshal());
        }
        for (iter = _objAlarm.iterator(); iter.hasNext();) {
            Alarm obj = (Alarm) iter.next();
            if (obj == null) {
                continue;
            }
            elem.addComment(obj._marshalCommentList());
            elem.addContent(obj.marshal());
        }
        elem.addComment(this._marshalBottomCommentList());

        return elem;
    }

    /**
     * 根据表示 &lt;alarm-descriptor&gt; 的 Element 建立此对象。
     *
     * @param elem 表示 &lt;alarm-descriptor&gt; 的 Element
     * @return 由输入的Element根据此类的规则建立的对象
     */
    public static AlarmDescriptor unmarshal(Element elem)
    {
    	AlarmDescriptor            objAlarmDescriptor;
        Iterator       iter;
        ArrayList      cmtlist        = null;
        Element        element;
        String         elemName;
        Object         obj;

        // A null element yields null rather than an empty descriptor.
        if (elem == null) {
            return null;
        }

        objAlarmDescriptor = new AlarmDescriptor();
        iter  = elem.getChildObjects().iterator();
        while(iter.hasNext()) {
            obj = iter.next();
            // Comments are buffered until the next element so they can be attached to it.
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

            // A repeated display-alarm-legend or without-alarm replaces the earlier one, while
            // each alarm element is appended, so the list keeps document order.
            if ("display-alarm-legend".equals(elemName)) {
                DisplayAlarmLegend objDisplayAlarmLegend;

                objDisplayAlarmLegend = DisplayAlarmLegend.unmarshal(element);
                objAlarmDescriptor.setDisplayAlarmLegend(objDisplayAlarmLegend);
                objDisplayAlarmLegend._unmarshalCommentList(cmtlist);
            }
            if ("without-alarm".equals(elemName)) {
                WithoutAlarm objWithoutAlarm;

                objWithoutAlarm = WithoutAlarm.unmarshal(element);
                objAlarmDescriptor.setWithoutAlarm(objWithoutAlarm);
                objWithoutAlarm._unmarshalCommentList(cmtlist);
            }
            if ("alarm".equals(elemName)) {
            	Alarm objAlarm;

            	objAlarm = Alarm.unmarshal(element);
                objAlarmDescriptor.addAlarm(objAlarm);
                objAlarm._unmarshalCommentList(cmtlist);
            }
            // The buffer is reset after every element, so comments go only to the element that
            // directly follows them; what remains after the loop becomes the bottom comment list.
            cmtlist = null;
        }
        objAlarmDescriptor._unmarshalBottomCommentList(cmtlist);

        return objAlarmDescriptor;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#validate(boolean)
     */
    public ErrorList validate(boolean isFirst)
    {
        ErrorList          errList;

        errList = new ErrorList();
        // display-alarm-legend is optional: it is validated when present, and its absence adds no
        // error.
        if (this._objDisplayAlarmLegend != null) {
            errList.add(this._objDisplayAlarmLegend.validate(isFirst));
            if (isFirst && (errList.size() > 0)) {
                return errList;
            }
        }
        if (this._objWithoutAlarm != null) {
            errList.add(this._objWithoutAlarm.validate(isFirst));
        } else {
            // without-alarm is required, so its absence adds an ElementError for WithoutAlarm.
            errList.add(new ElementError(this, WithoutAlarm.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        // An empty list is an error. Null entries are skipped below, so a list that holds only
        // nulls passes this check and validates nothing.
        if (this._objAlarm.size() == 0) {
            errList.add(new ElementError(this, Alarm.class));
            if (isFirst) {
                return errList;
            }
        } else {
            Iterator     iter;
            Alarm  obj;

            for(iter = this._objAlarm.iterator(); iter.hasNext();) {
                obj = (Alarm) iter.next();
                if (obj == null) {
                    continue;
                }
                // With isFirst true, checking stops at the first alarm that leaves the error list
                // non-empty.
                errList.add(obj.validate(isFirst));
                if (isFirst && (errList.size() > 0)) {
                    return errList;
                }
            }
        }

        // A null result means no errors were found.
        return ((errList.size()==0)?null:errList);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#_getChildren()
     */
    public List _getChildren()
    {
        List list;

        list = new ArrayList();
        if (this._objDisplayAlarmLegend != null)
            list.add(this._objDisplayAlarmLegend);
        if (this._objWithoutAlarm != null)
            list.add(this._objWithoutAlarm);
        // The alarm list object itself is added as one entry, not its individual Alarm members,
        // and only when it is non-empty.
        if ((_objAlarm != null) && (_objAlarm.size() > 0))
            list.add(_objAlarm);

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
