/*
 * Converts dp to pixels and lazily builds one decode options object that is shared by every
 * caller.
 */
package net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {
    public static BitmapFactory.Options options;

    public static int dpToPx(Context context, int i) {
        // Rounds to the nearest pixel, so at density 1.5, 3 dp gives 4.5, which rounds to 5.
        return Math.round(((float) i) * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getOptions() {
        // Built only on the first call and kept, so a change made by any caller is seen by all
        // later ones.
        if (options == null) {
            BitmapFactory.Options newOptions = new BitmapFactory.Options();
            options = newOptions;
            newOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                options.inSampleSize = 2;
            }
        }
        return options;
    }
}
