/*
 * Holds one user group: its id, its name, and two maps from Integer to String for the group's
 * manager users and its users. The id is fixed at construction. The name and maps can be replaced
 * later, and they start null when only an id is given. Getters return the stored map references
 * themselves, so a caller's changes to a returned map show up in this object.
 */
package com.beldatra.external.sm.adapter.message;

import java.util.HashMap;

public class UserGroupInfo
{
	private int iGroupID = 0;
		
	private String strGroupName = null;
		
	private HashMap<Integer,String> oGroupManagerUserInfoMap = null;	
		
	private HashMap<Integer,String> oUserInfoMap = null;	
		
	/**
	 * Stores both maps by reference without copying them. Any map passed here stays shared with
	 * the caller.
	 */
	public UserGroupInfo(int iGroupID, String strGroupName, HashMap<Integer,String> oGroupManagerUserInfoMap, HashMap<Integer,String> oUserInfoMap)
	{
		this.iGroupID  = iGroupID;
		
		this.strGroupName = strGroupName;
		
		this.oGroupManagerUserInfoMap = oGroupManagerUserInfoMap;
			
		this.oUserInfoMap = oUserInfoMap;
	}
		
	 /**
	  * Id-only form. The name and both maps stay null until their setters are called, so callers
	  * of the getters must handle null.
	  */
	 public UserGroupInfo(int iGroupID)
	 {
		 this(iGroupID, null, null, null);
	 }
		
	 public int getGroupID()
	 {
		 return iGroupID;	
	 }
		
	 public String getGroupName()
	 {
		 return strGroupName;
	 }
		
	 public HashMap<Integer,String> getGroupManagerUserInfoMap()
	 {
		 return oGroupManagerUserInfoMap;
	 }
		
	 public HashMap<Integer,String> getUserInfoMap()
	 {
		 return oUserInfoMap;
	 }
		
	 public void setGroupName(String strGroupName)
	 {
		 this.strGroupName = strGroupName;
	 }
		
	 public void setGroupManagerUserInfoMap(HashMap<Integer,String> oGroupManagerUserInfoMap)
	 {
		 this.oGroupManagerUserInfoMap = oGroupManagerUserInfoMap; 
	 }
		
	 public void setUserInfoMap(HashMap<Integer,String> oUserInfoMap)
	 {
		 this.oUserInfoMap = oUserInfoMap;
	 }

		
	 /**
	  * StringBuffer.append writes "null" for null fields. For id 5 with nothing else set, the
	  * result is "iGroupID = 5; strGroupName = null; oGroupManagerUserInfoMap = null; oUserInfoMap
	  * = null".
	  */
	 public String toString()
	 {
		 StringBuffer strBuffer = new StringBuffer();
			
		 strBuffer.append("iGroupID = ");
		 strBuffer.append(iGroupID);
		 strBuffer.append("; ");		
		 strBuffer.append("strGroupName = ");
		 strBuffer.append(strGroupName);
		 strBuffer.append("; ");
		 
		 strBuffer.append("oGroupManagerUserInfoMap = ");
		 strBuffer.append(oGroupManagerUserInfoMap);
		 strBuffer.append("; ");
		 
		 strBuffer.append("oUserInfoMap = ");
		 strBuffer.append(oUserInfoMap);
			
		 return strBuffer.toString();
	 }
}
