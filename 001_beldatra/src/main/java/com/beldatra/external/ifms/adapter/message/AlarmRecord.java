package com.beldatra.external.ifms.adapter.message;

/**
 * 该类描述告警日志数据在内存中的结构。
 * 
 */
public interface AlarmRecord
{ 
    /**
     * @return  如果为历史告警，则返回True；如果为当前告警，则返回False。
     */
    public boolean isEnded();  
}
