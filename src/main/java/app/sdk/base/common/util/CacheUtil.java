package app.sdk.base.common.util;

import android.content.Context;

import java.io.File;

/** The SDK parts' shared cache folder, made ready when pay starts. */
public final class CacheUtil {
    public static File dir;

    private CacheUtil() {
    }

    public static void init(Context context) {
        dir = new File(context.getCacheDir(), "sdk");
        dir.mkdirs();
    }
}
