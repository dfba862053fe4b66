/*
 * Public-field holder for a combined device's port data: its FDN and fIndex.
 */
package com.beldatra.external.gnldev.adapter.message;

/**
 * 组合设备端口信息
 */
public class DevPortInfo {
    public String devFDN;
    public String fIndex;
}
