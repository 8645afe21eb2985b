// Stand-in for the MiMo ad SDK's splash templates (com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType): one
// layout for portrait and one for landscape screens, picked by the activity's orientation.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import com.ss.qxds.mi.R;

public enum SplashAdTemplateType {
    TEMPLATE_PORTRAIT(R.layout.mimo_splash_ad), TEMPLATE_LANDSCAPE(R.layout.mimo_splash_ad);

    private final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        boolean landscape = activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? TEMPLATE_LANDSCAPE : TEMPLATE_PORTRAIT;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
