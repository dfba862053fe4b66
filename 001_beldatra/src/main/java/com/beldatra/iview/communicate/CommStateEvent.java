/*
 * Fixed set of reconnection state events, ids 101 to 106, delivered to
 * CommStateListener.stateChanged. The protected constructor lets only subclasses and this package
 * create further events, and getValue exposes the id for comparison.
 */
package com.beldatra.iview.communicate;

/**
 * Class Name: CommStateEvent
 * <p/>
 * Description: <B>通信状态事件</B>
 * <p/>
 * Function List: <B>无</B>
 */
public class CommStateEvent
{
    public static final CommStateEvent RECONNECT_RUN = new CommStateEvent(101);

    public static final CommStateEvent RECONNECT_FAILED = new CommStateEvent(102);

    public static final CommStateEvent RECONNECT_SUCCESS = new CommStateEvent(103);

    public static final CommStateEvent RECONNECT_WAIT = new CommStateEvent(104);

    public static final CommStateEvent RECONNECT_ABORT = new CommStateEvent(105);

    public static final CommStateEvent RECONNECT_EXIT = new CommStateEvent(106);

    private int event_id;

    /**
     * @param event 事件值
     */
    protected CommStateEvent(int event)
    {
        this.event_id = event;
    }

    public int getValue()
    {
        return event_id;
    }
}
