package com.beldatra.serverutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.util.UUID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Legacy working-key decrypt, key-manager round trip, base-key decrypt.
 */
public class ServerUtilityTest {

    private static final String CBC = "AES/CBC/NoPadding";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearOssRoot() {
        // System properties are shared by the whole JVM, so OSS_ROOT from one test must not leak
        // into the next test's key lookup.
        System.clearProperty("OSS_ROOT");
    }

    private static String newUuid() {
        // 32 uppercase hex digits with no hyphens. The same string names the run-info file and
        // follows the prefix in the cipher text.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    @Test
    public void decryptsLegacyWorkingKeyText() throws Exception {
        File dir = tmp.getRoot();
        String uuid = newUuid();
        Key workingKey = KeyFiles.writeRunInfo(dir, uuid, KeyFiles.writeRootKey(dir));
        // The directory is static state of ServerUtility, so each test sets it again before
        // decrypting.
        ServerUtility.setDir(dir.getPath());
        assertEquals("secret-ü", ServerUtility.decryptByWorkingKey(
                "00000213" + uuid + KeyFiles.encrypt("secret-ü", workingKey, true)));
        // The prefix here is 00000212. This text is made with encrypt(..., false) and read back
        // through the char[] overload with the ECB transformation named explicitly.
        char[] ecb = ("00000212" + uuid + KeyFiles.encrypt("ecb text", workingKey, false)).toCharArray();
        assertArrayEquals("ecb text".toCharArray(), ServerUtility.decryptByWorkingKey(ecb, "AES/ECB/NoPadding"));
    }

    @Test
    public void decryptsLegacyTextOfDefaultPassphraseRunInfoTwice() throws Exception {
        File dir = tmp.getRoot();
        Key rootKey = KeyFiles.writeRootKey(dir);
        String uuid = newUuid();
        File runInfo = new File(dir, "runinfos/runinfo_" + uuid + ".cfg");
        runInfo.getParentFile().mkdirs();
        // This run info is written by hand with the passphrase "default". The legacy text below
        // must then decrypt with the base key.
        Files.write(runInfo.toPath(), KeyFiles.encrypt("[Crypto]\ncryptopassphrase=default", rootKey, true)
                .getBytes(StandardCharsets.UTF_8));
        ServerUtility.setDir(dir.getPath());
        String text = "00000213" + uuid + KeyFiles.encrypt("default text", KeyFiles.baseKey(), true);
        assertEquals("default text", ServerUtility.decryptByWorkingKey(text));
        // A second lookup of the same run info must give the same result as the first.
        assertEquals("default text", ServerUtility.decryptByWorkingKey(text));
    }

    @Test
    public void rejectsRunInfoOfWrongLengthOrNotHex() throws Exception {
        File dir = tmp.getRoot();
        Key rootKey = KeyFiles.writeRootKey(dir);
        ServerUtility.setDir(dir.getPath());
        String shortUuid = newUuid();
        String badUuid = newUuid();
        KeyFiles.writeRunInfo(dir, badUuid, rootKey);
        File badFile = new File(dir, "runinfos/runinfo_" + badUuid + ".cfg");
        byte[] text = Files.readAllBytes(badFile.toPath());
        // 'x' is not a hex digit, so the run info no longer parses as hex.
        text[100] = 'x';
        Files.write(badFile.toPath(), text);
        // 144 characters make a record of the wrong length once it is decrypted.
        byte[] shortRecord = "x".repeat(144).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "runinfos/runinfo_" + shortUuid + ".cfg").toPath(),
                KeyFiles.encrypt(shortRecord, rootKey, true).getBytes(StandardCharsets.UTF_8));
        String cipherText = KeyFiles.encrypt("a", rootKey, true);
        assertNull("wrong length", ServerUtility.decryptByWorkingKey("00000213" + shortUuid + cipherText));
        assertNull("not hex", ServerUtility.decryptByWorkingKey("00000213" + badUuid + cipherText));
    }

    @Test
    public void roundTripThroughKeyManager() throws Exception {
        System.setProperty("OSS_ROOT", tmp.getRoot().getPath());
        String encrypted = ServerUtility.encryptByWorkingKey("pass word ü");
        // Text from the key manager must not carry any of the legacy prefixes 00000212, 00000213
        // or 0000021B.
        assertFalse(encrypted.matches("0000021[23B].*"));
        assertEquals("pass word ü", ServerUtility.decryptByWorkingKey(encrypted));
        // The trailing zero bytes must survive the CBC round trip.
        byte[] data = {1, 2, 3, 0, 0};
        assertArrayEquals(data, ServerUtility.decryptByWorkingKey(ServerUtility.encryptByWorkingKey(data, CBC), CBC));
    }

    @Test
    public void decryptsWithBaseKey() throws Exception {
        String encrypted = KeyFiles.encrypt("base key text", KeyFiles.baseKey(), true);
        assertEquals("base key text", ServerUtility.decrypt(encrypted));
        // bare legacy text (length a multiple of 16) falls back to the base key
        assertEquals("base key text", ServerUtility.decryptByWorkingKey(encrypted));
        assertNull(ServerUtility.decrypt("not hex text, not hex text, not hex text!!"));
        // 48 characters of a longer cipher text must give null.
        assertNull(ServerUtility.decrypt(encrypted.substring(0, 48)));
    }
}
