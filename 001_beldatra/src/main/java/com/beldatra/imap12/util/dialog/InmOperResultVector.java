/*
 * Collects InmOperResultStruct rows for the result dialog, and skips a struct that is already
 * present when it is added or inserted through the typed overloads below.
 */
package com.beldatra.imap12.util.dialog;

import java.util.Vector;

/**
 * 
 * 必须统一使用该类来保存结果信息，以方便后续扩展
 * 不允许向父类{@link Vector}中添加相同的元素，采用了重载方法
 * 
 * 
 */
public class InmOperResultVector extends Vector
{
    private static final long serialVersionUID = 1L;

    /**
     * 添加一个元素到底层Vector
     * 重载这个方法，使得通过该方法不能添加相同的元素
     * 
     * @param obj
     */
    public synchronized void addElement(InmOperResultStruct obj)
    {
        // contains compares with equals, which InmOperResultStruct inherits from Object, so only
        // the same instance counts as a duplicate; two structs with equal field values are both
        // added.
        if (false == this.contains(obj))
        {
            super.addElement(obj);
        }
    }

    /**
     * 插入元素到底层Vector中
     * 重载这个方法，使得通过该方法不能插入相同的元素
     * 
     * @param obj
     * @param index
     */
    public synchronized void insertElementAt(InmOperResultStruct obj, int index)
    {
        if (false == this.contains(obj))
        {
            super.insertElementAt(obj, index);
        }
    }
}
