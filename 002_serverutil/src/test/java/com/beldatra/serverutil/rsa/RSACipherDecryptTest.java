package com.beldatra.serverutil.rsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.beldatra.serverutil.KeyFiles;
import com.beldatra.serverutil.ServerUtility;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RSA decryption with an encrypted PKCS#8 key, and public-key export.
 */
public class RSACipherDecryptTest {

    private static final byte[] MESSAGE = "rsa message".getBytes(StandardCharsets.UTF_8);

    private static KeyPair keyPair;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void makeKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // The 2048-bit pair is generated once for the class and shared by both tests.
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    @After
    public void clearOssRoot() {
        // Other tests must not see the OSS_ROOT this class sets.
        System.clearProperty("OSS_ROOT");
    }

    private String encryptedPem() throws Exception {
        return KeyFiles.encryptedPem(keyPair.getPrivate(), "pk8 pass".toCharArray());
    }

    private static byte[] encrypt(PublicKey key) throws Exception {
        // decryptWithPrivateKey must accept OAEP with SHA-1 and MGF1 padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(MESSAGE);
    }

    @Test
    public void decryptsWithKeyFilesAndExportsPublicKey() throws Exception {
        // OSS_ROOT must be set before encryptByWorkingKey, which goes through the key manager.
        System.setProperty("OSS_ROOT", tmp.getRoot().getPath());
        KeyFiles.writeRsaKey(tmp.getRoot(), encryptedPem(), ServerUtility.encryptByWorkingKey("pk8 pass"));
        RSACipherDecrypt.setRootDir(tmp.getRoot().getPath());
        RSACipherDecrypt rsa = RSACipherDecrypt.getInstnace();
        assertArrayEquals(keyPair.getPublic().getEncoded(), rsa.getPublicKey().getEncoded());
        // This is the hex-string overload, fed cipher text made with the exported public key.
        assertArrayEquals(MESSAGE, rsa.decryptWithPrivateKey(HexFormat.of().formatHex(encrypt(rsa.getPublicKey()))));
    }

    @Test
    public void decryptsWithKeyFromSettings() throws Exception {
        String legacyPassword = KeyFiles.encrypt("pk8 pass", KeyFiles.baseKey(), true);
        String pem = Base64.getEncoder().encodeToString(encryptedPem().getBytes(StandardCharsets.US_ASCII));
        // The password is "k=" followed by legacy base-key text. The PEM is passed as Base64 of
        // its ASCII bytes.
        RSACipherDecrypt.setKeyAndPass(pem, "k=" + legacyPassword);
        RSACipherDecrypt rsa = RSACipherDecrypt.getInstnace();
        assertArrayEquals(MESSAGE, rsa.decryptWithPrivateKey(encrypt(keyPair.getPublic())));
        // The test expects "abc" to be rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> rsa.decryptWithPrivateKey("abc"));
    }
}
