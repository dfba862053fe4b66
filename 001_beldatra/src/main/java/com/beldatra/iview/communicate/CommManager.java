/*
 * Registers the communication layer as a framework module named "communicateservice" and hands
 * most calls to one Communicator created in the constructor. Connections come either from
 * CommHandleFactory or from the Communicator's proxy connect. Both are given the security info
 * that getSecurityInfo builds: the configured server address when one is set, otherwise the
 * security module's own info. Lifecycle, listener, SSL and address calls pass straight through, so
 * the Communicator holds the connection state while this class adds the security-info lookup and
 * the Portal flag.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.util.log.IviewLoggerProxy;

public class CommManager extends BaseModule implements CommManageService, MSGListener
{
    private static final IviewLoggerProxy LOG = IviewLoggerProxy.getLogger(CommManager.class);

    private Communicator communicator = null;

    public CommManager(ModuleManager mm)
    {
        super(mm);
        communicator = new Communicator();

        // 系统属性Portal指定是否为Portal模式
        String property = System.getProperty("Portal");
        if (null != property)
        {
            // Boolean.valueOf gives true only for "true" in any letter case; any other value sets
            // false, and the flag keeps false when the property is absent.
            isPortal = Boolean.valueOf(property);
            LOG.warn("this is portal mode." + isPortal);
        }
    }

    public void initialize()
    {
        communicator.initialize();
    }

    public void reinitialize()
    {
        communicator.initialize();
        // Command trace definitions are reloaded only here, after the Communicator has been set up
        // again.
        CommandTraceUtility.loadCommands();
    }

    protected void postSystemLoadingFinished()
    {
        // The returned handle is not kept; the call is made once, after system loading has
        // finished.
        getCommService();
    }

    public String getModuleName()
    {
        return "communicateservice";
    }

    private boolean isPortal = false;

    public synchronized CommService getCommService()
    {
        // Synchronized on this manager, so concurrent callers reach the factory one at a time,
        // each with security info read at that moment.
        return CommHandleFactory.getInstance().getCommHandle(communicator, getSecurityInfo());
    }

    private Object[] getSecurityInfo()
    {
        // Yields {serverIP, serverPort} when both are set (port -1 means unset), otherwise
        // whatever the security module returns; stays null if the module lookup fails, and that
        // null is passed on to the factory or proxy connect.
        Object[] infos = null;
        String servIp = communicator.getServerIP();
        int servPort = communicator.getServerPort();
        if (null != servIp && -1 != servPort)
        {
            infos = new Object[2];
            infos[0] = servIp;
            infos[1] = servPort;
        }
        else
        {
            SecurityService security = null;
            try
            {
                security = (SecurityService) getLocalReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME);
                infos = security.getSecurityInfo();
            }
            catch (ModuleManagementException e)
            {
                CommHandle.logTrace("Failed to get security module : " + e);
            }
        }
        return infos;
    }

    public synchronized CommService newCommService(char procID, MSGListener listener)
    {
        // procID goes to the Communicator along with the same security info used by
        // getCommService.
        return communicator.newMDPProxyConnect(getSecurityInfo(), procID, listener);
    }

    public synchronized void deleteCommService(CommService service)
    {
        communicator.deleteCommService(service);
    }

    public void addCommListener(MSGListener listener)
    {
        communicator.addCommListener(listener);
    }

    public void removeCommListener(MSGListener listener)
    {
        communicator.removeCommListener(listener);
    }

    public boolean receiveMessage(MSGPacketExt msg)
    {
        return communicator.receiveMessage(msg);
    }

    public void timeout(int msgCode, Character cmdHandle)
    {
        communicator.timeout(msgCode, cmdHandle);
    }

    public void clear()
    {
        CommandTraceUtility.clearAllTraceInfos();
        communicator.clear();
    }

    public void stop()
    {
        communicator.stop();
    }

    public void setSSLConnector(SSLConnector sslConnector)
    {
        communicator.setSSLConnector(sslConnector);
    }

    public SSLConnector getSSLConnector()
    {
        return communicator.getSSLConnector();
    }

    public int getServerPort()
    {
        return communicator.getServerPort();
    }

    public void setServerIPAndPort(String mdpServer, int mdpPort)
    {
        communicator.setServerIPAndPort(mdpServer, mdpPort);
    }

    public String getServerIP()
    {
        return communicator.getServerIP();
    }
}
