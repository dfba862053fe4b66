/*
 * Reports how alarm severity is displayed: icon, background or row mode.
 */
package com.beldatra.external.ifms.adapter.message;

public interface IFaultClientConfig
{
    /**
     * Valid return values of getSeverityShowMode.
     */
    public static final int ICON_MODE       = 0;
    public static final int BACKGROUND_MODE = 1;
    public static final int ROW_MODE        = 2;
    
    /**
     * 返回告警窗口中的告警级别显示方式。
     * @return ICON_MODE, BACKGROUND_MODE, ROW_MODE
     */
    public int getSeverityShowMode();
}
