/*
 * Computes a hex-encoded digest with a caller-supplied MessageDigest for a file, a string or a
 * byte array, and the string overload hands off to the byte overload. Calling digest() resets the
 * MessageDigest, so one instance can serve successive calls, but it holds state while a call is
 * running.
 */
package cn.tellerex.common.utils.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DigestHelper {

    public static String digest(MessageDigest digest, File source) throws IOException {
        try (FileInputStream in = new FileInputStream(source);
             FileChannel ch = in.getChannel()) {
            // Maps the whole file read-only so the digest consumes it in one update instead of a
            // read loop; an empty file maps zero bytes and yields the digest of empty input.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, source.length());
            digest.update(byteBuffer);
            return Hex.encodeHexString(digest.digest());
        }
    }

    public static String digest(MessageDigest digest, String source) {
        if (StringUtils.isBlank(source)) {
            return null;
        }
        // Blank input returns null, and getBytes() here uses the platform default charset rather
        // than UTF-8.
        return digest(digest, source.getBytes());
    }

    public static String digest(MessageDigest digest, byte[] source) {
        if (ArrayUtils.isEmpty(source)) {
            return null;
        }
        digest.update(source);
        return Hex.encodeHexString(digest.digest());
    }
}
