package app.config.parser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import sdk.bridge.runtime.SdkManager;

/**
 * The app's launch settings, from the application's meta-data in the manifest:
 * splash.orientation (the game's screen orientation), splash.auto_close, splash.touch and
 * splash.activity (the class name of the activity the app is launched into), splash.layout (the splash page);
 * splash.ad_id, splash.primary_host and splash.secondary_host override the remote config's page hosts,
 * splash.layout_mode goes with its request; any other value is read by name.
 */
public class SplashConfig {
    private static SplashConfig instance;
    private final Bundle values;

    private SplashConfig(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        values = metaData != null ? metaData : new Bundle();
    }

    public static synchronized SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig(SdkManager.instance().getApplication());
        }
        return instance;
    }

    public int getPageIndex() {
        return values.getInt("splash.orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public boolean isAutoClose() {
        return values.getBoolean("splash.auto_close");
    }

    public boolean isTouchEnabled() {
        return values.getBoolean("splash.touch");
    }

    /** Whether pay's spending-limit check runs; no launch setting turns it off. */
    public boolean isAdClickable() {
        return true;
    }

    public String getUrl() {
        return values.getString("splash.activity", "");
    }

    /** The meta-data value under the name, as text; "" when absent. */
    public String getValue(String name) {
        Object value = values.get(name);
        return value != null ? value.toString() : "";
    }

    public String getAdId() {
        return getValue("splash.ad_id");
    }

    public String getLayoutMode() {
        return getValue("splash.layout_mode");
    }

    public String getPrimaryHostOverride() {
        return getValue("splash.primary_host");
    }

    public String getSecondaryHostOverride() {
        return getValue("splash.secondary_host");
    }

    public void applyFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The splash page shown under the splash ad: the layout that splash.layout names, or null when none is set. */
    public View createSplashView(Activity activity, boolean attachToRoot) {
        int layout = values.getInt("splash.layout");
        return layout == 0 ? null : LayoutInflater.from(activity).inflate(layout, null, attachToRoot);
    }
}
