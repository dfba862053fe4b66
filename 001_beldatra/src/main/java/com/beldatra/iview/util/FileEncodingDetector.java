package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Detects the character encoding of a text file from its byte order mark or, without one, from
 * which of the encodings offered by the file choosers (UTF-8, then the system encoding) decodes
 * its content.
 */
public final class FileEncodingDetector {

    /** Bytes read from the start of the file for the check. */
    private static final int SAMPLE_SIZE = 64 * 1024;

    private static final String UTF_8 = "UTF-8";

    private static final String GBK = "GBK";

    private static final String ISO_8859_1 = "ISO-8859-1";

    private FileEncodingDetector() {
    }

    /**
     * Detects the encoding of the file.
     * 
     * @param file the file
     * @return the charset name, or null when the file is empty
     * @throws IOException when the file cannot be read
     */
    public static String detectEncodingFromFile(File file) throws IOException {
        // Only the first 64 KiB is read, so a larger file is judged by this sample alone.
        byte[] buffer = new byte[SAMPLE_SIZE];
        int length = 0;
        boolean complete = false;
        InputStream in = new FileInputStream(file);
        try {
            // A read may return fewer bytes than asked for, so reading goes on until the buffer is
            // full or the stream ends. complete is true only when the whole file fitted in the
            // buffer.
            while (length < buffer.length) {
                int read = in.read(buffer, length, buffer.length - length);
                if (read < 0) {
                    complete = true;
                    break;
                }
                length += read;
            }
        } finally {
            in.close();
        }
        if (length == 0) {
            return null;
        }

        // byte order marks
        if (length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
            return UTF_8;
        }
        if (length >= 2 && (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        if (length >= 2 && (buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }

        // Plain ASCII text also decodes as GBK, so UTF-8 is tried first and wins such files.
        if (decodes(buffer, length, complete, UTF_8)) {
            return UTF_8;
        }
        String localeString = ResourceMng.getInstance().getLocaleString();
        // GBK is tried only under the zh_CN locale string and only when the runtime supports it.
        if (null != localeString && localeString.equalsIgnoreCase("zh_CN") && Charset.isSupported(GBK)
                && decodes(buffer, length, complete, GBK)) {
            return GBK;
        }
        // every byte sequence is valid ISO-8859-1
        return ISO_8859_1;
    }

    /**
     * Whether the bytes are valid in the charset. When the sample was cut off, a character
     * left incomplete at its end is not counted as an error.
     */
    private static boolean decodes(byte[] bytes, int length, boolean complete, String charsetName) {
        CharsetDecoder decoder = Charset.forName(charsetName).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        ByteBuffer in = ByteBuffer.wrap(bytes, 0, length);
        // UTF-8 and GBK never give more chars than bytes, so one char per byte plus one is enough
        // room.
        CharBuffer out = CharBuffer.allocate(length + 1);
        // When the sample was cut off, a partial sequence at its end stays unread as underflow
        // rather than being reported as an error.
        CoderResult result = decoder.decode(in, out, complete);
        if (result.isError()) {
            return false;
        }
        if (complete) {
            // Flushing in a state the decoder rejects throws, and that counts as not decoding.
            try {
                result = decoder.flush(out);
            } catch (IllegalStateException e) {
                return false;
            }
            // When the whole file was decoded, leftover input means it ends inside a character.
            return !result.isError() && !in.hasRemaining();
        }
        return true;
    }
}
