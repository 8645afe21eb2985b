/*
 * Runnable that asks CloudConfigManager to request the named config if it has expired and then
 * sets that name's status entry to false.
 */
package com.xiaomi.onetrack.config;

public class MessageTask implements Runnable {
    public final CloudConfigManager.ConfigHandler handler;
    public final String name;

    public MessageTask(CloudConfigManager.ConfigHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        CloudConfigManager.requestIfExpired(name);
        // the name may be scheduled again
        CloudConfigManager.getStatusMap().put(name, false);
    }
}
