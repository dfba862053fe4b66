package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoElementIf;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:拓扑视图被选择事件
 * </p>
 */
public class EmfTopoViewEvent {

    /**
     * Map source： key为 <CODE>VIEWID</CODE>->当前资源对应的拓扑视图Id value为： String <BR>
     * <CODE>VIEWTYPEID</CODE>->当前资源对应的拓扑默认类型id value为：String, 可参见EmfTopoTypeDefine
     */
    public static final String VIEWID = "VIEWID";
    /**
     * SELECTED and UNSELECTED share values 0 and 1 with SELECTION_CHANGE and
     * VIEW_MOUSE_LEFT_CLICK, so the meaning of an int depends on which parameter it is passed to.
     */
    public static final String VIEWTYPEID = "VIEWTYPEID";

    /** 资源被选择. */
    public static final int SELECTED = 0;

    /** 资源被取消选择. */
    public static final int UNSELECTED = 1;
    /**
     * 对象被选择事件
     */
    public static final int SELECTION_CHANGE = 0;
    /**
     * 鼠标左键点击事件
     */
    public static final int VIEW_MOUSE_LEFT_CLICK = 1;
    /**
     * 事件类型
     */
    private int eventId = -1;

    /**
     * 事件源
     */
    private Map source = null;
    /**
     * 事件发生以前选择的对象列表，如果没有选择则为null
     */
    private List oldSelObjects = null;

    /**
     * 事件发生以后选择的对象列表，如果没有选择则为null
     */
    private List newSelObjects = null;

    /**
     * Derived in the four-argument constructor from old minus new selections; the three-argument
     * constructor leaves it empty.
     */
    private List unSelObjects = null;

    /**
     * 构造函数
     * @param eventId 事件类型ID
     * @param oldSelObjects 事件发生以前选择的对象列表。
     * @param newSelObjects 事件发生以后选择的对象列表
     * @param source 事件源
     */
    public EmfTopoViewEvent(int eventId, List oldSelObjects, List newSelObjects, Map source) {
        super();
        this.eventId = eventId;
        this.oldSelObjects = oldSelObjects;
        this.newSelObjects = newSelObjects;
        this.source = source;
        // Must run after oldSelObjects and newSelObjects are assigned, since it reads both.
        initUnSelected();
    }

    /**
     * 构造函数
     * @param eventId 事件类型ID
     * @param selectObject 事件发生以后选择的对象列表
     * @param source 事件源
     */
    public EmfTopoViewEvent(int eventId, List selectObject, Map source) {
        super();
        this.eventId = eventId;
        this.newSelObjects = selectObject;
        // No previous selection is known here, so nothing is reported as unselected.
        this.unSelObjects = new LinkedList();
        this.source = source;
    }

    /**
     * 获取事件ID
     * @return 事件ID
     */
    public int getEventID() {
        return this.eventId;
    }

    /**
     * 返回选择资源列表
     * @return List 被选择资源ID列表
     */
    public List getSelectObject() {
        return this.newSelObjects;
    }

    /**
     * 返回取消选择资源列表
     * @return List 被取消选择资源ID列表
     */
    public List getUnSelectObject() {
        // Type 0 returns all unselected elements; the result is a new list, never null.
        return getUnSelectObject(0);
    }

    /**
     * 获取事件源 <BR>
     * 这里提供了获取拓扑的方法。
     * Map source： key为 <CODE>VIEWID</CODE>->当前资源对应的拓扑视图Id value为： String <BR>
     * <CODE>VIEWTYPEID</CODE>->当前资源对应的拓扑默认类型id value为：String, 可参见
     * EmfTopoTypeDefine
     * @return Map 事件源
     */
    public Map getSourcce() {
        return this.source;
    }

    /**
     * 获取特定类型的资源
     * @param sourceType 根据事件原类型： 可以为 <CODE>SELECTED</CODE> <BR>
     * 或 <CODE>UNSELECTED</CODE>
     * @param objectType 返回的资源类型，为0时返回所有类型的资源
     * @return 特定类型的资源
     */
    public List getObjects(int sourceType, int objectType) {
        List lRest = null;
        if (sourceType == SELECTED) {
            lRest = getObjectByType(this.newSelObjects, objectType);
        }else if (sourceType == UNSELECTED) {
            // Any sourceType other than SELECTED or UNSELECTED returns null rather than an empty
            // list.
            lRest = getUnSelectObject(objectType);
        }
        return lRest;
    }

    /**
     * 获取特定类型的资源
     * @param objectType 返回的资源类型，为0时返回所有类型的资源
     * @return 特定类型的资源
     */
    private List getUnSelectObject(int objectType) {
        List lRest = new LinkedList();
        if (null != this.unSelObjects) {
            Iterator it = this.unSelObjects.iterator();
            while (it.hasNext()) {
                EmfTopoElementIf topoElementInfo = (EmfTopoElementIf)it.next();
                // Null entries are dropped; objectType 0 acts as a wildcard matching every element
                // type.
                if ((null != topoElementInfo)
                    && ((topoElementInfo.getElementType() == objectType) || (0 == objectType))) {
                    lRest.add(topoElementInfo);
                }
            }
        }
        return lRest;
    }

    /**
     * 获取特定类型的资源
     * @param objects 资源列表
     * @param objectType 返回的资源类型，为0时返回所有类型的资源
     * @return 特定类型的资源
     */
    private List getObjectByType(List objects, int objectType) {
        List lRest = new LinkedList();
        if (null != objects) {
            Iterator it = objects.iterator();
            while (it.hasNext()) {
                EmfTopoElementIf topoElement = (EmfTopoElementIf)it.next();
                if ((null != topoElement)
                    && ((topoElement.getElementType() == objectType) || (0 == objectType))) {
                    lRest.add(topoElement);
                }
            }
        }
        return lRest;
    }

    /**
     * 初始化UnSelected列表
     */
    private void initUnSelected() {
        if (this.unSelObjects == null) {
            this.unSelObjects = new LinkedList();
            if (null != this.oldSelObjects) {
                Iterator it = this.oldSelObjects.iterator();
                while (it.hasNext()) {
                    EmfTopoElementIf topoElementInfo = (EmfTopoElementIf)it.next();
                    // Membership uses the elements' equals; for example old [A, B] and new [B]
                    // leave [A] as unselected.
                    if (null != this.newSelObjects
                        && this.newSelObjects.contains(topoElementInfo)) {
                        continue;
                    }
                    if (null != topoElementInfo) this.unSelObjects.add(topoElementInfo);
                }
            }
        }
    }
}
