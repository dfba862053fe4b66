package com.beldatra.standin.commstyle;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * On the started program: the menu bar and toolbar come from the style files
 * of the runtime folder, a toolbar button runs its command through the command manager, and a plugin window
 * registered while MDI is off opens in the detached window container with its File/Close menu.
 */
public class StyleAndWindowsInProgramTest
{
    @Test
    public void menusToolbarAndADetachedPluginWindow() throws Exception
    {
        final JFrame frame = StartedProgram.mainFrame();
        List<String> menus = StartedProgram.onEventThread(new Callable<List<String>>()
        {
            @Override
            public List<String> call()
            {
                List<String> out = new ArrayList<String>();
                JMenuBar bar = frame.getJMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                {
                    if (bar.getMenu(i) != null)
                    {
                        out.add(bar.getMenu(i).getText());
                    }
                }
                return out;
            }
        });
        assertTrue(menus.toString(), menus.contains("File") && menus.contains("Help"));
        StartedProgram.waitFor("the toolbar of the toolbar file", new Callable<Object>()
        {
            @Override
            public Object call()
            {
                return StartedProgram.components(frame, JToolBar.class).isEmpty() ? null : Boolean.TRUE;
            }
        });
        boolean dispatched = false;
        for (java.awt.Component c : StartedProgram.components(frame, AbstractButton.class))
        {
            String command = ((AbstractButton) c).getActionCommand();
            Object desc = StartedProgram.call(
                StartedProgram.clientClass("com.beldatra.iview.commstyle.commandmng.CommandManager"), "getInstance");
            dispatched |= StartedProgram.call(desc, "getCommandDescContainer", command) != null;
        }
        assertTrue("toolbar commands are in the command table", dispatched);

        final Object manager = StartedProgram.windowManager();
        final Object window = StartedProgram.clientClass("com.beldatra.mdi.ExtendedWindow").getConstructor().newInstance();
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                StartedProgram.call(window, "setTitle", "Topology (detached)");
                ((JPanel) window).add(new javax.swing.JLabel("network map"));
                StartedProgram.call(manager, "setMDIEnabled", false);
                StartedProgram.call(manager, "registerWindowEX", window);
                StartedProgram.call(manager, "setMDIEnabled", true);
                return null;
            }
        });
        final JFrame detached = StartedProgram.waitFor("the detached window", new Callable<JFrame>()
        {
            @Override
            public JFrame call()
            {
                for (Frame f : Frame.getFrames())
                {
                    if (f.isShowing() && "Topology (detached)".equals(f.getTitle()))
                    {
                        return (JFrame) f;
                    }
                }
                return null;
            }
        });
        assertEquals("File", detached.getJMenuBar().getMenu(0).getText());
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                detached.getJMenuBar().getMenu(0).getItem(0).doClick();
                return null;
            }
        });
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                return null;
            }
        });
        assertFalse("File > Close closes it", detached.isDisplayable());
    }
}
