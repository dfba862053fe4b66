package com.beldatra.external.topo.adapter.message;

/**
 * <p>
 * 
 * Description: 事件自定义
 * </p>
 */
public class EmfTopoValueChangeEvent 
{
    /**
     * 属性变化事件- 应用
     */
    public static final int APPLY_BUTTON_EVENT = 0;
    /**
     * 属性变化事件 - 定位
     */
    public static final int LOCATE_BUTTON_EVENT = 1;
    /**
     * 属性变化事件 - 明细
     */
    public static final int DETAIL_BUTTON_EVENT = 2;
    /**
     * 属性变化事件 - 表格选择变化
     */
    public static final int TABLE_SELECT_CHANGE_EVENT = 3;
    
    /**
     * Type -1 means unset; the constructor stores whatever int it gets without checking it against
     * the constants above.
     */
    private int eventType = -1;
    private Object eventValue = null;
    
    /**
     * 构造函数
     * @param eventType 事件类型
     * @param eventValue 事件值
     */
    public EmfTopoValueChangeEvent(int eventType, Object eventValue)
    {
        this.eventType = eventType;
        this.eventValue = eventValue;
    }
    
    /**
     * 获取用户定义事件
     * @return 事件类型
     */
    public int getEvent()
    {
        return this.eventType;
    }
    /**
     * 获取用户定义事件值
     * @return  事件值
     */
    public Object getEventValue()
    {
        return this.eventValue;
    }
}
