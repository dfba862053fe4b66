package com.beldatra.iview.communicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldatra.imap.common.asn1.common.AsnDistinguishedResource;
import com.beldatra.imap.common.asn1.common.AsnResourceReq;
import com.beldatra.imap.common.asn1.common.AsnResourceRsp;
import com.beldatra.imap.common.asn1.common.AsnViewTab;
import com.beldatra.imap.common.asn1.common.AsnEnumTopoRecords;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAck;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesReq;
import com.beldatra.imap.common.asn1.res.AsnResSubTypeTab;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsReq;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.standin.mgmtserver.ManagementServerStandIn;
import com.beldatra.standin.mgmtserver.TopologyStore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.commustru.fstru.FStruDecoder;
import net.commustru.fstru.FStruct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The communication module (CommManager, as Main registers it) against the management
 * server stand-in: register, requests, fragments, error paths, heartbeat and reconnect. Runs from a
 * copy of the runtime folder (conf/mainfrm/communicate.xml). The methods run in name order: the
 * heartbeat needs the link to be some 20 s old and the reconnect replaces the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManagementServerLinkTest
{
    private static ManagementServerStandIn server;

    private static CommManager manager;

    private static CommHandle comm;

    private static int configuredPort;

    @BeforeClass
    public static void connect() throws Exception
    {
        server = new ManagementServerStandIn(0, TopologyStore.sample());
        manager = new CommManager(new ModuleManager());
        manager.initialize();
        configuredPort = manager.getServerPort();
        // the runtime setting names port 9811, which a started program may be using: take the stand-in's
        manager.setServerIPAndPort("127.0.0.1", server.getPort());
        comm = (CommHandle) manager.getCommService();
    }

    @AfterClass
    public static void close()
    {
        if (manager != null)
        {
            manager.stop();
        }
        server.stop();
    }

    @Test
    public void t1_readsServerSettingAndRegisters()
    {
        assertEquals(9811, configuredPort);
        assertNotNull(comm);
        assertNotEquals(0, comm.getProcHandle());
        assertEquals(4194304, comm.getMsgMaxLength());
        assertEquals(1, server.getRegisterCount());
        assertSame(comm, manager.getCommService());
    }

    @Test
    public void t2_syncRequestFindsResourceOrReportsMissing() throws Exception
    {
        MSGSyncReceiver recv = new MSGSyncReceiver();
        assertEquals(0, comm.sendMessage(head(2, 1548), resourceReq("NE=1001"), recv, 5000));
        AsnResourceRsp rsp = decode(new AsnResourceRsp(), recv.getResult());
        assertEquals(0, rsp.result.intValue());
        AsnDistinguishedResource res = rsp.resinfo.res;
        assertEquals("RouterA", new String(res.label, "UTF-8"));
        assertEquals(7, res.subtype.intValue());

        recv = new MSGSyncReceiver();
        assertEquals(0, comm.sendMessage(head(2, 1548), resourceReq("NE=9"), recv, 5000));
        rsp = decode(new AsnResourceRsp(), recv.getResult());
        assertEquals(TopologyStore.RES_NOT_FOUND, rsp.result.intValue());
        assertNull(rsp.resinfo);
    }

    @Test
    public void t3_asyncRequestReachesListenerUntilLastFragment() throws Exception
    {
        final BlockingQueue<MSGPacketExt> got = new LinkedBlockingQueue<MSGPacketExt>();
        MSGListener listener = new MSGListener()
        {
            public boolean receiveMessage(MSGPacketExt packet)
            {
                got.add(packet);
                return (packet.mheader.commFlag & 0x80) == 0;
            }

            public void timeout(int errCode, Character handle)
            {
            }
        };
        AsnMapIfLoadViewsReq req = new AsnMapIfLoadViewsReq();
        req.iUserID = BigInteger.ONE;
        req.iRecNum = new AsnEnumTopoRecords(11);
        req.iObjID = BigInteger.valueOf(3001);
        short handle = comm.sendAsyncMessage(head(1, 119), req, listener, 5000);

        List<Integer> viewIds = new ArrayList<Integer>();
        MSGPacketExt p;
        do
        {
            p = got.poll(5, TimeUnit.SECONDS);
            assertNotNull(p);
            assertEquals(handle, (short) p.mheader.cmdHandle);
            for (Object tab : decode(new AsnMapIfLoadViewsAck(), p).aViewSet)
            {
                viewIds.add(((AsnViewTab) tab).iViewID.intValue());
            }
        } while ((p.mheader.commFlag & 0x80) != 0);
        assertEquals(java.util.Arrays.asList(101, 205, 207), viewIds);
    }

    @Test
    public void t4_syncReplyInSeveralFragmentsIsCollected() throws Exception
    {
        AsnResIfLoadResSubTypesReq req = new AsnResIfLoadResSubTypesReq();
        req.iUserID = BigInteger.ONE;
        MSGSyncReceiver recv = new MSGSyncReceiver();
        assertEquals(0, comm.sendMessage(head(2, 1558), req, recv, 5000));
        MSGPacketExt[] packets = recv.getResults();
        assertEquals(3, packets.length);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < packets.length; i++)
        {
            assertEquals(i < 2, (packets[i].mheader.commFlag & 0x80) != 0);
            for (Object tab : decode(new AsnResIfLoadResSubTypesAck(), packets[i]).aResSubTypeTab)
            {
                names.add(new String(((AsnResSubTypeTab) tab).strName, "UTF-8"));
            }
        }
        assertEquals(java.util.Arrays.asList("Switch", "Firewall", "Subnet", "Board", "Router"), names);
    }

    @Test
    public void t5_timeoutUnknownCommandAndOversizeAreReported() throws Exception
    {
        server.setReplyDelay(4000);
        try
        {
            assertEquals(CommUtil.SendState.TIMEOUT,
                    comm.sendMessage(head(2, 1548), resourceReq("NE=1001"), new MSGSyncReceiver(), 1000));
        }
        finally
        {
            server.setReplyDelay(0);
        }
        assertEquals(CommUtil.SendState.TMGR_DISPATCH_ERROR,
                comm.sendMessage(head(2, 4242), resourceReq("NE=1001"), new MSGSyncReceiver(), 5000));

        AsnResourceReq big = resourceReq("NE=1001");
        big.res.label = new byte[comm.getMsgMaxLength()];
        assertEquals(CommUtil.SendState.DATA_ERROR, comm.sendMessage(head(2, 1548), big, new MSGSyncReceiver(), 5000));
        // the late reply of the timed-out request is dropped; the link still answers
        MSGSyncReceiver recv = new MSGSyncReceiver();
        assertEquals(0, comm.sendMessage(head(2, 1548), resourceReq("S10"), recv, 5000));
        assertEquals(0, decode(new AsnResourceRsp(), recv.getResult()).result.intValue());
    }

    /**
     * A request body that fails to encode is reported at once instead of awaiting a reply.
     */
    @Test(timeout = 20000)
    public void t5b_unencodableBodyIsReportedNotAwaited() throws Exception
    {
        FStruct broken = new AsnResourceReq()
        {
            @Override
            public void serialize(net.commustru.fstru.Encoder enc) throws net.commustru.fstru.FStruException
            {
                throw new net.commustru.fstru.FStruException("cannot encode");
            }
        };
        assertEquals(CommUtil.SendState.DATA_ERROR, comm.sendMessage(head(2, 1548), broken, new MSGSyncReceiver(), 5000));
    }

    @Test
    public void t6_heartbeatIsEchoedAndKeepsTheLink() throws Exception
    {
        long end = System.currentTimeMillis() + 45000;
        while (server.getHeartbeatCount() == 0 && System.currentTimeMillis() < end)
        {
            Thread.sleep(200);
        }
        assertTrue("no heartbeat within 45 s", server.getHeartbeatCount() > 0);
        assertEquals(0, server.getReregisterCount());
        assertEquals(0, comm.sendMessage(head(2, 1548), resourceReq("NE=1001"), new MSGSyncReceiver(), 5000));
    }

    @Test
    public void t7_reconnectsAfterServerRestart() throws Exception
    {
        final BlockingQueue<CommStateEvent> events = new LinkedBlockingQueue<CommStateEvent>();
        comm.setStateListener(events::add);
        Properties props = new Properties();
        props.setProperty("interval", "1");
        CommHandle.setReconnector(new PermanentReconnector(props));

        int port = server.getPort();
        char procHandle = comm.getProcHandle();
        server.stop();
        assertSame(CommStateEvent.RECONNECT_RUN, events.poll(5, TimeUnit.SECONDS));
        // a request while the server is down fails at once
        assertEquals(CommUtil.SendState.SOCKET_ERROR,
                comm.sendMessage(head(2, 1548), resourceReq("NE=1001"), new MSGSyncReceiver(), 5000));

        server = new ManagementServerStandIn(port, TopologyStore.sample());
        CommStateEvent e;
        do
        {
            e = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no reconnect within 10 s", e);
        } while (e != CommStateEvent.RECONNECT_SUCCESS);
        assertEquals(1, server.getReregisterCount());
        assertEquals(procHandle, comm.getProcHandle());
        MSGSyncReceiver recv = new MSGSyncReceiver();
        assertEquals(0, comm.sendMessage(head(2, 1548), resourceReq("NE=1001"), recv, 5000));
        assertArrayEquals("RouterA".getBytes("UTF-8"), decode(new AsnResourceRsp(), recv.getResult()).resinfo.res.label);
    }

    /** A request header as the client's adapters build it (process 51). */
    private static MSGHead head(int module, int cmdCode)
    {
        MSGHead h = new MSGHead();
        h.receiverProcID = (char) 51;
        h.receiverModule = (byte) module;
        h.msgType = 6;
        h.cmdCode = cmdCode;
        return h;
    }

    private static AsnResourceReq resourceReq(String dn) throws Exception
    {
        AsnResourceReq req = new AsnResourceReq();
        req.res.resDN = dn.getBytes("UTF-8");
        req.iFlag = BigInteger.ONE;
        return req;
    }

    private static <T extends FStruct> T decode(T value, MSGPacketExt packet) throws Exception
    {
        value.deserialize(new FStruDecoder(packet.getData()));
        return value;
    }
}
