package com.beldatra.external.topo.data;

/**
 * Device identity shared by nodes and containers.
 */
public interface EmfTopoDevInfoIf {

	/**
	 * 获取设备的唯一标识
	 *
	 * @return 设备的唯一标识
	 */
	public int getDevID();

	/**
	 * 获取设备型号
	 *
	 * @return 设备型号
	 */
	public String getDevType();

	/**
	 * 获取设备版本
	 *
	 * @return 设备版本
	 */
	public String getDevVer();
}
