/*
 * Runnable that passes a list to ConfigManager2.saveEntries for its owner, logging the list first
 * only when debug logging is on, so the log string is not built otherwise.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;

public class ListInsertTask implements Runnable {
    public final ConfigManager2 owner;
    public final ArrayList items;

    public ListInsertTask(ConfigManager2 owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 155) + this.items);
        }
        ConfigManager2.saveEntries(this.owner, this.items);
    }
}
