/*
 * Filters topology tree objects by device type, using only the keys of the map given at
 * construction.
 */
package com.beldatra.imap.common.commoninterface.topo;

import com.beldatra.external.topo.adapter.message.EmfTopoTreeModelFilter;
import com.beldatra.external.topo.data.EmfTopoDevInfoIf;
import com.beldatra.external.topo.data.EmfTopoObjectInfo;
import com.beldatra.external.topo.data.EmfTopoSubmapInfo;

import java.util.Map;

/**
 * 根据设备类型的过滤器.
 */

public class EmfTopoTreeModelDevTypeFilter implements
		EmfTopoTreeModelFilter {

	private Map<?,?> devTypeFilter = null;
	
	/**
	 * A null map leaves the filter unset, so filterObject returns true for everything.
	 */
	public EmfTopoTreeModelDevTypeFilter(Map<?,?> setDevType){
		if(setDevType!=null)
			this.devTypeFilter = setDevType;
	}

	/**
	 * Returns false for a device whose type is a map key, true for other devices and for submaps,
	 * and false for any other object.
	 */
	public boolean filterObject(EmfTopoObjectInfo oObject) {
		
		if (devTypeFilter == null)
			return true;

		if (oObject instanceof EmfTopoDevInfoIf) {
			EmfTopoDevInfoIf oNodeDataInfo = (EmfTopoDevInfoIf) oObject;
			if (devTypeFilter.containsKey(oNodeDataInfo.getDevType()))
				return false;
			else
				return true;
		} else if (oObject instanceof EmfTopoSubmapInfo) {
			return true;
		}

		return false;
	}
	
	public String toString(){
		StringBuffer  oStrBuff = new  StringBuffer ("m_devTypeFilter = ");
		oStrBuff.append(String.valueOf(devTypeFilter));
		return oStrBuff.toString();
	}

}
