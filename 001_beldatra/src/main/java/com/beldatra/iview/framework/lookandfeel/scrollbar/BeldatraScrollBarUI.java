/*
 * Skins a Swing scroll bar by extending BasicScrollBarUI, drawing the track and thumb from skin
 * images and UIManager colors. A custom track listener sends mouse events to handlers that switch
 * the shared thumb state (current icon, border colors and fill color) between normal, hover and
 * pressed, then repaint. paintThumb and paintTrack read that state on each repaint. When the
 * UIManager boolean "global.aui2laf.enabled" is true, both paint methods fill flat colors instead
 * of drawing images and borders. An isDragged flag keeps the pressed look from being cleared by
 * enter or exit while the thumb is dragged.
 */
package com.beldatra.iview.framework.lookandfeel.scrollbar;

import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * use to custom beldatra scrollbar ui
 */
public class BeldatraScrollBarUI extends BasicScrollBarUI {
    /* track background */
    static final ImageIcon trackVert = SkinManager.getInstance().getSkinImage("scrollbar", "trackVert.png",
            BeldatraScrollBarUI.class);

    /* disable track background */
    static final ImageIcon disableTrackVert = SkinManager.getInstance().getSkinImage("scrollbar", "trackVertDis.png",
            BeldatraScrollBarUI.class);

    /**
     * Horizontal counterpart of trackVert, stretched over the horizontal track when the scroll bar
     * is enabled.
     */
    static final ImageIcon trackHorz = SkinManager.getInstance().getSkinImage("scrollbar", "trackHorz.png",
            BeldatraScrollBarUI.class);

    /**
     * Horizontal track image used when the scroll bar is disabled.
     */
    static final ImageIcon disableTrackHorz = SkinManager.getInstance().getSkinImage("scrollbar", "trackHorzDis.png",
            BeldatraScrollBarUI.class);

    /* thumb horizontal sign */
    private static final ImageIcon THUMB_SIGN_HORIZON = SkinManager.getInstance().getSkinImage("scrollbar",
            "thumbSignHorz.png", BeldatraScrollBarUI.class);

    /* thumb vertical sign */
    private static final ImageIcon THUMB_SIGN_VERTICAL = SkinManager.getInstance().getSkinImage("scrollbar",
            "thumbSignVert.png", BeldatraScrollBarUI.class);

    /* thumb pressed horizontal background */
    private static final ImageIcon PRESS_THUMB_HORIZON = SkinManager.getInstance().getSkinImage("scrollbar",
            "pressThumbHorz.png", BeldatraScrollBarUI.class);

    /* thumb normal horizontal background */
    private static final ImageIcon NORMAL_THUMB_HORIZON = SkinManager.getInstance().getSkinImage("scrollbar",
            "normalThumbHorz.png", BeldatraScrollBarUI.class);

    /* thumb hover horizontal background */
    private static final ImageIcon HOVER_THUMB_HORIZON = SkinManager.getInstance().getSkinImage("scrollbar",
            "hoverThumbHorz.png", BeldatraScrollBarUI.class);

    /* thumb pressed vertical background */
    private static final ImageIcon PRESS_THUMB_VERTICAL = SkinManager.getInstance().getSkinImage("scrollbar",
            "pressThumbVert.png", BeldatraScrollBarUI.class);

    /* thumb normal vertical background */
    private static final ImageIcon NORMAL_THUMB_VERTICAL = SkinManager.getInstance().getSkinImage("scrollbar",
            "normalThumbVert.png", BeldatraScrollBarUI.class);

    /* thumb hover vertical background */
    private static final ImageIcon HOVER_THUMB_VERTICAL = SkinManager.getInstance().getSkinImage("scrollbar",
            "hoverThumbVert.png", BeldatraScrollBarUI.class);

    /* current vertical thumb background */
    private ImageIcon thumVertIcon = NORMAL_THUMB_VERTICAL;

    /**
     * Current horizontal thumb image, swapped by the mouse handlers and read by paintThumb; exit
     * and release reset both orientations together.
     */
    private ImageIcon thumHorzIcon = NORMAL_THUMB_HORIZON;

    /* whether the thumb is being dragged */
    private boolean isDragged = false;

    /* thumb border out rim color */
    private Color thumBorderOutColor = UIManager.getColor("ScrollBar.thumbNormalHighlight");

    /* thumb border inner rim color */
    private Color thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbNormalDark");

    /**
     * Set from "ScrollBar.width" in installDefaults and handed to both arrow buttons; if that key
     * is absent, the unboxing cast throws NullPointerException.
     */
    private int scrollBarWidth;

    /**
     * Fill color for the thumb while the left button presses or drags it, in aui2 mode only.
     */
    private Color thumbPressedColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.thumb.pressed.color");

    private Color thumbNormalColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.thumb.normal.color");

    private Color thumbHoverColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.thumb.hover.color");

    /**
     * Whole-track fill color in aui2 mode; a null from UIManager here reaches Graphics.setColor
     * unchanged.
     */
    private Color trackColor = UIManager.getColor("com.beldatra.iview.aui2laf.scrollbar.track.color");
    
    /**
     * Current aui2 thumb fill, moved between the normal, hover and pressed colors by the same
     * handlers that swap the thumb icons.
     */
    private Color thumbColor = thumbNormalColor;

    /**
     * use to create beldatra scrollbar
     * 
     * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        // A new instance per component is needed because hover, drag and color state live in
        // instance fields; a shared instance would mix the state of several scroll bars.
        return new BeldatraScrollBarUI();
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#installUI(javax.swing.JComponent)
     */
    public void installUI(JComponent c) {
        super.installUI(c);
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#createTrackListener()
     */
    protected TrackListener createTrackListener() {
        // Installs the listener that updates thumb visuals; the press, release and drag handlers
        // still run the base scrolling logic first.
        return new IviewTrackListener();
    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#createDecreaseButton(int)
     */
    @Override
    protected JButton createDecreaseButton(int orientation) {
        // Both arrow buttons get the width read in installDefaults, so that method must run before
        // the buttons are built.
        return new BeldatraScrollButton(orientation, scrollBarWidth);

    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#createIncreaseButton(int)
     */
    @Override
    protected JButton createIncreaseButton(int orientation) {
        return new BeldatraScrollButton(orientation, scrollBarWidth);

    }

    /**
     * @see javax.swing.plaf.basic.BasicScrollBarUI#installDefaults()
     */
    @Override
    protected void installDefaults() {
        // Read before the superclass call; in BasicScrollBarUI, installUI calls installDefaults
        // before installComponents creates the arrow buttons, so the width is ready when the
        // button factories run.
        scrollBarWidth = (Integer) UIManager.get("ScrollBar.width");
        super.installDefaults();
    }

    /**
     * Paints the thumb with a border, a background image and a centered sign, or as a plain filled
     * rectangle when the aui2 look and feel is enabled.
     * 
     * @param g
     *            the Graphic to paint
     * @param c
     *            the scrollbar
     * @param bounds
     *            the thumb bounds
     * @see javax.swing.plaf.basic.BasicScrollBarUI#paintThumb(java.awt.Graphics, javax.swing.JComponent,
     *      java.awt.Rectangle)
     */
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle bounds) {
        int x = bounds.x;
        int y = bounds.y;
        int width = bounds.width;
        int height = bounds.height;
        Color borderOutColor = thumBorderOutColor;
        Color borderInnerColor = thumBorderInnerColor;
        ImageIcon thumbV = thumVertIcon;
        ImageIcon thumbH = thumHorzIcon;
        ImageIcon thumbVSign = THUMB_SIGN_VERTICAL;
        ImageIcon thumbHSign = THUMB_SIGN_HORIZON;
        // Read on every paint, so changing this UIManager value takes effect on the next repaint
        // without reinstalling the UI.
        boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");
        // A disabled bar ignores hover and press state and uses the basic thumb painting.
        if (!c.isEnabled()) {
            super.paintThumb(g, c, bounds);
            return;
        }
        if(aui2LafFlag){
            Color tmp = g.getColor();
            g.setColor(thumbColor);
            if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                // Insets the fill 2 pixels on each side across the bar; e.g. bounds x=0, width 17
                // gives a fill from x=2, 13 pixels wide, over the full height.
                g.fillRect(x+2,y,width-4,height);
            }else{
                // Horizontal thumbs are inset 2 pixels at top and bottom instead, keeping the full
                // length.
                g.fillRect(x,y+2,width,height-4);
            }
            // Restores the caller's color so later painting on this Graphics is unaffected.
            g.setColor(tmp);
            return;
        }
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            // drawBorder uses the outer 2-pixel ring, so the image is drawn inside it, stretched
            // to width-4 by height-4; a 17x60 thumb gets a 13x56 image at (x+2, y+2).
            drawBorder(g, new Rectangle(x, y, width, height), borderOutColor, borderInnerColor);
            g.drawImage(thumbV.getImage(), x + 2, y + 2, width-4, height-4, thumbV.getImageObserver());
            // Centers the sign on the thumb with integer division; e.g. width 17 and sign width 7
            // give (17-7)/2 = 5, so the sign starts at x+5. An odd leftover pixel falls on the
            // right or bottom.
            g.drawImage(thumbVSign.getImage(), (width - thumbVSign.getIconWidth()) / 2 + x,
                    (height - thumbVSign.getIconHeight()) / 2 + y, thumbVSign.getImageObserver());

        } else {
            // use to paint horizontal thumb
            drawBorder(g, new Rectangle(x, y, width, height), borderOutColor, borderInnerColor);
            g.drawImage(thumbH.getImage(), x + 2, y + 2, width-4, height-4, thumbH.getImageObserver());
            g.drawImage(thumbHSign.getImage(), (width - thumbHSign.getIconWidth()) / 2 + x,
                    (height - thumbHSign.getIconHeight()) / 2 + y, thumbHSign.getImageObserver());
        }
    }

    /**
     * use to paint track
     * 
     * @param g
     *            the graphics
     * @param c
     *            the component
     * @param bounds
     *            the bounds
     * @see javax.swing.plaf.basic.BasicScrollBarUI#paintTrack(java.awt.Graphics, javax.swing.JComponent,
     *      java.awt.Rectangle)
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle bounds) {
        int x = bounds.x;
        int y = bounds.y;
        int width = bounds.width;
        int height = bounds.height;

        boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");
        // In aui2 mode the whole track is one flat fill, whatever its orientation or enabled
        // state.
        if (aui2LafFlag) {
            Color oldColor = g.getColor();
            g.setColor(trackColor);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setColor(oldColor);
            return;
        }
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            if (c.isEnabled()) {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                // The outline is drawn first and the image then starts one pixel right (x+1,
                // width-1), so the left edge line stays visible.
                g.drawRect(x, y, width, height);
                g.drawImage(trackVert.getImage(), x + 1, y, width - 1, height, trackVert.getImageObserver());

            } else {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);
                // Disabled vertical track: same outline, but with the disabled image.
                g.drawImage(disableTrackVert.getImage(), x + 1, y, width - 1, height, trackVert.getImageObserver());
            }

        } else {
            if (c.isEnabled()) {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);
                // Horizontal tracks offset the image one pixel down (y+1, height-1) instead,
                // leaving the top outline line visible.
                g.drawImage(trackHorz.getImage(), x, y + 1, width, height - 1, trackHorz.getImageObserver());

            } else {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);
                g.drawImage(disableTrackHorz.getImage(), x, y + 1, width, height - 1, trackHorz.getImageObserver());
            }
        }
    }

    /*
     * use to draw thumb border
     * 
     * @param graph the graphics
     * 
     * @param bound the bounds
     * 
     * @param out thumb out rim color
     * 
     * @param inner thumb inner rim color
     */
    private void drawBorder(Graphics graph, Rectangle bound, Color out, Color inner) {
        // Draws a two-tone border with cut corners: an outer ring whose lines stop 2 pixels short
        // of each corner, a single dot at each diagonal corner, and an inner ring one pixel
        // further in. On a 10-wide thumb the top outer line spans x+2 to x+7.
        Color oldColor = graph.getColor();
        int x = bound.x;
        int y = bound.y;
        int width = bound.width;
        int height = bound.height;
        /*
         * color = highlight
         */
        graph.setColor(out);
        /*
         * horizontal out rim
         */
        graph.drawLine(x + 2, y, x + width - 3, y);
        graph.drawLine(x + 2, y + height - 1, x + width - 3, y + height - 1);
        /*
         * vertical out rim
         */
        graph.drawLine(x, y + 2, x, y + height - 3);
        graph.drawLine(x + width - 1, y + 2, x + width - 1, y + height - 3);
        /*
         * dot
         */
        graph.drawLine(x + 1, y + 1, x + 1, y + 1);
        // A drawLine whose two endpoints are equal sets exactly one pixel; these four dots round
        // off the corners left open by the outer lines.
        graph.drawLine(x + width - 2, y + 1, x + width - 2, y + 1);
        graph.drawLine(x + 1, y + height - 2, x + 1, y + height - 2);
        graph.drawLine(x + width - 2, y + height - 2, x + width - 2, y + height - 2);

        /*
         * color = dark
         */
        graph.setColor(inner);

        /*
         * horizontal inner rim
         */
        graph.drawLine(x + 2, y + 1, x + width - 3, y + 1);
        graph.drawLine(x + 2, y + height - 2, x + width - 3, y + height - 2);
        /*
         * vertical inner rim
         */
        graph.drawLine(x + 1, y + 2, x + 1, y + height - 3);
        graph.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);

        // Restores the original color so the thumb image drawing that follows is not tinted.
        graph.setColor(oldColor);
    }

    /*
     * mouse enter thumb
     */
    private void progressMouseEnteredThumb(MouseEvent event) {
        // While a drag is in progress, entering must not turn the pressed look into hover.
        if (isDragged) {
            return;
        }
        // Entering with any button held shows no hover.
        if (SwingUtilities.isLeftMouseButton(event) || SwingUtilities.isRightMouseButton(event) || SwingUtilities.isMiddleMouseButton(event)) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        // Enter fires when the pointer enters the scroll bar, not the thumb, so hover is set only
        // when the pointer is already over the thumb bounds.
        if (getThumbBounds().contains(x, y)) {
            thumBorderOutColor = UIManager.getColor("ScrollBar.thumbActiveHighlight");
            thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbActiveDark");
            if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                thumVertIcon = HOVER_THUMB_VERTICAL;
            } else {
                thumHorzIcon = HOVER_THUMB_HORIZON;
            }
            thumbColor = thumbHoverColor;
            scrollbar.repaint();
        }
    }

    /*
     * mouse exit thumb
     */
    private void progressMouseExitedThumb(MouseEvent event) {
        // Skipped during a drag, so moving off the bar mid-drag keeps the pressed look; release
        // restores it later.
        if (isDragged) {
            return;
        }
        // Exit resets everything, border colors included, for both orientations at once.
        thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbNormalHighlight");
        thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbNormalDark");
        thumHorzIcon = NORMAL_THUMB_HORIZON;
        thumVertIcon = NORMAL_THUMB_VERTICAL;
        thumbColor = thumbNormalColor;
        scrollbar.repaint();
    }

    /*
     * mouse moved event
     */
    private void progressMouseMovedThumb(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        // Points outside the track bounds leave the state as it is. Inside the track only the icon
        // and fill color follow the pointer; the border colors keep whatever enter, exit or
        // release last set.
        if (getTrackBounds().contains(x, y)) {
            if (getThumbBounds().contains(x, y)) {
                /*
                 * move at thumb
                 */
                if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                    thumVertIcon = HOVER_THUMB_VERTICAL;
                } else {
                    thumHorzIcon = HOVER_THUMB_HORIZON;
                }
                thumbColor = thumbHoverColor;
            } else {
                if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                    thumVertIcon = NORMAL_THUMB_VERTICAL;
                } else {
                    thumHorzIcon = NORMAL_THUMB_HORIZON;
                }
                thumbColor = thumbNormalColor;
            }
            // Repaints on every move inside the track, even when the state did not change.
            scrollbar.repaint();
        }
    }

    /*
     * mouse pressed event
     */
    private void progressMousePressedThumb(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        // Only a left press on the thumb shows the pressed look; a press on the track or with
        // another button changes nothing here. Pressing alone does not set isDragged.
        if (getThumbBounds().contains(x, y)) {
            if (SwingUtilities.isLeftMouseButton(event)) {
                if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                    thumVertIcon = PRESS_THUMB_VERTICAL;
                } else {
                    thumHorzIcon = PRESS_THUMB_HORIZON;
                }
                thumbColor = thumbPressedColor;
                scrollbar.repaint();
            }
        }
    }

    /*
     * mouse released event
     */
    private void progressMouseReleasedThumb(MouseEvent event) {
        // Cleared on every release, whether or not a drag happened, so later enter and exit events
        // take effect again.
        isDragged = false;
        int x = event.getX();
        int y = event.getY();
        // Because exit is skipped while dragging, release decides the final look from the pointer
        // position: hover if it ends over the thumb, otherwise everything resets to normal.
        if (getThumbBounds().contains(x, y)) {
            thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbActiveHighlight");
            thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbActiveDark");
            if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                thumVertIcon = HOVER_THUMB_VERTICAL;
            } else {
                thumHorzIcon = HOVER_THUMB_HORIZON;
            }
            thumbColor = thumbHoverColor;
        } else {
            // clear thumb highlight
            thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbNormalHighlight");
            thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbNormalDark");

            thumHorzIcon = NORMAL_THUMB_HORIZON;
            thumVertIcon = NORMAL_THUMB_VERTICAL;
            thumbColor = thumbNormalColor;
        }
        scrollbar.repaint();
    }

    /*
     * mouse dragged event
     */
    private void progressMouseDraggedThumb(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        // Checked after the base handler has moved the thumb, so getThumbBounds gives the updated
        // position; a drag that has left the thumb bounds does not set isDragged.
        if (getThumbBounds().contains(x, y)) {
            if (SwingUtilities.isLeftMouseButton(event)) {
                isDragged = true;
                if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
                    thumVertIcon = PRESS_THUMB_VERTICAL;
                } else {
                    thumHorzIcon = PRESS_THUMB_HORIZON;
                }
                thumbColor = thumbPressedColor;
                scrollbar.repaint();
            }
        }
    }

    /**
     * Enter, exit and move replace the base handlers entirely, while press, release and drag call
     * the base TrackListener first so scrolling and thumb movement are handled before the look is
     * updated.
     */
    private class IviewTrackListener extends TrackListener {
        @Override
        public void mouseEntered(MouseEvent e) {
            progressMouseEnteredThumb(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            progressMouseExitedThumb(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            progressMouseMovedThumb(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Runs first so the base scrolling and thumb state are updated before the thumb hit
            // test.
            super.mousePressed(e);
            progressMousePressedThumb(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            progressMouseReleasedThumb(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            // The base drag moves the thumb first, so the following hit test uses the new thumb
            // bounds.
            super.mouseDragged(e);
            progressMouseDraggedThumb(e);
        }
    }
}
