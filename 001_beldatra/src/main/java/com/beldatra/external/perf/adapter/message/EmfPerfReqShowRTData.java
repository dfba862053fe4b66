/*
 * Plain data holder whose public fields carry a request to show real-time data for a template, an
 * indicator and an object.
 */
package com.beldatra.external.perf.adapter.message;


public class EmfPerfReqShowRTData
{
    
    
    public byte      ucType;
    public int       ulTmplID;
    public int       ulIndiID;
    public String    strObjLocInfo;
    public String    strWindowTitle;
    
}
