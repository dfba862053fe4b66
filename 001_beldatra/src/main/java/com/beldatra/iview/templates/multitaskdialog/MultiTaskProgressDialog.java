/*
 * Modal, fixed-size dialog that stacks one progress panel per task in a scrolling column, newest
 * at the top, above a clear button and a background button. Adding a panel enables and focuses the
 * background button, and each add or remove restripes the rows; an empty column disables both
 * buttons. fireTaskFinished enables the clear button and notifies the registered listeners, and
 * the clear button removes every panel that reports it may be removed. Escape hides the dialog.
 */
package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class MultiTaskProgressDialog extends JDialog {
	static final KeyStroke ESCAPE_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	private static final long serialVersionUID = 1L;
	private static Color editBackground = Color.white;

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/progressdialog/resources/Res");

	/**
	 * Even-indexed rows use this grey and odd rows use editBackground, so rows alternate.
	 */
	private static final Color COLOR_ROW0 = new Color(230, 230, 230);

	private JPanel dialogPanel = null;
	private JPanel bottomPanel = null;
	private JScrollPane mainScrollPane = null;
	private JButton clearButton = null;
	private JButton backgroudButton = null;

	private JPanel taskPanel = null;
	private JPanel mainPanel = null;

	/**
	 * Created on the first addProgressFinishedListener call; while null, removing a listener does
	 * nothing.
	 */
	private List<ITaskFinish> listnerList = null;

	/**
	 * Create a MultiTaskProgressDialog with the default title from the resource
	 * bundle. And initalize the layout.
	 * 
	 * @param owner
	 */
	public MultiTaskProgressDialog(Frame owner) {
		super(owner);
		setTitle(res.getString("ProgressDailogTitle"));
		createDialog();

	}

	/**
	 * Create a MultiTaskProgressDialog with title. And initalize the layout.
	 * 
	 * @param owner
	 */
	public MultiTaskProgressDialog(Frame owner, String title) {
		super(owner, title);
		setTitle(title);
		createDialog();

	}

	/**
	 * Add a panel for the given task at the top of the task list.
	 * 
	 * @param taskInfo
	 * @param taskDo
	 * @param customActions
	 */
	protected void addProgressTask(ITaskInfo taskInfo, ITaskDo taskDo, Action[] customActions) {
		MultiTaskProgressPanel progressTaskPanel = new MultiTaskProgressPanel(taskInfo, taskDo, customActions);
		// Index 0 puts the new panel above the others; the add fires the task panel's
		// componentAdded listener.
		getTaskPanel().add(progressTaskPanel, 0);
	}

	private void createDialog() {
		setSize(500, 375);
		setContentPane(dialogContentPane());
		setModal(true);
		ScreenToolKit.centerLocateToScreen(this);
		setResizable(false);
		// The root pane's default input map only fires when the root pane itself has focus, so
		// initActionMap also binds Escape on each button.
		getRootPane().getInputMap().put(ESCAPE_KEYSTROKE, "escapePressed");
		getRootPane().getActionMap().put("escapePressed", escapeAction);
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW lets Escape reach escapeAction whenever this component is anywhere in
	 * the focused window.
	 */
	private void initActionMap(JComponent comp) {
		comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ESCAPE_KEYSTROKE, "escapePressed");
		comp.getActionMap().put("escapePressed", escapeAction);
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this is already set
	 * when createDialog binds it.
	 */
	private Action escapeAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	};

	private JPanel dialogContentPane() {
		if (dialogPanel == null) {
			dialogPanel = new JPanel();
			dialogPanel.setName("MultitaskProgressDailog.contentPanel");
			dialogPanel.setLayout(new BorderLayout());
			// The scroll pane is built first, which creates the task panel and its listener before
			// the buttons exist. The listener reads the button fields directly, so tasks must only
			// be added after construction finishes.
			dialogPanel.add(getMainScrollPane(), BorderLayout.CENTER);
			dialogPanel.add(getBottomPanel(), BorderLayout.SOUTH);
		}

		return dialogPanel;
	}

	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
			flowLayout.setHgap(6);
			flowLayout.setVgap(12);

			bottomPanel = new JPanel();
			bottomPanel.setName("MultitaskprogressDailog.bootomPanel");
			bottomPanel.setBorder(new EmptyBorder(0, 0, 0, 6));
			bottomPanel.setLayout(flowLayout);
			bottomPanel.add(getClearButton(), null);
			bottomPanel.add(getBackgroudButton(), null);
		}
		return bottomPanel;
	}

	private JScrollPane getMainScrollPane() {
		if (mainScrollPane == null) {
			mainScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			mainScrollPane.setName("multitaskprogressDailog.mainscrollPane");
			// Wraps the scroll pane's own border inside a 12-pixel margin on the top and sides,
			// with none at the bottom.
			Border outsideBorder = BorderFactory.createEmptyBorder(12, 12, 0, 12);
			Border insideBorder = mainScrollPane.getBorder();
			mainScrollPane.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
			mainScrollPane.setViewportView(getMainPanel());
		}
		return mainScrollPane;
	}

	/**
	 * Return a clear button which will delet the groutask from the
	 * MultiTaskProgressDialog. The clear button is a normal and standard JButton !!
	 * 
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton(res.getString("clearList.text"));
			clearButton.setName("MultiTaskProgressDialog.clearListButton");
			clearButton.setPreferredSize(new Dimension(110, 21));
			clearButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					boolean removed = false;
					// getComponents returns an array snapshot, so removing panels inside this loop
					// does not skip any entries.
					for (Component component : getTaskPanel().getComponents()) {
						if (component instanceof MultiTaskProgressPanel) {
							MultiTaskProgressPanel panel = (MultiTaskProgressPanel) component;
							if (panel.isRemoveEnabled()) {
								panel.removeFromParent();
								removed = true;
							}
						}
					}

					// Nothing is revalidated or disabled when no panel could be removed.
					if (removed) {
						mainScrollPane.revalidate();
						clearButton.setEnabled(false);
					}
				}
			});

			initActionMap(clearButton);
			clearButton.setEnabled(false);
		}

		return clearButton;
	}

	public JButton getBackgroudButton() {
		if (backgroudButton == null) {
			backgroudButton = new JButton(res.getString("backGroundbutton.text"));
			backgroudButton.setName("MultaskProgressDialog.backgroundButton");
			backgroudButton.setPreferredSize(new Dimension(110, 21));
			backgroudButton.setEnabled(false);
			initActionMap(backgroudButton);
		}

		return backgroudButton;
	}

	/*
	 * Return the taskPanel which contains all the task panels. And the panel uses
	 * a vertical BoxLayout. A ContainerListener attaches to the TaskPanel to make
	 * sure the background color of all the children is correct !!!
	 */
	private JPanel getTaskPanel() {
		if (taskPanel == null) {
			taskPanel = new JPanel();
			// taskPanel is already assigned at this point, so the nested getTaskPanel() returns it
			// instead of recursing.
			taskPanel.setLayout(new BoxLayout(getTaskPanel(), BoxLayout.Y_AXIS));
			taskPanel.setName("MultitaskprogresDilaog.taskPanel");
			taskPanel.addContainerListener(new java.awt.event.ContainerListener() {
				public void componentRemoved(java.awt.event.ContainerEvent e) {
					resetChildrenBackground();
				}

				public void componentAdded(java.awt.event.ContainerEvent e) {
					// Any panel added makes the background button usable and gives it focus.
					if (!backgroudButton.isEnabled()) {
						backgroudButton.setEnabled(true);
					}
					backgroudButton.requestFocus();
					resetChildrenBackground();
				}

				private void resetChildrenBackground() {
					int componentCount = getTaskPanel().getComponentCount();
					Component component = null;
					Color bgColor = null;
					for (int i = 0; i < componentCount; i++) {
						component = getTaskPanel().getComponent(i);
						// For example, with three panels, rows 0 and 2 get COLOR_ROW0 and row 1
						// gets editBackground, so removing row 0 shifts the other two rows'
						// colors.
						bgColor = (i % 2 == 0) ? COLOR_ROW0 : editBackground;
						// This compares references, so the call is skipped only when that exact
						// Color instance is already set.
						if (component.getBackground() != bgColor) {
							component.setBackground(bgColor);
						}
					}

					// if there's no children ,set the backgroundButton disable
					// also
					if (componentCount == 0) {
						// With no task panels left, neither button has anything to act on.
						backgroudButton.setEnabled(false);
						clearButton.setEnabled(false);
					}

				}

			});
		}

		return taskPanel;
	}

	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setName("MultitaskProgressDialog.mainpanel");
			mainPanel.setLayout(new BorderLayout());
			// NORTH keeps the task column at its preferred height at the top of the viewport, with
			// the white main panel filling any space below it.
			mainPanel.add(getTaskPanel(), BorderLayout.NORTH);
			mainPanel.setBackground(editBackground);
		}

		return this.mainPanel;
	}

	/**
	 * Add a taskFinishedListner to the dialog which will respond to some
	 * actions.
	 * 
	 * @param listner
	 */
	public void addProgressFinishedListener(ITaskFinish listner) {
		getTaskPanel().getComponentCount();
		if (null == listnerList) {
			listnerList = new ArrayList<ITaskFinish>(10);
		}
		listnerList.add(listner);
	}

	/**
	 * Remove the taskFinished listner from the dialog
	 * 
	 * @param listner
	 */
	public void removeProgressFinishedListener(ITaskFinish listner) {
		if (null != listnerList) {
			listnerList.remove(listner);
		}
	}

	/**
	 * Requires that the clear button has already been created, which the constructors ensure.
	 * Listeners are notified in the order they were added.
	 */
	public void fireTaskFinished(ITaskInfo taskInfo) {
		if (!clearButton.isEnabled()) {
			clearButton.setEnabled(true);
		}
		clearButton.requestFocus();
		if (null != listnerList) {
			for (ITaskFinish listner : listnerList) {
				listner.taskFinished(taskInfo);
			}
		}
	}

	/**
	 * Simulates a click on each panel's visible cancel button; panels whose cancel button is
	 * hidden are left alone.
	 */
	public void clearAllTasks() {
		for (Component component : getTaskPanel().getComponents()) {
			if (component instanceof MultiTaskProgressPanel) {
				MultiTaskProgressPanel panel = (MultiTaskProgressPanel) component;
				if (panel.cancelRef().isVisible())
					panel.cancelRef().doClick();
			}
		}
	}

	/**
	 * Only ever disables the clear button, when no panel shows its remove button; enabling it is
	 * left to fireTaskFinished.
	 */
	protected void checkClearBtnDisable() {
		boolean isClearBtnDisable = true;

		for (Component component : getTaskPanel().getComponents()) {
			if (component instanceof MultiTaskProgressPanel) {
				MultiTaskProgressPanel panel = (MultiTaskProgressPanel) component;
				if (panel.removeRef().isVisible()) {
					isClearBtnDisable = false;
					break;
				}
			}
		}
		if (isClearBtnDisable)
			clearButton.setEnabled(false);
	}
}
