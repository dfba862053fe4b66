package com.beldatra.external.topo.adapter.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.resource.client.basicType.NEType;
import com.beldatra.external.resource.client.basicType.ResourceClientInterface;
import com.beldatra.external.resource.client.basicType.ResourceClientUtil;
import com.beldatra.external.sm.adapter.message.EmfSecurityInterface;
import com.beldatra.external.sm.adapter.message.ICmdInfoHandler;
import com.beldatra.external.topo.adapter.message.EmfTopoResource;
import com.beldatra.external.topo.data.EmfTopoContainerInfo;
import com.beldatra.external.topo.data.EmfTopoNodeInfo;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.communicate.CommManager;
import com.beldatra.iview.communicate.CommandTraceInfo;
import com.beldatra.iview.communicate.CommandTraceUtility;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The plugin side of TopoLookupOverServerLinkTest: it runs inside the started client's class
 * loader (loaded through StartedProgram.clientClass) and calls EmfTopoMiniAdapter there, the way a
 * plugin does.
 */
public final class TopoLookupInProgram
{
    private static SecurityModuleDouble security;

    private TopoLookupInProgram()
    {
    }

    /**
     * Points the program's communication module at the stand-in and registers the security
     * management double.
     *
     * @param port the stand-in's port
     * @return the server port the module had read from the runtime folder's setting
     */
    public static int useServer(int port) throws Exception
    {
        ModuleManager mm = Main.instance().getModuleManager();
        // the module reads its settings once the program has loaded
        long end = System.currentTimeMillis() + 60000;
        while (!mm.isLoadingFinished() && System.currentTimeMillis() < end)
        {
            Thread.sleep(200);
        }
        CommManager comm = (CommManager) mm.getLocalReference("communicateservice");
        int configured = comm.getServerPort();
        comm.setServerIPAndPort("127.0.0.1", port);
        CommHandle handle = (CommHandle) comm.getCommService();
        assertNotNull("no link to the stand-in", handle);
        assertTrue(handle.getProcHandle() != 0);
        security = new SecurityModuleDouble(mm);
        mm.register(EmfSecurityInterface.MODULENAME, security);
        return configured;
    }

    /** Object lookups: the physical-view row of a device, a subnet, and misses. */
    public static void objectLookup()
    {
        EmfTopoObjectInfo info = EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=1001");
        assertTrue(String.valueOf(info), info instanceof EmfTopoNodeInfo);
        EmfTopoNodeInfo node = (EmfTopoNodeInfo) info;
        assertEquals("101", node.viewID);
        assertEquals("RouterA", node.label);
        assertEquals("RA", node.alias);
        assertEquals(120, node.posX);
        assertEquals(2, node.pollStatus);
        assertEquals("11", node.getDevType());
        assertEquals("S10", node.parentID);
        assertTrue(node.isSrc);

        EmfTopoObjectInfo subnet = EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("S10");
        assertTrue(String.valueOf(subnet), subnet instanceof EmfTopoContainerInfo);
        assertEquals("Lab subnet", subnet.label);
        assertEquals("S0", subnet.parentID);

        assertNull(EmfTopoMiniAdapter.getInstance().getTopoObjectInfo(""));
        assertNull(EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=404"));
    }

    /** Resource lookups: subtype name from the fragmented subtype list, miss, refused object. */
    public static void resourceLookup()
    {
        EmfTopoResource res = EmfTopoMiniAdapter.getInstance().getResourceByID("NE=1001");
        assertNotNull(res);
        assertEquals("RouterA", res.label);
        assertEquals(2, res.maintype);
        assertEquals("Router", res.subtypeName);
        assertEquals("Lab subnet/RouterA", res.wholeLabel);
        assertNull(EmfTopoMiniAdapter.getInstance().getResourceByID("NE=404"));

        security.denied.add("NE=1001");
        try
        {
            assertNull(EmfTopoMiniAdapter.getInstance().getResourceByID("NE=1001"));
        }
        finally
        {
            security.denied.clear();
        }
    }

    /** Objects are checked by the security module only when their NE type registers to it. */
    public static void securityObjects()
    {
        security.denied.add("NE=1001");
        try
        {
            assertNotNull(EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=1001"));
            ResourceClientUtil.getInstance().setResouceClientInterface(new ResourceClientInterface()
            {
                public int getNeTypeByDevTypeAndDevVersionID(int devType, int devVersion)
                {
                    return devType == 11 && devVersion == 3 ? 7 : -1;
                }

                public NEType getNEType(int neType)
                {
                    Properties p = new Properties();
                    p.setProperty("regist-to-security", "1");
                    return neType == 7 ? new NEType(p) : null;
                }
            });
            assertNull(EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=1001"));
            security.denied.clear();
            assertNotNull(EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=1001"));
        }
        finally
        {
            security.denied.clear();
            ResourceClientUtil.getInstance().setResouceClientInterface(null);
        }
    }

    /**
     * J-comm-3: the command trace table the communication module loaded at start.
     *
     * @return the traced name of each topology command, or null where none is loaded
     */
    public static String[] traceTable()
    {
        int[] codes = { 3, 119, 1548, 1558, 4242 };
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++)
        {
            CommandTraceInfo info = CommandTraceUtility.getCommandInfo(codes[i]);
            names[i] = info == null ? null : info.getCmdModuleId() + ": " + info.getCmdDesc();
        }
        return names;
    }

    /** Drops the adapter's cached manager. */
    public static void stop()
    {
        EmfTopoMiniAdapter.getInstance().stop();
    }

    /**
     * The security management module as far as the adapter uses it: user id and the manageable
     * check; every other answer is a plain default.
     */
    static class SecurityModuleDouble extends BaseModule implements EmfSecurityInterface
    {
        final Set<String> denied = Collections.synchronizedSet(new HashSet<String>());

        SecurityModuleDouble(ModuleManager mm)
        {
            super(mm);
        }

        public int getUserID() { return 1; }
        public boolean checkUserManagable(String id) { return !denied.contains(id); }
        public boolean checkUserOperation(int g, int op, String type, int id) { return true; }
        public int checkRTUserManagable(String name) { return HAVE_RIGHT; }
        public int[] checkRTUserManagable(String[] names) { return new int[names.length]; }
        public String getUsername() { return "admin"; }
        public String getSessionID() { return ""; }
        public String getUserNameById(int id) { return "admin"; }
        public boolean checkCommandAreaDesc(DescContainer d) { return true; }
        public String getErrorInfo(String name) { return ""; }
        public boolean isUserInGroup(int g) { return true; }
        public String getServerIP() { return "127.0.0.1"; }
        public boolean isHaveResoureMangerRight(int r, String moc) { return true; }
        public boolean isAdmin(int g) { return true; }
        public Map<String, BigInteger> getAllUserInfo(boolean all) { return Collections.emptyMap(); }
        public boolean isAdminUserGroup() { return true; }
        public BigInteger[] getUserIdByName(String name) { return new BigInteger[] { BigInteger.ONE }; }
        public void exitTerminal(String msg) { }
        public int getSuperGroupID() { return 0; }
        public int[] getDefaultGroupIDs() { return new int[0]; }
        public int isCurUserHasAllMngRight() { return HAVE_RIGHT; }
        public boolean isSingleUserMode() { return false; }
        public int getProxyPort() { return -1; }
        public boolean isSubmapManagable(String o) { return !denied.contains(o); }
        public Object[] getSecurityInfo() { return new Object[0]; }
        public void registerICmdInfoHandler(ICmdInfoHandler h) { }
    }
}
