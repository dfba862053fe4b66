package com.beldatra.standin.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * Starts the client as the start command does, signs in through the sign-in stand-in's dialog (a
 * wrong password first, which is refused) and checks the main frame.
 */
public class StartedProgramTest
{
    @Test
    public void signInShowsMainFrame() throws Exception
    {
        if (StartedProgram.start())
        {
            StartedProgram.signIn("wrong");
            final JDialog refused = StartedProgram.waitForDialog(LocalSignInModule.REFUSED_TITLE);
            StartedProgram.onEventThread(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    StartedProgram.button(refused, "OK").doClick();
                    return null;
                }
            });
        }
        final JFrame frame = StartedProgram.mainFrame();
        StartedProgram.waitFor("the output pane message", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (Component c : StartedProgram.components(frame.getContentPane(), JTextComponent.class))
                {
                    if (((JTextComponent) c).getText().contains("The system is loaded."))
                    {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
        StartedProgram.waitFor("the welcome page", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (Component c : StartedProgram.components(frame.getLayeredPane(), JInternalFrame.class))
                {
                    if ("Welcome".equals(((JInternalFrame) c).getTitle()) && c.isShowing())
                    {
                        return Boolean.TRUE;
                    }
                }
                return null;
            }
        });
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                assertTrue(frame.getTitle(), frame.getTitle().endsWith("Beldatra Client"));
                JMenuBar bar = frame.getJMenuBar();
                assertNotNull("menu bar", bar);
                List<String> menus = new ArrayList<String>();
                JMenu file = null;
                for (Component c : StartedProgram.components(bar, JMenu.class))
                {
                    menus.add(((JMenu) c).getText());
                    file = "File".equals(((JMenu) c).getText()) ? (JMenu) c : file;
                }
                assertTrue(menus.toString(), menus.contains("File") && menus.contains("Window"));
                assertEquals("Log Out", file.getItem(0).getText());
                assertEquals("Exit", file.getItem(file.getItemCount() - 1).getText());
                assertFalse("toolbar", StartedProgram.components(frame.getContentPane(), JToolBar.class).isEmpty());
                boolean statusBar = false;
                for (Component c : StartedProgram.components(frame.getContentPane(), Component.class))
                {
                    statusBar |= c.getClass().getName().endsWith(".statusbar.StatusBar") && c.isShowing();
                }
                assertTrue("status bar", statusBar);
                assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
                assertEquals("BeldatraTheme", MetalLookAndFeel.getCurrentTheme().getClass().getSimpleName());
                return null;
            }
        });
    }
}
