/*
 * Receives screen changes: the new content width through onMeasured, the new height through
 * onSizeChanged, and configuration changes.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

public interface ScreenChangeListener {
    void onSizeChanged(int newsize);

    void onConfigurationChanged(Configuration newConfig);

    void onMeasured(int newsize);
}
