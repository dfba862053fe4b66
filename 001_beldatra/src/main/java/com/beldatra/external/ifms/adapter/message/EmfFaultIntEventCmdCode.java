/*
 * Command codes for fault-module adapter events, grouped under the model identifier
 * EMF_FAULT_MODEL.
 */
package com.beldatra.external.ifms.adapter.message;

/**
 * 接口产品AdapterEvent命令号定义
 * 
 */
public interface EmfFaultIntEventCmdCode
{
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     */
    String EMF_FAULT_MODEL = "com.beldatra.adapter.message.fm";
    //告警浏览功能激活命令号
    int FAULT_BROWSE_CMD = 0x00001000;
    //查询当前告警命令号
    int FAULT_QURY_CUR_ALARM_CMD = 0x00001001;
    //查询历史告警命令号
    int FAULT_QURY_HIS_ALARM_CMD = 0x00001002;
    //查询事件命令号
    int FAULT_QURY_EVENT_CMD     = 0x00001003;
    //已经激活的窗口通过ITS关联的对象打开历史告警浏览窗口，该命令号用来通知对应窗口需要刷新
    int FAULT_QUERY_ALARM_BY_TRAIL_ID = 0x00001005;
    /**
     * Codes defined here are 0x1000 to 0x1003, 0x1005, 0x1006, 0x100B and 0x100D; a new code must
     * not reuse any of them.
     */
    int FAULT_QUERY_HIS_ALARM_BY_TRAIL_ID = 0x00001006;
    
    //处理通知消息数据包的命令号
    //通知消息数据包是指采取统计资源注册方式注册到服务器端的节点资源FDN及告警及事件统计信息
    int CMD_FAULTSTATISTICDATA_CHANGE_NOTIFY = 0x0000100B;
    
    //改变缺省的告警显示方式
    int CMD_FAULT_SHOW_MODE_CHANGE_NOTIFY = 0x0000100D;
}
