/*
 * Extension that returns a status name for one port of a topology link, given the link and a
 * serial number.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.topo.data.EmfTopoLinkInfo;

public interface EmfLinkPortStatusExt
{

	static final int LINK_LEFTPORT = 1;
	
	static final int LINK_RIGHTPORT = 2;
	
	public String getLinkPortStatusName(EmfTopoLinkInfo linkInfo, int serialNo);
	
}
