package sdk.platform.app.runtime.screen;

import android.app.Activity;

import app.config.parser.SplashConfig;

/**
 * Screen settings of the SDK's own activities: the game's orientation and full-screen window, from the launch
 * settings.
 */
public class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return SplashConfig.getInstance().getPageIndex();
    }

    public void setup(Activity activity) {
        SplashConfig.getInstance().applyFullscreen(activity);
    }
}
