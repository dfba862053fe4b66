/*
 * Part of the sign-in stand-in (LocalSignInModule): the security management module
 * (EmfSecurityInterface, module id com.beldatra.adapter.message.sm) that the topology lookup asks for
 * the user id and whether an object may be managed. LocalSignInModule registers it when a user signs
 * in and removes it at log out. Only the members the program calls answer; the others throw.
 */
package com.beldatra.standin.signin;

import java.math.BigInteger;
import java.util.Map;

import com.beldatra.external.sm.adapter.message.EmfSecurityInterface;
import com.beldatra.external.sm.adapter.message.ICmdInfoHandler;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

/**
 * Answers from the user signed in to the sign-in stand-in, who manages every object.
 */
class SecurityManagementModule extends BaseModule implements EmfSecurityInterface
{
    /** The users file holds no ids: the signed-in user is user 1. */
    private static final int USER_ID = 1;

    private final LocalSignInModule signIn;

    /**
     * @param moduleMgr the module manager
     * @param signIn the sign-in module whose user this module answers for
     */
    SecurityManagementModule(ModuleManager moduleMgr, LocalSignInModule signIn)
    {
        super(moduleMgr);
        this.signIn = signIn;
    }

    @Override
    public int getUserID()
    {
        return USER_ID;
    }

    /**
     * Every object is manageable by a signed-in user, none otherwise.
     */
    @Override
    public boolean checkUserManagable(String name)
    {
        return signIn.getUsername() != null;
    }

    private static UnsupportedOperationException notCalled()
    {
        return new UnsupportedOperationException("not part of the sign-in stand-in");
    }

    public boolean checkUserOperation(int groupId, int operationId, String objectTypeName, int objectId) { throw notCalled(); }
    public int checkRTUserManagable(String userName) { throw notCalled(); }
    public int[] checkRTUserManagable(String[] userName) { throw notCalled(); }
    public String getUsername() { throw notCalled(); }
    public String getSessionID() { throw notCalled(); }
    public String getUserNameById(int iUserId) { throw notCalled(); }
    public boolean checkCommandAreaDesc(DescContainer commandAreaDesc) { throw notCalled(); }
    public String getErrorInfo(String name) { throw notCalled(); }
    public boolean isUserInGroup(int iGroupID) { throw notCalled(); }
    public String getServerIP() { throw notCalled(); }
    public boolean isHaveResoureMangerRight(int rightIdentify, String strMOC) { throw notCalled(); }
    public boolean isAdmin(int iGroupID) { throw notCalled(); }
    public Map<String, BigInteger> getAllUserInfo(boolean bGetAllInfo) { throw notCalled(); }
    public boolean isAdminUserGroup() { throw notCalled(); }
    public BigInteger[] getUserIdByName(String userName) { throw notCalled(); }
    public void exitTerminal(String strMsg) { throw notCalled(); }
    public int getSuperGroupID() { throw notCalled(); }
    public int[] getDefaultGroupIDs() { throw notCalled(); }
    public int isCurUserHasAllMngRight() { throw notCalled(); }
    public boolean isSingleUserMode() { throw notCalled(); }
    public int getProxyPort() { throw notCalled(); }
    public boolean isSubmapManagable(String nmobject) { throw notCalled(); }
    public Object[] getSecurityInfo() { throw notCalled(); }
    public void registerICmdInfoHandler(ICmdInfoHandler handler) { throw notCalled(); }
}
