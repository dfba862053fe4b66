package com.beldatra.iview.communicate.server;

import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * Serves one accepted socket on its own thread. It reads a command, passes it to a
 * CommandListener, writes back the encoded CommandResult if there is one, and then closes the
 * socket.
 */
public class CommandAccepter extends Thread
{
	private static final int DEFAULT_BUF_LEN = 256;
    private CommandListener listener = null;
    private Socket sock = null;
    private BufferedInputStream in = null;
    private BufferedOutputStream out = null;
    private byte[] buffer = new byte[DEFAULT_BUF_LEN];
    
    /**
     * The thread is started by the constructor, so callers must not start it again.
     */
    public CommandAccepter(CommandListener listener, Socket sock) throws Exception
    {
        this.sock = sock;
        this.listener = listener;
        in = new BufferedInputStream(sock.getInputStream());
        CommonUtil.startThread(this);
    }
    
    public void run()
    {
        try
        {
        	// One read forms the whole command, limited to the 256-byte buffer and to whatever
        	// bytes have arrived by then.
        	int len = in.read(buffer);
        	// An immediate end of stream (-1) means nothing is executed and the connection is
        	// simply closed.
        	if (len > 0)
        	{
	        	String command = new String(buffer, 0, len, Charset.forName("UTF-8"));
	        	CommandResult result = listener.execute(command);
	        	// With a null result no reply is written, and the output stream is never opened.
	        	if (result != null)
	        	{
	                out = new BufferedOutputStream(sock.getOutputStream());
	                out.write(result.toBytes());
	                out.flush();
	        	}
        	}
        }
        catch (Exception e)
        {
        	CommHandle.logException(4, e);
        }
        finally
        {
	        // The output, the input and the socket are closed separately, so one failure does not
	        // leave the others open.
	        try
	        {
	            if (out != null)
	            {
	            	out.close();
	            	out = null;
	            }
	        }
	        catch (IOException e)
	        {
	        	CommHandle.logException(4, e);
	        }
	
	        try
	        {
	            if (in != null)
	            {
	            	in.close();
	            	in = null;
	            }
	        }
	        catch (IOException ex)
	        {
	        	CommHandle.logException(4, ex);
	        }
	        
	        try
	        {
	        	sock.close();
	            sock = null;
	        }
	        catch (IOException ex)
	        {
	        	CommHandle.logException(4, ex);
	        }
        }
    }
}
