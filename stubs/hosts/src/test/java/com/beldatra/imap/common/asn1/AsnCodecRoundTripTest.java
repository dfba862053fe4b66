package com.beldatra.imap.common.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldatra.imap.common.asn1.common.AsnDistinguishedResource;
import com.beldatra.imap.common.asn1.common.AsnEnumTopoRecords;
import com.beldatra.imap.common.asn1.common.AsnResourceInfo;
import com.beldatra.imap.common.asn1.common.AsnResourceRsp;
import com.beldatra.imap.common.asn1.common.AsnSeviceState;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAck;
import com.beldatra.imap.common.asn1.res.AsnResIfLoadResSubTypesAckSeqOf;
import com.beldatra.imap.common.asn1.res.AsnResSubTypeTab;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesAck;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadNodesReq;
import com.beldatra.imap.common.asn1.topo.AsnMapIfLoadViewsAck;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnNodeTab;
import com.beldatra.imap.common.asn1.topo.fromcommon.AsnTMKEY2SVAL;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.commustru.fstru.FStruDecoder;
import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

import org.junit.Test;

/**
 * ASN.1 message bodies through the FStruct codec, as the communication module and the
 * topology adapter encode and decode them: optional fields present and absent, SEQUENCE OF,
 * enumerated and large integers, and bodies that do not decode.
 */
public class AsnCodecRoundTripTest
{
    @Test
    public void nodeRowKeepsAllFieldsAndOptionalParts() throws Exception
    {
        AsnMapIfLoadNodesAck ack = new AsnMapIfLoadNodesAck();
        ack.oNodeSet.add(node(true));
        ack.oNodeSet.add(node(false));

        AsnMapIfLoadNodesAck back = roundTrip(ack, new AsnMapIfLoadNodesAck());
        assertEquals(2, back.oNodeSet.size());
        AsnNodeTab full = (AsnNodeTab) back.oNodeSet.get(0);
        assertEquals(-1, full.iViewID);
        assertEquals("ne:11:3:router", text(full.strNodeType));
        assertEquals(255, full.iLevel);
        assertEquals(BigInteger.valueOf(1L << 40), full.iFixFlag.value);
        assertEquals(0x12, ((AsnSeviceState) full.oStatus.get(0)).iStatus.intValue());
        assertEquals(Arrays.asList(BigInteger.ONE, BigInteger.valueOf(3)), full.iRoleType);
        assertEquals("2", text(((AsnTMKEY2SVAL) full.asnKey2Val.get(0)).asnVal));
        AsnNodeTab bare = (AsnNodeTab) back.oNodeSet.get(1);
        assertNull(bare.oStatus);
        assertNull(bare.iRoleType);
        assertNull(bare.asnKey2Val);
        assertArrayEquals(new byte[0], bare.strComment);
    }

    @Test
    public void resourceOptionalsDecodeOnlyWhenSent() throws Exception
    {
        AsnResourceRsp rsp = new AsnResourceRsp();
        rsp.result = BigInteger.ZERO;
        rsp.resinfo = new AsnResourceInfo();
        rsp.resinfo.res.resDN = bytes("NE=1001");
        rsp.resinfo.res.label = bytes("RouterA");
        rsp.resinfo.res.subtype = BigInteger.valueOf(7);

        AsnDistinguishedResource res = roundTrip(rsp, new AsnResourceRsp()).resinfo.res;
        assertEquals("RouterA", text(res.label));
        assertNull(res.maintype);
        assertEquals(7, res.subtype.intValue());
        assertNull(res.wholeLabel);

        AsnResourceRsp missing = new AsnResourceRsp();
        missing.result = BigInteger.ONE;
        assertNull(roundTrip(missing, new AsnResourceRsp()).resinfo);

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        rsp.print(new PrintStream(printed, true, "UTF-8"));
        assertTrue(printed.toString("UTF-8").contains("\"RouterA\""));
    }

    @Test
    public void sequenceOfAndEnumeratedValues() throws Exception
    {
        AsnResIfLoadResSubTypesAck ack = new AsnResIfLoadResSubTypesAck();
        ack.iReturnCode = BigInteger.ZERO;
        ack.aResSubTypeTab = new AsnResIfLoadResSubTypesAckSeqOf();
        for (int i = 0; i < 3; i++)
        {
            AsnResSubTypeTab t = new AsnResSubTypeTab();
            t.iMainTypeID = BigInteger.valueOf(2);
            t.iSubTypeID = BigInteger.valueOf(-i);
            t.strName = bytes("type" + i);
            ack.aResSubTypeTab.add(t);
        }
        AsnResIfLoadResSubTypesAck back = roundTrip(ack, new AsnResIfLoadResSubTypesAck());
        assertEquals(3, back.aResSubTypeTab.size());
        AsnResSubTypeTab last = (AsnResSubTypeTab) back.aResSubTypeTab.get(2);
        assertEquals(-2, last.iSubTypeID.intValue());
        assertEquals("type2", text(last.strName));

        assertEquals(0, roundTrip(new AsnMapIfLoadViewsAck(), new AsnMapIfLoadViewsAck()).aViewSet.size());

        AsnMapIfLoadNodesReq req = new AsnMapIfLoadNodesReq();
        req.iUserID = BigInteger.valueOf(300);
        req.iRecNum = new AsnEnumTopoRecords(4);
        req.strObjID = bytes("NE=1001");
        AsnMapIfLoadNodesReq reqBack = roundTrip(req, new AsnMapIfLoadNodesReq());
        assertEquals(300, reqBack.iUserID.intValue());
        assertEquals(4, reqBack.iRecNum.value.intValue());
        assertEquals("NE=1001", text(reqBack.strObjID));
    }

    @Test
    public void truncatedOrForeignBodiesAreRejected() throws Exception
    {
        AsnResourceRsp rsp = new AsnResourceRsp();
        rsp.result = BigInteger.ZERO;
        rsp.resinfo = new AsnResourceInfo();
        rsp.resinfo.res.resDN = bytes("NE=1001");
        byte[] body = encode(rsp);
        expectFailure(Arrays.copyOf(body, body.length - 3), new AsnResourceRsp());
        expectFailure(body, new AsnResIfLoadResSubTypesAck());
        expectFailure(new byte[0], new AsnMapIfLoadViewsAck());
    }

    private static AsnNodeTab node(boolean withOptionals)
    {
        AsnNodeTab t = new AsnNodeTab();
        t.iViewID = -1;
        t.strNodeID = bytes("S10");
        t.strNodeType = bytes("ne:11:3:router");
        t.strNodeAlias = bytes("Lab");
        t.strLabel = bytes("Lab subnet");
        t.strParentSubmapID = bytes("S0");
        t.strComment = new byte[0];
        t.iLevel = 255;
        t.strDevIP = bytes("127.0.0.1");
        t.iFixFlag.value = BigInteger.valueOf(1L << 40);
        if (withOptionals)
        {
            t.oStatus = new com.beldatra.imap.common.asn1.topo.fromcommon.AsnNodeTabSeqOf();
            AsnSeviceState s = new AsnSeviceState();
            s.iStatus = BigInteger.valueOf(0x12);
            t.oStatus.add(s);
            t.iRoleType = new com.beldatra.imap.common.asn1.common.ASNULList();
            t.iRoleType.add(BigInteger.ONE);
            t.iRoleType.add(BigInteger.valueOf(3));
            t.asnKey2Val = new com.beldatra.imap.common.asn1.common.AsnMAPTMKEY2SVAL();
            AsnTMKEY2SVAL kv = new AsnTMKEY2SVAL();
            kv.asnKey = bytes("Origin");
            kv.asnVal = bytes("2");
            t.asnKey2Val.add(kv);
        }
        return t;
    }

    private static void expectFailure(byte[] body, FStruct target)
    {
        try
        {
            target.deserialize(new FStruDecoder(body));
            fail("decoded a body that does not match " + target.getClass().getSimpleName());
        }
        catch (FStruException expected)
        {
            // the adapters log this and treat the reply as empty
        }
    }

    private static <T extends FStruct> T roundTrip(FStruct value, T target) throws FStruException
    {
        target.deserialize(new FStruDecoder(encode(value)));
        return target;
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

    private static String text(byte[] b)
    {
        return new String(b, StandardCharsets.UTF_8);
    }
}
