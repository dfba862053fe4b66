/*
 * Close button drawn as an 8 by 8 pixel X on a label that also acts as its own Icon. Mouse
 * listeners move iconStatus between normal, hover and pressed, and setIconStatus repaints only
 * when the status changes. paintIcon turns that status into a stroke colour unless the look and
 * feel supplies a Bubble.closeIcon image. A left-button release notifies the registered
 * IconCloseListeners through processCloseEvent, which logs listener failures instead of rethrowing
 * them.
 */
package com.beldatra.iview.templates.bubble;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.IconCloseListener;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class BubbleCloseIcon extends JLabel implements Icon {

    /**
     * store the resource bundle.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/iview/util/Res");

    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(BubbleCloseIcon.class,
        "IVIEW");

    /**
     * Falls back to the literal Close when the resource bundle could not be loaded.
     */
    private static final String DEFAULT_TOOL_TIP = (res == null) ? "Close" : res
        .getString("CloseIcon_ToolTip");

    /**
     * The drawn X and the size reported to layout both use these 8-pixel values.
     */
    private static final int ICON_HEIGHT = 8;

    private static final int ICON_WIDTH = 8;

    private static final String ICON_STATUS_HOVER = "hover";

    private static final String ICON_STATUS_PRESSED = "pressed";

    private static final String ICON_STATUS_NORMAL = "normal";

    private final Color COLOR_MOUSE_HOVER = new Color(255, 153, 0);

    private final Color COLOR_MOUSE_PRESSED = new Color(153, 102, 0);

    private final Color COLOR_MOUSE_NORMAL = new Color(94, 94, 94);

    /**
     * True from a left-button press on this label until the next left-button release. While it is
     * set, mouseEntered can restore the pressed colour when the pointer comes back with the button
     * still held.
     */
    private boolean pressed = false;

    // Use a EventListenerList to store Listeners for
    // the BubbleCloseIcon.
    private EventListenerList listeners = new EventListenerList();

    private String iconStatus;

    /**
     * Set to true in the constructor and read only by paintIcon; when it is false, no colour is
     * chosen and the X keeps whatever colour the Graphics already has.
     */
    private boolean enable = false;

    /**
     * Constructor.
     */
    public BubbleCloseIcon() {
        super();
        iconStatus = ICON_STATUS_NORMAL;
        enable = true;
        setName("BubbleCloseIcon");
        setToolTipText(DEFAULT_TOOL_TIP);

        addMouseListener(new BubbleCloseIconMouseListener());
        addMouseMotionListener(new BubbleCloseIconMouseMotionListener());
    }

    @Override
    public void paintIcon(Component component, Graphics graphics, int iconX, int iconY) {
        if (graphics == null) {
            throw new IllegalArgumentException("Graphics is null.");
        }

        // 根据状态指定不同的颜色
        ImageIcon closeIcon = (ImageIcon)UIManager.get("Bubble.closeIcon");

        // not find default icon, use default bubblecloseicon
        if (null != closeIcon) {
            // A look-and-feel image replaces the drawn X entirely, so the status colours then have
            // no effect.
            graphics.drawImage(closeIcon.getImage(), iconX, iconY, this);
            return;
        }

        if (enable) {
            if (ICON_STATUS_NORMAL.equals(iconStatus)) {
                graphics.setColor(COLOR_MOUSE_NORMAL);
            }

            if (ICON_STATUS_HOVER.equals(iconStatus)) {
                graphics.setColor(COLOR_MOUSE_HOVER);
            }

            if (ICON_STATUS_PRESSED.equals(iconStatus)) {
                graphics.setColor(COLOR_MOUSE_PRESSED);
            }
        }

        // 画 "X" 图标并添加一些线条使效果更好.
        graphics.drawLine(iconX, iconY, iconX + ICON_HEIGHT, iconY + ICON_WIDTH);
        graphics.drawLine(iconX, iconY + ICON_HEIGHT, iconX + ICON_WIDTH, iconY);

        // Each diagonal gets a parallel line one pixel to either side, making strokes three pixels
        // thick: beside (x, y)-(x+8, y+8) run (x+1, y)-(x+8, y+7) and (x, y+1)-(x+7, y+8).
        graphics.drawLine(iconX + 1, iconY, iconX + ICON_WIDTH, iconY + ICON_HEIGHT - 1);
        graphics.drawLine(iconX, iconY + ICON_HEIGHT - 1, iconX - 1 + ICON_WIDTH, iconY);

        graphics.drawLine(iconX, iconY + 1, iconX + ICON_WIDTH - 1, iconY + ICON_HEIGHT);
        graphics.drawLine(iconX + 1, iconY + ICON_HEIGHT, iconX + ICON_WIDTH, iconY + 1);
    }

    @Override
    public int getIconHeight() {
        return ICON_HEIGHT;
    }

    @Override
    public int getIconWidth() {
        return ICON_WIDTH;
    }

    /**
     * The mouse listener for the BubbleCloseIcon .
     */
    private class BubbleCloseIconMouseListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            // If pressed is still true, the button went down on this icon and the pointer left and
            // came back, so the pressed look returns. Otherwise hover is shown only when
            // getModifiers is zero, meaning no button or modifier key is held.
            if (pressed) {
                setIconStatus(ICON_STATUS_PRESSED);
            } else {
                // This is the default state, the mouse is hovering on the icon.
                if (mouseEvent.getModifiers() == MouseEvent.NOBUTTON) {
                    setIconStatus(ICON_STATUS_HOVER);
                }
            }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent) {
            setIconStatus(ICON_STATUS_NORMAL);
        }

        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                pressed = true;
                setIconStatus(ICON_STATUS_PRESSED);
            }
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            // Close listeners are notified on each left-button release this label receives, and
            // pressed is cleared only after they have run.
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                if (pressed) {
                    setIconStatus(ICON_STATUS_NORMAL);
                }
                processCloseEvent();
                pressed = false;
            }
        }
    }

    /**
     * The icon's MouseMotionListener.
     *
     */
    private class BubbleCloseIconMouseMotionListener extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent mouseEvent) {
            // Fires for every pointer move over the label; setIconStatus skips the repaint when
            // the status is already hover.
            setIconStatus(ICON_STATUS_HOVER);
        }
    }

    /**
     * Modifies the status of the icon.
     * 
     * @param status the status of the icon.
     */
    private synchronized void setIconStatus(String status) {
        // Comparing first limits repaints to real changes; status must not be null.
        if (!status.equals(iconStatus)) {
            iconStatus = status;
            repaint();
        }
    }

    /**
     * Processes the close event of the close-icon. Invokes the close-event method of the
     * IconCloseListener.
     */
    private void processCloseEvent() {
        EventListener[] list = listeners.getListeners(IconCloseListener.class);
        IconCloseListener listener = null;
        try {
            // Any exception from a listener is wrapped in ImapClientException, caught by the outer
            // block and logged. Listeners after the failing one are therefore not called, and
            // nothing propagates to the mouse handler.
            try {
                for (int i = 0; i < list.length; i++) {
                    listener = (IconCloseListener)list[i];
                    listener.close();
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Adds a listener to the BubbleCloseIcon.
     * 
     * @param listener the listener which is to be added to the BubbleCloseIcon.
     */
    public void addIconCloseListener(IconCloseListener listener) {
        // EventListenerList keeps duplicates, so adding the same listener twice makes its close
        // method run twice per release.
        listeners.add(IconCloseListener.class, listener);
    }

    /**
     * Removes a listener from the BubbleCloseIcon.
     * 
     * @param listener the listener which is to be removed from the BubbleCloseIcon
     */
    public void removeIconCloseListener(IconCloseListener listener) {
        // Removes one registration of the listener; a listener that was never added leaves the
        // list unchanged.
        listeners.remove(IconCloseListener.class, listener);
    }
}
