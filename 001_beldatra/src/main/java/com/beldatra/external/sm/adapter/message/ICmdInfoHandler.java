/*
 * Callback that answers whether a user, in a group, holds a command right.
 */
package com.beldatra.external.sm.adapter.message;

public interface ICmdInfoHandler {    
    public boolean hasRight(int userID, int groupID, int cmdID, boolean bForOperation);
}
