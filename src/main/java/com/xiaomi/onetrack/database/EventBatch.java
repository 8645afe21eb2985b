/*
 * Value holder for one upload batch: the JSON array of events, their count, their database row ids
 * and a finished flag. The fields are final, but the array and list they point to can still be
 * changed.
 */
package com.xiaomi.onetrack.database;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 一批待上传的事件
 */
public class EventBatch {
    public final JSONArray payload;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean finished;

    public EventBatch(JSONArray payload, int count, ArrayList<Long> ids, boolean finished) {
        this.payload = payload;
        this.count = count;
        this.ids = ids;
        this.finished = finished;
    }
}
