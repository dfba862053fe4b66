package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Single thread that takes packets from the DataAccepter and routes them either to listeners keyed
 * by command code or to receivers keyed by command handle.
 */
final class MsgDispatcher extends Thread {
	/** Log tag for this application. */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommHandle.class, "IVIEW");
	/** Cleared by close() to stop the dispatch loop. */
	private volatile boolean running = true;

	/** The dispatcher container. */
	private AbstractCommService commHandle = null;
	private DataAccepter accepter = null;
	private CommTimeoutChecker checker = null;

	/** key: message command code, value:Vector(MSGListener) */
	private Hashtable listenTable = new Hashtable(11);
	/** key: command handle,value:MSGListener. */
	private Hashtable receivers = new Hashtable(11);

	MsgDispatcher(AbstractCommService handle, DataAccepter accepter) {
		CommHandle.logTrace("Init MsgDispatcher.");
		commHandle = handle;
		this.accepter = accepter;
		// checker is always null at this point in construction, so this branch is never taken.
		if (null != checker) {
			checker.close();
			checker = null;
		}

		checker = new CommTimeoutChecker(this);
		checker.setName("CommTimeoutChecker-" + CommHandle.instanceCount);
		CommonUtil.startThread(checker);
	}

	public void addMessageReceiver(Character handleChar, MSGListener listener, int cmdCode, int timeoutValue) {
		receivers.put(handleChar, listener);
		// Timeout values below 1000 fall back to the service's default timeout.
		if (timeoutValue >= 1000) {
			// For example, a request given 500 waits for the service's default timeout instead of
			// half a second.
			checker.addItem(handleChar, cmdCode, timeoutValue);
		} else {
			checker.addItem(handleChar, cmdCode, commHandle.timeout);
		}
	}

	public void addMessageListener(int cmdCode, MSGListener listener) {
		Integer codeObj = cmdCode;
		Vector listeners = (Vector) listenTable.get(codeObj);
		LOGGER.debug(" Adding MSGListener cmdCode "+cmdCode+ " listener "+listener);
		if (null == listeners) {
			listeners = new Vector(10);
			listeners.addElement(listener);
			listenTable.put(codeObj, listeners);
		} else if (false == listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public void removeMessageListener(int cmdCode, MSGListener listener) {
		LOGGER.debug(" Removing MSGListener cmdCode "+cmdCode+ " listener "+listener);
		Integer command = cmdCode;
		Vector listeners = (Vector) listenTable.get(command);
		if (null != listeners) {
			listeners.removeElement(listener);
			// An empty vector is removed so that dispatchListener treats the code as unregistered.
			if (listeners.size() == 0) {
				listenTable.remove(command);
			}
		}
	}

	public void removeMessageListener(int cmdCode) {
		LOGGER.debug(" Removing MSGListener cmdCode "+cmdCode);
		Integer command = cmdCode;
		Vector listeners = (Vector) listenTable.get(command);
		if (null != listeners) {
			listeners.removeAllElements();
			listenTable.remove(command);
		}
	}

	public void removeReceiver(Character ch) {
		receivers.remove(ch);
	}

	/**
	 * Removes every receiver entry registered for the given listener,
	 * together with its timeout item.
	 * 
	 * @param listener the MSGListener that to be removed.
	 */
	final void removeReceiver(MSGListener listener) {
		if (null == listener) {
			CommHandle.logTrace("MSGListener is null");
			return;
		}

		Enumeration cmdHandles = receivers.keys();
		Character cmdHandle = null;
		while (cmdHandles.hasMoreElements()) {
			cmdHandle = (Character) cmdHandles.nextElement();
			// A listener registered under several handles loses all of them, together with their
			// timeouts.
			if (CommonUtil.isEquals(receivers.get(cmdHandle), listener)) {
				removeReceiver(cmdHandle);
				removeTimeoutItem(cmdHandle);
			}
		}
	}

	/**
	 * 1.If it's sync-receiver that it's flag will be set to -3, indicating
	 * msgdispatcher had been closed, the waiting thread is woken up and the
	 * receiver is removed. 2.Async-receivers are kept unless the service is
	 * closed.
	 */
	public void cancelReceivers() {
		CommHandle.logTrace("invoke cancel receivers!");
		Enumeration recvsKeys = receivers.keys();
		Object key = null;
		MSGListener listener = null;
		while (recvsKeys.hasMoreElements()) {
			key = recvsKeys.nextElement();
			listener = (MSGListener) receivers.get(key);
			// Synchronous receivers are woken with -3 so blocked callers return; asynchronous ones
			// stay registered unless the service is already closed.
			if (listener instanceof MSGSyncReceiver) {
				((MSGSyncReceiver) listener).setFlag(-3);
				synchronized (listener) {
					listener.notifyAll();
				}
				receivers.remove(key);
			} else if (listener instanceof AppAidedMsgSyncReceiver) {
				((AppAidedMsgSyncReceiver) listener).setFlag(-3);
				synchronized (listener) {
					listener.notifyAll();
				}
				receivers.remove(key);
			}
		}
		// Once the service is closed, asynchronous receivers are dropped as well.
		if (null != commHandle && commHandle.isClosed()) {
			receivers.clear();
		}
	}

	final void removeTimeoutItem(Character cmdHandle) {
		checker.removeItem(cmdHandle);
	}

	final void refreshTimeoutValue(int newValue, Character cmdHandle) {
		checker.refreshTimeoutValue(newValue, cmdHandle);
	}

	/**
	 * 1.If it's an ordinary receiver, returns true, leaving timeout() method to
	 * handle. 2.If it's an AppAidedMsgListener, the timeout is counted here
	 * as a timeout packet.
	 * 
	 * @param cmdHandle the command handle whose timeout expired
	 * @return if true, needs further operation, release the block when time is
	 *         up. if false, the listener handled the timeout itself.
	 */
	final boolean checkTimeout(Character cmdHandle) {
		MSGListener receiver = null;
		receiver = (MSGListener) receivers.get(cmdHandle);
		if (receiver instanceof AppAidedMsgListener) { // everytime timeout, packet +1.
			((AppAidedMsgListener) receiver).addTimeoutPacket();
			return false;
		} else {
			return true;
		}
	}

	public void run() {
		MSGPacketExt msg = null;
		while (running) {
			// A null packet is skipped and the loop polls again; the loop ends only when close()
			// clears running.
			msg = accepter.getMessage();
			if (null == msg) {
				CommHandle.logTrace("MsgDispatcher(): MSGPacketExt is NULL");
				continue;
			}

			// Listener types (1, 6, 9, 21, 33) are routed by command code, receiver types (2, 3,
			// 7, 17, 27, 28, 32) by command handle; types 32 and 33 do not refresh the heartbeat.
			switch (msg.mheader.msgType) {
				case 1:
				case 6:
				case 9:
				case 21:
					// Flush heart beat timer
					this.commHandle.refresh();
					CommHandle.logTrace(getName() + "dispatchListener() in: ", msg, CommHandle.TRACE);
					dispatchListener(msg);
					CommHandle.logTrace("dispatchListener() out: ", msg, CommHandle.TRACE);
					break;
				case 2:
				case 3:
				case 7:
				case 17:
				case 27:
				case 28:	
					// Flush heart beat timer
					this.commHandle.refresh();
					CommHandle.logTrace(CommHandle.TRACE, "dispatchReceiver() in: ", msg);
					dispatchReceiver(msg);
					CommHandle.logTrace(CommHandle.TRACE, "dispatchReceiver() out: ", msg);
					break;
				case 5:
					// Type 5 refreshes the heartbeat only when its command code is 0 and is
					// otherwise dropped.
					if (msg.mheader.cmdCode == 0) {
						// Flush heart beat timer
						this.commHandle.refresh();
					}
					break;
				case 32:
					this.dispatchReceiver(msg);
					break;
				case 33:
					this.dispatchListener(msg);
					break;
				default:
					break;
			}
		}
		commHandle = null;
		accepter = null;
		checker = null;
		CommHandle.logTrace("MsgDispatcher exited.");
	}

	private void dispatchListener(MSGPacketExt msg) {
		Integer code = msg.mheader.cmdCode;
		Vector listeners = (Vector) listenTable.get(code);
		if (null == listeners || listeners.isEmpty()) {
			CommHandle.logTrace(getName() + "listeners are null. code=" + code);
			return;
		}

		try {
			try {
				// Iterating over a copy lets listeners add or remove registrations during a
				// callback without disturbing this loop.
				Object[] tempArray = listeners.toArray();
				MSGListener listener = null;
				int tempParam = 0;
				for (tempParam = 0; tempParam < tempArray.length; tempParam++) {
					listener = (MSGListener) tempArray[tempParam];
					// An exception from one listener stops delivery to the listeners after it for
					// this packet.
					listener.receiveMessage(msg);
				}
			} catch (Exception excep) {
				throw new ImapClientException(excep);
			}
		} catch (ImapClientException ex) {
			CommHandle.logException(ex);
		}
	}

	private void dispatchReceiver(MSGPacketExt packet) {
		char handle = packet.mheader.cmdHandle;
		Character handleObj = handle;
		MSGListener recv = (MSGListener) receivers.get(handleObj);
		if (null != recv) {
			if (recv instanceof AppAidedMsgListener) {
				if (recv.receiveMessage(packet)) { // process finish.
					receivers.remove(handleObj);
					checker.removeItem(handleObj); // just remove, the timeout info is not handled.
				}
			} else { //all others send and recv single msg.
				// The timeout is removed before delivery so it cannot fire during the callback,
				// and it is re-armed only if more packets are expected.
				int timeout = checker.removeItem(handleObj);
				CommHandle.logTrace(CommHandle.ALL, "invoke MSGListener's receiveMessage() method.", packet);
				if (recv.receiveMessage(packet)) {
					// process finish.
					receivers.remove(handleObj);
				} else { // if process not finished, add timeout Item to Hashtable.
					// A non-positive value means no timeout item existed, so none is added back.
					if (timeout > 0) {
						checker.addItem(handleObj, packet.mheader.cmdCode,timeout);
					}
				}
			}
		} else {
			CommHandle.logTrace("The receiver had been removed, cmdHandle="+ (int) handle);
		}
	}

	final void timeout(int cmdCode, Character cmdHandle) {
		MSGListener receiver = null;
		// Removing first ensures each receiver gets at most one timeout callback, and a late reply
		// afterwards finds no receiver.
		receiver = (MSGListener) receivers.remove(cmdHandle);
		if (null != receiver) {
			CommHandle.logTrace(CommHandle.TRACE, "MsgDispatcher timeout in: ",cmdCode, cmdHandle.charValue());
			receiver.timeout(cmdCode,cmdHandle);
			CommHandle.logTrace(CommHandle.TRACE, "MsgDispatcher timeout out: ",cmdCode, cmdHandle.charValue());
		}
	}



	public void cancelListeners() {
		CommHandle.logTrace("invoke cancel listeners");
		listenTable.clear();
	}

	public void close() {
		CommHandle.logTrace("Close MsgDispatcher.");
		// The loop notices the cleared flag only after accepter.getMessage() returns.
		running = false; 
		if (null != checker) {
			checker.close();
		}
		cancelReceivers();
		cancelListeners();
	}

	
}
