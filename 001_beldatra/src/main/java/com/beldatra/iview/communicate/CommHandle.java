/*
 * Keeps one client connection to an MDP server: connect opens a plain, SSL or SOCKS5-proxied
 * socket, starts CommReader and MsgDispatcher threads and registers the process. Sends need a
 * prior connect; each takes a command handle cycling through 1..65530, registers its listener
 * under it and writes under the instance lock, and the synchronous overloads then wait on the
 * receiver. A timed handshake detects a silent link, and handleError hands the handle to the
 * static Reconnector or closes it. When the shared session token is set, six message types get a
 * trailing frame of typed blocks, which static helpers also parse.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.portal.external.CloudSopEnv;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FortifyTools;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

public class CommHandle extends AbstractCommService  {
    /**
     * Master switch for every log helper below; when false nothing is logged, whatever debug_level
     * holds.
     */
    public static boolean debug = true;

    public static final int ALL = 0;

    public static final int TRACE = 1;

    public static final int WARNING = 2;

    public static final int ERROR = 3;

    /**
     * A helper logs only when debug_level is at or below its own level, so 1 (TRACE) lets trace,
     * error and exception output through, while 3 (ERROR) keeps only logError and logException,
     * which uses level 4.
     */
    public static int debug_level = 1;

    /**
     * Incremented by each constructor call and used to suffix thread names such as MsgDispatcher-n
     * and CommReader-n; nothing decrements it, so it counts constructions rather than live
     * handles.
     */
    protected static int instanceCount = 0;

    /**
     * Lower bound in milliseconds that setTimeout accepts.
     */
    static final int MIN_TIMEOUT = 1000;

    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommHandle.class, "IVIEW");

    /**
     * Computed once when the class loads; get20bits mixes it into generated trace ids, and it is
     * an empty string when the local hardware address can't be read.
     */
    private static String macAddress = getMacAddress();

    /**
     * Both the initial delay and the period, in milliseconds, of the timer that startHandShake
     * schedules.
     */
    private static final int HAND_INTERVAL = 10000;

    // minimum time since the last echo before a shakehand is sent
    private static final int MIN_HANDSHAKE_INTERVAL = 20000;

    /**
     * Size of the all-zero body sent with a register message.
     */
    private static final int REGISTER_DATA_LEN = 15;

    /**
     * Width in bytes of the maximum message length field that registProcess reads from the
     * register reply.
     */
    private static final int MDP_DATA_LEN = 4;

    /**
     * Byte offset of that length field inside the register reply body.
     */
    private static final int MDP_MSGLEN_OFFSET = 5;

    /**
     * Timeout in milliseconds passed along with the register message when its receiver is added to
     * the dispatcher.
     */
    private static final int REGISTER_TIMEOUT = 40000;

    /**
     * Lowest command handle; the counter starts here and returns here after wrapping or closing.
     */
    private static final int MIN_CMDHANDLE = 1;

    /**
     * Highest command handle; once the counter holds this value, the next sendAsyncMessage resets
     * it to MIN_CMDHANDLE instead of stepping up.
     */
    private static final int MAX_CMDHANDLE = 65530;

    /**
     * Default gap in milliseconds without a refresh after which handshake() calls handleError;
     * setShakeHandTimeout replaces it for every instance.
     */
    private static final int DEFAULT_HANDSHAKE_TIMEOUT = 60000;

    /**
     * Serves both as the sleep between socket attempts in connect and as the
     * seconds-to-milliseconds factor in setShakeHandTimeout.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * shakehand timeout value
     */
    private static int shakeHandTimeOut = DEFAULT_HANDSHAKE_TIMEOUT;

    /**
     * Returned by sendAsyncMessage when a packet is larger than msgMaxLength; the synchronous
     * senders report it to their callers as -2.
     */
    private static final int MSG_SIZE_OVERFLOW = -1;

    /**
     * One instance shared by all handles, set through setReconnector; handleError calls it when a
     * registered handle loses its link.
     */
    private static Reconnector reconnetor = null;

    /**
     * Command codes whose output the header and packet trace helpers suppress; null or an empty
     * array means nothing is suppressed.
     */
    private static int[] noTraceCommands = null;

    /**
     * These four names are matched ignoring case by setDebugLevel to pick ALL, TRACE, WARNING or
     * ERROR.
     */
    private static final String LEVEL_ALL = "All";

    private static final String LEVEL_TRACE = "Trace";

    private static final String LEVEL_WARNING = "Warning";

    private static final String LEVEL_ERROR = "Error";

    /**
     * Number of socket open attempts in connect, and also the number of register attempts across
     * its recursive retries.
     */
    private static final int RETRY_COUNT = 3;

    /**
     * First byte of an appended frame, written before the blocks.
     */
    private static final byte MAGIC_EB = (byte) 0xEB;

    /**
     * Last byte of an appended frame; getIDFromPacket starts at it and walks the frame backwards.
     */
    private static final byte MAGIC_ED = (byte) 0xED;

    /**
     * Bit OR'd into header byte COMMFLAG_POSITION by checkAndAddFrameContent to mark a body that
     * ends with a frame.
     */
    private static final byte FRAMECONTENT_FLAG = 0x0004;

    /**
     * Block type of the session token; getIDFromPacket skips blocks of this type when collecting
     * ids.
     */
    private static final byte SECURITY_TOKEN = 0x01;

    /**
     * Block types of the trace, parent and span ids; a freshly generated frame stores the same
     * uuid under all three.
     */
    private static final byte TRACEID_TOKEN = 0x03;

    private static final byte PARENTID_TOKEN = 0x04;

    private static final byte SPANID_TOKEN = 0x05;

    /**
     * Block type holding the one-byte UTF-8 string "1" or "0" built by
     * getRefreshSessionContentBlocks.
     */
    private static final byte REFRESH_SESSION_TOKEN = 0x06;

    /**
     * Block types of the optional values read from x-solution-version and x-solution-org in the
     * debug configuration file.
     */
    private static final byte APPENDIX_SOL_VER_TOKEN = 0x14;

    private static final byte APPENDIX_SOL_ORG_TOKEN = 0x15;

    /**
     * Path below CommonUtil.getRuntimeDirectory() of the properties file that
     * addSolutionInfoToContentBlocks reads for every generated frame.
     */
    private static final String DISTRIBUTED_DEBUG_CONF_FILE = File.separator + "configuration" + File.separator
            + "distributed_debug_conf.ini";

    private static final byte HEX_FF = (byte) 0xFF;

    private static final byte HEX_FFFF = (byte) 0xFFFF;

    /**
     * Offset of the comm flag byte inside the serialized header.
     */
    private static final int COMMFLAG_POSITION = 24;

    /**
     * Header offsets of the frame length, stored in two bytes big-endian, high byte at
     * RESV_BYTES_LEN_00.
     */
    private static final int RESV_BYTES_LEN_00 = 27;

    private static final int RESV_BYTES_LEN_01 = 28;

    /**
     * Used both as the cap on a block's content, which must fit its one-byte length field, and as
     * the 0xFF mask when reading header or length bytes as unsigned.
     */
    private static final int MAX_BYTE_RANGE = 255;

    /**
     * Largest frame length the two header bytes can hold; getTwoBytes only logs when a value
     * exceeds it.
     */
    private static final int APPENDEX_RANGE = 65535;

    private static final int EIGHT = 8;

    private static final int SIXTEEN = 16;

    private static final int THOUSAND = 1000;

    /*
     * contentBlocks holds the content-block of the current session-token.
     */
    private static ArrayList<ContentBlock> contentBlocks = new ArrayList<>(1);

    /*
     * tokenBytes keeps the bytes of the current session-token held in contentBlocks.
     */
    private static byte[] tokenBytes = null;

    /**
     * host name or IP address
     */
    private String hostName = null;

    /**
     * host server port
     */
    private int hostPort = -1;

    /**
     * host remote IP address
     */
    private String remoteIP = null;

    /**
     * host remote port
     */
    private int remotePort = -1;

    /**
     * is this commHandle used exclusively for proxy connect to MDP
     */
    private boolean isProxy = false;

    /**
     * the socket used to communite with host
     */
    private Socket socket = null;

    /**
     * the input stream of socket
     */
    private BufferedInputStream in = null;

    /**
     * the output stream of socket
     */
    private BufferedOutputStream out = null;

    /**
     * the command handle in next send message
     */
    private AtomicInteger cmdHandle = new AtomicInteger(MIN_CMDHANDLE);

    /**
     * the object dispatch message to each message object
     */
    private DataAccepter dataAccepter = null;

    /**
     * the object that received message from input stream
     */
    private CommReader reader = null;

    /**
     * the object that dispatch message from MDP and send to message handler
     */
    private MsgDispatcher dispatcher = null;

    /**
     * the timer trigger shake hand action periodically
     */
    private Timer shakeTimer = null;

    /**
     * shake hand task timeout action
     */
    private HandShakeTask shakeTask = null;

    /**
     * the desk ID of this client
     */
    private char desktopID = (char) 0x00;

    /**
     * this client's process ID
     */
    private char procID = (char) 0x00;

    /**
     * the process handle of this client assigned by MDP
     */
    private char procHandle = (char) 0x00;

    /**
     * received the state of this connection
     */
    private byte state = -3;

    /**
     * received the message from host
     */
    private MSGListener commListener = null;

    /**
     * Encapsulation of Java SSL functions
     */
    private SSLConnector sslConnector = null;

    /** true if registered and false if not yet or un-registered */
    private volatile boolean isRegistered = false;

    /**
     * message for shakehand
     */
    private MSGPacketExt handShakeMsg = null;

    /**
     * Time in milliseconds of the last refresh() call; handshake() measures the gap from it to
     * decide between sending a probe and giving up.
     */
    private long lastEchoTime = 0L;

    /**
     * received the event of communication state
     */
    private CommStateListener stateListener = null;

    /**
     * MDP allowable message max length
     */
    private int msgMaxLength = 4194304;

    /**
     * Register attempts in the current connect sequence; connect resets it after success or after
     * the last failure, and closeCommHandle keeps sslConnector while it is non-zero so the next
     * attempt reuses it.
     */
    private int regCount = 0;

    /**
     * Constructor of CommHandle
     */
    public CommHandle() {
        // Only feeds the name suffix of the threads this handle starts.
        instanceCount++;
    }

    /**
     * One typed entry of a frame: up to 255 content bytes followed by a length byte and a type
     * byte.
     */
    private static class ContentBlock {
        private byte[] contentBytes = null;

        private byte type = 0x00;

        /**
         * @param data
         *            Bytes to be packaged into content-block's content-bytes
         * @param type
         *            Type of content-block
         */
        ContentBlock(byte[] data, byte type) {
            // The payload is copied, so a later change to the caller's array, such as a replaced
            // session token, doesn't alter a block already built; a null payload leaves
            // contentBytes null and the type 0.
            if (data != null) {
                // Deep Copy
                contentBytes = new byte[data.length];
                System.arraycopy(data, 0, contentBytes, 0, data.length);

                this.type = type;
            }
        }

        public byte[] toBytes() {
            // Layout is content, then length, then type, so a parser reading backwards meets the
            // type first, then the length, and can then step over the content. Example: content
            // "1" with type 0x06 gives the bytes 31 01 06.
            byte[] contentBlockBytes = new byte[contentBytes.length + 1 + 1];
            System.arraycopy(contentBytes, 0, contentBlockBytes, 0, contentBytes.length);
            // Only the low 8 bits of the length are stored, so content over 255 bytes would not be
            // read back correctly; setCurrentSession and getBytesFromString cut their values to
            // 255 bytes.
            contentBlockBytes[contentBytes.length + 0] = (byte) (contentBytes.length & 0x00FF);
            contentBlockBytes[contentBytes.length + 1] = type;
            return contentBlockBytes;
        }
    }

    /**
     * @param intValue
     *            2 bytes of int-type value
     * @return The input value's representation with two bytes.
     */
    private static byte[] getTwoBytes(int intValue) {
        byte[] lengthBytes = { (byte) 0x00, (byte) 0x00 };

        // Big-endian split keeping only the low 16 bits. Example: 300 gives 0x01, 0x2C; 65537
        // gives 0x00, 0x01 and a trace entry.
        lengthBytes = new byte[] { (byte) ((intValue >> EIGHT) & HEX_FF), (byte) (intValue & HEX_FF), };
        if (intValue > APPENDEX_RANGE) {
            logTrace("The input is larger than max-value of a byte:" + intValue);
        }
        return lengthBytes;
    }

    /**
     * @param messageType
     * @return A flag indicating whether frameContent are required to appended to the message.
     */
    private static boolean isFrameContentRequired(int messageType) {
        // Only the six message types listed take a frame, and only while the static contentBlocks
        // holds a session token; any other type, or no token, means the packet goes out unchanged.
        boolean isRequired = false;
        switch (messageType) {
        case CommUtil.MessageType.REQUESTBROADCAST:
            isRequired = true;
            break;
        case CommUtil.MessageType.RESPONSEBROADCAST:
            isRequired = true;
            break;
        case CommUtil.MessageType.REQUESTNOTBROADCAST:
            isRequired = true;
            break;
        case CommUtil.MessageType.RESPONSENOTBROADCAST:
            isRequired = true;
            break;
        case CommUtil.MessageType.SHAKEHAND:
            isRequired = true;
            break;
        case CommUtil.MessageType.MSG_DISPFAIL_RSP:
            isRequired = true;
            break;
        default:
            isRequired = false;
        }
        return isRequired && contentBlocks.size() > 0;
    }

    /**
     * @param packet
     * @return A byte[] that to be appended to the packet data.
     * @throws IOException
     */
    private byte[] getFrameContentBytes(MSGPacketExt packet) throws IOException {

        // If the outgoing packet already carries a frame with trace, parent and span ids, those
        // ids are reused behind the current session block, and no solution info is added in that
        // case.
        ArrayList<ContentBlock> ids = CommHandle.getAllIDSFromPacket(packet);

        ArrayList<ContentBlock> frameContentBlocks = new ArrayList<>(4);
        if (false == ids.isEmpty()) {
            frameContentBlocks.add(contentBlocks.get(0));
            frameContentBlocks.addAll(ids);
        } else {
            // Fresh frame: session token, one new uuid as trace, parent and span id, then any
            // solution blocks from the configuration file.
            frameContentBlocks = generateUIDAndGetContentBlocks();
        }
        // The refresh block is always last in the list, which getContentBlockBytes writes first,
        // right after the start marker.
        frameContentBlocks.add(getRefreshSessionContentBlocks(packet));
        logTrace("refresh-token added. contentBlocks.size=" + frameContentBlocks.size());
        return getContentBlockBytes(frameContentBlocks);
    }

    private ContentBlock getRefreshSessionContentBlocks(MSGPacketExt packet) {
        /*
         * Refresh value is "0" for shakehand messages or when session refresh is disabled, otherwise "1".
         */
        String refreshvalue = "1";
        if (packet.mheader.msgType == CommUtil.MessageType.SHAKEHAND) {
            refreshvalue = "0";
            logTrace("shakehand type value of refresh has set it as false");
        } else if (false == isRefreshSession) {
            refreshvalue = "0";
            logTrace("value of refresh has set it as false");
        }
        byte[] refreshBytes = refreshvalue.getBytes(Charset.forName("UTF-8"));
        int refreshTokenLength = refreshBytes.length;
        byte[] refreshTokenBytes = new byte[refreshTokenLength];
        System.arraycopy(refreshBytes, 0, refreshTokenBytes, 0, refreshTokenLength);
        return new ContentBlock(refreshTokenBytes, REFRESH_SESSION_TOKEN);
    }

    private static byte[] getContentBlockBytes(ArrayList<ContentBlock> frameContentBlocks) throws IOException {
        // The count is written as one byte, so the parser can only step through up to 255 blocks.
        byte nContentBlocks = (byte) frameContentBlocks.size();
        byte[] frameBytes = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        byteOut.write(MAGIC_EB);
        // Blocks go out in reverse list order, so the first list entry lands just before the count
        // and is the first one a backwards parser meets. Example: list [session of 3 bytes with
        // type 1, refresh "1" with type 6] yields EB, 31 01 06, s s s 03 01, 02, ED, 11 bytes in
        // all.
        for (int i = nContentBlocks - 1; i >= 0; i--) {
            byteOut.write(frameContentBlocks.get(i).toBytes());
        }
        byteOut.write(nContentBlocks);
        byteOut.write(MAGIC_ED);
        frameBytes = byteOut.toByteArray();
        return frameBytes;
    }

    /**
     * @param packet
     * @return packet with frame-content appended/replaced.
     * @throws ImapClientException
     */
    private MSGPacketExt checkAndAddFrameContent(MSGPacketExt packet) throws ImapClientException {
        try {
            // A null packet or header, a type without framing, or no session token returns the
            // same packet object untouched.
            if (null == packet || null == packet.mheader || false == isFrameContentRequired(packet.mheader.msgType)) {
                logTrace("No frame-contents to add to packet.");
                return packet;
            }

            byte[] frameBytes = getFrameContentBytes(packet);
            int contentLength = 0;
            // The frame is built before the body so its length can be written into header bytes 27
            // and 28 further down.
            byte[] frameBytesLength = getTwoBytes(frameBytes.length);

            MSGPacketExt packetWithFrame = packet;

            byte[] originalData = packet.getData();
            byte[] dataWithFrame = null;
            // The frame follows the existing body, so contentLength is body plus frame. Example: a
            // 20-byte body with an 11-byte frame gives contentLength 31 and header length bytes
            // 0x00, 0x0B.
            if (null != originalData) {
                int plainDataLength = originalData.length;
                contentLength = plainDataLength + frameBytes.length;
                dataWithFrame = new byte[contentLength];

                System.arraycopy(originalData, 0, dataWithFrame, 0, originalData.length);
                System.arraycopy(frameBytes, 0, dataWithFrame, originalData.length, frameBytes.length);
            } else {
                logTrace("Packet data is null.");
                // With no body, the data is a frame alone, built by a second call to
                // getFrameContentBytes.
                dataWithFrame = getFrameContentBytes(packet);
                contentLength = dataWithFrame.length;
            }

            // The header is edited as raw bytes and parsed into a new MSGHead, which leaves the
            // caller's header object as it was; contentLength is set afterwards because the parsed
            // copy still holds the old body length.
            byte[] headerBytes = packet.mheader.toByte();

            headerBytes[COMMFLAG_POSITION] |= FRAMECONTENT_FLAG;

            headerBytes[RESV_BYTES_LEN_00] = frameBytesLength[0];
            headerBytes[RESV_BYTES_LEN_01] = frameBytesLength[1];

            MSGHead header = new MSGHead();
            header.fromByte(headerBytes);
            header.contentLength = contentLength;

            packetWithFrame = new MSGPacketExt(header, dataWithFrame);

            logTrace("Frame-content appended to packet. contentLength=" + contentLength);

            return packetWithFrame;
        } catch (Exception e) {
            throw new ImapClientException(e);
        }
    }

    /**
     * Replaces the session token shared by every CommHandle in the process; the framing code reads
     * it through contentBlocks and tokenBytes.
     */
    public static void setCurrentSession(byte[] token) {
        LOGGER.debug("ContentBlocks will be changed.");
        // A null token empties contentBlocks, which turns framing off for all handles because
        // isFrameContentRequired needs at least one block.
        if (null == token) {
            logTrace("Method called with null. contentBlocks will be cleared.");
            tokenBytes = null;
            contentBlocks.clear();
        } else {
            // if token is longer than MAX_BYTE_RANGE bytes, then ignore rest of UTF-8 token
            int tokenLength = token.length;
            // The block's length byte can hold at most 255, so a longer token is cut; a 300-byte
            // token keeps its first 255 bytes.
            if (tokenLength > MAX_BYTE_RANGE) {
                logError("Token is longer than 255 bytes. Extra bytes will be truncated.");
                tokenLength = MAX_BYTE_RANGE;
            }
            tokenBytes = new byte[tokenLength];
            System.arraycopy(token, 0, tokenBytes, 0, tokenLength);
            contentBlocks.clear();
            contentBlocks.add(new ContentBlock(tokenBytes, SECURITY_TOKEN));
            logTrace("Session-token added. contentBlocks.size=" + contentBlocks.size());
        }
    }

    /**
     * build a connection to the MDP pxoxy Server
     * 
     * @param proxyHost
     *            the proxy host name or IP address
     * @param proxyPort
     *            the proxy host port
     * @param MDPIP
     *            the MDP host name or IP address
     * @param MDPPort
     *            the MDP port
     * @param deskId
     *            the desk ID of this client
     * @param proccessId
     *            this client process ID
     * @param listener
     *            receive message from host
     * @throws IOException
     *             the exception throwed by method: openSocket
     * @throws CommRegisterException
     *             the exception throwed by method: registProcess
     */
    @Override
    public void connect(String proxyHost, int proxyPort, String MDPIP, int MDPPort, char deskId, char proccessId,
            MSGListener listener) throws IOException, CommRegisterException {
        // openSocket dials the proxy endpoint; MDPIP and MDPPort are kept for the SOCKS5 connect
        // request that handShakeWithProxy sends once isProxy is set.
        this.commListener = listener;
        isProxy = true;
        this.remoteIP = MDPIP;
        this.remotePort = MDPPort;
        this.connect(proxyHost, proxyPort, deskId, proccessId);
    }

    /**
     * build a connection to the MDP Server
     * 
     * @param host
     *            the host name or IP address
     * @param port
     *            the port
     * @param deskId
     *            the desk ID of this client
     * @param proccessId
     *            this client process ID
     * @param listener
     *            receive message from host
     * @throws IOException
     *             the exception throwed by method: openSocket
     * @throws CommRegisterException
     *             the exception throwed by method: registProcess
     */
    @Override
    public void connect(String host, int port, char deskId, char proccessId, MSGListener listener) throws IOException,
            CommRegisterException {
        this.commListener = listener;
        // Clears proxy mode that an earlier proxy connect may have left set, so openSocket dials
        // the host directly.
        isProxy = false;
        this.connect(host, port, deskId, proccessId);
    }

    public void connect(String hostAddress, int hostPortNum, char desktopIdValue, char processId) throws IOException,
            CommRegisterException {
        // Cleared first so that a handleError raised during setup returns early instead of
        // starting a reconnect.
        isRegistered = false;
        int retry = 0;
        try {
            // Up to RETRY_COUNT attempts one second apart. With every attempt failing: the first
            // makes retry 1 and logs two remaining, the second makes it 2 and logs one remaining,
            // the third makes it 3 and throws IOException. An interrupted sleep is only logged and
            // setup continues.
            while (false == openSocket(hostAddress, hostPortNum) && RETRY_COUNT > retry++) {
                CommonUtil.sleepThread(ONE_SECOND);
                if (RETRY_COUNT == retry) {
                    throw new IOException("Can't open socket or I/O stream");
                } else {
                    logTrace("Failed to connect to MDP, remaining retry count: " + (RETRY_COUNT - retry));
                }
            }
        } catch (InterruptedException e) {
            logException(e);
        }

        // registProcess sends these ids; procHandle isn't reset here, so a handle that registered
        // before sends type 17 instead of REGISTER.
        this.desktopID = desktopIdValue;
        this.procID = processId;

        // openSocket started the reader with whatever accepter existed then, null on a first
        // connect, so the new accepter is handed to it here.
        this.dataAccepter = new DataAccepter();
        if (null != reader) {
            reader.setAccepter(dataAccepter);
        }
        // The dispatcher consumes the same accepter that the reader fills.
        this.dispatcher = new MsgDispatcher(this, dataAccepter);
        this.dispatcher.setName("MsgDispatcher-" + instanceCount);

        CommonUtil.startThread(dispatcher);

        // The state has to be 1 before registering, since sendAsyncMessage refuses any other state
        // except for a type 17 message to receiverProcID 2.
        this.state = 1;

        // A failed register closes the handle and calls connect again. Trace: failures move
        // regCount from 0 to 1 and 1 to 2, each followed by a recursive connect; the third moves
        // it to 3, resets it to 0 and throws CommRegisterException. Because regCount is already
        // non-zero when closeCommHandle runs, the SSL connector survives for the next attempt.
        int ret = registProcess();
        if (ret != 0) {
            if (RETRY_COUNT > regCount++) {
                closeCommHandle();
                logTrace("Failed to register to MDP, remaining retry count: " + (RETRY_COUNT - regCount));
                if (RETRY_COUNT == regCount) {
                    regCount = 0;
                    throw new CommRegisterException();
                } else {
                    connect(hostAddress, hostPortNum, desktopIdValue, processId);
                    return;
                }
            }
        }
        // Reached after a successful register; a failed register retries or throws above.
        regCount = 0;
        // Marks the handle as eligible for reconnection in handleError before the periodic
        // handshake starts.
        this.isRegistered = true;
        startHandShake();
        // Host and port are stored only after a successful register; reconnect reopens the socket
        // to them.
        this.hostName = hostAddress;
        this.hostPort = hostPortNum;
    }

    /**
     * open socket, out and in stream
     * 
     * @param hostAddress
     *            the host name ot IP address
     * @param hostPortNum
     *            the port
     * @return if opensucess return ture, else return false
     */
    private boolean openSocket(String hostAddress, int hostPortNum) {
        try {
            try {
                StringBuffer buf = new StringBuffer(16);
                buf.append("Open socket with ");
                buf.append(hostAddress);
                buf.append(':');
                buf.append(hostPortNum);
                logTrace(buf.toString());

                // A configured SSLConnector takes precedence; without one a plain socket is
                // created.
                if (null != sslConnector) {
                    logTrace("Creating SSL Socket");
                    socket = sslConnector.createSSLSocket(hostAddress, hostPortNum);
                } else {
                    logTrace("Creating Non-SSL Socket");
                    socket = null;
                    // When the USED_LOCAL_IP_ENV system property names an address, the socket
                    // binds to it with an ephemeral local port (0).
                    String ip = CommonUtil.getSystemProperty("USED_LOCAL_IP_ENV");
                    if (null != ip && !ip.trim().equals("")) {
                        InetAddress localBindAddr = CommonUtil.getInetAddressByName(ip);
                        socket = new Socket(hostAddress, hostPortNum, localBindAddr, 0);
                    } else {
                        // Without that property the system chooses the local address, which is
                        // then stored in the property so later sockets in this JVM bind to it;
                        // when CloudSopEnv.isRemote() is true the property is set empty instead,
                        // so later sockets keep letting the system choose.
                        socket = new Socket(hostAddress, hostPortNum);
                        InetAddress localAddr = socket.getLocalAddress();
                        ip = CommUtil.getHostAddress(localAddr);
                        if (CloudSopEnv.isRemote()) {
                            LOGGER.debug("System Property USED_LOCAL_IP_ENV is set as empty");
                            CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", "");
                        } else {
                            LOGGER.debug("System Property USED_LOCAL_IP_ENV is set:" + ip);
                            CommonUtil.setSystemProperty("USED_LOCAL_IP_ENV", ip);
                        }
                    }
                }

                if (socket == null) {
                    logTrace("Open socket failed! ");
                    return false;
                }

                // set no delay flag for socket
                socket.setTcpNoDelay(true);
            } catch (IOException ioe) {
                logException(ioe);
                return false;
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            logException(e);
            return false;
        }
        try {
            try {
                // If either stream can't be built, the output stream, if it exists, and the socket
                // are closed and the attempt returns false.
                out = new BufferedOutputStream(socket.getOutputStream());
                in = new BufferedInputStream(socket.getInputStream());
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            try {
                if (null != out) {
                    out.close();
                    out = null;
                }
            } catch (IOException e1) {
                logException(e1);
            }
            try {
                socket.close();
                socket = null;
            } catch (IOException e2) {
                logException(e2);
            }
            return false;
        }

        // Through a proxy, the SOCKS5 exchange must finish before the reader thread starts,
        // because it reads its replies straight from in.
        if (isProxy && false == handShakeWithProxy()) {
            closeSocket();
            return false;
        }
        // A reader left over from an earlier socket is closed before a new one is started on the
        // new input stream.
        if (null != reader) {
            reader.close();
        }

        reader = new CommReader(this, in, dataAccepter);
        reader.setName("CommReader-" + instanceCount);
        CommonUtil.startThread(reader);

        return true;
    }

    /**
     * this method is used for connecting to the proxy server
     * 
     * @return true if the proxy accepted the connection, else false
     */
    private boolean handShakeWithProxy() {
        Sock5MethodRequest methodRequest = null;
        Sock5MethodResponse methodResponse = null;
        Sock5Request connectRequest = null;
        Sock5Request connectResponse = null;
        int maxLen = 10;
        byte[] bytes = new byte[maxLen];
        try {
            try {
                // request authentication method
                methodRequest = new Sock5MethodRequest();
                // Method negotiation: two reply bytes are required, and a method of 0xFF means the
                // proxy accepted none of the offered methods.
                out.write(methodRequest.toByte());
                out.flush();
                int len = in.read(bytes, 0, 2);
                methodResponse = new Sock5MethodResponse();
                if (len < 2) {
                    throw new ImapClientException("request authentic method error!");
                }
                methodResponse.fromByte(bytes);
                if (methodResponse.method == 0xFF) {
                    throw new ImapClientException("request authentic method error!");
                }

                connectRequest = new Sock5Request();
                // The connect request names the MDP address; the port is narrowed to short,
                // keeping its low 16 bits.
                connectRequest.remoteIp = this.remoteIP;
                connectRequest.port = (short) this.remotePort;
                out.write(connectRequest.toByte());
                out.flush();
                // The reply must arrive as at least 10 bytes in a single read, the size of a
                // SOCKS5 answer with an IPv4 address, and its reply code must be 0; anything else
                // fails the handshake.
                len = in.read(bytes, 0, 10);
                connectResponse = new Sock5Request();
                if (len < 10) {
                    throw new ImapClientException("request  connect from proxy error!");
                }
                connectResponse.fromByte(bytes);
                if (connectResponse.command != 0x00) {
                    throw new ImapClientException("request  connect from proxy error!");
                }
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            logException(ex);
            return false;
        }
        return true;
    }

    /**
     * regist this process to MDP Proxy Server
     * 
     * @return 0 if regist success, else the error flag of the receiver
     */
    private int registProcess() {
        logTrace("Initializing Register Process");

        MSGHead head = new MSGHead();
        head.senderDeskID = this.desktopID;
        head.receiverDeskID = (char) 0x00;
        head.senderProcHandle = this.procHandle;
        head.receiverProcHandle = (char) 0x00;
        head.senderProcID = this.procID;
        head.receiverProcID = (char) 0x02;
        // A fresh handle (procHandle 0) sends REGISTER; one that already holds a handle sends type
        // 17, the type that sendAsyncMessage lets through while the state isn't 1, as during
        // reconnect after handleError has set it to -3.
        if (this.procHandle == 0) {
            head.msgType = CommUtil.MessageType.REGISTER;
        } else {
            head.msgType = 17;
        }
        head.cmdCode = 0;
        head.contentLength = REGISTER_DATA_LEN;

        // The register body is 15 zero bytes.
        byte[] data = new byte[REGISTER_DATA_LEN];

        MSGPacketExt msg = new MSGPacketExt(head, data);

        MSGSyncReceiver recv = new MSGSyncReceiver();

        // The message goes out on a separate thread while this thread waits on recv.
        sendRegisterMessage(msg, recv);

        // The flag is read under recv's lock before waiting, so when the sender thread has already
        // posted -3 or -2 the wait is skipped; an interrupt records 3.
        synchronized (recv) {
            if (recv.getFlag() == 1) {
                recv.setFlag(2);
                try {
                    recv.wait();
                } catch (InterruptedException ex) {
                    logException(ex);
                    recv.setFlag(3);
                }
            }
        }

        // 0 means success; any other flag, such as -3 for an I/O error, -2 for another error or 3
        // for an interrupt, is returned as the failure.
        int result = recv.getFlag();
        if (result == 0) {
            MSGPacketExt packet = recv.getResult();
            if (null != packet) {
                // The reply's receiver fields carry the process handle and desk id assigned to
                // this client, and its body holds the maximum message length as 4 bytes at offset
                // 5, converted by CommUtil.bytesToInt. With a null reply packet the old values
                // stay and 0 is still returned.
                this.procHandle = packet.mheader.receiverProcHandle;
                this.desktopID = packet.mheader.receiverDeskID;

                byte[] lengthBytes = new byte[MDP_DATA_LEN];
                System.arraycopy(packet.getData(), MDP_MSGLEN_OFFSET, lengthBytes, 0, MDP_DATA_LEN);
                msgMaxLength = CommUtil.bytesToInt(lengthBytes);
                logTrace("Max length of message:" + msgMaxLength);
            }
            StringBuffer buf = new StringBuffer(16);
            buf.append("Register to MDP success: procID = " + (int) this.procID);
            buf.append(", procHandle = " + (int) this.procHandle);
            logTrace(buf.toString());
            buf = null;
            return 0;
        } else {
            logError("Register to MDP failed:" + result);
            return result;
        }
    }

    /**
     * send register message to MDP Proxy
     * 
     * @param msg
     *            regist message
     * @param recv
     *            recieve result from proxy server
     */
    private void sendRegisterMessage(final MSGPacketExt msg, final MSGSyncReceiver recv) {
        // Send failures are reported by setting recv's flag and notifying under recv's lock, which
        // wakes registProcess: -3 for an I/O error, -2 for anything else.
        final Thread segMsgThread = new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        sendAsyncMessage(msg, recv, REGISTER_TIMEOUT);
                    } catch (IOException e) {
                        logException(e);
                        synchronized (recv) {
                            recv.setFlag(-3);
                            recv.notifyAll();
                        }
                    } catch (Exception e) {
                        throw new ImapClientException(e);
                    }
                } catch (ImapClientException e) {
                    logException(e);
                    synchronized (recv) {
                        recv.setFlag(-2);
                        recv.notifyAll();
                    }
                }
            }
        };
        segMsgThread.setName("Register-" + instanceCount);
        CommonUtil.startThread(segMsgThread);
    }

    /**
     * start hand shake timer
     */
    private void startHandShake() {
        // A new Timer is made each time, since stopHandShake cancels the old one and a cancelled
        // Timer can't accept tasks; the first run comes after HAND_INTERVAL and then every
        // HAND_INTERVAL.
        shakeTimer = new Timer();
        shakeTask = new HandShakeTask(this);
        shakeTimer.schedule(shakeTask, HAND_INTERVAL, HAND_INTERVAL);
        logTrace("HandShake thread started successfully  ProcID=" + (int) this.procID + "procHandle: "
                + (int) this.procHandle);
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from proxy server
     * @return status of transacting
     */
    @Deprecated
    public int sendMessage(final MSGPacket msg, final MSGSyncReceiver recv) {
        return sendMessage(msg, recv, this.timeout);
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from MDP
     * @param time
     *            the awaitting time out of one operation
     * @return status of transacting
     */
    @Deprecated
    public int sendMessage(final MSGPacket msg, final MSGSyncReceiver recv, final int time) {
        // Same send-then-wait protocol as the MSGPacketExt overload; the legacy packet reaches it
        // through the deprecated sendAsyncMessage, which wraps it in MSGPacketExt.
        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(msg, recv, time);
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW) {
                    return -2;
                }
                recv.setFlag(2);
                recv.wait();
            } catch (IOException ioerr) {
                logException(4, ioerr);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException e) {
                logException(4, e);
            }
            if (null != dispatcher) {
                dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
            } else {
                LOGGER.debug("dispatcher is null");
            }
        }
        return recv.getFlag();
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from proxy server
     * @return status of transacting
     */
    public int sendMessage(final MSGPacketExt msg, final MSGSyncReceiver recv) {
        return sendMessage(msg, recv, this.timeout);
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from MDP
     * @param time
     *            the awaitting time out of one operation
     * @return status of transacting
     */
    public int sendMessage(final MSGPacketExt msg, final MSGSyncReceiver recv, final int time) {
        // A null receiver is rejected up front because the whole method synchronizes on it.
        if (null == recv) {
            throw new IllegalArgumentException("MSGSyncReceiver is null.");
        }
        // recv's lock is held from the send until wait() releases it, so a notifier that also
        // locks recv can't signal before this thread is waiting. Results: -2 for an oversized
        // packet, -3 for a failed write, otherwise the flag the receiver holds when woken.
        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(msg, recv, time);
                // An oversized packet was never registered under a handle, so there is nothing to
                // remove.
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW) {
                    return -2;
                }
                recv.setFlag(2);
                recv.wait();
            } catch (IOException ioerr) {
                logException(4, ioerr);
                // If the write fails after the listener was added, its entry is removed by handle;
                // if the failure came before a handle was returned, the removal uses (char) -1,
                // which is 65535.
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException ex) {
                // An interrupt ends the wait early; the entry is still removed and the current
                // flag returned.
                logException(4, ex);
            }
            // The receiver's dispatcher entry is removed after the wait, whatever ended it.
            if (null != dispatcher) {
                dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
            } else {
                LOGGER.debug("dispatcher is null");
            }
        }
        return recv.getFlag();
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from proxy server
     * @return status of transacting
     */
    public int sendMessage(final MSGPacketExt msg, final AppAidedMsgSyncReceiver recv) {
        return sendMessage(msg, recv, this.timeout);
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from MDP
     * @param time
     *            the awaitting time out of one operation
     * @return status of transacting
     */
    public int sendMessage(final MSGPacketExt msg, final AppAidedMsgSyncReceiver recv, final int time) {
        // Follows the same protocol with an AppAidedMsgSyncReceiver, which sendAsyncMessage also
        // hands the command handle and this CommHandle.
        if (null == recv) {
            throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
        }
        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(msg, recv, time);
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW) {
                    return -2;
                }

                recv.setFlag(2);
                recv.wait();
            } catch (IOException ioerr) {
                logException(4, ioerr);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException excep) {
                logException(4, excep);
            }
            if (null != dispatcher) {
                dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
            } else {
                LOGGER.debug("dispatcher is null");
            }
        }
        return recv.getFlag();
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param msg
     *            send message
     * @param recv
     *            recieve result from MDP
     * @param time
     *            the awaitting time out of one operation
     * @return status of transacting
     */
    public int sendMessage(final MSGPacketExt[] msg, final AppAidedMsgSyncReceiver recv, final int time) {
        // Sends a batch that shares one command handle and one receiver; -2 comes back when any
        // packet is too large, and in that case none of them was written.
        if (null == recv) {
            throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
        }
        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(msg, recv, time);
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW) {
                    return -2;
                }

                recv.setFlag(2);
                recv.wait();
            } catch (IOException ioerr) {
                logException(4, ioerr);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException exp) {
                logException(4, exp);
            }
            if (null != dispatcher) {
                dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
            } else {
                LOGGER.debug("dispatcher is null");
            }
        }
        return recv.getFlag();
    }

    @Override
    public int sendMessage(MSGHead head, FStruct data, MSGSyncReceiver recv) {
        return sendMessage(head, data, recv, this.timeout);
    }

    @Override
    public int sendMessage(MSGHead head, FStruct data, MSGSyncReceiver recv, int time) {
        // The FStruct is encoded first; sendAsyncMessage returns -2 when encoding fails, which is
        // reported as -2 just like an oversized packet.
        if (null == recv) {
            throw new IllegalArgumentException("MSGSyncReceiver is null.");
        }

        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(head, data, recv, time);
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW || asyncCmdHandle == -2) {
                    return -2;
                }

                recv.setFlag(2);
                recv.wait();

            } catch (FStruException asnErr) {
                // An FStruException reaching this point is reported as -2 as well, after the
                // receiver entry is removed.
                logException(4, asnErr);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -2;
            } catch (IOException ioerr) {
                logException(4, ioerr);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException exp) {
                logException(4, exp);
            }

            if (null != dispatcher) {
                dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
            } else {
                LOGGER.debug("dispatcher is null");
            }
        }

        return recv.getFlag();
    }

    public int sendMessage(MSGHead head, FStruct data, AppAidedMsgSyncReceiver recv) {
        return sendMessage(head, data, recv, this.timeout);
    }

    public int sendMessage(MSGHead head, FStruct data, AppAidedMsgSyncReceiver recv, int time) {
        // Follows the same send-then-wait pattern as the MSGSyncReceiver FStruct overload, with an
        // AppAidedMsgSyncReceiver.
        if (null == recv) {
            throw new IllegalArgumentException("AppAidedMsgSyncReceiver is null.");
        }
        synchronized (recv) {
            short asyncCmdHandle = -1;
            try {
                asyncCmdHandle = sendAsyncMessage(head, data, recv, time);
                if (asyncCmdHandle == MSG_SIZE_OVERFLOW || asyncCmdHandle == -2) {
                    return -2;
                }

                recv.setFlag(2);
                recv.wait();

            } catch (FStruException asnError) {
                logException(4, asnError);
                return -2;
            } catch (IOException exception) {
                logException(4, exception);
                if (null != dispatcher) {
                    dispatcher.removeReceiver(Character.valueOf((char) asyncCmdHandle));
                } else {
                    LOGGER.debug("dispatcher is null");
                }
                return -3;
            } catch (InterruptedException exp) {
                logException(4, exp);
            }
        }
        return recv.getFlag();
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param packet
     *            the send message
     * @param listener
     *            listen to the result
     * @return the content of cmdHandle
     * @throws IOException
     *             occurs during method progress
     */
    @Deprecated
    public short sendAsyncMessage(MSGPacket packet, MSGListener listener) throws IOException {
        return sendAsyncMessage(packet, listener, this.timeout);
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param packet
     *            the send message
     * @param listener
     *            listen to the result
     * @param times
     *            the awaitting time out of one operation
     * @return the content of cmdHandle
     * @throws IOException
     *             occurs during method progress
     */
    @Deprecated
    public short sendAsyncMessage(MSGPacket packet, MSGListener listener, int times) throws IOException {
        // Wrapping the legacy packet sends it through the same framing, size check and handle
        // assignment as current callers.
        return sendAsyncMessage(new MSGPacketExt(packet), listener, times);
    }

    /**
     * @see {@link #sendAsyncMessage(MSGPacketExt, MSGListener, int) #sendAsyncMessage}
     */
    public short sendAsyncMessage(MSGPacketExt packetExt, MSGListener listener) throws IOException {
        return sendAsyncMessage(packetExt, listener, this.timeout);
    }

    /**
     * add frame-content to the packet if needed.
     */
    public synchronized short sendAsyncMessage(MSGPacketExt packetExt, MSGListener listener, int times)
            throws IOException {

        if (null == packetExt) {
            throw new IllegalArgumentException("MSGPacketExt is null.");
        }

        // Only state 1 allows sending; the single exception is a type 17 message to receiverProcID
        // 2, the re-register that reconnect issues while handleError has left the state at -3.
        if (this.state != 1 && (packetExt.mheader.msgType != 17 || packetExt.mheader.receiverProcID != (char) 0x02)) {
            logError("CommState is abnormal, state=" + this.state);
            throw new IOException();
        }
        MSGPacketExt checkedPacket = null;
        // When adding the frame fails, the packet is sent without a frame rather than dropped.
        try {
            try {
                checkedPacket = checkAndAddFrameContent(packetExt);
            } catch (Exception ex) {
                throw new ImapClientException(ex);
            }
        } catch (ImapClientException ex) {
            checkedPacket = packetExt;
            logException(ex);
        }

        // The limit is the one reported at register, 4194304 bytes until then; an oversized packet
        // is rejected before a command handle is used, and -1 is returned.
        if (checkedPacket.length() > getMsgMaxLength()) {
            logError("Send failed: message too big! len=" + checkedPacket.length());
            return MSG_SIZE_OVERFLOW;
        }

        // Handles cycle through 1..65530: at 65530 the counter goes back to 1, otherwise it steps
        // up by one, so the first send after construction or close uses 2. The method is
        // synchronized, which keeps this check-then-set and the write below from interleaving with
        // another sender.
        if (cmdHandle.get() == MAX_CMDHANDLE) {
            cmdHandle.set(MIN_CMDHANDLE);
        } else {
            cmdHandle.getAndAdd(1);
        }
        char cmdHandleChar = (char) cmdHandle.get();
        Character handleChar = (Character) cmdHandleChar;

        // With no listener nothing is registered for the handle, as with the handshake probe.
        if (null != listener) {

            if (null != dispatcher) {
                dispatcher.addMessageReceiver(handleChar, listener, checkedPacket.mheader.cmdCode, times);
            } else {
                LOGGER.debug("dispatcher is null");
            }

            // AppAided listeners are given the handle and this CommHandle along with their
            // dispatcher entry.
            if (listener instanceof AppAidedMsgListener) {
                ((AppAidedMsgListener) listener).setCmdHandle(cmdHandleChar);
                ((AppAidedMsgListener) listener).setCommHandle(this);
            }
        }

        // Sender fields are always overwritten with this handle's ids and the new command handle,
        // whatever the caller put there.
        checkedPacket.mheader.senderCmdHandle = cmdHandleChar;
        checkedPacket.mheader.senderDeskID = this.desktopID;
        checkedPacket.mheader.senderProcID = this.procID;
        checkedPacket.mheader.senderProcHandle = this.procHandle;

        // Trace output is suppressed here for command codes in the no-trace list.
        logTrace(TRACE, "To socket; Timeout: " + times, checkedPacket.mheader);

        // Written and flushed while holding the instance lock, so two messages can't interleave on
        // the stream.
        out.write(checkedPacket.toByte());
        out.flush();

        return (short) cmdHandleChar;
    }

    public synchronized short sendAsyncMessage(MSGPacketExt[] packetExts, AppAidedMsgListener listener, int times)
            throws IOException {
        // This batch path has no type 17 exemption: any state other than 1 fails the whole call.
        if (this.state != 1) {
            logError("CommState is abnormal, state=" + this.state);
            throw new IOException();
        }

        if (null == packetExts) {
            throw new IllegalArgumentException("MSGPacketExt is null.");
        }

        MSGPacketExt[] checkedPackets = new MSGPacketExt[packetExts.length];

        // Every packet is framed and size-checked before anything is written, so an oversized
        // packet returns -1 with no bytes sent; a framing failure falls back to the plain packet
        // for that entry only.
        for (int i = 0; i < packetExts.length; i++) {
            try {
                try {
                    checkedPackets[i] = checkAndAddFrameContent(packetExts[i]);
                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                logException(ex);
                checkedPackets[i] = packetExts[i];
            }

            if (checkedPackets[i].length() > getMsgMaxLength()) {
                logError("Send failed: message too big! len=" + checkedPackets[i].length());
                return MSG_SIZE_OVERFLOW;
            }
        }

        if (cmdHandle.get() == MAX_CMDHANDLE) {
            cmdHandle.set(MIN_CMDHANDLE);
        } else {
            cmdHandle.getAndAdd(1);
        }
        char cmdHandleChar = (char) cmdHandle.get();
        Character handleChar = (Character) cmdHandleChar;

        if (null != listener) {

            if (null != dispatcher) {
                // The batch's listener is registered with command code 0 rather than the cmdCode
                // of any one packet.
                dispatcher.addMessageReceiver(handleChar, listener, 0, times);
            } else {
                LOGGER.debug("dispatcher is null");
            }
            listener.setCmdHandle(cmdHandleChar);
            listener.setCommHandle(this);
        }

        StringBuffer logMsg = null;

        // Every packet carries the same command handle and sender ids, and each is flushed
        // separately.
        for (int i = 0; i < checkedPackets.length; i++) {
            checkedPackets[i].mheader.senderCmdHandle = cmdHandleChar;
            checkedPackets[i].mheader.senderDeskID = this.desktopID;
            checkedPackets[i].mheader.senderProcID = this.procID;
            checkedPackets[i].mheader.senderProcHandle = this.procHandle;

            logMsg = new StringBuffer("Write multi messages to socket; the number is: ");

            logMsg.append(i).append(" of ").append(checkedPackets.length).append("Timeout:" + times);
            logTrace(TRACE, logMsg.toString(), checkedPackets[i].mheader.cmdCode, (short) cmdHandleChar);

            out.write(checkedPackets[i].toByte());
            out.flush();

        }

        return (short) cmdHandleChar;
    }

    /**
     * send message to MDP and listen the result
     * 
     * @param head
     *            the message header
     * @param data
     *            the content of the message
     * @param listener
     *            listen to the result
     * @return the content of cmdHandle
     * @throws IOException
     *             occurs during method progress
     */
    @Override
    public short sendAsyncMessage(MSGHead head, FStruct data, MSGListener listener) throws FStruException, IOException {
        return sendAsyncMessage(head, data, listener, this.timeout);
    }

    /**
     *base on the data structure to build up the packet object
     * 
     * @param head
     *            the packet header
     * @param data
     *            the packet content
     * @param listener
     *            listen to the result
     * @param times
     *            the awaitting time out of one operation
     * @return the content of cmdHandle
     * @throws FStruException
     *             occurs during method progress
     * @throws IOException
     *             occurs during method progress
     */
    @Override
    public short sendAsyncMessage(MSGHead head, FStruct data, MSGListener listener, int times)
            throws FStruException, IOException {
        // The state is checked here without the type 17 exemption, and again by the overload
        // called at the end.
        if (this.state != 1) {
            logError("CommState is abnormal, state=" + this.state);
            throw new IOException();
        }
        MSGPacketExt packet = null;
        try {
            // The FStruct is serialized with FStruEncoder into the body, and a null FStruct gives
            // a header-only packet; an encoding error returns -2 instead of throwing, even though
            // FStruException is declared.
            if (null != data) {
                FStruEncoder enc = new FStruEncoder();
                data.serialize(enc);
                enc.finish();

                byte[] dataBytes = enc.toByteArray();

                packet = new MSGPacketExt(head, dataBytes);
            } else {
                packet = new MSGPacketExt(head, null);
            }
        } catch (FStruException e) {
            logException(e);
            return -2;
        }

        return sendAsyncMessage(packet, listener, times);
    }

    /** true if need to refresh session and false if not */
    private boolean isRefreshSession = true;

    /**
     * @param refreshSolutionSession
     *            true for need to refresh solution session, false for not
     */
    public void setRefreshSessionValue(boolean refreshSolutionSession) {
        // Read by getRefreshSessionContentBlocks on each framed send of this handle; false makes
        // the refresh block carry "0".
        this.isRefreshSession = refreshSolutionSession;
    }

    /**
     * @return true if need to refresh session and false if not
     */
    public boolean isRefreshSession() {
        return this.isRefreshSession;
    }

    /**
     * the message of hand shake sent from client
     */
    final void handshake() {
        // The probe is built anew on every call, since the end of this method discards it; it goes
        // to receiverProcID 2 with an empty body.
        if (null == handShakeMsg) {
            handShakeMsg = new MSGPacketExt();
            handShakeMsg.mheader.senderDeskID = this.desktopID;
            handShakeMsg.mheader.receiverDeskID = (char) 0x00;
            handShakeMsg.mheader.senderProcHandle = this.procHandle;
            handShakeMsg.mheader.receiverProcHandle = (char) 0x00;
            handShakeMsg.mheader.senderProcID = this.procID;
            handShakeMsg.mheader.receiverProcID = (char) 0x02;
            handShakeMsg.mheader.msgType = CommUtil.MessageType.SHAKEHAND;
            handShakeMsg.mheader.cmdCode = 0;
            handShakeMsg.mheader.senderModule = 0;
            handShakeMsg.mheader.receiverModule = 0;
            handShakeMsg.mheader.contentLength = 0;
        }

        // The choice rests on the time since the last refresh(). With the default timeout: 15 s
        // sends nothing, 25 s sends a shakehand, 61 s calls handleError.
        long curTime = System.currentTimeMillis();
        long lastTime = this.lastEchoTime;
        long subTime = curTime - lastTime;

        /*
         * judge intervals of hand shake: if time > 20s but <= shakehand timeout, send shakehand; else if > shakehand
         * timeout, handle channel error; else return
         */
        if ((subTime > MIN_HANDSHAKE_INTERVAL) && (subTime <= shakeHandTimeOut)) {
            try {
                // Sent with no listener, so nothing waits for or matches a reply.
                sendAsyncMessage(handShakeMsg, null);
            } catch (IOException e) {
                logException(e);
                logError("Failed to send shakehand command to server!");
                // handleError runs only while shakeTask is set; a call that comes after
                // stopHandShake has cleared it doesn't start recovery.
                if (null != this.shakeTask) {
                    this.handleError();
                }
            }
        } else if (subTime > shakeHandTimeOut) {
            logError("send shakehand command to server timeout! subTime =" + subTime);
            if (null != this.shakeTask) {
                this.handleError();
            }
        }

        // The message is taken apart at the end of every call, which is why it is rebuilt at the
        // start.
        if (null != handShakeMsg) {
            handShakeMsg.mheader = null;
            handShakeMsg.clearData();
            handShakeMsg = null;
        }
    }

    @Override
    final void refresh() {
        // Resets the gap that handshake() measures.
        lastEchoTime = System.currentTimeMillis();
    }

    private volatile boolean handleErrorStarted = false;

    /**
     * this will be called when the shakehand times out or fails to be sent
     */
    public void handleError() {

        // The flag keeps a second caller from starting recovery while one is under way; both exit
        // paths below clear it again.
        if (handleErrorStarted) {
            logTrace("come in handleError, but another thread already start a handleError, here just return.");
            return;
        }
        handleErrorStarted = true;
        logTrace("come in handleError, procID = " + (int) this.procID);
        // State -3 makes every send fail except the type 17 re-register, and the dispatcher
        // cancels the pending receivers.
        this.state = -3;
        if (null != dispatcher) {
            dispatcher.cancelReceivers();
        }

        // A handle that never finished registering, or is between closing and reopening in
        // reconnect, only has its state and receivers reset.
        if (false == isRegistered) {
            logTrace("The CommHandle isn't registered to mdp yet: " + this);
            handleErrorStarted = false;
            return;
        }

        // Recovery goes through the static Reconnector, which has to be set with setReconnector
        // first; when it reports failure the handle is closed for good.
        if (false == reconnetor.reconnect(this)) {
            logError("Recconnect failed in handleError.");
            closeCommHandle();
        } else {
            logTrace("Reconnect success!");
        }
        handleErrorStarted = false;
    }

    private class ReconnectCloseLock {
    }

    private ReconnectCloseLock closeReconnectLock = new ReconnectCloseLock();

    /**
     * when the write exception is communicateException or shakehand time out ,will reconnect the MDP
     * 
     */
    public boolean reconnect() {
        logError("Initializing reconnet");
        // A closed handle is never reopened.
        synchronized (closeReconnectLock) {
            if (isClosed()) {
                return false;
            }
        }

        // The old timer and socket go first; isRegistered stays false until the new register
        // succeeds, so a handleError raised in between doesn't start a nested reconnect.
        stopHandShake();
        closeSocket();

        this.isRegistered = false;

        int ret = 0;
        // Reopen and register run under the close lock, so closeCommHandle can't run in the
        // middle; openSocket reuses the host and port saved by connect, registProcess sends type
        // 17 with the existing procHandle, and the state returns to 1 only when that succeeds.
        synchronized (closeReconnectLock) {
            if (false == openSocket(hostName, hostPort)) {
                return false;
            }
            ret = registProcess();
            if (ret == 0) {
                this.state = 1;
            }
        }

        // A failed register closes only the socket and returns false; handleError then closes the
        // whole handle.
        if (ret != 0) {
            closeSocket();
            return false;
        }

        this.isRegistered = true;
        startHandShake();
        return true;
    }

    /**
     * @see {@link #closeCommHandle()}
     */
    @Override
    public void close() {

        // Exceptions from closing are logged, not thrown to the caller.
        try {
            try {
                closeCommHandle();

            } catch (Exception ex) {
                throw new ImapClientException(ex.getMessage());
            }
        } catch (ImapClientException ex) {
            LOGGER.error("exception during closeCommHandle");
        }
    }

    /**
     * close dataaccepter, dispatcher and so on when the client call this method
     */
    @Override
    void closeCommHandle() {

        logTrace("Initializing close on CommHandle, Proc ID:" + (int) procID + ' ' + "ProcHandle:" + (int) procHandle
                + " Desk ID:" + (int) desktopID);
        // Runs under the close lock so it can't interleave with reconnect; state 2 makes later
        // calls return at once.
        synchronized (closeReconnectLock) {
            if (this.state == 2) {
                logTrace("CommHandle had been closed");
                return;
            }
            this.state = 2;
            // Teardown order: the timer first, so no handshake starts midway, then the reader and
            // socket, then the dispatcher and accepter.
            stopHandShake();
            closeSocket();

            if (null != dispatcher) {
                dispatcher.close();
                dispatcher = null;
            }

            if (null != dataAccepter) {
                dataAccepter.close();
                dataAccepter = null;
            }

            // notify upper-level application the state change
            if (null != commListener) {
                // The listener receives a synthetic packet with msgType 6 and cmdCode 1 and is
                // then dropped, so it hears of the close once.
                MSGPacketExt packet = new MSGPacketExt();
                packet.mheader.msgType = 6;
                packet.mheader.cmdCode = 1;
                commListener.receiveMessage(packet);
                commListener = null;
            }
            // The counter restarts, so the first send after a new connect uses handle 2.
            this.cmdHandle.set(MIN_CMDHANDLE);

            // sslConnector is dropped only outside a register retry (regCount 0); during connect's
            // retries it is kept for the next openSocket.
            if (regCount == 0)
                sslConnector = null;
            logTrace("Commhandle Closed successfully!!! Proc ID:" + (int) procID);
        }

    }

    /**
     * return ture if state is ST_EXIT else return false
     * 
     * @return state of connection
     */
    @Override
    public boolean isClosed() {
        // Only closeCommHandle sets state 2.
        return this.state == 2;
    }

    /**
     * detory the shakehand task and clear the objects
     */
    private void stopHandShake() {
        logTrace("Initializing stopHandShake Proc ID:" + (int) procID + " ProcHandle:" + (int) procHandle + " Desk ID:"
                + (int) desktopID);
        // Both the task and the timer are cancelled and the task's back reference cleared;
        // startHandShake creates new ones.
        if (null != shakeTask && null != shakeTimer) {
            shakeTask.cancel();
            shakeTimer.cancel();
            shakeTask.comm = null;
            shakeTask = null;
            shakeTimer = null;
        }
        logTrace("ShakeHand stopped successfully Proc ID:" + (int) procID);
    }

    /**
     * detory the in stream and out stream
     */
    private void closeSocket() {
        // The reader is closed and told to exit before the socket is shut.
        if (null != reader) {
            reader.close();
            reader.exit();
            reader = null;
        }
        // Half-closing is tried only on plain sockets, because SSLSocket throws
        // UnsupportedOperationException for shutdownInput and shutdownOutput; errors here are only
        // traced.
        if (null == sslConnector && null != socket) {
            try {
                socket.shutdownInput();
            } catch (IOException ex) {
                logTrace(ex.getMessage());
            } catch (UnsupportedOperationException e) {
                logTrace(e.getMessage());
            }
            try {
                socket.shutdownOutput();
            } catch (IOException ex) {
                logTrace(ex.getMessage());
            } catch (UnsupportedOperationException e) {
                logTrace(e.getMessage());
            }
        }

        // socket is set to null even when close fails, so a later openSocket starts from scratch.
        if (null != socket) {
            try {
                socket.close();
            } catch (IOException ex) {
                logTrace(ex.getMessage());
            }
            socket = null;
        }
    }

    private static String uuid() {
        // Trace ids are 64-bit values printed in hex; see getHexString16bytes for how they are
        // composed.
        return getHexString16bytes();
    }

    /**
     * @return hex string of 44 bits taken from the current microsecond time followed by 20 bits from
     *         {@link #get20bits()}.
     */
    private static String getHexString16bytes() {
        long microseconds = System.currentTimeMillis() * THOUSAND;
        long bit64Microtime = microseconds & Long.MAX_VALUE;
        // keep the 44 bits above the lowest 6 bits of the microsecond time
        long high44 = (bit64Microtime & 1125899906842560L) >> 6;

        // The 44 time bits move up by 20 and the low 20 bits come from get20bits, filling up to 64
        // bits; Long.toHexString prints them as unsigned hex without leading zeros, so an id has
        // at most 16 digits. The mask equals 2^50 - 64. Two calls from the same thread within one
        // millisecond give the same id.
        long result = high44 << 20 | get20bits();

        return Long.toHexString(result);
    }

    /**
     * @return the lowest 20 bits of the hash of the MAC address joined with the current thread id.
     */
    private static long get20bits() {
        // Mixing in the thread id separates ids made in the same millisecond by different threads,
        // unless their hashes agree in the low 20 bits.
        long id = Thread.currentThread().getId();
        String tid = Long.toString(id);
        String concat = macAddress.concat(tid);

        // 0x0FFFFF keeps 20 bits, a value from 0 to 1048575.
        long lowbits = concat.hashCode() & 0x0FFFFFL;
        return lowbits;
    }

    /**
     * @return hex string of the local host's hardware address, or an empty string if it can't be read.
     */
    private static String getMacAddress() {
        // Uses the interface carrying the local host address; any lookup failure yields an empty
        // string, and then only the thread id feeds get20bits.
        try {
            InetAddress ipAddress = InetAddress.getLocalHost();
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ipAddress);
            if (null == networkInterface) {
                return "";
            }

            byte[] macAddressBytes = networkInterface.getHardwareAddress();
            if (null == macAddressBytes) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macAddressBytes.length; i++) {
                // Two uppercase hex digits per byte; Formatter treats a negative Byte as unsigned,
                // so -1 prints FF.
                sb.append(String.format(Locale.ENGLISH, "%02X%s", macAddressBytes[i], ""));
            }

            return sb.toString();
        } catch (UnknownHostException e) {
            logTrace("unknownHostException occured");
            logException(e);
            return "";
        } catch (SocketException e) {
            logTrace("SocketException occured");
            logException(e);
            return "";
        }
    }

    private static ArrayList<ContentBlock> generateUIDAndGetContentBlocks() {
        // One uuid is used as trace, parent and span id; the session block comes first, built from
        // the static tokenBytes.
        String traceID = CommHandle.uuid();

        ArrayList<ContentBlock> localContentBlocks = new ArrayList<>(4);
        byte[] traceIDBytes = getBytesFromString(traceID);
        localContentBlocks.add(new ContentBlock(tokenBytes, SECURITY_TOKEN));
        logTrace("Session-token added. contentBlocks.size=" + localContentBlocks.size());
        localContentBlocks.add(new ContentBlock(traceIDBytes, TRACEID_TOKEN));
        logTrace("TRACEID-token added. contentBlocks.size=" + localContentBlocks.size());
        localContentBlocks.add(new ContentBlock(traceIDBytes, PARENTID_TOKEN));
        logTrace("PARENTID-token added. contentBlocks.size=" + localContentBlocks.size());
        localContentBlocks.add(new ContentBlock(traceIDBytes, SPANID_TOKEN));
        logTrace("SPANID-token added. contentBlocks.size=" + localContentBlocks.size());

        // Solution blocks land after the ids and before the refresh block that
        // getFrameContentBytes appends.
        addSolutionInfoToContentBlocks(localContentBlocks);
        return localContentBlocks;
    }

    private static void addSolutionInfoToContentBlocks(ArrayList<ContentBlock> localContentBlocks) {
        // The file is read on each call, so edits take effect on the next generated frame; a
        // missing file adds nothing.
        String configFileName = CommonUtil.getRuntimeDirectory() + DISTRIBUTED_DEBUG_CONF_FILE;
        File cfgFile = new File(configFileName);
        if (!cfgFile.exists())
            return;

        Properties props = new Properties();
        try {
            try (FileInputStream in = FortifyTools.createFileInPutstream(CommonUtil
                    .getAbsolutePath(configFileName));) {
                // Absent or empty properties add no block; a read error is logged and any blocks
                // added before it are kept.
                props.load(in);
                String version = props.getProperty("x-solution-version");
                String org = props.getProperty("x-solution-org");
                if (null != version && !version.isEmpty()) {
                    byte[] appVersion = getBytesFromString(version);
                    localContentBlocks.add(new ContentBlock(appVersion, APPENDIX_SOL_VER_TOKEN));
                    logTrace("appendix_solution_version token added. contentBlocks.size=" + localContentBlocks.size());
                }
                if (null != org && !org.isEmpty()) {
                    byte[] appOrg = getBytesFromString(org);
                    localContentBlocks.add(new ContentBlock(appOrg, APPENDIX_SOL_ORG_TOKEN));
                    logTrace("appendix_solution_org token added. contentBlocks.size=" + localContentBlocks.size());
                }
            } catch (Exception e) {
                throw new ImapClientException(e);
            }
        } catch (ImapClientException e) {
            LOGGER.error(e.getMessage());
        }
    }

    private static byte[] getBytesFromString(String tokenName) {
        // Converts to UTF-8 and cuts to 255 bytes for the one-byte length field; a 300-byte value
        // keeps its first 255 bytes.
        byte[] tokenUtf8 = tokenName.getBytes(Charset.forName("UTF-8"));
        int traceIDTokenLength = tokenUtf8.length;
        if (traceIDTokenLength > MAX_BYTE_RANGE) {
            logError("Token is longer than 255 bytes. Extra bytes will be truncated.");
            traceIDTokenLength = MAX_BYTE_RANGE;
        }
        byte[] solutionInfo = new byte[traceIDTokenLength];
        System.arraycopy(tokenUtf8, 0, solutionInfo, 0, traceIDTokenLength);
        return solutionInfo;
    }

    /**
     * cancel this request message and remove related listener object
     * 
     * @param recv
     *            the listener object of the request
     */
    public void cancelMessage(MSGSyncReceiver recv) {
        // Rejects null; the cancellation itself is left to the receiver.
        if (null == recv) {
            throw new IllegalArgumentException("recv is null.");
        }
        recv.cancel();

    }

    /**
     * cancel this request message and remove related listener object
     * 
     * @param recv
     *            the listener object of the request
     */
    public void cancelMessage(AppAidedMsgSyncReceiver recv) {
        if (null == recv) {
            throw new IllegalArgumentException("recv is null.");
        }
        recv.cancel();
    }

    /**
     * cancel this request message and remove related listener object
     * 
     * @see {@link #cancelAsyncMessage(char)}
     */
    @Override
    @Deprecated
    public void cancelMessageSend(char commandHandle) {
        // Kept for the interface; it delegates to cancelAsyncMessage and traces the handle.
        cancelAsyncMessage(commandHandle);
        logTrace("CommHandle cancelMessageSend, cmdHandle=" + (int) commandHandle);
    }

    /**
     * cancel this request message and remove related listener object
     * 
     * @param commandHandle
     *            the command handle of the request
     */
    public void cancelAsyncMessage(char commandHandle) {
        // Removes both the receiver and the timeout item registered under that handle.
        if (null != dispatcher) {
            dispatcher.removeReceiver(Character.valueOf(commandHandle));
            dispatcher.removeTimeoutItem(commandHandle);
        } else {
            LOGGER.debug("dispatcher is null");
        }
        logTrace("CommHandle cancelAsyncMessage, cmdHandle=" + (int) commandHandle);
    }

    /**
     * cancel this request message and remove related listener object
     * 
     * @param listener
     *            listen to the result
     */
    public void cancelAsyncMessage(MSGListener listener) {
        if (null == listener) {
            throw new IllegalArgumentException("listener is null.");
        }

        if (null != dispatcher) {
            // Removes by listener object rather than by command handle.
            dispatcher.removeReceiver(listener);
        } else {
            LOGGER.debug("dispatcher is null");
        }

        logTrace("CommHandle cancelAsyncMessage, listener:" + listener);
    }

    /**
     * remove related listener object only when asyn send message called
     * 
     * @param command
     *            the command id of listener object
     */
    @Override
    public void removeMessageListener(int command) {
        // These command-keyed methods work through the dispatcher; before connect, or after close
        // has dropped it, they only log.
        if (null != dispatcher) {
            dispatcher.removeMessageListener(command);
        } else {
            LOGGER.debug("dispatcher is null");
        }
    }

    /**
     * remove related listener object only when asyn send message called
     * 
     * @param command
     *            the command id of listener object
     * @param listener
     *            listener object of the request,which will be deleted when the input param handler is not null
     */
    @Override
    public void removeMessageListener(int command, MSGListener listener) {
        if (null != dispatcher) {
            dispatcher.removeMessageListener(command, listener);
        } else {
            LOGGER.debug("dispatcher is null");
        }
    }

    /**
     * add listener to dispatcher only when asyn send message called
     * 
     * @param command
     *            the command id of listener object
     * @param listener
     *            listen the asyn receive method
     */
    @Override
    public void addMessageListener(int command, MSGListener listener) {
        if (null != dispatcher) {
            dispatcher.addMessageListener(command, listener);
        } else {
            LOGGER.debug("dispatcher is null");
        }
    }

    /**
     * set timeout of sending message
     * 
     * @param time
     *            timeout time
     * @return the status of timeout value is valid
     */
    @Override
    public boolean setTimeout(int time) {
        // Values under 1000 ms are refused and the old timeout kept; 500 returns false, 1500 is
        // stored.
        if (time >= MIN_TIMEOUT) {
            timeout = time;
            return true;
        } else {
            logTrace("Set timeout failed(time<" + MIN_TIMEOUT + "): time=" + time);
            return false;
        }
    }

    /**
     * get the timeout of sending message
     * 
     * @return the timeout of sending message
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * set the timeout of heart beat
     * 
     * @param handShakeTimeout
     *            timeout of heart beat in seconds
     */
    public static void setShakeHandTimeout(int handShakeTimeout) {
        // Takes seconds and stores milliseconds for every handle: 90 gives 90000.
        shakeHandTimeOut = handShakeTimeout * ONE_SECOND;
    }

    /**
     * set SSLConncetion instance singleton
     * 
     * @param sslConn
     *            the instance of the ssl connection
     */
    @Override
    public void setSSLConnector(SSLConnector sslConn) {
        // A null argument is ignored and the current connector kept; closeCommHandle clears it
        // outside register retries.
        if (null == sslConn) {
            logTrace(TRACE, "SSLConnector is null.");
            return;
        } else {
            sslConnector = sslConn;
            logTrace(TRACE, "SSLConnector is " + sslConn.toString());
        }
    }

    /**
     * @return sslConnector
     * @see {@link #sslConnector}
     * @see {@link #setSSLConnector(SSLConnector)}
     */
    public SSLConnector getSSLConnector() {
        return sslConnector;
    }

    /**
     * listen to the connection's status
     * 
     * @param listener
     *            listener of connection's status
     */
    @Override
    public void setStateListener(CommStateListener listener) {
        stateListener = listener;
    }

    /**
     * Receive the notification of connection status change and distributed
     * 
     * @param event
     *            the state of the connection
     */
    public void stateChanged(CommStateEvent event) {
        // Forwards the event to the listener set by setStateListener, if one is set.
        if (null != stateListener) {
            stateListener.stateChanged(event);
        }
    }

    /**
     * Singleton
     */
    public static void setReconnector(Reconnector reconnector) {
        // Static: one Reconnector serves every handle and has to be set before handleError can
        // reconnect.
        reconnetor = reconnector;
    }

    /**
     * get the communication desk ID
     * 
     * @return get the communication desk ID
     */
    @Override
    public char getDesktopID() {
        return this.desktopID;
    }

    /**
     * get the communication procHandle
     * 
     * @return get the communication procHandle
     */
    public char getProcHandle() {
        return this.procHandle;
    }

    /**
     * get the last command handle value
     * 
     * @return the last command handle value
     */
    public int getLastCmdHandle() {
        // The handle most recently assigned, or 1 after construction or close.
        return cmdHandle.get();
    }

    /**
     * get the next command handle which will be used
     * 
     * @return the next command handle value
     */
    @Override
    public char getNextCommandHandle() {
        // Advances the shared counter by one and returns it narrowed to char, so the next
        // sendAsyncMessage steps past this value.
        return (char) cmdHandle.addAndGet(1);
    }

    /**
     * get the MDP allowable maximum length of the message
     * 
     * @return the allowable maximum length of the message
     */
    public int getMsgMaxLength() {
        return msgMaxLength;
    }

    /**
     * Returns null before connect and after close.
     */
    final MsgDispatcher getMsgDispatcher() {
        return this.dispatcher;
    }

    /**
     * Replaces the list: a null or empty argument clears it, otherwise duplicates are removed
     * first and the stored order follows the HashSet.
     */
    static final void setNoTraceCommands(int[] commandCodes) {
        int[] commands = commandCodes;
        if (null != commands && commands.length > 0) {
            commands = removeDuplicateFromArray(commands);

            StringBuffer buf = new StringBuffer(16);
            buf.append("User set NoTraceCommands: {");

            for (int i = 0; i < commands.length; i++) {
                buf.append(commands[i]);
                if (i < commands.length - 1) {
                    buf.append(", ");
                }
            }
            buf.append("}");
            logTrace(buf.toString());
            buf = null;
        }
        noTraceCommands = commands;
    }

    /**
     * Linear scan; false while no list is set.
     */
    static final boolean isNoTraceCommands(int command) {
        if (null != noTraceCommands && noTraceCommands.length > 0) {
            for (int i = 0; i < noTraceCommands.length; i++) {
                if (noTraceCommands[i] == command) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * add the command code to forbidden list when trace log operation is running
     * 
     * @param commands
     *            the command codes will be forbidden to trace
     */
    public static void addNoTraceCommands(int[] commands) {
        // Merges new codes with the existing ones and removes duplicates; unlike
        // setNoTraceCommands, null or empty input leaves the list as it is. Example: {5, 7} plus
        // {7, 9} stores 5, 7 and 9 in HashSet order.
        if (null != commands && commands.length > 0) {
            int[] mergedCommands = null;

            if (null != noTraceCommands && noTraceCommands.length > 0) {
                mergedCommands = new int[noTraceCommands.length + commands.length];
                System.arraycopy(noTraceCommands, 0, mergedCommands, 0, noTraceCommands.length);
                System.arraycopy(commands, 0, mergedCommands, noTraceCommands.length, commands.length);
            } else {
                mergedCommands = new int[commands.length];
                System.arraycopy(commands, 0, mergedCommands, 0, commands.length);
            }
            mergedCommands = removeDuplicateFromArray(mergedCommands);

            StringBuffer buf = new StringBuffer(16);
            buf.append("User add NoTraceCommands: {");
            for (int i = 0; i < mergedCommands.length; i++) {
                buf.append(mergedCommands[i]);
                if (i < mergedCommands.length - 1) {
                    buf.append(", ");
                }
            }
            buf.append("}");
            logTrace(buf.toString());
            buf = null;

            noTraceCommands = mergedCommands;
        }
    }

    /**
     * remove the duplicated command code base on the HashSet feature
     * 
     * @param arrayWithDuplicates
     *            the command list with some duplicated one
     * @return the unique command code list of command array
     */
    private static int[] removeDuplicateFromArray(int[] arrayWithDuplicates) {
        // Order isn't kept; the result follows HashSet iteration order.
        Set<Integer> uniqueSet = new HashSet<Integer>(10);
        for (int i = 0, count = arrayWithDuplicates.length; i < count; i++) {
            uniqueSet.add(arrayWithDuplicates[i]);
        }

        Iterator<Integer> iterator = uniqueSet.iterator();
        int length = uniqueSet.size();
        int[] uniqueIntArray = new int[length];

        int index = 0;
        while (iterator.hasNext()) {
            uniqueIntArray[index++] = iterator.next();
        }

        uniqueSet = null;
        return uniqueIntArray;
    }

    public static void setDebugLevel(String level) {

        // Names match ignoring case; null or an unknown name such as "debug" leaves the level
        // unchanged.
        if (null != level) {
            if (LEVEL_ALL.equalsIgnoreCase(level)) {
                debug_level = ALL;
            } else if (LEVEL_TRACE.equalsIgnoreCase(level)) {
                debug_level = TRACE;
            } else if (LEVEL_WARNING.equalsIgnoreCase(level)) {
                debug_level = WARNING;
            } else if (LEVEL_ERROR.equalsIgnoreCase(level)) {
                debug_level = ERROR;
            }
        }
    }

    public static int getDebugLevel() {
        return debug_level;
    }

    /**
     * Level 1 message: shown only when the level is All or Trace.
     */
    public static void logTrace(String msg) {
        if (debug && debug_level <= TRACE) {
            LOGGER.debug(msg);
        }
    }

    /**
     * Shown when debug_level is at or below logLevel.
     */
    public static void logTrace(int logLevel, String msg) {
        if (debug && debug_level <= logLevel) {
            LOGGER.debug(msg);
        }
    }

    /**
     * Formats the main header fields with a sender group (SPID, SCH, SPH, SM) and a receiver group
     * (RPID, RCH, RPH, RM), adding the CommandTraceUtility description when one exists for the
     * command code.
     */
    static final void logTrace(int logLevel, String msg, MSGHead mHead) {
        if (debug && debug_level <= logLevel) {
            if (isNoTraceCommands(mHead.cmdCode)) {
                return;
            }

            StringBuffer buf = new StringBuffer(16);
            buf.append(msg);

            buf.append(" CMD=");
            buf.append(mHead.cmdCode);

            CommandTraceInfo commandInfo = CommandTraceUtility.getCommandInfo(mHead.cmdCode);
            if (null != commandInfo) {
                buf.append("; " + commandInfo);
            }

            buf.append("; VER=");
            buf.append(mHead.protocolVer);

            buf.append("; MSGType= ");
            buf.append(CommUtil.MessageType.getMsgTypeString(mHead.msgType));

            buf.append("; LEN=");
            buf.append(mHead.contentLength);

            buf.append("; ERR=");
            buf.append((int) mHead.errCode);

            buf.append("; FLG=");
            buf.append(mHead.commFlag);

            buf.append(" [");
            buf.append("SPID=");
            buf.append((int) mHead.senderProcID);
            buf.append("; SCH=");
            buf.append((int) mHead.senderCmdHandle);
            buf.append("; SPH=");
            buf.append((int) mHead.senderProcHandle);
            buf.append("; SM=");
            buf.append(mHead.senderModule);
            buf.append("]");

            buf.append(" [");
            buf.append("RPID=");
            buf.append((int) mHead.receiverProcID);
            buf.append("; RCH=");
            buf.append((int) mHead.cmdHandle);
            buf.append("; RPH=");
            buf.append((int) mHead.receiverProcHandle);
            buf.append("; RM=");
            buf.append(mHead.receiverModule);
            buf.append("]");

            LOGGER.debug(buf.toString());
        }
    }

    /**
     * Level 3, so every named level lets errors through.
     */
    public static void logError(String msg) {
        if (debug && debug_level <= ERROR) {
            LOGGER.error(msg);
        }
    }

    /**
     * Level 4 is above every named level, so exceptions are logged whenever debug is true, on the
     * debug channel.
     */
    public static void logException(Exception ex) {
        logException(4, ex);
    }

    public static void logException(int logLevel, Exception ex) {
        if (debug && debug_level <= logLevel) {
            LOGGER.debug(ex);
        }
    }

    /**
     * Reports the body size from dataLength rather than from the header's contentLength.
     */
    static final void logTrace(int logLevel, String msg, MSGPacketExt packetExt) {
        if (debug && debug_level <= logLevel) {
            if (isNoTraceCommands(packetExt.mheader.cmdCode)) {
                return;
            }
            StringBuffer strBuffer = new StringBuffer(16);
            strBuffer.append(msg);
            strBuffer.append(" cmdCode=");
            strBuffer.append(packetExt.mheader.cmdCode);
            strBuffer.append("; cmdHandle=");
            strBuffer.append((int) packetExt.mheader.cmdHandle);
            CommandTraceInfo commandInfo = CommandTraceUtility.getCommandInfo(packetExt.mheader.cmdCode);
            if (null != commandInfo) {
                strBuffer.append("; " + commandInfo);
            }
            strBuffer.append("; msgType=");
            strBuffer.append(packetExt.mheader.msgType);
            strBuffer.append("; contentLength=");
            strBuffer.append(packetExt.dataLength);
            LOGGER.debug(strBuffer.toString());
        }
    }

    /**
     * Same output as the overload above, with the level as the last argument.
     */
    static final void logTrace(String msg, MSGPacketExt packetExt, int logLevel) {
        if (debug && debug_level <= logLevel) {
            if (isNoTraceCommands(packetExt.mheader.cmdCode)) {
                return;
            }

            StringBuffer buf = new StringBuffer(16);

            buf.append(msg);
            buf.append(" cmdCode=");
            buf.append(packetExt.mheader.cmdCode);
            buf.append("; cmdHandle=");
            buf.append((int) packetExt.mheader.cmdHandle);
            CommandTraceInfo commandInfo = CommandTraceUtility.getCommandInfo(packetExt.mheader.cmdCode);
            if (null != commandInfo) {
                buf.append("; " + commandInfo);
            }
            buf.append("; msgType=");
            buf.append(packetExt.mheader.msgType);
            buf.append("; contentLength=");
            buf.append(packetExt.dataLength);
            LOGGER.debug(buf.toString());
        }
    }

    /**
     * Logs a bare command code and handle, used by the batch send where one handle covers several
     * packets.
     */
    static final void logTrace(int logLevel, String msg, int cmdCode, int cmdHandle) {

        if (debug && debug_level <= logLevel) {
            if (isNoTraceCommands(cmdCode)) {
                return;
            }

            StringBuffer buf = new StringBuffer(16);
            buf.append(msg);
            buf.append(" cmdCode=");
            buf.append(cmdCode);
            buf.append(", cmdHandle=");
            buf.append(cmdHandle);
            CommandTraceInfo commandInfo = CommandTraceUtility.getCommandInfo(cmdCode);
            if (null != commandInfo) {
                buf.append("; " + commandInfo);
            }
            LOGGER.debug(buf.toString());
        }
    }

    /**
     * Not filtered by the no-trace list.
     */
    static final void logErrCode(int logLevel, String msg, MSGPacketExt packet) {
        if (debug && debug_level <= logLevel) {
            StringBuffer buf = new StringBuffer(16);
            buf.append(msg);
            buf.append(" errCode=");
            buf.append((int) packet.mheader.errCode);
            buf.append(", cmdHandle=");
            buf.append((int) packet.mheader.cmdHandle);
            LOGGER.debug(buf.toString());
        }
    }

    /**
     * Returns "" when the packet carries no frame, and null when the frame holds no trace block.
     */
    public static String getTraceIdFromPacket(MSGPacketExt packet) {

        return CommHandle.getIDFromPacket(packet, TRACEID_TOKEN).get(0);
    }

    private static ArrayList<String> getIDFromPacket(MSGPacketExt packet, byte idToken) {
        HashMap<Byte, String> map = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>(3);
        // A type without framing, or no session token set in this process, gives a single empty
        // id, since isFrameContentRequired also checks the static contentBlocks.
        if (null == packet || null == packet.mheader || false == isFrameContentRequired(packet.mheader.msgType)) {
            ids.add("");
            return ids;
        }
        byte[] headerBytes = packet.mheader.toByte();
        // Frame length from header bytes 27 and 28, big-endian and unsigned: 0x00, 0x0B gives 11.
        int frameBytesLength = ((headerBytes[RESV_BYTES_LEN_00] & MAX_BYTE_RANGE) << EIGHT)
                | (headerBytes[RESV_BYTES_LEN_01] & MAX_BYTE_RANGE);
        if (0 == frameBytesLength) {
            ids.add("");
            return ids;
        }
        byte[] data = packet.getData();
        // The header's contentLength must equal the data length, which includes the frame;
        // otherwise the trailing bytes are not treated as a frame.
        if ((null != data) && (packet.mheader.contentLength != data.length)) {
            ids.add("");
            return ids;
        }
        // The frame fills the last frameBytesLength bytes of the body, starting at contentLength
        // minus frameBytesLength.
        int contentlength = packet.mheader.contentLength - frameBytesLength;
        int framelength = frameBytesLength;
        byte[] appendix = new byte[frameBytesLength];
        System.arraycopy(data, contentlength, appendix, 0, framelength);
        // appendixLength is the index of the end marker, the byte before it is the block count,
        // and end starts at the type byte of the last-written block.
        int appendixLength = appendix.length - 1;
        int remaining = appendix[appendixLength - 1];
        int end = -1;

        int valueLength = 0;
        int start = -1;
        byte tokenType = 0x00;
        end = appendixLength - 2;
        String tokenValue = "";
        String unusedText = "";
        // Walks backwards: type at end, length one byte before it, content before that, and the
        // previous block's type right before the content. Example: EB 31 01 06 01 ED has count 1;
        // end is 3, type 0x06, length 1, start 0, and the value is the single byte at 1, "1".
        do {
            tokenType = appendix[end];
            valueLength = appendix[end - 1] & MAX_BYTE_RANGE;
            start = end - (valueLength + 2);
            end = start;

            if (tokenType != SECURITY_TOKEN) {
                tokenValue = getAppendixString(appendix, start + 1, valueLength);

                map.put(tokenType, tokenValue);
            }

        } while (!(tokenType == idToken) && --remaining > 0);
        // The walk stops at the first block of the wanted type or after count blocks; with idToken
        // 0 no block type matches, so all blocks are read and three ids are returned, each null
        // when its block is absent.
        if (idToken == 0) {
            ids.add(map.get(TRACEID_TOKEN));
            ids.add(map.get(PARENTID_TOKEN));
            ids.add(map.get(SPANID_TOKEN));
        } else {
            ids.add(map.get(idToken));
        }
        return ids;
    }

    /**
     * Decodes endPos bytes starting at pos as UTF-8; endPos is a length, not an end index.
     */
    private static String getAppendixString(byte[] appendix, int pos, int endPos) {
        byte[] bytes = new byte[endPos];
        System.arraycopy(appendix, pos, bytes, 0, endPos);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public static String getParentIdFromPacket(MSGPacketExt packet) {
        return CommHandle.getIDFromPacket(packet, PARENTID_TOKEN).get(0);
    }

    public static String getSpanIdFromPacket(MSGPacketExt packet) {
        return CommHandle.getIDFromPacket(packet, SPANID_TOKEN).get(0);
    }

    public static MSGPacketExt setIDsToMsgPacket(MSGPacketExt ext, String traceid, String parentId, String spanID)
            throws IOException {

        // Returns the packet unchanged when any id is empty; otherwise it appends a frame of only
        // trace, parent and span blocks and, unlike checkAndAddFrameContent, writes just the
        // length bytes, leaving the comm flag byte alone and adding no session or refresh block.
        if (traceid.isEmpty() || parentId.isEmpty() || spanID.isEmpty()) {
            return ext;
        }
        ArrayList<ContentBlock> list = new ArrayList<>(3);
        byte[] token = traceid.getBytes(Charset.forName("UTF-8"));
        list.add(new ContentBlock(token, TRACEID_TOKEN));

        byte[] pToken = parentId.getBytes(Charset.forName("UTF-8"));
        list.add(new ContentBlock(pToken, PARENTID_TOKEN));

        byte[] spanIdToken = spanID.getBytes(Charset.forName("UTF-8"));
        list.add(new ContentBlock(spanIdToken, SPANID_TOKEN));

        // The ids aren't truncated here, so each has to stay within 255 UTF-8 bytes for its length
        // byte to match.
        byte[] frameBytes = getContentBlockBytes(list);
        int contentLength = 0;
        byte[] frameBytesLength = getTwoBytes(frameBytes.length);

        byte[] headerBytes = ext.mheader.toByte();
        byte[] originalData = ext.getData();
        headerBytes[RESV_BYTES_LEN_00] = frameBytesLength[0];
        headerBytes[RESV_BYTES_LEN_01] = frameBytesLength[1];
        MSGHead header = new MSGHead();
        header.fromByte(headerBytes);
        byte[] dataWithFrame = null;
        if (null != originalData) {
            int plainDataLength = originalData.length;
            contentLength = plainDataLength + frameBytes.length;
            dataWithFrame = new byte[contentLength];

            System.arraycopy(originalData, 0, dataWithFrame, 0, originalData.length);
            System.arraycopy(frameBytes, 0, dataWithFrame, originalData.length, frameBytes.length);
        } else {
            logTrace(" framecontent related Packet data is null.");
            dataWithFrame = frameBytes;
            contentLength = dataWithFrame.length;
        }

        header.contentLength = contentLength;

        return new MSGPacketExt(header, dataWithFrame);
    }

    private static ArrayList<ContentBlock> getAllIDSFromPacket(MSGPacketExt packet) {
        ArrayList<ContentBlock> list = new ArrayList<ContentBlock>();
        // Rebuilds trace, parent and span blocks from a frame already on the packet so
        // getFrameContentBytes can reuse them; an empty list means none were found.
        byte[] headers = packet.mheader.toByte();
        int frameBytesLength = ((headers[RESV_BYTES_LEN_00] & MAX_BYTE_RANGE) << EIGHT)
                | (headers[RESV_BYTES_LEN_01] & MAX_BYTE_RANGE);

        if (frameBytesLength == 0) {
            return list;
        }
        // idToken 0 makes getIDFromPacket read every block and return three ids; a single-entry
        // result, meaning no usable frame, gives an empty list.
        ArrayList<String> ids = CommHandle.getIDFromPacket(packet, (byte) 0);
        if (ids.size() < 3) {
            return list;
        }
        // String.getBytes() without an argument uses the platform default charset here.
        list.add(new ContentBlock(ids.get(0).getBytes(), TRACEID_TOKEN));
        list.add(new ContentBlock(ids.get(1).getBytes(), PARENTID_TOKEN));
        list.add(new ContentBlock(ids.get(2).getBytes(), SPANID_TOKEN));
        return list;
    }

}
