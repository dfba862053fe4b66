/*
 * Runs UpdateTool.startUpdate between two temporary working folders and checks which update hooks
 * it calls and how one user's style file ends up merged with the new default. It then calls
 * MergeUtil.merge directly on CommStyleInfo trees read from strings. Hooks are listed in
 * updateclient.xml files as className and methodName pairs. The hook classes record their calls in
 * the shared CALLS list, and ViewUpdate itself asks MergeUtil to merge view.xml. Under
 * NAME_ASCENDING, the method names put the upgrade test (h…) before the merge test (m…).
 */
package com.beldatra.iview.commstyle;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.utils.MergeUtil;
import com.beldatra.iview.commstyle.utils.UpdateTool;
import com.beldatra.testutil.SwingDriver;

/**
 * A client upgrade from an old to a new working folder runs the update hooks that the
 * framework's ext folders and the plugins list, and the hooks merge the users' style files.
 * MergeUtil fixes its folders when it is first loaded (one upgrade per process), so the upgrade runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeMergeTest
{
    /**
     * Both working folders are created under this rule's folder.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static, because the hooks are named by class in XML, so the test never holds an instance to
     * ask.
     */
    static final List<String> CALLS = new ArrayList<String>();

    /** Update hook of an ext folder: carries the users' view settings into the new version. */
    public static class ViewUpdate
    {
        public void update()
        {
            CALLS.add("ext");
            // The path is relative to the style folders. In the new folder, the user's copy is
            // expected to keep its own values and gain new default keys.
            MergeUtil.mergeProductstylAndDefaultStyleToUser("conf/jt/view.xml");
        }
    }

    /** Update hook of a plugin. */
    public static class PluginUpdate
    {
        public void run()
        {
            CALLS.add("plugin");
        }
    }

    /**
     * Builds an updateclient.xml from className and methodName pairs, so entries must come in
     * twos. Each pair becomes a DESC named e plus its even index, e.g. list(a, m, b, n) gives
     * DESCs e0 and e2.
     */
    static String list(String... entries)
    {
        StringBuilder sb = new StringBuilder("<COMMINIDATA><AREADESC areaname=\"update\">");
        for (int i = 0; i < entries.length; i += 2)
        {
            sb.append("<DESC descname=\"e").append(i).append("\"><PARAS><PARA name=\"className\" value=\"")
                .append(entries[i]).append("\"/><PARA name=\"methodName\" value=\"").append(entries[i + 1])
                .append("\"/></PARAS></DESC>");
        }
        return sb.append("</AREADESC></COMMINIDATA>").toString();
    }

    /**
     * Puts the PARAs into area view, desc layout, the path that the getParasItemValue calls below
     * address.
     */
    static String view(String paras)
    {
        return "<COMMINIDATA><AREADESC areaname=\"view\"><DESC descname=\"layout\"><PARAS>" + paras
            + "</PARAS></DESC></AREADESC></COMMINIDATA>";
    }

    static String p(String n, String v)
    {
        return "<PARA name=\"" + n + "\" value=\"" + v + "\"/>";
    }

    /**
     * Writes UTF-8 text under any root and creates the parent folders first.
     */
    static void put(File root, String rel, String text) throws Exception
    {
        File f = new File(root, rel);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    @BeforeClass
    public static void prepare() throws Exception
    {
        SwingDriver.prepare();
        // The first entry names a class that does not exist. The test expects it to be skipped
        // without stopping the ViewUpdate entry after it.
        SwingDriver.write("style/defaultstyle/conf/ext_jtupd/updateclient.xml",
            list("no.such.Hook", "update", ViewUpdate.class.getName(), "update"));
    }

    @AfterClass
    public static void cleanUp()
    {
        SwingDriver.removeWritten();
    }

    @Test
    public void hooksRunAtUpgradeAndKeepUserValuesOverNewDefaults() throws Exception
    {
        File old = tmp.newFolder("old");
        File neu = tmp.newFolder("new");
        // The old user file has size 20, a user-only key and ver 1.
        put(old, "style/users/u1/conf/jt/view.xml", view(p("size", "20") + p("mine", "yes") + p("ver", "1")));
        // The new default changes size, adds colour and marks ver as replaced, so its value 2
        // should override the user's 1.
        put(neu, "style/defaultstyle/conf/jt/view.xml",
            view(p("size", "10") + p("colour", "blue") + "<PARA name=\"ver\" type=\"replaced\" value=\"2\"/>"));
        // A placeholder file so that the u1 user folder exists in the new tree.
        put(neu, "style/users/u1/conf/.keep", "");
        // Plugin hook lists are read from plugins/<name>/style/conf. This one is expected to run
        // after the ext hooks.
        put(neu, "plugins/jtplug/style/conf/updateclient.xml", list(PluginUpdate.class.getName(), "run"));

        UpdateTool.startUpdate(old.getPath(), neu.getPath());

        assertEquals("bad entry skipped, ext before plugin", "[ext, plugin]", CALLS.toString());
        // Reads the merged user file by its absolute path in the new folder.
        CommStyleInfo user = CommStyleManager.getInstance().getAbsCommStyleFile(
            new File(neu, "style/users/u1/conf/jt/view.xml").getPath());
        assertEquals("user value kept", "20", user.getParasItemValue("view", "layout", "size"));
        assertEquals("user-only value kept", "yes", user.getParasItemValue("view", "layout", "mine"));
        assertEquals("new default added", "blue", user.getParasItemValue("view", "layout", "colour"));
        assertEquals("replaced type wins", "2", user.getParasItemValue("view", "layout", "ver"));
    }

    @Test
    public void mergeRulesForReservedReplacedAddedAndDeletedEntries() throws Exception
    {
        // In the source, keep has a plain x and a reserved r, gone carries operation delete, and
        // twice carries operation add with n 2.
        CommStyleInfo from = CommStyleInfo.unmarshal(new StringReader("<COMMINIDATA><AREADESC areaname=\"a\">"
            + "<DESC descname=\"keep\"><PARAS><PARA name=\"x\" value=\"src\"/>"
            + "<PARA name=\"r\" type=\"reserved\" value=\"src\"/></PARAS></DESC>"
            + "<DESC descname=\"gone\"><PARAS>" + p("operation", "delete") + "</PARAS></DESC>"
            + "<DESC descname=\"twice\"><PARAS>" + p("operation", "add") + p("n", "2") + "</PARAS></DESC>"
            + "</AREADESC></COMMINIDATA>"));
        String target = "<COMMINIDATA><AREADESC areaname=\"a\">"
            + "<DESC descname=\"keep\"><PARAS>" + p("x", "dst") + p("r", "dst") + "</PARAS></DESC>"
            + "<DESC descname=\"gone\"><PARAS/></DESC><DESC descname=\"twice\"><PARAS>" + p("n", "1") + "</PARAS></DESC>"
            + "</AREADESC></COMMINIDATA>";
        // With true, the plain item takes the source value (x becomes src), while the reserved r
        // keeps the target's dst. The delete removes gone, and the add gives a second twice DESC
        // instead of merging: keep plus two twice DESCs makes 3.
        CommStyleInfo srcFirst = MergeUtil.merge(from, CommStyleInfo.unmarshal(new StringReader(target)), true);
        assertEquals("src", srcFirst.getParasItemValue("a", "keep", "x"));
        assertEquals("dst", srcFirst.getParasItemValue("a", "keep", "r"));
        assertNull(srcFirst.getAreaDescContainer("a").getDescContainer("gone"));
        assertEquals(3, srcFirst.getAreaDescContainer("a").getDescContainerCount());

        // With false, the target's x=dst wins.
        CommStyleInfo dstFirst = MergeUtil.merge(from, CommStyleInfo.unmarshal(new StringReader(target)), false);
        assertEquals("dst", dstFirst.getParasItemValue("a", "keep", "x"));
    }
}
