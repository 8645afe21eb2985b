/*
 * Multiplies dp by the display density taken from the context's resources.
 */
package app.ui;

import android.content.Context;

// dp to pixels at the display's density.
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5, which rounds
        // to 28. dp() returns the unrounded float.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
