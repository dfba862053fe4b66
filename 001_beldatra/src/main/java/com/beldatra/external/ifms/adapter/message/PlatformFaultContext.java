package com.beldatra.external.ifms.adapter.message;

import java.util.LinkedList;
import java.util.List;

/**
 * PlatformFaultContext提供了一组告警功能上下文运行环境定义， 在该接口中主要定义了一些为其他产品在需要启动告警浏览功能时，需要调用的一系列常量定义。
 * 
 */
public interface PlatformFaultContext
{
    /**
     * 定义当前不存在告警浏览窗口，可以用来判断当前各告警浏览窗口是否已经激活
     */
    public static final int NO_ACTIVE_WINDOW                  = -1;
    
    /**
     * 告警浏览窗口类型标识：标识当前告警查询
     */
    public static final int CURRENT_ALARM_BROWSE_WINDOW       = 1;

    /**
     * 告警浏览窗口类型标识：标识历史告警查询
     */
    public static final int HISTORY_ALARM_BROWSE_WINDOW       = 2;

    /**
     * 事件浏览窗口类型标识
     */
    public static final int EVENT_BROWSE_WINDOW               = 3;

    /**
     * 告警浏览窗口类型标识：标识历史日志查询
     */
    public static final int HISTORY_LOG_BROWSE_WINDOW         = 4;

    /**
     * 告警统计窗口类型标识
     */
    public static final int ALARM_STATISTIC_WINDOW            = 0x184C7;
    
    /**
     * 告警浏览窗口类型标识:为了兼容原WHEAT机制,通常可以作为通用参数进行查询（可以通过该常量判断当前查询方式）
     */
    public static final int ALL_BROWSE_WINDOW                 = 100;
    
    /**
     * 统计资源注册方式常量定义
     * 表示注册方式为注册
     */
    public static final int STATISTIC_RESOURE_REGISTER        = 0;
    /**
     * 表示注册方式为重新注册
     */
    public static final int STATISTIC_RESOURE_REREGISTER      = 1;
    
    /**
     * 定义所有类型的告警
     */
    public static final byte SEVERITY_ALL                     = 0x00;

    /**
     * 定义紧急告警
     */
    public static final byte SEVERITY_CRITICAL                = 0x01;

    /**
     * 定义主要告警
     */
    public static final byte SEVERITY_MAJOR                   = 0x02;

    /**
     * 定义次要告警
     */
    public static final byte SEVERITY_MINOR                   = 0x03;

    /**
     * 定义警告告警
     */
    public static final byte SEVERITY_WARNING                 = 0x04;

    /**
     * 定义未上报告警
     */
    public static final byte SEVERITY_UNREPORT                = 0x05;

    /**
     * 创建告警浏览窗口，通过该接口方法可以创建各种不同方式的告警浏览窗口 该方法实现，将产生该api层的告警浏览查询命令消息。
     * 
     * @param title
     *            该告警浏览窗口的标题。
     * @param window
     *            指定的告警浏览窗口类型。
     * @param condition
     *            查询条件信息。
     * @return 返回该告警浏览窗口对象
     * @see IFaultWindow
     */
    public IFaultWindow openAlarmEventBrowseWindow(String title,int window,FaultQueryCondition condition);
    
    /**
     * 创建告警浏览窗口，通过该接口方法可以创建各种不同方式的告警浏览窗口 该方法实现，将产生该api层的告警浏览查询命令消息。
     * 
     * @param title
     *            该告警浏览窗口的标题。
     * @param window
     *            指定的告警浏览窗口类型。
     * @param condition
     *            查询条件信息。
     * @param instanceKey
     *            告警窗口标识
     * @return 返回该告警浏览窗口对象
     * @see IFaultWindow
     */
    public IFaultWindow openAlarmEventBrowseWindow(String title,int window,FaultQueryCondition condition,String instanceKey);
    
    /**
     * 创建告警浏览窗口，通过该接口方法可以创建各种不同方式的告警浏览窗口 该方法实现，将产生该api层的告警浏览查询命令消息。
     * 
     * @param title
     *            该告警浏览窗口的标题。
     * @param alarmKey
     *            该告警浏览窗口返回结果的目的客户端。
     * @param window
     *            指定的告警浏览窗口类型。
     * @param condition
     *            查询条件信息。
     * @param instanceKey
     *            告警窗口标识
     * @return 返回该告警浏览窗口对象
     * @see IFaultWindow
     */
    public IFaultWindow openAlarmEventBrowseWindow(String title, String alarmKey,int window,
    		FaultQueryCondition condition,String instanceKey);

    /**
     * 该方法用于统一获取FilterCondition查询条件对象实体工厂对象。
     * 
     * @return FilterConditionFactory 该过滤条件工厂。
     */
    public FilterConditionFactory getFilterConditonFactory();

    /**
     * 在采取快速客户端连接模式时，为了提供最强实时性，通过调用该方法，可以实时查询当前实际告警数据。
     * 
     * @param fdnList
     *            要查询的fdn列表。
     * @return 服务端查询操作的返回结果
     */
    public int manualAlarmSyncByFdn(LinkedList<String> fdnList);

    /**
     * 打开告警窗口
     * 
     * @param title
     *            窗口标题
     * @param fdnList
     *            告警窗口中显示的告警的FDN集合
     * @param severity
     *            告警级别
     */
    public IFaultWindow openCurrentAlarmBrowseWindow(String title,List<String> fdnList,int severity);

    /**
     * 打开历史告警窗口
     * 
     * @param title
     *            窗口标题
     * @param fdnList
     *            告警窗口中显示的告警的FDN集合
     * @param severity
     *            告警级别
     */
    public void openHistoryAlarmBrowseWindow(String title,List<String> fdnList,int severity);
    
    /**
     * 获取当前告警浏览窗口
     * 
     * @param title
     *            窗口标题
     * @param conditions
     *            告警浏览窗口查询条件
     */
    public IFaultWindow openCurrentAlarmBrowseWindow(String title,List<FilterCondition> conditions);
    
    /**
     * 获取历史告警浏览窗口
     * 
     * @param title
     *            窗口标题
     * @param conditions
     *            告警浏览窗口查询条件
     */
    public void openHistoryAlarmBrowseWindow(String title,List<FilterCondition> conditions);
    
    /**
     * 采取资源统计注册模式，注册资源列表，在成功注册到服务器端后，服务器端将自动定时查询并发送需要的FDN告警统计信息。
     * 对于未注册到服务器端的资源，服务器则不做出任何响应
     * 
     * @param fdnList
     *            要注册的fdn列表。
     * @param factoryId
     *            厂家标识
     * @param isReregister
     *            注册方式，STATISTIC_RESOURE_REGISTER或STATISTIC_RESOURE_REREGISTER
     * @return true表示注册成功，false表示注册失败
     */
    public boolean registerStatisticResourceByFdn(String[] fdnList,
            int factoryId, int isReregister);    
    
    /**
     * 将已经注册的资源列表取消注册
     * 
     * @param fdnList
     *            要注销的fdn列表。
     * @return true表示注销成功，false表示注销失败
     */
    public boolean unregisterStatisticResourceByFdn(String[] fdnList);
    
    /**
     * 该接口方法用于根据用户输入的告警信息，向服务器端同步设置告警确认状态。
     * 
     * @param fdnList
     *            用户要确认告警的FDN列表。
     * @return 返回确认操作的确认结果，0表示成功，如果失败，则返回-1
     */
    public int ackAlarmByFDN(List<String> fdnList);
    
    
    /**
     * The returned config exposes the severity display mode as one of the IFaultClientConfig
     * constants.
     */
    public IFaultClientConfig  getFaultClientConfig();
    
    
}
