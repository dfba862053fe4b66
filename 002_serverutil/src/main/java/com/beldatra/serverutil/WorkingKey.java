/*
 * Reads a key file, decrypts its content through GenerateRootKey and, when the result is a
 * 298-byte block, slices a hex passphrase, a hex-encoded salt and a 16-bit iteration count out of
 * fixed offsets. If the block has any other length, the content must instead be the two-line
 * default config; the passphrase is then set to DEFAULT, and any other content makes the
 * constructor throw IOException. generateWorkingKey turns this state into a Key once and caches
 * it. It derives the key with AESCipher from the parsed values, or falls back to
 * ServerInfoParameter.serverInfoPara for the default config.
 */
package com.beldatra.serverutil;

import com.beldatra.external.cbb.baseutil.AESCipher;
import com.beldatra.external.cbb.baseutil.CipherException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * workingkey class file.
 * the file need be encrypted by rootkey before be called.
 */
class WorkingKey {

    private static final Log LOG = LogFactory.getLog(WorkingKey.class);

    /**
     * When null, generateWorkingKey first points GenerateRootKey at the process working directory.
     */
    private String cryptoFile = null;

    /**
     * DEFAULT and INVALIDATE are sentinels checked with ==, so only these exact array instances
     * match, never an equal-content array.
     */
    private static final char[] DEFAULT = "default".toCharArray();
    private static final char[] INVALIDATE = "INVALID".toCharArray();

    /**
     * Layout of the decrypted 298-byte block: passphrase halves at [64,96) and [173,205), salt at
     * [256,264), big-endian iteration at [264,266); 640 is the raw file length that enables
     * padding.
     */
    private static final int CRYPTO_FILE_LENGTH = 298;
    private static final int SECRET_CRYPTO_FILE_LENGTH = 640;
    private static final int PASSPHRASE_SLICE_LENGTH = 32;
    private static final int PASSPHRASE_FIRST_POSITION = 64;
    private static final int PASSPHRASE_SECOND_POSITION = 173;
    private static final int SALT_LENGTH = 8;
    private static final int SALT_POSITION = 256;
    private static final int ITERATION_POSITION = 264;

    private char[] passphrase = INVALIDATE;

    private byte[] salt = new byte[SALT_LENGTH];

    private Key key;

    /**
     * Overwritten only on the 298-byte path; the default path never reads it.
     */
    private int iteration = 2048;

    private final String uuID;

    public WorkingKey(String cryptoFile, String uuID) throws IOException {
        this.cryptoFile = cryptoFile;
        this.uuID = uuID;
        setCrypto();
    }

    public String getUUID() {
        return uuID;
    }

    private void setCrypto() throws IOException {
        byte[] buf = GenerateRootKey.readBinaryFile(cryptoFile, SECRET_CRYPTO_FILE_LENGTH);
        // The raw bytes are handed over as UTF-8 text; a null result means decryption produced
        // nothing usable.
        String cryptoPass = new String(buf, Charset.forName("UTF-8"));
        byte[] cryptoByte = GenerateRootKey.decrypByReplaceableKey(cryptoPass);
        if (cryptoByte == null) {
            LOG.error("the file content is null.");
            throw new IOException("the file length error");
        }

        // Padding must happen before the length check, or a short decrypted block would be taken
        // for the default config.
        byte[] newbyte = paddingBytes(cryptoByte, buf);

        if (CRYPTO_FILE_LENGTH != newbyte.length) {
            LOG.error("the file length error,length=" + newbyte.length);
            tryParseDefaultCrypto(newbyte);
            return;
        }

        //passphrase from string to hex
        byte[] passphraseByte = new byte[PASSPHRASE_SLICE_LENGTH * 2];

        //get key[64, 96)
        System.arraycopy(newbyte, PASSPHRASE_FIRST_POSITION, passphraseByte, 0, PASSPHRASE_SLICE_LENGTH);

        //get key[173, 205)
        System.arraycopy(newbyte, PASSPHRASE_SECOND_POSITION, passphraseByte, PASSPHRASE_SLICE_LENGTH,
                PASSPHRASE_SLICE_LENGTH);

        // The two 32-byte slices are joined into 64 bytes and their hex form becomes the
        // passphrase.
        passphrase = GenerateRootKey.convertBytes2HexChars(passphraseByte);

        //get salt[256,264)
        byte[] saltByte = new byte[SALT_LENGTH];
        System.arraycopy(newbyte, SALT_POSITION, saltByte, 0, SALT_LENGTH);

        char[] saltChar = GenerateRootKey.convertBytes2HexChars(saltByte);
        // The salt stored is the UTF-8 bytes of the hex text, not the 8 raw bytes.
        salt = new String(saltChar).getBytes(Charset.forName("UTF-8"));

        //get iteration number [264,266)
        iteration = ((newbyte[ITERATION_POSITION] & 0xff) << 8) + (newbyte[ITERATION_POSITION + 1] & 0xff);
    }

    /**
     * Zero-pads only when the raw file was exactly 640 bytes and the decrypted block is shorter
     * than 298, e.g. 290 bytes gain 8 trailing zeros; otherwise src is returned unchanged.
     */
    private static byte[] paddingBytes(byte[] src, byte[] buf) {
        int len = src.length;
        if ((SECRET_CRYPTO_FILE_LENGTH == buf.length) && (len < CRYPTO_FILE_LENGTH)) {
            byte[] newbyte = new byte[CRYPTO_FILE_LENGTH];
            System.arraycopy(src, 0, newbyte, 0, len);
            return newbyte;
        }

        return src;
    }

    private void tryParseDefaultCrypto(byte[] input) throws IOException {
        String data = new String(input, Charset.forName("UTF-8"));
        // CR and LF both split tokens, and StringTokenizer skips empty lines, so CRLF endings or
        // blank lines still match.
        StringTokenizer tokens = new StringTokenizer(data, "\n\r");
        boolean isDefaultCryto = false;
        try {
            // [Crypto]
            isDefaultCryto = "[Crypto]".equals(tokens.nextToken());
            // cryptopassphrase=default
            isDefaultCryto &= "cryptopassphrase=default".equals(tokens.nextToken());
            // Exactly two tokens are required; too few raise NoSuchElementException, which counts
            // as not default.
            isDefaultCryto &= !tokens.hasMoreTokens();
        } catch (NoSuchElementException e) {
            isDefaultCryto = false;
        }

        if (isDefaultCryto) {
            LOG.warn("With DEFAULT_PASSPHRASE instand.");
            passphrase = DEFAULT;
            return;
        }
        LOG.error("not a valid crypto file, need check the file format.");
        throw new IOException("invalidate crypto file.");
    }

    private boolean useReplaceableKey() {
        if (DEFAULT == passphrase) {
            return false;
        }
        return true;
    }

    /**
     * @return the Key
     * @throws CipherException .
     */
    public Key generateWorkingKey() throws CipherException {
        // Once a key is cached it is returned on every later call without rechecking state.
        if (key != null) {
            return key;
        }

        if (cryptoFile == null) {
            try {
                GenerateRootKey.setRootKeyDir(System.getProperty("user.dir"));
            } catch (IOException ex) {
                LOG.error("parse crypto.cfg error.");
                return null;
            }
        }

        if (isInvalidate()) {
            return null;
        }

        // Anything but the DEFAULT instance derives a key from passphrase, salt and iteration.
        key = useReplaceableKey() ?
                AESCipher.generateDynamicKey(passphrase, salt, iteration) : ServerInfoParameter.serverInfoPara;

        return key;
    }

    private boolean isInvalidate() {
        return passphrase == INVALIDATE;
    }
}
