/*
 * Describes a device subtype, pairing a main type and a subtype number with a display name that
 * toString returns; the fields have getters but no setters.
 */
package com.beldatra.imap.common.commoninterface.topo;

/**
 * 用于存放拓扑的子类信息.
 */
public class EmfTopoSubtypeInfo {
	/**
	 * 设备主类型.
	  */	
    private int iMaintype = 0;
    /**
     * 设备子类型. 
     */	
    private int iSubtype = 0;
    /**
     * 设备子类描述.
     */		
    private String strName = null;
    private volatile int iHashCode = 0 ;
    
    /**
     * 构造函数
     * @param maintype     设备主类型,用户为自己的设备定义资源主类型
     * @param subType      设备子类型,用户为自己的设备定义资源子类型
     * @param subtypeDESC  设备子类描述,用于资源树显示用户自定义设备子类型名称
     */
 	public EmfTopoSubtypeInfo (int maintype, int subType, String subtypeDESC) 
    {
    	iMaintype = maintype;
    	iSubtype  = subType;
    	strName   = subtypeDESC;
    }    

    /**
     * @return 获得设备主类型
     */	
	public int  getMaintype() 		{		return iMaintype;	}

    /**
     * @return 获得设备子类型
     */	
	public int  getSubtype() 		{		return iSubtype; 	}
	
    /**
     * @return 获得设备子类描述
     */	
	public String  getSubtypeDesc() {		return strName;		}

	public String toString() {
		return strName;
	}
	/**
	 * Keeps Object identity, so two instances with equal types are unequal even though their hash
	 * codes match.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

    /**
     * Computes lazily and caches in iHashCode, e.g. main type 2 and subtype 5 give 2*37+5 = 79; a
     * result of 0 is recomputed on each call.
     */
    public int hashCode()
    {	
    	if(iHashCode==0)
    		iHashCode = iMaintype*37 + iSubtype;
    	return iHashCode;	
    }	
}
