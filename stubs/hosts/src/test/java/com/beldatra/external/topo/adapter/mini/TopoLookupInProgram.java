package com.beldatra.external.topo.adapter.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.resource.client.basicType.NEType;
import com.beldatra.external.resource.client.basicType.ResourceClientInterface;
import com.beldatra.external.resource.client.basicType.ResourceClientUtil;
import com.beldatra.external.topo.adapter.message.EmfTopoResource;
import com.beldatra.external.topo.data.EmfTopoContainerInfo;
import com.beldatra.external.topo.data.EmfTopoNodeInfo;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.communicate.CommManager;
import com.beldatra.iview.communicate.CommandTraceInfo;
import com.beldatra.iview.communicate.CommandTraceUtility;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import java.util.Properties;

/**
 * The plugin side of TopoLookupOverServerLinkTest: it runs inside the started client's class
 * loader (loaded through StartedProgram.clientClass) and calls EmfTopoMiniAdapter there, the way a
 * plugin does.
 */
public final class TopoLookupInProgram
{
    private TopoLookupInProgram()
    {
    }

    /**
     * Points the program's communication module at the stand-in.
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

    /** Resource lookups: subtype name from the fragmented subtype list, miss. */
    public static void resourceLookup()
    {
        EmfTopoResource res = EmfTopoMiniAdapter.getInstance().getResourceByID("NE=1001");
        assertNotNull(res);
        assertEquals("RouterA", res.label);
        assertEquals(2, res.maintype);
        assertEquals("Router", res.subtypeName);
        assertEquals("Lab subnet/RouterA", res.wholeLabel);
        assertNull(EmfTopoMiniAdapter.getInstance().getResourceByID("NE=404"));
    }

    /** An object whose NE type registers to security is checked by the sign-in stand-in's module. */
    public static void securityObjects()
    {
        try
        {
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
            assertNotNull("the signed-in user manages it", EmfTopoMiniAdapter.getInstance().getTopoObjectInfo("NE=1001"));
        }
        finally
        {
            ResourceClientUtil.getInstance().setResouceClientInterface(null);
        }
    }

    /**
     * The command trace table the communication module loaded at start.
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
}
