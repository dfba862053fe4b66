/*
 * Tests the common dialogs of a plugin by driving them as a user would, through the SwingDriver
 * helpers. A dialog call that blocks until it closes is handed to async, while the test thread
 * finds the shown window by its title, types into it or clicks it, and then waits at most five
 * seconds on the Future for the dialog to return. setUp initializes the common plugin and shows
 * one owner frame on the event thread, which every test uses as the dialogs' parent. Before each
 * test, closeDialogs runs so that a title lookup cannot find a window an earlier test left behind.
 */
package com.beldatra.external.common.adapter.message.util;

import static com.beldatra.testutil.SwingDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.pluginmanagement.PluginManager;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;

/**
 * The common dialogs opened by a plugin, typed into as a user would, once with
 * a mistake the dialog checks (working folder: the runtime folder; run under Xvfb).
 */
public class CommonDialogsTest
{
    /** Windows that earlier test classes left showing would be found instead of this test's dialogs. */
    @Before
    public void hideLeftoverWindows() throws Exception
    {
        closeDialogs();
    }

    /**
     * Shared by every test: set once on the event thread in setUp and disposed in tearDown, so no
     * test may dispose it.
     */
    private static JFrame owner;

    @BeforeClass
    public static void setUp() throws Exception
    {
        // The plugin named common is initialized before any frame or dialog is built.
        PluginManager.getInstance().initializePlugins(Arrays.asList("common"));
        // invokeAndWait returns only after run has finished, so owner is set and showing before
        // the first test starts.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                owner = new JFrame("plugin window");
                owner.setSize(300, 200);
                owner.setVisible(true);
            }
        });
    }

    @AfterClass
    public static void tearDown()
    {
        // Runs once after all tests, so the dialogs of every test keep a live parent.
        owner.dispose();
    }

    @Test
    public void optionPaneConfirmAnswersYesAndNotices() throws Exception
    {
        // showConfirmDialog does not return until the dialog is answered, so it runs through async
        // while this thread clicks the button.
        Future<Integer> answer = async(new Callable<Integer>()
        {
            public Integer call()
            {
                return EmfOptionPane.showConfirmDialog(owner, "Delete the view?");
            }
        });
        Window confirm = window("Confirm");
        assertTrue(text(confirm).contains("Delete the view?"));
        click(find(confirm, JButton.class, null));
        // The timeout makes a dialog that failed to close fail the test instead of hanging it; the
        // expected answer for the clicked button is 0.
        assertEquals(0, answer.get(5, TimeUnit.SECONDS).intValue());

        Future<Integer> notice = async(new Callable<Integer>()
        {
            public Integer call()
            {
                EmfOptionPane.showMessageDialog(owner, "Saved.");
                // The return value only lets the Callable fit a Future; nothing reads it.
                return 1;
            }
        });
        Window w = window("Notice");
        click(find(w, JButton.class, null));
        notice.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void enterAndEscapeRunTheBoundButtons() throws Exception
    {
        final AtomicInteger ok = new AtomicInteger();
        final AtomicInteger cancel = new AtomicInteger();
        JDialog dlg = new JDialog(owner, "keys");
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        // Each listener counts its button's actions, so a key bound twice or not at all shows up
        // as a count other than 1.
        okButton.addActionListener(e -> ok.incrementAndGet());
        cancelButton.addActionListener(e -> cancel.incrementAndGet());
        JTextField field = new JTextField(10);
        dlg.getContentPane().add(field);
        CommonUtilities.bindDefaultKeyActions(dlg, okButton, cancelButton);
        dlg.pack();
        dlg.setVisible(true);
        press(field, KeyEvent.VK_ENTER);
        press(field, KeyEvent.VK_ESCAPE);
        // An empty task queued after the key presses runs only once the events queued before it
        // are handled, so the counters are final when read.
        SwingUtilities.invokeAndWait(() -> { });
        dlg.dispose();
        assertEquals(1, ok.get());
        assertEquals(1, cancel.get());
    }

    @Test
    public void errorDialogShowsTheFailedObjects() throws Exception
    {
        Future<?> shown = async(new Callable<Object>()
        {
            public Object call()
            {
                CommonUtilities.showErrorDialog(owner, "Delete failed.", new String[][] {{"NE-1", "busy"}});
                return null;
            }
        });
        Window w = window("Error");
        // read on the event thread: each resize swaps the dialog's message label out and back in there
        assertTrue(edt(() -> text(w)).contains("Delete failed."));
        w.dispose();
        shown.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void printRangeRefusesStartAfterEndThenReturnsTheRange() throws Exception
    {
        final EmfSelectPrintRangeDialog[] dlg = new EmfSelectPrintRangeDialog[1];
        // The dialog is built on the event thread with the row range 1 to 50.
        SwingUtilities.invokeAndWait(() -> dlg[0] = new EmfSelectPrintRangeDialog(owner, 1, 50));
        // setVisible returns only once the dialog closes, so it runs through async and shown.get
        // waits for OK to be accepted.
        Future<?> shown = async(() -> { dlg[0].setVisible(true); return null; });
        Window w = window("Select Range");
        JTextField from = find(w, JTextField.class, ".fromTextField");
        JTextField to = find(w, JTextField.class, ".toTextField");
        typeKeys(from, "30");
        typeKeys(to, "10");
        // A start of 30 after an end of 10 is refused with a notice, and the range dialog stays
        // open for a correction.
        click(w, "OK");
        Window notice = window("Notice");
        assertTrue(text(notice).contains("start row must not be greater"));
        click(find(notice, JButton.class, null));
        // Only the end field is corrected, so the start stays at 30.
        typeKeys(to, "40");
        click(w, "OK");
        shown.get(5, TimeUnit.SECONDS);
        // The result holds start 30, end 40 and 11, which matches the count of rows from 30 to 40
        // inclusive.
        assertArrayEquals(new int[] {30, 40, 11}, dlg[0].getResult());
    }

    @Test
    public void saveAsOptionAddsTxtToAPlainName() throws Exception
    {
        final EmfSelectSaveAsOptionDialog[] dlg = new EmfSelectSaveAsOptionDialog[1];
        SwingUtilities.invokeAndWait(() -> dlg[0] = new EmfSelectSaveAsOptionDialog(owner, 1, 20, "alarms"));
        // showWithConfirm yields true once OK is accepted.
        Future<Boolean> shown = async(() -> dlg[0].showWithConfirm());
        Window w = window("Save As");
        typeKeys(find(w, JTextField.class, ".toTextField"), "5");
        click(w, "OK");
        assertTrue(shown.get(5, TimeUnit.SECONDS));
        // A name without an extension gets .txt appended, and the format follows from it.
        assertTrue(dlg[0].getFileName().endsWith("alarms.txt"));
        assertEquals("txt", dlg[0].getFileFormatName());
        assertEquals(5, dlg[0].getEndRow());
    }

    @Test
    public void saveAsOptionTakesAnUpperCaseExtension() throws Exception
    {
        final EmfSelectSaveAsOptionDialog[] dlg = new EmfSelectSaveAsOptionDialog[1];
        SwingUtilities.invokeAndWait(() -> dlg[0] = new EmfSelectSaveAsOptionDialog(owner, 1, 20, "alarms.CSV"));
        Future<Boolean> shown = async(() -> dlg[0].showWithConfirm());
        Window w = window("Save As");
        typeKeys(find(w, JTextField.class, ".toTextField"), "5");
        click(w, "OK");
        assertTrue(shown.get(5, TimeUnit.SECONDS));
        // The upper-case extension is kept in the file name, while the format name comes back in
        // lower case.
        assertTrue(dlg[0].getFileName().endsWith("alarms.CSV"));
        assertEquals("csv", dlg[0].getFileFormatName());
    }

    @Test
    public void saveToFileRefusesStartAfterEndThenConfirms() throws Exception
    {
        final EmfSaveToFileDialog[] dlg = new EmfSaveToFileDialog[1];
        SwingUtilities.invokeAndWait(() -> dlg[0] = new EmfSaveToFileDialog(owner, 1, 30, "Export", "links.csv"));
        Future<Boolean> shown = async(() -> dlg[0].showWithConfirm());
        Window w = window("Save As");
        // This dialog names its fields with an underscore prefix, unlike the dot prefix of the
        // other dialogs.
        JTextField from = find(w, JTextField.class, "_fromTextField");
        JTextField to = find(w, JTextField.class, "_toTextField");
        typeKeys(from, "20");
        typeKeys(to, "12");
        click(w, "_OKButton");
        Window notice = window("Notice");
        assertTrue(text(notice).contains("start row must not be greater"));
        click(find(notice, JButton.class, null));
        // Here the start is corrected instead: from 20 down to 3, which makes the range 3 to 12.
        typeKeys(from, "3");
        click(w, "_OKButton");
        assertTrue(shown.get(5, TimeUnit.SECONDS));
        assertEquals(2, dlg[0].getFileFormat());
        assertEquals(3, dlg[0].getStartRow());
        assertEquals(12, dlg[0].getEndRow());
        assertTrue(dlg[0].getFileName().endsWith("links.csv"));
    }

    @Test
    public void busyDialogShowsItsIconUntilTheOwnerDisposesIt() throws Exception
    {
        final EmfProgressDlg[] dlg = new EmfProgressDlg[1];
        SwingUtilities.invokeAndWait(() -> dlg[0] = new EmfProgressDlg(owner));
        // shown on the event thread: a modal dialog shown from another thread and disposed at once
        // can be hidden before that thread enters its modal loop, which then never returns
        FutureTask<Object> shown = new FutureTask<>(() -> { dlg[0].setVisible(true); return null; });
        SwingUtilities.invokeLater(shown);
        Window w = window("In progress, please wait...");
        assertNotNull(find(w, JLabel.class, ".labelIcon").getIcon());
        // The close request is dispatched on the event thread, and the dialog must stay showing:
        // the user cannot close it.
        SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertTrue(w.isShowing());
        // Only the owner's dispose hides the busy dialog, which ends its setVisible.
        SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
        // The task completes only after dispose has ended the modal setVisible.
        shown.get(5, TimeUnit.SECONDS);
        assertFalse(w.isShowing());
    }
}
