/*
 * Loads a root AES key from a 512-byte file named rootkey.cfg and uses it to decrypt encoded text.
 * setRootKeyDir resolves the file path and calls getReplaceableKey, which checks a SHA-256 digest
 * stored in the file and rebuilds a passphrase by XOR-ing two 128-byte blocks from the file with a
 * third block from PartTake. getReplaceableKey then passes that passphrase, a hex-encoded salt and
 * an iteration count from the file to AESCipher.generateDynamicKey. The resulting key is kept in
 * static state, so setRootKeyDir must succeed before decrypByReplaceableKey can use it.
 */
package com.beldatra.serverutil;

import com.beldatra.baseutil.CipherCommonImpl;
import com.beldatra.external.cbb.baseutil.AESCipher;
import com.beldatra.external.cbb.baseutil.CipherException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenerateRootKey {

    private static final Log LOG = LogFactory.getLog(GenerateRootKey.class);

    private static final String ROOT_FILE_NAME = "rootkey.cfg";

    /**
     * Canonical path of rootkey.cfg, set by setRootKeyDir; null until that call.
     */
    private static String rootKeyFile = null;

    /**
     * File layout: bytes 0-127 and 128-255 are passphrase blocks, 256-319 the salt, 384-385 the
     * iteration count, and 480-511 a SHA-256 digest of bytes 0-479.
     */
    private static final int ROOT_FILE_TOTAL = 512;

    private static final int ROOT_PASSPHRASE_LENGTH = 128;

    private static final int ROOT_HASH_POSITION = 480;

    private static final int ROOT_HASH_LENGTH = 32;

    private static final int PASSPHRASE_SLICE_LENGTH = 32;

    private static final int ROOT_ITERATION_POSITION = 384;

    private static final int ROOT_SALT_LENGTH = 64;

    /**
     * Key shared by all callers of decrypByReplaceableKey; a failed reload throws before the
     * assignment, so the previous key stays in place.
     */
    private static Key rootKey = null;

    public static void setRootKeyDir(String dir) throws IOException {
        rootKeyFile = new File(dir, ROOT_FILE_NAME).getCanonicalPath();
        rootKey = getReplaceableKey();
    }

    private static Key getReplaceableKey() throws IOException {
        // A file shorter than 512 bytes gives a shorter buffer, which checkRootKey rejects.
        byte[] buf = readBinaryFile(rootKeyFile, ROOT_FILE_TOTAL);
        if (!checkRootKey(buf)) {
            LOG.error("check the file " + ROOT_FILE_NAME + " failed");
            throw new IOException("check the file " + ROOT_FILE_NAME + " failed");
        }

        byte[] firstPassphraseByte = new byte[ROOT_PASSPHRASE_LENGTH];
        byte[] secondPassphraseByte = new byte[ROOT_PASSPHRASE_LENGTH];
        // The third block is indexed up to 128 positions in analyzePassphrase, so PartTake must
        // supply at least 128 bytes.
        byte[] thirdPassphraseByte = getThirdPart();
        System.arraycopy(buf, 0, firstPassphraseByte, 0, ROOT_PASSPHRASE_LENGTH);
        System.arraycopy(buf, ROOT_PASSPHRASE_LENGTH, secondPassphraseByte, 0, ROOT_PASSPHRASE_LENGTH);

        // analyze the rootpassphrase
        char[] rootPassphrase = analyzePassphrase(firstPassphraseByte, secondPassphraseByte, thirdPassphraseByte);

        // analyze the rootsalt
        final int saltoffset = 2 * ROOT_PASSPHRASE_LENGTH;
        byte[] saltByte = new byte[ROOT_SALT_LENGTH];
        System.arraycopy(buf, saltoffset, saltByte, 0, ROOT_SALT_LENGTH);
        char[] saltChar = convertBytes2HexChars(saltByte);
        // The salt is the UTF-8 bytes of the hex text, so 64 raw bytes become a 128-byte salt.
        byte[] rootSalt = new String(saltChar).getBytes(Charset.forName("UTF-8"));

        // analyze the root iteration
        int rootIteration = ((buf[ROOT_ITERATION_POSITION] & 0xff) << 8)
                            + (buf[ROOT_ITERATION_POSITION + 1] & 0xff);

        // generate the rootkey
        Key key = null;
        try {
            // The iteration count is read big-endian, so bytes 0x03, 0xE8 give 1000; any failure
            // here is rethrown as IOException without its cause.
            key = AESCipher.generateDynamicKey(rootPassphrase, rootSalt, rootIteration);
        } catch (Exception ex) {
            LOG.error("generateDynamicKey failed! ");
            throw new IOException("generateDynamicKey failed!");
        }
        return key;
    }

    /**
     * Returns null on null input or on a CipherException; the char copy of the input is zeroed
     * either way.
     */
    public static byte[] decrypByReplaceableKey(String strSrc) {
        if (strSrc == null) {
            return null;
        }
        char[] cipherChars = strSrc.toCharArray();
        try {
            byte[] encryptedinbyte = CipherCommonImpl.decodeEncryptedText(cipherChars);
            return AESCipher.decrypt(encryptedinbyte, rootKey, "AES/CBC/NoPadding");
        } catch (CipherException e) {
            LOG.error("decode error.");
        } finally {
            Arrays.fill(cipherChars, '\0');
        }
        return null;
    }

    /**
     * XORs the three blocks byte by byte, then keeps the 32-byte slices at 32-63 and 96-127,
     * giving 64 bytes and so a 128-char hex passphrase.
     */
    private static char[] analyzePassphrase(byte[] first, byte[] second, byte[] third) {
        byte[] tempByte = new byte[first.length];
        for (int i = 0; i < first.length; i++) {
            tempByte[i] = (byte) (first[i] ^ second[i] ^ third[i]);
        }

        // take the second and the fourth slice as the real passphrase
        byte[] rootPassphrasebyte = new byte[2 * PASSPHRASE_SLICE_LENGTH];
        System.arraycopy(tempByte, PASSPHRASE_SLICE_LENGTH, rootPassphrasebyte, 0, PASSPHRASE_SLICE_LENGTH);
        System.arraycopy(tempByte, 3 * PASSPHRASE_SLICE_LENGTH, rootPassphrasebyte, PASSPHRASE_SLICE_LENGTH,
                PASSPHRASE_SLICE_LENGTH);
        return convertBytes2HexChars(rootPassphrasebyte);
    }

    /**
     * Produces lowercase hex, two chars per byte, so the output is twice the input length.
     */
    public static char[] convertBytes2HexChars(byte[] bytes) {
        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        final char[] chars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            byte value = bytes[i];
            // The mask strips the sign extension of negative bytes: byte 0xA5 (-91) gives index 10
            // and then 5, which yields "a5".
            chars[i * 2] = hexDigits[(value & 0xf0) >> 4];
            chars[i * 2 + 1] = hexDigits[value & 0xf];
        }
        return chars;
    }

    /**
     * Returns at most total bytes, using a single read call, so the result is only as long as that
     * one read.
     */
    public static byte[] readBinaryFile(String fileName, int total) throws IOException {
        FileInputStream inputStream = null;
        byte[] buf = new byte[total];
        try {
            inputStream = new FileInputStream(fileName);
            int length = inputStream.read(buf, 0, buf.length);
            byte[] retBuf = new byte[length];
            System.arraycopy(buf, 0, retBuf, 0, length);
            return retBuf;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.error("Close file error");
                }
            }
        }
    }

    /**
     * calc hash value of passphrase file.
     */
    private static boolean checkRootKey(byte[] buf) {
        // Rejects null input and any buffer that is not exactly 512 bytes before indexing into it.
        if (null == buf || buf.length != ROOT_FILE_TOTAL) {
            return false;
        }
        // caculate hashvalue of buf
        byte[] hashByte = new byte[ROOT_HASH_LENGTH];
        System.arraycopy(buf, ROOT_HASH_POSITION, hashByte, 0, ROOT_HASH_LENGTH);
        byte[] hashKey = new byte[ROOT_HASH_POSITION];
        System.arraycopy(buf, 0, hashKey, 0, ROOT_HASH_POSITION);
        try {
            // The SHA-256 algorithm name comes from MGF1ParameterSpec; an unavailable algorithm
            // counts as a failed check.
            MessageDigest md = MessageDigest.getInstance(MGF1ParameterSpec.SHA256.getDigestAlgorithm());
            md.update(hashKey);
            byte[] retHashValue = md.digest();
            return Arrays.equals(hashByte, retHashValue);
        } catch (NoSuchAlgorithmException ex) {
            LOG.error("checkHashValue error");
            return false;
        }
    }

    /**
     * The third passphrase block is held outside the file, so the file alone does not yield the
     * key.
     */
    private static byte[] getThirdPart() {
        return PartTake.rootParts();
    }

}
