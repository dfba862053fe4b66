package com.beldatra.iview.templates.beans.selectlist;

/**
 * @description 条目选中状态发生改变时的通知接口<br>
 *
 */
public interface StateChangedListener {
    
    /**
     * 
     * 条目选中状态发生改变时调用的方法<br>
     * 
     * @param bStateIndex 发生改变的条目的索引
     */
    
    public void stateChanged(int bStateIndex);

    
}
