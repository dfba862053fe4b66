package com.beldatra.external.cbb.baseutil;

import com.beldatra.baseutil.CipherCommonImpl;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the legacy key formats and derivation of their keys. The ciphertext is the
 * 16-byte IV followed by the AES blocks for CBC, the blocks alone for ECB. The encrypting side pads
 * the plain data with zero bytes, which decrypt strips again. The text form is hex.
 */
public final class AESCipher {

    private static final int BLOCK_SIZE = 16;

    private static final int KEY_BITS = 128;

    private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA256";

    private AESCipher() {
    }

    /**
     * Decrypts hex text and returns the plain data as UTF-8 decoded chars.
     */
    public static char[] decrypt(char[] cipherText, Key key, String algorithm) throws CipherException {
        byte[] plain = decrypt(CipherCommonImpl.decodeEncryptedText(cipherText), key, algorithm);
        try {
            CharBuffer chars = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain));
            char[] result = Arrays.copyOf(chars.array(), chars.limit());
            Arrays.fill(chars.array(), '\0');
            return result;
        } catch (CharacterCodingException e) {
            throw new CipherException("decrypted data is not UTF-8 text");
        } finally {
            Arrays.fill(plain, (byte) 0);
        }
    }

    /**
     * Decrypts the bytes with an AES/CBC or AES/ECB NoPadding algorithm and strips the trailing zero
     * padding.
     */
    public static byte[] decrypt(byte[] data, Key key, String algorithm) throws CipherException {
        if (data == null || key == null || algorithm == null) {
            throw new CipherException("no data, key or algorithm");
        }
        int offset = algorithm.toUpperCase(Locale.US).contains("/CBC/") ? BLOCK_SIZE : 0;
        if (data.length <= offset || (data.length - offset) % BLOCK_SIZE != 0) {
            throw new CipherException("wrong ciphertext length " + data.length);
        }
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            if (offset > 0) {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, offset));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            byte[] plain = cipher.doFinal(data, offset, data.length - offset);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            byte[] result = Arrays.copyOf(plain, end);
            Arrays.fill(plain, (byte) 0);
            return result;
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Derives an AES-128 key from a passphrase with PBKDF2 (HMAC-SHA256).
     */
    public static Key generateDynamicKey(char[] passphrase, byte[] salt, int iteration) throws CipherException {
        PBEKeySpec spec = null;
        try {
            spec = new PBEKeySpec(passphrase, salt, iteration, KEY_BITS);
            byte[] raw = SecretKeyFactory.getInstance(KEY_DERIVATION).generateSecret(spec).getEncoded();
            Key key = new SecretKeySpec(raw, "AES");
            Arrays.fill(raw, (byte) 0);
            return key;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException(e);
        } finally {
            if (spec != null) {
                spec.clearPassword();
            }
        }
    }
}
