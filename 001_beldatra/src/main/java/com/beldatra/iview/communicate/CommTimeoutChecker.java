/*
 * Tracks pending commands by command handle and, once a second, counts each one up until its
 * timeout has passed, then asks the MsgDispatcher whether the command has really timed out. If so,
 * the dispatcher's timeout callback runs and the item is removed; if not, its count restarts and
 * it gets another full period. addItem, removeItem and refreshTimeoutValue can be called from
 * other threads and share the item map with the checking loop under the map's lock. close() ends
 * the loop by interrupting its wait, and the map is cleared on exit.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;

final class CommTimeoutChecker extends Thread
{
    // 检查结果用常量
    private static final int REMOVE_ITEM_FAILED = -1;

    // 检查作业间隔者
    private static final int CHECK_INTERVAL = 1000;

    // 1秒的毫秒值
    private static final int ONE_SECOND = 1000;

    // 消息队列管理对象引用
    private MsgDispatcher dispatcher = null;

    // 检查执行线程启动标志
    private volatile boolean running = true;

    // 检查队列
    private HashMap itemMap = new HashMap(16);

    // 检查队列项目类型
    private static class CheckItem
    {
        // 指令传送号码
        Character cmdHandle = null;

        // 消息码
        int cmdCode = 0;

        // 超时值
        int timeout = 0;

        // 计时计数
        int count = 0;
    }

    /**
     * 构造函数.
     * 
     * @param disp 消息队列管理对象引用
     */
    CommTimeoutChecker(MsgDispatcher disp)
    {
        this.dispatcher = disp;
    }

    /**
     * 向检查队列追加项目，重复项目覆盖原项目.
     * 
     * @param commandHandle 指令传送号码
     * @param commandCode 消息码
     * @param msgTimeout 超时值
     */
    public void addItem(Character commandHandle, int commandCode, int msgTimeout)
    {
        if (null == itemMap)
        {
            return;
        }
        // The timeout is stored as given and treated as milliseconds by run(); a second add for
        // the same handle replaces the item and restarts its count at zero.
        CheckItem item = new CheckItem();
        item.cmdHandle = commandHandle;
        item.cmdCode = commandCode;
        item.timeout = msgTimeout;
        synchronized (itemMap)
        {
            itemMap.put(commandHandle, item);
        }
    }

    /**
     * 移除指定的检查项目.
     * 
     * @param cmdHandle 传送号码
     * @return 传送号码对应的超时值 / REMOVE_ITEM_FAILED=-1节点未找到
     */
    public int removeItem(Character cmdHandle)
    {

        if (null == itemMap)
        {
            return REMOVE_ITEM_FAILED;
        }
        CheckItem item = null;
        synchronized (itemMap)
        {
            item = (CheckItem) itemMap.remove(cmdHandle);
        }
        if (null == item)
        {
            return REMOVE_ITEM_FAILED;
        }
        // Returns the value last stored by addItem or refreshTimeoutValue.
        return item.timeout;
    }

    /**
     * 根据newValue更新检查队列中对应消息的超时时间.
     * 
     * @param newValue 新的超时时间值
     * @param commandHandle 消息句柄
     */
    final void refreshTimeoutValue(int newValue, Character commandHandle)
    {
        if (null == itemMap)
        {
            return;
        }
        CheckItem item = null;
        synchronized (itemMap)
        {
            item = (CheckItem) itemMap.get(commandHandle);
        }
        if (null != item && newValue > 0)
        {
            // newValue is in seconds and stored as milliseconds, so 30 becomes 30000; the elapsed
            // count is kept, so the new limit counts from the add or last reset.
            item.timeout = newValue * ONE_SECOND;
            CommHandle.logTrace("Refresh timeout value, cmdHandle=" + (int) commandHandle.charValue() + ", newValue=" + newValue);
        }
        else
        {
            if (null == item)
            {
                CommHandle.logError("CommTimeoutChecker refreshTimeoutValue failed: CheckItem is null, cmdHandle=" + (int) commandHandle.charValue());
            }
            if (newValue <= 0)
            {
                CommHandle.logError("CommTimeoutChecker refreshTimeoutValue failed: newValue=" + newValue);
            }
        }
    }

    public void run()
    {
        CommHandle.logTrace("CommTimeoutChecker started!");
        Iterator list = null;
        CheckItem item = null;
        boolean isTimeout = false;
        try
        {
            while (running)
            {
                // 1秒间隔时钟
                synchronized (this)
                {
                    // Waits on this thread object for up to one second; an interrupt from close()
                    // leaves the loop through InterruptedException.
                    wait(1000);
                }

                synchronized (itemMap)
                {
                    if (itemMap.size() > 0)
                    {
                        list = itemMap.values().iterator();
                        isTimeout = false;
                        while (list.hasNext())
                        {
                            item = (CheckItem) list.next();
                            // 以秒为单位计数
                            item.count++;
                            // Triggers once the counted seconds exceed the timeout by one second:
                            // with timeout 5000, count 6 gives 6000 >= 6000, about six ticks after
                            // the add.
                            if (item.count * 1000 >= (item.timeout + 1000))
                            {
                                // checkTimeout and timeout run while the itemMap lock is held, so
                                // addItem and removeItem on other threads wait for the whole pass;
                                // list.remove() deletes safely during the iteration.
                                isTimeout = dispatcher.checkTimeout(item.cmdHandle);
                                if (isTimeout)
                                {
                                    dispatcher.timeout(item.cmdCode, item.cmdHandle);
                                    list.remove();
                                }
                                else
                                {
                                    item.count = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (InterruptedException ex)
        {
            CommHandle.logException(ex);
        }
        dispatcher = null;
        itemMap.clear();
        CommHandle.logTrace("CommTimeoutChecker exited!");
    }

    /**
     * 停止检查动作，Cleanup时呼叫.
     * 
     */
    public void close()
    {
        // The flag alone is not enough while run() sits in wait; the interrupt wakes it at once.
        running = false;
        CommonUtil.interruptThread(this);
    }
}
