/*
 * Plain holder for one tracked event, filled by EventBatch.parseEvents through its setters;
 * isValid is its only logic, requiring a non-empty id, category and action.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;

/**
 * 一个事件
 */
public class EventRecord {
    private static final String logTag = null;
    /**
     * Type constants; EventBatch passes TYPE_PRIMARY as the default priority, and an unset type
     * field is 0, which equals TYPE_PRIMARY.
     */
    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SECONDARY = 1;
    public static final int TYPE_TERTIARY = 2;
    /**
     * Category, action and extra start as empty strings and eventId starts null, so a record whose
     * setters were never called fails isValid.
     */
    private String category = "";
    private String action = "";
    private String extra = "";
    private int flags = 0;
    private int type;
    private String eventId;
    private long timestamp;

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getEventId() {
        return this.eventId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getCategory() {
        return this.category;
    }

    public String getAction() {
        return this.action;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and the empty string alike, so both make the record
            // invalid; extra, flags, type and timestamp are not checked.
            if (TextUtils.isEmpty(this.eventId) || TextUtils.isEmpty(this.category) ||
                    TextUtils.isEmpty(this.action)) {
                return false;
            }
        } catch (Exception e) {
            Logger2.w(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 251) + e.getMessage());
            return false;
        }
        return true;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEventId(String id) {
        this.eventId = id;
    }

    public void setCategory(String cat) {
        this.category = cat;
    }

    public void setAction(String act) {
        this.action = act;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }
}
