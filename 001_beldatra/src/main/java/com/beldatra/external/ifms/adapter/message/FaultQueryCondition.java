package com.beldatra.external.ifms.adapter.message;

/**
 * 告警/事件查询条件对象接口
 * 
 */
public interface FaultQueryCondition
{
    /**
     * 获取告警查询条件中指定的FDN数组,如果件中不存在FDN过滤信息，则为null
     * 
     * @return 过滤条件中定义的FDN对象数组
     */
    public String[] getFDNList();

    /**
     * 获取告警/事件查询条件中定义的告警级别过滤信息
     * 
     * @return 查询条件中的告警级别过滤参数: 如result[AlarmInfo.ALARMLEVEL_CRITICAL] = true表示查询条件中选择了紧急告警
     */
    public boolean[] getSeverity();

    /**
     * 获取查询条件中定义的扩展过滤信息,过滤信息包括各种告警属性定义的数据信息
     * 
     * @return 查询条件中定义的扩展过滤信息对象数组
     */
    public FilterCondition[] getExtensionCondtion();

    /**
     * 获取查询条件中定义的时间过滤。
     * 
     * @return 查询条件中定义的时间过滤。如果不存在时间过滤条件，返回null
     */
    public AlarmGenerateTimeRange getGenerateTimeRange();

    /**
     * 获取查询条件中存在的其他特别定义的查询参数
     * 
     * @return 字符串数组对象，其中每个元素表示一个参数
     */
    public String[] getPara();

    /**
     * @return Long.MAX_VALUE表示会对告警时间设置小于选项
     */
    public long getAlarmTimeLess();

}
