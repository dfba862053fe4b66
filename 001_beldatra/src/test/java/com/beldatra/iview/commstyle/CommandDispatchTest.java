/*
 * Writes one command file, loads it with loadSecurityCommands, and dispatches its commands through
 * the CommandManager singleton. With actionType "ici" a named method runs on the processor passed
 * in. With "sci" a static method of className runs, and with "aic" an AuthorityAction subclass
 * runs. The static fields record the sci and aic calls, because the manager creates or finds those
 * targets itself. Other tests show how security levels and licence keys enable buttons or lock
 * commands, and that failures reach the caller.
 */
package com.beldatra.iview.commstyle;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.testutil.SwingDriver;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.CommStyleManager;

/**
 * A plugin loads its command file and dispatches commands (ici, sci, aic) through the
 * CommandManager with its security and licence checks.
 */
public class CommandDispatchTest
{
    /**
     * Static, and never reset between tests, so callers compare it with the value read before the
     * command.
     */
    static int staticCalls;

    /**
     * Holds the action command of the last DeleteAction call.
     */
    static String lastAction;

    /** Target of the "sci" command. */
    public static void refreshAll()
    {
        staticCalls++;
    }

    /** Processor of the "ici" commands, as a plugin writes one. */
    public static class Processor implements ICommandProcessor
    {
        int opened;

        ActionEvent event;

        public void openView()
        {
            opened++;
        }

        public void openWithEvent(ActionEvent e)
        {
            event = e;
        }

        public void broken()
        {
            // Lets a test confirm that a processor's own exception reaches the caller.
            throw new IllegalStateException("plugin failure");
        }
    }

    /** Action of the "aic" command. */
    public static class DeleteAction extends AuthorityAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            lastAction = e.getActionCommand();
        }

        @Override
        public boolean isActionEnabled()
        {
            // Disabled but visible, so update() can be seen copying both flags to the Swing
            // action.
            return false;
        }

        @Override
        public boolean isActionVisible()
        {
            return true;
        }
    }

    /**
     * Values are concatenated without escaping, so they must not contain quotes or angle brackets.
     */
    static String cmd(String id, String paras)
    {
        return "<DESC descname=\"" + id + "\"><PARAS>" + paras + "</PARAS></DESC>";
    }

    static String p(String n, String v)
    {
        return "<PARA name=\"" + n + "\" value=\"" + v + "\"/>";
    }

    @BeforeClass
    public static void loadCommands() throws Exception
    {
        SwingDriver.prepare();
        // The command DESCs sit as children inside one DESC named jtCommands. jt.openEvt also
        // allows the event as a method parameter, jt.guarded needs security 2, jt.paid lists two
        // licence keys, and jt.nolevel has no security entry.
        String xml = "<COMMINIDATA><AREADESC areaname=\"commands\"><DESC descname=\"jtCommands\"><PARAS/>"
            + cmd("jt.open", p("actionType", "ici") + p("methodName", "openView") + p("security", "1"))
            + cmd("jt.openEvt", p("actionType", "ici") + p("methodName", "openWithEvent") + p("security", "1")
                + p("eventObjectParameterAllowed", "true"))
            + cmd("jt.broken", p("actionType", "ici") + p("methodName", "broken") + p("security", "1"))
            + cmd("jt.refresh", p("actionType", "sci") + p("className", CommandDispatchTest.class.getName())
                + p("methodName", "refreshAll") + p("security", "1"))
            + cmd("jt.delete", p("actionType", "aic") + p("className", DeleteAction.class.getName()) + p("security", "1"))
            + cmd("jt.guarded", p("actionType", "ici") + p("methodName", "openView") + p("security", "2"))
            + cmd("jt.paid", p("actionType", "ici") + p("methodName", "openView") + p("security", "1")
                + p("license", "k1 , k2"))
            + cmd("jt.nolevel", p("actionType", "ici") + p("methodName", "openView"))
            + "</DESC></AREADESC></COMMINIDATA>";
        SwingDriver.write("style/defaultstyle/conf/jt/commands.xml", xml);
        // The path is given without style folder or ".xml"; the manager resolves it the same way
        // as a style file.
        CommandManager.getInstance().loadSecurityCommands("conf/jt/commands");
    }

    @AfterClass
    public static void cleanUp()
    {
        CommStyleManager.clearCache();
        SwingDriver.removeWritten();
    }

    @Test
    public void commandsRunTheirProcessorMethodStaticMethodAndAction() throws Exception
    {
        CommandManager mng = CommandManager.getInstance();
        Processor processor = new Processor();
        mng.invokeCommand("jt.open", processor);
        mng.invokeCommand("jt.openEvt", processor);
        // jt.openEvt calls openWithEvent rather than openView, so openView was counted only once.
        assertEquals(1, processor.opened);
        // The event handed to the method carries the command id as its action command.
        assertEquals("jt.openEvt", processor.event.getActionCommand());

        int before = staticCalls;
        // There is no processor for a static command; the cast chooses the ICommandProcessor
        // overload.
        mng.invokeCommand("jt.refresh", (ICommandProcessor) null);
        assertEquals(before + 1, staticCalls);

        mng.invoke("jt.delete", new JButton());
        assertEquals("jt.delete", lastAction);
        AuthorityAction action = mng.getAction("jt.delete");
        // The same action instance is returned on repeated lookups.
        assertSame(action, mng.getAction("jt.delete"));
        // update() copies isActionEnabled and isActionVisible into the action's enabled and
        // visible state.
        action.update();
        assertFalse(action.isEnabled());
        assertTrue(action.isVisible());
    }

    @Test
    public void unknownOrFailingCommandsReachTheCaller()
    {
        CommandManager mng = CommandManager.getInstance();
        try
        {
            mng.invokeCommand("jt.nosuch", new Processor());
            fail("unknown command accepted");
        }
        catch (Exception expected)
        {
            // an unknown command id is reported
        }
        try
        {
            // The processor's IllegalStateException surfaces to the caller as an exception.
            mng.invokeCommand("jt.broken", new Processor());
            fail("failing command hidden");
        }
        catch (Exception expected)
        {
            // the plugin's own failure reaches the caller of the throwing variant
        }
    }

    @Test
    public void securityEnablesOnlyAllowedButtonsAndLicencedCommandsStayLocked()
    {
        CommandManager mng = CommandManager.getInstance();
        JButton open = new JButton("Open");
        open.setActionCommand("jt.open");
        open.setEnabled(false);
        JButton guarded = new JButton("Guarded");
        guarded.setActionCommand("jt.guarded");
        // Registering the disabled button under a security-1 command enables it, and the button is
        // then listed under its command.
        mng.add(open, new Processor());
        // The guarded button starts enabled and is disabled, because security 2 is not granted.
        mng.securityInfoCheck(guarded);
        assertTrue(open.isEnabled());
        assertFalse("no security service grants security=2", guarded.isEnabled());
        assertTrue(mng.getAbstractButton("jt.open").contains(open));

        // The licence string is returned exactly as written, spaces and commas included.
        assertEquals("k1 , k2", mng.getLicenseKeys("jt.paid"));
        assertFalse("no licence service accepts keys", mng.isCommandLicensed("jt.paid"));
        assertTrue(mng.isCommandLicensed("jt.open"));
    }

    @Test
    public void objectRightsCheckDeniesACommandWithoutSecurityLevel()
    {
        JButton noLevel = new JButton("No level");
        noLevel.setActionCommand("jt.nolevel");
        // A command with no security level returns false here and disables the button it was
        // checked for.
        assertFalse(CommandManager.getInstance().isMoiRelatedChecked(noLevel, "NE", new String[] {"1"}));
        assertFalse("a command without a security level grants no object rights", noLevel.isEnabled());
    }
}
