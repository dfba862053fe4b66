/*
 * A top-level frame that shows another internal frame's content on its own. It installs a
 * JDesktopPane as its layered pane and builds a borderless internal frame with no title bar,
 * optionally with an attach button above it. attachFrameToSeparatedWindow borrows the source
 * frame's content and glass panes, mirrors its title and icons, and listens for its title and
 * frameIcon changes. The attach button hands the frame back through WindowManager. A window close
 * goes through disposeMainWindowFrame, which checks busy state before delegating to the source
 * frame. dispose nulls every field, so methods that dereference them must not be called
 * afterwards.
 */
package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.commini.BorderlessButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.DesktopPaneNonwrapFocusTraversalPolicy;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.util.OptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * 分離ウィンドウクラス. 
 */
public class SeparatedWindow extends JFrame {

	/**
	 * Loaded once for the class; it supplies the attach button tooltip.
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/windowmanagement/Res");

	/**
	 * SeparatedWindowuid for serialization
	 */
	private static final long serialVersionUID = -992768798627564243L;
	// DashSeparator
	private static final String DASH_SAPARATOR = " - ";

	// Create Desktop Pane
	private JDesktopPane desktopPane;

	// MainWindowInternalFrame
	private InternalFrame mainWindowInternalFrame;

	// SeparatedWindowInternalFrame
	private InternalFrame separatedWindowInternalFrame;

	// Button
	private BorderlessButton attachButton;

	/**
	 * When non-blank, setTitle appends this after " - ".
	 */
	private String prefixTitle;

	/**
	 * Installed on the inner frame so that Tab past either end moves to the attach button.
	 */
	private FocusTraversalPolicy focusPolicy;

	// ウィンドウキャプタボタンクリックイベントリスナ
	private transient WindowListener closeListener;

	// 一致ボタンクリックイベントリスナ
	private transient ActionListener attachButtonLister;

	/**
	 * Read only by init to decide whether the button is placed. getAttachButton can still create
	 * the button later.
	 */
	private boolean showAttachButton;

	/**
	 * コンストラクタ
	 * 
	 * @param gc GraphicsConfiguration
	 */
	public SeparatedWindow(GraphicsConfiguration gc) {
		// Same setup as the two-argument constructor, with the attach button shown.
		super(gc);
		desktopPane = new JDesktopPane();
		mainWindowInternalFrame = null;
		separatedWindowInternalFrame = null;
		attachButton = null;
		prefixTitle = null;
		focusPolicy = new SeparetedWindowNonWrapFocusTraversalPolicy();
		// The frame uses DO_NOTHING_ON_CLOSE, so this listener is the only way a window close
		// leads to closing anything.
		closeListener = new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				disposeMainWindowFrame();
			}
		};
		attachButtonLister = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				attachButtonAction();
			}
		};
		showAttachButton = true;
		// init must run last because it installs focusPolicy and closeListener, which are assigned
		// above.
		init();
	}

	public SeparatedWindow(GraphicsConfiguration gc, boolean isShowattachButton) {
		super(gc);
		desktopPane = new JDesktopPane();
		mainWindowInternalFrame = null;
		separatedWindowInternalFrame = null;
		attachButton = null;
		prefixTitle = null;
		focusPolicy = new SeparetedWindowNonWrapFocusTraversalPolicy();
		closeListener = new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				disposeMainWindowFrame();
			}
		};
		attachButtonLister = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				attachButtonAction();
			}
		};
		showAttachButton = isShowattachButton;
		init();
	}

	/**
	 * 初期化処理
	 */
	private void init() {
		// The desktop pane becomes the root pane's layered pane, so the content pane set next
		// lives inside it.
		this.setLayeredPane(desktopPane);
		desktopPane
				.setFocusTraversalPolicy(new DesktopPaneNonwrapFocusTraversalPolicy());
		// The content pane of a throwaway JRootPane provides a fresh standard panel.
		this.setContentPane(new JRootPane().getContentPane());

		// create ServarateWindowIF
		separatedWindowInternalFrame = createInternalFrame();

		GridBagConstraints gc;
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().setBackground(UIManager.getColor("control"));
		separatedWindowInternalFrame.setFocusTraversalPolicy(focusPolicy);

		// The button sits in grid row 0 with 5-pixel insets at its fixed size. The internal
		// frame's panel in row 1 takes all extra space (weights 1.0, fill BOTH).
		if (showAttachButton) {
			// add Button
			gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
			this.getContentPane().add(getAttachButton(), gc);
		}
		// add IF
		gc = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		JPanel framePanel = new JPanel(new BorderLayout());
		framePanel.setBorder(BorderFactory.createEtchedBorder());
		framePanel.add(separatedWindowInternalFrame);
		this.getContentPane().add(framePanel, gc);
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(closeListener);
	}

	/**
	 * @return 一致：ボタンを取得する。
	 */
	public BorderlessButton getAttachButton() {
		// Built lazily once. The same icon is set as both icon and selected icon, and
		// attachButtonAction treats that equality as "attach allowed".
		if (null == attachButton) {
			attachButton = new BorderlessButton();
			attachButton.setPreferredSize(new Dimension(24, 24));

			Icon icon = ResourceMng.getInstance().getIconDirect(
					"mainfrm\\attach.png");
			attachButton.setIcon(icon);
			attachButton.setSelectedIcon(icon);
			attachButton.setToolTipText(res
					.getString("separatedwindow_attach_button_tooltip"));
			attachButton.addActionListener(attachButtonLister);
		}

		return attachButton;
	}

	/**
	 * InternalFrameをSeparatedWindowに添付する。
	 * 
	 * @param inFrame
	 *            InternalFrame
	 */
	public void attachFrameToSeparatedWindow(InternalFrame inFrame) {
		Application application = null;
		// A null frame is ignored and the current state is kept.
		if (null == inFrame) {
			return;
		}
		mainWindowInternalFrame = inFrame;

		// get appID
		String appID = inFrame.getAppID();
		// In app style the title becomes application name, '-', frame title. For example, "Sales"
		// and "Orders" give "Sales-Orders", and setTitle may then append the prefix.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			// get application
			application = ApplicationManager.getInstance()
					.getApplication(appID);
			// change FrameTitle base on Dash style
			String title = application.getName() + '-' + inFrame.getTitle();
			setTitle(title);
		} else {

			setTitle(inFrame.getTitle());
		}
		// The icons come from the source frame's owning JFrame, not from the internal frame
		// itself.
		setIconImages(inFrame.getJFrame().getIconImages());
		// keep same layever
		separatedWindowInternalFrame.setLayer(inFrame.getLayer());
		separatedWindowInternalFrame.setSelected(true);

		// The same container is handed over, and an AWT component has one parent, so the content
		// moves into this window. The property listener is registered next to follow later title
		// and icon changes.
		setMainPane(inFrame.getContentPane());
		separatedWindowInternalFrame.setGlassPane(inFrame.getGlassPane());
		// add property change listener
		mainWindowInternalFrame.addPropertyChangeListener(propertyListener);
		// resize
		Dimension size = inFrame.getSize();
		// The size is set first so the un-maximized bounds match the source frame; the window then
		// opens maximized.
		setSize(size);
		setExtendedState(Frame.MAXIMIZED_BOTH);
	}

	/**
	 * @return 内部フレームで最後にフォーカスを持ったコンポーネントを取得する。
	 */
	public Component getFocusOwner() {
		// Overrides the window's focus owner with the inner frame's most recent focus owner, which
		// may not hold focus right now. Returns null after dispose.
		if (null != separatedWindowInternalFrame) {
			return separatedWindowInternalFrame.getMostRecentFocusOwner();
		} else {
			return null;
		}
	}

	/**
	 * 一致ボタンアクション
	 */
	private void attachButtonAction() {

		// A frameIcon change puts a different icon on the button, which blocks attaching until
		// setBusy(false) restores the selected icon.
		if (attachButton.getIcon() != attachButton.getSelectedIcon()) {
			return;
		}

		// WindowManager を取得する。
		WindowManager windowManager = FrameworkUtilities.getWindowManager();
		if (null != windowManager && null != mainWindowInternalFrame) {
			windowManager.attachFrameToMainWindow(mainWindowInternalFrame);
		}
	}

	/**
	 * @return SeperatedWindowのInternalFrameを取得する。
	 */
	public InternalFrame getInternalFrame() {
		return separatedWindowInternalFrame;
	}

	/**
	 * @return SeperatedWindowのデスクトップを取得する。
	 */
	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * @return インターナルフレームを作成する。
	 */
	private InternalFrame createInternalFrame() {
		// Made visible at once because it is embedded in a panel rather than shown through a
		// desktop.
		InternalFrame internalframe = new SWInternalFrame();
		internalframe.setVisible(true);

		return internalframe;
	}

	// SW Internqal Frame class
	private class SWInternalFrame extends InternalFrame {
		/**
		 * serializable
		 */
		private static final long serialVersionUID = 4175124877319488808L;

		SWInternalFrame() {
			super();
			this.setBorder(null);
			this.setContentPane(new JRootPane().getContentPane());
			// The title bar is removed only under a BasicInternalFrameUI; other UIs keep their
			// north pane.
			if (this.getUI() instanceof BasicInternalFrameUI) {
				BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
				ui.setNorthPane(null);
			}
		}
	}

	/**
	 * @return メインペインを取得する。
	 */
	public Container getMainPane() {
		// After an attach, this returns the content pane borrowed from the source frame.
		return separatedWindowInternalFrame.getContentPane();
	}

	/**
	 * @return MainGlassPaneコンポーネントを取得する。
	 */
	public Component getMainGlassPane() {
		return separatedWindowInternalFrame.getGlassPane();
	}

	/**
	 * @param glassPane
	 *            MainGlassPane コンポーネント。
	 */
	public void setMainGlassPane(Component glassPane) {
		separatedWindowInternalFrame.setGlassPane(glassPane);
	}

	/**
	 * @param container
	 *            MainPane を設定する。
	 */
	public void setMainPane(Container container) {
		separatedWindowInternalFrame.setContentPane(container);
	}

	/**
	 * @param isBusy
	 *            busyフラグを設定する。
	 */
	public void setBusy(boolean isBusy) {
		// Ending the busy state re-enables attaching by restoring the selected icon as the button
		// icon.
		if (null != separatedWindowInternalFrame) {
			separatedWindowInternalFrame.setBusy(isBusy);
			// busy が終了する場合
			if (!isBusy && null != attachButton) {
				// 接続可能に変更する。
				attachButton.setIcon(attachButton.getSelectedIcon());
			}
		}
	}

	/**
	 * メインフレームを閉じる。
	 */
	public void disposeMainWindowFrame() {
		// With an attached frame, the window closes only through that frame's default close
		// action, and only if the checks pass. With no attached frame, the window disposes itself
		// directly.
		if (null != mainWindowInternalFrame) {

			// クローズ可能の場合
			if (windowCloseCheck()) {
				mainWindowInternalFrame.doDefaultCloseAction();
			}
		} else {
			dispose();
		}
	}

	/**
	 * @return ウィンドウクローズ可否判定を取得する。
	 */
	private boolean windowCloseCheck() {
		// ウィンドウをクローズする時処理中のウィンドウが存在したらクローズ不可
		JInternalFrame[] frames = desktopPane.getAllFrames();
		// The attached frame's busy and closable checks run even with no internal frames on the
		// desktop pane.
		if (null != frames) {
			// The first busy frame on the desktop pane blocks the close with a message. Next, a
			// busy attached frame does the same. A non-closable attached frame blocks it silently.
			for (int i = 0; i < frames.length; i++) {
				if (((InternalFrame) frames[i]).isBusy()) {
					showBusyMessage();
					return false;
				}
			}
			if (null != mainWindowInternalFrame
					&& mainWindowInternalFrame.isBusy()) {
				showBusyMessage();
				return false;
			}
			if (null != mainWindowInternalFrame
					&& !mainWindowInternalFrame.isClosable()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 処理中のウィンドウが存在してメッセージを表示する。
	 */
	private void showBusyMessage() {
		// Off the event thread the dialog is queued, so windowCloseCheck returns false before the
		// dialog appears.
		final String busyMsg = getBusyMessage();
		// 現在のスレッドがスレッド ディスパッチ スレッドである場合
		if (SwingUtilities.isEventDispatchThread()) {
			OptionPane.showLineWrapOptionDialog(this, busyMsg, 1);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					OptionPane.showLineWrapOptionDialog(SeparatedWindow.this, busyMsg,
							1);
				}
			});
		}
	}

	/**
	 * @return Busyメッセージを取得する。
	 */
	private String getBusyMessage() {
		if (null != mainWindowInternalFrame) {
			return mainWindowInternalFrame.getBusyMessage();
		}
		// The message is empty when no frame is attached.
		return "";
	}

	/**
	 * The property listener is removed from the source frame before the reference is dropped, so
	 * that frame stops calling back. super.dispose runs last, after the root pane has been
	 * emptied.
	 */
	public void dispose() {
		getRootPane().removeAll();
		removeWindowListener(closeListener);
		if (null != mainWindowInternalFrame) {
			mainWindowInternalFrame
					.removePropertyChangeListener(propertyListener);
			mainWindowInternalFrame = null;
		}
		propertyListener = null;
		separatedWindowInternalFrame = null;
		desktopPane = null;
		closeListener = null;
		focusPolicy = null;
		// The action listener is removed and cleared only if the button was ever created.
		if (null != attachButton) {
			attachButton.removeActionListener(attachButtonLister);
			attachButton = null;
			attachButtonLister = null;
		}

		super.dispose();
	}

	/**
	 * Forward traversal past the last component, and backward traversal before the first, goes to
	 * attachButton instead of wrapping. If the button was never created, this returns null.
	 */
	private class SeparetedWindowNonWrapFocusTraversalPolicy extends
			LayoutFocusTraversalPolicy {
		private static final long serialVersionUID = -4641567194273926220L;

		public Component getComponentAfter(Container aContainer,
				Component aComponent) {
			if (aComponent == getLastComponent(aContainer)) {
				return attachButton;
			} else {
				return super.getComponentAfter(aContainer, aComponent);
			}
		}

		public Component getComponentBefore(Container aContainer,
				Component aComponent) {
			if (aComponent == getFirstComponent(aContainer)) {
				return attachButton;
			} else {
				return super.getComponentBefore(aContainer, aComponent);
			}
		}
	}

	// プロパティチェンジ Listener
	private transient PropertyChangeListener propertyListener = new PropertyChangeListener() {
		// Field initializers run before the constructor bodies, so this listener exists by the
		// time of any attach. A title change goes through the setTitle override: the prefix is
		// re-applied, but the app-style application name is not.
		public void propertyChange(PropertyChangeEvent evt) {
			if ("title".equals(evt.getPropertyName())) {
				setTitle((String) evt.getNewValue());
			}
			if ("frameIcon".equals(evt.getPropertyName()) && null != attachButton) {
				attachButton.setIcon((Icon) evt.getNewValue());
			}
		}
	};

	/**
	 * @param prefix
	 *            the prefixTitle to set
	 */
	public void setPrefixTitle(String prefix) {
		// The current title is not refreshed; the prefix applies from the next setTitle call.
		this.prefixTitle = prefix;
	}

	public void setTitle(String title) {
		String actualTitle = title;
		// A blank or whitespace-only prefix is ignored. "Orders" with prefix "Branch A" becomes
		// "Orders - Branch A".
		if (null != prefixTitle && prefixTitle.trim().length() > 0) {
			actualTitle = title + DASH_SAPARATOR + prefixTitle;
		}
		super.setTitle(actualTitle);
	}
}
