package com.beldatra.external.ifms.adapter.message;

/**
 * 告警/日志属性过滤信息接口
 * 
 */
public interface FilterCondition
{

    /**
     * 过滤属性值类型定义为字符串
     */
    public static final int VALUE_TYPE_STRING       = 1;

    /**
     * 过滤属性值类型定义为整型
     */
    public static final int VALUE_TYPE_INT          = 2;

    /**
     * 过滤属性值类型定义为字符串数组
     */
    public static final int VALUE_TYPE_STRING_ARRAY = 3;

    /**
     * 过滤属性值类型定义为整型数组
     */
    public static final int VALUE_TYPE_INT_ARRAY    = 4;

    /**
     * 取过滤的属性名称
     * 
     * @return 属性名称
     */
    public String getName();

    /**
     * 获取指定属性与过滤值之间的逻辑比较操作关系
     * 
     * @return IFMSAdapterMessageConst中定义的常量之一
     */
    public String getCompare();

    /**
     * 通过调用该方法取FilterCondition中存放的过滤值类型定义，以确定直接通过getStringValue还是通过getIntValue方法获取过滤值信息
     * 
     * @return FilterCondition中的常量值之一
     */
    public int getValueType();

    /**
     * 通过调用该方法取FilterCondition中定义的过滤值信息（为字符串类型数据）;
     */
    public String getStringValue();

    /**
     * 通过调用该方法取FilterCondition中定义的过滤值信息（为整型数据）
     */
    public int getIntValue();

    /**
     * @return 通过调用该方法取FilterCondition中定义的过滤值信息（为字符串数组类型数据）。
     */
    public String[] getStringArray();

    /**
     * @return 通过调用该方法取FilterCondition中定义的过滤值信息（为整型数组类型数据）。
     */
    public int[] getIntArray();
}
