package app.util;

import android.content.Context;

// The app's own name on the device, which keys its packaged settings file (ConfigStore).
public final class AppInfo {
    private AppInfo() {
    }

    public static String clickHelper(Context context) {
        return context.getPackageName();
    }
}
