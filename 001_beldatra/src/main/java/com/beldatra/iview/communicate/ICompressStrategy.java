package com.beldatra.iview.communicate;

/**
 * The interface of Compression and Decompression.
 *
 */
public interface ICompressStrategy {

    /**
     * Decides if compression of message is possible or not.
     * @param message byte array
     * @return boolean is compress value
     */
    boolean compressCondition(byte[] message);

    /**
     * Compress message.
     * @param message byte array
     * @return byte [] Compress message
     */
    byte[] compress(byte[] message);

    /**
     * Decides if decompression of message is possible or not.
     * @param message byte array
     * @return boolean is Decompresser
     */
    boolean decompressCondition(byte[] message);

    /**
     * decompress the message.
     *
     * @param message byte array
     * @return byte [] Uncompressed message
     */
    byte[] decompress(byte[] message);
}
