package com.beldatra.iview.communicate;

/**
 * Receiver the message from server.
 *
 */
public interface MSGListener {
    /**
     * This function is called when the client received message packet.
     *
     * @param packet MSGPacket
     * @return boolean
     */
    boolean receiveMessage(MSGPacketExt packet);

    /**
     * This function is called when the client request time out .
     *
     * @param errCode int errCode message error code
     * @param groupID Character group id
     */
    void timeout(int errCode, Character groupID);
}
