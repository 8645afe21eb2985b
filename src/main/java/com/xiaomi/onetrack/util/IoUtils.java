/*
 * Stream helpers: closing that tolerates null and swallows close errors, reading a whole stream
 * into memory, and hex encoding delegated to HashUtils.
 */
package com.xiaomi.onetrack.util;

import app.util.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        // Null is a no-op; an IOException from close is dropped, but runtime exceptions still
        // propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until end of stream, at most 4096 bytes per read; 10000 bytes may arrive as 4096,
        // 4096 and 1808. The caller still owns the stream and must close it.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String bytesToHex(byte[] bytes) {
        return HashUtils.toHex(bytes);
    }
}
