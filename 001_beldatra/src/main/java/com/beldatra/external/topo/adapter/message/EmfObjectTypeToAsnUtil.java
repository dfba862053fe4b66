/*
 * Converts an EmfTopoDeviceType into the ASN.1 message type AsnTopoDevType. Numeric fields are
 * wrapped as BigInteger and string fields become bytes in the platform default charset. The
 * single-argument overload delegates with isIgnoreVersion false, so the version comes from the
 * source unless userCreatable is 2.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.base.framework.FortifyTools;
import com.beldatra.external.resource.client.emf.EmfTopoDeviceType;
import com.beldatra.imap.common.asn1.common.AsnTopoDevType;
import com.beldatra.imap.common.asn1.common.AsnTopoDevTypeInt;

import java.math.BigInteger;

public class EmfObjectTypeToAsnUtil {
    
    public static AsnTopoDevType toAsnTopoDevTypeAsn1(EmfTopoDeviceType emfTopoDeviceType){
        return toAsnTopoDevTypeAsn1(emfTopoDeviceType, false);
    }
    
    /**
     * Precondition: devSeriesName, devSysOID, devTypeName and treeName must be non-null, because
     * getBytes on null throws NullPointerException. devVersionName must also be non-null whenever
     * the else branch runs.
     */
    public static AsnTopoDevType toAsnTopoDevTypeAsn1(EmfTopoDeviceType emfTopoDeviceType, boolean isIgnoreVersion){
        AsnTopoDevType oData = new AsnTopoDevType();
        oData.iDaemoniProcID = BigInteger.valueOf(emfTopoDeviceType.procID);
        oData.iDevSeriesID   = BigInteger.valueOf(emfTopoDeviceType.devSeriesID);
        oData.iDevTypeID     = BigInteger.valueOf(emfTopoDeviceType.devTypeID);
        oData.iProtocol      = new AsnTopoDevTypeInt(BigInteger.valueOf(emfTopoDeviceType.protocol));
        oData.strDevSeriesName = emfTopoDeviceType.devSeriesName.getBytes();
        oData.strDevSysOID = emfTopoDeviceType.devSysOID.getBytes();
        oData.strDevTypeName = emfTopoDeviceType.devTypeName.getBytes();
        // The version is blanked when FortifyTools.isTrue yields 1 for the flag, or when
        // userCreatable is 2. For example, a type with userCreatable 2 gets iDevVersionID -1 and
        // an empty version name even when isIgnoreVersion is false.
        if(FortifyTools.isTrue(isIgnoreVersion) == 1 || emfTopoDeviceType.userCreatable == 2)
        {
            oData.iDevVersionID   = BigInteger.valueOf(-1);
            oData.strDevVersionName = "".getBytes();
        }else{
            oData.iDevVersionID   = BigInteger.valueOf(emfTopoDeviceType.devVersionID);
            oData.strDevVersionName = emfTopoDeviceType.devVersionName.getBytes();
        }
        
        // userCreatable is copied as-is in both branches; only the version fields depend on it.
        oData.iUserCreateable =  BigInteger.valueOf(emfTopoDeviceType.userCreatable);
        oData.strTreeName = emfTopoDeviceType.treeName.getBytes();
        // The boolean becomes a number: true gives 1 and false gives 0.
        oData.iSupportZone = BigInteger.valueOf(emfTopoDeviceType.supportZone?1:0);
        oData.iExtAttr = BigInteger.valueOf(emfTopoDeviceType.getExtAttr());
        
        return oData;
    }
    
}
