/*
 * Checks a set of standalone helpers: a task timer, a listener that forwards one interface method
 * to a named handler method, two image filters, a multi-line table cell renderer and a lock timer.
 * Timer checks rely on real sleeps and on waitFor polling. Their results go into
 * CopyOnWriteArrayList instances, which timer threads append to while the checking thread reads
 * them. Image checks push a BufferedImage through a FilteredImageSource, draw the result into a
 * fresh BufferedImage and compare single pixels. Swing objects are built inside edt so they are
 * created on the event thread.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.junit.Test;

import com.beldatra.iview.templates.utils.ColorFilter;
import com.beldatra.iview.templates.utils.GenericListener;
import com.beldatra.iview.templates.utils.SingleColorFilter;
import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;

/**
 * Timers, a listener bound to a named handler, icon recolouring and the multi-line
 * table cell renderer.
 */
public class UtilitiesTest
{
    /** Handler whose method the listener is bound to. */
    public static class Handler
    {
        /**
         * Every event the bound listener forwards is appended here, so the list size shows how
         * many interface calls reached the handler.
         */
        final List<MouseEvent> clicks = new ArrayList<MouseEvent>();

        public void clicked(MouseEvent e)
        {
            clicks.add(e);
        }
    }

    @Test
    public void timerRunsRepeatedlyUntilCancelledAndOnceTasksOnce() throws Exception
    {
        IviewUtilTimer timer = new IviewUtilTimer(true);
        List<String> runs = new CopyOnWriteArrayList<String>();
        IviewTimerTask repeat = new IviewTimerTask()
        {
            public void run()
            {
                runs.add("r");
            }
        };
        // The repeating task starts at once and then runs every 100 ms; the one-shot task below is
        // due at 50 ms and must run exactly once.
        timer.schedule(repeat, 0, 100);
        timer.schedule(new IviewTimerTask()
        {
            public void run()
            {
                runs.add("o");
            }
        }, 50);
        // Three repeat runs take at least 200 ms from the start, so the one-shot task due at 50 ms
        // is overdue by the time this wait ends.
        waitFor(() -> runs.stream().filter("r"::equals).count() >= 3);
        repeat.cancel();
        // The size is taken after cancel; the 400 ms sleep spans four periods, so any further
        // repeat run would grow the list and fail the next check.
        int after = runs.size();
        Thread.sleep(400);
        assertEquals(after, runs.size());
        assertEquals(1, runs.stream().filter("o"::equals).count());
        timer.cancel();
    }

    @Test
    public void genericListenerForwardsOnlyTheBoundMethod() throws Exception
    {
        Handler h = new Handler();
        JButton b = new JButton();
        b.addMouseListener((MouseListener) GenericListener.create(MouseListener.class, "mouseClicked", h, "clicked"));
        MouseEvent click = new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        // The button also carries the mouse listeners its look and feel installs, so this loop
        // calls those too. Only the listener from GenericListener can reach h, and its
        // mousePressed must not forward.
        for (MouseListener l : b.getMouseListeners())
        {
            l.mouseClicked(click);
            l.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        }
        assertEquals(1, h.clicks.size());
        // Identity, not equality: the handler must receive the very event object that was passed
        // in.
        assertTrue(h.clicks.get(0) == click);
        try
        {
            // A handler method name that h's class lacks must be refused when the listener is
            // created, not at the first event.
            GenericListener.create(MouseListener.class, "mouseClicked", h, "missing");
            throw new AssertionError("a missing handler method must be refused");
        }
        catch (IllegalArgumentException expected)
        {
            // refused as the callers expect
        }
    }

    @Test
    public void textAreaRendererGrowsTheRowToItsLines() throws Exception
    {
        javax.swing.JTable table = edt(() -> {
            javax.swing.JTable t = new javax.swing.JTable(new Object[][] {{"one line"}, {"first\r\nsecond"}, {"first\r\nsecond\nthird"}},
                    new Object[] {"Detail"});
            t.setSize(300, 200);
            com.beldatra.iview.templates.utils.TextAreaCellRenderer r = new com.beldatra.iview.templates.utils.TextAreaCellRenderer();
            t.getColumnModel().getColumn(0).setCellRenderer(r);
            // Rendering each row once lets the renderer size the rows; the rows hold one, two and
            // three lines, and the last mixes CRLF and LF breaks.
            for (int row = 0; row < 3; row++)
            {
                r.getTableCellRendererComponent(t, t.getValueAt(row, 0), false, false, row, 0);
            }
            return t;
        });
        assertEquals(22, table.getRowHeight(0));
        int two = table.getRowHeight(1);
        int three = table.getRowHeight(2);
        // The one-line row keeps 22 while each added line makes its row taller, so 22 < two <
        // three must hold.
        assertTrue(two + " " + three, 22 < two && two < three);
    }

    @Test
    public void colorFilterTintsOnlyTheBandAtTheChosenEdge() throws Exception
    {
        BufferedImage src = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 20; x++)
        {
            for (int y = 0; y < 20; y++)
            {
                src.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        // With these filter arguments, the top of the 20 by 20 image must stay gray and a band
        // near the bottom must be tinted.
        Image out = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(src.getSource(),
                new ColorFilter(false, 0, 1.0, Color.RED, 20, 20, 1, 5)));
        // ImageIcon loads the produced image fully before returning, so the drawImage below, with
        // a null observer, copies finished pixels.
        ImageIcon icon = new ImageIcon(out);
        BufferedImage dst = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        dst.getGraphics().drawImage(icon.getImage(), 0, 0, null);
        assertEquals(Color.GRAY.getRGB(), dst.getRGB(10, 2));
        assertNotEquals(Color.GRAY.getRGB(), dst.getRGB(10, 18));
        Color band = new Color(dst.getRGB(10, 18));
        // Gray has equal red and blue, so red above blue shows that the red tint was blended in.
        assertTrue(band.toString(), band.getRed() > band.getBlue());
    }

    @Test
    public void singleColorFilterKeepsThePixelsTransparency() throws Exception
    {
        BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        src.setRGB(0, 0, Color.GRAY.getRGB());
        // The second pixel carries alpha 0x80; after filtering it is checked by shifting the ARGB
        // value right by 24 bits.
        src.setRGB(1, 0, 0x80808080);
        Image out = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(src.getSource(),
                new SingleColorFilter(Color.GRAY, Color.RED)));
        BufferedImage dst = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        dst.getGraphics().drawImage(new ImageIcon(out).getImage(), 0, 0, null);
        // The fully opaque gray pixel becomes exactly red.
        assertEquals(Color.RED.getRGB(), dst.getRGB(0, 0));
        assertEquals("a half-transparent edge stays half-transparent", 0x80, dst.getRGB(1, 0) >>> 24);
    }

    @Test
    public void fourLockTimersAliveAtOnceAllFire() throws Exception
    {
        List<Object> fired = new CopyOnWriteArrayList<Object>();
        List<IviewSwingTimer> timers = new ArrayList<IviewSwingTimer>();
        try
        {
            for (int i = 0; i < 4; i++)
            {
                // Each timer fires every 10 ms and records itself as the event source.
                IviewSwingTimer timer = new IviewSwingTimer(10, e -> fired.add(e.getSource()));
                timers.add(timer);
                timer.startLockTimer();
            }
            // distinct counts timers, not firings, so this passes only once each of the four
            // timers has fired at least once.
            waitFor(() -> fired.stream().distinct().count() == 4);
        }
        finally
        {
            // Stopping runs in finally, so the timers are halted even when the wait fails.
            for (IviewSwingTimer timer : timers)
            {
                timer.stop();
            }
        }
    }
}
