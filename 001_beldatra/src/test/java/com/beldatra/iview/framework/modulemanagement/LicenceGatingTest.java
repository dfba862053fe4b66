package com.beldatra.iview.framework.modulemanagement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;

/**
 * A module that declares licence keys stays unlicensed (not loaded) while no licence
 * service is configured; one without keys, or with a one-character placeholder, is not gated.
 */
public class LicenceGatingTest
{
    private static ModuleInformation module(String keys)
    {
        ModuleInformation info = new ModuleInformation("com.example.Module", true, 0, true, true, false, "m", "M",
            false, new Vector<String>(), 1);
        info.setLicenseKeys(keys);
        // The keys are set before validateLicense runs, so the licence state the test reads is the
        // one computed with those keys.
        info.validateLicense();
        return info;
    }

    @Test
    public void declaredKeysStayUnlicensedWithoutService()
    {
        // This is false only because no licence service exists, which the next line asserts.
        assertFalse(module("FEATURE_A, FEATURE_B").isLicensed());
        assertNull("no licence service is shipped", LicenseUtilities.getLicenseService());
        assertTrue(module("").isLicensed());
        // A one-character value such as "-" is treated as no key at all, so the module is not
        // gated.
        assertTrue("a one-character value is no key", module("-").isLicensed());
    }
}
