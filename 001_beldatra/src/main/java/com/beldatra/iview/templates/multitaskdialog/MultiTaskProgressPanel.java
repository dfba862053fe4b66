package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This panel shows the progress of a single task
 * 
 */
public class MultiTaskProgressPanel extends JPanel implements PropertyChangeListener {

	/**
	 * Constant for holding the resource bundle
	 */
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/MultiTaskProgressPanel/Res");

	/**
	 * Constant for proxy of the logger
	 */
	private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(MultiTaskProgressPanel.class, "IVIEW");
	/**
	 * Constant for serial version uid.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Variable for holding the top label
	 */
	private JLabel topLabel = null;
	/**
	 * Variable for holding the progress bar
	 */
	private JProgressBar progressBar = null;
	/**
	 * Variable for holding the button of the remove
	 */
	private JButton buttonRemove = null;
	/**
	 * Variable for holding the button of the cancel
	 */
	private JButton buttonCancel = null;
	/**
	 * Variable for holding the bottom panel
	 */
	private JPanel jPanelBottom = null;
	/**
	 * Variable for holding the bottom lable
	 */
	private JLabel bottomLable = null;
	/**
	 * Variable for holding the custom button panel
	 */
	private JPanel customButtonPanel = null;
	/**
	 * Variable for holding the task information
	 */
	private transient ITaskInfo taskInfo = null;
	/**
	 * Variable for holding the task do
	 */
	private transient ITaskDo taskDo = null;
	/**
	 * Variable for holding the value if the custom task is existed
	 */
	private boolean existCustomDo = false;
	/**
	 * Variable for holding the cancel action listener
	 */
	private transient ActionListener cancelActionListener = null;
	/**
	 * Variable for holding the remove action listener
	 */
	private transient ActionListener removeActionListener = null;

	/**
	 * Constructs the multitaskprogresspanel with task information and task do
	 * 
	 * @param taskInfo
	 * @param taskDo
	 */
	MultiTaskProgressPanel(ITaskInfo taskInfo, ITaskDo taskDo, Action[] customActions) {
		super();
		// When the task info carries its own progress bar, that bar is adopted here so
		// getProgressBar() will not create a new 0..100 bar; the caller's bar is then laid out
		// inside this panel.
		if (taskInfo instanceof ProgressTaskInfo) {
			ProgressTaskInfo pTaskInfo = (ProgressTaskInfo) taskInfo;
			this.progressBar = pTaskInfo.getProgressbar();
		}
		// Components must exist before setProgressTask, because refreshView writes to the labels
		// and buttons built here.
		initialize();
		setProgressTask(taskInfo);
		setTaskDo(taskDo);
		setCustomActions(customActions);
	}

	/**
	 * Sets the progress task
	 * 
	 * @param taskInfo
	 */
	private void setProgressTask(ITaskInfo taskInfo) {
		// Setting the same task twice does nothing, so the listener is never registered twice.
		if (taskInfo == this.taskInfo) {
			return;
		}
		if (taskInfo != null) {
			// Removing first keeps a task that was already listened to from ending up with this
			// panel registered twice.
			taskInfo.removePropertyChangeListener(this);
		}

		this.taskInfo = taskInfo;

		if (taskInfo != null) {
			// The view is painted from the current state before listening starts, so a change
			// fired in between still triggers a later refresh.
			refreshView();
			taskInfo.addPropertyChangeListener(this);
		}
	}

	/**
	 * Sets the task do
	 * 
	 * @param taskDo
	 */
	private void setTaskDo(ITaskDo taskDo) {
		this.taskDo = taskDo;
	}

	/**
	 * Set Custom actions specified by user.
	 * 
	 * @param customActions
	 */
	private void setCustomActions(final Action[] customActions) {
		
		// With no custom actions the custom panel stays empty; refreshView still toggles its
		// visibility on Finished.
		if (customActions == null || customActions.length == 0) {
			this.existCustomDo = false;
			return;
		}
		this.existCustomDo = true;
		Dimension size = null;
		String labelText = null;

		getCustomButtonPanel().removeAll();
		for (int i = 0; i < customActions.length; i++) {
			final Action buttonAction = customActions[i];
			// Each action must have a non-null NAME, which is used for the link text, the
			// component name and the event command.
			labelText = buttonAction.getValue(Action.NAME).toString();
			final JLabel label = new JLabel("<html><u>" + labelText + "</u></html>");
			// size is never assigned in this loop, so null is passed and the label keeps its
			// computed preferred size.
			label.setPreferredSize(size);
			label.setOpaque(false);
			label.setName("MultitaskPanel.custom label" + labelText);
			// The int overload of deriveFont sets the style, not the size; 12 is passed as a style
			// value here.
			label.setFont(label.getFont().deriveFont(12));
			label.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					ActionEvent ae = new ActionEvent(me.getSource(), 0, buttonAction.getValue(
							Action.NAME).toString());
					// The click is consumed before the action runs so no other mouse listener
					// handles it as well.
					me.consume();
					buttonAction.actionPerformed(ae);
				}

				public void mouseEntered(MouseEvent me) {
					label.setFont(label.getFont().deriveFont(Font.BOLD));
					label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent me) {
					label.setFont(label.getFont().deriveFont(Font.PLAIN));
					label.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
			getCustomButtonPanel().add(label);
		}
	}

	/**
	 * The method used to initialize the multitask panel.
	 * 
	 */
	private void initialize() {
		GridBagConstraints gbTopLabel = new GridBagConstraints();
		gbTopLabel.gridx = 0;
		gbTopLabel.anchor = GridBagConstraints.WEST;
		gbTopLabel.gridy = 0;
		gbTopLabel.fill = GridBagConstraints.HORIZONTAL;
		// Rows 0 and 1 share a 12 pixel left inset with the bottom panel's empty border, so the
		// task name, bar and message line up.
		gbTopLabel.insets = new Insets(4, 12, 3, 0);
		gbTopLabel.weightx = 1.0;

		GridBagConstraints gbProgressBar = new GridBagConstraints();
		gbProgressBar.gridx = 0;
		gbProgressBar.weightx = 1.0;
		gbProgressBar.fill = GridBagConstraints.HORIZONTAL;
		gbProgressBar.insets = new Insets(0, 12, 6, 0);
		gbProgressBar.gridy = 1;

		GridBagConstraints gbButtonRemove = new GridBagConstraints();
		gbButtonRemove.gridx = 1;
		gbButtonRemove.anchor = GridBagConstraints.WEST;
		gbButtonRemove.insets = new Insets(6, 0, 3, 10);
		gbButtonRemove.gridy = 0;

		GridBagConstraints gbButtonCancel = new GridBagConstraints();
		gbButtonCancel.gridx = 1;
		gbButtonCancel.anchor = GridBagConstraints.WEST;
		gbButtonCancel.insets = new Insets(0, 4, 6, 12);
		gbButtonCancel.gridy = 1;

		GridBagConstraints gbBottomPanel = new GridBagConstraints();
		gbBottomPanel.gridx = 0;
		gbBottomPanel.fill = GridBagConstraints.HORIZONTAL;
		// The bottom panel spans both columns so the message and custom links can use the width
		// under the buttons.
		gbBottomPanel.gridwidth = 2;
		gbBottomPanel.anchor = GridBagConstraints.WEST;
		gbBottomPanel.insets = new Insets(0, 0, 0, 0);
		gbBottomPanel.gridy = 2;

		topLabel = new JLabel();
		topLabel.setText("Task Name");
		topLabel.setName("Multitaskprogresspanel.topLabel");

		this.setLayout(new GridBagLayout());
		this.add(topLabel, gbTopLabel);
		this.add(getProgressBar(), gbProgressBar);
		this.add(getButtonRemove(), gbButtonRemove);
		this.add(getButtonCancel(), gbButtonCancel);
		this.add(getBottomPanel(), gbBottomPanel);
	}

	/**
	 * Gets the progress bar in the panel.
	 * 
	 * @return JProgressBar
	 */
	private JProgressBar getProgressBar() {
		if (null == progressBar) {
			progressBar = new JProgressBar(0, 100);
		}
		return progressBar;
	}

	/**
	 * Gets the remove button in the panel.
	 * 
	 * @return JButton
	 */
	private JButton getButtonRemove() {
		if (null == buttonRemove) {
			// The remove button sits in column 1 of row 0, beside the task name, and the cancel
			// button sits under it, beside the bar.
			buttonRemove = new ToolBarButton();
			ImageIcon cancelIcon = new ImageIcon(MultiTaskProgressPanel.class.getResource("cancel.gif"));
			buttonRemove.setIcon(cancelIcon);
			buttonRemove.setName("MultitaskProgressPanel.removebutton");
			buttonRemove.setPreferredSize(new Dimension(cancelIcon.getIconWidth(), cancelIcon.getIconHeight()));
			buttonRemove.setOpaque(false);

			removeActionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// After removal the dialog is asked to recheck its clear button, since the set
					// of removable tasks may have changed.
					MultiTaskProgressPanel.this.removeFromParent();
					ProgressTaskMgr.getInstance().getMultitaskDialog().checkClearBtnDisable();
				}
			};
			buttonRemove.addActionListener(removeActionListener);
		}
		return buttonRemove;
	}

	/**
	 * Gets the cancel button in the panel.
	 * 
	 * @return JButton
	 */
	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new ToolBarButton();
			buttonCancel.setName("MultitaskProgressPanel.cancelbutton");
			ImageIcon stopIcon = new ImageIcon(MultiTaskProgressPanel.class.getResource("stop.gif"));
			buttonCancel.setIcon(stopIcon);
			buttonCancel.setPreferredSize(new Dimension(stopIcon.getIconWidth(), stopIcon.getIconHeight()));
			buttonCancel.setOpaque(false);

			cancelActionListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelTask();
				}
			};
			buttonCancel.addActionListener(cancelActionListener);
		}
		return buttonCancel;
	}

	/**
	 * This first creates the reference to the bottom panel then it creates the bottom panel.
	 * 
	 * @return JPanel
	 */
	private JPanel getBottomPanel() {
		if (jPanelBottom == null) {
			bottomLable = new JLabel();
			bottomLable.setText("Progress Message");
			bottomLable.setName("Multitaskprogresspanel.bottomlabel");

			jPanelBottom = new JPanel();
			jPanelBottom.setLayout(new BorderLayout());
			jPanelBottom.setName("Multitaskprogresspanel.bottompanel");
			jPanelBottom.setOpaque(false);
			jPanelBottom.setBorder(BorderFactory.createEmptyBorder(0, 12, 4, 0));
			jPanelBottom.add(bottomLable, BorderLayout.WEST);
			jPanelBottom.add(getCustomButtonPanel(), BorderLayout.CENTER);
		}
		return jPanelBottom;
	}

	/**
	 * This first creates the reference to the custom button panel then it creates the custom button panel.
	 * 
	 * @return JPanel
	 */
	private JPanel getCustomButtonPanel() {

		if (customButtonPanel == null) {
			customButtonPanel = new JPanel();
			// Links are right-aligned with a 14 pixel gap between them and no vertical gap.
			customButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 14, 0));
			customButtonPanel.setOpaque(false);
			customButtonPanel.setName("Multitaskprogresspanel.CustomButtonPanel");
		}
		return customButtonPanel;
	}

	/**
	 * Refresh the view.
	 */
	private void refreshView() {

		// No check is made that the percent lies within the bar's range; a JProgressBar clamps
		// out-of-range values itself.
		getProgressBar().setValue(taskInfo.getPrecent());

		String currentMsg = taskInfo.getCurrentMsg();
		if (null == currentMsg) {
			currentMsg = "";
		}
		// Text longer than 24 characters is cut to 24 plus "..." with the full text as tooltip;
		// for example a 30-character message shows its first 24 characters and "...".
		if (null != currentMsg && currentMsg.length() > 24) {
			String toolTip = currentMsg;
			currentMsg = currentMsg.substring(0, 24) + "...";
			bottomLable.setToolTipText(toolTip);
		}
		bottomLable.setText(currentMsg);

		Icon icon = null;
		String statusText = "";
		boolean removeVisible = false;
		boolean cancelVisible = false;
		boolean precentVisible = false;
		boolean customVisible = false;

		// Each status decides which controls are visible: cancel only while Waiting, Running or
		// Canceling; remove only once the task has ended; custom links only on Finished.
		switch (taskInfo.getStatus()) {
		case Waiting:
			statusText = "(" + res.getString("Waiting_Msg") + ")";
			icon = new ImageIcon(MultiTaskProgressPanel.class.getResource("waiting.gif"));
			cancelVisible = true;
			break;
		case Running:
			cancelVisible = true;
			precentVisible = true;
			break;
		case Finished:
			removeVisible = true;
			customVisible = true;
			break;
		case Failed:
			statusText = " (" + res.getString("Failed_Msg") + ")";
			// Red is set on Failed and never reset, so a panel stays red if its task's status
			// changes afterwards.
			topLabel.setForeground(Color.RED);
			bottomLable.setForeground(Color.RED);
			removeVisible = true;
			break;
		case Canceling:
			cancelVisible = true;
			// Cancel stays visible but disabled while canceling, so isRemoveEnabled still reports
			// false until the task ends.
			getButtonCancel().setEnabled(false);
			statusText = " (" + res.getString("CanCeling_MSg") + ")";
			break;
		case Canceled:
			statusText = " (" + res.getString("Canceled_Msg") + ")";
			removeVisible = true;
			break;
		default:
			break;
		}

		String taskName = taskInfo.getTaskName();
		if (null == taskName) {
			taskName = "";
		}
		if (taskName.length() > 24) {
			String toolTip = taskName;
			taskName = taskName.substring(0, 24) + "...";
			topLabel.setToolTipText(toolTip);
		}
		topLabel.setText(taskName + statusText);
		topLabel.setIcon(icon);
		getButtonRemove().setVisible(removeVisible);
		getButtonCancel().setVisible(cancelVisible);
		getProgressBar().setVisible(precentVisible);
		getCustomButtonPanel().setVisible(customVisible);
	}

	/**
	 * Refreshes the view on the event dispatch thread when the held task information changes.
	 * 
	 * @param evt
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		Object source = evt.getSource();
		// Events from any other source, including a task this panel has dropped, are ignored.
		if (source instanceof ITaskInfo && taskInfo == source) {

			// Events may be fired from worker threads, so Swing updates are moved onto the event
			// dispatch thread.
			if (SwingUtilities.isEventDispatchThread()) {
				refreshView();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MultiTaskProgressPanel.this.refreshView();
					}
				});
			}
		}
	}

	/**
	 * Determine whether a progress task is removable. <br>
	 * If the cancel button is visible, then the task is NOT removable.
	 * <p>
	 * True: The progress task is removable<br>
	 * False: The progress task is NOT removable
	 * </p>
	 * 
	 * @return boolean
	 */
	boolean isRemoveEnabled() {
		// Removability is taken from cancel button visibility, which refreshView sets from the
		// task status.
		return getButtonCancel().isVisible() ? false : true;
	}

	/**
	 * Removes the task from the parent panel.
	 */
	void removeFromParent() {
		Container parent = this.getParent();
		// A panel with no parent has already been removed, so a second call does nothing.
		if (parent == null) {
			return;
		}

		parent.remove(this);
		buttonRemove.removeActionListener(removeActionListener);
		buttonCancel.removeActionListener(cancelActionListener);
		// Unregistering stops later task events from touching this panel's detached components.
		taskInfo.removePropertyChangeListener(this);

		customButtonPanel.removeAll();
		jPanelBottom.removeAll();

		this.removeAll();

		ProgressTaskMgr prgTskMgr = ProgressTaskMgr.getInstance();
		// This must happen before taskInfo is cleared below, since it needs the task reference.
		prgTskMgr.removeTaskFromList(taskInfo);

		// Drop references held by this panel
		progressBar = null;
		taskInfo = null;

		// The parent must be re-laid out after a child is removed, or the freed space stays blank.
		if (parent instanceof JComponent) {
			((JComponent) parent).revalidate();
		} else {
			parent.validate();
		}
	}

	/**
	 * The cancel function of the progress panel. 
	 */
	private void cancelTask() {

		// The status becomes Canceling before the cancel request, so the wrapper's run can map its
		// outcome to Canceled.
		taskInfo.setStatus(ITaskInfo.TaskStatus.Canceling);

		// taskDo.cancel runs off the event dispatch thread so a slow cancel does not freeze the
		// dialog.
		Thread cancelThread = new Thread() {
			public void run() {
				try {
					try {
						taskDo.cancel();
					} catch (Exception e) {
						// Any failure from cancel is wrapped and then logged here; it never
						// reaches the caller and the status stays Canceling.
						throw new ImapClientException(e.getMessage());
					}
				} catch (ImapClientException e) {
					LOGGER.error("Exception in caceling task ");
				}
			}
		};

		cancelThread.setName("The taskDo Cancel Thread");
		CommonUtil.startThread(cancelThread);
	}

	/**
	 * Gets the cancel button.
	 * 
	 * @return JButton
	 */
	JButton cancelRef() {
		return getButtonCancel();
	}

	/**
	 * Gets the remove button.
	 * 
	 * @return JButton
	 */
	JButton removeRef() {
		return getButtonRemove();
	}
}
