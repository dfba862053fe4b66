package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.util.ArrayList;

/**
 * Dispatcher will send the MSGPacketExt to MSGReceiver. MSGReceiver will
 * processMessage(MSGPacketExt msg) once MSGReceiver receive the MSGPacketExt.
 */
public abstract class MSGReceiver extends Thread implements MSGListener {
    /**
     * Queue shared between the dispatcher thread, which adds packets, and this receiver thread,
     * which consumes them; every access before shutdown is guarded by synchronizing on it.
     */
    private ArrayList<MSGPacketExt> buf = new ArrayList<MSGPacketExt>(10);
    private volatile boolean running = true;

    @Override
    public final boolean receiveMessage(MSGPacketExt msg) {
        boolean returnFlag = true;
        if (msg != null && running) {
            CommHandle.logTrace(CommHandle.ALL, "MSGReceiver.receiveMessage", msg);
            // Packets failing CommUtil.checkValidPacket are dropped, and the call reports false,
            // unless a subclass opts in through isDispatchInvalidPacket.
            if (isValidPacket(msg) || isDispatchInvalidPacket()) {
                synchronized (buf) {
                    buf.add(msg);
                    buf.notifyAll();
                }
                // The return value tells the dispatcher whether the exchange is complete; false
                // keeps the receiver registered for further fragments.
                returnFlag = isFinish(msg);
            } else {
                returnFlag = false;
            }
        } else {
            // A null message, or a call after close(), is ignored and still reports true, so the
            // dispatcher treats the exchange as finished.
            CommHandle.logTrace(CommHandle.TRACE, "MSGReceiver.receiveMessage, msg or buf is null");
        }
        return returnFlag;
    }

    protected boolean isFinish(MSGPacketExt msg) {
        // bit 0x80 marks that more fragments follow
        if ((msg.mheader.commFlag & 0x80) != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The thread starts from this constructor, so run() may begin before a subclass constructor
     * has finished initialising its own fields.
     */
    public MSGReceiver() {
        String className = getClass().getSimpleName();
        if (className == null || className.length() == 0) {
            setName("MSGReceiver " + getName());
        } else {
            setName(className + ' ' + getName());
        }
        CommonUtil.startThread(this);
    }

    @Override
    public final void run() {
        try {
            while (running) {
                MSGPacketExt msg = null;
                synchronized (buf) {
                    // Looping guards against spurious wakeups; once close() clears running, an
                    // empty queue ends the thread instead of waiting again.
                    while (buf.isEmpty()) {
                        if (running) {
                            buf.wait();
                        } else {
                            throw new InterruptedException(
                                "Interrupting the receiver thread");
                        }
                    }

                    // Packets are taken from the head, so they are processed in arrival order.
                    msg = buf.remove(0);
                }
                CommHandle.logTrace(CommHandle.ALL, "MSGReceiver processMessage in: ", msg);
                try {
                    // Exceptions are logged and swallowed so that one bad packet does not stop the
                    // thread.
                    processMessage(msg);
                } catch (Exception e) {
                    CommHandle
                        .logTrace("Exception during processMessage(msg)");
                    CommHandle.logException(e);
                }
                CommHandle.logTrace(CommHandle.ALL, "MSGReceiver processMessage out:", msg);
            }
        } catch (InterruptedException exp) {
            CommHandle.logTrace(getClass().getName() + " is interrupted.");
        }

        // Packets still queued at shutdown are discarded without being processed.
        buf.clear();
        buf = null;
    }

    /**
     * Close MSGReceiver thread. Interrupts the MSGReceiver thread if the
     * MSGReceiver thread is waiting for the buffer.
     * <p>
     * After the calling of this method, the MSGReceiver will not receive any
     * message packet.
     */
    public final void close() {
        // Clearing the flag first makes receiveMessage reject new packets and keeps the loop from
        // waiting again after the interrupt.
        running = false;
        CommonUtil.interruptThread(this);
        CommHandle.logTrace("MSGReceiver thread closed: " + this);
    }

    private boolean isValidPacket(MSGPacketExt msg) {
        int result = CommUtil.checkValidPacket(msg);
        if (result == Integer.MIN_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Process the message which received from the MSGReceiver, instead unpack
     * message
     * <p>
     * This method is executed in the MSGReceiver thread.
     */
    abstract protected void processMessage(MSGPacketExt msg);

    /**
     * This method may be overridden by subclasses.
     *
     * @return true if MSGReceiver wants to process invalid packets as well.
     */
    protected boolean isDispatchInvalidPacket() {
        return false;
    }
}
