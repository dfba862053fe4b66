package com.beldatra.iview.communicate;

import com.beldatra.iview.templates.textfield.ipaddress.IPv6Address;

/**
 * The i6000Protocol Extension MSGPacket. The msgPacketExt consists of a MSG
 * Head and message body.
 *
 * @see MSGHead
 *
 */
public class MSGPacketExt {

    /**
     * max body content length for extend protocol.
     * @deprecated
     */
    @Deprecated
    public static final int MAX_CONTENT_LENGTH = 65510;
    /** extHeaderLength is 2.**/
    @Deprecated
    public static final int EXT_HEAD_LENGTH = 2;
    /**
     * max length for body in extend protocol.
     * @deprecated
     */
    @Deprecated
    public static final int MAX_DATA_LENGTH = 4127128;
    /**
     * the packet msg header.
     */
    public MSGHead mheader;
    /**
     * the length of the data body.
     */
    public int dataLength;
    /** IPv6 address.**/
    public IPv6Address iPv6Address = null;
    /**
      memory save data of msg.
     */
    private byte[] data;





    /**
     * Create a new MSGPacketExt.
     */
    public MSGPacketExt() {
        // The new header defaults to protocol version 10, and the body starts empty.
        mheader = new MSGHead();
        dataLength = 0;
    }



    /**
     * Create a new MSGPacketExt with the MSGPacket.
     *
     * @deprecated
     * @param packet MSGPacket
     */
    @Deprecated
    public MSGPacketExt(MSGPacket packet) {
        // The header is the packet's cached head and the data is its frameContent. Both are
        // shared, not copied.
        mheader = packet.getMSGHead();
        dataLength = mheader.contentLength;
        this.data = packet.frameContent;
    }

    /**
     * Create a new MSGPacketExt with the MSGPacket[].
     *
     * @deprecated
     * @param packets MSGPacket[]
     */
    @Deprecated
    public MSGPacketExt(MSGPacket[] packets) {
        if (packets == null || packets.length == 0) {
            throw new IllegalArgumentException("packets is null or packets.length = 0");
        }
        // Only the first packet's header is kept, and its contentLength is not updated to the
        // combined total.
        mheader = packets[0].getMSGHead();
        int total = 0;
        for (int i = 0; i < packets.length; i++) {
            // For example, bodies of 100 and 50 bytes give one 150-byte data array and a
            // dataLength of 150.
            total += packets[i].getMSGHead().contentLength;
        }
        this.data = new byte[total];
        int pos = 0;
        int len = 0;
        for (int i = 0; i < packets.length; i++) {
            len = packets[i].getMSGHead().contentLength;
            dataLength += len;
            // Every packet needs a non-null frameContent of at least contentLength bytes, because
            // System.arraycopy rejects a null source even for zero length.
            System.arraycopy(packets[i].frameContent, 0, this.data, pos, len);
            pos += len;
        }
    }



    /**
     * Create a new MSGPacketExt with the MSGHead and byte array data.
     *
     * @param head - MSGHead
     * @param data - byte[]
     */
    public MSGPacketExt(MSGHead head, byte[] data) {
        this(head, data, ((data != null) ? data.length : 0));
    }

    /**
     * Create a new MSGPacketExt with the MSGHead, data, length.
     *
     * @exception IllegalArgumentException - when head is null.
     * @param head - MSGHead
     * @param data - byte[]
     * @param len - data's length
     */
    public MSGPacketExt(MSGHead head, byte[] data, int len) {
        if (head == null) {
            throw new IllegalArgumentException("MSGHead is null.");
        }
        // The caller's head is kept, not copied, and its contentLength is overwritten below.
        this.mheader = head;

        if ((data != null) && (len > 0))  {
            // Clamped as in MSGPacket: a len beyond the array size uses data.length.
            int validLen = len > data.length ? data.length : len;
            this.mheader.contentLength = validLen;
            this.data = new byte[validLen];
            this.dataLength = validLen;
            System.arraycopy(data, 0, this.data, 0, validLen);
        } else {
            this.mheader.contentLength = 0;
            this.data = null;
            this.dataLength = 0;
        }
    }

    /**
     * Convert MSGPacket to byte Array.
     *
     * @return byte[] :array contains MSG Head and content
     */
    public byte[] toByte() {

        // Sized from the header's contentLength. data must not be longer, or the copy below
        // throws.
        byte[] packetBytes = new byte[MSGHead.HEAD_LEN + this.mheader.contentLength];
        System.arraycopy(this.mheader.toByte(), 0, packetBytes, 0, MSGHead.HEAD_LEN);
        if ((this.data != null) && (this.data.length > 0))  {
            System.arraycopy(this.data, 0, packetBytes, MSGHead.HEAD_LEN, this.data.length);
        }
        return packetBytes;

    }

    /**
     * this function is deprecated.
     *
     * @deprecated
     * @return MSGPacket[]
     */
    @Deprecated
    public MSGPacket[] parseMSGPacketExt() {
        return null;
    }


    /**
     * Get MSGPacketExt's content in byte array, this null may exist.
     *
     * @return byte[] : The content in MSGPacket
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Set MSGPacketExt's content null.
     */
    public void clearData() {
        // The header's contentLength is left unchanged, so a later toByte still reserves a
        // zero-filled body of that size.
        this.data = null;
        this.dataLength = 0;
    }

    /**
     * Get the MSGPacketExt's length in byte array format. Cause the master
     * head's size is fixed so the MSGPacketExt's length = MSGHead.HEAD_LEN
     * +record's size.
     *
     * @return int : The size of whole MSGPacket
     */
    public int length() {
        int recLen = 0;
        if (this.data != null) {
            recLen = this.data.length;
        }
        return MSGHead.HEAD_LEN + recLen;
    }

    /**
     * Get cmdcode.
     *
     * @return int
     */
    public int getCmdCode() {
        // A packet without a header reports command code 0.
        if (this.mheader == null ) {
            return 0;
        } else {
            return this.mheader.cmdCode;
        }
    }



     /**
      * toString.
      *
      * @return String
      */
     @Override
     public String toString() {
         StringBuffer buf = new StringBuffer(16);
         // Throws NullPointerException when mheader is null.
         buf.append(this.mheader.toString());
         buf.append("dataLength=");
         buf.append(this.dataLength);
         return buf.toString();
     }

}
