/*
 * Writes a command file, a resource bundle, an icon and a menu style file into the default style
 * folder, once for the whole class. It then loads the commands and asks the UI object manager to
 * build a menu bar, a toolbar group and popup menus from the menu file. The checks cover labels,
 * action commands, the accelerator, icons and which licensed entries are left out. The helpers d
 * and p build the nested DESC and PARA markup these files use. After the class, the style
 * manager's cache is cleared and the written files are removed.
 */
package com.beldatra.iview.commstyle;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.testutil.SwingDriver;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.exresource.MenuSet;
import com.beldatra.iview.commstyle.resource.ResourceMng;

/**
 * A plugin builds its menu bar, toolbar and popup menu from its style file.
 */
public class UIObjFromStyleTest
{
    /**
     * Builds one DESC element from its parameters and its child elements. Values are joined in
     * unescaped, so they must contain no quotes or angle brackets.
     */
    static String d(String name, String paras, String kids)
    {
        return "<DESC descname=\"" + name + "\"><PARAS>" + paras + "</PARAS>" + kids + "</DESC>";
    }

    static String p(String n, String v)
    {
        return "<PARA name=\"" + n + "\" value=\"" + v + "\"/>";
    }

    static void write(String rel, String text) throws Exception
    {
        SwingDriver.write(rel, text);
    }

    @BeforeClass
    public static void writeStyle() throws Exception
    {
        SwingDriver.prepare();
        ResourceMng.getInstance();
        write("style/defaultstyle/conf/jtui/commands.xml", "<COMMINIDATA><AREADESC areaname=\"c\">"
            + d("jtuiCommands", "", d("jtui.open", p("actionType", "ici") + p("methodName", "openView") + p("security", "1"), "")
                + d("jtui.paid", p("actionType", "ici") + p("methodName", "openView") + p("security", "1")
                    + p("license", "PAID_KEY"), ""))
            + "</AREADESC></COMMINIDATA>");
        // The commands are loaded before any menu is built, so entries can look up the settings of
        // the commands they name.
        CommandManager.getInstance().loadSecurityCommands("conf/jtui/commands");
        // The bundle maps the keys File, Open and Paid to their labels. NoSuchKey is left out on
        // purpose, and its entry shows the key itself.
        write("style/defaultstyle/locale/en_US/jtui/Res.properties", "File=File\nOpen=Open...\nPaid=Paid report\n");
        File img = SwingDriver.write("style/defaultstyle/locale/en_US/jtui/open.png", "");
        // The driver first creates an empty file, and a blank 16 by 16 PNG is then written over it
        // so the icon parameter resolves to a readable image.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", img);
        // The type parameters shared by the plain menu entries.
        String item = p("type", "JMenuItem") + p("itemType", "JMenuItem");
        write("style/defaultstyle/conf/jtui/menu.xml", "<COMMINIDATA><AREADESC areaname=\"menu\">"
            + d("res", p("type", "PropertyFile") + p("resourceBundleName", "jtui/Res"), "")
            + d("mainMenu", p("type", "MenuSet"),
                d("file", p("type", "JMenu") + p("name", "File") + p("mnemonic", "F") + p("serialnumber", "1"),
                    d("open", item + p("name", "Open") + p("command", "jtui.open") + p("accelerator", "ctrl O")
                        + p("icon", "jtui/open.png"), "")
                    + d("sep", p("type", "Separator"), "")
                    + d("paid", item + p("name", "Paid") + p("command", "jtui.paid"), "")
                    + d("raw", item + p("name", "NoSuchKey") + p("command", "jtui.open"), "")))
            + d("ctx", p("type", "JPopupMenu"),
                d("open", item + p("name", "Open") + p("command", "jtui.open"), "")
                + d("paid", item + p("name", "Paid") + p("command", "jtui.paid"), ""))
            + d("mainTool", p("type", "ToolGroupSet"),
                d("fileGroup", p("type", "JToolBar") + p("name", "File") + p("serialnumber", "1"),
                    d("openBtn", p("type", "AbstractButton") + p("name", "Open") + p("icon", "jtui/open.png")
                        + p("command", "jtui.open") + p("description", "Open"), "")
                    + d("paidBtn", p("type", "AbstractButton") + p("name", "Paid") + p("command", "jtui.paid"), "")))
            + d("viewMenu", p("type", "MenuSet"),
                d("view", p("type", "JMenu") + p("name", "File"),
                    d("check", p("type", "JMenuItem") + p("itemType", "CheckBox") + p("name", "Open")
                        + p("action", CommandDispatchTest.DeleteAction.class.getName()), "")
                    + d("radio", p("type", "JMenuItem") + p("itemType", "RadioButton") + p("name", "Open")
                        + p("action", CommandDispatchTest.DeleteAction.class.getName()), "")))
            + "</AREADESC></COMMINIDATA>");
    }

    @AfterClass
    public static void cleanUp()
    {
        CommStyleManager.clearCache();
        SwingDriver.removeWritten();
    }

    static List<String> texts(Component[] items)
    {
        List<String> out = new ArrayList<String>();
        for (Component c : items)
        {
            // Separators become "-". Every other component is cast to JMenuItem, so any other kind
            // would throw ClassCastException.
            out.add(c instanceof JSeparator ? "-" : ((JMenuItem) c).getText());
        }
        return out;
    }

    @Test
    public void menuBarFromStyleFileDropsUnlicensedItems() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            MenuSet set = UIObjMng.getInstance().getMenuSet("conf/jtui/menu", "mainMenu");
            JMenuBar bar = set.toMenuBar();
            JMenu file = bar.getMenu(0);
            assertEquals("File", file.getText());
            assertEquals('F', file.getMnemonic());
            List<String> items = texts(file.getMenuComponents());
            // The licensed entry is missing. "NoSuchKey" appears as written because the bundle has
            // no such key.
            assertEquals("[Open..., -, NoSuchKey]", items.toString());
            JMenuItem open = (JMenuItem) file.getMenuComponent(0);
            assertEquals("jtui.open", open.getActionCommand());
            // KeyStroke prints "ctrl O" in its own form, "ctrl pressed O".
            assertEquals("ctrl pressed O", open.getAccelerator().toString());
            assertNotNull(open.getIcon());
        });
    }

    @Test
    public void toolbarAndPopupFromStyleFile() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            ToolGroupSet set = UIObjMng.getInstance().getToolGroupSet("conf/jtui/menu", "mainTool");
            ToolGroup group = set.getToolGroup("fileGroup");
            AbstractButton open = (AbstractButton) group.getButton("openBtn");
            assertEquals("jtui.open", open.getActionCommand());
            assertNotNull(open.getIcon());
            // The toolbar returns null for the button whose command carries a license.
            assertNull("unlicensed button is not built", group.getButton("paidBtn"));

            JPopupMenu popup = UIObjMng.getInstance().getPopupMenu("conf/jtui/menu", "ctx");
            // The popup keeps the licensed entry, labeled from the bundle.
            assertEquals("[Open..., Paid report]", texts(popup.getComponents()).toString());
            // An unknown descriptor name gives null, not an exception.
            assertNull(UIObjMng.getInstance().getPopupMenu("conf/jtui/menu", "nosuch"));

        });
    }

    @Test
    public void checkAndRadioItemsWithAnActionKeepTheStyleFileLabel() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JMenu view = UIObjMng.getInstance().getMenuSet("conf/jtui/menu", "viewMenu").toMenuBar().getMenu(0);
            // Both entries name an action class. Their labels must still come from the style file
            // through the bundle.
            assertEquals("[Open..., Open...]", texts(view.getMenuComponents()).toString());
        });
    }
}
