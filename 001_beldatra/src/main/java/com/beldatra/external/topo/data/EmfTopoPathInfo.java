/*
 * One point with public x and y coordinates. toString gives text such as " x:3 y:4", with a
 * leading space.
 */
package com.beldatra.external.topo.data;

/**
 * 拓扑方案模块数据类---点的坐标信息
 */
public class EmfTopoPathInfo
{
    /** 坐标点，X轴坐标 */
    public int posX;

    /** 点，Y坐标 */
    public int posY;

    public String toString()
    {
        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append(" x:").append(posX).append(" y:").append(posY);
        return oBuffer.toString();
    }
}
