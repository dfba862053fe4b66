/*
 * Holds the string ids and numeric codes used to name topology clients, events and commands. The
 * element fetch selectors are plain values, not bit flags: ONLY_LINK 3 equals NODE 1 | SUBMAP 2,
 * and ALL 0xFFFFFFFF is -1 as an int. Event codes fall in a 0x100 block, a decimal block from
 * 4096, the single value 9 and a command block from 0x8000. The submap expand states run from -1
 * to 3. Senders and handlers compare against these values, so changing one changes what a handler
 * matches.
 */
package com.beldatra.external.topo.adapter.message;

public interface EmfTopoIntEventCmdCode {
	public static final String TOPO_CLIENT_ID = "com.beldatra.adapter.message.tm";
	public static final String EMF_RESOURCE_CLIENT_ID = "com.beldatra.adapter.message.resource";

	// 管理器属性
	// 取所有类型对象
	public static final int TOPO_MGRELEMENT_WAY_ALL = 0xFFFFFFFF;
	// 只取节点
	public static final int TOPO_MGRELEMENT_WAY_ONLY_NODE = 0x01;
	// 只取子树
	public static final int TOPO_MGRELEMENT_WAY_ONLY_SUBMAP = 0x02;
	// 只取链接
	public static final int TOPO_MGRELEMENT_WAY_ONLY_LINK = 0x03;
	// 只子网络
	public static final int TOPO_MGRELEMENT_WAY_ONLY_SUBNET = 0x04;

	/**
	 * The first four events count up from 0x100, so CLOSED_VIEW is 257, FILTER_TREE 258 and
	 * CHANGE_FILTER_TREE 259.
	 */
	public static final int TOPO_EVENT_OPENED_VIEW = 0x100;
	public static final int TOPO_EVENT_CLOSED_VIEW = TOPO_EVENT_OPENED_VIEW + 1;
	public static final int TOPO_EVENT_FILTER_TREE = TOPO_EVENT_OPENED_VIEW + 2;
	public static final int TOPO_EVENT_CHANGE_FILTER_TREE = TOPO_EVENT_OPENED_VIEW + 3;
	/**
	 * The decimal codes from here span 4096 to 4149, and 4096 is 0x1000, so they never collide
	 * with the 256 to 259 block above.
	 */
	public static final int TOPO_EVENT_BRING_TOPO_TOFRONT = 4116;
	public static final int TOPO_EVENT_GET_NODE_PROPERTY = 4100;
	public static final int TOPO_EVENT_GET_SELECTED_NODES = 4099;
	public static final int TOPO_EVENT_GET_SELECTED_SUBMAPS = 4098;
	public static final int TOPO_EVENT_GET_VIEWS_BY_TYPE = 4105;
	public static final int TOPO_EVENT_GET_SELECTED_PHY_LINK = 4114;
	public static final int TOPO_EVENT_GET_RES_PHY_LINK = 4115;
	public static final int TOPO_EVENT_GET_SELECTED_PHY_LINK_ONVIEW = 4117;
	public static final int TOPO_EVENT_GET_CURRENT_MAP_PATH = 4119;
	public static final int TOPO_EVENT_GET_SUBMAP_PROPERTY = 4131;
	public static final int TOPO_EVENT_GET_ALL_PHY_LINK_PROPERTY = 4132;
	public static final int TOPO_EVENT_GET_ALL_PHY_LINK_PROPERTY_DOMAIN = 4133;
	public static final int TOPO_EVENT_SET_FILTER_TREE_STATE = 4136;

	public static final int TOPO_EVENT_LOCATE_NODE = 4096;
	public static final int TOPO_EVENT_LOCATE_VIEW = 4102;
	public static final int TOPO_EVENT_GET_VIEW_BY_ID = 4103;
	public static final int TOPO_EVENT_GET_CURRENT_MAP_INFO = 4120;
	public static final int TOPO_EVENT_GET_OBJECTBYRESOURCE = 4145;
	public static final int TOPO_EVENT_ACTIVATE_NAVIPANEL = 4148;
	public static final int TOPO_EVENT_GET_CURMAP_EXPENDED_STATUS = 4149;
	/**
	 * At 9, this lies below every other event code and outside both the 0x100 and 4096 ranges.
	 */
	public static final int TOPO_EVENT_VALIDATE_SELFDEFINE_MENUITEM = 9;// 校验用户自定义菜单项是否可用
	public static final int TOPO_EVENT_BROWSE_MAP = 4144;

	public static final int TOPO_EVENT_FILTER_DATA = 4097;

	public static final int TOPO_EVENT_GET_TOPO_PHY_TREE_MODEL = 4129;
	public static final int TOPO_EVENT_GET_TOPO_PHY_TREE_MODEL_DOMAIN = 4130;

	/**
	 * Fault and frame commands start at 0x8000, which is 32768. 0x8001 is not assigned here.
	 */
	public static final int FAULT_EVENT_LOCATION_CMD = 0x8000;
	public static final int TOPO_FRAME_ACTIVATED_CMD = 0x8002;
	public static final int TOPO_FRAME_DEACTIVATED_CMD = 0x8003;

	// 刷新当前子拓扑的子拓扑状态
	/**
	 * 无子拓扑
	 */
	public static final int TOPO_NETWORKMAP_NOSUBMAP_EXPANDED = 0x00;
	/**
	 * 全部展开
	 */
	public static final int TOPO_NETWORKMAP_ALLSUBMAP_EXPANDED = 0x01;
	/**
	 * 部分展开
	 */
	public static final int TOPO_NETWORKMAP_PARTSUBMAP_EXPANDED = 0x02;
	/**
	 * 全部折叠
	 */
	public static final int TOPO_NETWORKMAP_NOTHINGSUBMAP_EXPANDED = 0x03;
	/**
	 * 该拓扑不是子拓扑
	 */
	public static final int TOPO_NETWORKMAP_NOTSUBMAP_EXPANDED = -1;
	/**
	 * TOPO_CMD_LOAD_SUBMAPS is 0x02 above this base of 0x00, the same value EmfTopoGlobalDefine
	 * gives it.
	 */
	public static final char TOPO_CMDCODE_BASE = (char) 0X00;
	public static final char TOPO_CMD_LOAD_SUBMAPS = (char) 0X02;
}
