/*
 * Maps an <assembly-descriptor> XML element to an object holding up to six descriptor sections:
 * panel, emulationalPanel, state, alarm, popupmenu and locale. unmarshal reads the children,
 * builds each recognized section through that type's own unmarshal, and attaches the comments that
 * preceded it. marshal writes the present sections back in that fixed order with their comments.
 * validate requires the panel, state, alarm and popupmenu sections, and checks emulationalPanel
 * and locale only when they are present. Each setter records this object as the parent of a
 * non-null section, and passing null clears the section.
 */
package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类AssemblyDescriptor的Java描述，对应XML Element时为 &lt;assembly-descriptor&gt;。
 * 类中主要属性成员变量如下：
 * <ul>
 * <li>{@link "PanelDescriptor _objPanelDescriptor"}: 节点 panel-descriptor</li>
 * <li>{@link "EmulationalPanelDescriptor _objEmulationalPanelDescriptor"}: 节点 emulationalPanel-descriptor</li>
 * <li>{@link "StateDescriptor _objStateDescriptor"}: 节点 state-descriptor</li>
 * <li>{@link "AlarmDescriptor _objAlarmDescriptor"}: 节点 alarm-descriptor</li>
 * <li>{@link "PopupmenuDescriptor _objPopupmenuDescriptor"}: 节点 popupmenu-descriptor</li>
 * <li>{@link "LocaleDescriptor _objLocaleDescriptor"}: 节点 locale-descriptor</li>
 * </ul>
 */

public class AssemblyDescriptor extends XmlObject
{
    private static final long	serialVersionUID	= 1L;

    /**
     * &lt;assembly-descriptor&gt;自身节点的名称，在生成XML Element时使用。
     * 当此元素表示为标量时本属性无意义
     */
    public static final String	_tagName			= "assembly-descriptor";


    /**
     * 节点 panel-descriptor
     */
    protected PanelDescriptor _objPanelDescriptor; // 节点  panel-descriptor

    /**
     * 节点 emulationalPanel-descriptor
     */
    protected EmulationalPanelDescriptor _objEmulationalPanelDescriptor; // 节点  emulationalPanel-descriptor

    /**
     * 节点 state-descriptor
     */
    protected StateDescriptor _objStateDescriptor; // 节点 state-descriptor

    /**
     * 节点 alarm-descriptor
     */
    protected AlarmDescriptor _objAlarmDescriptor; // 节点 alarm-descriptor

    /**
     * 节点  popupmenu-descriptor
     */
    protected PopupmenuDescriptor _objPopupmenuDescriptor; // 节点  popupmenu-descriptor

    /**
     * 节点 locale-descriptor
     */
    protected LocaleDescriptor _objLocaleDescriptor; // 节点 locale-descriptor


    /**
     * 类AssemblyDescriptor默认构造函数。
     *
     */
    public AssemblyDescriptor()
    {
        super();
    }

    /**
     * 取得节点 panel-descriptor
     *
     * @return the PanelDescriptor
     */
    public PanelDescriptor getPanelDescriptor()
    {
        return _objPanelDescriptor;
    }

    /**
     * 设定节点 panel-descriptor
     *
     * @param obj the PanelDescriptor
     */
    public void setPanelDescriptor(PanelDescriptor obj)
    {
        // Assigning before the null check lets null clear the section; only a non-null section
        // gets this object as parent. The other five setters follow the same rule.
        this._objPanelDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 emulationalPanel-descriptor
     *
     * @return the EmulationalPanelDescriptor
     */
    public EmulationalPanelDescriptor getEmulationalPanelDescriptor()
    {
        return _objEmulationalPanelDescriptor;
    }

    /**
     * 设定节点 emulationalPanel-descriptor
     *
     * @param obj the EmulationalPanelDescriptor
     */
    public void setEmulationalPanelDescriptor(EmulationalPanelDescriptor obj)
    {
        // This section is optional for validate, so clearing it with null leaves the descriptor
        // valid.
        this._objEmulationalPanelDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 state-descriptor
     *
     * @return the StateDescriptor
     */
    public StateDescriptor getStateDescriptor()
    {
        return _objStateDescriptor;
    }

    /**
     * 设定节点 state-descriptor
     *
     * @param obj the StateDescriptor
     */
    public void setStateDescriptor(StateDescriptor obj)
    {
        // The state section is required: clearing it makes validate report an ElementError for
        // StateDescriptor.
        this._objStateDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 alarm-descriptor
     *
     * @return the AlarmDescriptor
     */
    public AlarmDescriptor getAlarmDescriptor()
    {
        return _objAlarmDescriptor;
    }

    /**
     * 设定节点 alarm-descriptor
     *
     * @param obj the AlarmDescriptor
     */
    public void setAlarmDescriptor(AlarmDescriptor obj)
    {
        // The alarm section is required, and when present, its own validate also demands
        // without-alarm and at least one alarm.
        this._objAlarmDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 popupmenu-descriptor
     *
     * @return the PopupmenuDescriptor
     */
    public PopupmenuDescriptor getPopupmenuDescriptor()
    {
        return _objPopupmenuDescriptor;
    }

    /**
     * 设定节点 popupmenu-descriptor
     *
     * @param obj the PopupmenuDescriptor
     */
    public void setPopupmenuDescriptor(PopupmenuDescriptor obj)
    {
        // The popupmenu section is required: clearing it makes validate report an ElementError for
        // PopupmenuDescriptor.
        this._objPopupmenuDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /**
     * 取得节点 locale-descriptor
     *
     * @return the LocaleDescriptor
     */
    public LocaleDescriptor getLocaleDescriptor()
    {
        return _objLocaleDescriptor;
    }

    /**
     * 设定节点 locale-descriptor
     *
     * @param obj the LocaleDescriptor
     */
    public void setLocaleDescriptor(LocaleDescriptor obj)
    {
        // The locale section is optional, so null here causes no validation error.
        this._objLocaleDescriptor = obj;
        if (obj == null) {
            return;
        }
        obj._setParent(this);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#marshal()
     */
    public Element marshal()
    {
        Element            elem;

        // Sections come out in the fixed order panel, emulationalPanel, state, alarm, popupmenu,
        // locale, whatever the input order was. Absent sections are skipped without error because
        // validate is not called here.
        elem = new Element(get_TagName());
        if (this._objPanelDescriptor != null) {
            // Each section's comments are added before it so they are written directly above its
            // element.
            elem.addComment(this._objPanelDescriptor._marshalCommentList());
            elem.addContent(this._objPanelDescriptor.marshal());
        }
        if (this._objEmulationalPanelDescriptor != null) {
            elem.addComment(this._objEmulationalPanelDescriptor._marshalCommentList());
            elem.addContent(this._objEmulationalPanelDescriptor.marshal());
        }
        if (this._objStateDescriptor != null) {
            elem.addComment(this._objStateDescriptor._marshalCommentList());
            elem.addContent(this._objStateDescriptor.marshal());
        }
        if (this._objAlarmDescriptor != null) {
            elem.addComment(this._objAlarmDescriptor._marshalCommentList());
            elem.addContent(this._objAlarmDescriptor.marshal());
        }
        if (this._objPopupmenuDescriptor != null) {
            elem.addComment(this._objPopupmenuDescriptor._marshalCommentList());
            elem.addContent(this._objPopupmenuDescriptor.marshal());
        }
        if (this._objLocaleDescriptor != null) {
            elem.addComment(this._objLocaleDescriptor._marshalCommentList());
            elem.addContent(this._objLocaleDescriptor.marshal());
        }
        // Bottom comments, the ones read after the last section, are written after all sections.
        elem.addComment(this._marshalBottomCommentList());

        return elem;
    }

    /**
     * 根据表示 &lt;assembly-descriptor&gt; 的 Element 建立此对象。
     *
     * @param elem 表示 &lt;assembly-descriptor&gt; 的 Element
     * @return 由输入的Element根据此类的规则建立的对象
     */
    public static AssemblyDescriptor unmarshal(Element elem)
    {
    	AssemblyDescriptor objAssemblyDescriptor;
        Iterator       iter;
        ArrayList      cmtlist        = null;
        Element        element;
        String         elemName;
        Object         obj;

        // A null element yields null rather than an empty descriptor.
        if (elem == null) {
            return null;
        }

        objAssemblyDescriptor = new AssemblyDescriptor();
        iter  = elem.getChildObjects().iterator();
        while(iter.hasNext()) {
            obj = iter.next();
            // Comments are buffered until the next element so that the following section can take
            // them over.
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

            // Names are compared exactly and case-sensitively, so the mixed-case
            // emulationalPanel-descriptor tag must match that spelling. A section that appears
            // twice replaces the first one.
            if ("panel-descriptor".equals(elemName)) {
                PanelDescriptor objPanelDesc;

                objPanelDesc = PanelDescriptor.unmarshal(element);
                objAssemblyDescriptor.setPanelDescriptor(objPanelDesc);
                objPanelDesc._unmarshalCommentList(cmtlist);
            }
            if ("emulationalPanel-descriptor".equals(elemName)) {
            	EmulationalPanelDescriptor objEmulationalPanelDescriptor;

            	objEmulationalPanelDescriptor = EmulationalPanelDescriptor.unmarshal(element);
                objAssemblyDescriptor.setEmulationalPanelDescriptor(objEmulationalPanelDescriptor);
                objEmulationalPanelDescriptor._unmarshalCommentList(cmtlist);
            }
            if ("state-descriptor".equals(elemName)) {
                StateDescriptor objStateDescriptor;

                objStateDescriptor = StateDescriptor.unmarshal(element);
                objAssemblyDescriptor.setStateDescriptor(objStateDescriptor);
                objStateDescriptor._unmarshalCommentList(cmtlist);
            }
            if ("alarm-descriptor".equals(elemName)) {
                AlarmDescriptor objAlarmDescriptor;

                // AlarmDescriptor.unmarshal builds the nested alarm list itself; the comments that
                // preceded this element are handed to the new section afterwards.
                objAlarmDescriptor = AlarmDescriptor.unmarshal(element);
                objAssemblyDescriptor.setAlarmDescriptor(objAlarmDescriptor);
                objAlarmDescriptor._unmarshalCommentList(cmtlist);
            }
            if ("popupmenu-descriptor".equals(elemName)) {
                PopupmenuDescriptor objPopupmenuDescriptor;

                objPopupmenuDescriptor = PopupmenuDescriptor.unmarshal(element);
                objAssemblyDescriptor.setPopupmenuDescriptor(objPopupmenuDescriptor);
                objPopupmenuDescriptor._unmarshalCommentList(cmtlist);
            }
            if ("locale-descriptor".equals(elemName)) {
                LocaleDescriptor objLocaleDescriptor;

                objLocaleDescriptor = LocaleDescriptor.unmarshal(element);
                objAssemblyDescriptor.setLocaleDescriptor(objLocaleDescriptor);
                objLocaleDescriptor._unmarshalCommentList(cmtlist);
            }
            // The buffer is reset after every element, recognized or not, so comments attach only
            // to the next element.
            cmtlist = null;
        }
        // Comments left after the last element become this node's bottom comment list, or null
        // when there were none.
        objAssemblyDescriptor._unmarshalBottomCommentList(cmtlist);

        return objAssemblyDescriptor;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#validate(boolean)
     */
    public ErrorList validate(boolean isFirst)
    {
        ErrorList       errList;

        errList = new ErrorList();
        // Sections are checked in marshal order, and with isFirst true the method returns at the
        // first step that leaves the list non-empty. For example, a missing panel section returns
        // a single ElementError for PanelDescriptor before any other section is examined.
        if (this._objPanelDescriptor != null) {
            errList.add(this._objPanelDescriptor.validate(isFirst));
        } else {
            errList.add(new ElementError(this, PanelDescriptor.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        // emulationalPanel is optional: it is validated when present, and its absence adds
        // nothing.
        if (this._objEmulationalPanelDescriptor != null) {
            errList.add(this._objEmulationalPanelDescriptor.validate(isFirst));
            if (isFirst && (errList.size() > 0)) {
                return errList;
            }
        }
        if (this._objStateDescriptor != null) {
            errList.add(this._objStateDescriptor.validate(isFirst));
        } else {
            errList.add(new ElementError(this, StateDescriptor.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        if (this._objAlarmDescriptor != null) {
            errList.add(this._objAlarmDescriptor.validate(isFirst));
        } else {
            errList.add(new ElementError(this, AlarmDescriptor.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        if (this._objPopupmenuDescriptor != null) {
            errList.add(this._objPopupmenuDescriptor.validate(isFirst));
        } else {
            errList.add(new ElementError(this, PopupmenuDescriptor.class));
        }
        if (isFirst && (errList.size() > 0)) {
            return errList;
        }
        // locale is optional too and is the last check, so its early return gives the same result
        // as the final return.
        if (this._objLocaleDescriptor != null) {
            errList.add(this._objLocaleDescriptor.validate(isFirst));
            if (isFirst && (errList.size() > 0)) {
                return errList;
            }
        }
        // An empty list becomes null, so null means the whole assembly passed validation.
        return ((errList.size()==0)?null:errList);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject#_getChildren()
     */
    public List _getChildren()
    {
        List list;

        // Lists the present sections in marshal order, skipping absent ones; a new list is built
        // on each call.
        list = new ArrayList();
        if (this._objPanelDescriptor != null)
            list.add(this._objPanelDescriptor);
        if (this._objEmulationalPanelDescriptor != null)
            list.add(this._objEmulationalPanelDescriptor);
        if (this._objStateDescriptor != null)
            list.add(this._objStateDescriptor);
        if (this._objAlarmDescriptor != null)
            list.add(this._objAlarmDescriptor);
        if (this._objPopupmenuDescriptor != null)
            list.add(this._objPopupmenuDescriptor);
        if (this._objLocaleDescriptor != null)
            list.add(this._objLocaleDescriptor);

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
