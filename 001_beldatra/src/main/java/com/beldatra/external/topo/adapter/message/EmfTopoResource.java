/*
 * Holds one topology resource for the external API: its id, labels, type codes and a table of
 * properties keyed by attribute id. Ordinary attributes are stored as strings through setProperty,
 * but key "50" holds a nested maintenance table that only setMaintenanceProperty can place.
 * getProperty answers ids "51" to "54" from the first entry of that nested table. The copy
 * constructor and mergeResource carry the table over to another resource, and toString falls back
 * through the labels to the id.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.base.framework.FortifyTools;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * <p>
 * 
 * Description: 用于在外部API显示的资源信息类
 * </p>
 */
public class EmfTopoResource extends EmfResGlobalDefine {

    /** 资源ID. */
    public String szId = null;

    /** 资源显示名称. */
    public String label = null;

    /** 资源一级分类ID. */
    public int maintype = -1;

    /** 资源二级分类ID. */
    public int subtype = -1;

    /** 资源子分类名称. */
    public String subtypeName = null;

    /** 资源完整显示名称. */
    public String wholeLabel = null;

    /** 资源所有属性, 属性Id->属性值. */
    private Hashtable htbProperties = null;

    /**
     * 默认构造函数
     */
    public EmfTopoResource() {

    }

    /**
     * 通过EmfTopoResource构建当前对象
     * @param resTmp EmfTopoResource
     */
    public EmfTopoResource(EmfTopoResource resTmp) {
        super();
        this.szId = resTmp.szId;
        this.label = resTmp.label;
        this.maintype = resTmp.maintype;
        this.subtype = resTmp.subtype;
        this.subtypeName = resTmp.subtypeName;
        this.wholeLabel = resTmp.wholeLabel;
        if (resTmp.htbProperties != null) {
            // Hashtable.clone is shallow: the copy gets its own top-level table, but the nested
            // maintenance table under "50" is the same object in both resources.
            this.htbProperties = (Hashtable)resTmp.htbProperties.clone();
        }

    }

    /**
     * 获取当前属性Id对应的属性值
     * @param strAttrId String, 属性Id
     * @return String, 属性值, 如果资源中不存在该属性的话, 则返回null.
     */
    public String getProperty(String strAttrId) {
        if (strAttrId != null) {
            if (htbProperties == null) {
                return null;
            }
            /** 维护性属性表, 返回其第一个键 */
            if (strAttrId.equals("50")) {
                // "First" means first in the Hashtable's own iteration order, which follows
                // hashing and not insertion order.
                Hashtable htbTmp = (Hashtable)htbProperties.get(strAttrId);
                if (htbTmp != null && htbTmp.size() > 0) {
                    LinkedList lstTmp = new LinkedList(htbTmp.keySet());
                    return (String)lstTmp.getFirst();
                }else {
                    return null;
                }

            }
            /** 维护状态 */
            else if (strAttrId.equals("51")
                     || strAttrId.equals("52")
                     || strAttrId.equals("53")
                     || strAttrId.equals("54")) {
                Hashtable htbTmp = (Hashtable)htbProperties
                        .get("50");
                if (htbTmp != null && htbTmp.size() > 0) {
                    LinkedList lstTmp = new LinkedList(htbTmp.values());
                    // The first value of the maintenance table must itself be a Hashtable; any
                    // other type throws ClassCastException here. It cannot be null, because
                    // Hashtable rejects null values.
                    Hashtable htbTmp1 = (Hashtable)lstTmp.getFirst();
                    return (String)htbTmp1.get(strAttrId);
                }else {
                    return null;
                }
            }
            /** 默认值 */
            else {
                // Gives null when the id is absent; "50" never reaches this cast because it is
                // handled above.
                return (String)htbProperties.get(strAttrId);
            }

        }else {
            return null;
        }

    }

    /**
     * 设置属性.
     * @param strAttrId String 属性标识
     * @param strValue 属性值
     */
    public void setProperty(String strAttrId, String strValue) {
        // Nothing is stored unless FortifyTools.isNull returns 0 for both the id and the value.
        if ((0 == FortifyTools.isNull(strAttrId)) && (0 == FortifyTools.isNull(strValue))) {
            // 属于维护性的属性
            if (strAttrId.equals("50")
                || strAttrId.equals("51")
                || strAttrId.equals("52")
                || strAttrId.equals("53")
                || strAttrId.equals("54")) {
                // Maintenance ids are dropped silently, so a string can never replace the nested
                // table that getProperty casts from "50".
                return;
            }
            if (htbProperties == null) {
                // The table is created lazily, so a resource that never had a property keeps a
                // null table, and getProperties returns that null.
                htbProperties = new Hashtable();
            }
            htbProperties.put(strAttrId, strValue);
        }

    }

    /**
     * 设置维护性属性
     * @param htbMaintenance Hashtable
     */
    public void setMaintenanceProperty(Hashtable htbMaintenance) {
        if (htbMaintenance != null) {
            if (htbProperties == null) {
                htbProperties = new Hashtable();
            }
            // Replaces any earlier maintenance table as a whole; a null argument is ignored and
            // leaves the old table in place.
            htbProperties.put("50", htbMaintenance);
        }
    }

    /**
     * 获取维护性属性
     * @return Hashtable
     */
    public Hashtable getMaintenanceProperty() {
        if (htbProperties == null) {
            return null;
        }else {
            return (Hashtable)htbProperties.get("50");
        }
    }

    /**
     * 获取该Resource的所有属性.
     * @return Hashtable, id->values
     */
    public Hashtable getProperties() {
        // Returns the live table, not a copy, so changes a caller makes to it change this
        // resource.
        return htbProperties;
    }

    /**
     * 标准的toString输出
     * @return String
     */
    @Override
    public String toString() {
        // Fallback order is label, wholeLabel, subtypeName, then szId; for example, with label and
        // wholeLabel null and subtypeName "Router", the result is "Router".
        if (label == null) {
            if (wholeLabel != null) {
                return wholeLabel;
            }else if (subtypeName != null) {
                return subtypeName;
            }else {
                return szId;
            }
        }else {
            return label;
        }
    }

    /**
     * 全信息输出.
     * @return String
     */
    public String toFullString() {
        StringBuffer strTmp = new StringBuffer();
        strTmp.append("id:" + szId);
        strTmp.append(" label:" + label);
        strTmp.append(" maintype:" + maintype);
        strTmp.append(" subtype:" + subtype);
        strTmp.append(" subtypename:" + subtypeName);
        strTmp.append(" wholelabel:" + wholeLabel);
        if (htbProperties != null) {
            strTmp.append(" property :" + htbProperties);
        }

        return strTmp.toString();
    }

    /**
     * 计算Hash.
     * @return int
     */
    @Override
    public int hashCode() {
        // The hash depends only on szId, and a null id gives 0.
        return szId == null ? 0 : szId.hashCode();
    }

    /**
     * 父类相等判断方法
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {

        return super.equals(obj);
    }

    /**
     * 合并两个EmfTopoResource的属性, 将当前的对象的属性同右边的对象合并, 该操作为累加操作.
     * @param resRight EmfTopoResource that will be merge to this resource
     */
    public void mergeResource(EmfTopoResource resRight) {
        // Values from resRight win only when set: subtype -1 and null or empty strings count as
        // unset and keep this object's value. szId and maintype are never taken from resRight.
        if (resRight != null) {

            // 合并子资源分类
            if (resRight.subtype != -1) {
                this.subtype = resRight.subtype;
            }
            // 合并普通标签
            if (resRight.label != null && resRight.label.length() > 0) {
                this.label = resRight.label;
            }
            // 合并完整标签
            if (resRight.wholeLabel != null && resRight.wholeLabel.length() > 0) {
                this.wholeLabel = resRight.wholeLabel;
            }
            // 合并子资源分类名称
            if (resRight.subtypeName != null && resRight.subtypeName.length() > 0) {
                this.subtypeName = resRight.subtypeName;
            }

            // 合并属性
            if (resRight.getProperties() != null && resRight.getProperties().size() > 0) {
                if (this.htbProperties == null) {
                    this.htbProperties = new Hashtable(resRight.getProperties());
                }else {
                    // putAll overwrites shared keys and keeps the rest; for example, {a=1,b=2}
                    // merged with {b=3,c=4} becomes {a=1,b=3,c=4}.
                    this.htbProperties.putAll(resRight.getProperties());
                }
            }

        }
    }
}
