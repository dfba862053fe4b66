package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.util.exutils.CloseIcon;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * This is a UI class for window tabbed item. This class handles graphical
 * portion of painting the WindowTabbedItem.
 * 
 */

public class WindowTabbedItemUI extends ComponentUI implements
        WindowTabbedConstants {

    /* border & background color */
    protected Color selectedColor = null;

    /** The color used when not selected. */
    protected Color unSelectedColor = null;

    /** The color used to highlight the light the tabbed item. */
    protected Color lightBorder = null;

    /** The color used to shadow the tabbed item. */
    protected Color shadowBorder = null;

    /** Mouse listener to respond to user's click and press to drag. */
    private MouseListener tabMouseListener = null;

    /**
     * Installs the UI for a component.
     * 
     * @param component
     *            JComponent
     */
    public void installUI(JComponent component) {
        // Only listeners are installed here. Colors are resolved on the first paint.
        WindowTabbedItem item = (WindowTabbedItem) component;
        installListeners(item);
    }

    /**
     * Uninstalls the UI for a tabbed item UI.
     * 
     * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
     * @param component
     *            component to the
     */
    public void uninstallUI(JComponent component) {
        WindowTabbedItem item = (WindowTabbedItem) component;
        // The listener added in installListeners is removed and the reference dropped, so the
        // delegate keeps no listener for the item.
        item.removeMouseListener(tabMouseListener);
        tabMouseListener = null;
    }

    /**
     * Returns an instance of the WindowTabbedItemUI.
     * 
     * @param c
     *            The jcomponent object instance.
     * 
     * @return The componentUI object instance.
     */
    public static ComponentUI createUI(JComponent c) {
        // A new delegate is created per component, because each one keeps its own mouse listener
        // and colors.
        return new WindowTabbedItemUI();
    }

    /**
     * Attaches listeners to the TabbedItem.
     * 
     * @param item
     *            WindowTabbedItem
     */
    protected void installListeners(final WindowTabbedItem item) {
        tabMouseListener = new MouseAdapter() {
            /**
             * Selects the tab on a left press outside the close icon.
             * 
             * @param mouseEvent
             *            MouseEvent
             */
            public void mousePressed(MouseEvent mouseEvent) {
                // check left click
                if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                    // A non-closable tab is selected by any left press.
                    if (!item.isClosable()) { // if not closable
                        item.setSelected(); // update tab pane
                    } else {
                        CloseIcon icon = item.getCloseIcon();
                        // Presses on the close icon do not select the tab, so closing a tab does
                        // not select it first.
                        if (!icon.isCloseIcon(mouseEvent)) { // if not pushed
                                                             // close icon.
                            item.setSelected();

                            // This runs after setSelected, so the id recorded is whichever window
                            // is active once the tab listeners have run.
                            WindowManager windowManager = FrameworkUtilities
                                    .getWindowManager();
                            NavigationHistory navigationHistory = (NavigationHistory) windowManager
                                    .getNavigationHistory();
                            int activeWindwId = windowManager.getActiveWindowId();
                            navigationHistory.addWindow(activeWindwId);

                        }
                    }

                }

            }
        };
        item.addMouseListener(tabMouseListener);
    }

    /**
     * Paints the specified component appropriately for the look and feel.
     * 
     * @param graphics
     *            Graphics
     * @param component
     *            JComponent
     */
    public void paint(Graphics graphics, JComponent component) {

        // Colors are read once. Later UIManager changes are not picked up by this delegate
        // instance.
        if (null == selectedColor) {
            selectedColor = UIManager.getColor("Label.background").brighter();
            shadowBorder = UIStyleTool.BORDER_COLOR.darker();
            unSelectedColor = UIManager.getColor("Label.background");
            lightBorder = UIStyleTool.BORDER_COLOR.brighter();
        }

        WindowTabbedItem item = (WindowTabbedItem) component;

        final int width = item.getBounds().width;
        final int height = item.getBounds().height;
        // Create the polygons
        Polygon fillField = new Polygon();
        // The unselected shape's top edge is 2 px lower than the selected one (fill 4 vs 2, border
        // 3 vs 1), so the selected tab looks raised. The left corner is cut diagonally.
        fillField.addPoint(1, 6);
        fillField.addPoint(3, 4);
        fillField.addPoint(width - 2 - 1, 4);
        fillField.addPoint(width - 1, 5);
        fillField.addPoint(width - 1, height - 1);
        fillField.addPoint(1, height - 1);

        Polygon drawField = new Polygon();
        drawField.addPoint(0, 5);
        drawField.addPoint(2, 3);
        drawField.addPoint(width - 2 - 1, 3);
        drawField.addPoint(width - 1, 5);
        drawField.addPoint(width - 1, height - 1);
        drawField.addPoint(0, height - 1);

        final Polygon fillFieldSelected = new Polygon();
        fillFieldSelected.addPoint(1, 4);
        fillFieldSelected.addPoint(3, 2);
        fillFieldSelected.addPoint(width - 2 - 1, 2);
        fillFieldSelected.addPoint(width - 1, 3);
        fillFieldSelected.addPoint(width - 1, height - 1);
        fillFieldSelected.addPoint(1, height - 1);

        Polygon drawFieldSelected = new Polygon();
        drawFieldSelected.addPoint(0, 3);
        drawFieldSelected.addPoint(2, 1);
        drawFieldSelected.addPoint(width - 2 - 1, 1);
        drawFieldSelected.addPoint(width - 1, 3);
        drawFieldSelected.addPoint(width - 1, height - 1);
        drawFieldSelected.addPoint(0, height - 1);

        // The border is drawn first. The fill polygons are inset one pixel on the left and top, so
        // the fill leaves those border lines visible.
        drawBorder(graphics, item, drawField, drawFieldSelected);
        drawBackground(graphics, item, width, height, fillField,
                fillFieldSelected);

        // draw icon
        drawIcon(graphics, item);

        if (item.isSelected()) { // if selected and this is painted
            graphics.setColor(COLOR_TEXT_SELECTED);
        } else { // if not selected
            graphics.setColor(COLOR_TEXT_UNSELECTED);
        }

        // This matches the 4 px lead and icon-plus-4 spacing used in getMinimumTitleWidth.
        int titleX = 4; // left padding and space between border and icon
        if (item.getTabIcon() != null) {
            titleX += (item.getTabIcon().getIconWidth() + 4);
        }

        // For a height of 25 and a title height of 16, this gives (25-3-16)/2+16+3 = 22, and then
        // 18 after the shift below.
        int titleY = ((item.getHeight() - 3 - item
                .getTitleHeight()) / 2)
                + item.getTitleHeight() + 3; // space
        titleY -= 4;

        // draw minimum title when the tab is narrower than its real width
        if (item.getSize().width < item.getRealWidth()) {
            drawString(graphics, item.getMinimumTitle(), titleX, titleY);
            // The full title goes into the tooltip only when the abbreviation actually changed it.
            if (item.getTitle() != null
                    && !ResourceUtil.areEquals(item.getTitle(), item
                            .getMinimumTitle())) {
                item.setToolTipText(item.getTitle());
            } else {
                item.setToolTipText(null);
            }
        } else {
            drawString(graphics, item.getTitle(), titleX, titleY);
            item.setToolTipText(null);
        }

        // draw close icon at the end of the tab
        if (item.isClosable()) {
            // The close icon is right-aligned with 10 px after it, matching the trailing 10 px in
            // calcRealWidth. It is centered vertically below the top 3 px.
            int iconX = item.getWidth() - 10
                    - item.getCloseIcon().getIconWidth();
            int iconY = ((item.getHeight() - 3 - item
                    .getCloseIcon().getIconHeight()) / 2)
                    + 3;
            item.getCloseIcon()
                    .paintIcon(item, graphics, iconX // draw if closable.
                    , iconY);
        }

        // Paint the Focus;
        if (item.isSelected() && item.hasFocus()) {
            // The underline stops short of the right edge, and stops further short when a close
            // icon occupies that area.
            graphics.setColor(UIManager.getColor("CheckBox.focus"));
            if (item.isClosable()) {
                graphics.drawLine(titleX, titleY + 2, width - 25, titleY + 2);
            } else {
                graphics.drawLine(titleX, titleY + 2, width - 18, titleY + 2);
            }
        }
    }

    /**
     * Draws tab icon with graphics component.
     * 
     * @param graphics
     *            The graphics component to draw the tab.
     * @param item
     *            WindowTabbedItem
     */
    private void drawIcon(Graphics graphics, WindowTabbedItem item) {
        // draw icon
        if (item.getTabIcon() != null) { // exists
            // draw icon
            int iconX = 4;
            int iconY = ((item.getHeight() - 3 - item
                    .getTabIcon().getIconHeight()) / 2)
                    + 3;
            item.getTabIcon().paintIcon(item, graphics, iconX, iconY);
        }
    }

    /**
     * Paints the background with background
     * 
     * @param graphics
     *            Graphics
     * @param item
     *            WindowTabbedItem
     * @param width
     *            tab item width
     * @param height
     *            tab item height
     * @param fillField
     *            Polygon
     * @param fillFieldSelected
     *            Polygon
     */
    protected void drawBackground(Graphics graphics, WindowTabbedItem item,
            int width, int height, Polygon fillField, Polygon fillFieldSelected) {

        if (item.isSelected()) { // if selected
            graphics.setColor(selectedColor);
            graphics.fillPolygon(fillFieldSelected);
            graphics.setColor(selectedColor);
            // This line, drawn in the fill color, covers the border's bottom edge, so the selected
            // tab joins the area below it.
            graphics.drawLine(1, height - 1, width - 1, height - 1); // bottom
                                                                     // line

        } else { // if not selected
            graphics.setColor(unSelectedColor);
            graphics.fillPolygon(fillField);
        }
    }

    /**
     * Paints the background with graphics component and sets light border color
     * or sets either selected or unselected color based the item is
     * 
     * @param graphics
     *            Graphics
     * @param item
     *            WindowTabbedItem
     * @param drawField
     *            Polygon
     * @param drawFieldSelected
     *            Polygon
     */
    protected void drawBorder(Graphics graphics, WindowTabbedItem item,
            Polygon drawField, Polygon drawFieldSelected) {
        // Draw shapes
        if (item.isSelected()) { // if selected
            graphics.setColor(shadowBorder);
            graphics.drawPolygon(drawFieldSelected);
        } else { // if not selected
            graphics.setColor(lightBorder);
            graphics.drawPolygon(drawField);
        }

    }

    /**
     * Draws string in the tabbed item with mentioned location setting.
     * 
     * @param graphics
     *            Graphics
     * @param str
     *            String
     * @param posX
     *            The x position
     * @param posY
     *            The y position.
     */
    protected void drawString(Graphics graphics, String str, int posX, int posY) {
        graphics.drawString(str, posX, posY);
    }

}
