/*
 * Supplies a compression strategy that sends messages unchanged and inflates received ones whose
 * header flag asks for it. decompressCondition reads the communication-flag byte at offset 24, the
 * offset where MSGHead writes commFlag, and tests bit 0x08. decompress then runs the zlib Inflater
 * over the given bytes and grows the output buffer until the stream finishes.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.log.IviewLoggerProxy;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 *
 * the default compress strategy.
 *
 */
public class DefaultCompressStrategy implements ICompressStrategy {

    private static final IviewLoggerProxy LOGGER
            = IviewLoggerProxy.getLogger(DefaultCompressStrategy.class,
                    "IVIEW");
    /**
    Will not compress.
     */
    @Override
    public boolean compressCondition(byte[] message) {
        return false;
    }

    @Override
    public byte[] compress(byte[] message) {
        return message;
    }

    @Override
    public boolean decompressCondition(byte[] message) {
        // A message of 24 bytes or fewer has no byte at index 24, so it is treated as uncompressed
        // instead of being read past its end.
        if (message.length <= 24) {
            return false;
        }
        byte commFlag = message[24];
        return (commFlag & 0x08) == 0x08;
    }

    @Override
    public byte[] decompress(byte[] message) {
        int size = 0;
        byte[] outData = new byte[size];
        if (null != message) {
            // The first buffer is twenty times the input, and each retry doubles it; for example,
            // 100 input bytes try 2000, then 4000, then 8000 bytes.
            size = message.length * 20;

            Inflater decompresser = null;
            try {
                try {
                    do {
                        // Each attempt restarts from the beginning of the input with a new
                        // Inflater, so only the buffer size carries over from one pass to the
                        // next.
                        decompresser = new Inflater();
                        decompresser.setInput(message);
                        outData = new byte[size];
                        int data = decompresser.inflate(outData);
                        LOGGER.trace("Actual number of bytes uncompressed : " + data);
                        boolean finish = decompresser.finished();
                        if (finish) {
                            decompresser.end();
                            byte[] trimmedData = Arrays.copyOf(outData, data);
                            return trimmedData;
                        }
                        // If inflate stopped because it ran out of input or wants a preset
                        // dictionary, a bigger buffer would not help, so this fails instead of
                        // looping.
                        if (decompresser.needsInput() || decompresser.needsDictionary()) {
                            decompresser.end();
                            throw new DataFormatException("Incomplete compressed data");
                        }
                        // output buffer too small, retry with a bigger one
                        size <<= 1;
                    } while (true);

                } catch (Exception ex) {
                    throw new ImapClientException(ex);
                }
            } catch (ImapClientException ex) {
                // Any failure, including malformed data, is logged and becomes an empty array, so
                // callers get a zero-length result rather than an exception.
                LOGGER.error(ex.getMessage(), ex);
                outData = new byte[0];
                return outData;
            }
        }
        // A null message also returns this empty array.
        return outData;

    }



}
