/*
 * Callback interface whose doStop runs when a background processing thread stops.
 */
package com.beldatra.imap.common.commoninterface.general;

/**
* 异步架构处理线程停止时侦听器接口
* <p> 后台线程停止时，可执行doStop方法。
*
*/
public interface StopListener 
{
	
    public abstract void doStop();
}
