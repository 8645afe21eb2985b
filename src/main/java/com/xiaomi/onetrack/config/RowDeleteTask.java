/*
 * Runnable that deletes the rows matching one key from a table in the owner's database, passing
 * the key as a bound argument to the where clause. Any exception, including failure to open the
 * database, is printed and swallowed, so callers get no sign of failure.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RowDeleteTask implements Runnable {
    public final ConfigManager2 owner;
    public final String key;

    public RowDeleteTask(ConfigManager2 owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(this.owner).getWritableDatabase();
            String whereClause = StringDecoder2.decode(new byte[]{}, 11);
            // The number of deleted rows that delete returns is discarded, so zero matches looks
            // the same as success.
            db.delete(StringDecoder.decode(new byte[]{}, 80), whereClause, new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
