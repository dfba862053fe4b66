package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.beldatra.iview.framework.lookandfeel.skin.SkinColors;

/**
 * The colour rules of a skin file (conf/skins/&lt;id&gt;/UIColors): "r,g,b" values,
 * the client's own colour names kept apart from plain UIManager keys, broken values skipped.
 * Runs in the working folder (a copy of the runtime folder).
 */
public class SkinColorsTest
{
    private final File folder = new File(System.getProperty("user.dir"), "style/defaultstyle/conf/skins/rulecheck");

    @After
    public void removeSkin()
    {
        new File(folder, "UIColors.xml").delete();
        folder.delete();
    }

    private static String color(String name, String rgb)
    {
        return "<DESC descname=\"" + name + "\"><PARAS><PARA name=\"rgb\" value=\"" + rgb + "\"/></PARAS></DESC>";
    }

    @Test
    public void skinColoursAreReadByNameAndBrokenOnesSkipped() throws Exception
    {
        folder.mkdirs();
        Files.write(new File(folder, "UIColors.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><COMMINIDATA>"
            + "<AREADESC areaname=\"description\"><DESC descname=\"description\"><PARAS>"
            + "<PARA name=\"name\" value=\"Rules\"/></PARAS></DESC></AREADESC><AREADESC areaname=\"UIColors\">"
            + color("DESKTOP_COLOR", "70,110,160") + color("Table.gridColor", "1,2,3")
            + color("TOOLBAR_BACKGROUND", "300,0,0") + color("BORDER_COLOR", "10,20")
            + color("HYPERLINK_COLOR", "blue") + "</AREADESC></COMMINIDATA>").getBytes(StandardCharsets.UTF_8));

        SkinColors colors = new SkinColors("conf/skins/rulecheck/UIColors");
        assertEquals(new Color(70, 110, 160), colors.getPreDefinedColors().get("DESKTOP_COLOR"));
        assertEquals(new Color(1, 2, 3), colors.getJavaColors().get("Table.gridColor"));
        assertFalse(colors.getPreDefinedColors().containsKey("Table.gridColor"));
        // out of range, too few parts, not a number: skipped, the rest still read
        assertEquals(1, colors.getPreDefinedColors().size());
        assertEquals(1, colors.getJavaColors().size());

        // a skin id without a file gives no colours rather than an error
        SkinColors none = new SkinColors("conf/skins/nosuchskin/UIColors");
        assertTrue(none.getPreDefinedColors().isEmpty() && none.getJavaColors().isEmpty());
    }
}
