/*
 * Runnable whose run refreshes the config through ConfigManager; the RetryHandler it is built with
 * is kept in a public final field.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.config.ConfigManager;

public class InitTask implements Runnable {
    public final RetryHandler handler;

    public InitTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
