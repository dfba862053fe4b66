package com.beldatra.iview.communicate;

/**
 * The MSGListener bound to a Comm handle and a command handle.
 */
public abstract class AppAidedMsgListener implements MSGListener {
	/**
	 * This is a timeout value which means it will not happen timeout.
	 */
	static final int WAIT_NO_TIME = -1;

	/**
	 * This is a timeout value which means it will happen timeout at once.
	 */
	static final int WAIT_CURRENT_TIME = 0;

	/**
	 * The value of an unset command handle.
	 */
	private static final int INVALID_CMD_HANDLE = 0;

	/**
	 * The Comm handle instance.
	 */
	private CommHandle comm = null;

	/**
	 * The command handle.
	 */
	private char cmdHandle = 0;

	/**
	 * Sets the Comm handle instance.
	 * 
	 * @param comm
	 *            <code>comm</code> cannot be <code>null</code>
	 */
	final void setCommHandle(CommHandle comm) {
		// A null comm is rejected here so that notifyFinish and refreshTimeoutValue can treat null
		// as "not bound or already finished".
		if (comm == null) {
			throw new IllegalArgumentException(
					"AppAidedMsgListener setCommHandle failed: comm is null");
		}
		this.comm = comm;
	}

	/**
	 * Sets the command handle.
	 * 
	 * @param cmdHandle
	 *            <code>cmdHandle</code> cannot be zero.
	 */
	final void setCmdHandle(char cmdHandle) {
		// 0 is reserved as the unset value, so it cannot be stored as a real handle.
		if (cmdHandle == 0) {
			throw new IllegalArgumentException(
					"AppAidedMsgListener setCmdHandle failed: cmdHandle is 0");
		}
		this.cmdHandle = cmdHandle;
	}

	/**
	 * Releases the handling message packets whose command handle is
	 * <code>cmdHandle</code>.
	 * 
	 * <p>NOTE: The subclass must call the method when its handling message
	 * packets is completed.
	 */
	protected final void notifyFinish() {
		// Each missing binding is only traced, never thrown; in every case the bindings are
		// cleared below.
		if (comm == null || cmdHandle == 0) {
			if (comm == null) {
				CommHandle
						.logTrace("AppAidedMsgListener notifyFinish failed: comm is null.");
			}
			if (cmdHandle == 0) {
				CommHandle
						.logTrace("AppAidedMsgListener notifyFinish failed: cmdHandle is 0.");
			}
		} else {
			comm.cancelAsyncMessage(cmdHandle);
			CommHandle
					.logTrace("The command is processed finish! cmdHandle=" + (int) cmdHandle);
		}
		// Runs on both paths, so after notifyFinish any later refreshTimeoutValue call becomes a
		// traced no-op.
		comm = null;
		cmdHandle = 0;
	}

	/**
	 * Refreshes the timeout value.
	 * 
	 * <p>NOTE: The subclass must call the method in <code>handleTimeout</code>
	 * implementation if need to modify timeout value.
	 * 
	 * @param newValue
	 *            the new timeout value. It must be a positive value or
	 *            <code>WAIT_CURRENT_TIME</code>.
	 * @see #WAIT_CURRENT_TIME
	 */
	protected final void refreshTimeoutValue(int newValue) {
		// Does nothing but trace once the listener is unbound or has already finished.
		if (comm == null || cmdHandle == 0) {
			if (comm == null) {
				CommHandle
						.logTrace("AppAidedMsgListener refreshTimeoutValue failed: comm is null.");
			}
			if (cmdHandle == 0) {
				CommHandle
						.logTrace("AppAidedMsgListener refreshTimeoutValue failed: cmdHandle is 0.");
			}
		} else {
			// The timeout is attached to this command handle through the dispatcher.
			comm.getMsgDispatcher().refreshTimeoutValue(newValue, cmdHandle);
		}
	}

	/**
	 * Does nothing. The sub-classes cannot override it.
	 */
	public final void timeout(int cmdCode, Character cmdHandle) {
		// No Implementation.
	}

	/**
	 * Processes the message packet.
	 * 
	 * <p>NOTE: This method will be invoked in the runnable thread. The sub-class
	 * does not need to care about the timeout value. The method for processing
	 * timeout is <code>handleTimeout</code>.
	 * 
	 * @param msg
	 *            the message packet which matches this command handle.
	 * @return returns <code>true</code> if the message packet is
	 *         processed finished; retuens <code>false</code> otherwise.
	 * @see #handleTimeout
	 */
	protected abstract boolean processMessage(MSGPacketExt msg);

	/**
	 * Handles the timeout event.
	 * 
	 * <p>NOTE: This method will be invoked in the runnable thread. The sub-class
	 * need to return <code>WAIT_NO_TIME</code> in this method if the message
	 * packets is processed finished; return <code>WAIT_CURRENT_TIME</code>
	 * or invoke <code>refreshTimeoutValue</code> method if it still continue
	 * necessary time to handle message packets; return other values otherwise.
	 * 
	 * @return <code>WAIT_NO_TIME</code> if the message packet is processed
	 *         finished; return <code>WAIT_CURRENT_TIME</code> or invoke
	 *         <code>refreshTimeoutValue</code> method if it still continue
	 *         necessary time to handle message packets; return other values
	 *         otherwise.
	 * 
	 * @see #processMessage
	 * @see #refreshTimeoutValue
	 * @see #WAIT_NO_TIME
	 * @see #WAIT_CURRENT_TIME
	 */
	protected abstract int handleTimeout();

	/**
	 * Adds timeout packet for MSGListener.
	 */
	protected abstract void addTimeoutPacket();
}
