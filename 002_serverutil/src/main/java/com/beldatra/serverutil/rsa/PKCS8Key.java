/*
 * Holds an encrypted PKCS#8 private key and its encrypted password, loaded either from a key file
 * plus a properties file or from two setting strings. Both factories return null if either part is
 * missing. initKey decrypts the password with the working key via ExternalUtil and walks the DER
 * structure with DERItem to find salt, iteration count, IV and ciphertext. It then derives an AES
 * key with SecretKeyFactory and fills pk8_clear_key with the decrypted key bytes. Callers must run
 * initKey before reading pk8_clear_key and call clear to zero it afterwards.
 */
package com.beldatra.serverutil.rsa;

import com.beldatra.external.cbb.baseutil.CipherException;
import com.beldatra.external.dsf.cbb.serverutil.ExternalUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PKCS8Key Class.
 */

class PKCS8Key {
    private static final Log logger = LogFactory.getLog(PKCS8Key.class);

    private static final String PROPERTY_NAME = "privateKeyPassword";

    private static final String KEY_STRING_HEAD_LINE = "BEGIN ENCRYPTED PRIVATE KEY";

    private static final String KEY_STRING_TAIL_LINE = "END ENCRYPTED PRIVATE KEY";

    private static final byte[] OBJ_PBKDF2 = { 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x05,
            0x0c, };

    /**
     * Compared byte for byte with the data of the first item inside the algorithm sequence; any
     * mismatch rejects the key.
     */
    private static final byte[] OBJ_PBES2 = { 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x05,
            0x0d, };

    /**
     * DER bytes as returned by pem2Der.
     */
    private final byte[] pemCache;

    /**
     * Still encrypted; it is only decrypted inside initKey.
     */
    private final char[] pdCache;

    /**
     * Stays null until decryptByAes succeeds.
     */
    protected byte[] pk8_clear_key = null;

    /**
     * create PKCS8Key.
     * @param pemBytes pemBytes
     * @param encryptKPwd encryptKPwd
     */
    private PKCS8Key(byte[] pemBytes, char[] encryptKPwd) {
        pemCache = pemBytes;
        pdCache = encryptKPwd;
    }

    /**
     * initKey.
     * @return true - success, false - fail
     */
    protected boolean initKey(String algorithm) {
        char[] plainPd = null;
        try {
            // A null or empty result is treated as failure, and the finally block zeroes the plain
            // password on every exit path, including exceptions.
            plainPd = ExternalUtil.decryptByWorkingKey(pdCache, "AES/CBC/NoPadding");
            if (plainPd == null || plainPd.length == 0) {
                logger.error("decrypt pd fail!");
                return false;
            }
            return decryptPKCS8Key(pemCache, plainPd, algorithm);
        } catch (CipherException e) {
            logger.error("decrypt privatekey fail!");
            return false;
        } finally {
            if (plainPd != null) {
                Arrays.fill(plainPd, '\0');
            }
        }
    }

    /**
     * Reads the file twice: a line reader collects the text between the marker lines, and a byte
     * stream reads the raw content, so pem2Der can choose between binary DER and base64 text.
     * Files over 8096 bytes, missing files and directories yield null.
     */
    private static byte[] loadByteFromFile(String filename) {
        File file = new File(filename);
        if (!file.exists() || file.isDirectory()) {
            logger.error("File not exists!");
            return null;
        }
        int len = (int) file.length();
        if (len > 8096) {
            logger.error("File length error!");
            return null;
        }

        byte[] pkContent = new byte[len];

        StringBuffer sb = new StringBuffer();

        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            bufferedReader = new BufferedReader(new FileReader(filename));

            for (;;) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    // The raw read runs only after the text pass has hit end of file.
                    if (bufferedInputStream.read(pkContent) < 0) {
                        logger.trace("read file pk_content end.");
                    }
                    break;
                }

                // Body lines are concatenated with no separator, which is what the base64 decoder
                // receives.
                if (!line.contains(KEY_STRING_HEAD_LINE) && !line.contains(KEY_STRING_TAIL_LINE)) {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            logger.error("file read error.");
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    logger.error("buffered reader close.");
                }
            }

            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    logger.error("buffered inputStream close.");
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    logger.error("file InputStream close.");
                }
            }
        }

        return pem2Der(pkContent, sb.toString());
    }

    /**
     * Any negative byte, meaning a value of 0x80 or more, marks the input as binary DER, which is
     * returned untouched. For example DER starting 0x30 0x82 trips on 0x82. Pure ASCII is decoded
     * from the base64 string instead, and decoding errors give null.
     */
    private static byte[] pem2Der(byte[] src_content, String src_str) {
        // if PKCS8CodeKey file is der bytes
        boolean isDER = false;
        for (int i = 0; i < src_content.length; i++) {
            if (src_content[i] < 0) {
                isDER = true;
                break;
            }
        }
        if (isDER == true) {
            return src_content;
        }

        byte[] dstContent = null;
        try {
            dstContent = DatatypeConverter.parseBase64Binary(src_str);
        } catch (IllegalArgumentException e) {
            logger.error("parse base64 to binary error.");
        }
        return dstContent;
    }

    /**
     * Collapses both a false walk result and a CipherException into false, each with its own log
     * line.
     */
    private boolean decryptPKCS8Key(byte[] pk8_der_content, char[] plainPd, String algorithm) {
        try {
            boolean result = decryptPKCS8KeyFilterExp(pk8_der_content, plainPd, algorithm);
            if (!result) {
                logger.error("Parse the key file failed.");
                return false;
            }
        } catch (CipherException e) {
            logger.error("PKCS8Key decrypt error.");
            return false;
        }
        return true;
    }

    /**
     * Expects an outer sequence holding an algorithm sequence and the encrypted data. The
     * algorithm sequence holds an identifier plus a parameter sequence with a KDF part {id, {salt,
     * iteration}} and an encryption part {id, iv}. Each sibling is parsed at the offset equal to
     * the previous sibling's total length. For example, a salt item 0x04 0x08 followed by 8 bytes
     * has total length 10, so the iteration is read at offset 10.
     */
    private boolean decryptPKCS8KeyFilterExp(byte[] pk8_der_content, char[] plainPd, String agreement)
            throws CipherException {
        try {
            DERItem asn_PK8 = DERItem.parseItem(pk8_der_content, 0); // ASN.1结构
            if (!asn_PK8.isSEQ()) {
                return false;
            }
            DERItem asn_PK8_Alg = DERItem.parseItem(asn_PK8.data, 0); // 加密算法
            if (!asn_PK8_Alg.isSEQ()) {
                return false;
            }
            DERItem asn_Alg_ID = DERItem.parseItem(asn_PK8_Alg.data, 0);
            if ((asn_Alg_ID.data == null) || !bytesCompare(asn_Alg_ID.data, OBJ_PBES2)) {
                return false;
            }
            DERItem asn_PBES2 = DERItem.parseItem(asn_PK8_Alg.data, asn_Alg_ID.getTotalLength());
            if (!asn_PBES2.isSEQ()) {
                return false;
            }

            DERItem asn_PBES2_Alg = DERItem.parseItem(asn_PBES2.data, 0);
            if (!asn_PBES2_Alg.isSEQ()) {
                return false;
            }
            DERItem asn_PBES2_Alg_ID = DERItem.parseItem(asn_PBES2_Alg.data, 0);
            DERItem asn_PBES2_Alg_Param = DERItem.parseItem(asn_PBES2_Alg.data, asn_PBES2_Alg_ID.getTotalLength());
            if (!asn_PBES2_Alg_Param.isSEQ()) {
                return false;
            }
            DERItem asn_PBES2_Alg_Param_Salt = DERItem.parseItem(asn_PBES2_Alg_Param.data, 0);
            if (asn_PBES2_Alg_Param_Salt.data == null) {
                return false;
            }
            DERItem asn_PBES2_Alg_Param_Iter = DERItem.parseItem(asn_PBES2_Alg_Param.data,
                    asn_PBES2_Alg_Param_Salt.getTotalLength());

            DERItem asn_PBES2_EncAlg = DERItem.parseItem(asn_PBES2.data, asn_PBES2_Alg.getTotalLength());
            if (!asn_PBES2_EncAlg.isSEQ()) {
                return false;
            }
            DERItem asn_PBES2_EncAlg_ID = DERItem.parseItem(asn_PBES2_EncAlg.data, 0);
            if (asn_PBES2_EncAlg_ID.data == null) {
                return false;
            }
            DERItem asn_PBES2_EncAlg_Param = DERItem.parseItem(asn_PBES2_EncAlg.data, asn_PBES2_EncAlg_ID.getTotalLength());
            if (asn_PBES2_EncAlg_Param.data == null) {
                return false;
            }
            DERItem asn_Encrypted_data = DERItem.parseItem(asn_PK8.data, asn_PK8_Alg.getTotalLength());
            if (asn_Encrypted_data.data == null) {
                return false;
            }
            // The salt, iteration count and IV all come from the parsed structure; agreement is
            // used as the SecretKeyFactory algorithm name.
            decryptByAes(plainPd, asn_Encrypted_data.data, asn_PBES2_Alg_Param_Salt.data, bytes2Int(asn_PBES2_Alg_Param_Iter.data),
                    asn_PBES2_EncAlg_Param.data, agreement);
            return true;
        } catch (Exception e) {
            throw new CipherException(e.getMessage());
        }
    }

    private void decryptByAes(char[] plainPd, byte[] encrypt_key, byte[] salt, int iter, byte[] enc_iv,
            String algorithm) throws CipherException {
        try {
            // Asks for a 128-bit key, so the cipher runs as AES-128.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(plainPd, salt, iter, 128);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey pbeKey = secretKeyFactory.generateSecret(pbeKeySpec);
            Key aesKey = new SecretKeySpec(pbeKey.getEncoded(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(enc_iv);
            // The cipher transformation is fixed; only the IV is taken from the encryption-scheme
            // parameters.
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, aesKey, ivspec);
            pk8_clear_key = aesCipher.doFinal(encrypt_key);
        } catch (Exception e) {
            logger.error("decrytp RSA error. algorithm: " + algorithm);
            throw new CipherException(e);
        }
    }

    /**
     * Big-endian unsigned fold, e.g. {0x08, 0x00} gives 2048; with more than four bytes only the
     * last four survive the shifts.
     */
    private static int bytes2Int(byte[] bs) {
        int result = 0;
        for (byte b : bs) {
            result = (result << 8) + DERItem.byte2Int(b);
        }
        return result;
    }

    /**
     * Same reference or both null counts as equal; otherwise lengths and every byte must match.
     */
    private static boolean bytesCompare(byte[] bs1, byte[] bs2) {
        if (bs1 == bs2) {
            return true;
        }
        if ((bs1 == null) || (bs2 == null)) {
            return false;
        }
        if (bs1.length != bs2.length) {
            return false;
        }
        for (int i = 0; i < bs1.length; i++) {
            if (bs1[i] != bs2[i]) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        if (pk8_clear_key == null) {
            return;
        }
        // Zeroes the buffer in place but keeps the reference, so later readers see zeros rather
        // than null.
        Arrays.fill(pk8_clear_key, (byte) 0);
    }

    static PKCS8Key createPK8KeyFromFile(String keyPath, String cfgPath) {
        // The password read from the properties file is still encrypted; initKey decrypts it
        // later.
        char[] encryptKPwd = getCfgPrivateKey(cfgPath);
        byte[] pemBytes = loadByteFromFile(keyPath);
        if (encryptKPwd == null || pemBytes == null) {
            return null;
        }
        return new PKCS8Key(pemBytes, encryptKPwd);
    }

    private static char[] getCfgPrivateKey(String cfgPath) {
        try {
            return getCfgPrivateKeyImpl(cfgPath);
        } catch (CipherException e) {
            return null;
        }
    }

    private static char[] getCfgPrivateKeyImpl(String cfgPath) throws CipherException {
        FileInputStream input = null;
        try {
            File cfgFile = new File(cfgPath);
            if (!cfgFile.exists() || cfgFile.isDirectory()) {
                logger.warn("the config file does not exist");
                return null;
            }

            input = new FileInputStream(cfgFile);
            Properties props = new Properties();
            props.load(input);

            // A missing privateKeyPassword makes getProperty return null, and the resulting
            // NullPointerException is wrapped as CipherException, which getCfgPrivateKey turns
            // into null.
            return props.getProperty(PROPERTY_NAME).toCharArray();
        } catch (Exception e) {
            logger.error("error:" + e.getMessage());
            throw new CipherException(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    logger.error("ignore close file exception");
                }
            }
        }
    }

    static PKCS8Key createPK8KeyFromSetting(String key, String pass) {
        char[] keyPass = getKeyPass(pass);
        byte[] pemBytes = getPemKey(key);
        if (keyPass == null || pemBytes == null) {
            return null;
        }
        return new PKCS8Key(pemBytes, keyPass);
    }

    private static char[] getKeyPass(String keyPass) {
        if (keyPass == null || keyPass.isEmpty()) {
            logger.error("keyPass is null from settingdb.");
            return null;
        }
        // Keeps the text after the first '=' up to the first newline, e.g.
        // "privateKeyPassword=abc\nx" gives "abc". With no '=', indexOf returns -1 and the whole
        // first line is kept.
        String pass = keyPass.substring(keyPass.indexOf("=") + 1);
        String result[] = pass.split("\n");
        return result[0].toCharArray();
    }

    private static byte[] getPemKey(String pemKey) {
        if (pemKey == null || pemKey.isEmpty()) {
            logger.error("pemKey is null from settingdb.");
            return null;
        }
        // The setting holds base64 of the whole PEM text. The decoded lines minus the marker lines
        // are rejoined with "\n", and pem2Der checks the decoded bytes for DER before decoding
        // that body as base64.
        byte[] pemKeyBytes = DatatypeConverter.parseBase64Binary(pemKey);
        String[] pemKeyLines = new String(pemKeyBytes, Charset.forName("UTF-8")).split("\n");
        StringBuffer pemKeyWithoutHeadAndTail = new StringBuffer();
        for (String line : pemKeyLines) {
            if (!line.contains(KEY_STRING_HEAD_LINE) && !line.contains(KEY_STRING_TAIL_LINE)) {
                pemKeyWithoutHeadAndTail.append(line + "\n");
            }
        }
        return pem2Der(pemKeyBytes, pemKeyWithoutHeadAndTail.toString());
    }
}
