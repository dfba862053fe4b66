package com.beldatra.external.ifms.adapter.message;

/**
 * 告警统计查询数据结构
 * 
 */
public interface FaultResStatisticResult
{

    /**
     * 
     * @return 该查询结果对应的FDN
     */
    public String getFDN();

    /**
     * 
     * @return 当前未清除告警统计数据
     */
    public AlmStatStru getUnclearAlarm();

    /**
     * 
     * @return 当前未确认告警统计数据
     */
    public AlmStatStru getUnackAlarm();

    /**
     * 
     * @return 当前总共的告警统计数据
     */
    public AlmStatStru getTotalAlarm();

}
