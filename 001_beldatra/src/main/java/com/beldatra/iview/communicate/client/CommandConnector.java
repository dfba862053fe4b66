/*
 * Opens a TCP connection for sending text commands to a command server and releases it through
 * close(). Both constructors pick the local address from the USED_LOCAL_IP_ENV setting: if it is
 * non-blank, the socket is bound to that address; otherwise the first connection's local address
 * is written back to the setting. That shared setting makes later connectors in the process leave
 * from the same interface. sendCommand writes UTF-8 bytes on the open stream, and close() must be
 * called to release the socket.
 */
package com.beldatra.iview.communicate.client;

import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.communicate.CommUtil;
import com.beldatra.iview.communicate.server.CommandResult;
import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class CommandConnector 
{
    /**
     * Created in a constructor and never replaced; close() sets it to null only after it closes
     * without an exception.
     */
    private Socket socket = null;
    /**
     * Default target for the port-only constructor; the two-argument constructor overwrites it
     * after connecting.
     */
    private String hostname = "127.0.0.1";
    private BufferedInputStream in = null;
    private BufferedOutputStream out = null;
    
    public CommandConnector(int port) throws Exception
    {
    	
        socket = null;
        // 这里需要处理多网卡的问题
        String ipAddr = CommonUtil.getSystemProperty("USED_LOCAL_IP_ENV");
        if (null != ipAddr && !ipAddr.trim().equals(""))
        {
        	InetAddress localBindAddr = CommonUtil.getInetAddressByName(ipAddr);
        	// Local port 0 lets the system pick any free port, so only the local address is fixed.
        	socket = new Socket(hostname, port, localBindAddr, 0);
        }
        else
        {
        	socket = new Socket(hostname, port);
        	
        	InetAddress localAddr = socket.getLocalAddress();
        	ipAddr = CommUtil.getHostAddress(localAddr);
        	// In the remote case an empty value is stored, so every later connector takes this
        	// unbound branch again instead of binding to the address found here.
        	if (CloudSopEnv.isRemote())
        	{
        		CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", "");
        	}
        	else
        	{
        		CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", ipAddr);
        	}
        }

        out = new BufferedOutputStream(socket.getOutputStream());
        in = new BufferedInputStream(socket.getInputStream());
    }
    
    /**
     * Same address rule as the port-only constructor, but the discovered local address is always
     * recorded, with no remote-environment check.
     */
    public CommandConnector(String hostname, int port) throws Exception
    {
    	socket = null;
    	// 这里需要处理多网卡的问题
    	String ip = CommonUtil.getSystemProperty("USED_LOCAL_IP_ENV");
    	if (null != ip && !ip.trim().equals(""))
    	{
    		InetAddress localBindAddr = CommonUtil.getInetAddressByName(ip);
    		socket = new Socket(hostname, port, localBindAddr, 0);
		}
    	else
    	{
    		socket = new Socket(hostname, port);
    		InetAddress localAddr = socket.getLocalAddress();
    		ip = CommUtil.getHostAddress(localAddr);
    		CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", ip);
    	}

        out = new BufferedOutputStream(socket.getOutputStream());
        in = new BufferedInputStream(socket.getInputStream());
        // Assigned only after the streams exist, so the field changes only if the connection
        // succeeded.
        this.hostname = hostname;
    }
    
    /**
     * Encodes the command as UTF-8, writes it and flushes at once so the server's single read can
     * see it. A null command or an unopened stream sends nothing. Write failures are wrapped and
     * logged here instead of reaching the caller.
     */
    public CommandResult sendCommand(String command)
    {
    	try
    	{
    		if (command != null && out != null)
    		{
    			try
    			{
    				byte[] bytes = command.getBytes(Charset.forName("UTF-8"));
    				out.write(bytes);
    				out.flush();
    			}
    			catch (Exception ex)
    			{
    				throw new ImapClientException(ex);
    			}
    		}
		}
    	catch (ImapClientException e)
    	{
			CommHandle.logException(e);
		}
        return null;
    }

    /**
     * Each resource is closed in its own try block, so a failure on one still lets the later ones
     * be closed.
     */
    public void close()
    {
        try
        {
            in.close();
            in = null;
        }
        catch (IOException ex)
        {
        	CommHandle.logException(ex);
        }
        
        try
        {
            out.close();
            out = null;
        }
        catch (IOException ex)
        {
        	CommHandle.logException(ex);
        }
        
        try
        {
            socket.close();
            socket = null;
        }
        catch (IOException ex)
        {
        	CommHandle.logException(ex);
        }
    }
    
    public void test()
    {
    	sendCommand("This is a test command");
    }
}
