/*
 * Checks how CommStyleManager merges one style path over its layers. Default is overlaid by
 * product, then "all users", then the logged-in user's folder. Values are changed and written back
 * to the user layer or to a product profile parser. The other tests cover per-user dialog and
 * split-pane settings, the XML model's marshal and validate, XmlUtil encoding, and the directory
 * listing cache saved for startup. The manager is a singleton holding login state and cached
 * files, so login() sets the state and cleanUp resets it and deletes the written folders after
 * every test.
 */
package com.beldatra.iview.commstyle;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.exresource.DialogCommStyleInfo;
import com.beldatra.iview.commstyle.commini.exresource.SplitPaneCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.XmlUtil;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.startup.StartupClassLoader;
import com.beldatra.testutil.SwingDriver;

/**
 * Style files loaded over their layers, written back, per-user GUI settings, the
 * profile parser, the startup caches and the XML object model, the way a plugin uses them.
 */
public class CommStyleLayersTest
{
    /**
     * Builds a document with one area and one DESC. The paras text is inserted unescaped, so
     * callers pass ready-made PARA elements.
     */
    static String style(String area, String desc, String paras)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"" + area
            + "\"><DESC descname=\"" + desc + "\"><PARAS>" + paras + "</PARAS></DESC></AREADESC></COMMINIDATA>";
    }

    /** Parser a product names for the user profiles; it keeps what it is given. */
    public static class RecordingParser implements IProfileParser
    {
        /**
         * Static, because the factory receives only the class name and creates the parser itself;
         * the test reads the writes through the class.
         */
        static final List<String> WRITES = new ArrayList<String>();

        public String read(String name)
        {
            // No stored profile is returned for any name.
            return null;
        }

        public void write(String content, String name)
        {
            // Each write is stored as "name=content", so one string can be checked for both the
            // target path and the written value.
            WRITES.add(name + "=" + content);
        }
    }

    @BeforeClass
    public static void bundles() throws Exception
    {
        SwingDriver.prepare();
        // The resource manager singleton is created before any style lookup.
        ResourceMng.getInstance();
    }

    @After
    public void cleanUp() throws Exception
    {
        // The singleton outlives each test, so login, user name and cache are reset before the
        // next test starts.
        CommStyleManager mng = CommStyleManager.getInstance();
        mng.setLoginFlag(false);
        mng.setUserName("");
        CommStyleManager.clearCache();
        // These folders are written by the manager itself, so they are deleted directly. Files
        // written through SwingDriver.write are removed on the next line.
        for (String d : new String[] {"style/users/anna", "style/users/bob", "style/all users/conf/jt"})
        {
            SwingDriver.delete(new File(d));
        }
        SwingDriver.removeWritten();
    }

    /**
     * The user name is set before the login flag.
     */
    static void login(String user)
    {
        CommStyleManager.getInstance().setUserName(user);
        CommStyleManager.getInstance().setLoginFlag(true);
    }

    @Test
    public void layersMergeProductOverDefaultAndUserOrAllUsersWin() throws Exception
    {
        SwingDriver.write("style/defaultstyle/conf/jt/plug.xml", style("plug", "opts",
            "<PARA name=\"colour\" value=\"red\"/><PARA name=\"size\" value=\"10\"/>"));
        SwingDriver.write("style/productstyle/conf/jt/plug.xml", style("plug", "opts", "<PARA name=\"size\" value=\"12\"/>"));
        CommStyleManager mng = CommStyleManager.getInstance();
        CommStyleInfo info = mng.getCommonStyleFile("conf/jt/plug");
        assertEquals("red", info.getParasItemValue("plug", "opts", "colour"));
        // "colour" exists only in default; "size" 10 from default is overridden by 12 from
        // product.
        assertEquals("12", info.getParasItemValue("plug", "opts", "size"));

        SwingDriver.write("style/all users/conf/jt/plug.xml", style("plug", "opts", "<PARA name=\"size\" value=\"14\"/>"));
        // An "all users" file overrides the product value: 14.
        assertEquals("14", mng.getCommonStyleFile("conf/jt/plug").getParasItemValue("plug", "opts", "size"));
        login("anna");
        SwingDriver.write("style/users/anna/conf/jt/plug.xml", style("plug", "opts", "<PARA name=\"size\" value=\"20\"/>"));
        // Once anna is logged in, her own file wins over every other layer: 20.
        assertEquals("20", mng.getCommonStyleFile("conf/jt/plug").getParasItemValue("plug", "opts", "size"));
        // With false, the user and "all users" layers are skipped, leaving the
        // product-over-default result 12.
        assertEquals("12", mng.getCommonStyleFile("conf/jt/plug", false).getParasItemValue("plug", "opts", "size"));
        CommStyleInfo merged = mng.getMergeUserProductDefaultCommonStyleFile("conf/jt/plug");
        // The user file has no colour entry, so the merge fills it in from default.
        assertEquals("the user copy is completed from default", "red", merged.getParasItemValue("plug", "opts", "colour"));
        // A path with no file in any layer gives null.
        assertNull(mng.getCommonStyleFile("conf/jt/missing"));
    }

    @Test
    public void changedValueWrittenToUserIsReadBackAndNamelessStyleIsRefused() throws Exception
    {
        SwingDriver.write("style/defaultstyle/conf/jt/w.xml", style("a", "d", "<PARA name=\"k\" value=\"1\"/>"));
        CommStyleManager mng = CommStyleManager.getInstance();
        login("bob");
        CommStyleInfo info = mng.getCommonStyleFile("conf/jt/w");
        info.setParasItemValue("a", "d", "k", "2");
        // The value changed in memory is saved to the user layer under users/bob, which then
        // overrides default on the next read.
        mng.writeToUser(info, "conf/jt/w");
        File userFile = new File("style/users/bob/conf/jt/w.xml");
        assertTrue(userFile.exists());
        assertEquals("2", mng.getCommonStyleFile("conf/jt/w").getParasItemValue("a", "d", "k"));
        // The default file itself is unchanged.
        assertEquals("1", mng.getCommonStyleFile("conf/jt/w", false).getParasItemValue("a", "d", "k"));

        try
        {
            // A style without a file name has no target path and is refused with
            // IllegalArgumentException.
            mng.writeToUser(new CommStyleInfo());
            fail("style without a file name written");
        }
        catch (IllegalArgumentException expected)
        {
            // nothing to write to
        }
        // The refused write left bob's earlier file as it was.
        assertEquals("2", mng.getCommonStyleFile("conf/jt/w").getParasItemValue("a", "d", "k"));
    }

    @Test
    public void productProfileParserReceivesTheWritesAndABadNameIsIgnored() throws Exception
    {
        CommStyleParserFactory factory = CommStyleParserFactory.getInstance();
        IProfileParser before = factory.createProfileParser();
        factory.setProfileParser("no.such.Parser");
        // An unknown class name is ignored, and the factory keeps returning the parser it had.
        assertSame(before, factory.createProfileParser());
        factory.setProfileParser(RecordingParser.class.getName());
        try
        {
            login("anna");
            SwingDriver.write("style/defaultstyle/conf/jt/remote.xml", style("a", "d", "<PARA name=\"k\" value=\"v\"/>"));
            CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFile("conf/jt/remote");
            // The style read from default is sent to the parser under the user's path, together
            // with its marshalled XML.
            CommStyleManager.getInstance().writeToServer(info);
            assertEquals(1, RecordingParser.WRITES.size());
            String w = RecordingParser.WRITES.get(0);
            assertTrue(w, w.startsWith("style/users/anna/conf/jt/remote.xml=") && w.contains("value=\"v\""));
        }
        finally
        {
            // The earlier parser is restored by class name, so later tests do not write into
            // RecordingParser.
            factory.setProfileParser(before.getClass().getName());
        }
    }

    @Test
    public void dialogSizeAndSplitPositionAreKeptPerUser() throws Exception
    {
        CommStyleManager mng = CommStyleManager.getInstance();
        login("anna");
        // Before anything is written, the lookup gives null.
        assertNull(mng.readGUIInfoFromUser("exportDialog", GUICompCommStyleInfo.DIALOG_TYPE));
        mng.writeGUIInfoToUser("exportDialog", new DialogCommStyleInfo(640, 480));
        mng.writeGUIInfoToUser("mainSplit", new SplitPaneCommStyleInfo(230));
        // The stored object is cast back according to the type constant given when reading.
        DialogCommStyleInfo dlg = (DialogCommStyleInfo) mng.readGUIInfoFromUser("exportDialog", GUICompCommStyleInfo.DIALOG_TYPE);
        assertEquals(new java.awt.Dimension(640, 480), dlg.getSize());
        assertEquals(230, ((SplitPaneCommStyleInfo) mng.readGUIInfoFromUser("mainSplit",
            GUICompCommStyleInfo.SPLITPANE_TYPE)).getLocation());
        login("bob");
        assertNull("settings are per user", mng.readGUIInfoFromUser("exportDialog", GUICompCommStyleInfo.DIALOG_TYPE));
        try
        {
            // A name of only whitespace is refused.
            mng.readGUIInfoFromUser(" ", GUICompCommStyleInfo.DIALOG_TYPE);
            fail("blank name accepted");
        }
        catch (IllegalArgumentException expected)
        {
            // a blank file name is refused
        }
    }

    @Test
    public void xmlModelRoundTripsEscapedValuesAndValidatesStructure() throws Exception
    {
        // Covers an attribute with escaped characters, a PARA holding VALUE children instead of a
        // value attribute, and a DESC nested inside another DESC.
        String xml = "<COMMINIDATA><AREADESC areaname=\"a\"><DESC descname=\"d\"><PARAS>"
            + "<PARA name=\"q\" value=\"a &lt;b&gt; &amp; &quot;c&quot;\"/>"
            + "<PARA name=\"list\"><VALUE value=\"1\"/><VALUE value=\"2\"/></PARA></PARAS>"
            + "<DESC descname=\"child\"><PARAS><PARA name=\"x\" value=\"y\"/></PARAS></DESC></DESC>"
            + "</AREADESC></COMMINIDATA>";
        CommStyleInfo info = CommStyleInfo.unmarshal(new StringReader(xml));
        // Null from validate means no structural problem was found.
        assertNull(info.validate(false));
        StringWriter out = new StringWriter();
        // Marshalling escapes the text again, so reading it back yields the original characters.
        info.marshal(out);
        CommStyleInfo back = CommStyleInfo.unmarshal(new StringReader(out.toString()));
        assertEquals("a <b> & \"c\"", back.getParasItemValue("a", "d", "q"));
        assertEquals("y", back.getAreaDescContainer(0).getDescContainer("d").getDescContainer("child")
            .getParasItemValue("x"));
        assertEquals(2, back.getAreaDescContainer(0).getDescContainer("d").getParasItem("list").getVALUECount());

        CommStyleInfo empty = CommStyleInfo.unmarshal(new StringReader("<COMMINIDATA></COMMINIDATA>"));
        // A root without areas makes validate(true) return a problem report instead of null.
        assertNotNull("a file without areas is invalid", empty.validate(true));
    }

    @Test
    public void documentWrittenWithTheDefaultEncodingIsReadBack() throws Exception
    {
        XmlUtil.useDefaultEncoding();
        Element root = new Element("ROOT");
        root.setText("caf\u00e9");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The document is written with the default encoding set just before.
        XmlUtil.writeDocument(out, root, null, null);
        Element back = XmlUtil.getDocRootElement(new ByteArrayInputStream(out.toByteArray()));
        // UTF-8 is restored before the assertion, so a failed assertion does not leave the static
        // encoding changed for other tests.
        XmlUtil.setEncoding("UTF-8");
        assertEquals("caf\u00e9", back.getText());
    }

    @Test
    public void directoryListingIsCachedAndSurvivesARestartThroughTheSerializedFiles() throws Exception
    {
        SwingDriver.write("style/defaultstyle/conf/jt/list/a.xml", style("a", "d", ""));
        SwingDriver.write("style/productstyle/conf/jt/list/c.xml", style("a", "d", ""));
        CommStyleManager mng = CommStyleManager.getInstance();
        String dir = "conf/jt/list";
        String[] files = mng.getAllFilesFromDirectory(dir);
        Arrays.sort(files);
        // The listing combines the default and product folders of the same path.
        assertEquals("default and product files", Arrays.asList("a.xml", "c.xml"), Arrays.asList(files));
        // Records whether the configuration folder existed, so the cleanup removes only what this
        // test created.
        boolean hadConf = new File("configuration").exists();
        File ser = new File("configuration/Serializable/jtcache");
        StartupClassLoader.createInstance();
        // Writes the cached listing to FILEINFO.dat under configuration/Serializable/jtcache.
        CommStyleManager.writeSerializedResource("jtcache");
        assertTrue(new File(ser, "FILEINFO.dat").exists());
        SwingDriver.write("style/defaultstyle/conf/jt/list/b.xml", style("a", "d", ""));
        CommStyleManager.readSerializedResource("jtcache");
        // b.xml was added after the cache was written, yet the reloaded cache still lists 2 files,
        // so the answer comes from the cache.
        assertEquals("the startup cache answers without scanning", 2, mng.getAllFilesFromDirectory(dir).length);
        SwingDriver.delete(hadConf ? ser : new File("configuration"));
    }
}
