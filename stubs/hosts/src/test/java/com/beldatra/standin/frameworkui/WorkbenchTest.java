package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * Workbenches of the welcome page (the shipped layout 2) and its link dialogs,
 * from the popup menus of the started client's welcome page.
 */
public class WorkbenchTest
{
    private static JInternalFrame welcomePage() throws Exception
    {
        final Container layered = StartedProgram.mainFrame().getLayeredPane();
        StartedProgram.clickMenu("Window", "Welcome Page");
        return StartedProgram.waitFor("the welcome page", new Callable<JInternalFrame>()
        {
            @Override
            public JInternalFrame call()
            {
                for (Component c : StartedProgram.components(layered, JInternalFrame.class))
                {
                    if ("Welcome".equals(((JInternalFrame) c).getTitle()) && c.isShowing())
                    {
                        return (JInternalFrame) c;
                    }
                }
                return null;
            }
        });
    }

    /**
     * Right-clicks the components of the page that have a popup menu (only the workbench button
     * of this name when owner is given) until a popup offers the item.
     *
     * @return the item of the showing popup menu
     */
    private static JMenuItem popupItem(final Container root, final String owner, final String text)
        throws Exception
    {
        // the page may still be laying out its panels just after the start
        return StartedProgram.waitFor("the popup item " + text, new Callable<JMenuItem>()
        {
            @Override
            public JMenuItem call()
            {
                for (Component target : StartedProgram.components(root, JComponent.class))
                {
                    boolean button = target.getClass().getSimpleName().equals("WorkbenchButton");
                    if (((JComponent) target).getComponentPopupMenu() == null || !target.isShowing()
                        || (owner == null ? button : !button || !owner.equals(String.valueOf(target))))
                    {
                        continue;
                    }
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3));
                    target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        0, 20, 20, 1, true, MouseEvent.BUTTON3));
                    JPopupMenu popup = ((JComponent) target).getComponentPopupMenu();
                    for (Component i : popup.getComponents())
                    {
                        if (popup.isVisible() && i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
                        {
                            MenuSelectionManager.defaultManager().clearSelectedPath();
                            return (JMenuItem) i;
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Right-clicks the link area of the selected workbench (it shows its menu itself).
     *
     * @return the item of the showing popup menu
     */
    private static JMenuItem linkAreaItem(final Container root, final String text) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (Component c : StartedProgram.components(root, JComponent.class))
                {
                    if (c.getClass().getSimpleName().equals("ScrollableDragPanel") && c.isShowing())
                    {
                        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON3_MASK, 40, 40, 1, true,
                            MouseEvent.BUTTON3));
                    }
                }
                return null;
            }
        });
        JMenuItem item = StartedProgram.popupItem(text);
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return item;
    }

    /** @return the workbench button of this name on the page, or null (call on the event thread) */
    private static Component workbench(Container page, String name)
    {
        for (Component c : StartedProgram.components(page, Component.class))
        {
            if (c.getClass().getSimpleName().equals("WorkbenchButton") && name.equals(String.valueOf(c)))
            {
                return c;
            }
        }
        return null;
    }

    /** Closes the showing message dialog with this text and returns true, or false when none shows. */
    private static void answer(final String message, final String button) throws Exception
    {
        final JDialog dialog = StartedProgram.showingDialog("the message " + message, w ->
        {
            for (Component c : StartedProgram.components(w, Component.class))
            {
                if ((c instanceof JLabel && message.equals(((JLabel) c).getText()))
                    || (c instanceof JTextComponent && message.equals(((JTextComponent) c).getText()))
                    || (c instanceof JOptionPane && message.equals(((JOptionPane) c).getMessage())))
                {
                    return true;
                }
            }
            return false;
        });
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                StartedProgram.button(dialog, button).doClick(0);
                return null;
            }
        });
    }

    @Test
    public void workbenchIsCreatedRenamedAndRemoved() throws Exception
    {
        final JInternalFrame page = welcomePage();

        // create: the name is required, and must not name another workbench
        StartedProgram.clickLater(popupItem(page, null, "Create Workbench..."));
        final JDialog create = StartedProgram.dialogWith("Workbench_Dialog_nameText");
        final AbstractButton createButton = (AbstractButton) StartedProgram.named(create, "Workbench_Link_Dlg_Create_Btn");
        JTextComponent name = (JTextComponent) StartedProgram.named(create, "Workbench_Dialog_nameText");
        assertFalse("no name: Create stays disabled", createButton.isEnabled());
        StartedProgram.set(name, "Daily");
        assertTrue(createButton.isEnabled());
        StartedProgram.clickLater(createButton);
        assertNotNull(StartedProgram.waitFor("the new workbench", new Callable<Component>()
        {
            @Override
            public Component call()
            {
                return workbench(page, "Daily");
            }
        }));

        StartedProgram.clickLater(popupItem(page, null, "Create Workbench..."));
        final JDialog again = StartedProgram.dialogWith("Workbench_Dialog_nameText");
        StartedProgram.set((JTextComponent) StartedProgram.named(again, "Workbench_Dialog_nameText"), "Daily");
        StartedProgram.clickLater((AbstractButton) StartedProgram.named(again, "Workbench_Link_Dlg_Create_Btn"));
        answer("A workbench with this name already exists.", "OK");
        assertTrue("the dialog stays open for another name", again.isShowing());
        StartedProgram.clickLater((AbstractButton) StartedProgram.named(again, "Workbench_Link_Dlg_CANCEL_Btn"));

        // modify: a new name
        StartedProgram.clickLater(popupItem(page, "Daily", "Modify Workbench"));
        final JDialog modify = StartedProgram.dialogWith("ModifyLink_Dialog_nameText");
        StartedProgram.set((JTextComponent) StartedProgram.named(modify, "ModifyLink_Dialog_nameText"), "Night");
        StartedProgram.clickLater((AbstractButton) StartedProgram.named(modify, "Modify_Link_Dlg_Modify_Btn"));
        assertNotNull(StartedProgram.waitFor("the renamed workbench", new Callable<Component>()
        {
            @Override
            public Component call()
            {
                return workbench(page, "Night");
            }
        }));
        assertNull(StartedProgram.onEventThread(new Callable<Component>()
        {
            @Override
            public Component call()
            {
                return workbench(page, "Daily");
            }
        }));

        // a function link goes to the selected workbench: the dialog offers the page's commands
        StartedProgram.clickLater(linkAreaItem(page, "Create Function Link"));
        JDialog link = StartedProgram.dialogWith("Add_LInk_Dlg_tree");
        AbstractButton linkCreate = (AbstractButton) StartedProgram.named(link, "Function_LInk_Dlg_Create_Btn");
        assertFalse("nothing chosen: Create stays disabled", linkCreate.isEnabled());
        // a hidden link is left out of the dialog's count, and takes no other one with it
        final List<?> links = (List<?>) StartedProgram.field(link, "buttonList");
        final int[] counts = StartedProgram.onEventThread(new Callable<int[]>()
        {
            @Override
            public int[] call() throws Exception
            {
                int before = (Integer) StartedProgram.call(link, "getButtonCount");
                ((Component) links.get(0)).setVisible(false);
                StartedProgram.call(link, "refreshDialog", links);
                int after = (Integer) StartedProgram.call(link, "getButtonCount");
                ((Component) links.get(0)).setVisible(true);
                StartedProgram.call(link, "refreshDialog", links);
                return new int[] {before - 1, after};
            }
        });
        assertEquals(counts[0], counts[1]);
        StartedProgram.clickLater((AbstractButton) StartedProgram.named(link, "Function_LInk_Dlg_CANCEL_Btn"));

        // remove, after confirmation
        StartedProgram.clickLater(popupItem(page, "Night", "Remove Workbench"));
        answer("Do you want to remove the workbench?", "Yes");
        StartedProgram.waitFor("the removed workbench", new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return workbench(page, "Night") == null ? Boolean.TRUE : null;
            }
        });
        assertTrue(page.isShowing());
    }

    /**
     * The link that conf/ext_topo/welcomebutton declares shows on the default workbench
     * of that file, and a double click on its title runs its command (the settings dialog).
     */
    @Test
    public void declaredLinkShowsAndRunsItsCommand() throws Exception
    {
        final JInternalFrame page = welcomePage();
        final Component bench = StartedProgram.waitFor("the default workbench", new Callable<Component>()
        {
            @Override
            public Component call()
            {
                return workbench(page, "Workbench");
            }
        });
        final Component title = StartedProgram.waitFor("the declared link", new Callable<Component>()
        {
            @Override
            public Component call() throws Exception
            {
                // a press on the workbench shows its links (another test may have shown another)
                Component icon = ((Container) bench).getComponent(0);
                icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                for (Component c : StartedProgram.components(page, Component.class))
                {
                    if (c.getClass().getSimpleName().equals("DraggableButton") && c.isShowing()
                        && "System Settings".equals(StartedProgram.call(c, "getFullName")))
                    {
                        return StartedProgram.components((Container) c, JTextComponent.class).get(0);
                    }
                }
                return null;
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_MASK, 5, 5, 2, false, MouseEvent.BUTTON1));
            }
        });
        final JDialog settings = StartedProgram.dialogWith(JTree.class);
        StartedProgram.clickLater(StartedProgram.button(settings, "Cancel"));
    }

    /** A workbench exported to a file comes back by importing that file. */
    @Test
    public void workbenchIsExportedAndImportedBack() throws Exception
    {
        final JInternalFrame page = welcomePage();
        StartedProgram.clickLater(popupItem(page, null, "Create Workbench..."));
        JDialog create = StartedProgram.dialogWith("Workbench_Dialog_nameText");
        StartedProgram.set((JTextComponent) StartedProgram.named(create, "Workbench_Dialog_nameText"), "Spare");
        StartedProgram.clickLater((AbstractButton) StartedProgram.named(create, "Workbench_Link_Dlg_Create_Btn"));
        final Callable<Component> spare = new Callable<Component>()
        {
            @Override
            public Component call()
            {
                return workbench(page, "Spare");
            }
        };
        StartedProgram.waitFor("the new workbench", spare);
        File file = File.createTempFile("workbench", ".xml");
        assertTrue(file.delete());
        file.deleteOnExit();

        StartedProgram.clickLater(popupItem(page, "Spare", "Export Workbench Links"));
        choose(file, "Export");
        answer("The export finished.", "OK");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Spare"));

        StartedProgram.clickLater(popupItem(page, "Spare", "Remove Workbench"));
        answer("Do you want to remove the workbench?", "Yes");
        StartedProgram.waitFor("the removed workbench", new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return spare.call() == null ? Boolean.TRUE : null;
            }
        });
        StartedProgram.clickLater(popupItem(page, null, "Import Workbench Links"));
        choose(file, "Import");
        assertNotNull(StartedProgram.waitFor("the imported workbench", spare));
    }

    /** Types the path into the showing file chooser and presses its button. */
    private static void choose(final File file, final String button) throws Exception
    {
        final JFileChooser chooser = StartedProgram.waitFor("the file chooser", new Callable<JFileChooser>()
        {
            @Override
            public JFileChooser call()
            {
                for (Window w : Window.getWindows())
                {
                    for (Component c : StartedProgram.components(w, JFileChooser.class))
                    {
                        if (c.isShowing())
                        {
                            return (JFileChooser) c;
                        }
                    }
                }
                return null;
            }
        });
        StartedProgram.set((JTextComponent) StartedProgram.components(chooser, JTextField.class).get(0), file.getAbsolutePath());
        StartedProgram.clickLater(StartedProgram.button(chooser, button));
    }
}
