package com.beldatra.iview.templates.spinbox;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Base class of spinner models: keeps the change listeners and notifies them when the value
 * changes.
 */
public abstract class AbstractSpinnerModel implements SpinnerModel {

	/**
	 * the registered change listeners
	 */
	protected EventListenerList listenerList = new EventListenerList();

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	/**
	 * Notifies the listeners that the value changed; the model is the event source.
	 */
	protected void fireStateChanged() {
		fireStateChanged(this);
	}

	/**
	 * Notifies the listeners with the given event source, e.g. the spinner that wants its text
	 * refreshed.
	 * 
	 * @param source the source of the event
	 */
	public void fireStateChanged(Object source) {
		final ChangeEvent event = new ChangeEvent(source);
		// The array is replaced on add and remove, so a listener removing itself while being
		// notified does not disturb this loop.
		final Object[] listeners = listenerList.getListenerList();
		// Walks the pairs from the end, so the listener added last hears first; each even index
		// holds the listener class and the next one the listener.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				((ChangeListener) listeners[i + 1]).stateChanged(event);
			}
		}
	}
}
