/*
 * RSA decryption and encryption with OAEP padding, using a private key held by a shared singleton
 * and unlocked from a PKCS8Key loaded from files under a root directory or from setting strings.
 * At class load, the constructor builds the RSA KeyFactory and, if the imap.home system property
 * is set, loads the key files below it. Each encrypt or decrypt call regenerates the private key:
 * it tries a PBKDF2 HMAC-SHA256 derivation, falls back to HMAC-SHA1, and clears the PKCS8Key
 * afterwards. The public key is derived from the private key's modulus and public exponent.
 * Failures are logged and returned as null; odd-length hex input is the only case that throws.
 */
package com.beldatra.serverutil.rsa;

import com.beldatra.external.cbb.baseutil.CipherException;

import java.io.File;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RSA 解密
 */
public class RSACipherDecrypt {
	private static final Log logger = LogFactory
			.getLog(RSACipherDecrypt.class);

	/**
	 * Both directions use this transformation, so output of encryptWithPublicKey is input that
	 * decryptWithPrivateKey accepts.
	 */
	private static final String ALGORITHM = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";

	/**
	 * Names passed to PKCS8Key.initKey; generatePrivateKey tries SHA256 first and SHA1 only when
	 * that yields no key.
	 */
	private static final String HMAC_SHA256="PBKDF2WithHmacSHA256";
	private static final String HMAC_SHA1="PBKDF2WithHmacSHA1";

	/**
	 * Created eagerly, so imap.home must be set before this class is first used for the
	 * constructor to load key files.
	 */
	private static final RSACipherDecrypt INSTANCE = new RSACipherDecrypt();
	/**
	 * Shared by all callers and replaced by setRootDir or setKeyAndPass; it stays null if no load
	 * has succeeded.
	 */
	private PKCS8Key pk8Key = null;
	private RSAPublicKey publicKey;
	/**
	 * Null when the RSA algorithm is unavailable, since the constructor only logs that failure.
	 */
	private final KeyFactory RSA_FACTORY;

	public static RSACipherDecrypt getInstnace() {
		return INSTANCE;
	}

	/**
	 * load the key files below the given root directory
	 */
	public static void setRootDir(String dir) {
		// Swaps the key source but leaves any public key already cached by getPublicKey in place.
		INSTANCE.loadPk8key(dir);
	}

	public static void setKeyAndPass(String pemKey,String keyPass){
		INSTANCE.loadPk8key(pemKey,keyPass);
	}

	private RSACipherDecrypt() {
		KeyFactory factory = null;

		try {
			factory = KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException nsae) {
			logger.error("init error", nsae);
		}
		RSA_FACTORY = factory;
		// With imap.home=/opt/x the key file is /opt/x/rtsp/iMAP_Common/conf/rsakey/rsakey.pem; a
		// missing or empty property leaves pk8Key null.
		String imapHome = System.getProperty("imap.home");
		if (null == imapHome || imapHome.equals("")) {
			logger.warn("no imap.home");
			return;
		}

		loadPk8key(imapHome + File.separator + "rtsp" + "/iMAP_Common/");
	}

	public RSAPublicKey getPublicKey() {
		// Lazily cached without locking; a null result is not stored, so the next call tries
		// again.
		if (null == publicKey) {
			publicKey = generatePublicKey();
		}
		return publicKey;
	}

	/**
	 * load private key from files
	 */
	private void loadPk8key(String imap_root) {
		File rootDir = new File(imap_root);
		String keyPath = null;
		String cfgPath = null;
		try {
			// An IOException here skips the load and leaves the previous pk8Key unchanged.
			keyPath = new File(rootDir, "conf/rsakey/rsakey.pem")
					.getCanonicalPath();
			cfgPath = new File(rootDir, "conf/rsakey/rsakey.cfg")
					.getCanonicalPath();

			pk8Key = PKCS8Key.createPK8KeyFromFile(keyPath, cfgPath);

		}catch (IOException ex) {
			logger.error("file path error", ex);
		}

	}

	/**
	 * load private key from settings
	 */
	private void loadPk8key(String pemKey,String keyPass) {
		pk8Key = PKCS8Key.createPK8KeyFromSetting(pemKey,keyPass);

	}
	/**
	 * generate private key
	 */
	private synchronized RSAPrivateCrtKey generatePrivateKey() {
		if (null == pk8Key) {
			logger.error("pk8key loaded failed before.");
			return null;
		}
		try {
			RSAPrivateCrtKey pKey;
			// The SHA256 attempt returns null both when initKey rejects it and when the decoded
			// bytes are not a valid key, triggering the SHA1 fallback.
			pKey=generatePrivateKeyImpl(HMAC_SHA256);
			if(pKey==null){
				pKey=generatePrivateKeyImpl(HMAC_SHA1);
			}
			return pKey;
		} finally {
			// Runs on success and on failure, so every later encrypt or decrypt call must derive
			// the key again.
			pk8Key.clear();
		}
	}

	/**
	 * generate private key implement
	 */
	private RSAPrivateCrtKey generatePrivateKeyImpl(String algorithm) {
		try {
			if(!pk8Key.initKey(algorithm)){
				return null;
			}
			PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
					pk8Key.pk8_clear_key);
			RSAPrivateCrtKey pk = (RSAPrivateCrtKey) RSA_FACTORY
					.generatePrivate(privateKeySpec);
			logger.warn("generate private ok.");
			return pk;
		} catch (InvalidKeySpecException ikse) {
			logger.error("invalid key error."+algorithm);
			return null;
		}
	}

	/**
	 * generate public key
	 */
	private RSAPublicKey generatePublicKey() {
		try {
			RSAPrivateCrtKey privateKey = generatePrivateKey();
			if (null == privateKey) {
				return null;
			}
			// A CRT private key carries the public exponent, so the matching public key needs no
			// separate file.
			RSAPublicKeySpec pubkeySpec = new RSAPublicKeySpec(
					privateKey.getModulus(), privateKey.getPublicExponent());
			RSAPublicKey rsaPublicKey = (RSAPublicKey) RSA_FACTORY
					.generatePublic(pubkeySpec);
			logger.warn("generate public ok.");
			return rsaPublicKey;
		} catch (InvalidKeySpecException ikse) {
			logger.error("invalid key error.");
			return null;
		}
	}

	/**
	 * encrypt with public key
	 */
	protected byte[] encryptWithPublicKey(byte[] src) {
		if (null == src || src.length == 0) {
			logger.error("input value is null");
			return null;
		}
		try {
			byte[] dst = encrptWrapper(src);
			// An empty result is treated like a failure and reported as null.
			if (null == dst || dst.length == 0) {
				logger.warn("encrypt error");
				return null;
			}
			return dst;
		} catch (CipherException e) {
			logger.error("exception", e);
			return null;
		}
	}

	/**
	 * encrpt wrapper
	 */
	private byte[] encrptWrapper(byte[] src) throws CipherException {
		try {
			RSAPublicKey rsaPublicKey = generatePublicKey();
			if (null == rsaPublicKey) {
				return null;
			}
			// A fresh Cipher per call avoids sharing one instance between threads.
			Cipher rsaCipher = Cipher.getInstance(ALGORITHM);

			rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

			return rsaCipher.doFinal(src);
		} catch (Exception e) {
			// Only the exception class is kept in the message; the cause is not attached.
			throw new CipherException("type=" + e.getClass());
		}

	}

	/**
	 * decrypt with private key
	 */
	public byte[] decryptWithPrivateKey(String hexString) {
		if (hexString == null || hexString.length() == 0) {
			logger.error("input hex string is null or empty.");
			return null;
		}

		// Odd length throws, while null or empty input only returns null.
		if (hexString.length() % 2 != 0) {
			logger.error("input string length is not even:"+hexString.length());
			throw new IllegalArgumentException("input string length is not even");
		}

		return decryptWithPrivateKey(hexStringToByteArray(hexString));
	}

	/**
	 * hexstring to bytearray
	 */
	private static byte[] hexStringToByteArray(String hexString) {
		// Each pair gives one byte, high digit first: "0aFf" gives 0x0A (0<<4 plus 10) and 0xFF
		// (15<<4 is 240, stored as -16, plus 15 is -1).
		byte[] byteArray = new byte[hexString.length() / 2];
		int hexIndex = 0;
		int byteIndex = 0;
		while (hexIndex < hexString.length()) {

			// grab the hex in pairs
			// convert hex to decimal
			byteArray[byteIndex] = (byte) (Character.digit(
					hexString.charAt(hexIndex++), 16) << 4);
			byteArray[byteIndex] += (byte) Character.digit(
					hexString.charAt(hexIndex++), 16);

			byteIndex++;
		}
		return byteArray;
	}

	/**
	 * decrypt with private key
	 */
	public byte[] decryptWithPrivateKey(byte[] src) {
		try {
			if (src == null || src.length == 0) {
				logger.warn("input value is null");
				return null;
			}

			byte[] dst = decryptWrapper(src);
			if (null == dst || dst.length == 0) {
				logger.warn("decrypt error");
				return null;
			}

			return dst;
		} catch (CipherException e) {
			logger.error("exception", e);
			return null;
		}
	}

	/**
	 * decrypt wrapper
	 */
	private byte[] decryptWrapper(byte[] src) throws CipherException {
		try {
			RSAPrivateCrtKey privateKey = generatePrivateKey();
			if (null == privateKey) {
				return null;
			}
			Cipher rsaCipher = Cipher.getInstance(ALGORITHM);

			rsaCipher.init(Cipher.DECRYPT_MODE, privateKey);
			// Input is one RSA block; no splitting into chunks is done.
			return rsaCipher.doFinal(src);
		} catch (Exception e) {
			throw new CipherException("type=" + e.getClass());
		}

	}
}
