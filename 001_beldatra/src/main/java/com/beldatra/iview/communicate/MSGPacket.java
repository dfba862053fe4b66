package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;

/**
 * The i6000Protocol MSGPacket . The same as the Structure of MSG in C .
 *
 * @see MSGHead
 *
 */
@Deprecated
public class MSGPacket {


    /** The character show to new line.**/
    private static final String LINE_SEPARATOR
            = MSGHead.LINE_SEPARATOR;
    /* 协议版本（1）*/
    public byte protocolVer;
    /* 发送方进程的 IP 地址 (4) */
    public int senderProcIP = 0;
    /* 发送方工作站 ID 号 (2) */
    public char senderDeskID;
    /* 接收方工作站 ID 号 (2) */
    public char receiverDeskID;
    /* 发送方进程的 handle 号 (2) */
    public char senderProcHandle;
    /* 接收方进程的 handle 号 (2) */
    public char receiverProcHandle;
    /* 发送方进程的 ID 号 (2) */
    public char senderProcID;
    /* 接收方进程的 ID 号 (2) */
    public char receiverProcID;
    /* CMD 号 (4) */
    public int cmdCode;
    /*
     * 报文类型(1): REQUEST：请求报文，RESPOND：响应报文，ADVISE：
     * 主动通知报文，APP_ADVISE：用户间相互通信报文，LIMIT_ADVISE：限定iView内发送范围的。
     */
    public byte msgType;
    /* 错误代码（2） */
    public char errCode = (char) 0;
    /* 通信特征（1） */
    public byte commFlag = 0x00;
    /* 预留字段 (8) */
    public byte[] reserved;
    /* 发送方命令处理句柄（2） */
    public char senderCmdHandle;
    /* CMD处理句柄（2） */
    public char cmdHandle;
    /* CMD内容长度 (4) */
    public int contentLength;

    /* 发送方模块, 标志是哪个模块发(iview,mq...) */
    public byte senderModule;
    /* 接收方模块, 标志发给哪个模块(iview,mq...) */
    public byte receiverModule;
    /* CMD内容（contentLength+2） */
    public byte[] frameContent;
    /**
     * The head returned by getMSGHead. The same instance is reused on every call.
     */
    private MSGHead head = null;

    /**
     * Default MSGPacket constructor,Init protocolVersion and reserved .
     */
     public MSGPacket() {
        protocolVer = MSGHead.PROTOCOL_COMMON;
        contentLength = 0;
        reserved = new byte[MSGHead.RESERVED_LEN];
    }

    /**
     * Build the MSGPacket from the MSGHead and byte array data.
     *
     * @param head MSGHead
     * @param data byte[]
     */
    public MSGPacket(MSGHead head, byte[] data) {
        this(head, data, ((data != null) ? data.length : 0));
    }

    /**
     * Build the MSGPacket from the MSGHead, data and data length.
     *
     * @param head MSGHead
     * @param data byte[]
     * @param len data's length
     */
    public MSGPacket(MSGHead head, byte[] data, int len) {
        // Copies every header field except errCode, commFlag and contentLength. The first two keep
        // their default of zero, and contentLength is taken from the data.
        protocolVer = head.protocolVer;
        senderProcIP = head.senderProcIP;
        senderDeskID = head.senderDeskID;
        receiverDeskID = head.receiverDeskID;
        senderProcHandle = head.senderProcHandle;
        receiverProcHandle = head.receiverProcHandle;
        senderProcID = head.senderProcID;
        receiverProcID = head.receiverProcID;
        cmdCode = head.cmdCode;
        msgType = head.msgType;
        // The reserved array is shared with head, not copied, so a fromByte on either object
        // rewrites both.
        reserved = head.reserved;
        senderCmdHandle = head.senderCmdHandle;
        cmdHandle = head.cmdHandle;

        senderModule = head.senderModule;
        receiverModule = head.receiverModule;

        if ((data != null) && (len > 0)) {
            // len is clamped to the array size. For example, len 50 with 30 bytes of data keeps
            // 30.
            int validLen = len > data.length ? data.length : len;
            contentLength = validLen;
            frameContent = new byte[validLen];
            System.arraycopy(data, 0, frameContent, 0, validLen);
        } else {
            // Null data, or a len of zero or less, gives an empty packet with frameContent null.
            contentLength = 0;
            frameContent = null;
        }
    }

    /**
     * Convert MSGPacket to byte Array.
     *
     * @return byte[] :array contains MSG Head and content
     */
    public byte[] toByte() {
        byte[] data;
        byte[] tByte = null;

        // The buffer is sized from contentLength, not frameContent, so the two must agree for the
        // body to be written.
        data = new byte[MSGHead.HEAD_LEN + contentLength];
        data[0] = protocolVer;
        tByte = CommUtil.intToBytes(senderProcIP);
        data[1] = tByte[0];
        data[2] = tByte[1];
        data[3] = tByte[2];
        data[4] = tByte[3];
        tByte = CommUtil.charToBytes(senderDeskID);
        data[5] = tByte[0];
        data[6] = tByte[1];
        tByte = CommUtil.charToBytes(receiverDeskID);
        data[7] = tByte[0];
        data[8] = tByte[1];
        tByte = CommUtil.charToBytes(senderProcHandle);
        data[9] = tByte[0];
        data[10] = tByte[1];
        tByte = CommUtil.charToBytes(receiverProcHandle);
        data[11] = tByte[0];
        data[12] = tByte[1];
        tByte = CommUtil.charToBytes(senderProcID);
        data[13] = tByte[0];
        data[14] = tByte[1];
        tByte = CommUtil.charToBytes(receiverProcID);
        data[15] = tByte[0];
        data[16] = tByte[1];
        tByte = CommUtil.intToBytes(cmdCode);
        data[17] = tByte[0];
        data[18] = tByte[1];
        data[19] = tByte[2];
        data[20] = tByte[3];
        data[21] = msgType;
        tByte = CommUtil.charToBytes(errCode);
        data[22] = tByte[0];
        data[23] = tByte[1];
        data[24] = commFlag;
        System.arraycopy(reserved, 0, data, 25, MSGHead.RESERVED_LEN);
        tByte = CommUtil.charToBytes(senderCmdHandle);
        data[33] = tByte[0];
        data[34] = tByte[1];
        tByte = CommUtil.charToBytes(cmdHandle);
        data[35] = tByte[0];
        data[36] = tByte[1];
        // As in MSGHead.toByte, the two module bytes are counted in the wire length, so
        // contentLength 100 is sent as 102.
        tByte = CommUtil.intToBytes(contentLength + MSGHead.MODULE_LEN);
        data[37] = tByte[0];
        data[38] = tByte[1];
        data[39] = tByte[2];
        data[40] = tByte[3];
        data[41] = senderModule;
        data[42] = receiverModule;

        // If frameContent is missing or its length differs from contentLength, the body region
        // stays zero-filled while the header still announces contentLength bytes.
        if ((contentLength > 0) && (frameContent != null) && (frameContent.length == contentLength)) {
            System.arraycopy(frameContent, 0, data, MSGHead.HEAD_LEN, contentLength);
        }

        return data;
    }
   /**
    * convert MSG packet to byte array.
    *
    * @deprecated
    * @return Byte array MSGPacket
    */
    @Deprecated
    public byte[] toByteExt() {
        // Always returns null.
        return null;
    }

    /**
     * Get MSGPacket from the input byte array. After this the MSGPacket
     * will change while everytime the fromByte called.
     *
     * @param data byte[]
     * @throws Exception ImapClientException when the data is too short
     */
    public void fromByte(byte[] data) throws Exception {
        // A null array throws NullPointerException here, before the length check.
        if (data.length < MSGHead.HEAD_LEN) {
            throw new ImapClientException("invalid length of MSG:" + data.length);
        }
        byte[] temp = null;
        protocolVer = data[0];
        temp = new byte[4];
        System.arraycopy(data, 1, temp, 0, 4);
        senderProcIP = CommUtil.bytesToInt(temp);
        senderDeskID = CommUtil.bytesToChar(data[5], data[6]);
        receiverDeskID = CommUtil.bytesToChar(data[7], data[8]);
        senderProcHandle = CommUtil.bytesToChar(data[9], data[10]);
        receiverProcHandle = CommUtil.bytesToChar(data[11], data[12]);
        senderProcID = CommUtil.bytesToChar(data[13], data[14]);
        receiverProcID = CommUtil.bytesToChar(data[15], data[16]);
        System.arraycopy(data, 17, temp, 0, 4);
        cmdCode = CommUtil.bytesToInt(temp);
        msgType = data[21];
        errCode = CommUtil.bytesToChar(data[22], data[23]);
        commFlag = data[24];

        // Writes into the current reserved array, which may be shared with a MSGHead.
        System.arraycopy(data, 25, reserved, 0, MSGHead.RESERVED_LEN);

        senderCmdHandle = CommUtil.bytesToChar(data[33], data[34]);
        cmdHandle = CommUtil.bytesToChar(data[35], data[36]);
        System.arraycopy(data, 37, temp, 0, 4);
        contentLength = CommUtil.bytesToInt(temp) - MSGHead.MODULE_LEN;
        senderModule = data[41];
        receiverModule = data[42];

        // The whole body must be present, and trailing bytes beyond it are ignored. For example,
        // contentLength 100 needs at least 143 bytes.
        if (data.length < (contentLength + MSGHead.HEAD_LEN)) {
            throw new ImapClientException("invalid value");
        }

        // An empty body is stored as null, the same as in the constructor.
        if (contentLength == 0) {
            this.frameContent = null;
        } else {
            frameContent = new byte[contentLength];
            System.arraycopy(data, MSGHead.HEAD_LEN, frameContent, 0, contentLength);
        }
    }

    /**
     * Get the MSGPacket's length in byte array format. Cause the master
     * head's size is fixed so the MSGPacket's length = MSGHead.HEAD_LEN
     * +record's size.
     *
     * @return int : The size of whole MSGPacket
     */
    public int length() {
        // Measured from frameContent, so the result can differ from HEAD_LEN plus contentLength
        // when the two disagree.
        int recLen = 0;
        if (frameContent != null) {
            recLen = frameContent.length;
        }
        return MSGHead.HEAD_LEN + recLen;
    }

    /**
     * Get the String value of MSGPacket.
     *
     * @return String : The string content of MSGPacket
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(16);
        buf.append("protocolVer=");
        buf.append((int) protocolVer).append(LINE_SEPARATOR);
        buf.append("senderProcIP=");
        buf.append(senderProcIP).append(LINE_SEPARATOR);
        buf.append("senderDeskID=");
        buf.append((int) senderDeskID).append(LINE_SEPARATOR);
        buf.append("receiverDeskID=");
        buf.append((int) receiverDeskID).append(LINE_SEPARATOR);
        buf.append("senderProcHandle=");
        buf.append((int) senderProcHandle).append(LINE_SEPARATOR);
        buf.append("receiverProcHandle=");
        buf.append((int) receiverProcHandle).append(LINE_SEPARATOR);
        buf.append("senderProcID=");
        buf.append((int) senderProcID).append(LINE_SEPARATOR);
        buf.append("receiverProcID=");
        buf.append((int) receiverProcID).append(LINE_SEPARATOR);
        buf.append("cmdCode=");
        buf.append(cmdCode).append(LINE_SEPARATOR);
        buf.append("msgType=");
        buf.append(msgType).append(LINE_SEPARATOR);
        buf.append("reserved=");
        for (int i = 0; i < reserved.length; i++) {
            buf.append((int) reserved[i]).append(' ');
        }
        buf.append(LINE_SEPARATOR);
        buf.append("senderCmdHandle=");
        buf.append((int) senderCmdHandle).append(LINE_SEPARATOR);
        buf.append("cmdHandle=");
        buf.append((int) cmdHandle).append(LINE_SEPARATOR);
        buf.append("contentLength=");
        buf.append(contentLength).append(LINE_SEPARATOR);
        buf.append("senderModule=");
        buf.append(senderModule).append(LINE_SEPARATOR);
        buf.append("receiverModule=");
        buf.append(receiverModule).append(LINE_SEPARATOR);
        return buf.toString();
    }

    /**
     * Refreshes and returns the one cached head, so a head obtained earlier changes on the next
     * call. errCode and commFlag are not copied and keep whatever the cached head holds, which is
     * zero on first use. reserved is shared by reference.
     */
    public MSGHead getMSGHead() {
        if (head == null) {
            head = new MSGHead();
        }
        head.protocolVer = protocolVer;
        head.senderProcIP = senderProcIP;
        head.senderDeskID = senderDeskID;
        head.receiverDeskID = receiverDeskID;
        head.senderProcHandle = senderProcHandle;
        head.receiverProcHandle = receiverProcHandle;
        head.senderProcID = senderProcID;
        head.receiverProcID = receiverProcID;
        head.cmdCode = cmdCode;
        head.msgType = msgType;
        head.reserved = reserved;
        head.senderCmdHandle = senderCmdHandle;
        head.cmdHandle = cmdHandle;
        head.contentLength = contentLength;

        head.senderModule = senderModule;
        head.receiverModule = receiverModule;
        return head;
    }

    /**
     * this method used to check if the current msgPacket is protocol ext.
     *
     * @return boolean
     *
     */
    public boolean isProtocolExt() {
        // Only version byte 11 counts. Any other value, including the default 10, means the common
        // protocol.
        return protocolVer == MSGHead.PROTOCOL_EXT;
    }

    /**
     * this method used to check if the current msgPacket is first packet of
     * protocol ext.
     *
     * @deprecated
     * @return boolean
     *
     */
    @Deprecated
    public boolean isFirstPacketOfProtocolExt() {
        // Always returns false.
        return false;
    }

    /**
     * this method used to check if the current msgPacket is last packet of
     * protocol ext.
     *
     * @return boolean
     *
     */
    @Deprecated
    public boolean isLastPacketOfProtocolExt() {
        return false;
    }
}
