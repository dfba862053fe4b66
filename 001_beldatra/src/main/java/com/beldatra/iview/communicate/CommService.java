package com.beldatra.iview.communicate;

import java.io.IOException;

import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * Send and listener contract of a communication connection. Async sends return a request handle
 * that cancelMessageSend and timeouts use.
 */
public interface CommService
{
    /**
     * 发送消息
     * 
     * @param msgHead 消息头
     * @param request 消息内容
     * @param listener 消息监听者
     * @param timeOut 超时时间
     * 
     * @return 请求句柄
     * 
     * @throws FStruException
     * @throws IOException
     */
    public short sendAsyncMessage(MSGHead msgHead, FStruct request, MSGListener listener,
            int timeOut) throws FStruException, IOException;

    /**
     * Same as the four-argument form, but without an explicit timeout.
     */
    public short sendAsyncMessage(MSGHead msgHead, FStruct request, MSGListener listener)
            throws FStruException, IOException;

    /**
     * 同步发送消息
     * 
     * @param head 消息头
     * @param request 消息内容
     * @param receiver 同步收包接收者
     * @param timeOut 超时时间
     * @return 发送结果
     */
    public int sendMessage(MSGHead head, FStruct request, MSGSyncReceiver receiver, int timeOut);

    /**
     * Synchronous send without an explicit timeout; the result is a send state code.
     */
    public int sendMessage(MSGHead head, FStruct request, MSGSyncReceiver receiver);

    /** 按照发送句柄取消消息 */
    public void cancelMessageSend(char commandHandle);

    /** 按照消息返回码添加消息监听者 */
    public void addMessageListener(int msgCode, MSGListener listener);

    /** 按照消息返回码移除消息监听者 */
    public void removeMessageListener(int msgCode, MSGListener listener);

    /** 移除所有按照收包号添加的消息监听者 */
    public void removeMessageListener(int mcCode);

    /**
     * 设置超时时间
     * 
     * @param timeOut 超时时间
     * @return 是否设置成功
     */
    public boolean setTimeout(int timeOut);

    /** 获得下一个消息句柄 */
    public char getNextCommandHandle();

    /**
     * Registers the listener that receives reconnect state events for this connection.
     */
    public void setStateListener(CommStateListener l);
}
