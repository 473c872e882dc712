/*
 * Round-trips text through AesCryptographer in CBC and ECB modes with 16-byte keys and IVs. It
 * also checks that a bad key, or ciphertext of the wrong length, surfaces as AesEncryptException
 * or AesDecryptException with the JCE exception as the cause.
 */
package cn.tellerex.common.utils.security;

import cn.tellerex.common.exception.security.AesDecryptException;
import cn.tellerex.common.exception.security.AesEncryptException;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AesCryptographerTest {

    /**
     * Sixteen ASCII characters encode to 16 bytes, the AES-128 key size, and the IV is likewise
     * one 16-byte block.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";

    final AesCryptographer aes = new AesCryptographer();

    @Test
    void cbcAndEcbRoundTrips() {
        byte[] cbc = aes.cbcEncrypt("机密 text", KEY, IV);
        // "机密 text" is 2×3 UTF-8 bytes plus 5 ASCII bytes, 11 in all, which padding rounds up to
        // exactly one 16-byte block.
        assertEquals(16, cbc.length);
        assertEquals("机密 text", new String(aes.cbcDecrypt(cbc, KEY, IV), StandardCharsets.UTF_8));
        // The String and byte[] overloads must give identical ciphertext, which ties the String
        // form to UTF-8 for this input.
        assertArrayEquals(cbc, aes.cbcEncrypt("机密 text".getBytes(StandardCharsets.UTF_8), KEY, IV));

        byte[] ecb = aes.ecbEncrypt("机密 text", KEY);
        // CBC mixes the IV into the block, so with this IV its single block differs from the ECB
        // block of the same plaintext.
        assertFalse(Arrays.equals(cbc, ecb));
        assertEquals("机密 text", new String(aes.ecbDecrypt(ecb, KEY), StandardCharsets.UTF_8));
        // ebcDecrypt must accept ECB output just as ecbDecrypt does.
        assertEquals("机密 text", new String(aes.ebcDecrypt(ecb, KEY), StandardCharsets.UTF_8));
    }

    @Test
    void badKeyAndBadCipherTextAreWrapped() {
        // "short" gives a 5-byte key, which AES rejects with InvalidKeyException at cipher init.
        AesEncryptException encrypt = assertThrows(AesEncryptException.class, () -> aes.ecbEncrypt("x", "short"));
        assertInstanceOf(InvalidKeyException.class, encrypt.getCause());
        assertThrows(AesEncryptException.class, () -> aes.cbcEncrypt("x", "short", IV));

        // 15 and 17 bytes are not multiples of the 16-byte block, so the JCE raises
        // IllegalBlockSizeException.
        AesDecryptException decrypt = assertThrows(AesDecryptException.class, () -> aes.ecbDecrypt(new byte[15], KEY));
        assertInstanceOf(IllegalBlockSizeException.class, decrypt.getCause());
        assertThrows(AesDecryptException.class, () -> aes.cbcDecrypt(new byte[17], KEY, IV));
    }
}
