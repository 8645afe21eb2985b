// Stand-in for Xiaomi Analytics' LogEvent: the id types a tracked event is keyed by.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
