/*
 * A callback that receives each message delivered to the session that registered it.
 */
package com.beldatra.iview.framework.messaging.external;

public interface IMessageListener {
    public abstract void messageReceived(IMessage msg);
}
