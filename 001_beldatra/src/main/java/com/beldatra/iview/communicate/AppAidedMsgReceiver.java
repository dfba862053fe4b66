package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.util.ArrayList;

/**
 * Receives the messages in a separated thread to avoid blocking the MDP
 * communication thread. It needs to close explicitly by the subclass
 * <code>process</code> method or the event <code>timeout</code>. The
 * sub-classes need to override <code>processMessage</code>,
 * <code>handleTimeout</code> and <code>isDispatchInvalidPacket</code>
 * methods.
 * 
 */
public abstract class AppAidedMsgReceiver extends AppAidedMsgListener implements
		Runnable {

	/**
	 * the thread of this MessageListener.
	 */
	private Thread thread = null;

	/**
	 * The buffer to receive, collect and dispatch the message packets.
	 */
	private ArrayList buf = new ArrayList(10);

	/**
	 * Tells whether the dispatching message packet in this class is running or
	 * not.
	 */
	private volatile boolean running = true;

	/**
	 * Constructs the asynchronous messages listener instance and start its
	 * runnable thread.
	 */
	public AppAidedMsgReceiver() {
		// Starts the thread in the constructor, before any subclass constructor body has run.
		thread = new Thread(this);
		CommonUtil.startThread(thread);
	}

	/**
	 * Dispatches the received messages. It is waiting for the message packets
	 * if no message packets are ready to dispatch.
	 */
	public final void run() {
		Object packet = null;

		try {
			// Iterates the messages until there has no message to process.
			while (running) {
				synchronized (buf) {
					// Waits until the messages set is not empty or this
					// message reader is cancelled.
					while (buf.isEmpty()) {
						// Checked before each wait, so a close that arrives while the buffer is
						// empty ends the thread through the interrupted path.
						if (!running) {
							// Closed while waiting: leaves through the
							// interrupted path.
							throw new InterruptedException(
									"Interrupting the receiver thread");
						}

						buf.wait();
					}

					// Extracts an object to process.
					packet = buf.remove(0);
				}

				// Processes the packet.
				if (processPacket(packet)) {
					// A finished packet releases the command handle first and then stops the
					// thread, so no later packets for it are handled.
					notifyFinish();
					packet = null;

					// Closes this thread.
					close();
					break;
				}

				packet = null;
			}
		} catch (InterruptedException exp) {
			CommHandle.logTrace(getClass().getName() + " is interrupted.");
			CommHandle.logException(exp);
		}

		// Once the buffer is nulled, receiveMessage returns true and addTimeoutPacket does
		// nothing.
		if (buf != null) {
			buf.clear();
			buf = null;
		}
	}

	/**
	 * Closes the dispatching message packet thread.
	 */
	public final void close() {
		// Cancels the re-trying to execute this thread if it is blocked.
		running = false;

		// Clearing drops packets that are still queued; notifyAll wakes the waiting loop so it
		// sees running as false.
		if (buf != null) {
			// Notifies the receiver thread has been interrupted.
			synchronized (buf) {
				buf.clear();
				// Wakes up all the threads on this MessageListener if it
				// is waiting for the message packets.
				buf.notifyAll();
			}
		}

		CommonUtil.interruptThread(thread);
		thread = null;

		CommHandle.logTrace("AppAidedMsgReceiver thread closed: " + this);
	}

	/**
	 * Receives the asynchronous message packets. It will return
	 * <code>true</code> if it can receive all message packets from the
	 * specified command handle to ease memory.
	 * 
	 * In this method, we needs to check whether this message is valid or not.
	 * 
	 * @param msg
	 *            an incoming MDP message packet.
	 * @return returns <code>true</code> if it can receive all message packets
	 *         from the specified command handle to ease memory; returns
	 *         <code>false</code> otherwise.
	 */
	public final boolean receiveMessage(MSGPacketExt msg) {
		// Returning true also after close tells the sender that no more packets are wanted.
		if (msg == null || buf == null) {
			CommHandle.logTrace(1,
					"AppAidedMsgReceiver.receiveMessage, msg or buf is null");
			return true;
		}

		CommHandle.logTrace(CommHandle.ALL, "AppAidedMsgReceiver.receiveMessage", msg);

		// need to check whether the message is valid.
		if (isValidPacket(msg) || isDispatchInvalidPacket()) {
			synchronized (buf) {
				buf.add(msg);
				buf.notifyAll();
			}
		}

		return false;
	}

	/**
	 * Checks whether the incoming packet is valid packet with necessary fields.
	 * 
	 * @param msg
	 *            an incoming message packet.
	 * @return <code>true</code> if it is valid packet;
	 *         <code>false</code> otherwise.
	 */
	private boolean isValidPacket(MSGPacketExt msg) {
		int result = CommUtil.checkValidPacket(msg);
		// Integer.MIN_VALUE is the code CommUtil returns for a valid packet; every other value
		// counts as invalid.
		if (result == Integer.MIN_VALUE) {
			return true;
		}
		return false;
	}

	/**
	 * @see com.beldatra.iview.communicate.AppAidedMsgListener#addTimeoutPacket()
	 */
	protected final void addTimeoutPacket() {
		if (buf != null) { // may be closed
			synchronized (buf) {
				// The shared FLAG marker goes into the same queue as messages, so a timeout is
				// handled in arrival order.
				buf.add(TimeoutPacket.FLAG);

				// Wakes up all the threads on this MessageListener if it
				// is waiting for the message packets.
				buf.notifyAll();
			}
		}
	}

	/**
	 * Processes the dispatch packet.
	 * 
	 * @param packet
	 *            either a <code>MSGPacketExt</code> object or a
	 *            <code>TimeoutPacket</code> object.
	 * @return <code>true</code> if it must be stopped and do not need to receive
	 *         subsequent packets. <code>false</code> otherwise.
	 */
	private boolean processPacket(Object packet) {
		boolean isProcessFinish = false;

		if (packet instanceof MSGPacketExt) {
			MSGPacketExt msgPacket = (MSGPacketExt) packet;

			CommHandle.logTrace(1,
					"AppAidedMsgReceiver processMessage in: ", msgPacket);
			isProcessFinish = processMessage(msgPacket);
			CommHandle.logTrace(1,
					"AppAidedMsgReceiver processMessage out: isProcessFinish = "
							+ isProcessFinish, msgPacket);

			if (isProcessFinish) {
				return true;
			}
		} else if (packet == TimeoutPacket.FLAG) {
			CommHandle.logTrace(CommHandle.TRACE, "AppAidedMsgReceiver handleTimeout in");
			int result = handleTimeout();
			CommHandle.logTrace(1,
					"AppAidedMsgReceiver.handleTimeout out: result = " + result);

			// A negative result such as WAIT_NO_TIME ends the receiver; 0 keeps it waiting with
			// the current timeout; a positive value becomes the new timeout.
			if (result < 0) {
				return true;
			}

			if (result > 0) {
				refreshTimeoutValue(result);
			}
		}

		return false;
	}

	/**
	 * @return Returns <code>false</code> by default. It must be overridden by
	 *         subclass if need to dispatch invalid message packet.
	 */
	protected boolean isDispatchInvalidPacket() {
		return false;
	}
}
