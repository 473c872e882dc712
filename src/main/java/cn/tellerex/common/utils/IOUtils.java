/*
 * Stream helpers that write a whole byte array or read a stream to its end, taking ownership of
 * the given stream, so the caller must not use it afterwards.
 */
package cn.tellerex.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.util.StreamUtils;

/**
 * Each method closes the stream it is given.
 */
public class IOUtils {

    public static void write(byte[] data, OutputStream outputStream) throws IOException {
        // The try-with-resources block closes the stream even when write throws, and a failure on
        // close also surfaces as IOException.
        try (OutputStream out = outputStream) {
            out.write(data);
        }
    }

    public static byte[] getBytes(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            // Reads until end of stream, so a stream that never ends keeps this call waiting.
            return StreamUtils.copyToByteArray(in);
        }
    }
}
