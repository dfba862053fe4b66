package com.beldatra.iview.communicate;

import java.util.Vector;

/**
 * MSGSyncReceiver is the synchronous message handler for MsgDispatcher.
 * <p>
 * It collects the reply packets delivered by the MsgDispatcher and notifies
 * the thread which waits for the reply once the last packet is received or
 * the request timed out.
 */
public class MSGSyncReceiver implements MSGListener {
    /**
     * Holds every accepted fragment of one reply, in arrival order, until reset() or cancel()
     * clears it.
     */
    private Vector packets = new Vector(10);

    /**
     * State read by the waiting thread: 0 finished, -1 timed out, 1 reset, 3 cancelled, -3
     * dispatcher closed, or a code from checkValidPacket.
     */
    private int flag = 1;

    @Override
    public final boolean receiveMessage(MSGPacketExt msg) {
        if (!isValidPacket(msg)) {
            // Returning true makes the dispatcher drop this receiver; the failure code has already
            // been stored in flag and the waiter woken.
            return true;
        }

        packets.addElement(msg);

        if (isFinish(msg)) {
            notifyReceiver(0);
            return true;
        }
        // More fragments follow, so the receiver stays registered.
        return false;
    }

    private boolean isFinish(MSGPacketExt msg) {
        // bit 0x80 marks that more fragments follow
        if ((msg.mheader.commFlag & 0x80) != 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void timeout(int cmdCode, Character cmdHandle) {
        notifyReceiver(-1);
    }

    public final MSGPacketExt[] getResults() {
        int size = packets.size();
        if (size > 0) {
            MSGPacketExt[] msgs = new MSGPacketExt[size];
            packets.toArray(msgs);
            return msgs;
        }
        // Returns null, not an empty array, when no packet has arrived.
        return null;
    }

    public final MSGPacketExt getResult() {
        if (packets.size() > 0) {
            return ((MSGPacketExt) packets.elementAt(0));
        }
        return null;
    }

    public void setFlag(int val) {
        this.flag = val;
    }

    public int getFlag() {
        return this.flag;
    }

    public void reset() {
        notifyReceiver(1);
        // The waiter is woken before the buffer is cleared, so it can briefly observe flag 1 with
        // stale packets still present.
        packets.clear();
    }

    /**
     * Cancels the receiver only while it is waiting synchronously (flag 2);
     * otherwise the method does nothing.
     */
    final void cancel() {
        if (flag != 2) {
            return;
        }

        notifyReceiver(3);
        packets.clear();
    }

    /**
     * Setting flag and notifying under the same monitor lets a thread waiting on this object see
     * the new state when it wakes.
     */
    private synchronized void notifyReceiver(int flag) {
        this.flag = flag;
        notifyAll();
    }

    private boolean isValidPacket(MSGPacketExt msg) {
        int result = CommUtil.checkValidPacket(msg);
        if (result == Integer.MIN_VALUE) {
            return true;
        }
        notifyReceiver(result);
        return false;
    }
}
