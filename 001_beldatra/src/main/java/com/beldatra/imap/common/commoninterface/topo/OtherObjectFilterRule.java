/*
 * Holds an object type and a rule number for non-device topology objects such as subnets and
 * links. The TopoFilterRule methods match and isVisible always return false, so only the two
 * stored numbers carry information.
 */
package com.beldatra.imap.common.commoninterface.topo;

import com.beldatra.external.topo.adapter.message.filter.TopoFilterRule;

/**
 * 用于标识拓扑中的其它对象的过滤规则，对于子网，链路，拓扑部件等.
 */
public class OtherObjectFilterRule implements TopoFilterRule 
{
	
	protected int objectType = 0 ;
	protected	int   otherObjectFilterRule  = 0 ;

	public OtherObjectFilterRule(int iObjectType ,int iOtherObjectFilterRule){
		this.objectType = iObjectType	 ;
		this.otherObjectFilterRule = iOtherObjectFilterRule ;
	}
	
	public boolean match(String nodeAlias) {
		return false;
	}

	public boolean isVisible() {
		return false;
	}
	
	/**
	 * 获得对象类型
	 * @return 对象类型(子网，链路，拓扑部件等)
	 */
	public int getObjectType() {
		return objectType;
	}
	/**
	 * 该种类型对象的过滤规则
	 * @return 过滤规则
	 */
	public	int getOtherObjectFilterRule(){
		 return otherObjectFilterRule ;
	}
	
	/**
	 * For type 3 and rule 1 this gives "OtherObjectFilterRule : m_iObjectType = 3
	 * m_iOtherObjectFilterRule = 1".
	 */
	public String toString(){
		StringBuffer strBuf = new StringBuffer("OtherObjectFilterRule : ");
		strBuf.append("m_iObjectType = ").append(objectType)
		.append("  m_iOtherObjectFilterRule = ").append(otherObjectFilterRule);
		return strBuf.toString() ;
	}

}
