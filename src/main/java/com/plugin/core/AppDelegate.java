package com.plugin.core;

import android.app.Application;
import android.content.Context;

/**
 * A pay plugin that the pay SDK loads by class name and starts with the Application; while it serves a channel
 * type, that channel is not started on its own.
 */
public abstract class AppDelegate {
    public boolean isDisabled() {
        return false;
    }

    public abstract int getChannelType();

    public abstract void attachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);
}
