/*
 * Offers two stream helpers: readBytes drains an InputStream into a byte array, and closeQuietly
 * closes both streams afterwards, logging a failed close instead of throwing it.
 */
package io;

import app.device.util.LogUtils;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 12), e);
            }
        }
    }

    /**
     * Reads in 8192-byte chunks until read returns zero or less, so a 20000-byte stream takes
     * reads of 8192, 8192 and 3616. If reading throws, the error is logged and null is returned;
     * the input stream is closed in every case.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 151), AltStringDecoder.decode(new byte[]{}, 171), e);
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }
}
