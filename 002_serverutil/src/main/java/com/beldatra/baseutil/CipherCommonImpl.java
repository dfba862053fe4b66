package com.beldatra.baseutil;

import com.beldatra.external.cbb.baseutil.CipherException;

import java.util.HexFormat;

/**
 * Common helpers of the cipher code: the text form of encrypted data.
 */
public final class CipherCommonImpl {

    private CipherCommonImpl() {
    }

    /**
     * Decodes encrypted text, which is hex in either case, to its bytes.
     *
     * @throws CipherException if the text is null, of odd length or holds a non-hex char
     */
    public static byte[] decodeEncryptedText(char[] text) throws CipherException {
        if (text == null) {
            throw new CipherException("no encrypted text");
        }
        try {
            return HexFormat.of().parseHex(text, 0, text.length);
        } catch (IllegalArgumentException e) {
            throw new CipherException("encrypted text is not hex");
        }
    }
}
