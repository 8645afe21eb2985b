/*
 * Runnable that asks CloudConfigManager to request the named config if it has expired; unlike
 * MessageTask it leaves the status map as it is.
 */
package com.xiaomi.onetrack.config;

public class RequestTask implements Runnable {
    public final String name;

    public RequestTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        CloudConfigManager.requestIfExpired(name);
    }
}
