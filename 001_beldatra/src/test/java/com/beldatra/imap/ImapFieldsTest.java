/*
 * Writes an en_US properties file and an XML command file before the tests and removes them
 * afterwards. Between these steps it types into the validating text fields and reads texts through
 * EmfResBundle. The field tests drive Swing input through SwingDriver.keys and then check the
 * resulting text and the reported validity. The bundle test loads the written files by base name
 * plus a file type constant.
 */
package com.beldatra.imap;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.beldatra.imap.common.textfield.EmfCommonLimitTextField;
import com.beldatra.imap.common.textfield.TopoInputTextField;
import com.beldatra.imap.common.util.EmfIPv6Document;
import com.beldatra.imap.common.util.EmfResBundle;
import com.beldatra.testutil.SwingDriver;

/**
 * The validating input fields of the topology dialogs and the resource bundle wrappers, as
 * a user types into them and an adapter reads its texts.
 */
public class ImapFieldsTest
{
    @BeforeClass
    public static void prepare() throws Exception
    {
        SwingDriver.prepare();
        // The entries cover a {#key#} reference to another key, {0}/{1} parameters, and a
        // reference to a key that is not defined.
        SwingDriver.write("style/defaultstyle/locale/en_US/jtimap/Res.properties",
            "product=Beldatra\ntitle=About {#product#}\nlinks={0} of {1} links are up\nbroken=About {#nosuch#}\n");
        // Gives one name in hex (0x1A), one name that only looks like hex (0xZZ) and one plain
        // name.
        SwingDriver.write("style/defaultstyle/locale/en_US/jtimap/cmd.xml", "<COMMINIDATA><AREADESC areaname=\"c\">"
            + "<DESC descname=\"codes\"><PARAS><PARA name=\"0x1A\" value=\"Load nodes\"/>"
            + "<PARA name=\"0xZZ\" value=\"skipped\"/><PARA name=\"plain\" value=\"Plain\"/></PARAS></DESC>"
            + "</AREADESC></COMMINIDATA>");
    }

    @AfterClass
    public static void cleanUp()
    {
        SwingDriver.removeWritten();
    }

    @Test
    public void nameFieldsRefuseLimitedCharactersAndLengthAndReportValidity() throws Exception
    {
        EmfCommonLimitTextField name = new EmfCommonLimitTextField(8);
        // The '#' is refused, and "corering-1" is then cut at 8 characters to "corering".
        SwingDriver.keys(name, "core#ring-1");
        assertEquals("'#' refused, at most 8", "corering", name.getText());

        List<Boolean> validity = new ArrayList<Boolean>();
        TopoInputTextField[] view = new TopoInputTextField[1];
        SwingUtilities.invokeAndWait(() -> {
            // Built with 2, 10 and "/". Typed and set values may not contain "/". One character is
            // reported as invalid and two as valid.
            view[0] = new TopoInputTextField(2, 10, "/");
            view[0].addInputValidListener(validity::add);
        });
        SwingDriver.keys(view[0], "a");
        SwingDriver.keys(view[0], "/b");
        assertEquals("ab", view[0].getText());
        // Each validity change is reported to the listener once: false after "a", true after "ab".
        // The typed "/" is dropped.
        assertEquals("too short, then long enough", "[false, true]", validity.toString());
        assertTrue(view[0].setValue("xy"));
        assertFalse("a value with a refused character is not taken", view[0].setValue("x/y"));
        // After the refused set, the value is empty, not the earlier "xy".
        assertEquals("", view[0].getValue());
    }

    @Test
    public void addressFieldsTakeOnlyAddressText() throws Exception
    {
        JTextField ip = new JTextField();
        ip.setDocument(new EmfIPv6Document(ip));
        // The second colon of "::" is refused, "g" is not hex, and the fifth digit of a group is
        // dropped, giving "fe80:0:1:1234".
        SwingDriver.keys(ip, "fe80::0:1g:12345");
        assertEquals("full form only, hex, at most 4 per group", "fe80:0:1:1234", ip.getText());
        JTextField ip4 = new JTextField();
        ip4.setDocument(new EmfIPv6Document(ip4));
        // The last "0" of 300 is refused because 300 would exceed 255, and the letter is dropped.
        SwingDriver.keys(ip4, "10.0.300.1a");
        assertEquals("no part above 255, no letters", "10.0.30.1", ip4.getText());
        JTextField mac = new JTextField();
        // The true flag switches the document to MAC form, and a seventh group is not taken.
        mac.setDocument(new EmfIPv6Document(mac, true));
        SwingDriver.keys(mac, "00:1A:2B:3C:4D:5E:6F");
        assertEquals("00:1A:2B:3C:4D:5E", mac.getText());
    }

    @Test
    public void bundleWrappersExpandReferencesParametersAndCommandCodes()
    {
        EmfResBundle props = EmfResBundle.createResManager("jtimap/Res", EmfResBundle.PROPERTIESFILE);
        // {#product#} is replaced by the value of the key product.
        assertEquals("About Beldatra", props.getString("title"));
        assertEquals("3 of 4 links are up", props.getString("links", "3", "4"));
        // A reference to a key that does not exist makes the whole lookup return the requested
        // key.
        assertEquals("an unresolved reference gives the key", "broken", props.getString("broken"));
        assertEquals("nosuch", props.getString("nosuch"));

        EmfResBundle xml = EmfResBundle.createResManager("jtimap/cmd", EmfResBundle.XMLFILE);
        // The hex name 0x1A is stored under its decimal value: 1×16 + 10 = 26.
        assertEquals("Load nodes", xml.getString("26"));
        assertEquals("Plain", xml.getString("plain"));
        // 0xZZ is not valid hex, so that entry cannot be found under its written name and the key
        // comes back.
        assertEquals("0xZZ", xml.getString("0xZZ"));
        // A file type other than the two constants gives no manager at all.
        assertNull(EmfResBundle.createResManager("x", 7));
    }
}
