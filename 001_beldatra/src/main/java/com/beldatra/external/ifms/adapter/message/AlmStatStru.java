package com.beldatra.external.ifms.adapter.message;

/**
 * 告警统计数据内存结构
 * 
 */
public interface AlmStatStru
{

    /**
     * 
     * @return 紧急告警数目
     */
    public int getCriticalNum();

    /**
     * 
     * @return 主要告警数目
     */
    public int getMajorNum();

    /**
     * 
     * @return 次要告警数目
     */
    public int getMinorNum();

    /**
     * 
     * @return 警告告警数目
     */
    public int getWarningNum();

    /**
     * 
     * @return 自定义级别告警数目
     */
    public int getUserDefinedNum();

}
