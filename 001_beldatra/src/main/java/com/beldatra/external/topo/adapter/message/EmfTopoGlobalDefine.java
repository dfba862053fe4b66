/*
 * Shared constants for the topology client. They cover how submap deletes and visibility changes
 * treat the far end of a link, status type codes and key names, link type codes, the default map
 * background color, name length limits, and task and node ids. They also cover node poll states,
 * icon kind and size selectors, device menu command names and the column names of a link record.
 * Nothing here holds state; callers read the values directly or by implementing the interface.
 */
package com.beldatra.external.topo.adapter.message;

import java.awt.Color;

public interface EmfTopoGlobalDefine {

	/**
	 * 删除SUBMAP时的操作方式
	 * REMOVESUBMAP, 移除子拓扑 REMOVESUBMAPRECURSIVE, 递归删除子拓扑（递归删除子拓扑中的成员，保留对应的资源）
	 */
	public static final int DEL_SUBMAP_MAPTAG_DEFAULT = 0; // 不设置,使用客户端上的设置
	/**
	 * Together with DEL_SUBMAP_MAPTAG_DEFAULT 0, which defers to the client setting, the delete
	 * modes are 0, 3 and 4; 1 and 2 are not assigned here.
	 */
	public static final int DEL_SUBMAP_DELTAG_REMOVESUBMAP = 3;
	public static final int DEL_SUBMAP_DELTAG_REMOVESUBMAPRECURSIVE = 4;

	// 设置链接线的另一端端点不存在时的处理方式
	public static final int P_SETLINKLAYERVISIBLE_OTHER_HANDLE_NOTHING = 0; // 不做处理
	public static final int P_SETLINKLAYERVISIBLE_OTHER_HANDLE_VISIBLE = 1; // 将该层链接显示出来
	// 将该层链接线隐藏（该层链接将不在拓扑中显示,且在关闭层面后将不能否被查到）
	public static final int P_SETLINKLAYERVISIBLE_OTHER_HANDLE_INVISIBLE = 2;

	// 设置设备类型时另一端点不在当前子拓扑中的处理方式
	// 不做处理
	public static final int P_SETDEVTYPE_OTHER_HANDLE_NOTHING = 0;
	// 显示该设备类型的另一端子拓扑（同时显示类型，若该链接设为不显示则显示）
	public static final int P_SETDEVTYPE_OTHER_HANDLE_VISIBLE = 1;
	// 隐藏该设备类型的另一端子拓扑（该子拓扑及子拓扑中的成员均不显示，且在关闭层面后将既不能查到
	// 某些设备类型能另算，但是该设备类型上的链接将被隐藏，即使该链接设置为显示）
	public static final int P_SETDEVTYPE_OTHER_HANDLE_INVISIBLE = 2;

	// 显示链接线、设置子拓扑显示、设置设备类型显示之另一端点不存在处理方式
	// 不做处理
	public static final int P_OTHER_HANDLE_NOTHING = 0;
	// 显示该链接的另一端(包括设备类型和子拓扑）
	public static final int P_OTHER_HANDLE_VISIBLE = 1;
	// 隐藏另一端（包括设备类型和子拓扑）但是不隐藏链接
	public static final int P_OTHER_HANDLE_INVISIBLE = 2;

	// 过滤业务显示扩展数据
	public static final String STR_OTHER_OBJECT_PROCESS = "OTHER_OBJECT";

	/**
	 * 状态类型
	 */
	public static final int OPERATION_TYPE_STATUS = 1;
	/**
	 * The status type codes run 1 to 4 in sequence, while the three String constants that follow
	 * are names rather than numeric codes.
	 */
	public static final int TEMPORARY_TYPE_STATUS = 2;
	public static final int ROLE_TYPE_STATUS = 3;
	public static final int SECSTATUS_ALARM = 4;
	public static final String UnClear_Status = "UnClearStatus";
	public static final String UnAck_Status = "UnAckStatus";
	public static final String ROLESTATUS = "Role";

	/**
	 * 物理链路类型
	 */
	public static final int BLINK_0 = 0;
	/**
	 * Each link type code equals its suffix, giving eleven values from 0 to 10.
	 */
	public static final int BLINK_1 = 1;
	public static final int BLINK_2 = 2;
	public static final int BLINK_3 = 3;
	public static final int BLINK_4 = 4;
	public static final int BLINK_5 = 5;
	public static final int BLINK_6 = 6;
	public static final int BLINK_7 = 7;
	public static final int BLINK_8 = 8;
	public static final int BLINK_9 = 9;
	public static final int BLINK_10 = 10;

	/**
	 * 拓扑背景颜色
	 */
	public static final Color DefaultBackGround = new Color(229, 229, 229);

	/**
	 * 表参数长度
	 */
	public static final int DEVICE_NAME_LENGTH = 64;
	/**
	 * Same limit as DEVICE_NAME_LENGTH, 64, but kept as its own constant.
	 */
	public static final int RES_LABEL_LENGTH = 64;

	/**
	 * The daemon id 51 is separate from the two task manager ids 0 and 1 below.
	 */
	public static final int TOPO_DAEMON_ID = 51;
	public static final int DAEMON_TASKMGR_ID = 0;
	public static final int LOAD_TASKMGR_ID = 1;

	/**
	 * 节点类型
	 */
	public static final String VIRTUALNODE_TYPE = "VirtualNode";
	/**
	 * Unlike VIRTUALNODE_TYPE, which is a String, this node type is the int 3004.
	 */
	public static final int ORGANIZE_NODE_TYPE = 3004;

	/**
	 * 节点巡检状态
	 */
	public static final int POLL_NORMAL_STATUS = 1; // 正常
	public static final int POLL_UNKNOW_STATUS = 2; // 未知
	public static final int POLL_OFFLINE_STATUS = 3; // 离线

	/**
	 * EmfTopoIntEventCmdCode declares the same name with the same value 0x02. A class implementing
	 * both interfaces must qualify the name, because a bare reference is ambiguous and will not
	 * compile.
	 */
	public static final char TOPO_CMD_LOAD_SUBMAPS = (char) 0X02;

	/**
	 * 取节点图标类型：是节点（网络元素）、子拓扑还是链路
	 */
	public static final int IMAGEICON_TYPE_NODES = 1;
	/**
	 * Icon kinds 1 to 3 pick nodes, submaps or links.
	 */
	public static final int IMAGEICON_TYPE_SUBNET = 2;
	public static final int IMAGEICON_TYPE_LINK = 3;

	/**
	 * 返回图标大小： 0x00 默认大小 0x01 缺省大小图标 0x02 大图标 0x03 大图标
	 */
	public static final int IMAGEICON_SIZE_SMALLMAP = 0;
	/**
	 * Size codes rise from 0 to 3, from the smallest map icon to the largest.
	 */
	public static final int IMAGEICON_SIZE_MIDDLEMAP = 1;
	public static final int IMAGEICON_SIZE_BIGMAP = 2;
	public static final int IMAGEICON_SIZE_LARGEMAP = 3;

	/**
	 * 设备类型ID和设备版本ID分隔符
	 */
	public static final String DEVTYPEID_SEPARATOR_DEVVERSIONID = "_";

	// 设备属性修改快捷菜单
	public final static String MODIFY_DEVICE_SNMP = "Modify_Device_Snmp";
	public final static String TEST_DEVICE_SNMP = "Test_Device_Snmp";
	public final static String RESET_DEVICE_SNMP = "Reset_Device_Snmp";

	/**
	 * 类名称
	 */
	public static final String OBJECT_CLASS_NAME = "TopoAPP";

	public static final int TOPO_MAINTOPO_AND_CUSTOMERVIEW = 0x01;

	/**
	 * A class declared inside an interface is implicitly public and static, so the names are
	 * reached as EmfTopoGlobalDefine.LINKCOLUMN.Label with no instance.
	 */
	public class LINKCOLUMN {
		public static final String Label = "Label";
		public static final String PRODUCTFDN = "ProductFDN";
		public static final String VIEWID = "ViewID";
		public static final String MEMO = "Memo";
		public static final String EXINFO = "ExInfo";
		public static final String PROCID = "ProcID";
		public static final String CLASS = "Class";
		public static final String TYPEID = "TypeID";
		public static final String LEFTFDN = "LeftPFDN";
		public static final String RIGHTFDN = "RightPFDN";
		public static final String SSTATUS = "SStatus";
		public static final String LINETYPE = "LineType";
		public static final String LINEWIDTH = "LineWidth";
		/**
		 * Unlike the other column names, this value starts lower case, so a lookup must use
		 * exactly "direction".
		 */
		public static final String DIRECTION = "direction";
	}

}
