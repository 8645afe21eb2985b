/*
 * Holder of a count, a record list and a complete flag; the fields are final, but the list is
 * stored as passed, not copied.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.storage.event.EventRecord;

import java.util.ArrayList;

/**
 * 一批待检查的监测地址
 */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean complete;

    public EventBatch(int count, ArrayList<EventRecord> records, boolean complete) {
        this.count = count;
        this.records = records;
        this.complete = complete;
    }
}
