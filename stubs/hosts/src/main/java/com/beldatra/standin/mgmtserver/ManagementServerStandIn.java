/*
 * Stand-in for the management server (host): a loopback socket server that speaks the client's own
 * MSGHead/MSGPacketExt format. It answers register, heartbeat and the topology requests of the
 * client with FStruct-encoded ASN.1 bodies built from the data of TopologyStore.
 */
package com.beldatra.standin.mgmtserver;

import com.beldatra.iview.communicate.CommUtil;
import com.beldatra.iview.communicate.MSGHead;
import com.beldatra.iview.communicate.MSGPacketExt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the management server the communicate package connects to. Each accepted
 * connection is served by its own thread:
 * <ul>
 * <li>register (msgType 3, or 17 when re-registering): reply msgType 3 with the assigned process
 * handle and desk id, and a 15-byte body whose bytes 5..8 hold the maximum message length;</li>
 * <li>heartbeat (msgType 16): reply the echo, msgType 5 with cmdCode 0;</li>
 * <li>requests (msgType 6): reply msgType 7 with cmdHandle = the request's senderCmdHandle, one
 * packet per fragment TopologyStore gives, commFlag 0x80 on all but the last; a command nobody
 * serves gets errCode 4 (task manager dispatch error).</li>
 * </ul>
 * Usage: {@code java ... com.beldatra.standin.mgmtserver.ManagementServerStandIn [port]}
 */
public class ManagementServerStandIn
{
    /** the port used when none is given */
    public static final int DEFAULT_PORT = 9811;

    /** the maximum message length told to the client on register */
    static final int MAX_MSG_LENGTH = 4194304;

    private static final int REGISTER_REPLY_LEN = 15;

    private static final int MSGLEN_OFFSET = 5;

    private static final byte MORE_FRAGMENTS = (byte) 0x80;

    private final TopologyStore store;

    private final ServerSocket serverSocket;

    private final Thread acceptor;

    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    private final AtomicInteger nextProcHandle = new AtomicInteger(1);

    private final AtomicInteger registers = new AtomicInteger();

    private final AtomicInteger reregisters = new AtomicInteger();

    private final AtomicInteger heartbeats = new AtomicInteger();

    private volatile int replyDelay = 0;

    private volatile boolean running = true;

    private volatile boolean logEvents = false;

    /**
     * Opens the server socket on the loopback address and starts accepting.
     * 
     * @param port the port, 0 for any free port
     * @param store the data the requests are answered from
     * @throws IOException if the port cannot be bound
     */
    public ManagementServerStandIn(int port, TopologyStore store) throws IOException
    {
        this.store = store;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(this::acceptLoop, "MgmtServerStandIn-accept-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the stand-in with the sample topology and keeps it running.
     * 
     * @param args optional port (default 9811)
     * @throws IOException if the port cannot be bound
     * @throws InterruptedException when the waiting main thread is interrupted
     */
    public static void main(String[] args) throws IOException, InterruptedException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ManagementServerStandIn server = new ManagementServerStandIn(port, TopologyStore.sample());
        server.logEvents = true;
        System.out.println("Management server stand-in listening on 127.0.0.1:" + server.getPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        // the serving threads are daemons: the main thread keeps the process alive until killed
        new CountDownLatch(1).await();
    }

    /** @return the bound port */
    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /** @return how many first registrations (msgType 3) were answered */
    public int getRegisterCount()
    {
        return registers.get();
    }

    /** @return how many re-registrations (msgType 17) were answered */
    public int getReregisterCount()
    {
        return reregisters.get();
    }

    /** @return how many heartbeats were echoed */
    public int getHeartbeatCount()
    {
        return heartbeats.get();
    }

    /**
     * Delays every request reply, as a slow server would.
     * 
     * @param millis the delay in milliseconds
     */
    public void setReplyDelay(int millis)
    {
        replyDelay = millis;
    }

    /**
     * Closes the server socket and every client connection, as a server going down does. It
     * returns once the accepting thread has left accept, so the port can be bound again at once.
     */
    public void stop()
    {
        running = false;
        try
        {
            serverSocket.close();
            acceptor.join();
        }
        catch (IOException e)
        {
            // already closed
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        for (Socket s : clients)
        {
            closeQuietly(s);
        }
        clients.clear();
    }

    private void acceptLoop()
    {
        while (running)
        {
            try
            {
                final Socket s = serverSocket.accept();
                s.setTcpNoDelay(true);
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "MgmtServerStandIn-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // closed by stop()
            }
        }
    }

    private void serve(Socket s)
    {
        try
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            byte[] headBytes = new byte[MSGHead.HEAD_LEN];
            while (running)
            {
                in.readFully(headBytes);
                MSGHead head = new MSGHead();
                head.fromByte(headBytes);
                byte[] body = new byte[Math.max(0, head.contentLength)];
                in.readFully(body);
                handle(head, body, out);
            }
        }
        catch (EOFException e)
        {
            // client closed the connection
        }
        catch (IOException e)
        {
            // connection dropped or stop() closed it
        }
        finally
        {
            clients.remove(s);
            closeQuietly(s);
        }
    }

    private void handle(MSGHead req, byte[] body, OutputStream out) throws IOException
    {
        switch (req.msgType)
        {
        case CommUtil.MessageType.REGISTER:
        case CommUtil.MessageType.RECONNECT:
            answerRegister(req, out);
            break;
        case CommUtil.MessageType.SHAKEHAND:
            heartbeats.incrementAndGet();
            log("heartbeat from process handle " + (int) req.senderProcHandle);
            MSGHead echo = replyHead(req, CommUtil.MessageType.SENDANSWERFRAME);
            echo.cmdCode = 0;
            send(out, echo, null);
            break;
        case CommUtil.MessageType.REQUESTNOTBROADCAST:
            answerRequest(req, body, out);
            break;
        default:
            break;
        }
    }

    private void answerRegister(MSGHead req, OutputStream out) throws IOException
    {
        MSGHead reply = replyHead(req, CommUtil.MessageType.REGISTER);
        if (req.msgType == CommUtil.MessageType.RECONNECT && req.senderProcHandle != 0)
        {
            reregisters.incrementAndGet();
            reply.receiverProcHandle = req.senderProcHandle;
        }
        else
        {
            registers.incrementAndGet();
            reply.receiverProcHandle = (char) nextProcHandle.getAndIncrement();
        }
        reply.receiverDeskID = req.senderDeskID != 0 ? req.senderDeskID : (char) 1;
        byte[] data = new byte[REGISTER_REPLY_LEN];
        System.arraycopy(CommUtil.intToBytes(MAX_MSG_LENGTH), 0, data, MSGLEN_OFFSET, 4);
        send(out, reply, data);
        log((req.msgType == CommUtil.MessageType.RECONNECT ? "re-registered" : "registered") + " process "
                + (int) req.senderProcID + " as handle " + (int) reply.receiverProcHandle);
    }

    private void answerRequest(MSGHead req, byte[] body, OutputStream out) throws IOException
    {
        if (replyDelay > 0)
        {
            try
            {
                Thread.sleep(replyDelay);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
        List<byte[]> fragments = store.answer(req.receiverProcID, req.receiverModule, req.cmdCode, body);
        log("request " + req.cmdCode + " to process " + (int) req.receiverProcID + " module " + req.receiverModule
                + ": " + (fragments == null ? "not served" : fragments.size() + " reply packet(s)"));
        if (fragments == null)
        {
            MSGHead reply = replyHead(req, CommUtil.MessageType.RESPONSENOTBROADCAST);
            reply.errCode = CommUtil.ErrorCode.IMAP_TMGR_DISP_ERROR;
            send(out, reply, null);
            return;
        }
        for (int i = 0; i < fragments.size(); i++)
        {
            MSGHead reply = replyHead(req, CommUtil.MessageType.RESPONSENOTBROADCAST);
            if (i < fragments.size() - 1)
            {
                reply.commFlag = MORE_FRAGMENTS;
            }
            send(out, reply, fragments.get(i));
        }
    }

    private void log(String event)
    {
        if (logEvents)
        {
            System.out.println(new Date() + " " + event);
        }
    }

    /** A reply header addressed back to the sender of req. */
    private static MSGHead replyHead(MSGHead req, byte msgType)
    {
        MSGHead h = new MSGHead();
        h.msgType = msgType;
        h.cmdCode = req.cmdCode;
        h.senderProcID = req.receiverProcID;
        h.receiverProcID = req.senderProcID;
        h.receiverProcHandle = req.senderProcHandle;
        h.receiverDeskID = req.senderDeskID;
        h.senderModule = req.receiverModule;
        h.receiverModule = req.senderModule;
        h.cmdHandle = req.senderCmdHandle;
        return h;
    }

    private static void send(OutputStream out, MSGHead head, byte[] data) throws IOException
    {
        byte[] bytes = new MSGPacketExt(head, data).toByte();
        synchronized (out)
        {
            out.write(bytes);
            out.flush();
        }
    }

    private static void closeQuietly(Socket s)
    {
        try
        {
            s.close();
        }
        catch (IOException e)
        {
            // nothing left to release
        }
    }
}
