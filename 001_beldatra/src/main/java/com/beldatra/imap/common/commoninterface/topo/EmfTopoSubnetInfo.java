/*
 * Describes a topology subnet entry that hands its eleven common fields to EmfTopoSubmapInfo and
 * adds the subnet IP address and mask as public strings.
 */
package com.beldatra.imap.common.commoninterface.topo;

import com.beldatra.external.topo.data.EmfTopoSubmapInfo;

/**
 * 子网对象值对.
 * <p>
 * 提供复制的子网名称和IP地址掩码.
 *
 */

public class EmfTopoSubnetInfo extends EmfTopoSubmapInfo {
	public	String	iP;
	public	String	mask;

	public EmfTopoSubnetInfo(String szLabel, String szID, String szParentID, String szComment, int iPosX, int iPosY, int iPollStatus, int ojbectID, int iProcID, String szViewID, int iType, String szIP, String szMask) {
		super(szLabel,szID,szParentID,szComment,iPosX,iPosY,iPollStatus,ojbectID,iProcID,szViewID,iType);
		iP  = szIP;
		mask= szMask;
	}

}
