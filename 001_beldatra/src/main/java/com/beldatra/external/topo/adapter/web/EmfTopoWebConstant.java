/*
 * Collects the string field names used for topology objects: position, parent DN, the left and
 * right DNs of a link, name and view ID.
 */
package com.beldatra.external.topo.adapter.web;

public class EmfTopoWebConstant {

	/**
	 * 坐标字段
	 */
	public static final String POSITION = "position";
	
	/**
	 * 拓扑图所在子网的父对象实例
	 */
	public static final String PARENT_DN = "parentDN";
	
	/**
	 * 连线的左端对象实例
	 */
	public static final String LEFT_DN = "leftDN";

	/**
	 * 连线右端对象实例
	 */
	public static final String RIGHT_DN = "rightDN";
	
	/**
	 * 拓扑图对象的名称字段
	 */
	public static final String NAME = "name";
	
	/**
	 * 拓扑图的视图 ID 字段
	 */
	public static final String VIEW_ID = "viewId";
	
}
