/*
 * Holds one cached configuration row as plain public fields that RecordLoader fills from the
 * database.
 */
package com.xiaomi.onetrack.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {
    public String name;
    /**
     * RecordLoader sets this from ConfigManager2.readLimit applied to extras, not from a column of
     * its own.
     */
    public long createdAt;
    public long updatedAt;
    public String data;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 114) + name + "'" +
                StringDecoder2.decode(new byte[]{}, 47) + createdAt +
                StringDecoder2.decode(new byte[]{}, 0) + updatedAt +
                StringDecoder2.decode(new byte[]{}, 161) + data + "'" +
                StringDecoder.decode(new byte[]{}, 170) + extras + "'}";
    }
}
