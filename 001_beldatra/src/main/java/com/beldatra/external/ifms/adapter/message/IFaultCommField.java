package com.beldatra.external.ifms.adapter.message;

/**
 * IFaultCommField是一组告警公共属性的常量集合。
 *
 */
public interface IFaultCommField
{

    /**
     * 获取该常量值的整型值
     * 
     * @return 该常量的整型定义值
     */
    public int getCValue();

}
