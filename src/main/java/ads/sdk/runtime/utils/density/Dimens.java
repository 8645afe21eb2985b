package ads.sdk.runtime.utils.density;

import android.content.Context;

public final class Dimens {
    private Dimens() {
    }

    // A length in pixels as density-independent pixels.
    public static int dimenOf(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
