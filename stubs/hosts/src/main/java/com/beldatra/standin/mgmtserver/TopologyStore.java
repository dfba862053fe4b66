/*
 * Stand-in for the management server (host): the topology and resource data it holds in memory,
 * and the answers to the client's topology requests as FStruct-encoded ASN.1 bodies.
 */
package com.beldatra.standin.mgmtserver;

import com.beldatra.imap.common.asn1.common.ASNULList;
import com.beldatra.imap.common.asn1.common.AsnDistinguishedResource;
import com.beldatra.imap.common.asn1.common.AsnMAPTMKEY2SVAL;
import com.beldatra.imap.common.asn1.common.AsnResourceInfo;
import com.beldatra.imap.common.asn1.common.AsnResourceReq;
import com.beldatra.imap.common.asn1.common.AsnResourceRsp;
import com.beldatra.imap.common.asn1.common.AsnSeviceState;
import com.beldatra.imap.common.asn1.common.AsnViewTab;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAck;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAckSeqOf;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesReq;
import com.beldatra.imap.common.asn1.res.AsnResSubTypeTab;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesReq;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsReq;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnNodeTab;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnNodeTabSeqOf;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnTMKEY2SVAL;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.commustru.fstru.FStruDecoder;
import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * In-memory topology of the management server stand-in: views, topology nodes, resources and
 * resource subtypes, and the four requests of process 51 that the client sends: module 1 command 3
 * (load nodes of an object) and 119 (load the views under an object), module 2 command 1548
 * (resource by DN) and 1558 (resource subtypes). Lists longer than rowsPerPacket rows are answered
 * in several packets, each a complete ACK holding its share of the rows.
 */
public class TopologyStore
{
    /** process id of the topology and resource services */
    public static final int TOPO_PROC_ID = 51;

    /** module of the topology service */
    public static final int TOPO_MODULE = 1;

    /** module of the resource service */
    public static final int RES_MODULE = 2;

    /** load the topology nodes of an object */
    public static final int CMD_LOAD_NODES = 3;

    /** load the views under an object */
    public static final int CMD_LOAD_VIEWS = 119;

    /** get a resource by DN */
    public static final int CMD_GET_RESOURCE = 1548;

    /** load the resource subtypes */
    public static final int CMD_LOAD_SUBTYPES = 1558;

    /** result code of a resource that does not exist */
    public static final int RES_NOT_FOUND = 1;

    private final List<long[]> views = new CopyOnWriteArrayList<long[]>();

    private final List<AsnNodeTab> nodes = new CopyOnWriteArrayList<AsnNodeTab>();

    private final Map<String, AsnDistinguishedResource> resources = new ConcurrentHashMap<String, AsnDistinguishedResource>();

    private final List<AsnResSubTypeTab> subTypes = new CopyOnWriteArrayList<AsnResSubTypeTab>();

    private volatile int rowsPerPacket = 2;

    /**
     * The sample network the start command serves: a subnet S10 holding router NE=1001, which is
     * shown in two custom views and in the physical view 101.
     * 
     * @return the filled store
     */
    public static TopologyStore sample()
    {
        TopologyStore s = new TopologyStore();
        s.addView(101, 3001);
        s.addView(205, 3001);
        s.addView(207, 3001);
        s.addNode(205, "NE=1001", "ne:11:3:router", "RA", "RouterA", "S10", "core router", 40, 60, 1, 1001, 1001, 0x12);
        s.addNode(207, "NE=1001", "ne:11:3:router", "RA", "RouterA", "S10", "core router", 80, 20, 1, 1001, 1001, 0x12);
        s.addNode(101, "NE=1001", "ne:11:3:router", "RA", "RouterA", "S10", "core router", 120, 90, 1, 1001, 1001, 0x12);
        s.addNode(101, "S10", "subnet:0:0:submap", "Lab", "Lab subnet", "S0", "test lab", 10, 10, 255, 10, 10, 0x11);
        s.addResource("NE=1001", "RouterA", 2, 7, "Lab subnet/RouterA");
        s.addResource("S10", "Lab subnet", 1, 0, null);
        s.addSubType(2, 5, "Switch");
        s.addSubType(2, 6, "Firewall");
        s.addSubType(1, 0, "Subnet");
        s.addSubType(3, 7, "Board");
        s.addSubType(2, 7, "Router");
        return s;
    }

    /**
     * @param rows the most rows one reply packet carries (at least 1)
     */
    public void setRowsPerPacket(int rows)
    {
        rowsPerPacket = Math.max(1, rows);
    }

    /**
     * Adds a view below a parent object.
     * 
     * @param viewId the view id
     * @param parentObjId the object the view belongs to
     */
    public void addView(int viewId, int parentObjId)
    {
        views.add(new long[] { viewId, parentObjId });
    }

    /**
     * Adds the row of an object in one view.
     */
    public void addNode(int viewId, String nodeId, String nodeType, String alias, String label, String parentSubmap,
            String comment, int x, int y, int level, int devId, int fixFlag, int status)
    {
        AsnNodeTab t = new AsnNodeTab();
        t.iViewID = viewId;
        t.strNodeID = bytes(nodeId);
        t.strNodeType = bytes(nodeType);
        t.strNodeAlias = bytes(alias);
        t.strLabel = bytes(label);
        t.strParentSubmapID = bytes(parentSubmap);
        t.strComment = bytes(comment);
        t.iPosX = x;
        t.iPosY = y;
        t.iLevel = level;
        t.iDaemoniProcID = TOPO_PROC_ID;
        t.iDevID = devId;
        t.strDevIP = bytes("127.0.0.1");
        t.iFixFlag.value = BigInteger.valueOf(fixFlag);
        t.oStatus = new AsnNodeTabSeqOf();
        AsnSeviceState state = new AsnSeviceState();
        state.iStatus = BigInteger.valueOf(status);
        t.oStatus.add(state);
        t.iRoleType = new ASNULList();
        t.iRoleType.add(BigInteger.ONE);
        t.asnKey2Val = new AsnMAPTMKEY2SVAL();
        AsnTMKEY2SVAL origin = new AsnTMKEY2SVAL();
        origin.asnKey = bytes("Origin");
        origin.asnVal = bytes("1");
        t.asnKey2Val.add(origin);
        nodes.add(t);
    }

    /**
     * Adds a resource.
     * 
     * @param dn the distinguished name
     * @param label the label
     * @param mainType main type id
     * @param subType subtype id
     * @param wholeLabel the full label, or null
     */
    public void addResource(String dn, String label, int mainType, int subType, String wholeLabel)
    {
        AsnDistinguishedResource r = new AsnDistinguishedResource();
        r.resDN = bytes(dn);
        r.label = bytes(label);
        r.maintype = BigInteger.valueOf(mainType);
        r.subtype = BigInteger.valueOf(subType);
        r.wholeLabel = wholeLabel == null ? null : bytes(wholeLabel);
        resources.put(dn, r);
    }

    /**
     * Adds a resource subtype.
     */
    public void addSubType(int mainType, int subType, String name)
    {
        AsnResSubTypeTab t = new AsnResSubTypeTab();
        t.iMainTypeID = BigInteger.valueOf(mainType);
        t.iSubTypeID = BigInteger.valueOf(subType);
        t.strName = bytes(name);
        subTypes.add(t);
    }

    /**
     * Answers one request.
     * 
     * @param procId receiver process id of the request
     * @param module receiver module of the request
     * @param cmdCode command code
     * @param body the FStruct-encoded request
     * @return the encoded reply packets in order, or null when no service here serves the command
     */
    public List<byte[]> answer(int procId, int module, int cmdCode, byte[] body)
    {
        if (procId != TOPO_PROC_ID)
        {
            return null;
        }
        try
        {
            if (module == TOPO_MODULE && cmdCode == CMD_LOAD_NODES)
            {
                return loadNodes(decode(new AsnMapIfLoadNodesReq(), body));
            }
            if (module == TOPO_MODULE && cmdCode == CMD_LOAD_VIEWS)
            {
                return loadViews(decode(new AsnMapIfLoadViewsReq(), body));
            }
            if (module == RES_MODULE && cmdCode == CMD_GET_RESOURCE)
            {
                return getResource(decode(new AsnResourceReq(), body));
            }
            if (module == RES_MODULE && cmdCode == CMD_LOAD_SUBTYPES)
            {
                decode(new AsnResIfLoadResSubTypesReq(), body);
                return loadSubTypes();
            }
        }
        catch (FStruException e)
        {
            // a body that does not decode is answered like an unknown command
        }
        return null;
    }

    private List<byte[]> loadNodes(AsnMapIfLoadNodesReq req) throws FStruException
    {
        String objId = req.strObjID == null ? "" : new String(req.strObjID, StandardCharsets.UTF_8);
        List<AsnNodeTab> rows = new ArrayList<AsnNodeTab>();
        for (AsnNodeTab t : nodes)
        {
            if (objId.isEmpty() || objId.equals(new String(t.strNodeID, StandardCharsets.UTF_8))
                    || objId.equals(String.valueOf(t.iDevID)))
            {
                rows.add(t);
            }
        }
        List<byte[]> packets = new ArrayList<byte[]>();
        for (List<AsnNodeTab> part : split(rows))
        {
            AsnMapIfLoadNodesAck ack = new AsnMapIfLoadNodesAck();
            ack.oNodeSet.addAll(part);
            packets.add(encode(ack));
        }
        return packets;
    }

    private List<byte[]> loadViews(AsnMapIfLoadViewsReq req) throws FStruException
    {
        List<AsnViewTab> rows = new ArrayList<AsnViewTab>();
        for (long[] v : views)
        {
            if (req.iObjID == null || req.iObjID.longValue() == v[1])
            {
                AsnViewTab tab = new AsnViewTab();
                tab.iViewID = BigInteger.valueOf(v[0]);
                rows.add(tab);
            }
        }
        List<byte[]> packets = new ArrayList<byte[]>();
        for (List<AsnViewTab> part : split(rows))
        {
            AsnMapIfLoadViewsAck ack = new AsnMapIfLoadViewsAck();
            ack.aViewSet.addAll(part);
            packets.add(encode(ack));
        }
        return packets;
    }

    private List<byte[]> getResource(AsnResourceReq req) throws FStruException
    {
        AsnResourceRsp rsp = new AsnResourceRsp();
        AsnDistinguishedResource res = req.res == null || req.res.resDN == null ? null
                : resources.get(new String(req.res.resDN, StandardCharsets.UTF_8));
        if (res == null)
        {
            rsp.result = BigInteger.valueOf(RES_NOT_FOUND);
        }
        else
        {
            rsp.result = BigInteger.ZERO;
            rsp.resinfo = new AsnResourceInfo();
            rsp.resinfo.res = res;
        }
        return Arrays.asList(encode(rsp));
    }

    private List<byte[]> loadSubTypes() throws FStruException
    {
        List<byte[]> packets = new ArrayList<byte[]>();
        for (List<AsnResSubTypeTab> part : split(new ArrayList<AsnResSubTypeTab>(subTypes)))
        {
            AsnResIfLoadResSubTypesAck ack = new AsnResIfLoadResSubTypesAck();
            ack.iReturnCode = BigInteger.ZERO;
            ack.aResSubTypeTab = new AsnResIfLoadResSubTypesAckSeqOf();
            ack.aResSubTypeTab.addAll(part);
            packets.add(encode(ack));
        }
        return packets;
    }

    /** Splits rows into packets of at most rowsPerPacket rows; no rows give one empty packet. */
    private <T> List<List<T>> split(List<T> rows)
    {
        List<List<T>> parts = new ArrayList<List<T>>();
        int n = rowsPerPacket;
        for (int i = 0; i < rows.size(); i += n)
        {
            parts.add(rows.subList(i, Math.min(rows.size(), i + n)));
        }
        if (parts.isEmpty())
        {
            parts.add(new ArrayList<T>());
        }
        return parts;
    }

    private static <T extends FStruct> T decode(T value, byte[] body) throws FStruException
    {
        value.deserialize(new FStruDecoder(body));
        return value;
    }

    private static byte[] encode(FStruct value) throws FStruException
    {
        FStruEncoder enc = new FStruEncoder();
        value.serialize(enc);
        enc.finish();
        return enc.toByteArray();
    }

    private static byte[] bytes(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
