/*
 * Returns absolute paths of subdirectories under the app's external and internal files
 * directories, creating each one with mkdirs when it does not exist yet.
 */
package app.device.util;

import android.content.Context;

import app.strings.StringDecoder2;

import java.io.File;

public final class FileDirs {
    public static String getExternalDir(Context context) {
        // The subdirectory name comes from StringDecoder2.
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder2.decode(new byte[]{}, 235));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getInternalDir(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
