package com.beldatra.external.topo.adapter.mini;

import static org.junit.Assert.assertEquals;

import com.beldatra.standin.StartedProgram;
import com.beldatra.standin.mgmtserver.ManagementServerStandIn;
import com.beldatra.standin.mgmtserver.TopologyStore;

import java.lang.reflect.InvocationTargetException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Topology object and resource lookup over
 * the server link, through EmfTopoMiniAdapter in the started client, against the management server
 * stand-in; the command trace table the communication module loads from conf/ext_topo. The calls run in the client's class loader (TopoLookupInProgram); the security
 * management module is the one the sign-in stand-in registers at sign-in.
 */
public class TopoLookupOverServerLinkTest
{
    private static ManagementServerStandIn server;

    @BeforeClass
    public static void startProgramAndServer() throws Throwable
    {
        StartedProgram.mainFrame();
        server = new ManagementServerStandIn(0, TopologyStore.sample());
        // the program read port 9811 from conf/mainfrm/communicate; the test's stand-in has its own
        assertEquals(9811, ((Integer) inProgram("useServer", server.getPort())).intValue());
        assertEquals(1, server.getRegisterCount());
    }

    @AfterClass
    public static void stopServer() throws Throwable
    {
        inProgram("stop");
        server.stop();
    }

    @Test
    public void objectLookupPicksThePhysicalViewRowFromSeveralFragments() throws Throwable
    {
        inProgram("objectLookup");
    }

    @Test
    public void resourceLookupAddsSubtypeNameAndPassesTheSecurityCheck() throws Throwable
    {
        inProgram("resourceLookup");
    }

    @Test
    public void objectWhoseNeTypeRegistersToSecurityPassesForTheSignedInUser() throws Throwable
    {
        inProgram("securityObjects");
    }

    @Test
    public void commandTraceTableNamesTheTopologyCommands() throws Throwable
    {
        String[] names = (String[]) inProgram("traceTable");
        assertEquals("topo: Load the topology nodes of an object", names[0]);
        assertEquals("resource: Get a resource by its DN", names[2]);
        assertEquals(null, names[4]);
    }

    private static Object inProgram(String step, Object... args) throws Throwable
    {
        Class<?> c = StartedProgram.clientClass(TopoLookupInProgram.class.getName());
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++)
        {
            types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
        }
        try
        {
            return c.getMethod(step, types).invoke(null, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
