/*
 * Paints and lays out the title bar of an internal frame. It draws an image stretched over the
 * whole bar, which differs for selected and unselected frames, then the frame icon and the title;
 * the title is cut short to fit beside the buttons, and when it is cut the full text goes into a
 * tooltip that can span several rows. The title buttons get three-state images (normal, hover,
 * pressed) through installIcon, a UI that paints no background, and a mouse listener that selects
 * the frame when a button is pressed. A private layout places close, maximize and iconify from the
 * trailing edge inward. The shared static icon arrays can also be read through public getters.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonWithouBGUI;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.adapter.LineWrapper;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BeldatraInternalFrameTitlePane extends MetalInternalFrameTitlePane {
    /**
     * These match the order in which installIcon reads each icon array: index 0 is normal, 1 is
     * rollover and 2 is pressed.
     */
    public static final int NORMAL = 0;
    public static final int HOVER = 1;
    public static final int PRESSED = 2;
    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy LOGGER =
            IviewLoggerProxy.getLogger(BeldatraInternalFrameTitlePane.class, "IVIEW");
    private static final int MAX_LINE_TOOLTIP = 10;
    /**
     * This fixed height is applied as the preferred height in the constructor.
     */
    private static final int TITLE_PANEL_HIGHT = 25;
    /**
     * Base width for minimumLayoutSize, before widths for the buttons and the title are added.
     */
    private static final int MINI_WIDTH = 30;
    private static final int CLOSABLE_WIDTH = 21;
    private static final int MAXIMIABLE_WIDTH = 16;
    private static final int ICONIFIABLE_WIDTH = 16;
    /**
     * Each array holds the normal, hover and pressed image in that order. The arrays are static,
     * so every pane shares them, and getResource resolves each file relative to this class's
     * package.
     */
    private static ImageIcon[] maxButtons = new ImageIcon[] {
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_normal.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_hover.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmax_pressed.gif")) };
    private static ImageIcon[] minButtons = new ImageIcon[] {
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_normal.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_hover.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnmin_pressed.gif")) };
    private static ImageIcon[] closeButtons = new ImageIcon[] {
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_normal.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_hover.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btncls_pressed.gif")) };
    private static ImageIcon[] restoreButtons = new ImageIcon[] {
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_normal.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_hover.gif")),
            new ImageIcon(BeldatraInternalFrameTitlePane.class.getResource("btnrestore_pressed.gif")) };
    /**
     * Per-pane images that paintComponent stretches over the whole bar, one for a selected frame
     * and one for an unselected frame.
     */
    private ImageIcon activeTitleIcon = new ImageIcon(BeldatraInternalFrameTitlePane.class
            .getResource("title_act.gif"));
    private ImageIcon inactiveTitleIcon = new ImageIcon(BeldatraInternalFrameTitlePane.class
            .getResource("title_inact.gif"));

    /**
     * Creates a new BeldatraInternalFrameTitlePane object.
     * 
     * @param frame the internal frame
     */
    public BeldatraInternalFrameTitlePane(JInternalFrame frame) {
        super(frame);

        // Setting the preferred size explicitly pins both dimensions, so preferredLayoutSize no
        // longer decides it. The width is whatever the inherited computation gives at construction
        // time.
        setPreferredSize(new Dimension(getPreferredSize().width, TITLE_PANEL_HIGHT));
    }

    @Override
    protected void createButtons() {
        // The inherited call creates the buttons, so they exist before the listeners and UIs below
        // are attached.
        super.createButtons();

        // After each iconify action, the icon button is left showing its pressed image.
        iconButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                iconButton.setIcon(iconButton.getPressedIcon());
            }
        });

        // A single shared adapter makes the frame selected on any button press. If the selection
        // is vetoed, the veto is only traced and the press goes on.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                try {
                    frame.setSelected(true);
                } catch (PropertyVetoException pve) {
                    LOGGER.trace(pve.getMessage(), pve);
                }
            }
        };

        // The close, iconify and maximize buttons all get the same listener and a UI that draws no
        // background, so only their images show.
        closeButton.addMouseListener(mouseAdapter);
        closeButton.setUI(new BeldatraButtonWithouBGUI());
        iconButton.addMouseListener(mouseAdapter);
        iconButton.setUI(new BeldatraButtonWithouBGUI());
        maxButton.addMouseListener(mouseAdapter);
        maxButton.setUI(new BeldatraButtonWithouBGUI());
    }

    private static final boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    private JInternalFrame getFrame() {
        return frame;
    }

    private JButton getIconButton() {
        return iconButton;
    }

    public JButton getCloseButton() {
        return closeButton;
    }

    private JButton getMaxButton() {
        return maxButton;
    }

    /**
     * Palette frames get a flat fill in the primary control shadow colour and a one-pixel dark
     * line along the bottom, with no image, icon or title.
     */
    public void paintPalette(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        Color background = MetalLookAndFeel.getPrimaryControlShadow();
        Color darkShadow = MetalLookAndFeel.getPrimaryControlDarkShadow();

        g.setColor(background);
        g.fillRect(0, 0, width, height);

        g.setColor(darkShadow);
        g.drawLine(0, height - 1, width, height - 1);
    }

    public void paintComponent(Graphics g) {
        int titleLength = 0;
        ImageIcon tempIcon = null;
        // Palette frames take the early return, so the tooltip code below never runs for them.
        if (isPalette) {
            paintPalette(g);
            return;
        }

        boolean leftToRight = isLeftToRight(frame);

        boolean isSelected = frame.isSelected();
        int width = getWidth();
        int height = getHeight();
        Color background = null;
        Color foreground = null;
        Color darkShadow = null;

        if (isSelected) {
            background = (Color) UIManager.get("InternalFrame.activeTitleBackground");
            foreground = (Color) UIManager.get("InternalFrame.activeTitleForeground");
            darkShadow = MetalLookAndFeel.getPrimaryControlDarkShadow();
            tempIcon = this.activeTitleIcon;
        } else {
            background = MetalLookAndFeel.getWindowTitleInactiveBackground();
            foreground = UIManager.getColor("InternalFrame.inactiveTitleForeground");
            darkShadow = MetalLookAndFeel.getControlDarkShadow();
            tempIcon = this.inactiveTitleIcon;
        }

        g.setColor(background);
        if (tempIcon != null) {
            // The image is scaled to the full width and height of the bar, and no image observer
            // is passed.
            g.drawImage(tempIcon.getImage(), 0, 0, width, height, null);
        }

        g.setColor(darkShadow);
        g.drawLine(0, height - 1, width, height - 1);

        // The leading edge is inset by 5 px. In right-to-left frames x starts at width - 5 and
        // moves leftward.
        int xOffset = leftToRight ? 5 : width - 5;

        String frameTitle = frame.getTitle();

        Icon icon = frame.getFrameIcon();

        int buttonsLength =
                getIconButton().getWidth() + getMaxButton().getWidth()
                        + getCloseButton().getWidth();

        // The icon is drawn only when the bar still has width left after the buttons, the icon and
        // a 5 px gap. For example, 300 - 60 - 16 - 5 = 219 > 0, so it is drawn.
        if (icon != null && getWidth() - buttonsLength - icon.getIconWidth() - 5 > 0) {
            if (!leftToRight) {
                xOffset -= icon.getIconWidth();
            }

            // This centres the icon vertically: with height 25 and a 16 px icon, iconY = 12 - 8 =
            // 4.
            int iconY = ((height / 2) - (icon.getIconHeight() / 2));

            icon.paintIcon(frame, g, xOffset, iconY);
            // Left to right, x moves past the icon plus a 5 px gap. Right to left, x already sits
            // at the icon's left edge, so it steps 5 px further left.
            xOffset += leftToRight ? icon.getIconWidth() + 5 : -5;
        }

        if (frameTitle != null) {
            // Text width equals the bar width, minus the space used on the leading side, minus the
            // button widths, minus a 15 px margin. For example, left to right with width 300,
            // xOffset 26 and buttons totalling 60: 300 - 26 - 60 - 15 = 199. Right to left,
            // getWidth() - xOffset is the distance taken from the right edge.
            int length =
                    getWidth()
                            - (leftToRight ? xOffset : getWidth() - xOffset)
                            - (getIconButton().getWidth() + getMaxButton().getWidth() + getCloseButton()
                                    .getWidth()) - 15;
            if (length < 0) {
                length = 0;
            }
            String tmpStr = LineWrapper.getAbbreviatoryString(frameTitle, length, getFont());
            // If abbreviation changed the text (compared ignoring case), the full title becomes
            // the tooltip. Otherwise the tooltip is cleared, so one left over from an earlier,
            // longer title does not linger.
            if (!ResourceUtil.areEqualsIgnoreCase(tmpStr, frameTitle)) {
                setToolTipText(frameTitle);
                frameTitle = tmpStr;
            } else {
                setToolTipText(null);
            }
            // With no room left, the text is skipped but the tooltip set above still applies.
            if (length > 0) {
                Font font = getFont();
                g.setFont(font);

                FontMetrics fm = g.getFontMetrics();

                // This centres the baseline: height 25, font height 15 and ascent 12 give 5 + 12 =
                // 17.
                int yOffset = ((height - fm.getHeight()) / 2) + fm.getAscent();
                titleLength = fm.stringWidth(frameTitle);
                g.setColor(foreground);
                // Right to left, xOffset marks where the text ends, so it moves left by the text
                // width.
                if (!leftToRight) {
                    xOffset -= titleLength;
                }

                g.drawString(frameTitle, xOffset, yOffset);
            }
        } else {
            setToolTipText(null);
        }
    }

    @Override
    protected LayoutManager createLayout() {
        return new BeldatraTitlePaneLayout();
    }

    /**
     * The add and remove callbacks do nothing because the layout reads the buttons straight from
     * the pane's fields.
     */
    private final class BeldatraTitlePaneLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        public Dimension preferredLayoutSize(Container c) {
            return minimumLayoutSize(c);
        }

        /**
         * Width example for a frame that can close, maximize and iconify: 30 + 21 + (16 + 10) +
         * (21 + 2) = 100, plus the title allowance.
         */
        public Dimension minimumLayoutSize(Container c) {
            // Compute width.
            int width = MINI_WIDTH;
            int height = 0;

            if (frame.isClosable()) {
                width += CLOSABLE_WIDTH;
            }

            if (frame.isMaximizable()) {
                width += MAXIMIABLE_WIDTH + (frame.isClosable() ? 10 : 4);
            }

            if (frame.isIconifiable()) {
                width += 21 + (frame.isMaximizable() ? 2 : frame.isClosable() ? 10 : 4);
            }

            FontMetrics fontMetric = getFontMetrics(getFont());

            String frmTitle = frame.getTitle();
            int titleWidth = frmTitle != null ? fontMetric.stringWidth(frmTitle) : 0;
            int titleLength = frmTitle != null ? frmTitle.length() : 0;

            // Leave room for two characters of the title and an ellipsis.
            if (titleLength > 2) {
                int subTitleWidth = fontMetric.stringWidth(frame.getTitle().substring(0, 2) + "...");

                // A title narrower than its two-character abbreviation reserves only its own
                // width.
                width += (titleWidth < subTitleWidth) ? titleWidth : subTitleWidth;
            } else {
                width += titleWidth;
            }

            // Compute height.
            if (isPalette) {
                // Palette frames use the inherited paletteTitleHeight instead of a height derived
                // from the font.
                height = paletteTitleHeight;
            } else {
                int fntHeight = fontMetric.getHeight();

                fntHeight += 7;

                Icon icon = frame.getFrameIcon();
                int iconHeight = 0;
                if (icon != null) {
                    iconHeight = Math.min(icon.getIconHeight(), 12);
                }
                iconHeight += 5;

                // The smaller of the two heights is taken. For font height 15 and a 16 px icon:
                // min(15 + 7, 12 + 5) + 6 = 23. With no icon: min(22, 5) + 6 = 11.
                height = Math.min(fntHeight, iconHeight) + 6;
            }

            return new Dimension(width, height);
        }

        /**
         * Buttons are placed from the trailing edge inward in the order close, maximize, iconify.
         * x starts at the full width when left to right and at 0 when right to left, and y is
         * fixed at 2.
         */
        public void layoutContainer(Container c) {
            JInternalFrame frame = getFrame();

            boolean leftToRight = isLeftToRight(frame);

            int w = BeldatraInternalFrameTitlePane.this.getWidth();
            int x = leftToRight ? w : 0;

            int y = 2;
            int spacing = 0;

            JButton closeButton = getCloseButton();
            // The close button's icon sets the size of all three buttons, so that icon must
            // already be installed before layout runs.
            int buttonHeight = closeButton.getIcon().getIconHeight();
            int buttonWidth = closeButton.getIcon().getIconWidth();
            if (frame.isClosable()) {
                if (isPalette) {
                    spacing = 0;
                    // A palette's close button is 2 px wider than its icon and spans the bar
                    // height minus 4.
                    x = leftToRight ? x - spacing - (buttonWidth + 2) : x + spacing;
                    closeButton.setBounds(x, y, buttonWidth + 2, getHeight() - 4);
                    if (!leftToRight) {
                        x += (buttonWidth + 2);
                    }
                } else {
                    spacing = 1;
                    // Left to right with w = 300 and 16 px icons: close goes to 283, maximize to
                    // 266, and iconify to 250. Iconify uses spacing 0 beside maximize, so those
                    // two touch.
                    x = leftToRight ? x - spacing - buttonWidth : x + spacing;
                    closeButton.setBounds(x, y, buttonWidth, buttonHeight);
                    if (!leftToRight) {
                        x += buttonWidth;
                    }
                }
            }

            // Palette frames show only the close button.
            if (frame.isMaximizable() && !isPalette) {
                JButton maxButton = getMaxButton();
                spacing = 1;
                x = leftToRight ? x - spacing - buttonWidth : x + spacing;
                maxButton.setBounds(x, y, buttonWidth, buttonHeight);
                if (!leftToRight) {
                    x += buttonWidth;
                }
            }
            if (frame.isIconifiable() && !isPalette) {
                JButton iconButton = getIconButton();
                spacing = frame.isMaximizable() ? 0 : 1;
                x = leftToRight ? x - spacing - buttonWidth : x + spacing;
                iconButton.setBounds(x, y, buttonWidth, buttonHeight);
            }
        }
    }

    // ----------------------------------------------------------------
    // Supports multiple rows tool tip
    // ----------------------------------------------------------------
    public JToolTip createToolTip() {
        // The tooltip wraps long titles over multiple rows, up to MAX_LINE_TOOLTIP (10) lines.
        JToolTip tip = new MultiRowToolTip();

        ((MultiRowToolTip) tip).setMaxLineNumber(MAX_LINE_TOOLTIP);

        tip.setComponent(this);

        return tip;
    }

    // ----------------------------------------------------------------
    // Internal frame buttons initialization
    // ----------------------------------------------------------------

    public static void installIcon(AbstractButton cmp, ImageIcon[] imgIcons) {
        // At least three icons are required, and any beyond index 2 are ignored.
        if (cmp == null || imgIcons == null || imgIcons.length < 3) {
            throw new IllegalArgumentException("Invalid arguments.");
        }

        cmp.setIcon(imgIcons[0]);
        cmp.setRolloverIcon(imgIcons[1]);
        cmp.setPressedIcon(imgIcons[2]);
        // With no margin, border or content fill, only the image marks the button.
        cmp.setMargin(new Insets(0, 0, 0, 0));
        cmp.setBorderPainted(false);
        cmp.setContentAreaFilled(false);
        cmp.putClientProperty("DISABLE_UI_PIC", "true");
    }

    protected void setButtonIcons() {
        // The inherited icons are set first and then overwritten below.
        super.setButtonIcons();

        // The iconify button always gets the minimize images. The maximize button gets the restore
        // images only while the frame is maximized, and the maximize images otherwise, iconified
        // frames included.
        if (frame.isIcon()) {
            installIcon(iconButton, minButtons);

            installIcon(maxButton, maxButtons);
        } else if (frame.isMaximum()) {
            installIcon(iconButton, minButtons);

            installIcon(maxButton, restoreButtons);
        } else {
            installIcon(iconButton, minButtons);

            installIcon(maxButton, maxButtons);
        }

        installIcon(closeButton, closeButtons);
    }

    /**
     * These return the shared static arrays themselves, so replacing an element changes the icons
     * every pane installs from then on.
     */
    public static ImageIcon[] getInternalFrameMaxIcons() {
        return maxButtons;
    }

    public static ImageIcon[] getInternalFrameMinIcons() {
        return minButtons;
    }

    public static ImageIcon[] getInternalFrameRestoreIcons() {
        return restoreButtons;
    }

    public static ImageIcon[] getInternalFrameCloseIcons() {
        return closeButtons;
    }
}
