package com.beldatra.iview.communicate.server;

import com.beldatra.iview.communicate.CommHandle;
import com.beldatra.iview.util.CommonUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single-instance command channel: listens on the loopback address and hands
 * each accepted connection to a {@link CommandAccepter}, which runs the
 * command through the registered listeners.
 */
public class CommandServer extends Thread
{
    /**
     * At most 10 connections may wait to be accepted; further attempts may be refused.
     */
    private static final int BACKLOG = 10;

    private ServerSocket serverSocket = null;

    /**
     * Volatile so the accept thread sees a close() made from another thread.
     */
    private volatile boolean closed = false;

    /**
     * Copy-on-write lets listeners be added while accepter threads are iterating the list, without
     * locking.
     */
    private final List<CommandListener> listeners = new CopyOnWriteArrayList<CommandListener>();

    /**
     * Runs a command through the listeners in the order they were added; the
     * first non-null result is the reply.
     */
    private final CommandListener dispatcher = new CommandListener()
    {
        public CommandResult execute(String commandCode)
        {
            for (CommandListener listener : listeners)
            {
                CommandResult result = listener.execute(commandCode);
                if (result != null)
                {
                    return result;
                }
            }
            return null;
        }
    };

    /**
     * Binds the port on 127.0.0.1 (where CommandConnector connects) and starts
     * accepting.
     *
     * @param port the command port
     * @throws IOException if the port can not be bound, e.g. another instance
     *         holds it
     */
    public CommandServer(int port) throws IOException
    {
        super("CommandServer-" + port);
        // Bound to loopback only, so only processes on this machine can connect.
        serverSocket = new ServerSocket(port, BACKLOG,
                InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
        // Daemon, so this thread does not keep the JVM alive.
        setDaemon(true);
        // Accepting starts before any listener is added; a command that arrives that early gets a
        // null result from the dispatcher.
        CommonUtil.startThread(this);
    }

    public void addCommandListener(CommandListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public void run()
    {
        while (!closed)
        {
            Socket sock = null;
            try
            {
                sock = serverSocket.accept();
                // The accepter starts its own thread and closes the socket when done.
                new CommandAccepter(dispatcher, sock);
            }
            catch (Exception e)
            {
                // close() closes the server socket, which makes accept throw; the flag tells this
                // shutdown apart from a real error and ends the loop.
                if (closed)
                {
                    break;
                }
                CommHandle.logException(4, e);
                // sock is null if accept itself failed; otherwise the accepted socket is closed
                // here because no accepter took it over.
                closeSocket(sock);
            }
        }
    }

    /**
     * Stops accepting and releases the port; commands already accepted still
     * run to their end.
     */
    public void close()
    {
        // Set before the socket is closed so that the resulting exception in run() is read as
        // shutdown.
        closed = true;
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
            CommHandle.logException(4, e);
        }
    }

    private void closeSocket(Socket sock)
    {
        if (sock != null && !sock.isClosed())
        {
            try
            {
                sock.close();
            }
            catch (IOException e)
            {
                CommHandle.logException(4, e);
            }
        }
    }
}
