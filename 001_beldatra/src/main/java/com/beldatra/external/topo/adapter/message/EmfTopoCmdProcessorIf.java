/*
 * Command target for a topology view. Every method returns nothing and performs one action such as
 * zooming, submap navigation, saving, refreshing status, ping, tracert or deletion.
 */
package com.beldatra.external.topo.adapter.message;

public interface EmfTopoCmdProcessorIf
{
    public void locateOnNavieTree();
    
    public void extendSubmap();

    
    public void saveAllSubmap();

    public void setOverViewShow();
    
    public void setFilterShow();

    public void zoomOut();

    public void zoomIn();

    public void zoomNormal();

    public void zoomBox();

    public void zoomFitContent();

    public void enterSubmap();

    public void backTrack();

    public void backTrackToRoot();
    
    public void showAttrDlg();
    
    public void refreshStatus();
    
    public void ping();
    
    public void tracert();
    
    public void delObject();
    /**
     * The only method with arguments: an IP address as a string and a protocol type as an int.
     */
    public void pingTracertHost(String strIP, int iProtocolType);
    
}
