/*
 * Checks DigestHelper.digest on a file, a string and a byte array against the known MD5 and
 * SHA-256 values of "abc", returned as lowercase hex. Blank text and empty bytes give null instead
 * of a digest.
 */
package cn.tellerex.common.utils.security;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DigestHelperTest {

    /**
     * The file and the string overloads must both hash the same three bytes "abc" to reach this
     * value.
     */
    static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    void digestsFileTextAndBytes(@TempDir Path dir) throws Exception {
        Path file = Files.write(dir.resolve("abc.txt"), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(MD5_OF_ABC, DigestHelper.digest(MessageDigest.getInstance("MD5"), file.toFile()));
        assertEquals(MD5_OF_ABC, DigestHelper.digest(MessageDigest.getInstance("MD5"), "abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                DigestHelper.digest(MessageDigest.getInstance("SHA-256"), "abc".getBytes(StandardCharsets.UTF_8)));

        // A single space counts as blank and yields null rather than the digest of one space byte.
        assertNull(DigestHelper.digest(MessageDigest.getInstance("MD5"), " "));
        assertNull(DigestHelper.digest(MessageDigest.getInstance("MD5"), new byte[0]));
    }
}
