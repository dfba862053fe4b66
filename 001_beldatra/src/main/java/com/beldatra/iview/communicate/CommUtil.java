/*
 * Static helpers for the message protocol: big-endian conversions between char, int and bytes,
 * splitting a raw message into its 43-byte header and content, reading error and continuation
 * flags from a header, and looking up the local host address. Nested types hold the protocol
 * constants: connection states, message type codes with their log labels, header error codes, send
 * result codes, the MDP process id and a notify code. Send results are negative for failures, 0
 * for success and positive while a request is in progress.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 本工具类提供3个类别的方法：
 * 
 * 1、类型转换，进行Java语言的基本类型的相关转换。
 * 2、消息包编译和解析，
 * 3、有关错误返回码的处理
 */
public class CommUtil
{
    private static final IviewLoggerProxy LOGGER = IviewLoggerProxy.getLogger(CommUtil.class, "IVIEW");

    /** 一个无符号的Byte可以放置的最大值是255。 */
    private static final int MAX_UNSIGNED_BYTE = 0xff;

    /** 一个Char的字节数。 */
    private static final int CHAR_BYTES_NUM = 2;

    /** 一个Int的字节数。 */
    private static final int INT_BYTES_NUM = 4;

    /** 将一个8位的字节上移动的位数。 */
    private static final int ONE_BYTE_BITS = 8;

    /** 两个8位字节相加的结果需要向上存两个字节的位数。 */
    private static final int TWO_BYTES_BITS = 16;

    /** 三个8位字节相加的结果需要向上存三个字节的位数。 */
    private static final int THREE_BYTES_BITS = 24;

    /**
     * Integer.MIN_VALUE matches no SendState code, so checkValidPacket can return either a
     * SendState error or this marker.
     */
    static final int VALID_PACKET = Integer.MIN_VALUE;

    /**
     * Some names share a value: NOT_REGISTERL and NOT_REGISTER are both -2, SOCKET_ERROR and
     * NOT_CONNECT both -3, so a stored state cannot tell those pairs apart.
     */
    public static class CommState
    {
        /** 连接失败 */
        public static final byte SOCKET_FAIL = -1;

        /** 还没注册 */
        @Deprecated
        public static final byte NOT_REGISTERL = -2;
        /** 还没注册 */
        public static final byte NOT_REGISTER = -2;

        /** 传输错误 */
        public static final byte SOCKET_ERROR = -3;

        /** 没有连接 */
        public static final byte NOT_CONNECT = -3;

        /** 正常的连接状态 */
        public static final byte NORMAL = 1;

        /** 已关闭的连接状态 */
        public static final byte CLOSED = 2;
    }

    public static class MessageType
    {
        /** 分发数据给所有的公开进程（包括该进程自己) */
        public static final byte REQUESTBROADCAST = 1;

        /**
         * 响应请求应答数据，它的目的进程在注册时和请求信息的来源进程相同。
         * 不管请求信息来自SM，TM或MDP的数据响应都是请求信息广播数据包号为0。
         */
        public static final byte RESPONSEBROADCAST = 2;

        /** 注册发送 */
        public static final byte REGISTER = 3;

        /** 重新启动 */
        public static final byte RESTART = 4;

        /** 点对点的应答包，用于TM和UC之间 */
        public static final byte SENDANSWERFRAME = 5;

        /** 请求不广播包 */
        public static final byte REQUESTNOTBROADCAST = 6;

        /** 应答不广播包 */
        public static final byte RESPONSENOTBROADCAST = 7;

        /** 通知报文 */
        public static final byte TIMER = 8;

        /** 登出注册的通知报文 */
        public static final byte EXIT = 9;

        /**
         * 反向握手的时候的请求报文，由服务器发起
         * 
         * **/
        public static final byte SHAKEHAND = 0x10;

        /**
         * 反向握手的时候的响应报文，由客户端发送给服务器端，服务器端不应该发送给客户端
         * 
         * **/
        public static final byte RECONNECT = 0x11;

        /**
         * 当包数据在服务器上分发失败时，服务器返回给该客户端一个错误应答。<br>
         * 客户端收到该应答后，清除等待该消息包题头序列号对应应答的状态
         * 
         * **/
        public static final byte MSG_DISPFAIL_RSP = 27; // 1B

        /**
         * 客户端给消息服务器发送获取服务器资源的请求
         */
        public static final byte MSG_GETRESOURCE = 28;

        /** 服务器状态信息 **/
        public static final byte MSG_SERVER_STATE = 21;

        /** 消息服务请求类型 **/
        public static final byte MSG_ASYN_REQ = 31;

        /** 消息服务应答类型 **/
        public static final byte MSG_ASYN_RSP = 32;

        public static final byte MSG_ALL_BC = 33;

        /**
         * <p>
         * Description:获得消息类型对应的Java String对象，用于输出相应的消息
         * 
         * @param type byte 消息类型值
         * 
         * @return String 返回对应的字符串
         */

        static String getMsgTypeString(byte type)
        {
            // Only some types have labels: MSG_ASYN_REQ, MSG_ASYN_RSP, MSG_ALL_BC and any unknown
            // byte give "Not_Define", and SENDANSWERFRAME prints as "HAND_RSP".
            switch (type)
            {
            case REQUESTBROADCAST:
                return "REQ_BC";

            case RESPONSEBROADCAST:
                return "RSP_BC";

            case REQUESTNOTBROADCAST:
                return "REQ_NBC";

            case RESPONSENOTBROADCAST:
                return "RSP_NBC";

            case TIMER:
                return "TIMER";

            case EXIT:
                return "EXIT";

            case REGISTER:
                return "REG";

            case SHAKEHAND:
                return "SHAKEHAND";

            case MSG_DISPFAIL_RSP:
                return "MSG_DISPFAIL_RSP";

            case MSG_GETRESOURCE:
                return "MSG_GETRESOURCE";

            case MSG_SERVER_STATE:
                return "MSG_SERVER_STATE";

            case RESTART:
                return "RESTART";

            case SENDANSWERFRAME:
                return "HAND_RSP";

            case RECONNECT:
                return "RECONNECT";

            default:
                return "Not_Define";
            }
        }
    }

    /**
     * Description: 把字符（16位）转换成字节对（高低两个）.
     * 
     * @param value 要转换的字符
     * @return 转换后的字节数组
     */
    public static byte[] charToBytes(char value)
    {
        byte[] bytes = new byte[CHAR_BYTES_NUM];
        // High byte first: 0x1234 gives {0x12, 0x34}.
        bytes[0] = (byte) (value >> ONE_BYTE_BITS);
        bytes[1] = (byte) (value);
        return bytes;
    }

    /**
     * <p>
     * Description:将两个字节，lowByte是低字节，hightByte是高字节合并转换成一个字符。
     * 
     * @param lowByte byte 低字节
     * @param hightByte byte 高字节
     * 
     * @return char 返回转换后的Java字符。
     */
    public static char bytesToChar(byte lowByte, byte hightByte)
    {
        // The first argument becomes the upper 8 bits, so bytesToChar(b[0], b[1]) undoes
        // charToBytes: (0x12, 0x34) gives 0x1234. Masking with 0xff stops a negative byte from
        // sign-extending into the result.
        return (char) (((lowByte & MAX_UNSIGNED_BYTE) << ONE_BYTE_BITS) + (hightByte & MAX_UNSIGNED_BYTE));
    }

    /**
     * Description: 无符号字节转换使用char.
     * 
     * @param value char
     * @return byte
     */
    public static byte charToUnsignedByte(char value)
    {
        // Values above 255 are only logged; the cast keeps the low 8 bits, so 0x1FF becomes (byte)
        // 0xFF, which is -1.
        if (value > MAX_UNSIGNED_BYTE)
        {
            Exception exception = new Exception("Char:" + value + " > " + MAX_UNSIGNED_BYTE);
            CommHandle.logException(4, exception);
        }
        return (byte) value;
    }

    /**
     * Description: 无符号字节转换使用char.
     * 
     * @param value byte
     * @return char
     */
    public static char unsignedByteToChar(byte value)
    {
        // Reads the byte as 0 to 255: (byte) -1 gives 255.
        return (char) (value & MAX_UNSIGNED_BYTE);
    }

    /**
     * Description: 把整数转换成字节列表.
     * 
     * @param value
     * @return
     */
    public static byte[] intToBytes(int value)
    {
        byte[] bytes = new byte[INT_BYTES_NUM];
        // Most significant byte first: 0x01020304 gives {1, 2, 3, 4}; negative values keep their
        // two's-complement bytes.
        bytes[0] = (byte) (value >> THREE_BYTES_BITS);
        bytes[1] = (byte) (value >> TWO_BYTES_BITS);
        bytes[2] = (byte) (value >> ONE_BYTE_BITS);
        bytes[3] = (byte) (value);
        return bytes;
    }

    public static MSGPacketExt fromByte(byte[] bytes) throws IOException
    {
        MSGPacketExt ext = null;
        // 从byte[]中获取到MSGHead对应的byte[]（消息头长度43）
        byte[] mheaderByte = new byte[43];
        // bytes must hold at least the 43 header bytes or arraycopy throws; exactly 43 bytes
        // yields an empty content array.
        System.arraycopy(bytes, 0, mheaderByte, 0, 43);
        MSGHead datahead = new MSGHead();
        datahead.fromByte(mheaderByte);
        // 从byte[]中获取到内容数据的byte[]
        byte[] dataByte = new byte[bytes.length - 43];
        System.arraycopy(bytes, 43, dataByte, 0, bytes.length
                - 43);
        ext = new MSGPacketExt(datahead, dataByte);
        return ext;
    }

    /**
     * Description: bytes转换为int
     * 
     * @param bytes
     * @return int
     */
    public static int bytesToInt(byte[] bytes)
    {
        int result = 0;

        // Inverse of intToBytes; an array of any length other than 4 is rejected with
        // IllegalArgumentException rather than padded.
        if (bytes.length == INT_BYTES_NUM)
        {
            result = ((bytes[0] & MAX_UNSIGNED_BYTE) << THREE_BYTES_BITS)
                    + ((bytes[1] & MAX_UNSIGNED_BYTE) << TWO_BYTES_BITS)
                    + ((bytes[2] & MAX_UNSIGNED_BYTE) << ONE_BYTE_BITS)
                    + (bytes[3] & MAX_UNSIGNED_BYTE);
        }
        else
        {
            throw new IllegalArgumentException(
                    "bytesToInt(): bytes.length != 4");
        }
        return result;
    }

    /**
     * Values compared against the header's errCode by checkValidPacket.
     */
    public interface ErrorCode
    {
        char IMAP_MDP_DISP_ERROR = 0x03;

        char IMAP_TMGR_DISP_ERROR = 0x04;
    }

    public interface SendState
    {
        // tmgr 分发出错
        int TMGR_DISPATCH_ERROR = -5;

        // MDP 分发出错
        int MDP_DISPATCH_ERROR = -4;

        // 网络异常
        int SOCKET_ERROR = -3;

        // 数据异常
        int DATA_ERROR = -2;

        // 超时
        int TIMEOUT = -1;

        // 发送成功
        @Deprecated
        int SURCCESS = 0;
        
        int SUCCESS = 0;

        // 初始状态
        int INITIAL = 1;

        // 正在等待响应
        int WAITING = 2;

        // 撤消
        int CANCEL = 3;
    }

    /**
     * @description 进程号定义
     */
    public interface ProcessID
    {
        char MDP_PROCESSID = 0x02; // MDP进程号
    }

    public interface CommNotify
    {
        /** 无连接 */
        char UNCONNECTED = 0x01;
    }

    /**
     * 消息检查时提供错误信息
     */
    static final int checkValidPacket(MSGPacketExt msg)
    {
        // Only the two dispatch error codes change the result: errCode 0x03 gives
        // MDP_DISPATCH_ERROR (-4) and 0x04 gives TMGR_DISPATCH_ERROR (-5), each logged; any other
        // errCode returns VALID_PACKET.
        int result = VALID_PACKET;
        if (msg.mheader.errCode == ErrorCode.IMAP_MDP_DISP_ERROR)
        {
            CommHandle.logErrCode(1,
                    "Invalid msg with errCode, ", msg);
            result = SendState.MDP_DISPATCH_ERROR;
        }
        else if (msg.mheader.errCode == ErrorCode.IMAP_TMGR_DISP_ERROR)
        {
            CommHandle.logErrCode(1,
                    "Invalid msg with errCode, ", msg);
            result = SendState.TMGR_DISPATCH_ERROR;
        }
        return result;
    }

    public static String[] getIDS(MSGPacketExt msg)
    {
        // Returns a new three-slot array whose entries are all null; msg is not read.
        return new String[3];
    }

    /**
     * [Method-Name] isLastPacket.
     * [Method-Function] 判断是否为最后一包数据.
     * 
     * @return boolean true表示接收到的是最后一包消息。
     * @param msg MSGPacketExt
     */
    public static final boolean isLastPacket(MSGPacketExt msg)
    {
        // Bit 0x80 of commFlag means more packets follow: commFlag 0x81 gives false, 0x01 gives
        // true.
        if ((msg.mheader.commFlag & 0x80) != 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 获得本地主机的IP地址
     * 
     * @return IP 返回的String格式的IP地址
     */
    public static String getLocalHostAddress()
    {
        InetAddress senderAddress = null;
        try
        {
            // A resolution failure is logged at trace level and reported as null rather than
            // thrown, so callers must handle a null address.
            senderAddress = getLocalHost();
        }
        catch (UnknownHostException e)
        {
            LOGGER.trace(e.getMessage());
            
            return null;
        }
        return getHostAddress(senderAddress);
    }

    /**
     * 从IP地址中获得IP
     * 
     * @param address InetAddress 放置IP地址的Socket地址
     * 
     * @return IP 返回的String格式的IP地址
     */
    public static String getHostAddress(InetAddress address)
    {
        return address.getHostAddress();
    }

    /**
     * 获得本地主机地址
     * 
     * @return 本地主机的InetAddress
     */
    static InetAddress getLocalHost() throws UnknownHostException
    {
        // Package-private wrapper around InetAddress.getLocalHost, the one place
        // getLocalHostAddress resolves the host.
        return InetAddress.getLocalHost();
    }

}
