package com.beldatra.serverutil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test fixture: writes the key files the library reads (nothing in the library writes them), and
 * encrypts in its legacy format, with the JDK's crypto.
 */
public final class KeyFiles {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final int ITERATION = 10000;

    private KeyFiles() {
    }

    /** Writes dir/rootkey.cfg (512 bytes) and returns the root key it holds. */
    public static Key writeRootKey(File dir) throws Exception {
        byte[] passphrase = random(64);
        byte[] mixed = random(128);
        System.arraycopy(passphrase, 0, mixed, 32, 32);
        System.arraycopy(passphrase, 32, mixed, 96, 32);
        byte[] file = new byte[512];
        byte[] third = PartTake.rootParts();
        System.arraycopy(random(128), 0, file, 0, 128);
        for (int i = 0; i < 128; i++) {
            file[128 + i] = (byte) (mixed[i] ^ file[i] ^ third[i]);
        }
        byte[] salt = random(64);
        System.arraycopy(salt, 0, file, 256, 64);
        file[384] = (byte) (ITERATION >> 8);
        file[385] = (byte) ITERATION;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(file, 480));
        System.arraycopy(hash, 0, file, 480, 32);
        Files.write(new File(dir, "rootkey.cfg").toPath(), file);
        return derive(passphrase, salt, ITERATION);
    }

    /** Writes dir/runinfos/runinfo_UUID.cfg encrypted with the root key; returns its working key. */
    public static Key writeRunInfo(File dir, String uuid, Key rootKey) throws Exception {
        byte[] record = random(298);
        record[264] = (byte) (ITERATION >> 8);
        record[265] = (byte) ITERATION;
        File file = new File(dir, "runinfos/runinfo_" + uuid + ".cfg");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), encrypt(record, rootKey, true).getBytes(StandardCharsets.UTF_8));
        byte[] passphrase = Arrays.copyOfRange(record, 64, 128);
        System.arraycopy(record, 173, passphrase, 32, 32);
        return derive(passphrase, Arrays.copyOfRange(record, 256, 264), ITERATION);
    }

    /** The built-in base key. */
    public static Key baseKey() {
        return new SecretKeySpec(PartTake.takeParts(), "AES");
    }

    /** Legacy ciphertext: hex of [IV ‖] AES/CBC or AES/ECB of the zero-padded data. */
    public static String encrypt(byte[] plain, Key key, boolean cbc) throws Exception {
        Cipher cipher = Cipher.getInstance(cbc ? "AES/CBC/NoPadding" : "AES/ECB/NoPadding");
        byte[] iv = cbc ? random(16) : new byte[0];
        if (cbc) {
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(cipher.doFinal(padded));
    }

    public static String encrypt(String plain, Key key, boolean cbc) throws Exception {
        return encrypt(plain.getBytes(StandardCharsets.UTF_8), key, cbc);
    }

    /** An encrypted PKCS#8 PEM (PBES2, PBKDF2 with HMAC-SHA256, AES-128-CBC). */
    public static String encryptedPem(PrivateKey key, char[] password) throws Exception {
        String alg = "PBEWithHmacSHA256AndAES_128";
        Cipher cipher = Cipher.getInstance(alg);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(alg).generateSecret(new PBEKeySpec(password)),
                new PBEParameterSpec(random(16), 2048, new IvParameterSpec(random(16))));
        byte[] encrypted = cipher.doFinal(key.getEncoded());
        AlgorithmParameters params = AlgorithmParameters.getInstance("PBES2");
        params.init(cipher.getParameters().getEncoded());
        byte[] der = new EncryptedPrivateKeyInfo(params, encrypted).getEncoded();
        return "-----BEGIN ENCRYPTED PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END ENCRYPTED PRIVATE KEY-----\n";
    }

    /** Writes dir/conf/rsakey/rsakey.pem and rsakey.cfg (the password encrypted). */
    public static void writeRsaKey(File dir, String pem, String encryptedPassword) throws Exception {
        File rsaDir = new File(dir, "conf/rsakey");
        rsaDir.mkdirs();
        Files.write(new File(rsaDir, "rsakey.pem").toPath(), pem.getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(rsaDir, "rsakey.cfg").toPath(),
                ("privateKeyPassword=" + encryptedPassword + "\n").getBytes(StandardCharsets.US_ASCII));
    }

    private static Key derive(byte[] passphrase, byte[] salt, int iteration) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(HexFormat.of().formatHex(passphrase).toCharArray(),
                HexFormat.of().formatHex(salt).getBytes(StandardCharsets.UTF_8), iteration, 128);
        byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(raw, "AES");
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
