package com.beldatra.external.ifms.adapter.message;

/**
 * 告警窗口接口定义
 * 
 */
public interface IFaultWindow
{
    /**
     * 重置窗口是否显示新增告警的标识，一般用于切换窗口是使用
     * 
     * @param enable
     *            true表示防止从该窗口中发送初始化的告警数据包
     */
    public void setDisplayNewAlarmEnable(boolean enable);

    /**
     * 设置窗口是否显示新增告警数据
     * 
     * @param isDisplay
     *            true表示显示新增告警，false表示不显示新增告警
     */
    public void setIsDisplayNewAlarm(boolean isDisplay);

}
