/*
 * Hands out and releases a session for each user id; both calls can throw
 * InvalidMethodCallException.
 */
package com.beldatra.iview.framework.messaging.external;

public interface IMessageService {

    public abstract ISession getUserSession(String userId)
            throws InvalidMethodCallException;

    public abstract void releaseUserSession(String userId)
            throws InvalidMethodCallException;

}
