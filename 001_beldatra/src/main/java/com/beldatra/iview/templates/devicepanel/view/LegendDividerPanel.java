package com.beldatra.iview.templates.devicepanel.view;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * divider between the device panel and legend panel.
 */
class LegendDividerPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * max size.
     */
    private static final int MAX_SIZE = 1000;

    /**
     * repeated divider image.
     */
    private static ImageIcon dividerImageIcon = new ImageIcon(LegendDividerPanel.class.getResource("divider.gif"));

    //Support the triangle.
    /* first point. */
    private static final int UP_X = 3;
    private static final int UP_Y = 20;

    /* second point. */
    private static final int LEFT_X = 3;
    private static final int LEFT_Y = 32;

    /* third point. */
    private static final int RIGHT_X = 8;
    private static final int RIGHT_Y = 26;

    private transient ResPropertiesBundle res = ResPropertiesBundle.getInstance();

    /**
     * device panel.
     */
    private DevicePanel devicePanel = null;

    /**
     * mouse handler.
     */
    private transient MouseListener mouseListener = new MouseHandler();

    /**
     * mouse motion handler.
     */
    private transient MouseMotionListener mouseMotionListener = new MouseMotionHandler();

    /**
     * key handler.
     */
    private transient KeyListener keyListener = new KeyHandler();

    /**
     * focus handler.
     */
    private transient FocusListener focusListener = new FocusHandler();

    /**
     * margin.
     */
    private int xSub = 5;

    /**
     * focus flag.
     */
    private boolean hasFocus = false;

    /**
     * this method will set size and add some listeners.
     *
     * @param devicePanel
     *            The device panel
     */
    LegendDividerPanel(DevicePanel devicePanel) {
        this.devicePanel = devicePanel;

        this.addMouseListener(mouseListener);
        this.addMouseMotionListener(mouseMotionListener);
        this.addKeyListener(keyListener);
        this.addFocusListener(focusListener);

        this.setLayout(new BorderLayout());
        this.setBorder(new BevelBorder(BevelBorder.RAISED));

        Dimension divicePanelSize = devicePanel.getModel().getConfigureUtilities().getPanelSize();
        // The width is the divider image width plus 2 for the border lines, and the height follows
        // the device panel.
        Dimension legendDividerPanelSize = new Dimension(dividerImageIcon.getIconWidth() + 2, divicePanelSize.height);

        this.setPreferredSize(legendDividerPanelSize);
        // The width is fixed while the height may grow up to MAX_SIZE.
        this.setMaximumSize(new Dimension(legendDividerPanelSize.width, MAX_SIZE));
        this.setMinimumSize(legendDividerPanelSize);

        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * end task.
     */
    void endTask() {
        this.removeMouseListener(mouseListener);
        this.removeMouseMotionListener(mouseMotionListener);
        this.removeKeyListener(keyListener);
        this.removeFocusListener(focusListener);

        //Release the listeners and the device panel.
        mouseListener = null;
        mouseMotionListener = null;
        keyListener = null;
        focusListener = null;
        devicePanel = null;

        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    /**
     * paint component.
     *
     * @param graphics
     *            Graphics
     */
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        // stitch background image.
        for (int i = 1; i < this.getWidth(); i += dividerImageIcon.getIconWidth()) {
            for (int j = 1; j < this.getHeight(); j += dividerImageIcon.getIconHeight()) {
                dividerImageIcon.paintIcon(this, graphics, i, j);
            }
        }

        Graphics2D graphics2D = (Graphics2D) graphics;

        //draw border
        graphics2D.setPaint(this.getBackground());

        // The two left pixel columns are painted in the background color.
        graphics2D.drawLine(0, 0, 0, this.getHeight() - 1);
        graphics2D.drawLine(1, 0, 1, this.getHeight() - 1);

        //draw divider
        GeneralPath path = new GeneralPath();

        // If the legend panel exists and is hidden,
        // display the divider bar arrow to left.
        if (this.devicePanel != null && this.devicePanel.legendPanel != null && !this.devicePanel.legendPanel.isVisible()) {
            //Display the divider bar arrow to left.
            path.append(new Line2D.Double(UP_X + xSub, UP_Y, RIGHT_X - xSub, RIGHT_Y), true);
            path.append(new Line2D.Double(RIGHT_X - xSub, RIGHT_Y, LEFT_X + xSub, LEFT_Y), true);
            path.append(new Line2D.Double(LEFT_X + xSub, LEFT_Y, UP_X + xSub, UP_Y), true);
        } else {
            //Display the divider bar arrow to right.
            path.append(new Line2D.Double(UP_X, UP_Y, RIGHT_X, RIGHT_Y), true);
            path.append(new Line2D.Double(RIGHT_X, RIGHT_Y, LEFT_X, LEFT_Y), true);
            path.append(new Line2D.Double(LEFT_X, LEFT_Y, UP_X, UP_Y), true);
        }

        graphics2D.setPaint(Color.black);

        graphics2D.fill(path);

        //if focused, switch to the highlight paint and a wider stroke
        if (hasFocus) {
            // Paint and stroke are set after the fill, so they only reach whatever uses this
            // graphics next.
            graphics2D.setPaint(UIManager.getColor("SplitPane.highlight"));
            graphics2D.setStroke(new BasicStroke(3));
        }
    }

    /**
     * to know if mouse cursor is in reality divider area.
     *
     * @param x
     *            int, mouse cursor position x
     * @param y
     *            int, mouse cursor position y
     * @return whether mouse is in area
     */
    boolean isInArea(int x, int y) {
        // The hit box is the triangle's bounding box in its unshifted place, x 3 to 8 and y 20 to
        // 32.
        return (x >= LEFT_X) && (x <= RIGHT_X) && (y >= UP_Y) && (y <= LEFT_Y);
    }

    /**
     * focus process.
     */
    private class FocusHandler extends FocusAdapter {
        public void focusGained(FocusEvent e) {
            hasFocus = true;
            repaint();
        }

        public void focusLost(FocusEvent e) {
            hasFocus = false;
            repaint();
        }
    }

    /**
     * key listener, toggles the legend when Enter is pressed.
     */
    private class KeyHandler extends KeyAdapter {
        /**
         * Parameter e KeyEvent.
         * @param keyEvent KeyEvent
         */
        public void keyPressed(KeyEvent keyEvent) {

            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                // This handler and the mouse handlers assume devicePanel and its legend panel are
                // set, and are not used after endTask.
                if (false == devicePanel.legendPanel.isVisible()) {
                    devicePanel.fireLegendExpandingEvent();
                } else {
                    devicePanel.fireLegendClosingEvent();
                }

                repaint();
            }
        }
    }

    class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent mouseEvent) {
            //if clicking in the legend divider area, expand or close the legend
            if (isInArea(mouseEvent.getX(), mouseEvent.getY())) {
                if (!devicePanel.legendPanel.isVisible()) {
                    devicePanel.fireLegendExpandingEvent();
                } else {
                    devicePanel.fireLegendClosingEvent();
                }
                //repaint the panel to update the arrow.
                repaint();
            }
        }
    }

    class MouseMotionHandler extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent mouseEvent) {
            if (isInArea(mouseEvent.getX(), mouseEvent.getY())) {
                if (!devicePanel.legendPanel.isVisible()) {
                    String toolTipOpenMsg = devicePanel.getLegendToolTipOpenApMsg();
                    if (toolTipOpenMsg != null) {
                        setToolTipText(res.getString("OpenLegend") + toolTipOpenMsg);
                    } else {
                        setToolTipText(res.getString("OpenLegend"));
                    }
                } else {
                    String toolTipCloseMsg = devicePanel.getLegendToolTipCloseApMsg();
                    if (toolTipCloseMsg != null) {
                        setToolTipText(res.getString("CloseLegend") + toolTipCloseMsg);
                    } else {
                        setToolTipText(res.getString("CloseLegend"));
                    }
                }
            } else {
                // Clearing the tooltip outside the arrow keeps it from showing over the rest of
                // the divider.
                setToolTipText(null);
            }
        }
    }
}
