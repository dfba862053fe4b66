/*
 * Stores a subnet's ID, label and the x and y coordinate range it covers.
 */
package com.beldatra.external.topo.data;

/**
 * <p>
 * Title: 拓扑图相关的子网的坐标信息
 * </p>
 * <p>
 * Description: 保存子网的坐标范围
 * </p>
 * 
 */
public class EmfTopoSubnetPoxInfo {
    /**
     * 网元所属的子拓扑ID
     */
    public String subMapId;
    /**
     * 子网标签
     */
    public String snLabel;
    /**
     * x坐标范围信息
     */
    public int iMinPosX;

    /**
     * x坐标范围信息
     */
    public int iMaxPosX;
    /**
     * y坐标范围信息
     */
    public int iMinPosY;
    /**
     * y坐标范围信息
     */
    public int iMaxPosY;

    /**
     * Arguments come maximum before minimum for each axis: (id, label, maxX, minX, maxY, minY),
     * the reverse of the field order. Nothing checks that the minimum is at most the maximum.
     */
    public EmfTopoSubnetPoxInfo(String subMapId,String snLabel, int iMaxPosX, int iMinPosX, int iMaxPosY,
            int iMinPosY) {
        this.subMapId = subMapId;
        this.snLabel = snLabel;
        this.iMaxPosX = iMaxPosX;
        this.iMinPosX = iMinPosX;
        this.iMaxPosY = iMaxPosY;
        this.iMinPosY = iMinPosY;
    }
}
