/*
 * Shows a progress meter in the status bar, with an optional STOP label and a hidden pop-up icon
 * label. A caller binds an IStopCommand through setStopCommand. That puts the command's
 * BoundedRangeModel into the meter and enables the STOP label, and clicking the label then calls
 * the command's stop method. Each model swap notifies the registered IModelChangeListeners. Focus
 * on the pop-up label swaps the item's border to a focus border.
 */
package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.adapter.TypeConverter;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

/**
 * ProgressStatusBar Item
 *
 */
public class ProgressStatusBarItem extends StatusBarItem {

	private static final long serialVersionUID = 1L;

	/**
	 * 停止按钮.
	 */
	private JLabel stopButton;

	/**
	 * 进度条.
	 */
	private JProgressBar meter = new JProgressBar();

	/**
	 * 用来停止控制线程的变量。
	 */
	private IStopCommand stop;

	/** 状态变更事件监听列表.*/
	private List<IModelChangeListener> listenerList = null;

	/**
	 * 点击弹出progros页面按钮
	 */
	private JLabel popButton = null;

	/**
	 * Constructs the barItem by barDesc setting.
	 *
	 * @param barDesc parameter of the set
	 * @throws UIObjectDescriptionNotCorrectException
	 */
	public ProgressStatusBarItem(DescContainer barDesc) throws UIObjectDescriptionNotCorrectException {
		super(barDesc);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		m_label.setMinimumSize(new Dimension(10, 0));
		meter.setSize(100, 10);
		meter.setName("ProgressStatusBarItem_m_meter");
		stopButton = new JLabel("STOP");
		stopButton.setName("ProgressStatusBarItem_m_stopButton");
		// Disabled until setStopCommand supplies a command.
		stopButton.setEnabled(false);
		stopButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Reads the field once, so the null check and the call use the same reference even
				// if setStopCommand changes the field between them.
				IStopCommand stopCommand = stop;

				if (stopCommand != null) {
					stopCommand.stop();
				}
			}
		});
		popButton = new JLabel();
		Icon showIcon = ResourceMng.getInstance().getIconDirect("mainfrm/popup.gif");
		popButton.setIcon(showIcon);
		popButton.setFocusable(true);
		// Hidden at first; getShowButton hands the label to other code.
		popButton.setVisible(false);

		add(meter);
		// with_stop_button控制是否显示停止按钮;默认true，显示按钮
		boolean bWithStopButton = TypeConverter.toBoolean(barDesc.getParasItemValue("with_stop_button"), true);
		// When with_stop_button is false the STOP label is never added to the panel. It is still
		// created above and still enabled or disabled by setStopCommand.
		if (bWithStopButton) {
			add(stopButton);

		}
		add(popButton);
		// Captured once, so losing focus restores the border the item had at construction and
		// replaces any border set later.
		final Border border = getBorder();
		final Border focusBorder = new StatusBarItem.StatusBarItemFocusBorder();
		popButton.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {

				setBorder(border);
				repaint();

			}

			public void focusGained(FocusEvent e) {
				setBorder(focusBorder);
				repaint();

			}
		});

	}

	/**
	 * 返回一个模型：用户操作能够影响此模型的值。
	 *
	 * @return this progress的模型
	 * @see #setModel
	 */
	public BoundedRangeModel getModel() {
		return meter.getModel();
	}

	/**
	 * 设置此进度条使用的数据模型。如果 newModel 为 null，则使用默认模型；
	 * 模型发生变化时通知监听器。
	 *
	 * @param newModel 要使用的 BoundedRangeModel
	 * @see #getModel
	 */
	public void setModel(BoundedRangeModel newModel) {
		BoundedRangeModel oldModel = null;

		// A null argument always yields a fresh default model. It can never be the current one, so
		// listeners are always notified.
		if (newModel == null) {
			oldModel = new DefaultBoundedRangeModel();
		} else {
			oldModel = newModel;
		}

		// Identity comparison: setting the model already in use does nothing and fires no event.
		if (meter.getModel() != oldModel) {
			meter.setModel(oldModel);
			fireModelChanged();
		}

	}

	/**
	 * 将IStopCommand设置到StatusBarItem上，使得所用的Model等价于这个停止命令的Model。
	 * 如果为null，那么删除绑定StatusBarItem.
	 *
	 * @param stopCommand
	 */
	public void setStopCommand(IStopCommand stopCommand) {
		// Unbinding resets the meter to a new default model and disables the STOP label, so a
		// later click does nothing.
		if (stopCommand == null) {
			setModel(null);
			stopButton.setEnabled(false);
			stopButton.repaint();
			this.stop = null;
		} else {
			this.stop = stopCommand;
			// The command's own model becomes the meter's model, so progress the command writes
			// into it shows directly in the bar.
			setModel(stopCommand.getModel());
			stopButton.setEnabled(true);
			stopButton.repaint();
		}

	}

	/**
	 * 通知所有监听器模型已变更。
	 */
	private void fireModelChanged() {
		// The list is created lazily by addModelChangeListener. Null entries, which that method
		// accepts, are skipped here.
		if (null != listenerList) {
			for (IModelChangeListener listener : listenerList) {
				if (null != listener) {
					listener.modelChanged();
				}
			}
		}
	}

	/**
	 * 添加一个模型变更监听器.
	 *
	 * @param listener 该监听器用于监听值的变化（为null是允许的，而效果就是nothing）。
	 */
	public void addModelChangeListener(IModelChangeListener listener) {

		// Duplicates are kept, so a listener added twice is notified twice per change.
		if (null == listenerList) {
			listenerList = new ArrayList<IModelChangeListener>(10);
		}
		listenerList.add(listener);

	}

	/**
	 * 移除一个监听器
	 *
	 * @param listener 待删除的监听器
	 */
	public void removeModelChangeListener(IModelChangeListener listener) {
		if (null != listenerList) {
			// ArrayList.remove drops only the first matching entry.
			listenerList.remove(listener);
		}
	}

	/**
	 * 设置progress对应的值。
	 *
	 * @param value value
	 */
	public void setValue(final int value) {
		// Writes into whichever model is currently bound, including a stop command's model.
		meter.setValue(value);
	}

	public JProgressBar getProgressBar() {
		return meter;
	}

	public JLabel getShowButton() {
		return popButton;
	}

}
