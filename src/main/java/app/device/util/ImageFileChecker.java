/*
 * Decides whether a file is an accepted image by reading only its header and comparing the decoded
 * MIME type with each entry in mimeTypes.
 */
package app.device.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageFileChecker {
    public static final String[] mimeTypes = {};

    public static boolean isSupportedImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outMimeType without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        for (String mimeType : mimeTypes) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }
}
