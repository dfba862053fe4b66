package com.beldatra.serverutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.Key;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading the root key from rootkey.cfg.
 */
public class GenerateRootKeyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsRootKeyAndDecryptsWithIt() throws Exception {
        File dir = tmp.getRoot();
        Key rootKey = KeyFiles.writeRootKey(dir);
        GenerateRootKey.setRootKeyDir(dir.getPath());
        byte[] plain = "working key record".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(plain, GenerateRootKey.decrypByReplaceableKey(KeyFiles.encrypt(plain, rootKey, true)));
    }

    @Test
    public void rejectsBadRootKeyFile() throws Exception {
        File dir = tmp.getRoot();
        KeyFiles.writeRootKey(dir);
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "rootkey.cfg"), "rw")) {
            flipByte(file, 10);
            assertThrows("bad checksum", IOException.class, () -> GenerateRootKey.setRootKeyDir(dir.getPath()));
            flipByte(file, 10);
            file.setLength(511);
            assertThrows("wrong length", IOException.class, () -> GenerateRootKey.setRootKeyDir(dir.getPath()));
        }
    }

    private static void flipByte(RandomAccessFile file, int position) throws IOException {
        file.seek(position);
        int value = file.read();
        file.seek(position);
        file.write(value ^ 1);
    }

    @Test
    public void rejectsTextThatIsNotHexOrOfWrongLength() throws Exception {
        File dir = tmp.getRoot();
        KeyFiles.writeRootKey(dir);
        GenerateRootKey.setRootKeyDir(dir.getPath());
        assertNull(GenerateRootKey.decrypByReplaceableKey("zz00112233445566778899aabbccddeeff00112233445566778899aabbccddee"));
        assertNull(GenerateRootKey.decrypByReplaceableKey("00112233445566778899aabbccddeeff0011"));
    }
}
