/*
 * Decrypts and encrypts text for the server through two paths: CipherManager's encryptV2 and
 * decryptV2, or local AES decryption with keys built from PartTake bytes. Decryption of text that
 * starts with a recognized 8-char prefix goes through the local AES branch. That branch either
 * treats the whole text as ciphertext or reads a 40-char version-and-UUID header, then picks a key
 * per UUID from runinfo files cached in workingKeyMap. When a CipherManager or IO failure occurs,
 * the char and byte variants retry with decrypt, the PartTake base key. setDir fixes the working
 * key directory and reloads the root key in GenerateRootKey; getWorkingKeyDir calls it lazily if
 * no directory was set.
 */
package com.beldatra.serverutil;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.beldatra.external.cbb.baseutil.AESCipher;
import com.beldatra.external.cbb.baseutil.CipherException;

import java.io.File;
import java.io.IOException;
import java.security.Key;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerUtility {

    private static final Log LOG = LogFactory.getLog(ServerUtility.class);

    /**
     * Caches WorkingKey objects by upper-case UUID so each runinfo file is opened only on first
     * use.
     */
    private static Map<String, WorkingKey> workingKeyMap = new ConcurrentHashMap<String, WorkingKey>();

    /**
     * Directory of the runinfo files, "runinfos" under the directory given to setDir.
     */
    private static String workingKeyDir = null;

    /**
     * UUID used for text without a header; it maps to runinfo.cfg or, if no entry is cached,
     * straight to the base key.
     */
    private static final String DEFAULT_KMC_UUID = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    private static final String NEW_CIPHERTEXT_PREFIX_I = "00000213";

    private static final String NEW_CIPHERTEXT_PREFIX_II = "00000212";

    private static final String NEW_CIPHERTEXT_PREFIX_III = "0000021B";

    private static final String AES_ECB_NOPADDING_ALGORITHM = "AES/ECB/NoPadding";

    private static final String AES_CBC_NOPADDING_ALGORITHM = "AES/CBC/NoPadding";

    /**
     * Synchronized so the directory and the root key reload are set together; an IOException from
     * the root key leaves workingKeyDir already updated.
     */
    public static synchronized void setDir(String dir) throws IOException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("input path:" + dir);
        }
        workingKeyDir = newFile(dir, "/runinfos/").getCanonicalPath();
        GenerateRootKey.setRootKeyDir(dir);
    }

    /**
     * String format of decrypt
     * @param strSrc
     *            the string will be decrypted
     * @return the string decrypted
     */
    public static String decrypt(String strSrc) {
        // Builds a fresh base key from PartTake bytes on each call and decrypts with
        // AES/CBC/NoPadding; returns null on null input, a null result or a CipherException.
        if (strSrc == null) {
            return null;
        }
        char[] cipherChars = strSrc.toCharArray();
        byte[] bacByte = null;
        ServerInfoParameter.ServerKey serverKey = null;
        try {
            bacByte = PartTake.takeParts();
            // A key local to this call is held while it is in use and cleared in finally.
            serverKey = new ServerInfoParameter.ServerKey();
            serverKey.setEncoded(bacByte);
            char[] decipherChars = AESCipher.decrypt(cipherChars, serverKey,
                    AES_CBC_NOPADDING_ALGORITHM);
            if (decipherChars == null) {
                return null;
            }
            String result = String.valueOf(decipherChars);
            // The plaintext chars are zeroed once copied into the String.
            Arrays.fill(decipherChars, '\0');
            return result;
        } catch (CipherException e) {
            LOG.error("AES decrypt error.");
        } finally {
            Arrays.fill(cipherChars, '\0');
            Arrays.fill(bacByte, (byte)0);
            if (serverKey != null) {
                serverKey.clear();
            }
        }
        return null;
    }

    /**
     * @param cSrc
     * @return the char[] decrypted
     */
    public static char[] decrypt(char[] cSrc) {
        // Same base-key decryption as the String variant, but the caller gets the decrypted array
        // itself and owns clearing it; the input array is not cleared here.
        byte[] bacByte = null;
        ServerInfoParameter.ServerKey serverKey = null;
        try {
            bacByte = PartTake.takeParts();
            serverKey = new ServerInfoParameter.ServerKey();
            serverKey.setEncoded(bacByte);
            return AESCipher.decrypt(cSrc, serverKey, AES_CBC_NOPADDING_ALGORITHM);
        } catch (CipherException e) {
            LOG.error("AES decrypt error.");
        } finally {
            Arrays.fill(bacByte, (byte)0);
            if (serverKey != null) {
                serverKey.clear();
            }
        }
        return null;
    }

    /**
     * @param bySrc
     * @return the byte[] decrypted
     */
    public static byte[] decrypt(byte[] bySrc) {
        // Byte variant of the base-key decryption; returns null on a CipherException.
        byte[] bacByte = null;
        ServerInfoParameter.ServerKey serverKey = null;
        try {
            bacByte = PartTake.takeParts();
            serverKey = new ServerInfoParameter.ServerKey();
            serverKey.setEncoded(bacByte);
            return AESCipher.decrypt(bySrc, serverKey, AES_CBC_NOPADDING_ALGORITHM);
        } catch (CipherException e) {
            LOG.error("AES decrypt error.");
        } finally {
            Arrays.fill(bacByte, (byte)0);
            if (serverKey != null) {
                serverKey.clear();
            }
        }
        return null;
    }

    /**
     * The algorithm argument is not consulted; the text is always encrypted with the LOCAL key
     * named common_local, and library errors are rewrapped in this package's CipherException.
     */
    public static char[] encryptByWorkingKey(char[] plain, String algorithm) throws CipherException {
        if (plain == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().encryptV2(plain, KeyType.LOCAL, "common_local");
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Encrypts with the key type and key name the caller chooses; null input returns null without
     * calling CipherManager.
     */
    public static char[] encryptKmcByWorkingKey(char[] plain, KeyType keyType, String keyName)
            throws CipherException {
        if (plain == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().encryptV2(plain, keyType, keyName);
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            throw new CipherException(e);
        }
    }

    public static byte[] encryptKmcByWorkingKey(byte[] plain, KeyType keyType, String keyName)
            throws CipherException {
        if (plain == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().encryptV2(plain, keyType, keyName);
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Byte counterpart of the char variant, with the same fixed LOCAL key and common_local name.
     */
    public static byte[] encryptByWorkingKey(byte[] plain, String algorithm) throws CipherException {
        if (plain == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().encryptV2(plain, KeyType.LOCAL, "common_local");
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            throw new CipherException(e);
        }
    }

    /**
     * Returns null on null input or on any encryption error; both char buffers are zeroed once the
     * String is built.
     */
    public static String encryptByWorkingKey(String strSrc) {
        if (strSrc == null) {
            return null;
        }
        char[] plainChars = strSrc.toCharArray();
        try {
            char[] encryptChars = encryptByWorkingKey(plainChars, AES_CBC_NOPADDING_ALGORITHM);
            String result = null;
            if (encryptChars != null) {
                result = String.valueOf(encryptChars);
                Arrays.fill(encryptChars, '\0');
            }
            return result;
        } catch (CipherException e) {
            return null;
        } finally {
            Arrays.fill(plainChars, '\0');
        }
    }

    /**
     * Text with a recognized prefix is decrypted locally with AESCipher; other text goes to
     * CipherManager with the LOCAL common_local key.
     */
    public static char[] decryptByWorkingKey(char[] encrypted, String algorithm) throws CipherException {
        if (encrypted == null) {
            return null;
        }
        String encryptedStr = String.valueOf(encrypted);
        // Input shorter than 8 chars is never taken as prefixed legacy text.
        boolean isOldEncrypted = checkEncryptedVersion(encryptedStr);
        try {
            if (isOldEncrypted) {
                // Reloads the root key from the legacy directory on each prefixed call, but only
                // when that directory exists.
                setRootKeyDir();
                // Rejects algorithms other than AES CBC or ECB NoPadding before any key is built.
                validateAlgorithm(algorithm);
                return AESCipher.decrypt(getEncryptedSrc(encrypted), getKeyByEncrypt(encrypted, algorithm),
                        algorithm);
            }
            return CipherManager.getInstance().decryptV2(encrypted, KeyType.LOCAL,
                    "common_local");
        } catch (com.huawei.bsp.encrypt.cbb.CipherException | IOException e) {
            // A CipherManager or IO failure falls back to the base key; a CipherException from
            // AESCipher or from key lookup is not caught here and reaches the caller directly.
            char[] result = decrypt(encrypted);
            if (result != null) {
                return result;
            }
            throw new CipherException(e);
        } finally {
            // ServerInfoParameter.serverInfoPara is cleared and set to null after every call,
            // whether it succeeds or fails.
            if (ServerInfoParameter.serverInfoPara != null) {
                ServerInfoParameter.serverInfoPara.clear();
                ServerInfoParameter.serverInfoPara = null;
            }
        }
    }

    private static void setRootKeyDir() throws IOException {
        // The path is built from the OSS_ROOT environment variable plus a fixed suffix.
        String rootKeyDir = SystemUtil.getenv("OSS_ROOT") + "/etc/cipher/legencycipher";
        File rootFile = new File(rootKeyDir);
        if (rootFile.exists()) {
            ServerUtility.setDir(rootKeyDir);
        }
    }

    /**
     * Same flow as decryptByWorkingKey(char[], String), but the CipherManager branch uses the
     * caller's key type and key name.
     */
    public static char[] decryptKmcByWorkingKey(char[] encrypted, KeyType keyType, String keyName,
            String algorithm) throws CipherException {
        if (encrypted == null) {
            return null;
        }
        String encryptedStr = String.valueOf(encrypted);
        boolean isOldEncrypted = checkEncryptedVersion(encryptedStr);
        try {
            if (isOldEncrypted) {
                setRootKeyDir();
                validateAlgorithm(algorithm);
                return AESCipher.decrypt(getEncryptedSrc(encrypted), getKeyByEncrypt(encrypted, algorithm),
                        algorithm);
            }
            return CipherManager.getInstance().decryptV2(encrypted, keyType, keyName);
        } catch (com.huawei.bsp.encrypt.cbb.CipherException | IOException e) {
            char[] result = decrypt(encrypted);
            if (result != null) {
                return result;
            }
            throw new CipherException(e);
        } finally {
            if (ServerInfoParameter.serverInfoPara != null) {
                ServerInfoParameter.serverInfoPara.clear();
                ServerInfoParameter.serverInfoPara = null;
            }
        }
    }

    /**
     * Byte variant without the prefix check: it always tries CipherManager first, then the base
     * key.
     */
    public static byte[] decryptKmcByWorkingKey(byte[] encrypted, KeyType keyType, String keyName,
            String algorithm) throws CipherException {
        if (encrypted == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().decryptV2(encrypted, keyType, keyName);
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            byte[] result = decrypt(encrypted);
            if (result != null) {
                return result;
            }
            throw new CipherException(e);
        }
    }

    private static void validateAlgorithm(String algorithm) throws CipherException {
        getVersionByAlgorithm(algorithm);
    }

    /**
     * Headerless text is returned as is; otherwise the 8-char version and 32-char UUID are
     * dropped, so a 72-char text yields its last 32 chars.
     */
    private static char[] getEncryptedSrc(char[] encrypted) {
        if (isEncryptByOldVer(encrypted.length)) {
            return encrypted;
        }
        return Arrays.copyOfRange(encrypted, 40, encrypted.length);
    }

    /**
     * Headerless text uses the default UUID; otherwise the version in the text must match the
     * algorithm before the UUID picks a key.
     */
    private static Key getKeyByEncrypt(char[] data, String algorithm) throws CipherException {
        if (isEncryptByOldVer(data.length)) {
            return getWorkingKeyByUUID(DEFAULT_KMC_UUID);
        }
        validateVersion(getVersion(data), algorithm);
        return getWorkingKeyByUUID(getUUID(data));
    }

    /**
     * Both sides are compared as upper-case strings, since getVersion upper-cases the text.
     */
    private static void validateVersion(String version, String algorithm) throws CipherException {
        if (!version.equals(getVersionByAlgorithm(algorithm))) {
            LOG.error("algorithm not match version");
            throw new CipherException("algorithm:" + algorithm + " not match version:" + version);
        }
    }

    /**
     * Only the two AES NoPadding names are accepted; any other value, null included, throws.
     */
    private static String getVersionByAlgorithm(String algorithm) throws CipherException {
        if (AES_CBC_NOPADDING_ALGORITHM.equals(algorithm)) {
            return NEW_CIPHERTEXT_PREFIX_I;
        } else if (AES_ECB_NOPADDING_ALGORITHM.equals(algorithm)) {
            return NEW_CIPHERTEXT_PREFIX_II;
        } else {
            LOG.error("unsupport algorithm");
            throw new CipherException("unsupport algorithm " + algorithm);
        }
    }

    /**
     * Chars 8-39 hold the UUID, upper-cased so it matches cache keys and file names regardless of
     * input case.
     */
    private static String getUUID(char[] charArr) {
        return new String(Arrays.copyOfRange(charArr, 8, 40)).toUpperCase(Locale.US);
    }

    /**
     * Chars 0-7 hold the version prefix.
     */
    private static String getVersion(char[] charArr) {
        return new String(Arrays.copyOfRange(charArr, 0, 8)).toUpperCase(Locale.US);
    }

    /**
     * Builds a base key from PartTake bytes, then uses the cached or newly loaded WorkingKey for
     * the UUID; a missing file for a non-default UUID throws a CipherException.
     */
    private static Key getWorkingKeyByUUID(String uuID) throws CipherException {
        byte[] bacByte = null;
        try {
            bacByte = PartTake.takeParts();
            ServerInfoParameter.ServerKey baseKey = new ServerInfoParameter.ServerKey();
            baseKey.setEncoded(bacByte);
            // A default-UUID miss returns a base key object owned by this call alone, so no other
            // thread can replace or clear it.
            WorkingKey workingKey = workingKeyMap.get(uuID);
            if (workingKey == null) {
                if (DEFAULT_KMC_UUID.equals(uuID)) {
                    return baseKey;
                }
                // Runs only on a cache miss for a non-default UUID; the file is runinfo_<UUID>.cfg
                // in the working key directory.
                File workKeyFile = newFile(getWorkingKeyDir(), getKeyFileByUUID(uuID));
                if (!workKeyFile.exists() || !workKeyFile.isFile()) {
                    LOG.error("there is no file for uuid:" + uuID);
                    throw new CipherException("there is no file for uuid:" + uuID);
                }
                workingKey = new WorkingKey(workKeyFile.getCanonicalPath(), uuID);
                // Only keys whose file exists are cached, so a missing file is checked again on
                // the next call.
                workingKeyMap.put(uuID, workingKey);
            }
            // A working key file holding the default passphrase has no key of its own: it stands
            // for the base key.
            Key key = workingKey.generateWorkingKey();
            return (key != null) ? key : baseKey;
        } catch (IOException e) {
            LOG.error(e);
            throw new CipherException(e);
        }
    }

    private static File newFile(String dir, String path) {
        return new File(dir, path);
    }

    /**
     * The default UUID maps to runinfo.cfg and every other UUID to runinfo_<UUID>.cfg.
     */
    private static String getKeyFileByUUID(String uuID) {
        if (DEFAULT_KMC_UUID.equals(uuID)) {
            return "runinfo.cfg";
        }
        return "runinfo_" + uuID + ".cfg";
    }

    /**
     * Falls back to the JVM working directory when setDir was never called, which also loads the
     * root key from there.
     */
    private static synchronized String getWorkingKeyDir() throws IOException {
        if (workingKeyDir == null) {
            ServerUtility.setDir(System.getProperty("user.dir"));
        }
        return workingKeyDir;
    }

    /**
     * Lengths that are a multiple of 16 mean no header: 64 chars counts as headerless, while 72
     * (40 + 32) does not.
     */
    private static boolean isEncryptByOldVer(int encLen) {
        return encLen % 16 == 0;
    }

    /**
     * True only when the first 8 chars equal one of the three prefixes, compared case-sensitively.
     */
    private static boolean checkEncryptedVersion(String encryptedStr) {
        String strPrefix = encryptedStr.substring(0, Math.min(8, encryptedStr.length()));
        if (!strPrefix.equals(NEW_CIPHERTEXT_PREFIX_I) && !strPrefix.equals(NEW_CIPHERTEXT_PREFIX_II)
                && !strPrefix.equals(NEW_CIPHERTEXT_PREFIX_III)) {
            return false;
        }
        return true;
    }

    /**
     * Byte variant: tries CipherManager with the LOCAL common_local key, then the base key, and
     * rethrows the first error if both fail.
     */
    public static byte[] decryptByWorkingKey(byte[] encrypted, String algorithm) throws CipherException {
        if (encrypted == null) {
            return null;
        }
        try {
            return CipherManager.getInstance().decryptV2(encrypted, KeyType.LOCAL,
                    "common_local");
        } catch (com.huawei.bsp.encrypt.cbb.CipherException e) {
            byte[] result = decrypt(encrypted);
            if (result != null) {
                return result;
            }
            throw new CipherException(e);
        }
    }

    /**
     * Routes through decryptKmcByWorkingKey with the LOCAL common_local key and AES/CBC/NoPadding;
     * returns null on any CipherException and zeroes both char buffers.
     */
    public static String decryptByWorkingKey(String strSrc) {
        if (strSrc == null) {
            return null;
        }
        char[] cipherChars = strSrc.toCharArray();
        try {
            char[] resultChars = decryptKmcByWorkingKey(cipherChars, KeyType.LOCAL,
                    "common_local", AES_CBC_NOPADDING_ALGORITHM);
            String result = null;
            if (resultChars != null) {
                result = String.valueOf(resultChars);
                Arrays.fill(resultChars, '\0');
            }
            return result;
        } catch (CipherException e) {
            return null;
        } finally {
            Arrays.fill(cipherChars, '\0');
        }
    }

}
