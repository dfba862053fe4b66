/*
 * Arrow rows placed above and below a MenuScroller's scrolling window. Each carries a direction
 * step of -1 or +1 and, when triggered, shifts the scroller's window by that step and has it
 * rebuild the popup. A repeating Swing timer, started and stopped by the mouse handler in
 * MenuScrollerArrowMenuItemUI, keeps stepping while the item stays armed, first after 500 ms and
 * then at the scroller's interval. The nested MenuIcon draws the up or down triangle.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.Timer;
import javax.swing.UIManager;

public class MenuScrollerArrowMenuItem extends JMenuItem
{

    private static final long serialVersionUID = 1L;
    private static final IviewLoggerProxy logger = IviewLoggerProxy.getLogger(MenuScrollerArrowMenuItem.class);
    private static final int INTIAL_DELAY = 500;
    private int increment = 0;
    private transient MenuScroller scroller;
    /**
     * The delay is 0 until the scroller calls setInterval. Each tick steps only while the item is
     * armed, and the first tick after it is no longer armed stops the timer.
     */
    private Timer timer = new Timer(0, new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent e)
                                     {
                                         if (isArmed())
                                         {
                                             doTimerAction();
                                         }
                                         else
                                         {
                                             stopTimer();
                                         }
                                     }
                                 });

    public void setInterval(final int interval)
        {
            timer.setDelay(interval);
        }

    @Override
    public void updateUI()
    {
        setUI(new MenuScrollerArrowMenuItemUI());
    }

    /**
     * The same icon serves the enabled and disabled states; MenuIcon itself draws disabled arrows
     * as outlines. Registering scroller.selectionListener lets the up and down keys scroll while
     * this item is selected.
     */
    public MenuScrollerArrowMenuItem(final MenuScroller scroller, final MenuIcon icon, final int increment)
    {
        setIcon(icon);
        setDisabledIcon(icon);
        updateUI();
        this.scroller = scroller;
        this.increment = increment;
        timer.setRepeats(true);
        timer.setInitialDelay(INTIAL_DELAY);
        addMenuKeyListener(scroller.selectionListener);
    }

    /**
     * One step without touching the timer, used by timer ticks and by the key listener.
     */
    void doTimerAction()
    {
        scroller.updateLastVisibleIndex(increment);
        scroller.refreshMenu();
    }

    /**
     * Stops, steps once and restarts, so a click gives an immediate step and the repeat begins
     * again after the initial delay.
     */
    void refresh()
    {
        stopTimer();
        scroller.updateLastVisibleIndex(increment);
        scroller.refreshMenu();
        startTimer();
    }

    /**
     * Does nothing if the timer is already running.
     */
    void startTimer()
    {
        if (null != timer && !timer.isRunning())
        {
            logger.info("timer is running");
            timer.start();
        }
    }

    void stopTimer()
    {
        if (null != timer)
        {
            logger.info("timer is stopped");
            timer.stop();
        }
    }

    /**
     * Triangle built from x points 1, 5, 9 and per-direction y points. UP gives (1,9), (5,1),
     * (9,9), with the tip at the top; DOWN puts the tip at the bottom. It is painted in a 10-by-10
     * area centred on the component.
     */
    public enum MenuIcon implements Icon
    {
        UP(9, 1, 9),
        DOWN(1, 9, 1);
        final int[] xPoints =
        {
                1, 5, 9
        };
        final int[] yPoints;

        MenuIcon(final int... yPoints)
        {
            this.yPoints = yPoints;
        }

        @Override
        public int getIconWidth()
        {
            return 0;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y)
        {
            final Dimension size = c.getSize();
            final Graphics g2 = g.create(size.width / 2 - 5, size.height / 2 - 5, 10, 10);
            // When the UIManager flag is set, images from UIManager are drawn instead, and the
            // direction is told by yPoints[0], which is 9 for UP and 1 for DOWN.
            final boolean aui2LafFlag = UIManager.getBoolean("global.aui2laf.enabled");
            if (aui2LafFlag)
            {
                final ImageIcon upIcon = (ImageIcon) UIManager.get("ScrollPopupMenu.upIcon");
                final ImageIcon downIcon = (ImageIcon) UIManager.get("ScrollPopupMenu.downIcon");
                if (yPoints[0] == 9)
                {
                    g.drawImage(upIcon.getImage(), size.width / 2 - 5, size.height / 2 - 5, null);
                }
                else if (yPoints[0] == 1)
                {
                    g.drawImage(downIcon.getImage(), size.width / 2 - 5, size.height / 2 - 5, null);
                }
            }
            else
            {
                g2.drawPolygon(xPoints, yPoints, 3);
                // Only enabled arrows are filled black; disabled ones show just the outline.
                if (c.isEnabled())
                {
                    g2.setColor(Color.BLACK);
                    g2.fillPolygon(xPoints, yPoints, 3);
                }

            }
            g2.dispose();
        }

        @Override
        public int getIconHeight()
        {
            return 10;
        }
    }

}
