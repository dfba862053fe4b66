/*
 * Draws the arrow buttons at the ends of a scroll bar in one of two styles, picked on each paint
 * from the UIManager flag global.aui2laf.enabled. With the flag on, the button is a flat fill and
 * a small solid triangle, in colors read once from UIManager into static fields that every
 * instance shares. With the flag off, a track image from BeldatraScrollBarUI is drawn first, then
 * a vertical gradient, a two-tone rounded border and a thick chevron. paint chooses the state
 * colors, then calls drawBorder and drawArrow to draw on top, and each of these restores the
 * Graphics color it found. A mouse listener keeps the rollover flag correct after a release, and
 * getPreferredSize makes the button a square of the width given at construction.
 */
package com.beldatra.iview.framework.lookandfeel.scrollbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class BeldatraScrollButton extends BasicArrowButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Each state array holds the gradient's top color at index 0 and its bottom color at index 1,
     * and paint runs the gradient from y = 0 to the button's height.
     */
    private static final Color[] NORMAL_COLORS = new Color[]
        { new Color(233, 234, 243), new Color(191, 193, 215) };

    private static final Color[] HOVER_COLORS = new Color[]
        { Color.white, new Color(207, 209, 232) };

    private static final Color[] PRESSED_COLORS = new Color[]
        { new Color(210, 211, 235), Color.white };

    private static final Color[] DISABLE_COLORS = new Color[]
        { new Color(233, 233, 233), new Color(193, 193, 193) };
        
    /**
     * Number of copies of each chevron arm that drawUpArrow draws, each one pixel from the last,
     * so the strokes come out three pixels thick.
     */
    private static final int ARROW_WIDTH = 3;
    
    /** 滚动条按钮图标 */
    private static ImageIcon scrollIcon = null;
    
    /** 按下颜色 */
    private static Color arrowBtnPressedColor = null;
    
    /** 悬浮颜色 */
    private static Color arrowBtnHoverColor = null;
    
    /** 可用颜色 */
    private static Color arrowBtnNormalColor = null;
    
    /** 不可用颜色 */
    private static Color arrowBtnDisabledColor = null;
    
    /** 按下箭头颜色 */
    private static Color   arrowPressedColor = null;
    
    /** 非按下箭头颜色 */
    private static Color   arrowNormalColor = null;

    /** 按钮的宽度 */
    private int buttonWidth;

    /**
     * Constructor
     */
    public BeldatraScrollButton(int direction, int width)
    {
        super(direction);

        // The static colors are loaded only while scrollIcon is still null, so normally only the
        // first button built with the flag on reads UIManager. If the icon key gives null, every
        // later construction reads all the keys again. Buttons built while the flag is off leave
        // the statics as they are.
        boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");

        // 如果是界面2的LaF且尚未加载配置,那么就加载LaF配置
        if (aui2LafFlag && (null == scrollIcon))
        {
            // 加载LaF配置
            loadLaFConfig();
        }
        // Used by getPreferredSize as both the width and the height.
        buttonWidth = width;

        // paint below draws the whole button itself and does not call the superclass paint, so
        // paint does not draw this icon.
        setIcon(BeldatraScrollBarUI.trackHorz);

        // 鼠标释放时根据鼠标位置更新悬浮状态
        addMouseListener(new MouseAdapter()
        {
            // Recomputing rollover on release lets the next paint choose hover or normal colors
            // from where the pointer really is.
            @Override
            public void mouseReleased(MouseEvent mouseEvent)
            {
                AbstractButton button = (AbstractButton)mouseEvent.getSource();
                ButtonModel model = button.getModel();

                // getPoint is relative to the button, while getBounds is in the parent's
                // coordinates. Adding the bounds origin moves the point into the parent's space,
                // so the test is true exactly when the release lands over the button. Example:
                // bounds (0, 100, 16, 16) and a release at (5, 5) tests (5, 105), which is inside.
                if (button.getBounds().contains(mouseEvent.getPoint().getX() + button.getBounds().x,
                        mouseEvent.getPoint().getY() + button.getBounds().y))
                {
                    model.setRollover(true);
                }
                else
                {
                    model.setRollover(false);
                }
            }

        });
    }

    /**
     * 获取LAF配置
     */
    private void loadLaFConfig()
    {
        scrollIcon = (ImageIcon)UIManager.get("com.beldatra.iview.aui2laf.scrollbar.arrowbtn.icon");

        arrowBtnPressedColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrowbtn.pressed.color");
        arrowBtnHoverColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrowbtn.hover.color");
        arrowBtnNormalColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrowbtn.normal.color");
        arrowBtnDisabledColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrowbtn.disabled.color");
        arrowPressedColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrow.pressed.color");
        arrowNormalColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.arrow.normal.color");
    }


    /**
     * Paints the button.
     * 
     * @param graphics
     *            The Graphics context.
     */
    @Override
    public void paint(Graphics graphics)
    {
        // Saved so that both branches can restore the color before returning. The enabled state
        // read next comes from the parent component rather than from this button.
        Color oldColor = graphics.getColor();
        
        // get the button status information.
        boolean isEnabled = getParent().isEnabled();
        boolean isPressed = getModel().isPressed();
        // In both styles, pressed takes priority over hover because the branches test isPressed
        // first.
        boolean isHover = getModel().isRollover();

        // The flag is read on every paint, so changing it in UIManager switches the style at the
        // next repaint. The flat style relies on the statics having been loaded by a constructor.
        boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");


        // 绘制矩形的位置以及大小
        int buttonX = 0;
        int buttonY = 0;
        int btnWidth = getWidth();
        int btnHeight = getHeight();

        // 如果是界面2的LaF
        if (aui2LafFlag)
        {
            // 如果按钮能用
            if (isEnabled)
            {
                // 如果按钮按下
                if (isPressed)
                {
                    // 设置背景色为按下背景色
                    graphics.setColor(BeldatraScrollButton.arrowBtnPressedColor);
                }
                else if (isHover)
                {
                    // 设置背景色为悬浮背景色
                    graphics.setColor(BeldatraScrollButton.arrowBtnHoverColor);
                }
                else
                {
                    // 设置背景色为常规背景色
                    graphics.setColor(BeldatraScrollButton.arrowBtnNormalColor);
                }
            }
            // 如果按钮不可用
            else
            {
                // 设置背景色为禁用背景色
                graphics.setColor(BeldatraScrollButton.arrowBtnDisabledColor);
            }

            // 绘制整个按钮
            graphics.fillRect(0, 0, btnWidth, btnHeight);

            // 绘制按钮上的箭头
            drawArrow(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight), getDirection(), isEnabled);

            graphics.setColor(oldColor);

            // 如果是界面2的LaF，那么直接返回
            return;
        }

        // Classic style: a track image stretched over the whole button forms the base. A gradient
        // then fills the area inset 2 pixels on every side, which leaves a 2-pixel ring for
        // drawBorder.
        if (isEnabled)
        {
            // 底色
            if (getDirection() != NORTH && getDirection() != SOUTH)
            {
                // Every direction other than NORTH or SOUTH, including EAST and WEST, uses the
                // horizontal track image.
                graphics.drawImage(BeldatraScrollBarUI.trackHorz.getImage(), 0, 0, btnWidth, btnHeight,
                        BeldatraScrollBarUI.trackHorz.getImageObserver());
            }
            else
            {
                graphics.drawImage(BeldatraScrollBarUI.trackVert.getImage(), 0, 0, btnWidth, btnHeight,
                        BeldatraScrollBarUI.trackVert.getImageObserver());
            }

            if (isPressed)
            {
                // 背景
                Graphics2D g2d = (Graphics2D)graphics;

                // For a 16×16 button the gradient fill covers x and y from 2 to 13, shading from
                // PRESSED_COLORS[0] at the top to PRESSED_COLORS[1] at the bottom.
                g2d.setPaint(new GradientPaint(buttonX, buttonY, PRESSED_COLORS[0], buttonX, btnHeight,
                        PRESSED_COLORS[1]));
                g2d.fillRect(2, 2, btnWidth - 4, btnHeight - 4);

                // 焦点边框
                drawBorder(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight),
                        (Color)UIManager.get("ScrollBar.thumbActiveHighlight"),
                        (Color)UIManager.get("ScrollBar.thumbActiveDark"));
            }
            else if (isHover)
            {
                // 背景
                Graphics2D g2d = (Graphics2D)graphics;

                // Hover uses the same active border colors as the pressed state, and only the
                // gradient is different.
                g2d.setPaint(new GradientPaint(buttonX, buttonY, HOVER_COLORS[0], buttonX, btnHeight, HOVER_COLORS[1]));
                g2d.fillRect(2, 2, btnWidth - 4, btnHeight - 4);

                // 焦点边框
                drawBorder(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight),
                        (Color)UIManager.get("ScrollBar.thumbActiveHighlight"),
                        (Color)UIManager.get("ScrollBar.thumbActiveDark"));
            }
            else
            {
                // 背景
                Graphics2D g2d = (Graphics2D)graphics;

                // The normal state uses the ScrollBar.thumbNormal border colors instead of the
                // active ones.
                g2d.setPaint(new GradientPaint(buttonX, buttonY, NORMAL_COLORS[0], buttonX, btnHeight,
                        NORMAL_COLORS[1]));
                g2d.fillRect(2, 2, btnWidth - 4, btnHeight - 4);

                // 焦点边框
                drawBorder(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight),
                        (Color)UIManager.get("ScrollBar.thumbNormalHighlight"),
                        (Color)UIManager.get("ScrollBar.thumbNormalDark"));
            }
        }
        else
        {
            // 底色
            if (getDirection() != NORTH && getDirection() != SOUTH)
            {
                // Disabled buttons use the disabled track images, the gray DISABLE_COLORS gradient
                // and the thumbDisable border colors.
                graphics.drawImage(BeldatraScrollBarUI.disableTrackHorz.getImage(), 0, 0, btnWidth, btnHeight,
                        BeldatraScrollBarUI.disableTrackHorz.getImageObserver());
            }
            else
            {
                graphics.drawImage(BeldatraScrollBarUI.disableTrackVert.getImage(), 0, 0, btnWidth, btnHeight,
                        BeldatraScrollBarUI.disableTrackVert.getImageObserver());
            }

            // 背景
            Graphics2D g2d = (Graphics2D)graphics;

            g2d.setPaint(new GradientPaint(buttonX, buttonY, DISABLE_COLORS[0], buttonX, btnHeight, DISABLE_COLORS[1]));
            g2d.fillRect(2, 2, btnWidth - 4, btnHeight - 4);

            // 焦点边框
            drawBorder(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight),
                    (Color)UIManager.get("ScrollBar.thumbDisableHighlight"),
                    (Color)UIManager.get("ScrollBar.thumbDisableDark"));
        }

        // The arrow is drawn last so that it sits above the background and the border.
        drawArrow(graphics, new Rectangle(buttonX, buttonY, btnWidth, btnHeight), getDirection(), isEnabled);

        graphics.setColor(oldColor);
    }

    /**
     * 重画滚动条按钮的边框
     * 
     * @param graphics
     *            Graphics 画笔
     * @param bound
     *            Rectangle 边界矩形
     * @param outColor
     *            Color 外边色
     * @param innerColor
     *            Color 内边色
     */
    private void drawBorder(Graphics graphics, Rectangle bound, Color outColor, Color innerColor)
    {
        // Draws two one-pixel rings whose corners are cut off, so the corners look rounded.
        int borderX = bound.x;
        int borderY = bound.y;
        int borderWidth = bound.width;
        int borderHeight = bound.height;

        // The outer straight edges stop 2 pixels short of each corner. For a 16×16 bound at the
        // origin, the top edge runs over x 2 to 13 at y 0 and the left edge over y 2 to 13 at x 0.
        graphics.setColor(outColor);

        graphics.drawLine(borderX + 2, borderY, borderX + borderWidth - 3, borderY);
        graphics.drawLine(borderX + 2, borderY + borderHeight - 1, borderX + borderWidth - 3, borderY + borderHeight
                - 1);
        graphics.drawLine(borderX, borderY + 2, borderX, borderY + borderHeight - 3);
        graphics.drawLine(borderX + borderWidth - 1, borderY + 2, borderX + borderWidth - 1, borderY + borderHeight - 3);

        // Single-pixel dots close the diagonal gaps, at (1,1), (14,1), (1,14) and (14,14) for a
        // 16×16 bound.
        graphics.drawLine(borderX + 1, borderY + 1, borderX + 1, borderY + 1);
        graphics.drawLine(borderX + borderWidth - 2, borderY + 1, borderX + borderWidth - 2, borderY + 1);

        graphics.drawLine(borderX + 1, borderY + borderHeight - 2, borderX + 1, borderY + borderHeight - 2);
        graphics.drawLine(borderX + borderWidth - 2, borderY + borderHeight - 2, borderX + borderWidth - 2, borderY
                + borderHeight - 2);

        // The inner ring lies one pixel inside the outer one. For 16×16 its top edge covers x 2 to
        // 13 at y 1 and its left edge covers y 2 to 13 at x 1, which meets the corner dots.
        graphics.setColor(innerColor);

        graphics.drawLine(borderX + 2, borderY + 1, borderX + borderWidth - 3, borderY + 1);
        graphics.drawLine(borderX + 2, borderY + borderHeight - 2, borderX + borderWidth - 3, borderY + borderHeight
                - 2);

        graphics.drawLine(borderX + 1, borderY + 2, borderX + 1, borderY + borderHeight - 3);
        graphics.drawLine(borderX + borderWidth - 2, borderY + 2, borderX + borderWidth - 2, borderY + borderHeight - 3);
    }

    /**
     * 绘制滚动条按钮上的箭头
     * 
     * @param graphics
     *            Graphics
     * @param bound
     *            Rectangle 矩形边界
     * @param direction
     *            int 按钮的方向
     * @param isEnable
     *            boolean 按钮是否可用
     */
    private void drawArrow(Graphics graphics, Rectangle bound, int direction, boolean isEnable)
    {
        // Arrows are placed relative to the bound's size: the peak sits at one half along the
        // cross axis and at one or two thirds along the pointing axis.
        Color oldColor = graphics.getColor();
        int arrowWidth = bound.width;
        int arrowHeight = bound.height;

        boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");

        // 如果是界面2的LaF
        if (aui2LafFlag)
        {
            // 如果按钮按下
            if (getModel().isPressed())
            {
                // 使用按下时的箭头颜色
                graphics.setColor(BeldatraScrollButton.arrowPressedColor);
            }
            else
            {
                // 使用非按下时的箭头颜色
                graphics.setColor(BeldatraScrollButton.arrowNormalColor);
            }

            // 存放四条直线的端点数组
            Point[][] triangleLines = new Point[4][2];
            // Each of the 4 rows, i, spans 2i+1 pixels centered on the peak, which makes a solid
            // triangle 1, 3, 5 and 7 pixels wide. NORTH at 16×16: the peak is at (8, 5), and the
            // last row runs from (5, 8) to (11, 8).
            if (direction == NORTH)
            {
                int peakX = bound.x + arrowWidth / 2;
                int peakY = bound.y + arrowHeight / 3;

                for (int i = 0; i < triangleLines.length; i++)
                {
                    triangleLines[i][0] = new Point((peakX - i), (peakY + i));
                    triangleLines[i][1] = new Point((peakX + i), (peakY + i));
                }
            }
            else if (direction == SOUTH)
            {
                int peakX = bound.x + arrowWidth / 2;
                // For height 16, peakY = 32 / 3 - 1 = 9, and the rows climb upward to y = 6.
                int peakY = bound.y + (arrowHeight * 2) / 3 - 1;

                for (int i = 0; i < triangleLines.length; i++)
                {
                    triangleLines[i][0] = new Point((peakX - i), (peakY - i));
                    triangleLines[i][1] = new Point((peakX + i), (peakY - i));
                }
            }
            else if (direction == EAST)
            {
                // For width 16, peakX = 32 / 3 - 1 = 9, and the columns step left to x = 6. Each
                // column spans 2i+1 pixels vertically.
                int peakX = bound.x + (arrowWidth * 2) / 3 - 1;
                int peakY = bound.y + arrowHeight / 2;

                for (int i = 0; i < triangleLines.length; i++)
                {
                    triangleLines[i][0] = new Point((peakX - i), (peakY - i));
                    triangleLines[i][1] = new Point((peakX - i), (peakY + i));
                }
            }
            else if (direction == WEST)
            {
                // For width 16, peakX = 16 / 3 = 5, and the columns step right to x = 8.
                int peakX = bound.x + arrowWidth / 3;
                int peakY = bound.y + arrowHeight / 2;

                for (int i = 0; i < triangleLines.length; i++)
                {
                    triangleLines[i][0] = new Point((peakX + i), (peakY - i));
                    triangleLines[i][1] = new Point((peakX + i), (peakY + i));
                }
            }

            // 绘制四条直线
            for (Point[] line : triangleLines)
            {
                graphics.drawLine(line[0].x, line[0].y, line[1].x, line[1].y);
            }

            graphics.setColor(oldColor);

            // 如果是界面2的LaF那么直接返回
            return;
        }

        // 绘制箭头
        graphics.setColor((Color)UIManager.get("ScrollBar.arrowEnableColor"));
        // The classic arrow uses ScrollBar.arrowEnableColor for every button state.
        drawUpArrow(graphics, bound, direction, arrowWidth, arrowHeight);

        graphics.setColor(oldColor);
    }

    /**
     * Despite its name, draws a chevron for any of the four directions: two arms from the peak,
     * each a quarter of the button's size long. Each arm is repeated ARROW_WIDTH times, one pixel
     * apart along the pointing axis. NORTH at 16×16 with the bound at the origin: the peak is at
     * (8, 5), the arms reach (4, 9) and (12, 9), and the copies sit at y offsets 0, 1 and 2. Any
     * other direction draws nothing.
     */
    private void drawUpArrow(Graphics graphics, Rectangle bound, int direction, int arrowWidth, int arrowHeight)
    {
        if (direction == NORTH)
        {
            int peakX = bound.x + arrowWidth / 2;
            int peakY = bound.x + arrowHeight / 3;

            for (int i = 0; i < ARROW_WIDTH; i++)
            {
                graphics.drawLine(peakX, peakY + i, peakX - arrowWidth / 4, peakY + arrowWidth / 4 + i);
                graphics.drawLine(peakX, peakY + i, peakX + arrowWidth / 4, peakY + arrowWidth / 4 + i);
            }
        }
        else if (direction == SOUTH)
        {
            int peakX = bound.x + arrowWidth / 2;
            int peakY = bound.x + (arrowHeight * 2) / 3;

            for (int i = 0; i < ARROW_WIDTH; i++)
            {
                graphics.drawLine(peakX, peakY - i, peakX - arrowWidth / 4, peakY - arrowWidth / 4 - i);
                graphics.drawLine(peakX, peakY - i, peakX + arrowWidth / 4, peakY - arrowWidth / 4 - i);
            }
        }
        else if (direction == EAST)
        {
            int peakX = bound.x + (arrowWidth * 2) / 3;
            int peakY = bound.x + arrowHeight / 2;

            for (int i = 0; i < ARROW_WIDTH; i++)
            {
                // EAST sizes its arms from the height, while the other directions use the width.
                // Its copies shift left along x, toward the button's middle.
                graphics.drawLine(peakX - i, peakY, peakX - arrowHeight / 4 - i, peakY - arrowHeight / 4);
                graphics.drawLine(peakX - i, peakY, peakX - arrowHeight / 4 - i, peakY + arrowHeight / 4);
            }
        }
        else if (direction == WEST)
        {
            int peakX = bound.x + arrowWidth / 3;
            int peakY = bound.x + arrowHeight / 2;

            for (int i = 0; i < ARROW_WIDTH; i++)
            {
                graphics.drawLine(peakX + i, peakY, peakX + arrowWidth / 4 + i, peakY - arrowWidth / 4);
                graphics.drawLine(peakX + i, peakY, peakX + arrowWidth / 4 + i, peakY + arrowWidth / 4);
            }
        }
        
    }

    /**
     * Buttons for the four compass directions report a square with sides of buttonWidth. Any other
     * direction reports 0×0, so the button takes no space in a layout that uses preferred sizes.
     */
    @Override
    public Dimension getPreferredSize()
    {
        // 只有四个方向的按钮才占用尺寸
        if (getDirection() == NORTH || getDirection() == SOUTH || getDirection() == WEST || getDirection() == EAST)
        {
            return new Dimension(buttonWidth, buttonWidth);
        }
        else
        {
            return new Dimension(0, 0);
        }
    }

    
}
