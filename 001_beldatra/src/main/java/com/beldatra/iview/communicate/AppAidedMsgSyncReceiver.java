package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.util.ArrayList;

/**
 * Receive the messages in 
 * a separated thread to avoid blocking the MDP communication thread.
 */
public class AppAidedMsgSyncReceiver extends AppAidedMsgListener implements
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
	 * This flag tells whether it blocks sending subsequent messages.
	 */
	private int flag = 1;

	/**
	 * The message packets that have been processed.
	 */
	private int msgProcessed = 0;

	/**
	 * Constructs the synchronous messages listener instance and starts its
	 * runnable thread.
	 */
	public AppAidedMsgSyncReceiver() {
		// Starts the thread in the constructor, before any subclass constructor body has run.
		thread = new Thread(this);
		CommonUtil.startThread(thread);
	}

	/**
	 * Dispatches the received packets. It is waiting for the message packets if
	 * no message packets are ready to dispatch.
	 */
	public final void run() {
		Object packet = null;

		try {
			// Iterates the messages until there has no message to process.
			while (running) {
				synchronized (buf) {
					// Waits until the next message is received.
					while (buf.size() <= msgProcessed) {
						if (!running) {
							// Closed while waiting: leaves through the
							// interrupted path.
							throw new InterruptedException(
									"Interrupting the receiver thread");
						}

						buf.wait();
					}

					// Extracts an object to process.
					packet = buf.get(msgProcessed);
				}

				// Processes the packet.
				if (processPacket(packet)) {
					// Unlike the asynchronous receiver, a finish ends the loop without calling
					// close or clearing the buffer, so the results stay readable.
					break;
				}

				packet = null;
			}
		} catch (InterruptedException exp) {
			CommHandle.logTrace(getClass().getName() + " is interrupted.");
			CommHandle.logException(exp);
		}
	}

	/**
	 * Closes the dispatching message packet thread.
	 * 
	 */
	public final void close() {
		// Cancels the re-trying to execute this thread if it is blocked.
		running = false;

		if (buf != null) {
			// Notifies the receiver thread has been interrupted.
			synchronized (buf) {
				// Wakes up all the threads on this MessageListener if it
				// is waiting for the message packets.
				buf.clear();
				buf.notifyAll();
			}
		}

		CommonUtil.interruptThread(thread);
		thread = null;

		CommHandle.logTrace("AppAidedMsgSyncReceiver thread closed: " + this);
	}

	/**
	 * Resets the handled packets, and tells the waiting thread to continue
	 * sending following messages.
	 */
	public void reset() {
		// Flag 1 wakes a waiting sender before the buffer and index are reset.
		notifyReceiver(1);

		buf.clear();
		msgProcessed = 0;

		CommHandle.logTrace("AppAidedMsgSyncReceiver is reset: " + this);
	}

	/**
	 * Cancel the blocking of the displays thread which is blocked because of
	 * its command requires application to provide user settings.
	 */
	final void cancel() {
		// Cancel only acts while the flag is 2; any other state is traced and ignored.
		if (flag != 2) {
			CommHandle.logTrace("AppAidedMsgSyncReceiver cancel failed! flag="
					+ flag);
			return;
		}

		// Notifies the processor thread has been cancelled.
		notifyReceiver(3);

		buf.clear();
		msgProcessed = 0;

		CommHandle.logTrace("AppAidedMsgSyncReceiver is canceled: " + this);
	}

	/**
	 * Receives the message packets.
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
					"AppAidedMsgSyncReceiver.receiveMessage, msg or buf is null");
			return true;
		}

		CommHandle.logTrace(CommHandle.ALL, "AppAidedMsgSyncReceiver.receiveMessage", msg);

		// need to check whether the message is valid.
		if (isValidPacket(msg)) {
			synchronized (buf) {
				buf.add(msg);
				buf.notifyAll();
			}
		} else {
			// do not need to receive subsequent packets if we find the
			// packet is
			// an invalid packet.
			return true;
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
		if (result == Integer.MIN_VALUE) {
			return true;
		}

		// The check code is stored as the flag and waiting threads are woken, so an invalid packet
		// both ends reception and reports why.
		notifyReceiver(result);
		return false;
	}

	/**
	 * Processes the packet received.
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

			CommHandle.logTrace(
					1,
					"AppAidedMsgSyncReceiver processMessage in: ",
					msgPacket);
			isProcessFinish = processMessage(msgPacket);
			CommHandle
					.logTrace(
							1,
							"AppAidedMsgSyncReceiver processMessage out: isProcessFinish = "
									+ isProcessFinish, msgPacket);

			// Counted before the finish check, so the finishing packet stays in the processed part
			// and clearTimeoutPacket keeps it.
			msgProcessed++;

			if (isProcessFinish) {
				notifyFinish();

				clearTimeoutPacket();

				// notifies the application to continue its commands.
				notifyReceiver(0);

				return true;
			}
		} else if (packet == TimeoutPacket.FLAG) {
			synchronized (buf) {
				// The timeout marker is removed in place, so msgProcessed is left pointing at the
				// next packet and results contain only messages.
				buf.remove(msgProcessed);
			}

			CommHandle.logTrace(CommHandle.TRACE, "AppAidedMsgSyncReceiver handleTimeout in");
			int result = handleTimeout();
			CommHandle
					.logTrace(1,
							"AppAidedMsgSyncReceiver handleTimeout out: result = "
									+ result);

			// A negative result ends the receiver and sets flag -1 for the waiting sender; a
			// positive value becomes the new timeout.
			if (result < 0) {
				notifyFinish();

				// notifies the application to continue its commands.
				notifyReceiver(-1);
				return true;
			}

			if (result > 0) {
				refreshTimeoutValue(result);
			}
		}

		return false;
	}

	/**
	 * Notifies the calling thread to continue.
	 * 
	 * @param flag
	 *            tells whether the sending thread continue its the following
	 *            operations.
	 */
	private synchronized void notifyReceiver(int flag) {
		// Waiters on this object, not on buf, are woken here; the stored value tells them how the
		// command ended.
		this.flag = flag;

		// Wakes up all the threads on this MessageListener if it
		// is waiting for the message packets.
		notifyAll();
	}

	/**
	 * Please see the documents in the super class.
	 */
	protected boolean processMessage(MSGPacketExt msg) {
		return true;
	}

	/**
	 * Please see the documents in the super class.
	 */
	protected int handleTimeout() {
		return WAIT_NO_TIME;
	}

	/**
	 * Adds a timeout packet in the <code>buf</code>.
	 * 
	 * @see com.beldatra.iview.communicate.AppAidedMsgListener#addTimeoutPacket()
	 */
	protected final void addTimeoutPacket() {
		if (buf != null) { // may be closed
			synchronized (buf) {
				buf.add(TimeoutPacket.FLAG);

				// Wakes up all the threads on this MessageListener if it
				// is waiting for the message packets.
				buf.notifyAll();
			}
		}
	}

	/**
	 * Removes the unprocessed packets from the buffer, to avoid the confusing
	 * with following commands. For example, there are several messages received
	 * after timeout event.
	 */
	private void clearTimeoutPacket() {
		if (buf == null) {
			return;
		}

		// Size is read outside the lock, so packets added after this read are not removed.
		int bufSize = buf.size();
		if (msgProcessed < bufSize) {
			synchronized (buf) {
				// removes from the end so the remaining indexes stay valid
				for (int i = bufSize - 1; i >= msgProcessed; i--) {
					buf.remove(i);
				}
			}
		}
	}

	/**
	 * Gets the values from the incoming packets.
	 * 
	 * @return The incoming packets. It returns <code>null</code> if there are
	 *         no incoming packets.
	 */
	public final MSGPacketExt[] getResults() {
		if (buf != null) {
			int size = buf.size();
			if (size > 0) {
				MSGPacketExt[] msgs = new MSGPacketExt[size];
				// Assumes only MSGPacketExt entries remain; a timeout marker still in the buffer
				// would make toArray throw ArrayStoreException.
				buf.toArray(msgs);
				return msgs;
			}
		}

		return null;
	}

	/**
	 * Gets the value from the first message packet.
	 * 
	 * @return Returns the value in the first packet. It returns
	 *         <code>null</code> if there are no incoming packets.
	 */
	public final MSGPacketExt getResult() {
		if (buf != null && buf.size() > 0) {
			return (MSGPacketExt) buf.get(0);
		}

		return null;
	}

	/**
	 * Sets the message flag.
	 * 
	 * @param value
	 *            <code>value</code> cannot be minus, since minus values
	 *            already have meaning.
	 * 
	 */
	public void setFlag(int value) {
		flag = value;
	}

	/**
	 * Returns the flag, which have been set by message packets.
	 */
	public int getFlag() {
		return flag;
	}
}
