/*
 * Writes a small style tree through SwingDriver before the tests and removes it afterwards, then
 * checks how the ResourceMng singleton looks up property bundles, XML string tables, icons, fonts
 * and colours. The default style and the product style each get a Res.properties and a node.png of
 * a different size, so each assertion can tell which style answered. The XML files use the
 * COMMINIDATA, AREADESC, DESC, PARA layout, with one DESC per resource kind and one PARA per key.
 * Both tests depend on the files written in writeResources.
 */
package com.beldatra.iview.commstyle;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.testutil.SwingDriver;

/**
 * A plugin looks up its bundles, icons, fonts and colours through the ResourceMng.
 */
public class ResourceLookupTest
{
    /**
     * Gets the File from SwingDriver.write with empty text, then overwrites it with a blank square
     * ARGB PNG whose edge is size pixels. Only the size matters, because the icon checks compare
     * widths.
     */
    static void png(String rel, int size) throws Exception
    {
        File f = SwingDriver.write(rel, "");
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", f);
    }

    @BeforeClass
    public static void writeResources() throws Exception
    {
        SwingDriver.prepare();
        // The product bundle below defines only title, so save must still come from this default
        // bundle.
        SwingDriver.write("style/defaultstyle/locale/en_US/jtres/Res.properties", "title=Topology\nsave=Save\n");
        SwingDriver.write("style/productstyle/locale/en_US/jtres/Res.properties", "title=Network Map\n");
        SwingDriver.write("style/defaultstyle/conf/jtres/strings.xml", "<COMMINIDATA><AREADESC areaname=\"s\">"
            + "<DESC descname=\"strings\"><PARAS><PARA name=\"hello\" value=\"Hello\"/></PARAS></DESC></AREADESC></COMMINIDATA>");
        // broken has a style word that is not a Font style and bad is not a readable colour, so
        // the second test can check the fallbacks for both.
        SwingDriver.write("style/defaultstyle/conf/jtres/look.xml", "<COMMINIDATA><AREADESC areaname=\"r\">"
            + "<DESC descname=\"fontKeys\"><PARAS><PARA name=\"title\" value=\"Serif-BOLD-16\"/>"
            + "<PARA name=\"broken\" value=\"Serif-HEAVY\"/></PARAS></DESC>"
            + "<DESC descname=\"colorKeys\"><PARAS><PARA name=\"alarm\" value=\"255-0-0\"/>"
            + "<PARA name=\"ok\" value=\"#00FF00\"/><PARA name=\"bad\" value=\"300-x\"/></PARAS></DESC>"
            + "<DESC descname=\"iconKeys\"><PARAS><PARA name=\"node\" value=\"jtres/node.png\"/></PARAS></DESC>"
            + "</AREADESC></COMMINIDATA>");
        // 16 against 24 pixels lets the icon checks tell the default copy from the product copy.
        png("style/defaultstyle/locale/en_US/jtres/node.png", 16);
        png("style/productstyle/locale/en_US/jtres/node.png", 24);
    }

    @AfterClass
    public static void cleanUp()
    {
        SwingDriver.removeWritten();
    }

    @Test
    public void productBundleOverridesDefaultKeysAndXmlBundleIsRead()
    {
        ResourceMng mng = ResourceMng.getInstance();
        // The name is relative to the locale folder, and only en_US files exist. The product
        // bundle is expected to shadow title, while save, which only the default bundle has, stays
        // visible.
        ResourceBundle res = mng.getResourceBundleFromPropertyFile("jtres/Res");
        assertEquals("Network Map", res.getString("title"));
        assertEquals("Save", res.getString("save"));
        try
        {
            res.getString("nosuch");
            fail("missing key answered");
        }
        catch (MissingResourceException expected)
        {
            // a missing key is reported to the caller
        }
        // An unknown bundle gives null, not an exception.
        assertNull(mng.getResourceBundleFromPropertyFile("jtres/NoSuchRes"));
        assertEquals("Hello", mng.getString("conf/jtres/strings", "hello"));
        // An XML string table answers a missing name with the key itself, unlike the
        // ResourceBundle above, which throws.
        assertEquals("the key itself when it is missing", "bye", mng.getString("conf/jtres/strings", "bye"));
    }

    @Test
    public void iconsFontsAndColoursFromAPluginStyleFile()
    {
        ResourceMng mng = ResourceMng.getInstance();
        // The 24-pixel product copy is expected to win over the 16-pixel default copy.
        Icon product = mng.getIconDirect("jtres/node.png");
        assertEquals("product icon wins", 24, product.getIconWidth());
        // getIcon first maps node to jtres/node.png through the iconKeys DESC, then resolves that
        // path the same way, so the product copy again.
        assertEquals(24, mng.getIcon("conf/jtres/look", "node").getIconWidth());
        // The icons are compared by their string form, not by identity.
        assertEquals("unknown key shows the break icon", String.valueOf(mng.getIcon("breakicon")),
            String.valueOf(mng.getIcon("conf/jtres/look", "nosuch")));
        assertNull(mng.getIconDirect("jtres/none.png"));

        // Serif-BOLD-16 is split at its dashes into family, style and size. broken, with an
        // unknown style word, falls back to Dialog PLAIN 12.
        assertEquals(new Font("Serif", Font.BOLD, 16), mng.getFont("conf/jtres/look", "title"));
        assertEquals(new Font("Dialog", Font.PLAIN, 12), mng.getFont("conf/jtres/look", "broken"));
        // Both 255-0-0 and #00FF00 are accepted. A bad value gives white, while a missing file
        // gives the default colour, so the two cases have different fallbacks.
        assertEquals(Color.red, mng.getColor("conf/jtres/look", "alarm"));
        assertEquals(Color.green, mng.getColor("conf/jtres/look", "ok"));
        assertEquals(Color.white, mng.getColor("conf/jtres/look", "bad"));
        assertEquals("no such file: the default colour", mng.getColor("default"), mng.getColor("conf/jtres/none", "alarm"));
    }
}
