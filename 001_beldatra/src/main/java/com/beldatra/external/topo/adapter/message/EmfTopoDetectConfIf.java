/*
 * Per-device-type detect configuration dialog. setVisiable takes a device type and table rows,
 * isApply returns a flag, and getConfTable returns nested string tables.
 */
package com.beldatra.external.topo.adapter.message;

import com.beldatra.external.resource.client.emf.EmfTopoSimpleDeviceType;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public interface EmfTopoDetectConfIf
{
    public abstract void  setVisiable(EmfTopoSimpleDeviceType deviceType,List<Vector<?>>rows);
   
    public abstract boolean isApply();
    
    public abstract Hashtable<String,Hashtable<String, String>> getConfTable() ;
    
    
}
