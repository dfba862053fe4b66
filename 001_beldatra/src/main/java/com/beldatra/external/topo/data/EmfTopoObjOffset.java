/*
 * Immutable record of an x and y offset for a subnet ID. The constructor stores all three values,
 * and the class has no setters.
 */
package com.beldatra.external.topo.data;

public class EmfTopoObjOffset {
    
    private String subnetId;
    
    private int xOffset;
    
    private int yOffset;
    
    public EmfTopoObjOffset(String snId,int xOffset,int yOffset)
    {
        this.subnetId = snId;
        this.xOffset =xOffset;
        this.yOffset = yOffset;
    }
    
    public String getSnId()
    {
        return this.subnetId;
    }
    
    public int getXOffset()
    {
        return this.xOffset;
    }
    
    public int getYOffset()
    {
        return this.yOffset;
    }
    
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Produces text such as "snId->S1 ,xOffset->10 ,yOffset->-5". Negative offsets print with
        // their sign.
        builder.append("snId->").append(this.subnetId).append(" ,");
        builder.append("xOffset->").append(this.xOffset).append(" ,");
        builder.append("yOffset->").append(this.yOffset);
        return builder.toString();
    }
}
