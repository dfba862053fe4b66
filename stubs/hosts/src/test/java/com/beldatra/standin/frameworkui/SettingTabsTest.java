package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.beldatra.standin.StartedProgram;

/**
 * The framework UI pages of File &gt; System Settings in the started client: window title,
 * welcome page, font size, skin and cloud theme. Each page is changed, applied and set back.
 */
public class SettingTabsTest
{
    private static final String USER_CONF = "style/users/admin/conf/mainfrm/";

    private JDialog settings;

    @Before
    public void openSettings() throws Exception
    {
        StartedProgram.mainFrame();
        StartedProgram.clickMenu("File", "System Settings...");
        settings = StartedProgram.dialogWith(JTree.class);
    }

    @After
    public void closeSettings() throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                StartedProgram.button(settings, "Cancel").doClick(0);
                return null;
            }
        });
    }

    /**
     * Presses Apply and returns the status and details of the page's row in the result dialog
     * (which it closes).
     */
    private String[] apply(final String label) throws Exception
    {
        StartedProgram.clickLater(StartedProgram.button(settings, "Apply"));
        final JDialog result = StartedProgram.showingDialog("the result dialog",
            w -> w != settings && !StartedProgram.components(w, JTable.class).isEmpty());
        return StartedProgram.onEventThread(new Callable<String[]>()
        {
            @Override
            public String[] call()
            {
                JTable table = (JTable) StartedProgram.components(result, JTable.class).get(0);
                String[] row = null;
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    if (label.equals(String.valueOf(table.getValueAt(r, 0))))
                    {
                        row = new String[] {String.valueOf(table.getValueAt(r, 1)),
                            String.valueOf(table.getValueAt(r, 2))};
                    }
                }
                StartedProgram.button(result, "OK").doClick(0);
                return row;
            }
        });
    }

    private void click(final String componentName) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                ((AbstractButton) StartedProgram.named(settings, componentName)).doClick(0);
                return null;
            }
        });
    }

    private void type(final JTextComponent field, final String text) throws Exception
    {
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                field.setText(text);
                // the page marks itself changed on a key release, as when the user types
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_A, 'a'));
                return null;
            }
        });
    }

    @Test
    public void windowPageSetsTheMainWindowTitleAndRefusesAnEmptyOne() throws Exception
    {
        final JFrame main = StartedProgram.mainFrame();
        StartedProgram.selectPage(settings, "Window");
        final JTextComponent title = StartedProgram.onEventThread(new Callable<JTextComponent>()
        {
            @Override
            public JTextComponent call()
            {
                for (Component c : StartedProgram.components(settings, JTextComponent.class))
                {
                    if (c.isShowing() && c.getClass().getSimpleName().equals("CharInputTextField"))
                    {
                        return (JTextComponent) c;
                    }
                }
                return null;
            }
        });
        String before = title.getText();

        type(title, "   ");
        String[] status = apply("Window");
        assertEquals("Failed", status[0]);
        assertEquals("Enter a value without spaces.", status[1]);

        type(title, "Network Operations");
        assertEquals("Successful", apply("Window")[0]);
        assertTrue(main.getTitle(), main.getTitle().contains("Network Operations"));
        assertTrue(StartedProgram.read(USER_CONF + "mainframesetting.xml"),
            StartedProgram.read(USER_CONF + "mainframesetting.xml").contains("value=\"Network Operations\""));

        type(title, before);
        apply("Window");
        assertFalse(main.getTitle(), main.getTitle().contains("Network Operations"));
    }

    @Test
    public void welcomePageCheckBoxDecidesTheWelcomePageAtStart() throws Exception
    {
        StartedProgram.selectPage(settings, "Welcome Page");
        click("WelcomePageSettingCheckBox");
        String[] status = apply("Welcome Page");
        assertEquals("Successful", status[0]);
        assertEquals("Log in again to apply the settings.", status[1]);
        assertTrue(StartedProgram.read(USER_CONF + "welcomepagesetting.xml"),
            StartedProgram.read(USER_CONF + "welcomepagesetting.xml").contains("name=\"isEnableWelcomePage\" value=\"false\""));
        click("WelcomePageSettingCheckBox");
        apply("Welcome Page");
        assertTrue(StartedProgram.read(USER_CONF + "welcomepagesetting.xml").contains("name=\"isEnableWelcomePage\" value=\"true\""));
    }

    @Test
    public void fontSizePageStoresTheSizeForTheNextLogin() throws Exception
    {
        StartedProgram.selectPage(settings, "Look and Feel");
        click("LookandFeelSettings_LargeFontRB");
        String[] status = apply("Look and Feel");
        assertEquals("Successful", status[0]);
        assertEquals("Log in again to apply the settings.", status[1]);
        assertTrue(StartedProgram.read(USER_CONF + "lookandfeel.xml"),
            StartedProgram.read(USER_CONF + "lookandfeel.xml").contains("name=\"fontsize\" value=\"13\""));
        // a reload of the page (as at an application's launch) selects the running size again: no change of the user's
        final Object page = StartedProgram.call(StartedProgram.call(StartedProgram.call(
            StartedProgram.clientClass("com.beldatra.iview.framework.Main"), "instance"), "getModuleManager"),
            "getLocalModule", "lookfeelsetting");
        StartedProgram.onEventThread(() -> StartedProgram.call(page, "reinitialize"));
        assertFalse("the page is not marked changed", (Boolean) StartedProgram.call(page, "isChanged"));
        click("LookandFeelSettings_defaultFontRB");
        apply("Look and Feel");
        assertTrue(StartedProgram.read(USER_CONF + "lookandfeel.xml").contains("name=\"fontsize\" value=\"12\""));
    }

    @Test
    public void skinPageListsTheSkinsOfTheRuntimeFolder() throws Exception
    {
        StartedProgram.selectPage(settings, "Skin");
        final JComboBox combo = (JComboBox) StartedProgram.named(settings, "Skin");
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                assertEquals(2, combo.getItemCount());
                assertEquals("Classic", String.valueOf(combo.getSelectedItem()));
                for (int i = 0; i < combo.getItemCount(); i++)
                {
                    if ("Blue".equals(String.valueOf(combo.getItemAt(i))))
                    {
                        combo.setSelectedIndex(i);
                    }
                }
                return null;
            }
        });
        assertEquals("Successful", apply("Skin")[0]);
        String skin = StartedProgram.read(USER_CONF + "UISkin.xml");
        assertTrue(skin, skin.contains("name=\"current_skin_id\" value=\"blue\""));
        assertTrue(skin, skin.contains("name=\"default_skin_id\" value=\"classic\""));
        StartedProgram.onEventThread(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                for (int i = 0; i < combo.getItemCount(); i++)
                {
                    if ("Classic".equals(String.valueOf(combo.getItemAt(i))))
                    {
                        combo.setSelectedIndex(i);
                    }
                }
                return null;
            }
        });
        apply("Skin");
        assertTrue(StartedProgram.read(USER_CONF + "UISkin.xml").contains("name=\"current_skin_id\" value=\"classic\""));
    }

    /** The cloud theme is not available (no outside look and feel ships): Enable stores nothing. */
    @Test
    public void cloudThemePageCannotTurnTheThemeOn() throws Exception
    {
        StartedProgram.selectPage(settings, "Cloud Theme");
        click("Enable");
        apply("Cloud Theme");
        assertFalse(StartedProgram.read(USER_CONF + "lafsettings.xml"),
            StartedProgram.read(USER_CONF + "lafsettings.xml").contains("name=\"enabled\""));
        click("Disable");
        apply("Cloud Theme");
    }
}
