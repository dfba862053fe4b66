package com.beldatra.standin.frameworkui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.beldatra.iview.framework.windowmanagement.welcomepage.IWBLauncher;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IWBLauncherFactory;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IWBMenu;

/**
 * The welcome page extension API as a plugin calls it: with no launcher or menu
 * contributed to com.iview.welcomepage.iwblauncher / iwbmenu, the factory hands out the built-in
 * ones (executable links kept per user, the create item shown, no default or download items).
 * A contributed extension cannot be tested here: the equinox registry and common jars of the
 * class path are signed by different signers, so loading IExtensionRegistry and CoreException in
 * one class loader fails (see the report).
 */
public class WelcomePageExtensionTest
{
    @Test
    public void withoutAnExtensionThePluginGetsTheBuiltInLauncherAndMenu()
    {
        IWBLauncher launcher = IWBLauncherFactory.getIWBLauncher();
        assertEquals("Create Executable Link", launcher.getPopupMenuItemName());
        assertEquals(IWBLauncher.USERS, launcher.getPersistenceLocation());
        IWBMenu menu = IWBLauncherFactory.getIWBMenu();
        assertTrue(menu.isCreateMenuVisible());
        assertFalse(menu.isDefaultMenuVisible() || menu.isDownloadMenuVisible());
    }
}
