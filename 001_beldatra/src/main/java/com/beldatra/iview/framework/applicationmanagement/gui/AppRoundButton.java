/*
 * Shows a single, round application button that draws one of three skin images according to its
 * state and reports presses to registered listeners. The mouse handlers move the button between
 * NORMAL, HOVERED and PRESSED. A press toggles PRESSED on and off and then calls each listener.
 * Hit testing is limited to a circle, so mouse events only count inside that disc. Painting also
 * resizes the component to the combined height of the main frame's menu bar and tool bar, and
 * draws shading lines along its edges.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * The AppRoundButton class used to display application button in the web top
 * panel
 */
public final class AppRoundButton extends JComponent
{

    /**
     * Loaded once when the class is initialised; the constructor reads the tooltip text from it.
     */
    private static ResourceBundle res =
            ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");
    private static final long serialVersionUID = 2684504253870749629L;

    private final static String NORMAL_IMAGE_NAME = "normal.png";
    private final static String PORTAL_IMAGE_TYPE = "portal";
    private final static int APPBUTTON_HEIGHT = 55;
    private final static int APPBUTTON_WIDTH = 55;
    private final static String PRESSED_IMAGE_NAME = "pressed.png";
    private final static String HOVERED_IMAGE_NAME = "hovered.png";

    /**
     * These three images are static and are set by the private constructor; an image stays null
     * when the skin returns no icon for it.
     */
    private static Image normalImage = null;
    private static Image hoveredImage = null;
    private static Image pressedImage = null;
    /**
     * Created on the first call to getInstance and returned by every later call.
     */
    private static AppRoundButton instance = null;

    /**
     * This enum provides the different state of the button
     */
    public enum State{
        NORMAL,
        HOVERED,
        PRESSED
    }

    /**
     * Read by getStateImage, paintComponent and fireButtonStateChange; changed by the mouse
     * handlers and by setState.
     */
    private State state = State.NORMAL;

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private transient List<AppButtonStateListener> buttonStateListenerList = new ArrayList<AppButtonStateListener>(2);


    /**
     * install the mouse listeners , normal, pressed, hovered images
     */
    private AppRoundButton()
    {
        SkinManager skinMgr = SkinManager.getInstance();
        ImageIcon normalImageIcon = skinMgr.getSkinImage(PORTAL_IMAGE_TYPE,
                NORMAL_IMAGE_NAME);

        ImageIcon hoveredImageIcon = skinMgr.getSkinImage(PORTAL_IMAGE_TYPE,
                HOVERED_IMAGE_NAME);

        ImageIcon pressImageIcon = skinMgr.getSkinImage(PORTAL_IMAGE_TYPE,
                PRESSED_IMAGE_NAME);
        if (null !=normalImageIcon) {
            normalImage =normalImageIcon.getImage();
        }

        if (null !=hoveredImageIcon) {
            hoveredImage =hoveredImageIcon.getImage();
        }

        if (null !=pressImageIcon) {
            pressedImage =pressImageIcon.getImage();
        }


        // The fixed size here is 55x55, but paintComponent may later change the height to match
        // the frame's bars.
        setSize(new Dimension(APPBUTTON_WIDTH, APPBUTTON_HEIGHT));
        setPreferredSize(new Dimension(APPBUTTON_WIDTH, APPBUTTON_HEIGHT));
        setOpaque(false);
        setToolTipText(res.getString("ApplicationPaneltip"));
        setLocation(0, 0);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        addMouseMotionListener(new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent event)
            {

                // Only NORMAL changes here, so a PRESSED button keeps its look while the pointer
                // moves over it. This also restores the hover look after setState(NORMAL) while
                // the pointer is still inside.
                if (state ==State.NORMAL) {
                    setState(State.HOVERED);

                }


            }
        });

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent event)
            {
                // Presses whose modifiers lack bit 16 are ignored, so they neither change the
                // state nor notify listeners.
                if (0 ==(event.getModifiers() & 16))
                {
                    return;
                }

                // toggle mode
                if (state ==State.PRESSED)
                 {
                    // A second press releases the button into HOVERED rather than NORMAL, because
                    // the pointer is still over it.
                    state =State.HOVERED;
                     
                }
                 else
                 {
                     state =State.PRESSED;                 
                }

                repaint(0);

                // This runs after the state is updated, so listeners are told about the new state.
                fireButtonStateChange();

            }

            @Override
            public void mouseEntered(MouseEvent event)
            {
                // if not pressed then get hovered
                if (state !=State.PRESSED) {
                    // Entering never clears PRESSED, so the pressed toggle lasts until the next
                    // qualifying press.
                    state =State.HOVERED;
                    repaint(0);
                }
            }

            @Override
            public void mouseExited(MouseEvent event)
            {
                if (state ==State.HOVERED)
                {
                    state =State.NORMAL;
                    repaint(0);

                }
                // initialize the tool tip timer for next time.
                ToolTipManager.sharedInstance().setEnabled(false);
                ToolTipManager.sharedInstance().setEnabled(true);

            }
        });
    }


    /**
     * notify the state listeners
     */
    private void fireButtonStateChange()
    {
        // Each listener gets one call per press: buttonPressed when the new state is PRESSED, and
        // buttonReleased otherwise.
        for (AppButtonStateListener listener :buttonStateListenerList)
        {
            if (state ==State.PRESSED) {
                // button is pressed
                listener.buttonPressed();
            }
            else
            {
                // button is released
                listener.buttonReleased();
            }

        }
    }

    /**
     * @return AppRoundButton instance singleton
     */
    public static AppRoundButton getInstance()
    {
        // The first call builds the button and loads the shared images.
        if (null ==instance) {
            instance = new AppRoundButton();
        }

        return instance;
    }

    /**
     * draw app button in the panel
     * 
     * @param graphics - Graphics object
     */
    @Override
    public void paintComponent(Graphics graphics)
    {
        // Drawing happens on a copy, so composite and colour changes do not leak to the caller's
        // Graphics; the finally block disposes of the copy.
        Graphics graphicsInstance =graphics.create();

        try
        {
            int width =getSize().width;
            int height =getSize().height;
            final MDIFrame mainFrame =(MDIFrame)FrameworkUtilities.getMainFrame();
            // For example, a 23-pixel menu bar plus a 40-pixel tool bar gives 63, so the height
            // changes from 55 to 63. The local height keeps the old value for the rest of this
            // paint pass.
            if (null !=mainFrame.getJMenuBar() &&null !=mainFrame.getToolBarPanel()) {
                int actualHeight =mainFrame.getJMenuBar().getHeight()
                        + mainFrame.getToolBarPanel().getHeight();
                if (actualHeight !=height) {
                    setSize(width, actualHeight);
                }
            }
            // The component's location within its parent is used as the drawing offset for the
            // image and the lines.
            int axisX =getLocation().x;
            int axisY =getLocation().y;
            Graphics2D g2D =null;
            g2D =(Graphics2D)graphicsInstance;
            Composite orgComposite =g2D.getComposite();
            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    1.0F));

            // paint state appropriate image
            g2D.drawImage(getStateImage(), axisX, axisY, APPBUTTON_WIDTH, APPBUTTON_HEIGHT, null);

            g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    1.0F));

            // paint first shadow
            g2D.setColor(getBackground().darker());
            // If there is no menu bar, 23 is used as the bottom of the right-edge lines.
            int menuheight = 23;
            if (null != mainFrame.getJMenuBar()) {
                menuheight = mainFrame.getJMenuBar().getHeight();
            }
            // These two one-pixel vertical lines at the right edge, darker then brighter, run from
            // axisY down to the menu bar height.
            g2D.drawLine(width - 2, axisY, width - 2, menuheight);

            // paint second shadow
            g2D.setColor(getBackground().brighter());
            g2D.drawLine(width - 1, axisY, width - 1, menuheight);

            // The bottom edge lines are left out while the button is pressed.
            if (state !=State.PRESSED)
            {
                // paint first shadow
                g2D.setColor(getBackground().darker());
                g2D.drawLine(axisX, height - 2, width, height - 2);

                // paint second shadow
                g2D.setColor(getBackground().brighter());
                g2D.drawLine(axisX, height - 1, width, height - 1);
            }

            g2D.setComposite(orgComposite);
        }finally
        {
            graphicsInstance.dispose();
        }
    }

    /**
     * * @return state image of the button
     */
    private Image getStateImage()
    {
        if (State.NORMAL ==state) {
            return normalImage;
        }
        if (State.HOVERED ==state) {
            return hoveredImage;
        }
        if (State.PRESSED ==state) {
            return pressedImage;
        }
        // This is reached only when state is null, for example after setState(null).
        return null;
    }

    /**
     * @param newState- new state
     */
    public void setState(State newState)
    {
        // Unlike a mouse press, this does not notify the state listeners.
        state =newState;
        repaint(0);
    }

    @Override
    public boolean contains(int posX, int posY)
    {
        // determine whether or not to react to this pos
        int width=getSize().width;

        // The circle's centre uses width/2 for both coordinates. For width 55, the radius and
        // centre are 27. Point (50,27) gives a distance of 23 and is inside, while (0,0) gives
        // about 38.2, which truncates to 38 and is outside.
        int radius =width/2;
        int centerXY =width/2;

        int distance=(int)Math.sqrt(Math.pow(centerXY - posX, 2) +
                Math.pow(centerXY - posY, 2));

        if (distance <=radius) {
            return true;
        }

        return false;
    }

    // add button state listener
    public void addButtonStateListener(AppButtonStateListener listener)
    {
        // The listener is added without checks, so duplicates and nulls are accepted.
        buttonStateListenerList.add(listener);
    }

}
