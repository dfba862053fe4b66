package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * <p>
 * description : bubble status bar item<br>
 * </p>
 */
public class BubbleStatusBarItem extends StatusBarItem
{

    private static final long serialVersionUID = 1L;

    /**
     * Log this class.
     */
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy
            .getLogger(BubbleStatusBarItem.class, "IVIEW");

    /**
    * The properties file name for the formats.
    */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/statusbar/Res");

    /**
     * define a default delay five seconds.
     */
    private static final int FIVE_SEC = 5000;

    /**
     * The user property file which record the status of bubble.
     */
    private static final String BUBBLESTATUSBARITEM_INFO_FILE = "conf/mainfrm/bubblestatusbariteminfo";

    /**
     * The name of the parameter that whether the bubble is enabled.
     */
    private static final String ISENABLED = "isEnabled";

    /**
     * The constant value "true".
     */
    private static final String TRUE = "true";

    /**
     * The constant value "false".
     */
    private static final String FALSE = "false";

    /**
     * The name of the DescContainer for BubbleStatusBarItem.
     */
    private static final String NAME = "Bubble_StatusBar_Item";


    /**
     * The dark icon.
     */
    private transient Icon darkIcon = null;

    /**
     * The bright icon.
     */
    private transient Icon brightIcon = null;

    /**
     * The disabled icon.
     */
    private transient Icon disabledIcon = null;

    /**
     * Indicate whether this bubble is enabled.
     */
    private boolean isBubbleEnable = true;

    /**
     * The popup menu which has two items to choose whether this bubble is enabled.
     */
    private JPopupMenu popupMenu = null;

    /**
     * The item in the popup menu to enable this bubble.
     */
    private JMenuItem enableItem = null;

    /**
     * The item in the popup menu to disable this bubble.
     */
    private JMenuItem disabledItem = null;


    /**
     * The constructor for this bubble with default tips for this bubble as a part of the status bar.
     * @param itemID Индетификатор данной ячейки статус-бара.
     */
    public BubbleStatusBarItem(final String itemID) {
        super(itemID);
        init();
    }


    /**
     * The constructor for this bubble with specified icon for this bubble as a part of the status bar.
     * @param descContainer  the DescContainer of the status bar item.
     * @throws UIObjectDescriptionNotCorrectException if the description is not correct for the status bar item.
     */
    public BubbleStatusBarItem(final DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {
        super(descContainer);
        init();

    }

    /**
     * Для portal клиента.
     */
    public void setBubbleEnabledFromUser() {
        // Reads the per-user file each call; if it is absent the stored state is left untouched
        // and the current enabled flag stays as it is.
        bubbleInfo = CommStyleManager.getInstance().getUserCommonStyleFile(BUBBLESTATUSBARITEM_INFO_FILE);
        if (null == bubbleInfo) {
            return;
        }
        // Only the first area is consulted; the bubble's entry is looked up by NAME inside it.
        AreaDescContainer areaDesc = bubbleInfo.getAreaDescContainer(0);

        if (null != areaDesc) {
            DescContainer desc = areaDesc.getDescContainer(NAME);
            if (null != desc
                    && null != desc.getParasItemValue(ISENABLED)) {
                // Values are compared after trimming and ignoring case, so " TRUE " enables; any
                // value other than true or false leaves the state unchanged.
                String isBubbleEnabledStr = desc.getParasItemValue(ISENABLED)
                        .trim();

                if (TRUE.equalsIgnoreCase(isBubbleEnabledStr)) {
                    enableBubble(true);
                    return;
                }
            }
            if (null != desc
                    && null != desc.getParasItemValue(ISENABLED)) {
                final String isBubbleDisabledStr = desc.getParasItemValue(ISENABLED).trim();
                if (FALSE.equalsIgnoreCase(isBubbleDisabledStr)) {
                    enableBubble(false);
                    return;
                }
            }
        }

    }

    /**
     * Для portal клиента.
     * @return  Если true, устанавливается или проверяется. В обратном случае, параметры установить не удалось.
     */
    public boolean setBubbleItemInfo() {
        // With no user file yet and the bubble enabled, nothing is written, so the default enabled
        // state never creates a file.
        if (null == bubbleInfo
                && isBubbleEnable) {
            return true;
        }

        if (null == bubbleInfo) {
            // First write when disabling: build a fresh style info with one empty area so index 0
            // below exists.
            bubbleInfo = new CommStyleInfo();
            AreaDescContainer areaDesc = new AreaDescContainer();
            bubbleInfo.addAreaDescContainer(areaDesc);
        }

        CommStyleInfo info = bubbleInfo;
        AreaDescContainer areaDesc = info.getAreaDescContainer()[0];

        if (null != areaDesc) {
            DescContainer desc = areaDesc.getDescContainer(NAME);

            String enabled = FALSE;
            if (isBubbleEnable) {
                enabled = TRUE;
            }

            // Skips the write when the stored value already matches, avoiding a rewrite of the
            // user file on every toggle.
            if (null != desc
                    && null != desc.getParasItemValue(ISENABLED)
                    && enabled.equalsIgnoreCase(desc.getParasItemValue(ISENABLED).trim())) {
                return true;
            }
            if (null == desc) {
                desc = new DescContainer(NAME);
                areaDesc.addDescContainer(desc);
            }
            // Updates the in-memory entry before writing, so bubbleInfo and the file stay in step.
            setPara(desc, ISENABLED, enabled);

            CommStyleManager.getInstance().writeToUser(info, BUBBLESTATUSBARITEM_INFO_FILE);

            return true;
        } else {
            return false;
        }

    }

    /**
     * Set the DescContainer with the specified name and value.
     * @param desc The DescContainer to be set.
     * @param name The name of the parameter value.
     * @param value The parameter value
     */
    private void setPara(final DescContainer desc, final String name, final String value) {
        // Adds a new PARA when the name is absent, otherwise overwrites the existing value in
        // place.
        String defaultValue = desc.getParasItemValue(name);
        if (null == defaultValue) {
            PARA par = new PARA();
            par.setName(name);
            par.setValue(value);
            desc.addParasItem(par);
        } else {
            desc.setParasItem(name, value);
        }
    }

    /**
     * init params.
     */
    private void init() {
        // Icons are loaded relative to this class's package; the label starts dark, meaning
        // enabled with no bubble shown.
        darkIcon = new ImageIcon(this.getClass().getResource("darkbubble.gif"));
        brightIcon = new ImageIcon(this.getClass().getResource("brightbubble.gif"));
        disabledIcon = new ImageIcon(this.getClass().getResource("disabledbubble.gif"));
        m_label.setIcon(darkIcon);
        m_label.setName("BubbleStatusBarItem_m_label");
        m_label.addMouseListener(new BubbleMouseAdapter());

        // Focusable so keyboard focus can reach the item; the border swaps to show focus and back
        // to a lowered bevel on loss.
        this.setFocusable(true);
        final StatusBarItemFocusBorder barItemBorder = new StatusBarItemFocusBorder();
        this.addFocusListener(new FocusListener() {
            public void focusLost(final FocusEvent e) {
                BubbleStatusBarItem.this.setBorder(BorderFactory.createLoweredBevelBorder());
                BubbleStatusBarItem.this.repaint();
            }

            public void focusGained(final FocusEvent e) {
                BubbleStatusBarItem.this.setBorder(barItemBorder);
                BubbleStatusBarItem.this.repaint();
            }
        });
    }

    /**
     * A special runnable used to execute the task that refresh the message view.
     *
     */
    private final class RefreshRunnable implements Runnable {
        /**
         * The message to be showed.
         */
        String msg = null;

        /**
         * Set the message.
         * {@inheritDoc}
         * @see Runnable#run()
         */
        public void run() {
            // Re-enters setMessage on the event thread, where the else branch stores the text and
            // shows the bubble.
            setMessage(msg);
        }
    }

    /**
     * Установить сообщение.
     * @param info Сообщение.
     */
    public void setMessage(final String info) {
        // While disabled, messages are dropped, not queued, so nothing appears after re-enabling.
        if (!isBubbleEnable) {
            return;
        }

        String text = info;

        try {
            try {
                // Wraps text to half the screen width; for a 1920-pixel screen lines break at 960
                // pixels. A wrap failure is only logged and the unwrapped text is used.
                final int maxWidth = (ScreenToolKit.getScreenSize().width) / 2;
                text = ScreenToolKit.getLineWrapString(text, maxWidth, this.getFont(), true);

            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread a single shared runnable is reused, so if several calls arrive
            // before it runs, only the last text is shown.
            runnable.msg = text;
            SwingUtilities.invokeLater(runnable);
        } else {
            message = text;
            // A plain message clears any component set earlier, so the bubble shows text, not the
            // old component.
            bubbelComponent = null;
            showBubble();
        }

    }

    /**
     * Показать компонент внутри bubble.
     * @param component Компонент.
     */
    public void setBubbleComponent(final JComponent component) {

        // Rejects this item itself as content, since a component cannot sit inside its own popup.
        if (CommonUtil.isEquals(component, this)) {
            LOGGER.debug("component to be added inside bubble can not be bubble's parent");
            return;
        }

        if (!isBubbleEnable) {
            return;
        }

        // Always deferred to the event thread, even when already on it.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {

              bubbelComponent = component;
              showBubble();
          } });

    }

    /**
     * used for clearing messages, that equivalent to setMessage().
     * {@inheritDoc}
     * @see StatusBarItem#refreshItem(String)
     */
    public void refreshItem(final String object) {
        // An empty string only hides a visible bubble; null falls through to setMessage like any
        // other text.
        if (null != object && object.length() == 0) {
            if (popupWindow != null
                    && popupWindow.isVisible()) {
                hideBubble();
            }
            return;
        }
        setMessage(object);
    }

    /**
     * . Перегрузка. Выводим каждый раз на свое место.
     * @param g g
     */
    public void paint(final Graphics g) {
        super.paint(g);
        if (popupWindow != null) {
            // Re-anchors the popup on every repaint: right edges aligned, bottom edge at the
            // item's vertical middle. For an item at y 700, height 20, and popup height 80, y0 is
            // 630.
            int x0 = this.getLocationOnScreen().x + this.getWidth() - popupWindow.getPreferredSize().width;
            int y0 = this.getLocationOnScreen().y + this.getHeight() / 2 - popupWindow.getPreferredSize().height;

            popupWindow.setLocationOnScreen(x0, y0);

        }

    }

    /**
     * Returns the message in this bubble.
     * @return message.
     */
    public String getMessage() {
        return message;
    }


    /**
     * Индикатор отображения кнопки закрытия всплывающего окна.
     * true - кнопка закрытия отображается.
     * false - не отображается.
     * По умолчанию не отображается.
     */
    private boolean closeIconEnabled = false;

    /**
     * When {@link #enableAutoHide} is <code>true</code>, bubble hiding
     * automatically after one hiding delay.
     * This timer manages the event.
     */
    private Timer hideTimer  = new Timer(FIVE_SEC, new ActionListener() {
        public void actionPerformed(final ActionEvent evt) {
            hideBubble();
        }
    });

    /**
     * Set the hide delay time.
     * @param hideDelayTime the delay time,
     */
    public void setHideDelayTime(final int hideDelayTime) {
        LOGGER.debug("time=" + hideDelayTime);

        // Stops a running timer before changing delays and restarts it, so the new delay counts
        // from now; a stopped timer stays stopped.
        boolean isRunning = hideTimer.isRunning();

        if (isRunning) {
            hideTimer.stop();
        }
        hideTimer.setInitialDelay(hideDelayTime);
        hideTimer.setDelay(hideDelayTime);
        if (isRunning) {
            hideTimer.start();
        }
    }

    /**
     * Get the hide delay time.
     * @return the delay time.
     */
    public int getHideDelayTime() {
        return hideTimer.getInitialDelay();
    }

    /**
     * Whether to enable automatically hiding the window after monitoring hiding.
     */
    private boolean enableAutoHide = true;

    /**
     * Set whether to enable automatically hiding the window after monitoring hiding.
     * @param isEnableAutoHide when true enable automatically hiding,
     *                         otherwise disable automatically hiding.
     */
    public void setEnableAutoHide(final boolean isEnableAutoHide) {
        LOGGER.debug("enableAutoHide=" + isEnableAutoHide);

        enableAutoHide = isEnableAutoHide;

        if (enableAutoHide) {
            // Restarts the countdown only when a popup exists, so a shown bubble gets a full delay
            // from this moment.
            if (popupWindow != null) {
                hideTimer.stop();

                hideTimer.start();
            }
        } else {
            hideTimer.stop();
        }
    }

    /**
     * Returns the flag variable that indicate whether
     * enable automatically hiding the window after monitoring hiding.
     * @return the enableAutoHide flag.
     */
    public boolean isEnableAutoHide() {
        return enableAutoHide;
    }

    /**
     * Shows your message.
     */
    private void showBubble() {
        // Nothing is shown while the item is off screen, and the message is not kept for later
        // display.
        if (!this.isShowing()) {
            return;
        } else if (false == SwingUtilities.isEventDispatchThread()) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showBubbleMethod();                }
            });
        } else {
            showBubbleMethod();
        }
    }

    /**
     * Build the popup window with the bubble and show it next to this item.
     */
    private void showBubbleMethod() {
        // Always closes any current popup first, so at most one bubble exists and each show builds
        // a new one.
        hideBubble();

        popupWindow = new JPanelPopup(this);
        popupWindow.setName("BubbleStatusBarItem_popupWindow");

        popupWindow.setLayout(new BorderLayout());

        if (bubbelComponent != null) {
            tipBubble = new Bubble(this, bubbelComponent);
        } else {
            tipBubble = new Bubble(this);
        }

        // Without a close icon, any click on the bubble or its text hides it; with one, only the
        // icon does.
        if (!closeIconEnabled) { //不显示关闭按钮
            tipBubble.addMouseListener(mouseAdapter);
            tipBubble.textArea.addMouseListener(mouseAdapter);
        } else {
            tipBubble.addIconCloseListener(new IconCloseListener() {
                public void close() {
                    hideBubble();
                }
            });
        }


        popupWindow.add(tipBubble, BorderLayout.CENTER);

        // Position is set from the preferred size before pack; paint recomputes it on later
        // repaints.
        int x0 = this.getLocationOnScreen().x + this.getWidth() - popupWindow.getPreferredSize().width;
        int y0 = this.getLocationOnScreen().y + this.getHeight() / 2 - popupWindow.getPreferredSize().height;

        popupWindow.setLocationOnScreen(x0, y0);
        popupWindow.pack();
        popupWindow.show(this);

        m_label.setIcon(brightIcon);
        LOGGER.debug("enableAutoHide =" + enableAutoHide
                + " timer.running=" + hideTimer.isRunning());
        if (enableAutoHide) {
            // Restart resets the countdown, so every new message gets the full hide delay.
            hideTimer.restart();
        }
    }
    /**
     * Индикатор отображения кнопки закрытия всплывающего окна.
     * @return true - кнопка закрытия отображается.
     * false - не отображается.
     */
    public boolean isCloseIconEnabled() {
        return closeIconEnabled;
    }
/**
 * The adapter that listens to the mouse clicked event to hide the
 * bubble window.
 */
    private transient MouseAdapter mouseAdapter = new MouseAdapter() {
        public void mouseClicked(final MouseEvent evt) {
            hideBubble();
        }
    };

    /**
     * The tipBubble component which show the message.
     */
private Bubble tipBubble  = null;

    /**
     * The popup window  which contains the bubble.
     */
private JPanelPopup popupWindow = null;

    /**
     * The component to be added inside bubble.
     */
    private JComponent bubbelComponent = null;

    /**
     * The current message showed in the bubble.
     */
    private String message = null;

    /**
     * A special runnable used to execute the task that refresh the message view.
     */
    private transient RefreshRunnable runnable = new RefreshRunnable();

    /**
     * Hide the tipBubble.
     */
    public void hideBubble() {
        // Hiding may be requested from any thread; the work always runs on the event thread.
        if (false == SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    hideBubbleMethod();                }
            });
        } else {
            hideBubbleMethod();
        }
    }

    /**
     * Remove the bubble listeners and close the popup window.
     */
    private void hideBubbleMethod() {
        LOGGER.debug("start to hide bubble.");
        // Stops the timer first so a pending tick cannot fire after the popup is gone.
        hideTimer.stop();
        if (tipBubble != null) {
            tipBubble.removeMouseListener(mouseAdapter);
            // Removes every mouse listener on the bubble, including ones added through the public
            // add methods, so they are dropped on each hide.
            MouseListener[] mousListeners = tipBubble.getListeners(MouseListener.class);
            for (int i = 0; i < mousListeners.length; i++) {
                tipBubble.removeMouseListener(mousListeners[i]);
            }
            tipBubble.textArea.removeMouseListener(mouseAdapter);
            tipBubble = null;
        }
        if (popupWindow != null) {
            popupWindow.setVisible(false);

            // Also takes the popup out of the layered pane when a root pane exists, not only hides
            // it.
            if (this.getRootPane() != null
                    && this.getRootPane().getLayeredPane() != null) {
                this.getRootPane().getLayeredPane().remove(popupWindow);
            }
            popupWindow = null;
        }

        // Leaves the disabled icon in place when the bubble is disabled.
        if (isBubbleEnable) {
            m_label.setIcon(darkIcon);
        }
    }

    /**
     * Create the popup menu with the items to enable or disable the bubble.
     */
    private void createPopupMenu() {
        popupMenu = new JPopupMenu();
        popupMenu.setName("BubbleStatusBarItem_popupMenu");

        enableItem = new JMenuItem(res.getString("Enable_MenuItem"));
        enableItem.setName("BubbleStatusBarItem_enableItem");
        enableItem.setMnemonic('E');

        disabledItem = new JMenuItem(res.getString("Disable_MenuItem"));
        disabledItem.setName("BubbleStatusBarItem_disabledItem");
        disabledItem.setMnemonic('D');

        enableItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                enableBubble(true);
                // Only the portal client stores the choice in the user file.
                if (Main.instance().isPortalClient()) {
                    setBubbleItemInfo();
                }
            }
        });

        disabledItem.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                enableBubble(false);
                if (Main.instance().isPortalClient()) {
                    setBubbleItemInfo();
                }
            }
        });
    }

    /**
     * Enable this bubble.
     * @param isEnable false - dis-enable, else enable.
     */
    private void enableBubble(final boolean isEnable) {
        isBubbleEnable = isEnable;
        // Re-enabling does not show the last message again; disabling also closes an open bubble.
        if (isEnable) {
            m_label.setIcon(darkIcon);

        } else {
            m_label.setIcon(disabledIcon);

            if (popupWindow != null
                    && popupWindow.isVisible()) {
                hideBubble();
            }

        }

    }

    /**
     * A adapter for the bubble view which listens to show a popup menu with
     * some operations for the bubble.
     */
    private class BubbleMouseAdapter extends MouseAdapter {

        /**
         * Show the popup menu.
         * @param e  The mouse event which fires this message.
         * {@inheritDoc}
         * @see MouseAdapter#mouseClicked(MouseEvent)
         */
        public void mouseClicked(final MouseEvent e) {
            // Right clicks only; the menu is built once, then refilled each time with the single
            // item opposite to the current state.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                if (null == popupMenu) {
                    createPopupMenu();
                }
                popupMenu.removeAll();
                if (isBubbleEnable) {
                    popupMenu.add(disabledItem);

                } else {
                    popupMenu.add(enableItem);
                }
                ScreenToolKit.showPopupMenu(popupMenu, e);
            }
        }
    }

    /**
     * Whether enable close icon while showing the popup tipBubble.
     * true - show the close icon while showing the popup tipBubble,
     *        when click the close icon, the popup tipBubble hide.
     * false - does not show the close icon while showing the popup tipBubble.
     * @param enable enable close icon while showing the popup tipBubble.
     */
    public void enableCloseIcon(final boolean enable) {
        // Takes effect on the next shown bubble, not the current one.
        closeIconEnabled = enable;
    }


    /**
     * Add mouse listener to    textArea.
     * @param lister lister
     */
    public void addTipBubbleMouseListener(final MouseListener lister) {
        // Listeners attach only to the current bubble; since each show builds a new bubble and
        // each hide clears its listeners, they must be added again after every show.
        if (null != tipBubble && null != tipBubble.textArea) {
            tipBubble.textArea.addMouseListener(lister);
            tipBubble.addMouseListener(lister);
        } else {
            LOGGER.debug("Bubble is not initializedyet, listeners are not added");
        }

    }

    /**
     * Add the mouse listener ahead of the listeners already registered on the bubble.
     * @param lister the listener to be added.
     */
    public void addProgressListener(final MouseListener lister) {
        if (null != tipBubble && null != tipBubble.textArea) {
            // Listeners are taken from the text area, then removed from both it and the bubble and
            // re-added after the new one, so the new listener is notified first on both.
            MouseListener[] msl = tipBubble.textArea.getMouseListeners();
            for (int i = 0; i < msl.length; i++) {
                tipBubble.textArea.removeMouseListener(msl[i]);
                tipBubble.removeMouseListener(msl[i]);
            }
            tipBubble.textArea.addMouseListener(lister);
            tipBubble.addMouseListener(lister);

            for (int i = 0; i < msl.length; i++) {
                tipBubble.textArea.addMouseListener(msl[i]);
                tipBubble.addMouseListener(msl[i]);
            }
        } else {
            LOGGER.debug("Bubble is not initializedyet, listeners are not added");
        }
    }

    /**
     * Remove mouse listener from textArea.
     * @param lister lister.
     */
    public void removeTipBubbleMouseListener(final MouseListener lister) {
        if (null != tipBubble && null != tipBubble.textArea) {
            tipBubble.textArea.removeMouseListener(lister);
            tipBubble.removeMouseListener(lister);
        } else {
            LOGGER.debug("Bubble is not initializedyet, failed to delete the listeners");
        }
    }

    /**
     * The bubble style info got from user property.
     */
    private CommStyleInfo bubbleInfo = null;

    /**
     * Returns the timer that hides the bubble.
     * @return the hide timer.
     */
    public Timer getHideTimer() {
        return hideTimer;
    }
}
