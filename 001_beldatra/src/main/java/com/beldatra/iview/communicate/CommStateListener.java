package com.beldatra.iview.communicate;

/**
 * Class Name: CommStateListener
 * <p/>
 * Description: <B>通信状态事件监听器</B>
 * <p/>
 * Function List: <B>无</B>
 */
public interface CommStateListener
{
    /**
     * Called with one of the CommStateEvent constants whenever the connection's reconnect state
     * changes.
     */
    public void stateChanged(CommStateEvent commStateEvent);
}
