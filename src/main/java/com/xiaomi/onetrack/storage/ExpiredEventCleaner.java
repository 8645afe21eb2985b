/*
 * Deletes stored events from the EventQueue's database whose rows match a cutoff of midnight seven
 * days before now, as a Runnable to be run on a worker. The whole run holds the lock on the
 * queue's database helper, so it does not interleave with other code synchronizing on that helper.
 * It queries with the same where clause and argument it later deletes with, and logs how many rows
 * went. Failures are logged and swallowed, and the cursor is closed either way.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Calendar;

public class ExpiredEventCleaner implements Runnable {
    public final EventQueue database;

    public ExpiredEventCleaner(EventQueue eventQueue) {
        database = eventQueue;
    }

    @Override
    public void run() {
        synchronized (EventQueue.getDbHelper(database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventQueue.getDbHelper(this.database).getWritableDatabase();

                // 计算7天前 00:00的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Example: day-of-year 10 at 15:30 becomes day 3 at 00:00:00; Calendar is lenient
                // by default, so day 3 minus 7 rolls back into the previous year, and milliseconds
                // are not reset.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                String where = StringDecoder2.decode(new byte[]{}, 114);
                String[] args = new String[]{Long.toString(calendar.getTimeInMillis())};
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 43), new String[]{}, where, args, null, null,
                        StringDecoder.decode(new byte[]{}, 92));
                // The delete runs only when the query matched rows, so an empty result writes
                // nothing.
                if (cursor.getCount() != 0) {
                    int delete = db.delete(StringDecoder.decode(new byte[]{}, 161), where, args);
                    Logger2.w(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 173) + delete);
                }
                // The remaining row count is logged only when debug logging is enabled.
                if (Logger2.debugEnabled) {
                    Logger2.w(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 104) + this.database.getCount());
                }
            } catch (Exception e) {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 16) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
