/*
 * Contract that callers query about the current user: name, id, session, server address and group
 * membership, plus checks on operation, management and resource rights. The constants give codes
 * that these checks and queries use. An ICmdInfoHandler can be registered to answer per-command
 * right questions, given a user, a group and a command id.
 */
package com.beldatra.external.sm.adapter.message;

import com.beldatra.iview.commstyle.commini.DescContainer;

import java.math.BigInteger;
import java.util.Map;


public interface EmfSecurityInterface {

	public static final String MODULENAME = "com.beldatra.adapter.message.sm";

	public static final int MANAGEMENT_RIGHT_CHANGE = 9000; 
	
	/**
	 * Three right levels. Partial right is 2, not a value between none (0) and full (1), so never
	 * compare these codes by size.
	 */
	public static final int HAVE_RIGHT = 1;
	public static final int HAVE_NO_RIGHT = 0;
	public static final int HAVE_PART_RIGHT = 2;
	
	/**
	 * Query selectors are 1, 2 and 4, distinct powers of two, so they can be OR-ed into one mask
	 * without overlapping. For example, 1 | 4 gives 5.
	 */
	public static final int QUERY_COMMATRR = 1;
	public static final int QUERY_MEMBERS  = 2;
	public static final int QUERY_MANAGERUSER = 4;
	
	public static final int SSOTID = 201;
	public static final int SSOSTID = 2;
	public static final int TOPOOSTID = 3;

    public boolean checkUserOperation(int groupId, int operationId, String objectTypeName, int objectId);  
    
    public boolean checkUserManagable(String userName);
    
    public int checkRTUserManagable(String userName);
    
    /**
     * Array form of the single-name check above. It takes several user names and returns an int
     * array rather than one int.
     */
    public int[] checkRTUserManagable(String[] userName);
    
    public String getUsername();
    
    public int getUserID();
    
	public String getSessionID();
    
    public String getUserNameById(int iUserId);

    public boolean checkCommandAreaDesc(DescContainer commandAreaDesc);

    public String getErrorInfo(String name);
    
    public boolean isUserInGroup(int iGroupID);
    
    public String getServerIP();
    
    public boolean isHaveResoureMangerRight(int rightIdentify, String strMOC);
    
    public boolean isAdmin(int iGroupID);
    
    public Map<String,BigInteger> getAllUserInfo(boolean bGetAllInfo);
    
    public boolean isAdminUserGroup();
    
    public BigInteger[] getUserIdByName(String userName);
    
    public void exitTerminal(String strMsg);

    public int getSuperGroupID();
    
    public int[] getDefaultGroupIDs();
    
    public int isCurUserHasAllMngRight();
    
    public boolean isSingleUserMode();
    
    public int getProxyPort();
    
    public boolean isSubmapManagable(String nmobject);
    
    public Object[] getSecurityInfo();
    
    /**
     * The handler's hasRight takes a user id, a group id, a command id and a flag for whether the
     * check is for an operation.
     */
    public void registerICmdInfoHandler(ICmdInfoHandler handler);
}
