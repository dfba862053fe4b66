package com.beldatra.imap.common.commoninterface.topo;

/**
 * 定义EMS的资源设置信息结构.
 *
 */

public class EmfResMainTypeInfo {	
	/**
	 * These defaults are always overwritten, since the only constructor assigns every field.
	 */
	private String strName   =  null;
	private int iIsManaged   =  0;
	/**
	 * Main type ID, with -1 as the field default.
	 */
	private int iMainTypeID  = -1;
	private int iIsLogic     =  0;

	/**
	 * 构造函数，在设置EMS资源时初始化资源的一些基本信息.
	 * <p><b>注意</b>:时用户界面上所显示的名字,在国际化后,应该是国际化的显示名称
	 * @param strName 主类型名称。
	 * @param isManaged 是否被管理。
	 * @param iMainTypeID 主类型ID。
	 * @param isLogic 是否逻辑。
	 */
	public EmfResMainTypeInfo(String strName, int isManaged, int iMainTypeID, int isLogic) {
		this.strName     = strName;
		this.iIsManaged  = isManaged;
		this.iMainTypeID = iMainTypeID;
		this.iIsLogic    = isLogic;
	}
	
	/**
	 * 获取主类型是否逻辑.
	 * @return 主类型是否逻辑。
	 */
	public int getIsLogic(){
		return iIsLogic;
	}
	/**
	 * 获取主类型是否被管理.
	 * @return 主类型是否被管理。
	 */
	public int getIsManaged(){
		return iIsManaged;
	}
	
	/**
	 *获取主类型ID. 
	 *@return主类型ID。
	 */
	public int getMainTypeID(){
		return iMainTypeID;
	}
	
	/**
	 *获取主类型名称. 
	 *@return主类型名称。
	 */
	 public  String getMainTypeName(){
		return strName;
	}
}
