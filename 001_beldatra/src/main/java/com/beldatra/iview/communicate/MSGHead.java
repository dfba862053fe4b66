/*
 * Holds the fixed 43-byte header of a protocol message and converts it to and from its wire bytes.
 * toByte writes each field at a fixed offset through CommUtil's int and char converters, and
 * fromByte reads the same offsets back, so the two must change together. The length field on the
 * wire also counts the two module bytes that end the header, so toByte adds MODULE_LEN and
 * fromByte subtracts it. The reserved array is created in the constructor and later filled in
 * place by fromByte.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.CommonUtil;

import java.io.IOException;
import java.util.Arrays;

/**
 * The i6000 message Head.
 *
 *
 */
public class MSGHead {

    /**
     * The total length of master message header.
     */
    public static final int HEAD_LEN = 43;
    /**
     * Reserved length in message header.
     */
    static final int RESERVED_LEN = 8;
    /**
     * Module length in message header.
     */
    static final int MODULE_LEN = 2;
    /**
     * LINE_SEPARATOR.
     */
    static final String LINE_SEPARATOR
            = CommonUtil.getSystemProperty("line.separator");

    /* 协议版本（1）*/
    public byte protocolVer;
    /* 发送方进程的 IP 地址 (4) */
    public int senderProcIP = 0;
    /* 发送方工作站 ID 号 (2) */
    public char senderDeskID = (char) 0;
    /* 接收方工作站 ID 号 (2) */
    public char receiverDeskID = (char) 0;
    /* 发送方进程的 handle 号 (2) */
    public char senderProcHandle = (char) 0;
    /* 接收方进程的 handle 号 (2) */
    public char receiverProcHandle = (char) 0;
    /* 发送方进程的 ID 号 (2) */
    public char senderProcID = (char) 0;
    /* 接收方进程的 ID 号 (2) */
    public char receiverProcID = (char) 0;
    /* CMD 号 (4) */
    public int cmdCode = 0;
    /*
     * 报文类型(1): REQUEST：请求报文，RESPOND：响应报文，ADVISE：
     * 主动通知报文，APP_ADVISE：用户间相互通信报文，LIMIT_ADVISE：限定iView内发送范围的。
     */
    public byte msgType = 0;
    /* 错误代码（2） */
    public char errCode = (char) 0;
    /* 通信特征（1） */
    public byte commFlag = 0;
    /* 预留字段 (8) */
    public byte reserved[];
    /* 发送方命令处理句柄（2） */
    public char senderCmdHandle = (char) 0;
    /* CMD处理句柄（2） */
    public char cmdHandle = (char) 0;
    /* CMD内容长度 (4) */
    public int contentLength = 0;

   /* 发送方模块, 标志是哪个模块发(iview,mq...) */
    public byte senderModule = (byte) 0;
   /* 接收方模块, 标志发给哪个模块(iview,mq...) */
    public byte receiverModule = (byte) 0;

   /**
    * protocolVer takes this value by default, while MSGPacket.isProtocolExt treats PROTOCOL_EXT as
    * marking an extended packet.
    */
   static final int PROTOCOL_COMMON = 10;
   static final int PROTOCOL_EXT = 11;
   /**
    * Default constructor.
    */
   public MSGHead() {
       protocolVer = PROTOCOL_COMMON;
       // This array must be exactly RESERVED_LEN long, because toByte and fromByte both copy
       // RESERVED_LEN bytes through it and a shorter array would throw.
       reserved = new byte[RESERVED_LEN];
   }

   /**
    * to byte array.
    *
    * @return byte array
    */
  public byte[] toByte() {
       // Offsets are 0 version, 1-4 sender IP, 5-16 six 2-byte ids and handles, 17-20 cmdCode, 21
       // msgType, 22-23 errCode, 24 commFlag, 25-32 reserved, 33-36 two command handles, 37-40
       // length and 41-42 modules, for 43 bytes in all.
       byte[] headData = new byte[HEAD_LEN];
       headData[0] = protocolVer;
       // Byte order is whatever CommUtil.intToBytes produces, and fromByte decodes with the
       // matching bytesToInt, so both directions rely on that pair agreeing.
       byte[] tByte = CommUtil.intToBytes(senderProcIP);
       headData[1] = tByte[0];
       headData[2] = tByte[1];
       headData[3] = tByte[2];
       headData[4] = tByte[3];
       tByte = CommUtil.charToBytes(senderDeskID);
       headData[5] = tByte[0];
       headData[6] = tByte[1];
       tByte = CommUtil.charToBytes(receiverDeskID);
       headData[7] = tByte[0];
       headData[8] = tByte[1];
       tByte = CommUtil.charToBytes(senderProcHandle);
       headData[9] = tByte[0];
       headData[10] = tByte[1];
       tByte = CommUtil.charToBytes(receiverProcHandle);
       headData[11] = tByte[0];
       headData[12] = tByte[1];
       tByte = CommUtil.charToBytes(senderProcID);
       headData[13] = tByte[0];
       headData[14] = tByte[1];
       tByte = CommUtil.charToBytes(receiverProcID);
       headData[15] = tByte[0];
       headData[16] = tByte[1];
       tByte = CommUtil.intToBytes(cmdCode);
       headData[17] = tByte[0];
       headData[18] = tByte[1];
       headData[19] = tByte[2];
       headData[20] = tByte[3];
       headData[21] = msgType;
       tByte = CommUtil.charToBytes(errCode);
       headData[22] = tByte[0];
       headData[23] = tByte[1];
       // DefaultCompressStrategy.decompressCondition reads offset 24 directly and tests bit 0x08,
       // so commFlag must stay at this offset.
       headData[24] = commFlag;
       System.arraycopy(reserved, 0, headData, 25, RESERVED_LEN);
       tByte = CommUtil.charToBytes(senderCmdHandle);
       headData[33] = tByte[0];
       headData[34] = tByte[1];
       tByte = CommUtil.charToBytes(cmdHandle);
       headData[35] = tByte[0];
       headData[36] = tByte[1];
       // The wire length includes the two module bytes that follow it, so a 100-byte body is
       // written as 102.
       tByte = CommUtil.intToBytes(contentLength + MODULE_LEN);
       headData[37] = tByte[0];
       headData[38] = tByte[1];
       headData[39] = tByte[2];
       headData[40] = tByte[3];
       headData[41] = senderModule;
       headData[42] = receiverModule;
       return headData;
   }

   /**
    * parse MSG head.
    *
    * @param data byte[]
    * @throws IOException io exception
    */
   public void fromByte(byte[] data) throws IOException {
       // The length check comes first so that every fixed-offset read below stays inside the
       // array; longer input is accepted, and bytes past offset 42 are ignored here.
       if (data.length < HEAD_LEN) {
           throw new IOException("invalid length of MSG:" + Arrays.toString(data));
       }
       protocolVer = data[0];
       // One 4-byte scratch array serves all three int fields, and each copy overwrites it
       // completely before it is decoded.
       byte[] temp = new byte[4];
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
       // The bytes are copied into the existing reserved array rather than replacing it, so any
       // code holding that array sees the new values.
       System.arraycopy(data, 25, reserved, 0, RESERVED_LEN);
       senderCmdHandle = CommUtil.bytesToChar(data[33], data[34]);
       cmdHandle = CommUtil.bytesToChar(data[35], data[36]);
       System.arraycopy(data, 37, temp, 0, 4);
       // This undoes the MODULE_LEN that toByte adds: a wire value of 102 gives a contentLength of
       // 100, and a wire value of 0 gives -2.
       contentLength = CommUtil.bytesToInt(temp) - MODULE_LEN;
       senderModule = data[41];
       receiverModule = data[42];
   }

   /**
    * this function for the MsgHead log message.
    *
    * @return String
    */
  @Override
    public String toString() {

       // The int casts print the char fields as numbers rather than characters, and errCode and
       // commFlag are left out of the output.
       StringBuffer msgBuffer = new StringBuffer(16);
               msgBuffer.append("protocolVer=");
       msgBuffer.append((int) protocolVer).append(LINE_SEPARATOR);
               msgBuffer.append("senderProcIP=");
       msgBuffer.append(senderProcIP).append(LINE_SEPARATOR);
               msgBuffer.append("senderDeskID=");
       msgBuffer.append((int) senderDeskID).append(LINE_SEPARATOR);
               msgBuffer.append("receiverDeskID=");
       msgBuffer.append((int) receiverDeskID).append(LINE_SEPARATOR);
               msgBuffer.append("senderProcHandle=");
       msgBuffer.append((int) senderProcHandle).append(LINE_SEPARATOR);
               msgBuffer.append("receiverProcHandle=");
       msgBuffer.append((int) receiverProcHandle).append(LINE_SEPARATOR);
               msgBuffer.append("senderProcID=");
       msgBuffer.append((int) senderProcID).append(LINE_SEPARATOR);
               msgBuffer.append("receiverProcID=");
       msgBuffer.append((int) receiverProcID).append(LINE_SEPARATOR);
               msgBuffer.append("cmdCode=");
       msgBuffer.append(cmdCode).append(LINE_SEPARATOR);
               msgBuffer.append("msgType=");
       msgBuffer.append(msgType).append(LINE_SEPARATOR);
               msgBuffer.append("reserved=");
       // Reserved bytes are printed as signed byte values, each followed by a space.
       for (int k = 0; k < reserved.length; k++) {
          msgBuffer.append(reserved[k]).append(' ');
       }
       msgBuffer.append(LINE_SEPARATOR);
               msgBuffer.append("senderCmdHandle=");
       msgBuffer.append((int) senderCmdHandle).append(LINE_SEPARATOR);
               msgBuffer.append("cmdHandle=");
       msgBuffer.append((int) cmdHandle).append(LINE_SEPARATOR);
               msgBuffer.append("contentLength=");
       msgBuffer.append(contentLength).append(LINE_SEPARATOR);
               msgBuffer.append("senderModule=");
       msgBuffer.append(senderModule).append(LINE_SEPARATOR);
               msgBuffer.append("receiverModule=");
       msgBuffer.append(receiverModule).append(LINE_SEPARATOR);
       return msgBuffer.toString();
   }
}
