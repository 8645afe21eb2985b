/*
 * Drains an InputStream into a byte array, renders bytes as lowercase hex, and closes resources
 * while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import app.strings.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // Both end of stream (-1) and a zero-length read end the loop. Both streams are
                // closed in the finally block, and an exception gives null.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 maps a signed byte to 0..255, so -1 becomes 255 and prints as ff. A
            // one-digit result such as a (from 10) gets the decoded prefix until it is two
            // characters long.
            String hexString = Integer.toHexString(b & 255);
            while (hexString.length() < 2) {
                hexString = StringDecoder2.decode(new byte[]{25}, 41) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    /**
     * Close errors are swallowed, so this can run in finally blocks without replacing the caller's
     * result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
