/*
 * Stand-in for the key-management (KMC) client's CipherManager: AES-128-GCM under working keys kept
 * in a local key store, $OSS_ROOT/etc/cipher/kmc/<keytype>_<name>.key (the key as hex text).
 */
package com.huawei.bsp.encrypt.cbb;

import com.huawei.bsp.deploy.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts with a named working key. A missing key is created on the first encrypt.
 * Byte form: IV(12) followed by the GCM ciphertext and tag. Text form: the version "00000301"
 * followed by the hex of the byte form of the UTF-8 text.
 */
public final class CipherManager {

    private static final CipherManager INSTANCE = new CipherManager();

    private static final String VERSION = "00000301";

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private static final int KEY_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    private CipherManager() {
    }

    public static CipherManager getInstance() {
        return INSTANCE;
    }

    public char[] encryptV2(char[] plain, KeyType keyType, String keyName) throws CipherException {
        byte[] data = null;
        try {
            ByteBuffer buf = StandardCharsets.UTF_8.newEncoder().encode(CharBuffer.wrap(plain));
            data = Arrays.copyOf(buf.array(), buf.limit());
            Arrays.fill(buf.array(), (byte) 0);
            return (VERSION + HexFormat.of().formatHex(encryptV2(data, keyType, keyName))).toCharArray();
        } catch (CharacterCodingException e) {
            throw new CipherException("plain text is not valid UTF-16", e);
        } finally {
            if (data != null) {
                Arrays.fill(data, (byte) 0);
            }
        }
    }

    public byte[] encryptV2(byte[] plain, KeyType keyType, String keyName) throws CipherException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, keyFile(keyType, keyName), true, iv);
        try {
            byte[] sealed = cipher.doFinal(plain);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new CipherException("encrypt failed", e);
        }
    }

    public char[] decryptV2(char[] encrypted, KeyType keyType, String keyName) throws CipherException {
        if (encrypted.length < VERSION.length() || !VERSION.equals(new String(encrypted, 0, VERSION.length()))) {
            throw new CipherException("not a key-manager ciphertext");
        }
        byte[] data;
        try {
            data = HexFormat.of().parseHex(encrypted, VERSION.length(), encrypted.length);
        } catch (IllegalArgumentException e) {
            throw new CipherException("ciphertext is not hex", e);
        }
        byte[] plain = decryptV2(data, keyType, keyName);
        try {
            CharBuffer chars = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain));
            char[] result = Arrays.copyOf(chars.array(), chars.limit());
            Arrays.fill(chars.array(), '\0');
            return result;
        } catch (CharacterCodingException e) {
            throw new CipherException("plain text is not UTF-8", e);
        } finally {
            Arrays.fill(plain, (byte) 0);
        }
    }

    public byte[] decryptV2(byte[] encrypted, KeyType keyType, String keyName) throws CipherException {
        if (encrypted.length < IV_LENGTH + TAG_BITS / 8) {
            throw new CipherException("ciphertext too short");
        }
        Cipher cipher = newCipher(Cipher.DECRYPT_MODE, keyFile(keyType, keyName), false,
                Arrays.copyOf(encrypted, IV_LENGTH));
        try {
            return cipher.doFinal(encrypted, IV_LENGTH, encrypted.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new CipherException("decrypt failed", e);
        }
    }

    private static File keyFile(KeyType keyType, String keyName) throws CipherException {
        String root = SystemUtil.getenv("OSS_ROOT");
        if (root == null) {
            throw new CipherException("OSS_ROOT is not set, no key store");
        }
        return new File(root, "etc/cipher/kmc/" + keyType.name().toLowerCase(Locale.ROOT) + "_" + keyName + ".key");
    }

    private Cipher newCipher(int mode, File keyFile, boolean create, byte[] iv) throws CipherException {
        byte[] key = loadKey(keyFile, create);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CipherException("cipher init failed", e);
        } finally {
            Arrays.fill(key, (byte) 0);
        }
    }

    private synchronized byte[] loadKey(File keyFile, boolean create) throws CipherException {
        try {
            if (!keyFile.isFile() && create) {
                byte[] key = new byte[KEY_LENGTH];
                random.nextBytes(key);
                Files.createDirectories(keyFile.getParentFile().toPath());
                try {
                    Files.write(keyFile.toPath(), HexFormat.of().formatHex(key).getBytes(StandardCharsets.US_ASCII),
                            StandardOpenOption.CREATE_NEW);
                    return key;
                } catch (FileAlreadyExistsException e) {
                    Arrays.fill(key, (byte) 0);
                }
            }
            if (!keyFile.isFile()) {
                throw new CipherException("no working key " + keyFile.getName());
            }
            byte[] key = HexFormat.of().parseHex(new String(Files.readAllBytes(keyFile.toPath()),
                    StandardCharsets.US_ASCII).trim());
            if (key.length != KEY_LENGTH) {
                throw new CipherException("bad working key " + keyFile.getName());
            }
            return key;
        } catch (IOException | IllegalArgumentException e) {
            throw new CipherException("cannot read working key " + keyFile.getName(), e);
        }
    }
}
