/*
 * Receives process start and stop by pid, activity resume and pause, and exit from
 * LifecycleAdapter.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

public interface AppStateWatcher {
    void onProcessStarted(String pid);

    void onProcessStopped(String pid);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onExit();
}
