/*
 * Reads a whole file into a String and writes byte arrays or strings to files. Failures are
 * reported as null or false instead of being thrown, and opened streams are closed through
 * IoUtils.closeQuietly in finally blocks.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import app.strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static String readString(File file) {
        FileInputStream fileInputStream = null;
        if (file == null) {
            return null;
        }
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call. The bytes are
            // decoded with the platform default charset.
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    public static boolean writeBytes(byte[] bytes, File file) {
        if (bytes == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(StringDecoder.decode(new byte[0], 169), StringDecoder.decode(new byte[0], 120), e);
            // Deleting the file after a failed write keeps a partly written file from being left
            // behind.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    public static boolean writeString(String text, File file) {
        if (text == null) {
            return false;
        }
        // A decoded suffix is appended before encoding with the platform default charset. A null
        // text returns false without touching the file.
        return writeBytes((text + StringDecoder.decode(new byte[0], 26)).getBytes(), file);
    }
}
