/*
 * Shared constants for the resource module: main resource type codes, maintenance attribute keys,
 * property names, command codes, return codes, group levels and daemon ids. Command codes are
 * RES_CMDCODE_BASE plus an offset, so 0x0600 + 0x0002 gives 0x0602. EmfResUpdateInterface repeats
 * several notify codes as literals (its RES_NOTICE_ADD 0x0602 equals RES_CMD_NOTIFY_ADD_RESOURCE),
 * so a changed offset here must be matched there.
 */
package com.beldatra.external.topo.adapter.message;

public class EmfResGlobalDefine
{
    /**
     * BASE + offset is an int constant expression. It may be stored in a char only because it is a
     * compile-time constant that fits in 16 bits; a non-constant base would need an explicit cast.
     */
    public final static char RES_MAINTYPE_BASE      = 0x0000;
    /**
     * Main types run from NE as 1 up to TTP_TYPE as 15, one per step.
     */
    public final static char RES_MAINTYPE_NE        = RES_MAINTYPE_BASE + 0x0001;
    public final static char RES_MAINTYPE_SHELF     = RES_MAINTYPE_BASE + 0x0002;
    public final static char RES_MAINTYPE_FRAME     = RES_MAINTYPE_BASE + 0x0003;
    public final static char RES_MAINTYPE_SLOT      = RES_MAINTYPE_BASE + 0x0004;
    public final static char RES_MAINTYPE_SUBSLOT   = RES_MAINTYPE_BASE + 0x0005;
    public final static char RES_MAINTYPE_PORT      = RES_MAINTYPE_BASE + 0x0006;
    public final static char RES_MAINTYPE_SUBPORT   = RES_MAINTYPE_BASE + 0x0007;
    public final static char RES_MAINTYPE_MODULE    = RES_MAINTYPE_BASE + 0x0008;
    public final static char RES_MAINTYPE_BOARD     = RES_MAINTYPE_BASE + 0x0009;
    public final static char RES_MAINTYPE_PVC       = RES_MAINTYPE_BASE + 0x000a;
    public final static char RES_MAINTYPE_LINK      = RES_MAINTYPE_BASE + 0x000b;
    public final static char RES_MAINTYPE_PATH      = RES_MAINTYPE_BASE + 0x000c;
    public final static char RES_MAINTYPE_HONETNE   = RES_MAINTYPE_BASE + 0x000d;
    public final static char RES_MAINTYPE_TTP_ID    = RES_MAINTYPE_BASE + 0x000e;
    public final static char RES_MAINTYPE_TTP_TYPE  = RES_MAINTYPE_BASE + 0x000f;
    /**
     * The value is 16, one above the highest type code, TTP_TYPE (15).
     */
    public final static char RES_MAINTYPE_MAX_MAINTYPE  = RES_MAINTYPE_BASE + 0x0010;
    
    /**
     * Maintenance keys are decimal strings grouped roughly by tens: 1, 10 and 20 for addresses; 30
     * to 32 for labels; 40; 50 to 54 for contact; 60 to 63 for location; 70 to 71 for provider; 80
     * and 90. These are strings, so compare them with equals, not ==.
     */
    public final static String RES_MAINTENANCE_IP     			= "1";
    public final static String RES_MAINTENANCE_SUBNET 			= "10";
    public final static String RES_MAINTENANCE_MAC    			= "20";
    public final static String RES_MAINTENANCE_LABEL  			= "30";
    public final static String RES_MAINTENANCE_VERSION_LABEL 	= "31";
    public final static String RES_MAINTENANCE_VERSION_DATE 	= "32";
    public final static String RES_MAINTENANCE_STATION 			= "40";
    public final static String RES_MAINTENANCE_INFO				= "50";
    public final static String RES_MAINTENANCE_SUPPORTER		= "51";
    public final static String RES_MAINTENANCE_DEPARTMENT		= "52";
    public final static String RES_MAINTENANCE_PHONE			= "53";
    public final static String RES_MAINTENANCE_EMAIL			= "54";
    public final static String RES_MAINTENANCE_COUNTRY			= "60";
    public final static String RES_MAINTENANCE_PROVINCE			= "61";
    public final static String RES_MAINTENANCE_CITY				= "62";
    public final static String RES_MAINTENANCE_ADDRESS			= "63";
    public final static String RES_MAINTENANCE_PROVIDER			= "70";
    public final static String RES_MAINTENANCE_PROVIDER_PHONE	= "71";
    public final static String RES_MAINTENANCE_DATE_WHILE_MANAGING	= "80";
    public final static String RES_MAINTENANCE_MEMO				= "90";
    /**
     * 84 and 85 fall inside the 80s group next to RES_MAINTENANCE_DATE_WHILE_MANAGING ("80"), so
     * new keys must avoid these values.
     */
    public final static String RES_DEVICE_ROLES 					= "84";
    public final static String RES_NE_ID 							= "85";
    
    /**
     * Field-name strings; they must match the property names exactly, including case.
     */
    public final static String RES_INFO_MAINTYPE_ID	= "iMainTypeID";
    public final static String RES_INFO_SUBTYPE_ID	= "iSubTypeID";
    public final static String TOPO_INFO_SUBMAP    = "strSubmap";
    
	/**
	 * -1 lies outside the 0/1 values of the logic and physics flags, so it cannot be confused with
	 * either.
	 */
	public final static int RES_MAINTYPE_ALL			= -1;
	public final static int RES_MAINTYPE_IS_LOGIC		= 1;
	public final static int RES_MAINTYPE_IS_PHYSICS		= 0;	
    
	public static final int TIME_OUT       			= 90000;	
	
	public static final int RET_SUCCESS             = 0;
	
	/**
	 * The only error code given here besides success, which is 0.
	 */
	public static final int RET_EMPTY_MESSAGE_ERROR = 103;

	/**
	 * For offsets 0x01 to 0x0a, each request code is odd and its notify code is the next even
	 * value. For example, add is 0x0601 and its notify is 0x0602.
	 */
	public static final char RES_CMDCODE_BASE = 0x0600;
	public static final char RES_CMD_ADD_RESOURCE     = RES_CMDCODE_BASE + 0x0001;
	public static final char RES_CMD_NOTIFY_ADD_RESOURCE = RES_CMDCODE_BASE + 0x0002;
	public static final char RES_CMD_DEL_RESOURCE     = RES_CMDCODE_BASE + 0x0003;
	public static final char RES_CMD_NOTIFY_DEL_RESOURCE = RES_CMDCODE_BASE + 0x0004;
	public static final char RES_CMD_UPDATE_RESOURCE  = RES_CMDCODE_BASE + 0x0005;
	public static final char RES_CMD_NOTIFY_UPDATE_RESOURCE = RES_CMDCODE_BASE + 0x0006;
	public static final char RES_CMD_ADD_RESOURCE_TREE = RES_CMDCODE_BASE + 0x0007;
	public static final char RES_CMD_NOTIFY_ADD_RESOURCE_TREE = RES_CMDCODE_BASE + 0x0008;
	public static final char RES_CMD_SYNC_MANUALLY= RES_CMDCODE_BASE + 0x0009;
	public static final char RES_CMD_NOTIFY_SYNC_MANUALLY= RES_CMDCODE_BASE + 0x000a;
	public static final char RES_CMD_PROBE = RES_CMDCODE_BASE + 0x000b;
	/**
	 * Offsets continue one by one from 0x0c to 0x1f, with no gaps.
	 */
	public final  static char RES_CMD_GET_RESOURCE_PROPERTY = RES_CMDCODE_BASE + 0x000c;
	public final  static char RES_CMD_GET_CHILD_RESOURCE = RES_CMDCODE_BASE + 0x000d;
	public static final char RES_CMD_SYNC_MANUALLY_REQ= RES_CMDCODE_BASE + 0x000e;
	public final  static char RES_CMD_GET_SPECIFIED_RESOURCE = RES_CMDCODE_BASE + 0x000f;
	public final  static char RES_CMD_SEARCH_RESOURCE = RES_CMDCODE_BASE + 0x0010;
	public final  static char RES_CMD_LOAD_DEV_MAINTANCE_INFO = RES_CMDCODE_BASE + 0x0011;
	public static final  char RES_CMD_ADD_DEV_MAINTANCE_INFO = RES_CMDCODE_BASE + 0x0012;
	public static final  char RES_CMD_DELETE_DEV_MAINTANCE_INFO = RES_CMDCODE_BASE + 0x0013;
	public static final  char RES_CMD_MODIFY_DEV_MAINTANCE_INFO = RES_CMDCODE_BASE + 0x0014;
	public static final char RES_CMD_LOAD_MAINTYPES = RES_CMDCODE_BASE + 0x0015;
	public static final char RES_CMD_LOAD_SUBTYPES = RES_CMDCODE_BASE + 0x0016;
	public static final char RES_CMD_MODIFY_ATTRIBUTE = RES_CMDCODE_BASE + 0x0017;
	public static final char RES_CMD_LOAD_ATTRIBUTE = RES_CMDCODE_BASE + 0x0018;
	public static final char RES_CMD_QUERY_RES_BY_ATTR = RES_CMDCODE_BASE + 0x0019;
	
	/**
	 * No RES_ prefix, but these use the same base, giving 0x061a and 0x061b.
	 */
	public static final char CMD_QUERY_MANAGED_RES_BY_DEVID = RES_CMDCODE_BASE + 0x001a;
	
	public static final char CMD_QUERY_ALL_RESATTR_BY_RES_ID = RES_CMDCODE_BASE + 0x001b; 
	
	public static final char RES_CMD_LOAD_RESATTR_TYPES = RES_CMDCODE_BASE + 0x001c;
	
	public static final char RES_CMD_CREATE_DEV_BY_TOPO = RES_CMDCODE_BASE + 0x001d;
	public static final char RES_CMD_REMOVE_DEV_BY_TOPO = RES_CMDCODE_BASE + 0x001e;
	public static final char RES_CMD_NOTIFY_MOD_ATTRIBUTE = RES_CMDCODE_BASE + 0x001f;

	/**
	 * Offsets 0x20 to 0x22 are not used among these constants, so the batch pair is 0x0623 and
	 * 0x0624.
	 */
	public static final char RES_CMD_BATCH_MOD_ATTR = RES_CMDCODE_BASE + 0x0023;
	public static final char RES_CMD_NOTIFY_BATCH_MOD_ATTR = RES_CMDCODE_BASE + 0x0024;
	
	public static final char RES_CMD_QUERY_DEV_IPANDMAC = RES_CMDCODE_BASE + 0x0025;

	/**
	 * Declared out of numeric order: 0x063b comes before 0x0632 and 0x064a. Check for clashes by
	 * value, not by position, when adding a code.
	 */
	public static final char RES_CMD_SEARCH_RESOURCE_EX = RES_CMDCODE_BASE + 0x003b;
	
	public static final char RES_CMD_LOGIC_GET_RESOURCE = RES_CMDCODE_BASE + 0x0032;
	public static final char RES_CMD_LOGIC_GET_RESOURCE_EX = RES_CMDCODE_BASE + 0x004a;
	
	/**
	 * Group codes sit far above the rest: 0x06c9, 0x06cb, 0x06cd, 0x06ce and 0x06cf.
	 */
	public static final char RES_CMD_NOTIFY_ADD_RESGROUP=RES_CMDCODE_BASE + 0x00c9;
	
    public static final char RES_CMD_NOTIFY_BATCH_DEL_RESGROUP = RES_CMDCODE_BASE + 0x00cb;
	
    public static final char RES_CMD_NOTIFY_BATCH_MOD_RESGROUP = RES_CMDCODE_BASE + 0x00cd;
	
    public static final char RES_CMD_BATCH_GET_RESGROUP = RES_CMDCODE_BASE + 0x00ce;
	
	public static final char RES_CMD_BATCH_QUERY_RES_INFO =  RES_CMDCODE_BASE + 0x00cf;
	
	/**
	 * The root group id is 0. The level values -1 and 0 are separate codes and are not group ids.
	 */
	public static final int ROOT_RES_GROUP_ID = 0;
	
	public static final int RES_GROUP_LEVEL_ALL  = -1;

	public static final int RES_GROUP_LEVEL_SELF = 0;
	
	/**
	 * RES_DAEMON_ID is the character '3', whose numeric value is 51, not the number 3.
	 * RES_DAEMON_TASKMGR_ID, by contrast, holds the numeric value 2.
	 */
	public final static char RES_DAEMON_ID = '3';
	public final static char RES_DAEMON_TASKMGR_ID = 0x0002;
	

	/**
	 * An int rather than a char, because the value exceeds char's 16-bit range.
	 */
	public static final int  RES_ERRCODE_BASE   =  0x06FFFFFF;  
     /**
      * Value 0x063e.
      */
     public static final char RES_CMD_OBTAIN_SHELF_DEV_INFO= RES_CMDCODE_BASE + 0x003e;
   /**
    * Value 0x0651.
    */
   public final static char RES_CMD_GET_SPECIFIED_RESOURCE_EXT = (char)( RES_CMDCODE_BASE + 0x0051);
	    
    /**
     * Holds the three load codes 0x0615, 0x0616 and 0x061c. final fixes only the array reference,
     * not its elements.
     */
    public final static char[] RES_CMD_GET_STATIC_CFG = new char[]{RES_CMD_LOAD_MAINTYPES, RES_CMD_LOAD_SUBTYPES, RES_CMD_LOAD_RESATTR_TYPES};
	    
    public final static String MAIN_NODE_FLAG = "MainNode";
    
    
    /**
     * 0xfe is 254 and 0xff is 255.
     */
    public static final int MainFrame = 0xfe;
    public static final int Contianer = 0xff;
}
