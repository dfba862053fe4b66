package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;

import java.util.ArrayList;

/**
 * this class for dispatch the receive message .
 *
 */
final class DataAccepter {

    /**
     * Guards every access to the buffer. Readers wait on this list, and sendToDispatch and close
     * wake them.
     */
    private ArrayList recvBuffer = new ArrayList(10);

    /**
     * Adds a received packet to the buffer and wakes up waiting readers.
     *
     * @param packet received packet
     */
    void sendToDispatch(MSGPacketExt packet) {
        CommHandle.logTrace("Receive a msgPacket and add this to recvBuffer.", packet, CommHandle.TRACE);
        synchronized (recvBuffer) {
            recvBuffer.add(packet);
            // notifyAll rather than notify, so every reader blocked in getMessage checks the
            // buffer again.
            recvBuffer.notifyAll();
        }
    }


    /**
     * Clears the buffer and wakes up waiting readers.
     *
     */
    public void close() {
        synchronized (recvBuffer) {
            recvBuffer.clear();
            // Wakes blocked readers so they return null instead of waiting on a cleared buffer.
            recvBuffer.notifyAll();
        }
    }

    /**
     * this function can get message from recvBuffer.
     * @return the MSGPacketExt
     */
    final MSGPacketExt getMessage() {

      if (null == recvBuffer) {
            CommHandle.logTrace("<WARNING>DataAccepter.getMessage: recvBuffer is null.");
            return null;
        }
        try {
            try {
                synchronized (recvBuffer) {
                    if (recvBuffer.size() == 0) {
                        // Waits only once. Any wakeup that leaves the buffer empty, such as close,
                        // returns null rather than waiting again.
                        recvBuffer.wait();
                        if (null == recvBuffer || recvBuffer.size() == 0) {
                            CommHandle.logTrace("DataAccepter recvBuffer.size() is:" + recvBuffer.size());
                            return null;
                        }
                    }
                    // Packets leave in the order they were added.
                    return (MSGPacketExt) recvBuffer.remove(0);
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            // An interruption while waiting ends up here and is reported as null, the same as an
            // empty buffer.
            CommHandle.logException(e);
            CommHandle.logError("MsgDispatcher is interrupted!");
            return null;
        }
    }
}
