package com.xiaomi.onetrack.api;

/**
 * an event that the app hands in whole, with its own app and time
 */
public interface ApiEvent {
    String getEventName();

    String getAppPackage();

    String getAppVersion();

    String getAppId();

    String getChannel();

    long getTimestamp();
}
