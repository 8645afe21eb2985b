/*
 * Runnable that calls ConfigManager.refreshConfig, so the refresh can run on an executor.
 */
package com.xiaomi.onetrack.config;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
