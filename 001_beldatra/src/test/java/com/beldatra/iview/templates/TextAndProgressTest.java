/*
 * Checks text and progress helpers on a shared frame. The text menu tests open TextMenuHandler's
 * popup with a synthetic right-button release, click its items and drive the Find window. Searcher
 * is also called directly with a fixed caret. The progress tests show ProgressDialogTemplate and
 * MultipleProgressDialog, check their bars and cancel callbacks, and count increments made while
 * the event thread is held. The last test hands two tasks to the ProgressTaskMgr singleton and
 * waits for their statuses and the "Progress" window.
 */
package com.beldatra.iview.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.beldatra.testutil.SwingDriver.*;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.templates.multitaskdialog.ITaskDo;
import com.beldatra.iview.templates.multitaskdialog.ITaskInfo;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskInfo;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskMgr;
import com.beldatra.iview.templates.progressdialog.MultipleProgressDialog;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.templates.textmenu.Searcher;
import com.beldatra.iview.templates.textmenu.TextMenuHandler;

/**
 * The output window's text menu and find dialog, the modal and the
 * multiple progress dialogs, and the background multi-task manager.
 */
public class TextAndProgressTest
{
    private static JFrame frame;

    @BeforeClass
    public static void setUp() throws Exception
    {
        frame = mainFrame(500, 300);
    }

    /**
     * Scans every showing window for a showing item with exactly this text; unlike the first-match
     * scan in ProgramPartsTest it goes through all windows, so the last match found wins.
     */
    private static JMenuItem item(String text) throws Exception
    {
        JMenuItem[] found = new JMenuItem[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
            {
                for (JMenuItem i : w.isShowing() ? all(w, JMenuItem.class) : new ArrayList<JMenuItem>())
                {
                    if (i.isShowing() && text.equals(i.getText()))
                    {
                        found[0] = i;
                    }
                }
            }
            return null != found[0];
        });
        return found[0];
    }

    private static void menu(JTextArea area, String text) throws Exception
    {
        // A MOUSE_RELEASED event with popupTrigger true and BUTTON3, at 10, 10 inside the area,
        // opens the text menu.
        SwingUtilities.invokeLater(() -> area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
        JMenuItem i = item(text);
        // The click is queued instead of run through edt, so an item that opens a window does not
        // hold the test thread.
        SwingUtilities.invokeLater(() -> i.doClick());
    }

    @Test
    public void textMenuSelectsFindsAndClears() throws Exception
    {
        JTextArea area = edt(() -> {
            JTextArea a = new JTextArea("alarm raised\nlink down\nalarm cleared");
            a.setEditable(false);
            new TextMenuHandler(a, frame, true);
            frame.getContentPane().add(a);
            frame.validate();
            return a;
        });
        waitFor(() -> area.isShowing());
        menu(area, "Select All");
        // After Select All the selection must equal the whole text.
        waitFor(() -> area.getText().equals(area.getSelectedText()));

        edt(() -> {
            // With the caret at 0, the first search starts from the top.
            area.setCaretPosition(0);
            return null;
        });
        menu(area, "Find...");
        Window find = window("Find");
        JTextField what = edt(() -> all(find, JTextField.class).get(0));
        edt(() -> {
            what.setText("alarm");
            find(find, AbstractButton.class, "Find Next").doClick();
            return null;
        });
        // The first "alarm" starts at offset 0.
        waitFor(() -> "alarm".equals(area.getSelectedText()));
        int first = area.getSelectionStart();
        click(find, "Find Next");
        // The next match must start elsewhere: "alarm raised\n" is 13 characters and "link down\n"
        // is 10, so the second "alarm" starts at 23.
        waitFor(() -> area.getSelectionStart() != first && "alarm".equals(area.getSelectedText()));

        edt(() -> {
            what.setText("gateway");
            return null;
        });
        click(find, "Find Next");
        // The not-found message must come in a window other than Find itself.
        waitFor(() -> {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && w != find && text(w).contains("Cannot find \"gateway\"."))
                {
                    return true;
                }
            }
            return false;
        });
        // Every showing window with the message is dismissed before Find is cancelled.
        for (Window w : Window.getWindows())
        {
            if (w.isShowing() && text(w).contains("Cannot find \"gateway\"."))
            {
                click(w, "OK");
            }
        }
        click(window("Find"), "Cancel");

        // Clear empties the area even though it is not editable.
        menu(area, "Clear");
        waitFor(() -> area.getText().isEmpty());
    }

    /** An upward search finds the word the caret stands in. */
    @Test
    public void upwardSearchFindsTheWordAtTheCaret()
    {
        // Searching up from caret 15: "link" starts at 13, right after "alarm raised\n", and 15
        // falls inside it, so the result is 13.
        assertEquals(13, Searcher.searchMatchingString("link", "alarm raised\nlink down", false, false,
                Searcher.DIRECTION_UP, 15));
    }

    @Test
    public void progressDialogsFollowTheirTasksAndCancel() throws Exception
    {
        AtomicBoolean stopped = new AtomicBoolean();
        ProgressDialogTemplate single = edt(() -> {
            ProgressDialogTemplate d = new ProgressDialogTemplate(frame, "Saving", "Saving the alarms", null);
            // The stop callback only records that Cancel reached it.
            d.setStop(() -> stopped.set(true));
            return d;
        });
        SwingUtilities.invokeLater(() -> single.setVisible(true));
        // Waits until the dialog is on screen before its value is set.
        window("Saving");
        // The value is set from the test thread, so the bar is checked with waitFor instead of
        // read at once.
        single.setCurrentValue(30);
        waitFor(() -> 30 == single.getProgressBar().getValue());
        // One step past 30 must leave the bar above 30.
        single.incrementValue(1);
        waitFor(() -> 30 < single.getProgressBar().getValue());
        click(window("Saving"), "Cancel");
        waitFor(() -> stopped.get());

        AtomicBoolean cancelled = new AtomicBoolean();
        JProgressBar bar = new JProgressBar(0, 100);
        MultipleProgressDialog multi = edt(() -> {
            MultipleProgressDialog d = new MultipleProgressDialog(frame, "Progress", "The following tasks are running.");
            // The bar is registered together with its own cancel callback, which Cancel All must
            // call.
            d.addProgress(bar, () -> cancelled.set(true));
            return d;
        });
        SwingUtilities.invokeLater(() -> multi.setVisible(true));
        waitFor(() -> multi.isShowing());
        click(multi, "Cancel All");
        waitFor(() -> cancelled.get());
    }

    @Test
    public void progressDialogCountsEveryIncrementOfAWorker() throws Exception
    {
        ProgressDialogTemplate dialog = edt(() -> new ProgressDialogTemplate(frame, "Counting", "Counting the alarms", null));
        // Holds the event thread until the three increments are made, so all three are waiting
        // when it is released.
        CountDownLatch busy = new CountDownLatch(1);
        // the event thread is busy while the worker reports three steps
        SwingUtilities.invokeLater(() -> {
            try
            {
                busy.await();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        });
        for (int i = 0; i < 3; i++)
        {
            // Each increment is made from the test thread while the event thread is held.
            dialog.incrementValue(1);
        }
        busy.countDown();
        // The read is queued after the held task, and the bar must show all three steps, not just
        // the last one reported.
        assertEquals(3, (int) edt(() -> dialog.getProgressBar().getValue()));
    }

    @Test
    public void multiTaskManagerRunsTasksAndReportsAFailure() throws Exception
    {
        // Counts down once per task, for two tasks.
        CountDownLatch done = new CountDownLatch(2);
        ITaskInfo ok = new ProgressTaskInfo("Export alarms");
        ITaskInfo bad = new ProgressTaskInfo("Export links");
        ProgressTaskMgr.getInstance().addTask(ok, new ITaskDo()
        {
            public Result run()
            {
                // The successful task sets its percentage to 100 before reporting success.
                ok.setPrecent(100);
                done.countDown();
                return new Result(true, "done");
            }

            public void cancel()
            {
            }
        });
        ProgressTaskMgr.getInstance().addTask(bad, new ITaskDo()
        {
            public Result run()
            {
                done.countDown();
                // A false result with a message marks this task as failed.
                return new Result(false, "disk full");
            }

            public void cancel()
            {
            }
        });
        // Both run methods must finish within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The result of each run decides the status: true gives Finished and false gives Failed.
        waitFor(() -> ITaskInfo.TaskStatus.Finished == ok.getStatus() && ITaskInfo.TaskStatus.Failed == bad.getStatus());
        Window w = window("Progress");
        // The manager's "Progress" window must list the task name and show the failure.
        waitFor(() -> text(w).contains("Export alarms") && text(w).contains("Failed"));
        assertEquals(100, ok.getPrecent());
    }
}
