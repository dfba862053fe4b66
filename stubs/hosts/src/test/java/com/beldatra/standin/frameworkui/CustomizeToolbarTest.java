package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * The customize toolbar dialog of the started client: opened from the toolbar's
 * right-click menu, it hides and shows tool groups.
 */
public class CustomizeToolbarTest
{
    private static Component named(final Container root, final String simpleClass, final String name)
        throws Exception
    {
        return StartedProgram.waitFor("the " + simpleClass + ' ' + name, new Callable<Component>()
        {
            @Override
            public Component call()
            {
                for (Component c : StartedProgram.components(root, Component.class))
                {
                    if (c.getClass().getSimpleName().equals(simpleClass) && (name == null || name.equals(c.getName())))
                    {
                        return c;
                    }
                }
                return null;
            }
        });
    }

    /** Right-clicks the toolbar, chooses Customize... and ticks or unticks the first group. */
    private static void toggleFirstGroup(final JFrame main) throws Exception
    {
        final Component toolbar = named(main.getRootPane(), "Toolbar", null);
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                toolbar.dispatchEvent(new MouseEvent(toolbar, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON3_MASK, toolbar.getWidth() - 20, 10, 1, true,
                    MouseEvent.BUTTON3));
                return null;
            }
        });
        JMenuItem customize = StartedProgram.popupItem("Customize...");
        MenuSelectionManager.defaultManager().clearSelectedPath();
        StartedProgram.clickLater(customize);
        final JDialog dialog = StartedProgram.dialogWith("CustomizeDialog_groupTable");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                assertTrue(dialog.getTitle(), "Customize Toolbar".equals(dialog.getTitle()));
                JTable groups = (JTable) StartedProgram.named(dialog, "CustomizeDialog_groupTable");
                AbstractButton apply = (AbstractButton) StartedProgram.named(dialog, "CustomizeDialog_applyBtn");
                assertFalse("nothing changed yet", apply.isEnabled());
                groups.editCellAt(0, 0);
                ((JCheckBox) groups.getEditorComponent()).doClick(0);
                if (groups.getCellEditor() != null)
                {
                    groups.getCellEditor().stopCellEditing();
                }
                assertTrue("a change enables Apply", apply.isEnabled());
                ((AbstractButton) StartedProgram.named(dialog, "CustomizeDialog_okBtn")).doClick(0);
                return null;
            }
        });
    }

    @Test
    public void customizeDialogHidesAndShowsAToolGroup() throws Exception
    {
        final JFrame main = StartedProgram.mainFrame();
        final Component system = named(main.getRootPane(), "ToolGroup", "System");
        assertTrue(system.isVisible());
        toggleFirstGroup(main);
        assertFalse("the System group is hidden", system.isVisible());
        toggleFirstGroup(main);
        assertTrue("the System group is back", system.isVisible());
    }
}
