/*
 * Start and end bounds of an alarm-generation time filter; either bound may be null when absent.
 */
package com.beldatra.external.ifms.adapter.message;

import java.util.Calendar;

public interface AlarmGenerateTimeRange
{
    /**
     * 取告警产生时间的起始时间。
     * 
     * @return 告警查询条件中要求的该告警产生起始时间。如起始时间不存在，则返回null
     */
    public Calendar getStartTime();

    /**
     * 取告警产生时间的截止时间。
     * 
     * @return 告警查询条件中要求的该告警产生截止时间。如截止时间不存在，则返回null
     */
    public Calendar getEndTime();
}
