/*
 * Drives the util dialogs and helpers the way a plugin and its user would. Each blocking dialog is
 * started through SwingDriver.async, which hands back a Future; the dialog is then found by title,
 * clicked or typed into, and its Future is read with a 5 s limit. Before any test, a paged table
 * settings file with a task limit of 2 is written if none exists, and ResourceMng is loaded after
 * it. After each test, leftover dialogs are closed. The sync command tests set the login
 * thread-local before calling startCall and clear it afterwards.
 */
package com.beldatra.iview.util;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.testutil.SwingDriver;

/**
 * Option panes, the save chooser with its name check, the file lock check, the progress handler
 * and sync commands with the busy glass pane, driven as a plugin and its user drive them.
 */
public class UtilDialogsTest
{
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so the export, upper and
     * backup folders and the csv files never clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void prepare() throws Exception
    {
        SwingDriver.prepare();
        // The file is written only when missing, so an existing settings file is kept. The
        // tasklimit of 2 is what the progress handler test counts on.
        if (!new File("style/defaultstyle/conf/templates/pagedtablesetting.xml").exists())
        {
            SwingDriver.write("style/defaultstyle/conf/templates/pagedtablesetting.xml", "<COMMINIDATA><AREADESC areaname=\"p\">"
                + "<DESC descname=\"progresstaskSetting\"><PARAS><PARA name=\"tasklimit\" value=\"2\"/></PARAS></DESC>"
                + "</AREADESC></COMMINIDATA>");
        }
        // Loaded after the settings file is in place.
        ResourceMng.getInstance();
    }

    @After
    public void closeLeftDialogs() throws Exception
    {
        SwingDriver.closeDialogs();
    }

    @AfterClass
    public static void cleanUp()
    {
        SwingDriver.removeWritten();
    }

    @Test
    public void inputAndConfirmDialogsReturnWhatTheUserChose() throws Exception
    {
        // async lets the dialog block another thread while this one finds the dialog and fills in
        // its field.
        Future<String> input = SwingDriver.async(() -> OptionPane.showInputDialog(null, "Name of the new view?"));
        JDialog dialog = SwingDriver.dialog("Input");
        SwingDriver.type(SwingDriver.all(dialog, JTextField.class).get(0), "Core ring");
        SwingDriver.click(dialog, "OK");
        assertEquals("Core ring", input.get(5, TimeUnit.SECONDS));

        Future<String> cancelled = SwingDriver.async(() -> OptionPane.showInputDialog(null, "Name of the new view?"));
        // Cancel makes showInputDialog return null.
        SwingDriver.click(SwingDriver.dialog("Input"), "Cancel");
        assertNull(cancelled.get(5, TimeUnit.SECONDS));

        Future<Integer> confirm = SwingDriver.async(() -> OptionPane.showConfirmDialog(null, "Delete view Core ring?"));
        JDialog question = SwingDriver.dialog("Confirm");
        assertTrue(SwingDriver.text(question).contains("Delete view Core ring?"));
        SwingDriver.click(question, "Yes");
        assertEquals(OptionPane.YES_OPTION, confirm.get(5, TimeUnit.SECONDS).intValue());
    }

    @Test
    public void saveChooserRefusesABadCharacterAndApprovesTheCleanName() throws Exception
    {
        File dir = tmp.newFolder("export");
        SaveFileChooser[] chooser = new SaveFileChooser[1];
        SwingUtilities.invokeAndWait(() -> {
            chooser[0] = new SaveFileChooser(dir.getPath());
            chooser[0].setFileFilter(new String[] {"txt"}, new String[] {"Text files"});
        });
        Future<Integer> result = SwingDriver.async(() -> chooser[0].showSaveDialog(null));
        JDialog dialog = SwingDriver.dialog(null);
        JTextField name = chooser[0].getTextField(chooser[0]);
        SwingDriver.keys(name, "day*report");
        // Entering day*report leaves only "dayreport" in the field and brings up an Error dialog
        // whose text says the name "cannot contain" the character.
        assertEquals("the '*' is not taken", "dayreport", name.getText());
        JDialog refused = SwingDriver.dialog("Error");
        assertTrue(SwingDriver.text(refused), SwingDriver.text(refused).contains("cannot contain"));
        SwingDriver.click(refused, "OK");
        SwingDriver.type(name, "alarms");
        SwingDriver.click(dialog, "Save");
        assertEquals(JFileChooser.APPROVE_OPTION, result.get(5, TimeUnit.SECONDS).intValue());
        // No extension is added to the typed name; the selected file is plain alarms in the chosen
        // folder.
        assertEquals(new File(dir, "alarms"), chooser[0].getSelectedFile());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveChooserWithAPostfixApprovesAnUpperCaseExtension() throws Exception
    {
        File dir = tmp.newFolder("upper");
        SaveFileChooser[] chooser = new SaveFileChooser[1];
        SwingUtilities.invokeAndWait(() -> {
            chooser[0] = new SaveFileChooser(dir.getPath());
            chooser[0].setFileFilter(new String[] {"txt"}, new String[] {"Text files"});
            // The extension is typed in capitals, TXT against the filter's txt, and with this
            // postfix setting the chooser must still approve it.
            chooser[0].setValidatePath(new String[] {"_1"}, true);
        });
        Future<Integer> result = SwingDriver.async(() -> chooser[0].showSaveDialog(null));
        JDialog dialog = SwingDriver.dialog(null);
        SwingDriver.type(chooser[0].getTextField(chooser[0]), "alarms.TXT");
        SwingDriver.click(dialog, "Save");
        assertEquals(JFileChooser.APPROVE_OPTION, result.get(5, TimeUnit.SECONDS).intValue());
    }

    @Test
    public void folderChooserGivesItsCancelButtonTheCancelTip() throws Exception
    {
        File dir = tmp.newFolder("backup");
        SaveFolderChooser chooser = SwingDriver.edt(() -> new SaveFolderChooser(dir.getPath()));
        JButton cancel = SwingDriver.find(chooser, JButton.class, "Cancel");
        assertEquals("Close the dialog without saving", cancel.getToolTipText());
    }

    @Test
    public void lockedFileIsReportedAndAFreeFileIsNot() throws Exception
    {
        File free = tmp.newFile("free.csv");
        // Gives 0 both for a file no one holds and for a blank path.
        assertEquals(0, FileLockTool.getInstance().checkFileState(free.getPath()));
        assertEquals(0, FileLockTool.getInstance().checkFileState(" "));
        File locked = tmp.newFile("locked.csv");
        File src = tmp.newFile("Hold.java");
        // The source of a small program for a child JVM: it locks the file named in its argument,
        // prints "locked", and keeps the lock until it reads from its stdin or is killed.
        java.nio.file.Files.write(src.toPath(), ("public class Hold { public static void main(String[] a) throws Exception {"
            + " try (java.nio.channels.FileChannel c = java.nio.channels.FileChannel.open(java.nio.file.Paths.get(a[0]),"
            + " java.nio.file.StandardOpenOption.WRITE); java.nio.channels.FileLock l = c.lock()) {"
            + " System.out.println(\"locked\"); System.out.flush(); System.in.read(); } } }").getBytes("UTF-8"));
        Process holder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", src.getPath(), locked.getPath())
            .start();
        try
        {
            // Waiting for the "locked" line makes sure the lock is in place before the check runs.
            assertEquals("locked", new java.io.BufferedReader(new java.io.InputStreamReader(holder.getInputStream())).readLine());
            // A locked file gives 1, and the check also opens an Information dialog about it.
            assertEquals(1, FileLockTool.getInstance().checkFileState(locked.getPath()));
            JDialog message = SwingDriver.dialog("Information");
            assertTrue(SwingDriver.text(message).contains("locked by another program"));
            SwingDriver.click(message, "OK");
        }
        finally
        {
            // The child is killed in finally, so the lock is released even if an assertion fails.
            holder.destroy();
        }
    }

    @Test
    public void progressHandlerKeepsToTheTaskLimitAndClosesAfterTheLastTask() throws Exception
    {
        // A single shared handler. The two tasks below fill the limit of 2 taken from the settings
        // file.
        ProgressHandler handler = ProgressHandler.getInstance();
        JProgressBar a = new JProgressBar();
        JProgressBar b = new JProgressBar();
        SwingUtilities.invokeAndWait(() -> {
            // The cast picks the JFrame overload for the null argument.
            handler.setProcess((JFrame) null);
            assertTrue(handler.addProgress(a, () -> { }));
            assertTrue(handler.addProgress(b, () -> { }));
            handler.showProgress();
        });
        JDialog progress = SwingDriver.dialog("Progress");
        assertTrue(handler.isReachLimit());
        // The third task is turned down with false, and an Information dialog states the limit of
        // 2 tasks.
        assertFalse("third task over the limit of 2", handler.addProgress(new JProgressBar(), () -> { }));
        JDialog limit = SwingDriver.dialog("Information");
        assertTrue(SwingDriver.text(limit), SwingDriver.text(limit).contains("2 tasks"));
        SwingDriver.click(limit, "OK");
        SwingUtilities.invokeAndWait(() -> {
            handler.removeProgress(a);
            handler.removeProgress(b);
        });
        // Two empty invokeAndWait calls let any work that removeProgress queued run before the
        // count and the dialog are checked.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, handler.getRunningTaskNumber());
        assertFalse(progress.isShowing());
    }

    @Test
    public void syncCommandRunsOffTheEventThreadWhileEventsAreStillServed() throws Exception
    {
        Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            FrameworkUtilities.setLoginThreadLocalValue(true);
            boolean[] served = new boolean[1];
            SyncCommand ok = new SyncCommand()
            {
                public Object call() throws Exception
                {
                    // This runs on the event thread while call sleeps. served being true
                    // afterwards shows that events were still handled while startCall waited.
                    SwingUtilities.invokeLater(() -> served[0] = true);
                    Thread.sleep(300);
                    return Thread.currentThread().getName();
                }
            };
            // true from startCall means getResult holds the value call returned, here the name of
            // the worker thread; false means getException holds what call threw.
            out[0] = ok.startCall(null, true) ? ok.getResult() : ok.getException();
            out[1] = served[0];
            SyncCommand failing = new SyncCommand()
            {
                public Object call() throws Exception
                {
                    throw new IllegalStateException("device busy");
                }
            };
            // call throws, so startCall returns false and getException keeps that exception with
            // its message.
            out[2] = failing.startCall(null, true) ? null : failing.getException();
            FrameworkUtilities.setLoginThreadLocalValue(false);
            // The login value has just been cleared on this thread, so this command's startCall
            // gives false.
            out[3] = new SyncCommand()
            {
                public Object call()
                {
                    return "ran";
                }
            }.startCall(null, true);
        });
        assertTrue(String.valueOf(out[0]), String.valueOf(out[0]).startsWith("sysnCommand thread"));
        assertEquals("events were served during the call", true, out[1]);
        assertEquals("device busy", ((Exception) out[2]).getMessage());
        assertEquals("refused before login", false, out[3]);

        JFrame frame = new JFrame();
        // Busy shows the frame's glass pane with the wait cursor, and not busy hides it again.
        SwingUtilities.invokeAndWait(() -> ScreenToolKit.setComponentCursorBusy(frame, true));
        assertTrue(frame.getGlassPane().isVisible());
        assertEquals(Cursor.WAIT_CURSOR, frame.getGlassPane().getCursor().getType());
        SwingUtilities.invokeAndWait(() -> ScreenToolKit.setComponentCursorBusy(frame, false));
        assertFalse(frame.getGlassPane().isVisible());
        frame.dispose();
    }

    @Test
    public void syncCommandRunsAgainOnTheEventThread() throws Exception
    {
        Object[] out = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            FrameworkUtilities.setLoginThreadLocalValue(true);
            int[] calls = new int[1];
            SyncCommand refresh = new SyncCommand()
            {
                public Object call()
                {
                    // The counter lives outside the command, so its result shows how many times
                    // call ran.
                    return ++calls[0];
                }
            };
            out[0] = refresh.startCall(null, true) ? refresh.getResult() : refresh.getException();
            // The same command started a second time runs again and returns 2, so a command can be
            // reused.
            out[1] = refresh.startCall(null, true) ? refresh.getResult() : refresh.getException();
            FrameworkUtilities.setLoginThreadLocalValue(false);
        });
        assertEquals(1, out[0]);
        assertEquals(2, out[1]);
    }

    @Test
    public void syncCommandExtTellsWhyItsCallFailed()
    {
        SyncCommandExt failing = new SyncCommandExt()
        {
            public Object call() throws Exception
            {
                throw new IllegalStateException("device busy");
            }
        };
        // Started from the test thread, not inside invokeAndWait; startCall returns false, and
        // getException keeps the exception that call threw.
        assertFalse(failing.startCall(null, true));
        assertEquals("device busy", failing.getException().getMessage());
    }
}
