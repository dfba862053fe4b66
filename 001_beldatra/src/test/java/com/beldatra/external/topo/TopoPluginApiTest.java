/*
 * Calls the topology plugin API the way a plugin would. It checks selection events, filter rule
 * matching, ASN.1 conversion of device types and daylight rules, a length-limited Swing field, and
 * resource id to FDN conversion. The roundTrip helper encodes a converted struct with FStruEncoder
 * and decodes it into an empty struct, so the assertions check what survives a real encoding. The
 * Swing test creates and changes its component on the event thread through invokeAndWait and
 * SwingDriver. Each test builds its own objects.
 */
package com.beldatra.external.topo;

import static com.beldatra.testutil.SwingDriver.show;
import static com.beldatra.testutil.SwingDriver.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.general.adapter.message.EmfProductResourceIDConvert;
import com.beldatra.external.resource.client.emf.EmfTopoDeviceType;
import com.beldatra.external.topo.adapter.message.EmfObjectTypeToAsnUtil;
import com.beldatra.external.topo.adapter.message.EmfTopoViewEvent;
import com.beldatra.external.topo.adapter.message.filter.DevTypeFilterRule;
import com.beldatra.external.topo.adapter.message.filter.EmfTopoSecStatusFilterRule;
import com.beldatra.external.topo.data.EmfDayLightDate;
import com.beldatra.external.topo.data.EmfTopoLinkInfo;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.external.topo.dialog.common.EmfTopoCommonLimitTextField;
import com.beldatra.imap.common.asn1.common.AsnDayLightRuleStruc;
import com.beldatra.imap.common.asn1.common.AsnTopoDevType;

import java.awt.Dimension;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.commustru.fstru.FStruDecoder;
import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruct;

import org.junit.Test;

/**
 * The topology plugin API (selection events, filter rules), the ASN.1 conversions
 * and the limited topology text field, used as a plugin uses them.
 */
public class TopoPluginApiTest
{
    /**
     * Generic over the target struct, so it returns the caller's own empty instance, now filled,
     * with its concrete type.
     */
    private static <T extends FStruct> T roundTrip(FStruct in, T out) throws Exception
    {
        FStruEncoder enc = new FStruEncoder();
        in.serialize(enc);
        // The bytes are taken only after finish(), then decoded into the caller's struct. The
        // values checked have therefore passed through serialize and deserialize.
        enc.finish();
        out.deserialize(new FStruDecoder(enc.toByteArray()));
        return out;
    }

    @Test
    public void selectionEventListsWhatWasLeftByType()
    {
        EmfTopoObjectInfo ne = new EmfTopoObjectInfo("NE-1", "fdn=1", "0", "", 0, 0, 0, 1, 51, "1");
        EmfTopoLinkInfo link = new EmfTopoLinkInfo("L-1", "fdn=2", "1", "", 2, 51, 0, 0, "fdn=1", "fdn=3", 0, 0);
        // The first list holds every object in the event and the second holds the selected ones;
        // the fourth argument is null.
        EmfTopoViewEvent event = new EmfTopoViewEvent(EmfTopoViewEvent.SELECTION_CHANGE,
                Arrays.asList(ne, link), Arrays.asList(link), null);
        // The unselected objects are those in the first list that are absent from the second: here
        // only the NE.
        assertEquals(Arrays.asList(ne), event.getUnSelectObject());
        // The second argument filters the selected objects: 3 keeps the link, and 1 (next line)
        // keeps none.
        assertEquals(Arrays.asList(link), event.getObjects(EmfTopoViewEvent.SELECTED, 3));
        assertTrue(event.getObjects(EmfTopoViewEvent.SELECTED, 1).isEmpty());
    }

    @Test
    public void filterRulesParseTheirSwitchesAndMatch()
    {
        // Built from a type number with version -1 and false. It matches "Node_12:3", whatever
        // version follows the colon.
        DevTypeFilterRule anyVersion = new DevTypeFilterRule(12, -1, false);
        assertTrue(anyVersion.match("Node_12:3"));
        // A rule parsed from "Node_12:3" compares the version too, so version 4 of the same type
        // fails.
        assertFalse(new DevTypeFilterRule("Node_12:3", true).match("Node_12:4"));
        // The rule parsed from "Sec_Alarm_2" matches the text "Alarm_2" and refuses the
        // neighbouring "Alarm_3".
        EmfTopoSecStatusFilterRule alarm = new EmfTopoSecStatusFilterRule("Sec_Alarm_2", true);
        assertTrue(alarm.match("Alarm_2"));
        assertFalse(alarm.match("Alarm_3"));
    }

    @Test
    public void anyVersionRuleLeavesTypesThatOnlyStartWithItsNumber()
    {
        // Type 1 with any version matches "Node_1:7" but neither "Node_12:3" nor "Node_10:0". The
        // type number is therefore compared whole, not as a text prefix.
        DevTypeFilterRule type1 = new DevTypeFilterRule(1, -1, false);
        assertTrue(type1.match("Node_1:7"));
        assertFalse(type1.match("Node_12:3"));
        assertFalse(type1.match("Node_10:0"));
    }

    @Test
    public void deviceTypeGoesToAsnAndDropsTheVersionWhenAsked() throws Exception
    {
        EmfTopoDeviceType type = new EmfTopoDeviceType();
        type.procID = 51;
        type.devSeriesID = 3;
        type.devTypeID = 12;
        type.devVersionID = 7;
        type.protocol = 2;
        type.devSeriesName = "Router";
        type.devSysOID = "1.3.6.1.4.1.9";
        type.devTypeName = "R100";
        type.devVersionName = "V2";
        type.treeName = "Routers";
        type.supportZone = true;
        type.setExtAttr(4);
        // After conversion and encoding, the protocol sits in a wrapper's value field, supportZone
        // true arrives as 1, and the extended attribute 4 is kept.
        AsnTopoDevType asn = roundTrip(EmfObjectTypeToAsnUtil.toAsnTopoDevTypeAsn1(type), new AsnTopoDevType());
        assertEquals(BigInteger.valueOf(7), asn.iDevVersionID);
        assertEquals("V2", new String(asn.strDevVersionName));
        assertEquals("R100", new String(asn.strDevTypeName));
        assertEquals(BigInteger.valueOf(2), asn.iProtocol.value);
        assertEquals(BigInteger.ONE, asn.iSupportZone);
        assertEquals(BigInteger.valueOf(4), asn.iExtAttr);

        // The true flag drops the version: the id becomes -1 and the version name an empty byte
        // array.
        AsnTopoDevType noVersion = EmfObjectTypeToAsnUtil.toAsnTopoDevTypeAsn1(type, true);
        assertEquals(BigInteger.valueOf(-1), noVersion.iDevVersionID);
        assertEquals(0, noVersion.strDevVersionName.length);
        // With userCreatable set to 2, even the one-argument conversion gives version id -1.
        type.userCreatable = 2;
        assertEquals(BigInteger.valueOf(-1), EmfObjectTypeToAsnUtil.toAsnTopoDevTypeAsn1(type).iDevVersionID);
    }

    @Test
    public void daylightRuleGoesToAsn() throws Exception
    {
        EmfDayLightDate lastSundayOfMarch = new EmfDayLightDate(EmfDayLightDate.EMF_DAYLIGHT_SAVING_TIME_TYPE_MM_WW_DD, 3, 5, 1, 2, 30);
        // Month 3, week 5, weekday 1 and minute 30 pass through unchanged, and the constructor's
        // type constant arrives as rule type 1.
        AsnDayLightRuleStruc asn = roundTrip(EmfDayLightDate.transDayLightDateToAsn(lastSundayOfMarch), new AsnDayLightRuleStruc());
        assertEquals(BigInteger.valueOf(3), asn.iMonth);
        assertEquals(BigInteger.valueOf(5), asn.iWeekofMonth.value);
        assertEquals(BigInteger.ONE, asn.iDayOfWeek.value);
        assertEquals(BigInteger.ONE, asn.iDayLightRuleType.value);
        assertEquals(BigInteger.valueOf(30), asn.iMinute);
        // A null date gives a struct filled with zeros, not null, so callers can always encode the
        // result.
        AsnDayLightRuleStruc none = EmfDayLightDate.transDayLightDateToAsn(null);
        assertEquals(BigInteger.ZERO, none.iMonth);
        assertEquals(BigInteger.ZERO, none.iDayLightRuleType.value);
    }

    @Test
    public void limitedNameFieldStopsAtItsLengthAndShowsTextWhenDisabled() throws Exception
    {
        // A one-element array lets the lambda run on the event thread and hand back the created
        // field.
        final EmfTopoCommonLimitTextField[] field = new EmfTopoCommonLimitTextField[1];
        SwingUtilities.invokeAndWait(() -> field[0] = new EmfTopoCommonLimitTextField(8));
        JFrame frame = show(field[0]);
        // Fourteen characters are typed and the field, limited to 8, keeps the first 8:
        // "Beijing-".
        typeKeys(field[0], "Beijing-Core-1");
        assertEquals("Beijing-", field[0].getText());
        assertEquals(new Dimension(120, 21), field[0].getPreferredSize());
        // While disabled, the field shows its text as the tooltip. After it is enabled again
        // (below), the tooltip is null.
        SwingUtilities.invokeAndWait(() -> {
            field[0].setEnabled(false);
            field[0].setText("Shanghai");
        });
        assertTrue(field[0].getToolTipText().contains("Shanghai"));
        SwingUtilities.invokeAndWait(() -> {
            field[0].setEnabled(true);
            field[0].setText("Core");
        });
        assertNull(field[0].getToolTipText());
        // Disposing the frame closes the window opened by show().
        frame.dispose();
    }

    @Test
    public void productResourceIdsAndFdnsAreTheSame()
    {
        List<String> ids = Arrays.asList("NE=1", "NE=1,Port=2");
        for (String id : ids)
        {
            // resourceId2Fdn followed by fdn2ResourceId gives back the original id, for both a
            // one-part and a two-part id.
            assertEquals(id, EmfProductResourceIDConvert.getInstance().fdn2ResourceId(
                    EmfProductResourceIDConvert.getInstance().resourceId2Fdn(id)));
        }
    }
}
