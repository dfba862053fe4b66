package com.beldatra.serverutil.rsa;

/**
 * DERItem Class.
 */
class DERItem { // TLV结构

    byte tag = 0;

    /**
     * Always 2 for short form; 2 + n when the length byte is 0x80 + n.
     */
    int hl = 0; // total head length ( T + L)

    byte[] data = null; // values

    /**
     * Total Length.
     *
     * @return total length of the DERItem.
     */
    protected int getTotalLength() {
        // Throws if data is null; parseItem never leaves it null.
        return hl + data.length;
    }

    /**
     * Data Length.
     *
     * @return data length of the DERItem.
     */
    protected int getDataLength() {
        return data.length;
    }

    /**
     * is SEQ.
     *
     * @return is Sequence
     */
    protected boolean isSEQ() {
        return tag == 0x30;
    }

    protected DERItem(byte tag, int hl, byte[] data) {
        this.tag = tag;
        this.hl = hl;
        this.data = data;
    }

    /**
     * parseItem.
     *
     * @param content
     *            content
     * @param offset
     *            offset
     * @return DERItem
     */
    protected static DERItem parseItem(byte[] content, int offset) {
        // Returns null when fewer than two bytes remain; callers dereference the result without
        // checking.
        if (content.length < (offset + 2)) {
            return null;
        }
        int headlength = 2; // T + L
        byte tag = content[offset];
        int datalength = byte2Int(content[offset + 1]);
        // Long form: the low bits give how many length bytes follow, e.g. 0x82 0x01 0x00 gives
        // headlength 4 and length 256. A byte of exactly 0x80 is taken as length 128.
        if (datalength > 0x80) { // 如果长度>128
            headlength += (datalength - 0x80);
            datalength = byte2Int(content[offset + 2]);
            for (int i = 3; i < headlength; i++) {
                // Big-endian; more than 3 length bytes can overflow int.
                datalength = byte2Int(content[offset + i]) + (datalength << 8);
            }
        }
        byte[] data = new byte[datalength];
        for (int i = 0; i < datalength; i++) {
            // Throws ArrayIndexOutOfBoundsException if the declared length runs past content.
            data[i] = content[offset + headlength + i];
        }
        return new DERItem(tag, headlength, data);
    }

    /**
     * @param b
     *            byte
     * @return int
     */
    protected static int byte2Int(byte b) {
        return b & 0xFF;
    }

}
