/*
 * Single-method callback that receives an app name and a timestamp, both as strings.
 */
package com.xiaomi.onetrack.api;

public interface RecordCallback {
    void onRecord(String app, String ts);
}
