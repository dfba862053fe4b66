package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.GenericListener;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A StatusBarItem is A Wrapper, it now wraps a JLabel to display JLabel is
 * enough by now.
 * <p>
 * It has five parts:<br>
 * <br>
 * m_label: the display item, now only JLabel<br>
 * <br>
 * desc: the DESC Object<br>
 * <br>
 * statusBarItemEventHandler: the Customizable StatusBarItem Event Handler as
 * java.awt.event's listener<br>
 * serialNo: it is used to sort the items in the status bar<br>
 * defaultMessageStyleInfo: new message style object
 * <p>
 */
public class StatusBarItem extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(StatusBarItem.class, "IVIEW");

    /**
     * Delay One Second.
     */
    private static final int ONE_SEC = 1000;

    /**
     * Timer to flash the item.
     * <p>
     */
    protected Timer timer = null;

    /**
     * Timer Delay default 1 sec.
     * <p>
     */
    protected int timerDelay = ONE_SEC;

    /**
     * A JLabel to display information.
     * <p>
     */
    protected JLabel m_label = new JLabel(){
        private static final long serialVersionUID = 1L;
        private MultiRowToolTip tempTip;
        private Point retTipPoint=new Point();
        
        /**
        * Creates a Multi row tool tip and sets this component as it's 
        *  parent component.
        */
        @Override
        public JToolTip createToolTip() {
            MultiRowToolTip tip = new MultiRowToolTip();
            tip.setMaxLineNumber(10);  //as of now fixing it to 10
            tempTip = tip;
            tip.setComponent(this);
            return tip;
        }
        
        /**
         * Implementation of getToolTipLocation for java version 1.5.
         * 
         * @param MouseEvent event for showing tooltip
         * @return Point based on the mouse pointer location on component.
         */
        @Override
        public Point getToolTipLocation(MouseEvent event) {
            // Only runtimes reporting a version beginning with "1.5" take the custom placement;
            // every other version falls back to the default Swing location.
            String version =
                CommonUtil.getSystemProperty("java.version");
            // Only the leading characters are compared; for example "1.5.0_22" matches, while
            // "17.0.1" or "11" does not and so takes the default path.
            if ((null != version)
                && version.startsWith("1.5")) {
                return getToolTipLocation(this, tempTip, event);
            }
            return super.getToolTipLocation(event);
        }
     
        /**
         * This method will calculate the toolTipLocation dynamically.
         * If the toolTip dimension is exceeding the main frame bottom then 
         * alter the toolTip location. 
         * @param JComponent component on which we want to set tooltip.
         * @param MouseEvent mouse event used to get the point.
         * 
         * @return Point returns the location of the tooltip
         */
        private Point getToolTipLocation(JComponent component, JToolTip tip, MouseEvent event) {

            if (null == component) {
                return null;
            }
            JToolTip toolTip = tip;

            if (null == toolTip) {
                // When no tip has been created yet, one is built only to measure its preferred
                // size for the current text.
                toolTip = this.createToolTip();
            }

            // While the tip is already showing, the previous result is returned so the tip does
            // not jump on each mouse move.
            if (toolTip.isShowing()) {
                return retTipPoint;
            }

            // getLocationOnScreen requires the component to be showing on screen.
            Point point = component.getLocationOnScreen();  //select the status bar component location.
            JFrame maiFrame = FrameworkUtilities.getMainFrame();//it's used for getting maiFrame bounds.
            Rectangle mainRec = maiFrame.getBounds();//get the bounds of maiFrame

            toolTip.setTipText(component.getToolTipText());//add ToolTipText to Multi Row Tool tip.
            Dimension size = toolTip.getPreferredSize();//get the preferred size.

            // Example: a label at screen y 700, a mouse at y 5 and a tip 120 high give 825; past a
            // frame bottom of 800, the tip is moved above the pointer.
            int iToolTipYPoint = point.y + event.getY() + size.height; //compute status bar yPoint + mouse y point + height of MultiRowToolTip.
            int iFrameYPoint = mainRec.y + mainRec.height;             //compute bottom of maiFrame.
            
            if (iToolTipYPoint > iFrameYPoint) {
                // The point is relative to the label, so event.getY() - size.height can be
                // negative, placing the tip above the label.
                retTipPoint = new Point(event.getX(), event.getY() - size.height);//compute from top of status bar component .
            } else {
                retTipPoint = new Point(event.getX(), event.getY()); //compute the location based on mouse xPoint, yPoint.
            }
            return retTipPoint;
        }
    };

    /**
     * A reference to the DescContainer of this StatusBaritem icon.
     * <p>
     */
    private DescContainer desc = null;

    /**
     * The Customizable StatusBarItem Event Handler as java.awt.event's listener.
     * No listener, only the handler's reference.(handler = listener + action)
     * <p>
     */
    private transient IStatusBarItemEventHandler statusBarItemEventHandler = null;

    /**
     * This number is used to sort the items in the status bar. The default
     * value is the maximum integer; it is read from the DESC parameter
     * "serialnumber" when available.
     * <p>
     */
    private int serialNo = Integer.MAX_VALUE;

    /**
     * Default message style object, object of MessageStyleInfo.
     * <p>
     */
    private transient MessageStyleInfo defaultMessageStyleInfo = new MessageStyleInfo();

    /**
     * Flag to tell whether to reset status to default style or not.
     */
    private boolean bNeedResetToDefaultStyle = false;

    /**Constructor
     * Construct StatusBarItem By StatusID
     * Constructor of StatusBarItem, which uses a StatusID (i.e. the descriptor
     * Name).
     * 
     * @param StatusID The desc id for StatusBarItem
     */
    public StatusBarItem(String StatusID) {
        desc = new DescContainer(StatusID);
        // The superclass constructor calls updateUI before this field or desc is set; if that call
        // failed, it is repeated once here.
        if (true == isDescInit) {
            updateUI();//repeat the UI update that failed before desc was set.
            isDescInit = false;
        }
        this.setLayout(new GridLayout());
        this.setBorder(BorderFactory.createLoweredBevelBorder());
        this.add(m_label);
        m_label.setName(desc.getDescName());
        updateMessageStyleInfo(defaultMessageStyleInfo);//Message Style Information Object ,default values.
        statusBarItemEventHandler = new DefaultStatusBarItemEventHandler(this);
        this.setupCustomizableListeners();
    }

    /**
     * Constructor of StatusBarItem, which uses a DESC Object.
     * 
     * @param descContainer
     *            the Description object, which contains the data for the
     *            StatusBarItem.
     * @throws UIObjectDescriptionNotCorrectException
     *             Throws an Exception if the DESC is not suitable for creation
     *             of the StatusBarItem
     */
    public StatusBarItem(DescContainer descContainer)
            throws UIObjectDescriptionNotCorrectException {
        try {
            try {
                desc = descContainer;
                // Same retry as in the ID constructor: an updateUI failure during superclass
                // construction is replayed once desc exists.
                if (true == isDescInit) {
                    updateUI();//repeat the UI update that failed before desc was set.
                    isDescInit = false;
                }

                CommStyleInfo commInfo =
                        (CommStyleInfo) descContainer._getRootParent();

                // A plugin style resolves the icon through the plugin's own resources and only
                // when "messageIcon" is given; otherwise the shared ResourceMng is asked, even
                // with a null name.
                if ((null != commInfo) && (null != commInfo.getPluginName())) {
                    String icon =
                            descContainer
                                    .getParasItemValue("messageIcon");
                    if (null != icon) {
                        defaultMessageStyleInfo.messageIcon =
                                commInfo.getResource().getIcon(icon);
                    }

                } else {
                    defaultMessageStyleInfo.messageIcon =
                            ResourceMng.getInstance().getIcon(
                                    descContainer
                                            .getParasItemValue("messageIcon"),
                                    false);
                }
                defaultMessageStyleInfo.messageFont =
                        ResourceMng.getInstance().getFont(
                                descContainer
                                        .getParasItemValue("messageFont"));
                defaultMessageStyleInfo.messageColor =
                        ResourceMng.getInstance().getColor(
                                descContainer
                                        .getParasItemValue("messageColor"));
                // The casts and unboxing here throw when a parameter cannot be converted; the
                // outer catch then turns that into UIObjectDescriptionNotCorrectException.
                defaultMessageStyleInfo.bFlash =
                        ((Boolean) TypeConverter.getParameter(
                                descContainer
                                        .getParasItemValue("flash"),
                                Boolean.class)).booleanValue();
                defaultMessageStyleInfo.iLayout =
                        ((Integer) TypeConverter.getParameter(
                                descContainer
                                        .getParasItemValue("layout"),
                                Integer.class)).intValue();
                // A missing or non-numeric "serialnumber" keeps Integer.MAX_VALUE, so such an item
                // sorts after every numbered item.
                try {
                    String numStr =
                        desc.getParasItemValue("serialnumber");
                    serialNo = Integer.parseInt(numStr);
                } catch (NumberFormatException ex) {
                    serialNo = Integer.MAX_VALUE;
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new UIObjectDescriptionNotCorrectException("StatusBarItem cannot be created from given DESC");
        }
        // The layout, label and listeners are set up only after the DESC has been read without
        // error; on failure the constructor throws before reaching this point.
        this.setLayout(new GridLayout());
        this.setBorder(BorderFactory.createLoweredBevelBorder());
        this.add(m_label);
        m_label.setName(desc.getDescName());
        updateMessageStyleInfo(defaultMessageStyleInfo);//Message Style Information Object ,default values.
        statusBarItemEventHandler = new DefaultStatusBarItemEventHandler(this);
        this.setupCustomizableListeners();
    }

    /**
     * Class Internal Runnable object for update status item
     */
    private transient RefreshRunnable runnable = new RefreshRunnable();

    /**
     * Internal Class Implement Runnable 
     */
    private final class RefreshRunnable implements Runnable {

        private String message = null;

        public void run() {
            StatusBarItem.this.refreshItem(message);
        }

    }

    /**
     * Refresh the Status bar item display message
     * Refresh Item
     * 
     * @param message
     *            the new Text for the JLabel
     */
    public void refreshItem(String message) {

        // A style set by refreshItemStyle lasts for a single message; the next text update
        // restores the default style first.
        if (bNeedResetToDefaultStyle) {
            updateMessageStyleInfo(defaultMessageStyleInfo);
            bNeedResetToDefaultStyle = false;
        }
        // Label changes must happen on the event dispatch thread; calls from other threads are
        // queued.
        if (!SwingUtilities.isEventDispatchThread()) {
            runnable.message = message;
            SwingUtilities.invokeLater(runnable);
        } else {
            setText(message);
        }
    }

    /**
     * Set Text
     * <p>
     * 
     * @param text
     *            the new Text
     */
    private void setText(String text) {
        // A null text hides the label entirely, while an empty string keeps it visible but blank
        // and without a tip.
        if (text == null) {
            this.m_label.setVisible(false);
            this.m_label.setText("");
            this.m_label.setToolTipText(null);

        } else {
            this.m_label.setVisible(true);
            this.m_label.setText(text);
            //no tool tip for an empty label
            if ("".equals(text)) {
                this.m_label.setToolTipText(null);
            } else {
                this.m_label.setToolTipText(text);
            }
        }
    }

    /**
     * Get Current StatusBarItem Text
     * <p>
     * 
     * @return the current Text
     */
    public String getText() {
        return m_label.getText();
    }

    /**
     * This method is to check whether two StatusBaritems are the same or not
     * these two StatusBarItems in comparison must be of same type.
     * 
     * @return true if two Statusbar items are the same otherwise false
     */
    @Override
    public boolean equals(Object ob) {

        if (ob instanceof StatusBarItem) {
            return this.equalsWith((StatusBarItem) ob);
        }
        return false;
    }

    /**
     * The hash is based on the ID to match equals, which compares IDs.
     */
    @Override
    public int hashCode() {
        String id = this.getID();

        return (id == null) ? 0 : id.hashCode();
    }
    
    /**
     * This field is set while the superclass constructor runs and before field initialisers, and
     * it is reset to false afterwards.
     */
    private boolean isDescInit = false;
    
    /**
     * Updates the UI, logging any exception instead of throwing it and
     * remembering when it happened before desc was set.
     */
    @Override
    public void updateUI() {
        try {
            try {
                super.updateUI();
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            // A null desc here means the call came from the superclass constructor, so the failure
            // is noted for a retry.
            if (null == desc) {
                LOGGER.debug("Desc is not intialized");
                isDescInit = true;
            }
            LOGGER.debug("exception occured in updating the UI "
                    + e.getMessage());
        }
    }

    /**
     * Compares two StatusBarItems.
     * <p>
     * 
     * @param ob
     *            The StatusBarItem that is to be compared with this obj
     * @return true, if this and 'obj' are the same, i.e. if the IDs are the same
     *         otherwise false
     */
    private boolean equalsWith(StatusBarItem ob) {

        return ResourceUtil.areEquals(this.getID(), ob.getID());
    }

    /**
     * Refresh the Status Bar Item with new Message information and new style
     * information.
     * <p>
     * 
     * @param message
     *            the new Text for the JLabel
     * @param style
     *            the new MessageStyleInfo object
     */
    public void refreshItem(String message, MessageStyleInfo style) {

        // The text is set first, which may restore the default style, and only then is the new
        // style applied and flagged to reset.
        refreshItem(message);
        refreshItemStyle(style);
    }

    /**
     * Refresh the Status Bar Item with new style information.
     * <p>
     * 
     * @param style
     *            the new MessageStyleInfo object
     */
    public void refreshItemStyle(MessageStyleInfo style) {

        updateMessageStyleInfo(style);
        bNeedResetToDefaultStyle = true;
    }

    /**
      * Reset default message style information object 
     * that has been stored and will be used, when the status need resetting.
     * <p>
     * 
     * @param style
     *            MessageStyleInfo object
     */
    public void setDefaultMessageStyleInfo(MessageStyleInfo style) {

        defaultMessageStyleInfo = style;
        // The new default is applied lazily, on the next refreshItem call.
        bNeedResetToDefaultStyle = true;
    }

    /**
     * Update the MessageStyleInfo object, Update Message Icon, Font, Color and Alignment. 
     *  and revise the Message's apperarance.    
     * <p>
     * 
     * @param messageStyleInfo
     *            the style to apply to the label
     */
    private void updateMessageStyleInfo (MessageStyleInfo messageStyleInfo) {

        if (messageStyleInfo != null) {
            if (messageStyleInfo.messageIcon != null) {
                this.m_label.setIcon(messageStyleInfo.messageIcon);
            } else {
                this.m_label.setIcon(null);
            }
            this.m_label.setFont(messageStyleInfo.messageFont);
            this.m_label.setForeground(messageStyleInfo.messageColor);

            // The layout values -1, 0 and 1 map to right, centre and left; any other value leaves
            // the alignment unchanged.
            switch (messageStyleInfo.iLayout) {
            case -1: 
                m_label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 0: 
                m_label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 1: 
                m_label.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            default:
            }

            if (messageStyleInfo.bFlash) {
                // The flash timer is created and started here; stopping and clearing it when
                // flashing is turned off discards it and shows the label again.
                if (this.timer == null) {
                    this.timer = new Timer(this.timerDelay, new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            timerActionPerformed();
                        }
                    });
                }
                this.timer.start();
            } else {
                if (this.timer != null) {
                    this.timer.stop();
                    this.timer = null;
                    this.m_label.setVisible(true);
                }
            }
        }
    }

    /**
     * Get Current StatusBarItem's DescName
     * <p>
     * 
     * @return DESC NAME
     */
    public String getID() {

        // This throws if desc is null.
        return desc.getDescName();
    }

    /**
     * Setup Customizable Listeners.
     * <p>
     * 
     * This method will get the Listeners from the Customized
     * EventHandler Object. Then add it to the m_label.
     */
    public void setupCustomizableListeners() {

        // Each mouse event is routed by name to the handler's matching action method, and
        // mouseExited is not forwarded.
        if (statusBarItemEventHandler != null) {
            m_label.addMouseListener((MouseListener) GenericListener.create(
                    MouseListener.class, "mouseClicked", statusBarItemEventHandler,
                    "mouseClickedAction"));
            m_label.addMouseListener((MouseListener) GenericListener.create(
                    MouseListener.class, "mousePressed", statusBarItemEventHandler,
                    "mousePressedAction"));
            m_label.addMouseListener((MouseListener) GenericListener.create(
                    MouseListener.class, "mouseReleased", statusBarItemEventHandler,
                    "mouseReleasedAction"));
            m_label.addMouseListener((MouseListener) GenericListener.create(
                    MouseListener.class, "mouseEntered", statusBarItemEventHandler,
                    "mouseEnteredAction"));
        }
    }

    /**
     * Timer Action Performed Message.
     * <p>
     */
    public void timerActionPerformed() {

        // The label is toggled on whether it is currently showing, so a hidden or unshown parent
        // also affects the next state.
        this.m_label.setVisible(!this.m_label.isShowing());
    }

    /**
     * Gets the Serial Number of status bar Item
     * @return serial number
     */
    public int getSerialNumber() {

        return serialNo;
    }

    /**
     * Sets the tool tip text on this panel and on the label.
     */
    @Override
    public void setToolTipText(String text) {

        super.setToolTipText(text);
        this.m_label.setToolTipText(text);
    }

    /**
     * Set Tool Tip Text, Add EventDispatchThread Check
     * <p>
     * 
     * @param  tooltipText
     *            the new text of tooltip
     */
    public void setToolTipTextForLabel(String tooltipText) {

        // A null tip becomes "", and the panel's own tip is cleared so only the label shows one.
        String text = tooltipText;
        if (null == text) {
            text = "";
        }
        if (SwingUtilities.isEventDispatchThread()) {
            super.setToolTipText("");
            this.m_label.setToolTipText(text);
        } else {
            final String tipText = text;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // This re-enters on the event dispatch thread, where the first branch applies
                    // the text.
                    setToolTipTextForLabel(tipText);
                }
            });
        }
    }

    /**
     * StatusBarItemFocus Border.
     * <p>
     */
    static class StatusBarItemFocusBorder extends AbstractBorder {

        /**
         * The serial version UID.
         * <p>
         */
        private static final long serialVersionUID = 2659823710582323079L;

        @Override
        public void paintBorder(Component component, Graphics graphics, int borderX,
                int borderY, int width, int height) {

            Color oldColor = graphics.getColor();
            Color color = UIManager.getColor("CheckBox.focus");

            // Two-pixel rings are drawn inside the given bounds in the focus colour, matching the
            // 2-pixel insets below.
            int borderHeight = height;
            int borderWidth = width;

            graphics.translate(borderX, borderY);

            graphics.setColor(color);
            graphics.drawLine(0, 0, 0, borderHeight - 1);
            graphics.drawLine(1, 0, borderWidth - 1, 0);

            graphics.drawLine(1, 1, 1, borderHeight - 2);
            graphics.drawLine(2, 1, borderWidth - 2, 1);

            graphics.drawLine(1, borderHeight - 1, borderWidth - 1, borderHeight - 1);
            graphics.drawLine(borderWidth - 1, 1, borderWidth - 1, borderHeight - 2);

            graphics.drawLine(2, borderHeight - 2, borderWidth - 2, borderHeight - 2);
            graphics.drawLine(borderWidth - 2, 2, borderWidth - 2, borderHeight - 3);

            graphics.translate(-borderX, -borderY);
            graphics.setColor(oldColor);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {

            // The supplied Insets object is reused and returned to avoid allocation.
            insets.set(2, 2, 2, 2);
            return insets;
        }
    }
}
