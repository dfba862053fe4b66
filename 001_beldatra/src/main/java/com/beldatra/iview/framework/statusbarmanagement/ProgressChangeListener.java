/*
 * Shows the progress item while a progress model is mid-range and hides it once the model reaches
 * its maximum. Each time it hides the progress item it shows the "NotificationMessageItem" item,
 * and each time it shows the progress item it hides that one, so the two swap places on the status
 * bar.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;

import javax.swing.BoundedRangeModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProgressChangeListener implements ChangeListener {
	private BoundedRangeModel model = null;

	private ProgressStatusBarItem item = null;

	/**
	 * The model is kept so that each event can read its current value against its bounds.
	 */
	public ProgressChangeListener(BoundedRangeModel model, ProgressStatusBarItem item) {
		this.model = model;
		this.item = item;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The manager and the notification item are looked up on every event, not cached.
		final StatusBarManager statusBarManager = FrameworkUtilities.getStatusBarManager();

		final StatusBarItem notificationItem = statusBarManager.getStatusBarItem("NotificationMessageItem");

		// With min 0 and max 100, a value of 40 while the item is hidden shows it; a value of 100
		// hides it. A value equal to the minimum changes nothing.
		if (!item.isVisible() && model.getValue() != model.getMinimum()
				&& model.getValue() != model.getMaximum()) {
			// The visibility change and the UI refresh are queued with invokeLater, so they run on
			// the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					item.setVisible(true);
					notificationItem.setVisible(false);
					statusBarManager.getStatusBarPanel().updateUI();
				}
			});
		} else if (model.getValue() == model.getMaximum()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					item.setVisible(false);
					notificationItem.setVisible(true);
					statusBarManager.getStatusBarPanel().updateUI();
				}
			});
		}
	}
}
