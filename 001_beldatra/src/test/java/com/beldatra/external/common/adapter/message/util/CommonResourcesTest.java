/*
 * Loads the "common" plugin once, then reads resource strings and checks the validation predicates
 * of CommonUtilities. Both test methods depend on that load having run first. Lookups of a missing
 * key in either bundle return the key text itself. The predicates return false for malformed
 * input, and for null in the e-mail case.
 */
package com.beldatra.external.common.adapter.message.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.pluginmanagement.PluginManager;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shared resource strings and the validation rules of CommonUtilities, as a
 * plugin reads and calls them (working folder: the runtime folder).
 */
public class CommonResourcesTest
{
    /**
     * Runs once before either test, because every lookup and check below needs the plugin's
     * registered resources.
     */
    @BeforeClass
    public static void loadCommonPlugin()
    {
        // The host loads the plugins at start; here only the one that registers "commonres".
        PluginManager.getInstance().initializePlugins(Arrays.asList("common"));
    }

    @Test
    public void commonAndEmfStringsAreReadAndUnknownKeysComeBack()
    {
        assertEquals("OK", CommonResource.getString("COMMON_DIALOG_OK"));
        assertEquals("From row", CommonResource.getString("COMMON_DIALOG_START_ROW"));
        // A missing key comes back as its own text, neither null nor an exception, so callers can
        // always display the result.
        assertEquals("NO_SUCH_KEY", CommonResource.getString("NO_SUCH_KEY"));
        assertEquals("Notice", EmfCommonRes.getString("NOTICE"));
        assertEquals("NO_SUCH_KEY", EmfCommonRes.getString("NO_SUCH_KEY"));
        // The operation name is placed into the message, and the boolean chooses between the
        // "succeeded" and "failed" wording.
        assertEquals("Operation Save succeeded.", CommonUtilities.displayOperaResult("Save", true));
        assertEquals("Operation Save failed.", CommonUtilities.displayOperaResult("Save", false));
        assertNotNull(EmfCommonRes.getImageIcon("loadingprogress.gif"));
    }

    @Test
    public void mailPhoneIpAndFileRules() throws Exception
    {
        assertTrue(CommonUtilities.isValidEMail("anna@example.com"));
        assertFalse(CommonUtilities.isValidEMail("anna.example.com"));
        // Null is answered with false instead of an exception.
        assertFalse(CommonUtilities.isValidEMail(null));
        assertTrue(CommonUtilities.isValidPhone("+86(10)1234-5678"));
        assertFalse(CommonUtilities.isValidPhone("12a4"));
        assertTrue(CommonUtilities.isValidIP("10.1.2.3"));
        // The last part, 300, is above the 0–255 range of an IPv4 part, so the address is refused.
        assertFalse(CommonUtilities.isValidIPV4("10.1.2.300"));
        assertTrue(CommonUtilities.isValidIPV6("fe80::1"));
        // Only three dotted parts is not a full address, so the general check rejects it.
        assertFalse(CommonUtilities.isValidIP("10.1.2"));
        // A real temporary file is created so the first check sees an existing path. Adding
        // ".gone" names a path that does not exist.
        File f = File.createTempFile("ext", ".txt");
        f.deleteOnExit();
        assertTrue(CommonUtilities.isValidFile(f.getPath()));
        assertFalse(CommonUtilities.isValidFile(f.getPath() + ".gone"));
    }
}
