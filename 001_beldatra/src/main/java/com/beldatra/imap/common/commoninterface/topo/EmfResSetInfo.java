package com.beldatra.imap.common.commoninterface.topo;

import java.util.Hashtable;

/**
 * This class is a Java Bean describing resource set information.
 *
 */

public class EmfResSetInfo {

	/**资源集ID*/	
	public int     id;
	/**父资源集ID*/
	public int     parentId;
	/**资源集名称 <p><b>相同节点下唯一性.</b>*/
	public String  name;
	
	/**承载子资源集的容器。*/
	public Hashtable htbSubResSet;
	
	/**承载资源集中资源的容器。*/	
	public Hashtable htbResource;

	/**
	 * Leaves both hashtables null and the IDs 0. Callers must create the containers before use.
	 */
	public EmfResSetInfo(){
	}
	/**
	 * 构造函数，在设置EMS资源时初始化资源的一些基本信息.
	 * <p><b>注意</b>:时用户界面上所显示的名字,在国际化后,应该是国际化的显示名称
	 * @param nID 资源集ID。
	 * @param strName 资源集的名称。
	 * @param nPID 父资源集ID。
	 */
	public EmfResSetInfo(int nID, String strName, int nPID) {
		this.id        = nID;
		this.name      = strName;
		this.parentId  = nPID;
	}

	/**
	 * Prints only the ID, name and parent ID, and leaves the contained sets and resources out.
	 */
	public String toString() {
		return (new StringBuffer())
				.append("m_nID=")
				.append(id)
				.append(" ")
				.append("m_strName=")
				.append(name)
				.append(" ")
				.append("m_nParentID=")
				.append(parentId)
				.toString();
	}

}
