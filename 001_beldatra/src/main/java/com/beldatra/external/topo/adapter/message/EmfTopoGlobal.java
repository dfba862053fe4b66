/*
 * Gathers into one class the numeric and string codes that the topology message layer shares:
 * command numbers for requests and notifications, result and error codes, view, link and icon
 * style codes, filter switch names, layout names and a few AWT display values. The class keeps no
 * state and has no methods. Every int, char, byte and String field here is a compile-time
 * constant, so Java copies its value into each class that reads it, and changing a value means
 * recompiling those readers too. The arrays, the Color and the Insets are built once, when the
 * class is initialized. Implementing the two interfaces also makes any constants they declare
 * reachable through this class name.
 */
package com.beldatra.external.topo.adapter.message;

import java.awt.Color;
import java.awt.Insets;

public class EmfTopoGlobal implements EmfTopoIntEventCmdCode, EmfTopoGlobalDefine {
    /**
     * Selector for mapping a view type to link types; its partner VIEWTYPE_TO_DEVYPE is 1, so the
     * two selectors stay distinct.
     */
    public static final int VIEWTYPE_TO_LINKTYPE = 2;
    
    public static final int VIEWTYPE_TO_DEVYPE = 1;
    
    /**
     * The containment flags are the Strings "1" and "0", not ints, so compare them with equals; an
     * int 1 or a Character '1' would not match.
     */
    public static final String VIEWTYPE_TO_DEVYPE_CONTAIN_FLAG = "1";
    
    public static final String VIEWTYPE_TO_DEVYPE_UNCONTAIN_FLAG = "0";
    
    /**
     * Typed char like the command codes further down, so it has the same unsigned 16-bit range;
     * 0x10EA is 4330 in decimal.
     */
    public static final char TOPO_SET_FULLSCREEN = 0x10EA;
    
    /**
     * Upper bound of 32 for an SNMP engine ID length.
     */
    public static final int MAX_ENGINE_ID_LEN = 32;
    
    /**
     * Bound of 20 for an SNMP security user name length, below the 32 allowed for an engine ID.
     */
    public static final int MAX_SNMP_SECURITY_USERNAME_LEN = 20;
    
    /**
     * @brief 发送类型
     */
    public static final String OPEN_DEVICE_PANEL = "opendevicepanel";
    
    /**
     * @brief 发送类型
     */
    public static final String OPEN_DEVICE_FAULT = "opendevicefault";
    
    /**
     * 输入合法的IP字符集：0-9和.
     */
    public static final String IP_INPUT_VALID = "0123456789.";
    
    /**
     * IP地址的最大长度：例如：xxx.xxx.xxx.xxx
     */
    public static final int IP_LENGTH_LIMIT = 15;
    
    /**
     * 仅有数据
     */
    public static final int DATA_ONLY = 0;
    
    /**
     * 都需要
     */
    public static final int ALL_NEED = 1;
    
    /**
     * 数据无效
     */
    public static final int INVALID_DATA = -1;
    
    /*虚拟设备类型*/
    public static final String VIRTUALDEV_TYPE = "vDevSerie:vDevType:vDevVer001:VirtualNode";
    
    /**
     * 虚拟节点
     */
    public static final String VIRTUALNODE_TYPE = "VirtualNode";
    
    /**
     * 系统主机域ID号.
     */
    public static final String NM_SYSTEM_ID = "1";
    
    /**
     * Holds the same string as BASEVIEW_ROOT_SUBMAP_ID below, so a lookup by either name finds the
     * same root submap key.
     */
    public static final String PHY_ROOT_SUBMAP_ID = "HWMAP_PHY_SUBMAP";
    
    /**
     * View-type numbers sit in the 3000s: 3001 here, 3003 for custom views, 3004 for the base view
     * and 3021 for the rack view.
     */
    public static final int PYYSICAL_VIEW_TYPE = 3001;
    
    public static final String BASEVIEW_ROOT_SUBMAP_ID = "HWMAP_PHY_SUBMAP";
    
    /**
     * PHY_VIEW_ID and BASEVIEW_VIEW_ID are both "101", and BASEVIEW_VIEW_ID_I holds the same value
     * as an int for callers that keep view IDs as numbers.
     */
    public static final String PHY_VIEW_ID = "101";
    
    public static final String BASEVIEW_VIEW_ID = "101";
    
    /**
     * Keep this int equal to the parsed BASEVIEW_VIEW_ID; Integer.parseInt("101") gives 101, so a
     * numeric and a textual comparison agree.
     */
    public static final int BASEVIEW_VIEW_ID_I = 101;
    
    /**
     * Same number, 3021, as RACK_VIEW_TYPE_ID declared later, so either name gives the same value.
     */
    public static final int RACK_VIEW_TYPE = 3021;
    
    public static final int BASEVIEW_VIEW_TYPE = 3004;
    
    /**
     * Held as the text "3020", one above the physical view type 3001's neighbour range and one
     * below the rack view type 3021; compare it as a String, not an int.
     */
    public static final String ROOT_VIEW_ID = "3020";
    
    public static final String RACK_VIEW_ID = "51";
    
    public static final String BASEVIEW_VIEW_PARENTID = "103";
    
    /**
     * Lock state of a view, 0 unlocked and 1 locked; LOCK_OPERATION_ATTR and UNLOCK_OPERATION_ATTR
     * further down are different numbers (52 and 53) and are not interchangeable with these.
     */
    public static final int VIEW_UNLOCK = 0;
    
    public static final int VIEW_LOCK = 1;
    
    /**
     * Protocol codes run 1 to 4 for SNMP, MML, XML and IP; 0 is not assigned, so a zero int field,
     * Java's default, cannot be read as a protocol.
     */
    public static final int SNMP_PROTOCOL = 1;
    
    public static final int MML_PROTOCOL = 2;
    
    public static final int XML_PROTOCOL = 3;
    
    public static final int IP_PROTOCOL = 4;
    
    /**
     * 链路聚合显示方式常量定义
     */
    public static final int SHOW_MUTIP_LINK = 1;
    
    /**
     * Link display switch: 0 shows a single link and SHOW_MUTIP_LINK (1) shows several; the view
     * switch below uses the same 0/1 pair.
     */
    public static final int SHOW_SINGLE_LINK = 0;
    
    /**
     * 视图聚合显示方式常量定义
     */
    public static final int SHOW_MUTIP_VIEW = 1;
    
    /**
     * Same 0/1 pair as the link switch, applied to views; aggregation counts are bounded by
     * MIN_VIEW_NUM (2) and MAX_VIEW_NUM (20).
     */
    public static final int SHOW_SINGLE_VIEW = 0;
    
    /**
     * 聚合时最大的视图数
     */
    public static final int MAX_VIEW_NUM = 20;
    
    /**
     * 聚合时最小的视图数
     */
    public static final int MIN_VIEW_NUM = 2;
    
    /**
     * 简化网元名称
     */
    public static final int BREVIARY_NAME = 1;
    
    /**
     * 0 keeps the full name and BREVIARY_NAME (1) selects the shortened one; with only these two
     * values, a nonzero test is the same as a test for 1.
     */
    public static final int UNBREVIARY_NAME = 0;
    
    /**
     * 网元名称编辑情况（编辑和未编辑）
     */
    public static final int NODE_NAME_EDITED = 1;
    
    /**
     * Edit marker for node names: 1 edited, 0 unedited, the same 1/0 pattern as the name
     * shortening switch.
     */
    public static final int NODE_NAME_UNEDITED = 0;
    
    public static final int PING_PARA_EMPTY = 0;
    
    public static final int PING_PARA_BAR_T = 1;
    
    /**
     * SNMP version codes run 0 to 3 and match the positions in PROTOCOL_DEF_DESC, so
     * PROTOCOL_DEF_DESC[SNMP_VERSION_v3] is "SNMPv3"; ICMP_VERSION (4) is one past that array's
     * end, and indexing with it throws ArrayIndexOutOfBoundsException.
     */
    public static final int SNMP_VERSION_v1 = 0;
    
    public static final int SNMP_VERSION_v2c = 1;
    
    public static final int SNMP_VERSION_v2stern = 2;
    
    public static final int SNMP_VERSION_v3 = 3;
    
    public static final int ICMP_VERSION = 4;
    
    /**
     * Four display names indexed by the SNMP version codes above; for example index
     * SNMP_VERSION_v2c (1) gives "SNMPv2c".
     */
    public static final String[] PROTOCOL_DEF_DESC = new String[]
        { "SNMPv1", "SNMPv2c", "SNMPv2stern", "SNMPv3" };
    
    /**
     * Six privacy protocol names beside the six codes of PRIVACY_PROTOCOL; read by a shared index,
     * position 3 pairs "AES" with 4 and position 5 pairs "AES256" with 21.
     */
    public static final String[] PRIVACY_PROTOCOL_DESC = new String[]
        { "NONE", "DES", "3DES", "AES", "AES192", "AES256" };
    
    /**
     * Five authentication protocol names, the first "NONE"; AUTH_PROTOCOL below holds three codes,
     * 1 to 3.
     */
    public static final String[] AUTH_PROTOCOL_DESC = new String[]
        { "NONE", "HMACMD5", "HMACSHA", "HMACSHA256", "HMACSHA512" };
    
    public static final int[] PRIVACY_PROTOCOL = new int[]
        { 1, 2, 3, 4, 20, 21 };
    
    public static final int[] AUTH_PROTOCOL = new int[]
        { 1, 2, 3 };
    
    /**
     * A device series value kept as the String "1", so it is compared with equals against series
     * text, not as a number.
     */
    public static final String BMS_HV20_DEV_SERIES = "1";
    
    /**
     * Icon edge sizes double from 16 to 32 to 64.
     */
    public static final int SMALL_ICON_SIZE = 16;
    
    public static final int MEDIUM_ICON_SIZE = 32;
    
    public static final int LARGE_ICON_SIZE = 64;
    
    /**
     * Style codes run opposite to sizes: 0 is large, 1 medium, 2 small, and 3 is a locally set
     * size, so sorting by style code does not sort by size.
     */
    public static final int LARGE_ICON_STYLE = 0;
    
    public static final int MEDIUM_ICON_STYLE = 1;
    
    public static final int SMALL_ICON_STYLE = 2;
    
    public static final int LOCAL_SIZE_STYLE = 3;
    
    /**
     * Style slot codes 1 to 7, three for nodes and four for links; the *_KEY fields below carry
     * the same numbers boxed as Integer.
     */
    public static final int NODE_SMALLICON_STYLE = 1;
    
    public static final int NODE_ICONCOLOR_STYLE = 2;
    
    public static final int NODE_BORDERCOLOR_STYLE = 3;
    
    public static final int LINK_LEFTPORT_SMALLICON_STYLE = 4;
    
    public static final int LINK_RIGHTPORT_SMALLICON_STYLE = 5;
    
    /**
     * Numbered 6 though declared before the middle-port style, which is 7.
     */
    public static final int LINK_COLORS_TYLE = 6;
    
    public static final int LINK_MIDDLE_SMALLICON_STYLE = 7;
    
    /**
     * Boxed Integer twins of the style codes, for places that need an object such as a map key;
     * autoboxing calls Integer.valueOf, which returns cached instances from -128 to 127, so these
     * keys for 1 to 7 are equal, even by ==, to any other boxing of the same number.
     */
    public static final Integer NODE_SMALLICON_STYLE_KEY = NODE_SMALLICON_STYLE;
    
    public static final Integer NODE_ICONCOLOR_STYLE_KEY = NODE_ICONCOLOR_STYLE;
    
    public static final Integer NODE_BORDERCOLOR_STYLE_KEY = NODE_BORDERCOLOR_STYLE;
    
    public static final Integer LINK_LEFTPORT_SMALLICON_STYLE_KEY = LINK_LEFTPORT_SMALLICON_STYLE;
    
    public static final Integer LINK_RIGHTPORT_SMALLICON_STYLE_KEY = LINK_RIGHTPORT_SMALLICON_STYLE;
    
    public static final Integer LINK_MIDDLE_SMALLICON_STYLE_KEY = LINK_MIDDLE_SMALLICON_STYLE;
    
    public static final Integer LINK_COLORS_TYLE_KEY = LINK_COLORS_TYLE;
    
    /**
     * Link expand and aggregate state: -1 neither, 0 aggregated, 1 expanded, 2 both; the four
     * values are consecutive, so a range check from -1 to 2 covers them all.
     */
    public static final int LINK_NEIGHER_EXPAND_NOR_AGGREGATE = -1;
    
    public static final int LINK_AGGREGATE = 0;
    
    public static final int LINK_EXPAND = 1;
    
    public static final int LINK_BOTH_EXPAND_AND_AGGREGATE = 2;
    
    /**
     * Holds four space characters, not a tab or a visible mark; its length is 4 when it is
     * measured or stripped.
     */
    public static final String LABEL_SEPARTOR = "    ";
    
    /**
     * An opaque gray with red, green and blue each 92 of 255; Color's three-int constructor sets
     * alpha to 255.
     */
    public static final Color DISABLED_COLOR = new Color(92, 92, 92);
    
    /**
     * 设置图标大小的标识，以便在页面打开或刷新时设置正确的图标
     */
    public static final int ICON_LOCAL_SET = 1;
    
    /**
     * Flag pair for whether the icon size was set locally: 1 set (ICON_LOCAL_SET above), 0 not
     * set.
     */
    public static final int NO_ICON_LOCAL_SET = 0;
    
    /**
     * Label display modes: 0 to 2 show one of name, address or byname, 3 to 5 show the pairs, and
     * 6 shows all three, seven modes in all.
     */
    public static final int ONLY_NAME = 0;
    
    public static final int ONLY_ADDRESS = 1;
    
    public static final int ONLY_BYNAME = 2;
    
    public static final int NAME_AND_ADDRESS = 3;
    
    public static final int NAME_AND_BYNAME = 4;
    
    public static final int ADDRESS_AND_BYNAME = 5;
    
    public static final int NAME_AND_ADDRESS_AND_BYNAME = 6;
    
    /**
     * Secondary status icons use 10 for small and 16 for large; 16 also equals SMALL_ICON_SIZE and
     * OFF_PAGE_SIZE.
     */
    public static final int SMALL_SEC_STATUS_ICON_SIZE = 10;
    
    public static final int LARGE_SEC_STATUS_ICON_SIZE = 16;
    
    public static final int OFF_PAGE_SIZE = 16;
    
    /**
     * Type string "offpage"; its companion size OFF_PAGE_SIZE is 16.
     */
    public static final String OFF_PAGE_TYPE = "offpage";
    
    ////////////////////////////////////////////////////////////////////////////////
    //    定位
    ////////////////////////////////////////////////////////////////////////////////
    public static final int PING_TRACERT_RESULT_LENGTH = 2048;
    
    /**
     * Selection state: 0 invalid, 1 all, 2 part, 3 none; keeping 0 for invalid means an unset int
     * field, which Java starts at 0, never reads as a real selection.
     */
    public static final int INVALID_SELECTED = 0;
    
    public static final int ALL_SELECTED = 1;
    
    public static final int PART_SELECTED = 2;
    
    public static final int NONE_SELECTED = 3;
    
    /**
     * Device type codes in hex: 0x100 is 256, 0x101 is 257 and 0x102 is 258, consecutive from the
     * third-party code.
     */
    public static final int DEV_TYPE_3RD_PARTY = 0x100;
    
    public static final int DEV_TYPE_SUN_WORKSTATION = 0x101;
    
    public static final int DEV_TYPE_MICROSOFT_WINDOWS = 0x102;
    
    /**
     * Evaluates to 789; RACK_DEVICE_TYPE_ID further down is 300 + 488, or 788, one less, and
     * TOPO_VIRTURE_NE_TYPEID is 301.
     */
    public static final int DEV_TYPE_DUMMY_DEVICE = 301 + 488;
    
    /**
     * Link end-kind names; the byte constants below give the same three kinds as 0, 1 and 2 in the
     * same order.
     */
    public static final String LINK_SUBMAP_TO_SUBMAP = "LINK_SUBMAP_TO_SUBMAP";
    
    public static final String LINK_SUBMAP_TO_NODE = "LINK_SUBMAP_TO_NODE";
    
    public static final String LINK_NODE_TO_NODE = "LINK_NODE_TO_NODE";
    
    /**
     * Byte forms of the three link kinds: 0 submap to submap, 1 submap to node, 2 node to node.
     */
    public static final byte LINK_SUBMAP_TO_SUBMAP_I = 0;
    
    public static final byte LINK_SUBMAP_TO_NODE_I = 1;
    
    public static final byte LINK_NODE_TO_NODE_I = 2;
    
    /**
     * 功能条件项类型常量
     */
    public static final String BACKGROUND_SWITCH = "BACKGROUND_SWITCH";
    
    /**
     * Each switch value equals its field name except OBJECTLABEL_SWITCH and STATUS_SWITCH, so
     * match incoming text against the value, not the name.
     */
    public static final String OBJECTNAME_SWITCH = "OBJECTNAME_SWITCH";
    
    /**
     * Mixed case, "ObjectLabel_Switch"; String.equals is case sensitive, so "OBJECTLABEL_SWITCH"
     * would not match it.
     */
    public static final String OBJECTLABEL_SWITCH = "ObjectLabel_Switch";
    
    public static final String SUBMAP_SWITCH = "SUBMAP_SWITCH";
    
    public static final String LINK_SWITCH = "LINK_SWITCH";
    
    public static final String LINKCLASS_SWITCH = "LINKCLASS_SWITCH";
    
    public static final String NODE_SWITCH = "NODE_SWITCH";
    
    public static final String ROLE_SWITCH = "ROLE_SWITCH";
    
    /**
     * The value is "SECONDSTATUS_SWITCH", not "STATUS_SWITCH"; text matched against this field
     * must carry that value.
     */
    public static final String STATUS_SWITCH = "SECONDSTATUS_SWITCH";
    
    /**
     * ROLESTATUS is "Role", not a switch name, and is not among the entries of FILTER_TREE_SWITCH.
     */
    public static final String ROLESTATUS = "Role";
    
    public static final String DEV_STATUS_SWITCH = "DEV_STATUS_SWITCH";
    
    public static final String DEV_UCLR_STATUS_SWITCH = "DEV_UCLR_STATUS_SWITCH";
    
    public static final String DEV_UACK_STATUS_SWITCH = "DEV_UACK_STATUS_SWITCH";
    
    public static final String DEV_POLL_STATUS_SWITCH = "DEV_POLL_STATUS_SWITCH";
    
    public static final String SUBMAP_STATUS_SWITCH = "SUBMAP_STATUS_SWITCH";
    
    public static final String SUBMAP_STATUS_UCLR_SWITCH = "SUBMAP_STATUS_UCLR_SWITCH";
    
    public static final String SUBMAP_STATUS_UACK_SWITCH = "SUBMAP_STATUS_UACK_SWITCH";
    
    public static final String SUBMAP_STATUS_POLL_SWITCH = "SUBMAP_STATUS_POLL_SWITCH";
    
    public static final String LINK_STATUS_SWITCH = "LINK_STATUS_SWITCH";
    
    public static final String LINK_STATUS_POLL_SWITCH = "LINK_STATUS_POLL_SWITCH";
    
    public static final String LINK_STATUS_SERVICE_SWITCH = "LINK_STATUS_SERVICE_SWITCH";
    
    public static final String SHOW_LINK_BETWEEN_SUBMAP_SWITCH = "SHOW_LINK_BETWEEN_SUBMAP_SWITCH";
    
    public static final String LINK_RLOBJ_SWITCH = "LINK_RLOBJ_SWITCH";
    
    /**
     * CUSTOM_SWITCH is not among the 23 entries of FILTER_TREE_SWITCH below, so code that walks
     * that array does not see it.
     */
    public static final String CUSTOM_SWITCH = "CUSTOM_SWITCH";
    
    /**
     * 过滤树右键菜单中的条件切换项
     */
    public static final String[] FILTER_TREE_SWITCH =
        { BACKGROUND_SWITCH, OBJECTNAME_SWITCH, OBJECTLABEL_SWITCH,
        SUBMAP_SWITCH, LINK_SWITCH,
        LINKCLASS_SWITCH, NODE_SWITCH, ROLE_SWITCH, STATUS_SWITCH, DEV_STATUS_SWITCH, DEV_UCLR_STATUS_SWITCH,
        DEV_UACK_STATUS_SWITCH, DEV_POLL_STATUS_SWITCH, SUBMAP_STATUS_SWITCH, SUBMAP_STATUS_UCLR_SWITCH,
        SUBMAP_STATUS_UACK_SWITCH,
        SUBMAP_STATUS_UACK_SWITCH, SUBMAP_STATUS_POLL_SWITCH, LINK_STATUS_SWITCH,
        LINK_STATUS_POLL_SWITCH,
        LINK_STATUS_SERVICE_SWITCH, SHOW_LINK_BETWEEN_SUBMAP_SWITCH, LINK_RLOBJ_SWITCH };
    
    public static final String BACKGROUND_SETTING_MODULE_NAME = "TopoBackgroundSet";
    
    public static final String PERFORM_CLIENT_ID = "perfmodule";
    
    /**
     * PROTOCOL_COMMON (10) and PROTOCOL_EXT (11) lie above the 1 to 4 protocol codes, so the two
     * groups cannot overlap.
     */
    public static final int PROTOCOL_EXT = 11;
    
    public static final int PROTOCOL_COMMON = 10;
    
    /* 拓扑定义任务ID start */
    public static final int TOPO_SYNALM_STATUS_TASK_ID = 3;
    
    /* 拓扑定义任务ID end */
    public static final int SNMP_AGENT_DAEMON_ID = 0x3b;
    
    /**
     * 3 * 60 * 1000 is 180000; SNMP_REQ_TIME_OUT below is 15 * 1000, or 15000, one twelfth of it,
     * and both stay far inside int range.
     */
    public static final int TIME_OUT = 3 * 60 * 1000;
    
    public static final int SNMP_REQ_TIME_OUT = 15 * 1000;
    
    /**
     * A key name, unlike the int codes that follow: RET_SUCCESS is 0, RET_CANCEL 3, and the pack,
     * unpack and empty-message failures are 101 to 103.
     */
    public static final String RET_ERROR_CODE = "RET_ERROR_CODE";
    
    public static final int RET_SUCCESS = 0;
    
    public static final int RET_CANCEL = 3;
    
    public static final int RET_UNPACK_ERROR = 101;
    
    public static final int RET_PACK_ERROR = 102;
    
    public static final int RET_EMPTY_MESSAGE_ERROR = 103;
    
    /**
     * Compare these codes by exact value; most share the high byte 0x03 and differ only in low
     * bits, so a mask on the high byte alone would not tell them apart.
     */
    public static final int RET_SERVER_FIELD_ERROR = 0x03FFFFFE;
    
    public static final int TOPO_ERR_AUTODISC_BUSY = 0x03FFFFF5;
    
    public static final int TOPO_ERR_DUPLICATE_LABEL = 0x03FFFF03;
    
    public static final int TOPO_ERR_DB_NO_RECORD = 0x03FFFFFA;
    
    /**
     * The two resource codes start with 0x06 instead of 0x03; 0x06FFFFFA and TOPO_ERR_DB_NO_RECORD
     * (0x03FFFFFA) share their low 24 bits, so only the top byte separates them.
     */
    public static final int TOPO_ERR_RES_NO_EXIST = 0x06FFFFFA;
    
    public static final int TOPO_ERR_RES_NO_EXIST_EX = 0x06FFFFD2;
    
    public static final int TOPO_ERR_PART_FAIL = 0x03FFFEEA;
    
    public static final int TOPO_ERR_ALL_FAIL = 0x03FFFEE9;
    
    public static final int TOPO_Duplicate_Name = 0x03FFFEE4;
    
    /* 复制对象时服务端返回的错误码 */
    public static final int TOPO_ERR_EXIST_COPY_NODE = 0x03FFFFEF;
    
    /******************************************************************************
     * The command number base of Topo system
     ******************************************************************************/
    public static final char TOPO_CMDCODE_BASE = (char) (0x0000);
    
    /**
     * Each command is base plus offset cast to char; the base is 0, so each code equals its
     * offset, here 2. The cast is needed because char plus int gives int in Java, and char keeps
     * the unsigned range up to 0xFFFF.
     */
    public static final char TOPO_CMD_LOAD_SUBMAPS = (char) (TOPO_CMDCODE_BASE + 0x0002);
    
    public static final char TOPO_CMD_LOAD_NODES = (char) (TOPO_CMDCODE_BASE + 0x0003);
    
    public static final char TOPO_CMD_LOAD_DISP_LINK = (char) (TOPO_CMDCODE_BASE + 0x0004);
    
    public static final char TOPO_CMD_LOAD_LINK = (char) (TOPO_CMDCODE_BASE + 0x0005);
    
    //二维网格
    public static final char TOPO_CMD_GET_DB_FIELDANDBIT =
        (char) (TOPO_CMDCODE_BASE + 0x00fd);
    
    //mini link
    public static final char TOPO_CMD_LOAD_BASELINK =
        (char) (TOPO_CMDCODE_BASE + 0x00f2);
    
    /**
     * 0x0101 is 257, past one byte, which the 16-bit char still holds.
     */
    public static final char TOPO_CMD_LOAD_MINILINK =
        (char) (TOPO_CMDCODE_BASE + 0x0101);
    
    /**
     * Node-type loading, code 6, is one of the commands listed in TOPO_CMD_GET_STATIC_CFG.
     */
    public static final char TOPO_CMD_LOAD_NODE_TYPE = (char) (TOPO_CMDCODE_BASE + 0x0006);
    
    /**
     * Create and delete codes pair by kind: 0x15 and 0x16 for submaps, 0x17 and 0x18 for links,
     * 0x19 and 0x1a for nodes; the updates 0x1b to 0x1d follow in submap, node, link order.
     */
    public static final char TOPO_CMD_CREATE_SUBMAP = (char) (TOPO_CMDCODE_BASE + 0x0015);
    
    public static final char TOPO_CMD_DEL_SUBMAP = (char) (TOPO_CMDCODE_BASE + 0x0016);
    
    public static final char TOPO_CMD_CREATE_LINK = (char) (TOPO_CMDCODE_BASE + 0x0017);
    
    public static final char TOPO_CMD_DEL_LINK = (char) (TOPO_CMDCODE_BASE + 0x0018);
    
    public static final char TOPO_CMD_CREATE_NODE = (char) (TOPO_CMDCODE_BASE + 0x0019);
    
    public static final char TOPO_CMD_DEL_NODE = (char) (TOPO_CMDCODE_BASE + 0x001a);
    
    public static final char TOPO_CMD_UPDATE_SUBMAP = (char) (TOPO_CMDCODE_BASE + 0x001b);
    
    public static final char TOPO_CMD_UPDATE_NODE = (char) (TOPO_CMDCODE_BASE + 0x001c);
    
    public static final char TOPO_CMD_UPDATE_LINK = (char) (TOPO_CMDCODE_BASE + 0x001d);
    
    /**
     * 0x001e is also the value of TOPO_RIGHT_UPDATE_TOPOOBJ_POSITION and
     * TOPO_CMD_UPDATE_SN_OFFSET_CMD; Java allows only one case label per value, so a switch on
     * command codes can hold one case for 0x1e.
     */
    public static final char TOPO_CMD_UPDATE_TOPOOBJ_POSITION =
        (char) (TOPO_CMDCODE_BASE + 0x001e);
    
    public static final char TOPO_CMD_COPY_OBJ = (char) (TOPO_CMDCODE_BASE + 0x001f);
    
    public static final char TOPO_CMD_SET_CONTAINER = (char) (TOPO_CMDCODE_BASE + 0x0020);
    
    public static final char TOPO_CMD_RESET_CONTAINER = (char) (TOPO_CMDCODE_BASE + 0x0021);
    
    public static final char TOPO_CMD_LOAD_CUSTOMIZEDATA =
        (char) (TOPO_CMDCODE_BASE + 0x0022);
    
    public static final char TOPO_CMD_UPDATE_CUSTOMIZEDATA =
        (char) (TOPO_CMDCODE_BASE + 0x0023);
    
    public static final char TOPO_CMD_UPDATE_TOPOOBJ_POSITION_NOTIFY =
        (char) (TOPO_CMDCODE_BASE + 0x0025);
    
    /**
     * Start and stop discovery are 0x29 and 0x2a; the SNMP parameter commands follow at 0x2b to
     * 0x2f.
     */
    public static final char TOPO_CMD_START_DISCOVE_DEV =
        (char) (TOPO_CMDCODE_BASE + 0x0029);
    
    public static final char TOPO_CMD_STOP_DISCOVE_DEV =
        (char) (TOPO_CMDCODE_BASE + 0x002a);
    
    /* 针对自动发现增加查询和设置snmp的参数 */
    public static final char TOPO_CMD_INQ_DEV_SNMP_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x002b);
    
    public static final char TOPO_CMD_SET_DEV_SNMP_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x002c);
    
    public static final char TOPO_CMD_TEST_DEV_SNMP_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x002d);
    
    /* 针对自动发现增加,查询默认的snmp参数 */
    public static final char TOPO_CMD_INQ_DEFAULT_SNMP_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x002e);
    
    public static final char TOPO_CMD_SET_DEFAULT_SNMP_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x002f);
    
    /* 获得设备配置参数的命令:DEV_TYPE and PROTOCOL_TYPE */
    public static final char TOPO_CMD_GET_DEV_TYPE_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x0030);
    
    /* 修改设备的管理状态命令:DeviceID and ManageSatus */
    public static final char TOPO_UPDATE_DEV_MANAGE_STATE =
        (char) (TOPO_CMDCODE_BASE + 0x0032);
    
    /* 增加批量查询候选库中设备的命令 */
    public static final char TOPO_CMD_BATCH_QUERY_CANDELDEV =
        (char) (TOPO_CMDCODE_BASE + 0x0038);
    
    /* 增加查询自动发现状态的命令 */
    public static final char TOPO_CMD_QUERY_AUTODISC_STATE =
        (char) (TOPO_CMDCODE_BASE + 0x0039);
    
    /*根据网元ID查询该网元在某特定视图中所在子图ID的命令*/
    public static final char TOPO_CMD_QUERY_NODE_BY_DEVID =
        (char) (TOPO_CMDCODE_BASE + 0x0074);
    
    /*根据网元ID与视图ID，查询该网元在该视图中所在子图ID的命令*/
    public static final char TOPO_CMD_QUERY_SUBMAP_BY_NODEID =
        (char) (TOPO_CMDCODE_BASE + 0x0075);
    
    /**
     * 0x77 loads views; unlike the type loaders 0x78 to 0x7d beside it, this command is not in
     * TOPO_CMD_GET_STATIC_CFG.
     */
    public static final char TOPO_CMD_LOAD_VIEWS = (char) (TOPO_CMDCODE_BASE + 0x0077);
    
    public static final char TOPO_CMD_LOAD_VIEWTYPES = (char) (TOPO_CMDCODE_BASE + 0x0078);
    
    public static final char TOPO_CMD_LOAD_SUBMAPTYPES =
        (char) (TOPO_CMDCODE_BASE + 0x0079);
    
    public static final char TOPO_CMD_LOAD_ROLETYPES = (char) (TOPO_CMDCODE_BASE + 0x007a);
    
    public static final char TOPO_CMD_LOAD_LINKTYPES = (char) (TOPO_CMDCODE_BASE + 0x007b);
    
    /**
     * 0xa4 comes before LOAD_LINKTYPES (0x7b) inside TOPO_CMD_GET_STATIC_CFG, so that array is not
     * in numeric order.
     */
    public static final char TOPO_CMD_LOAD_LINK_ATTRTYPE =
        (char) (TOPO_CMDCODE_BASE + 0x00a4);
    
    public static final char TOPO_CMD_LOAD_OPERATION_BY_VIEW_TYPE =
        (char) (TOPO_CMDCODE_BASE + 0x007c);
    
    public static final char TOPO_CMD_LOAD_OPERATION_BY_SUBMAP_TYPE =
        (char) (TOPO_CMDCODE_BASE + 0x007d);
    
    /* 拓扑的剪切 */
    public static final char TOPO_CMD_CUT_OBJ = (char) (TOPO_CMDCODE_BASE + 0x007e);
    
    public static final char TOPO_CMD_SEARCH_NODE = (char) (TOPO_CMDCODE_BASE + 0x007f);
    
    /**
     * Written as 0x80 and 0x81 without leading zeros; the value is the same as 0x0080.
     */
    public static final char TOPO_CMD_QUERY_PHYLINK_BY_DISPLINK =
        (char) (TOPO_CMDCODE_BASE + 0x80);
    
    public static final char TOPO_CMD_QUERY_PHYLINK_BY_MULTIOBJ =
        (char) (TOPO_CMDCODE_BASE + 0x81);
    
    /** 通知网管IP地址和MODE **/
    public static final char TOPO_CMD_NOTIFY_MOD_DEVIP =
        (char) (TOPO_CMDCODE_BASE + 0x009A);
    
    public static final char TOPO_CMD_LOAD_DEV_TO_SUBMAP =
        (char) (TOPO_CMDCODE_BASE + 0x009B);
    
    /**
     * Declared out of numeric order: 0x13 sits between the 0x9B and 0x3c commands, and declaration
     * order has no effect on the values.
     */
    public static final char TOPO_CMD_UPDATE_DEVICE_BY_EMS =
        (char) (TOPO_CMDCODE_BASE + 0x0013);
    
    public static final char TOPO_CMD_UPDATE_DISCOVE_DEV =
        (char) (TOPO_CMDCODE_BASE + 0x003c);
    
    /**
     * Refresh notifications run consecutively from 0x3d to 0x4c; the physical-link refreshes
     * continue at 0x82 to 0x84.
     */
    public static final char TOPO_CMD_REFRESH_CREATE_SUBMAP =
        (char) (TOPO_CMDCODE_BASE + 0x003d);
    
    public static final char TOPO_CMD_REFRESH_DEL_SUBMAP =
        (char) (TOPO_CMDCODE_BASE + 0x003e);
    
    public static final char TOPO_CMD_REFRESH_NEW_DISPLINK =
        (char) (TOPO_CMDCODE_BASE + 0x003f);
    
    public static final char TOPO_CMD_REFRESH_DEL_DISPLINK =
        (char) (TOPO_CMDCODE_BASE + 0x0040);
    
    public static final char TOPO_CMD_REFRESH_CREATE_NODE =
        (char) (TOPO_CMDCODE_BASE + 0x0041);
    
    public static final char TOPO_CMD_REFRESH_DEL_NODE =
        (char) (TOPO_CMDCODE_BASE + 0x0042);
    
    public static final char TOPO_CMD_UPDATE_SUBMAP_PROPERTY =
        (char) (TOPO_CMDCODE_BASE + 0x0043);
    
    public static final char TOPO_CMD_UPDATE_NODE_PROPERTY =
        (char) (TOPO_CMDCODE_BASE + 0x0044);
    
    public static final char TOPO_CMD_REFRESH_DISPLINK_PROPERTY =
        (char) (TOPO_CMDCODE_BASE + 0x0045);
    
    public static final char TOPO_CMD_UPDATE_SUBMAP_STATUS =
        (char) (TOPO_CMDCODE_BASE + 0x0046);
    
    public static final char TOPO_CMD_UPDATE_NODE_STATUS =
        (char) (TOPO_CMDCODE_BASE + 0x0047);
    
    public static final char TOPO_CMD_REFRESH_DISPLINK_STATUS =
        (char) (TOPO_CMDCODE_BASE + 0x0048);
    
    public static final char TOPO_CMD_REFRESH_COPIED_OBJS =
        (char) (TOPO_CMDCODE_BASE + 0x0049);
    
    public static final char TOPO_CMD_REFRESH_CONTAINER =
        (char) (TOPO_CMDCODE_BASE + 0x004a);
    
    public static final char TOPO_CMD_UPDATE_DISCOVE_PLAN =
        (char) (TOPO_CMDCODE_BASE + 0x004b);
    
    public static final char TOPO_CMD_REFRESH_MOVE_OBJS =
        (char) (TOPO_CMDCODE_BASE + 0x004c);
    
    public static final char TOPO_CMD_REFRESH_ADD_PHYLINK =
        (char) (TOPO_CMDCODE_BASE + 0x82);
    
    public static final char TOPO_CMD_REFRESH_MODIFY_PHYLINK =
        (char) (TOPO_CMDCODE_BASE + 0x83);
    
    public static final char TOPO_CMD_REFRESH_DELETE_PHYLINK =
        (char) (TOPO_CMDCODE_BASE + 0x84);
    
    /**
     * Dynamic view notifications 0x85 to 0x87 follow the same create, remove, set-attribute order
     * as the request codes 0x70 to 0x72 further down.
     */
    public static final char TOPO_NOTIFY_CREATE_DYNAMIC_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0x85);
    
    public static final char TOPO_NOTIFY_REMOVE_DYNAMIC_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0x86);
    
    public static final char TOPO_NOTIFY_SET_DYNAMIC_VIEW_ATTR =
        (char) (TOPO_CMDCODE_BASE + 0x87);
    
    public static final char TOPO_CMD_QUERY_PHYLINK_BY_OBJS =
        (char) (TOPO_CMDCODE_BASE + 0x99);
    
    /**
     * Device add commands: SNMP 0x64, MML 0x65, XML 0x66, IP 0x6c; device delete is 0x67.
     */
    public static final char TOPO_CMD_ADD_SNMP_DEV = (char) (TOPO_CMDCODE_BASE + 0x0064);
    
    public static final char TOPO_CMD_ADD_IP_DEV = (char) (TOPO_CMDCODE_BASE + 0x006c);
    
    /* 刀片式机架支持 */
    public static final char TOPO_CMD_ADD_SHELF_DEV = (char) (TOPO_CMDCODE_BASE + 0x00a8);
    
    /**
     * Shelf add and configure use 0xa8 and 0xa9; querying all shelf nodes is 0xAA.
     */
    public static final char TOPO_CMD_CONFIG_SHELF_DEV = (char) (TOPO_CMDCODE_BASE + 0x00a9);
    
    public static final char TOPO_CMD_ADD_MML_DEV = (char) (TOPO_CMDCODE_BASE + 0x0065);
    
    public static final char TOPO_CMD_ADD_XML_DEV = (char) (TOPO_CMDCODE_BASE + 0x0066);
    
    public static final char TOPO_CMD_DEL_DEV = (char) (TOPO_CMDCODE_BASE + 0x0067);
    
    //浏览拓扑
    public static final char TOPO_CMD_REFRESH_NODE_STATUS =
        (char) (TOPO_CMDCODE_BASE + 0x0068);
    
    /**
     * MML parameter test, query and set are 0x69, 0x6a and 0x6b, just after the node status
     * refresh at 0x68.
     */
    public static final char TOPO_CMD_TEST_DEV_MML_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x0069);
    
    public static final char TOPO_CMD_INQ_DEV_MML_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x006a);
    
    public static final char TOPO_CMD_SET_DEV_MML_PARA =
        (char) (TOPO_CMDCODE_BASE + 0x006b);
    
    /**
     * The domain IP queries take 0x90 and 0x91; ping host at 0x92 is declared between them but
     * comes after them in value.
     */
    public static final char TOPO_CMD_QUERY_IP_IN_DOMAIN =
        (char) (TOPO_CMDCODE_BASE + 0x0090);
    
    public static final char TOPO_CMD_PING_HOST = (char) (TOPO_CMDCODE_BASE + 0x0092);
    
    public static final char TOPO_CMD_QUERY_IP_RANGE_IN_DOMAIN =
        (char) (TOPO_CMDCODE_BASE + 0x0091);
    
    /**
     * Auto-discovery filter query and operation, history and exception report run from 0x93 to
     * 0x96.
     */
    public static final char TOPO_CMD_QUERY_AUTODISC_FILTER =
        (char) (TOPO_CMDCODE_BASE + 0x0093);
    
    public static final char TOPO_CMD_OPER_AUTODISC_FILTER =
        (char) (TOPO_CMDCODE_BASE + 0x0094);
    
    public static final char TOPO_CMD_QUERY_AUTODISC_HISTORY =
        (char) (TOPO_CMDCODE_BASE + 0x0095);
    
    public static final char TOPO_CMD_AUTODISC_EXCEPTION_REPORT =
        (char) (TOPO_CMDCODE_BASE + 0x0096);
    
    public static final char TOPO_CMD_GET_DEV_SYSNAME =
        (char) (TOPO_CMDCODE_BASE + 0x0097);
    
    public static final char TOPO_CMD_TRACEROUTE_HOST =
        (char) (TOPO_CMDCODE_BASE + 0x0098);
    
    public static final char TOPO_CMD_DELETE_DEV_BY_IPADDR =
        (char) (TOPO_CMDCODE_BASE + 0x00A1);
    
    /* 刀片式机架支持 */
    public static final char TOPO_CMD_QUERY_ALL_SHELF_NODE =
        (char) (TOPO_CMDCODE_BASE + 0x00AA);
    
    //动态视图管理
    public static final char TOPO_CMD_CREATE_DYNAMIC_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0x70);
    
    public static final char TOPO_CMD_REMOVE_DYNAMIC_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0x71);
    
    public static final char TOPO_CMD_SET_DYNAMIC_VIEW_ATTR =
        (char) (TOPO_CMDCODE_BASE + 0x72);
    
    /**
     * 0x73 reads view attributes, right after the three dynamic view commands 0x70 to 0x72.
     */
    public static final char TOPO_CMD_GET_VIEW_ATTR = (char) (TOPO_CMDCODE_BASE + 0x73);
    
    //copy对象到视图
    public static final char TOPO_CMD_COPY_OBJ_TO_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0xbb);
    
    //过滤树
    public static final char TOPO_CMD_GET_FILTERTREE_TMPL =
        (char) (TOPO_CMDCODE_BASE + 0xaf);
    
    /**
     * Value 0x1e, shared with TOPO_CMD_UPDATE_TOPOOBJ_POSITION.
     */
    public static final char TOPO_CMD_UPDATE_SN_OFFSET_CMD =
        (char) (TOPO_CMDCODE_BASE + 0x1e);
    
    /**
     * Filter-tree template get, modify and delete use 0xaf, 0xb0 and 0xb1; the instance trio uses
     * 0xb2 to 0xb4 in the same order.
     */
    public static final char TOPO_CMD_MOD_FILTERTREE_TMPL =
        (char) (TOPO_CMDCODE_BASE + 0xb0);
    
    public static final char TOPO_CMD_DEL_FILTERTREE_TMPL =
        (char) (TOPO_CMDCODE_BASE + 0xb1);
    
    public static final char TOPO_CMD_GET_FILTERTREE_INST =
        (char) (TOPO_CMDCODE_BASE + 0xb2);
    
    public static final char TOPO_CMD_MOD_FILTERTREE_INST =
        (char) (TOPO_CMDCODE_BASE + 0xb3);
    
    public static final char TOPO_CMD_DEL_FILTERTREE_INST =
        (char) (TOPO_CMDCODE_BASE + 0xb4);
    
    /**
     * 0xbf is the first command in TOPO_CMD_GET_STATIC_CFG.
     */
    public static final char TOPO_CMD_GET_MAINVIEWID =
        (char) (TOPO_CMDCODE_BASE + 0xbf);
    
    public static final char TOPO_CMD_GET_LEGENDS = (char) (TOPO_CMDCODE_BASE + 0xc0);
    
    /**
     * Coordinate sync request 0xc1 and its response 0xc2 are adjacent codes.
     */
    public static final char TOPO_CMD_SYNC_COORDINATE_VIEW =
        (char) (TOPO_CMDCODE_BASE + 0xc1);
    
    public static final char TOPO_CMD_SYNC_COORDINATE_VIEW_RESP =
        (char) (TOPO_CMDCODE_BASE + 0xc2);
    
    /**
     * Zone update 0x33 and query 0x34; the zone change notification is 0x4d, inside the refresh
     * block.
     */
    public static final char TOPO_CMD_UPDATE_ZONEINFO = (char) (TOPO_CMDCODE_BASE + 0x0033);
    
    public static final char TOPO_CMD_QUERY_ZONEINFO = (char) (TOPO_CMDCODE_BASE + 0x0034);
    
    public static final char TOPO_NOTIFY_ZONEINFO_CHANG = (char) (TOPO_CMDCODE_BASE + 0x004d);
    
    /**
     * Node removal (0x35), link removal (0x36) and the batch submap status update (0x37) fill the
     * codes just before 0x38.
     */
    public static final char TOPO_CMD_REMOVE_NODE_IN_VIEW_BY_EMS =
        (char) (TOPO_CMDCODE_BASE + 0x0035);
    
    public static final char TOPO_CMD_REMOVE_LINK_IN_VIEW_BY_EMS =
        (char) (TOPO_CMDCODE_BASE + 0x0036);
    
    public static final char TOPO_CMD_BATCH_UPDATE_SUBMAPSTATUS =
        (char) (TOPO_CMDCODE_BASE + 0x0037);
    
    public static final char TOPO_CMD_PING_INFO_RESP = (char) (TOPO_CMDCODE_BASE + 0x004f);
    
    //////////////////////////////////////////////////////////////////////////////////////
    public static final char TOPO_CMD_LOAD_LINKTYPEANDMAINTYPE =
        (char) (TOPO_CMDCODE_BASE + 0XCB);
    
    public static final char TOPO_SET_PERIOD_AUTO_DISC_PARA =
        (char) (TOPO_CMDCODE_BASE + 0xCC);
    
    public static final char TOPO_GET_PERIOD_AUTO_DISC_PARA =
        (char) (TOPO_CMDCODE_BASE + 0xCD);
    
    public static final char TOPO_CMD_START_PING_HOST =
        (char) (TOPO_CMDCODE_BASE + 0xCE);
    
    /**
     * 0XCF with a capital X is an ordinary hex literal; start ping is 0xCE and the ping handshake
     * 0xD0.
     */
    public static final char TOPO_CMD_STOP_PING_HOST =
        (char) (TOPO_CMDCODE_BASE + 0XCF);
    
    public static final char TOPO_CMD_PING_HAND_REQ =
        (char) (TOPO_CMDCODE_BASE + 0XD0);
    
    /**
     * Batch notifications use 0xD3 to 0xD6 and 0xDA; the refresh codes 0xD7 to 0xD9 sit between
     * them.
     */
    public static final char TOPO_NT_BATCH_CREATE_SUBMAP =
        (char) (TOPO_CMDCODE_BASE + 0xD3);
    
    public static final char TOPO_NT_BATCH_CREATE_NODE = (char) (TOPO_CMDCODE_BASE + 0xD4);
    
    public static final char TOPO_NT_BATCH_CREATE_LINK = (char) (TOPO_CMDCODE_BASE + 0xD5);
    
    public static final char TOPO_NT_BATCH_DELETE_LINK = (char) (TOPO_CMDCODE_BASE + 0xD6);
    
    public static final char TOPO_NT_BATCH_MODIFY_LINK = (char) (TOPO_CMDCODE_BASE + 0xDA);
    
    public static final char TOPO_CMD_UPDATE_LINK_STATUS =
        (char) (TOPO_CMDCODE_BASE + 0xED);
    
    /**
     * Batch processing is 0xc3, right after the coordinate sync pair.
     */
    public static final char TOPO_CMD_BATCH_PROCESS = (char) (TOPO_CMDCODE_BASE + 0xc3);
    
    public static final char TOPO_CMD_INQ_DEV_SSL_PARA =
        (char) (TOPO_CMDCODE_BASE + 0xef);
    
    public static final char TOPO_CMD_REFRESH_DISP_DEV_TYPE_PARA =
        (char) (TOPO_CMDCODE_BASE + 0xfb);
    
    public static final char TOPO_CMD_GET_DISP_DEV_TYPE_PARA =
        (char) (TOPO_CMDCODE_BASE + 0xfc);
    
    /**
     * 0x104 and 0x105 exceed 0xFF, like LOAD_MINILINK at 0x101.
     */
    public static final char TOPO_CMD_GET_NODES_FOR_TOPOCLIENT =
        (char) (TOPO_CMDCODE_BASE + 0x104);
    
    public static final char TOPO_CMD_GET_NODESTATUS = (char) (TOPO_CMDCODE_BASE + 0x105);
    
    //刷新视图信息
    public static final char TOPO_CMD_REFRESH_SUBMAPS = (char) (TOPO_CMDCODE_BASE + 0x00D7);
    
    public static final char TOPO_CMD_REFRESH_NODES = (char) (TOPO_CMDCODE_BASE + 0x00D8);
    
    public static final char TOPO_CMD_REFRESH_LINK = (char) (TOPO_CMDCODE_BASE + 0x00D9);
    
    /**
     * Endpoint-and-class remove and update are 0xe4 and 0xe5, followed by the codes 0xe6 to 0xeb.
     */
    public static final char TOPO_CMD_REMOVE_LINK_BY_ENDPOINT_AND_CLASS =
        (char) (TOPO_CMDCODE_BASE + 0x00e4);
    
    public static final char TOPO_CMD_UPDATE_LINK_BY_ENDPOINT_AND_CLASS =
        (char) (TOPO_CMDCODE_BASE + 0x00e5);
    
    public static final char TOPO_CMD_REMOVE_DISCOVERY_TASK =
        (char) (TOPO_CMDCODE_BASE + 0x00e6); // 删除发现任务
    
    public static final char TOPO_CMD_CREATE_DEV_RESULT_NOTIFY =
        (char) (TOPO_CMDCODE_BASE + 0x00e7); // 创建网元失败发给AMS的通知
    
    public static final char TOPO_CMD_TOPO_BOOT_NOTIFY =
        (char) (TOPO_CMDCODE_BASE + 0x00e8); //topoadp启动
    
    public static final char TOPO_CMD_UPDATE_SUBMAP_SERVICE_STATUS_BY_EMS =
        (char) (TOPO_CMDCODE_BASE + 0x00e9);
    
    public static final char TOPO_CMD_UPDATE_LINK_SERVICE_STATUS_BY_EMS =
        (char) (TOPO_CMDCODE_BASE + 0x00ea);
    
    public static final char TOPO_CMD_GET_CONFIG_INFO =
        (char) (TOPO_CMDCODE_BASE + 0x00eb); //获取机器配置信息
    
    // get linkattr by linkid
    public static final char TOPO_CMD_QUERY_LINK_BY_ID =
        (char) (TOPO_CMDCODE_BASE + 0xF3);
    
    /*---------------------------------------------------
     *                      SNMP Agent命令号
     *-------------------------------------------------*/
    // 定义 SNMP AgentDaemon 相关的命令
    public static final char SNMP_AGENT_CMDCODE_BASE = (char) (0x1080);
    
    /**
     * SNMP agent commands add 1 to 4 to a base of 0x1080, so query is 0x1081 and delete 0x1084,
     * far from the 0x0000-based topology codes.
     */
    public static final char SNMP_AGENT_CMD_QUERY_SECURITY_PARA =
        (char) (SNMP_AGENT_CMDCODE_BASE + 0x0001);
    
    public static final char SNMP_AGENT_CMD_ADD_SECURITY_PARA =
        (char) (SNMP_AGENT_CMDCODE_BASE + 0x0002);
    
    public static final char SNMP_AGENT_CMD_MOD_SECURITY_PARA =
        (char) (SNMP_AGENT_CMDCODE_BASE + 0x0003);
    
    public static final char SNMP_AGENT_CMD_DEL_SECURITY_PARA =
        (char) (SNMP_AGENT_CMDCODE_BASE + 0x0004);
    
    /*---------------------------------------------------
     *                            拓扑权限消息号
     *-------------------------------------------------*/
    
    public static final char TOPO_RIGHT_UPDATE_TOPOOBJ_POSITION =
        (char) (TOPO_CMDCODE_BASE + 0x001e);
    
    /**
     * Right codes reuse TOPO_CMDCODE_BASE with offsets from 0x0186 to 0x0190, while
     * TOPO_RIGHT_FILTERTREE sits at 0x23d9, or 9177.
     */
    public static final char TOPO_RIGHT_SET_BACKGROUND =
        (char) (TOPO_CMDCODE_BASE + 0x018f);
    
    public static final char TOPO_RIGHT_MODIFY_OBJECT =
        (char) (TOPO_CMDCODE_BASE + 0x018c);
    
    public static final char TOPO_RIGHT_DEL_OBJECT = (char) (TOPO_CMDCODE_BASE + 0x018d);
    
    public static final char TOPO_RIGHT_MAINENANCE = (char) (TOPO_CMDCODE_BASE + 0x0187);
    
    public static final char TOPO_RIGHT_SNMP_SECURITY =
        (char) (TOPO_CMDCODE_BASE + 0x0186);
    
    public static final char TOPO_RIGHT_RESOURCE_ATTRINFO =
        (char) (TOPO_CMDCODE_BASE + 0x0190);
    
    /**
     * static public final means the same as public static final; modifier order has no effect in
     * Java.
     */
    static public final char TOPO_RIGHT_FILTERTREE =
        (char) (TOPO_CMDCODE_BASE + 0x23d9);
    
    /**
     * Resource codes use a base of 0x0600, so RES_CMD_SEARCH_RESOURCE is 0x0610.
     */
    public static final char RES_CMDCODE_BASE = (char) (0x0600);
    
    public static final char RES_CMD_SEARCH_RESOURCE = (char) (RES_CMDCODE_BASE + 0x0010);
    
    /* 维护信息修改 */
    public static final char TOPO_CMD_MAINTENANCE_INOF_CHANGED =
        (char) (TOPO_CMDCODE_BASE + 0x0639);
    
    /**
     * 0xEC is the last entry of TOPO_CMD_GET_STATIC_CFG.
     */
    public static final char TOPO_CMD_LOAD_VIEWTYPETOOBJTYPE =
        (char) (TOPO_CMDCODE_BASE + 0xEC);
    
    /**
     * Same value, 0xfd, as TOPO_CMD_GET_DB_FIELDANDBIT; as with 0x1e, a switch can carry only one
     * case for it.
     */
    public static final char TOPO_CMD_GET_ADP_KEYID =
        (char) (TOPO_CMDCODE_BASE + 0xfd);
    
    static public final int VIEW_IS_GTANTED = 106;
    
    /**
     * Call back Operation attributes
     *
     */
    static public final int ADD_LINK_OPERATION_ATTR = 1;
    
    static public final int ADD_SUBMAP_OPERATION_ATTR = 2;
    
    static public final int ADD_SUBNET_OPERATION_ATTR = 3;
    
    static public final int ADD_RACK_OPERATION_ATTR = 4;
    
    static public final int ADD_DEVICE_OPERATION_ATTR = 5;
    
    static public final int AUTO_DETECT_OPERATION_ATTR = 6;
    
    static public final int ADD_OBJECT_OPERATION_ATTR = 7;
    
    /* Set Related */
    static public final int MOD_LINK_ATTR_OPERATION_ATTR = 20;
    
    /**
     * Modify-attribute codes run 20 to 26; COMPUT_TOPO_STATE_OPERATION_ATTR below takes 27, the
     * next number after this run.
     */
    static public final int MOD_SUBMAP_ATTR_OPERATION_ATTR = 21;
    
    static public final int MOD_SUBNET_ATTR_OPERATION_ATTR = 22;
    
    static public final int MOD_CONTAINER_ATTR_OPERATION_ATTR = 23;
    
    static public final int MOD_RACK_ATTR_OPERATION_ATTR = 24;
    
    static public final int MOD_OBJECT_ATTR_OPERATION_ATTR = 25;
    
    static public final int MOD_NODE_ATTR_OPERATION_ATTR = 26;
    
    /* Edit Related */
    static public final int COPY_OPERATION_ATTR = 40;
    
    /**
     * Edit codes run from 40 (copy) to 46.
     */
    static public final int PASTE_OPERATION_ATTR = 41;
    
    static public final int CUT_OPERATION_ATTR = 42;
    
    static public final int DELETE_OBJECT_OPERATION_ATTR = 43;
    
    static public final int DELETE_DEVICE_OPERATION_ATTR = 44;
    
    static public final int DELETE_LINK_OPERATION_ATTR = 45;
    
    /**
     * An alias, not a new code: it equals DELETE_OBJECT_OPERATION_ATTR, 43, so removing a device
     * from a submap and deleting an object carry the same attribute.
     */
    static public final int DELETE_DEVICEI_FROM_SUBMAP_OPERATION_ATTR =
        DELETE_OBJECT_OPERATION_ATTR;
    
    /**
     * 46 follows the alias, keeping the edit group contiguous from 40.
     */
    static public final int DELETE_SUBMAP_FROM_SUBMAP_OPERATION_ATTR = 46;
    
    /* Topo Rrelated */
    static public final int COMPUT_TOPO_STATE_OPERATION_ATTR = 27;
    
    /* View Related */
    static public final int SET_BACKGROUND_OPERATION_ATTR = 51;
    
    /**
     * View operation codes run 51 to 55, with 80 for extending a submap.
     */
    static public final int LOCK_OPERATION_ATTR = 52;
    
    static public final int UNLOCK_OPERATION_ATTR = 53;
    
    static public final int AUTOLAYOUT_OPERATION_ATTR = 54;
    
    static public final int SET_ICON_SIZE_OPERATION_ATTR = 55;
    
    static public final int EXTEND_SUBMAP_OPERATION_ATTR = 80;
    
    /**
     * 0 is the start-submap code, lower than every other operation attribute here.
     */
    static public final int SET_STARTSUBMAP_OPERATION_ATTR = 0;
    
    /* 单板告警的聚合展开显示 */
    static public final int SHOW_COMB_LINKBUNDLE_STATUS_OPERATION_ATTR = 104;
    
    /**
     * 添加对拓扑显示空子图操作的权限
     */
    static public final int SHOW_EMPTY_SUBMAP_OPERATION_ATTR = 105;
    
    /**
     * 添加对拓扑客户端进入时，对当前用户是否拥有权限的检测
     */
    static public final int SUSTAIN_CHECK_RIGHE_OPERATION_ATTR = 106;
    
    /**
     * Holds 43, 46 and 1; the alias DELETE_DEVICEI_FROM_SUBMAP_OPERATION_ATTR is also 43, so it
     * matches this list without being named in it.
     */
    static public final int[] VALID_MUTILPATH_OPERATION_ATTRS =
        { DELETE_OBJECT_OPERATION_ATTR, DELETE_SUBMAP_FROM_SUBMAP_OPERATION_ATTR,
            ADD_LINK_OPERATION_ATTR };
    
    /*---------------------------------------------------
     *                            设备自动命名规则
     *-------------------------------------------------*/
    
    /**
     * @brief 自动发现设备以IP地址命名为规则
     */
    static public final int AUTO_DETECT_DEV_NAMEED_BY_IP = 1;
    
    /**
     * @brief 自动发现设备以系统名称命名为规则
     */
    static public final int AUTO_DETECT_DEV_NAMEED_BY_SYS = 0;
    
    /**
     * @brief 定时探测设备是否启动
     */
    
    static public final int TIMING_DETECT_DEV_IS_STARTUP = 1;
    
    /**
     * @brief 定时探测设备是否停止
     */
    
    static public final int TIMING_DETECT_DEV_IS_STOP = 0;
    
    /**
     * @brief 刀片式机架板卡设备类型ID
     */
    static public final int RACK_DEVICE_TYPE_ID = 300 + 488;
    
    /**
     * @brief 刀片式机架视图类型ID
     */
    static public final int RACK_VIEW_TYPE_ID = 3021;
    
    //刀片式机架
    /**
     * @brief 刀片式机架高度
     */
    
    static public final int RACK_HEIGHT_ATTRID = 150;
    
    /**
     * @brief 刀片式机架宽度
     */
    static public final int RACK_WIDTH_ATTRID = 151;
    
    /**
     * @brief  刀片式机架机框数量
     */
    static public final int RACK_FRAMECOUNT_ATTRID = 152;
    
    /**
     * @brief   刀片式机架的类型（Alnet,IMS)
     */
    static public final int RACK_RACKTYPE_ATTRID = 153;
    
    /**
     * @brief  刀片式机架的计算规则（子父计算，双平面）
     */
    static public final int RACK_NUMBERRULE_ATTRID = 154;
    
    /**
     * @brief  刀片式机架深度
     */
    static public final int RACK_DEPTH_ATTRID = 155;
    
    /**
     * @brief 刀片式机架内部蓄电池支持情况
     */
    static public final int RACK_INNERACCUMULATOR_ATTRID = 156;
    
    /**
     * @brief 蓄电池组数（0~4）的描述
     */
    static public final int RACK_ACCUMULATORCOUNT_ATTRID = 157;
    
    /**
     * @brief 刀片式机架内部电源支持情况
     */
    static public final int RACK_INNERPOWER_ATTRID = 158;
    
    /**
     * @brief 刀片式机架内部DDF支持情况
     */
    static public final int RACK_INNERMDF_ATTRID = 159;
    
    /**
     * @brief 刀片式机架内部传输环境支持情况
     */
    static public final int RACK_INNERTRANS_ATTRID = 160;
    
    /**
     * @brief 设备名称
     */
    static public final int RES_NAME_ATTRID = 30;
    
    /**
     * @brief 链路所属子图Id
     */
    static public final int LINK_BELONGTOSUBMAPID_ATTRID = 10;
    
    /**
     * @brief  刀片式机架子设备的nodetype
     */
    static public final int RACK_NODE_TYPEID = 0x01000000;
    
    /*******************************导入导出*********************************************/
    
    public static final String EMF_TOPO_QUERY_MODE_ALL_RECORD = "1";
    
    /**
     * Query modes are the strings "1" to "10"; compare them with equals, since as text "10" sorts
     * before "2" and also starts with "1".
     */
    public static final String EMF_TOPO_QUERY_MODE_BY_PARENTID = "2";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_SUBMAPID = "3";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_NODEID = "4";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_DISPLINKID = "5";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_LINKID = "6";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_PROCID = "7";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_VIEWID = "8";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_OBJID = "9";
    
    public static final String EMF_TOPO_QUERY_MODE_BY_USERID = "10";
    
    /**
     * Up to 10 node roles, with 330 as the role length limit.
     */
    public static final int EMF_TOPO_MAX_NODE_ROLE_NUM = 10;
    
    public static final int EMF_TOPO_MAX_NODE_ROLE_LENGTH = 330;
    
    /**
     * ADMIN_USERID is 10; the log-icon selectors below use -2 and -1, negatives that cannot
     * collide with it.
     */
    public static final int ADMIN_USERID = 10;
    
    /********日志图标***********/
    public static final int SEE_CURRENT_USERID = -2; //查看当前用户的日志图标
    
    public static final int SEE_ADMIN_USERID = -1; //查看管理员的日志图标
    
    /********显示当前视图和基础视图的图标***********/
    public static final int SEE_CURRENT_VIEWID = -2; //查看当前视图的图标
    
    /**
     * View selectors reuse -2 and -1 like the user selectors; the two sets are separate constants
     * with equal values, so a value alone does not say which set it came from.
     */
    public static final int SEE_BASEVIEW_VIEWID = -1; //查看基础视图或物理视图的图标
    
    /** 分隔节点和子图的符号 **/
    public static final String SEPARATOR_NODE_AND_SUBMAP = "@";
    
    /**
     * Fill choice: 0 filters the image, 1 fills the cell with color.
     */
    public static final int IMAGEFILTER = 0;
    
    public static final int CELLCOLORFILL = 1;
    
    /**
     * Border-round show model lists: two legend types and ten legend IDs not loaded, then one type
     * and five IDs loaded.
     */
    public static final String[] SHOWMODEL_BORDERROUND_NOTLOADLEGENDTYPE = new String[]
        { "S00_TL_UC", "S05_TL_UA" };
    
    public static final String[] SHOWMODEL_BORDERROUND_NOTLOADLEGENDID = new String[]
        { "S00_USS_1", "S01_USS_2", "S02_USS_3", "S03_USS_4", "S03_USS_5", "S00_UAS_1", "S01_UAS_2",
            "S02_UAS_3", "S03_UAS_4", "S03_UAS_5" };
    
    public static final String[] SHOWMODEL_BORDERROUND_LOADLEGENDTYPE = new String[]
        { "S00_TL_WARNING" };
    
    public static final String[] SHOWMODEL_BORDERROUND_LOADLEGENDID = new String[]
        { "S00_WARNING_1", "S00_WARNING_2", "S00_WARNING_3", "S00_WARNING_4", "S00_WARNING_5" };
    
    /**
     * 加载静态配置所用的命令号
     */
    public static final char[] TOPO_CMD_GET_STATIC_CFG =
        { TOPO_CMD_GET_MAINVIEWID, TOPO_CMD_GET_DEV_TYPE_PARA, TOPO_CMD_LOAD_NODE_TYPE,
            TOPO_CMD_LOAD_VIEWTYPES, TOPO_CMD_LOAD_SUBMAPTYPES, TOPO_CMD_LOAD_ROLETYPES,
            TOPO_CMD_LOAD_LINK_ATTRTYPE, TOPO_CMD_LOAD_LINKTYPES, TOPO_CMD_LOAD_OPERATION_BY_VIEW_TYPE,
            TOPO_CMD_LOAD_OPERATION_BY_SUBMAP_TYPE, TOPO_CMD_LOAD_VIEWTYPETOOBJTYPE };
    
    /**
     * Both link show markers hold the same four characters "<<>>", so the text alone cannot tell a
     * physical-link label from a parent label.
     */
    public static final String TOPO_LINKSHOW_SPCHAR_ONPHYLINK = "<<>>";
    
    public static final String TOPO_LINKSHOW_SPCHAR_ONPARENT = "<<>>";
    
    /**
     * Sentinels use -1 for a missing view type and for an object that is not a device;
     * VIRTUAL_NODE is 0.
     */
    public static final int VIEW_TYPE_INEXISTENCE = -1;
    
    public static final int OBJECT_IS_NOT_DEV = -1;
    
    public static final int VIRTUAL_NODE = 0;
    
    /**
     * Sort direction follows the sign convention of compareTo results: -1 descending, 1 ascending,
     * 0 natural order.
     */
    public static final int SORT_DESCEND = -1;
    
    public static final int SORT_ASCEND = 1;
    
    public static final int SORT_NATURE = 0;
    
    public static final int SHOW_FANNING = 1;
    
    public static final int SHOW_DELAMINATION = 0;
    
    /**
     * Node type as the String "0", while NODE_TYPE below is the int 0; the two forms are not
     * interchangeable without parsing.
     */
    public static final String NM_TYPE_NODE = "0";
    
    /**
     * Insets take top, left, bottom, right, so this adds 20 on each side and nothing above or
     * below.
     */
    public static final Insets BUTTON_MARGIN = new Insets(0, 20, 0, 20);
    
    public static final int NETCELL_NAME_LENGTH = 255;
    
    public static final int CUSTOMVIEW_TYPE = 3003;
    
    /**
     * At most 5 custom views of type 3003; the next constant is named for the over-limit case.
     */
    public static final int CUSTOMVIEW_MAX_NUMBER = 5;
    
    public static final int CUSTOMVIEW_OVER_MAXNUMBER_ERRORCODE = 0x03FFFFDA;
    
    /**
     * 0 for a node, 1 for a submap.
     */
    public static final int NODE_TYPE = 0;
    
    public static final int SUBMAP_TYPE = 1;
    
    /**
     * Loading result codes 0 to 5: 0 success, 1 to 4 name the stage that failed, and 5 a general
     * failure.
     */
    public static final int LOADING_SUCCESS = 0;
    
    public static final int INIT_COMM_SERVICE_FAIL = 1;
    
    public static final int LOADING_DATA_FAIL = 2;
    
    public static final int INIT_RES_FAIL = 3;
    
    public static final int INIT_VIEW_FAIL = 4;
    
    public static final int LOADING_FAIL = 5;
    
    /**
     * A single backslash, which Java source writes as "\\". String.split treats its argument as a
     * regex, and a lone backslash is an incomplete pattern, so splitting on this field needs
     * Pattern.quote or "\\\\".
     */
    public static final String PATH_LIST_SEPARATOR = "\\";
    
    /**
     * Positions 0, 1 and 2 for object type, object name and reason.
     */
    public static final int OBJECT_TYPE = 0;
    
    public static final int OBJECT_NAME = 1;
    
    public static final int REASON = 2;
    
    /**
     * Layout names; each value, "UnionLegth" included, must be matched exactly as written.
     */
    public static final String SPRING_LAYOUT_TYPE = "Spring";
    
    public static final String UNIONLENGTH_LAYOUT_TYPE = "UnionLegth";
    
    public static final String TREE_LAYOUT_TYPE = "Tree";
    
    public static final String STAR_LAYOUT_TYPE = "Star";
    
    public static final String RING_LAYOUT_TYPE = "Ring";
    
    public static final String GRID_LAYOUT_TYPE = "Grid";
    
    /**
     * All six layout names in declaration order, so index 0 is "Spring" and index 5 is "Grid".
     */
    public static final String[] ALL_LAYOUT_TYPES =
        { SPRING_LAYOUT_TYPE, UNIONLENGTH_LAYOUT_TYPE, TREE_LAYOUT_TYPE, STAR_LAYOUT_TYPE, RING_LAYOUT_TYPE,
            GRID_LAYOUT_TYPE };
    
    public static final String OPERATION_TYPE_STATUS = "OPERATION_TYPE_STATUS";
    
    public static final String TEMPORARY_TYPE_STATUS = "TEMPORARY_TYPE_STATUS";
    
    public static final String ROLE_TYPE_STATUS = "ROLE_TYPE_STATUS";
    
    public static final String SEC_STATUS_TOOLTIPManager = "ToolTipManager";
    
    public static final String SEC_STATUS_STATUSNAME = "StatusName";
    
    public static final String SEC_STATUS_STATUSVALUE = "StatusValue";
    
    public static final String SEC_STATUS_LEGENDID = "LegendID";
    
    public static final String SEC_STATUS_ROLENAME = "RoleName";
    
    /**
     * A literal "$"; as a regex it is the end anchor, so String.split("$") does not split, and
     * Pattern.quote is needed. "@" below is not a regex metacharacter and splits as is.
     */
    public static final String SEC_STATUS_MAINSPLIT = "$";
    
    public static final String SEC_STATUS_SUBSPLIT = "@";
    
    /**
     * -1 marks an event that is not to be dispatched.
     */
    public static final int NOT_DISPATCH_EVENT = -1;
    
    /**
     * Event codes 0x8001 to 0x8004 (32769 to 32772) exceed the signed 16-bit range but are held in
     * int, so they stay positive.
     */
    public static final int INIT_DEFAULT_DEV_CREATION_PANEL = 0x8001;
    
    public static final int DEV_STATISTIC_ADD_CODE = 0x8002;
    
    public static final int DEV_STATISTIC_DEL_CODE = 0x8003;
    
    public static final int FAULT_EVENT_LOCATION_TAKEOVER_CMD = 0x8004;
    
    /**
     * Keys for type features; TYPE_HIDE_CONST_TRUE is the upper-case "TRUE", and String.equals
     * would not match "true", while Boolean.parseBoolean ignores case.
     */
    public static final String TYPE_FEATURE_NAME = "feature_name";
    
    public static final String TYPE_FEATURE_VALUE = "feature_value";
    
    public static final String TYPE_HIDE_ENABLE = "hide-enable";
    
    public static final String TYPE_HIDE_CONST_TRUE = "TRUE";
    
    public static final String TYPE_ID_NAME = "type_id";
    
    /**
     * Object classes to load: 0 sub and node, 1 node, 2 sub, 3 node container.
     */
    public static final int LOAD_OBJ_CLASS_SUB_NODE = 0;
    
    public static final int LOAD_OBJ_CLASS_NODE = 1;
    
    public static final int LOAD_OBJ_CLASS_SUB = 2;
    
    public static final int LOAD_OBJ_CLASS_NODE_CONTAINER = 3;
    
    public static final String CUSTOR_VIEW_ID = "CUSTOR_VIEW";
    
    /**
     * -1 selects the default mode.
     */
    public static final int DEFAULT_MODE = -1;
    
    /**
     * Virtual NE device type and version are the strings "12288" and "0", while its type ID below
     * is the int 301.
     */
    public static final String TOPO_VIRTURE_NE_DEVTYPEID = "12288";
    
    public static final String TOPO_VIRTURE_NE_DEVVERSIONID = "0";
    
    public static final int TOPO_VIRTURE_NE_TYPEID = 301;
    
    /**
     * Default device type text "65535" and default type name "OSSNode", both held as Strings.
     */
    public static final String DEFAULT_SZDEVTYPE = "65535";
    
    public static final String DEFAULT_SZTYPE = "OSSNode";

    /**
     * Holds the topology menu filter keys as a static nested class, so they are reached as
     * EmfTopoGlobal.TopoMenuFilter.ViewID without any instance; each of its ten strings equals its
     * own field name.
     */
    public static class TopoMenuFilter {
        /**
         * Keys for view ID and view type; matching is case sensitive, so "viewid" would not match.
         */
        public static final String ViewID = "ViewID";

        public static final String ViewType = "ViewType";

        public static final String NodeType = "NodeType";

        /**
         * 选择对象必须为节点
         **/
        public static final String DevType = "DevType";

        /**
         * 选择对象为节点或者DYNAMIC_PHY_SUBMAP
         */
        public static final String DevAndNodeType = "DevAndNodeType";

        /**
         * Submap and link type keys.
         */
        public static final String SubmapType = "SubmapType";

        public static final String LinkType = "LinkType";

        /**
         * Multi-selection keys: MultiLink, then the two keys for object selections that leave
         * links out.
         */
        public static final String MultiLink = "MultiLink";

        public static final String TwoObjectExceptLink = "TwoObjectExceptLink";

        /**
         * The last key; its value matches its name.
         */
        public static final String MultiObjectExceptLink =
                "MultiObjectExceptLink";
    }
}
