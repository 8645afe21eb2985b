/*
 * Deletes database rows matched by a condition against the timestamp of midnight seven days ago.
 * It then reads the remaining row count from EventStore and passes whether that count is zero to
 * OneTrackConfig.setEnabled. The whole run holds the lock on the database helper, so other code
 * locking the same helper waits.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Calendar;

/*
* 按七天前零点的时间戳查询并删除记录，再根据剩余记录数更新配置
* */
public class ExpiredRecordCleaner implements Runnable {
    public final EventStore dispatcher;

    public ExpiredRecordCleaner(EventStore dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDatabaseHelper(dispatcher)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDatabaseHelper(dispatcher).getWritableDatabase();
                // 计算七天前零点的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The lenient Calendar carries a negative day into the previous year. For example,
                // day 10 at 15:30 becomes day 3 at 00:00:00. MILLISECOND is not reset, so the
                // cutoff keeps the current millisecond part.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                String where = StringDecoder2.decode(new byte[]{}, 239);
                // The cutoff is bound as epoch milliseconds in string form.
                String[] whereArgs = new String[]{Long.toString(calendar.getTimeInMillis())};

                // The query only checks whether any row matches before deleting.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 3), new String[]{}, where, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 81));

                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 47), where, whereArgs);
                    Logger2.i(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 93) + count);
                }

                // The count is read after the delete, so it reflects only the rows that remain.
                long cnt = EventStore.getInstance().getCount();
                // Enabled is true exactly when no rows remain, for example cnt 0 gives true and
                // cnt 5 gives false.
                OneTrackConfig.setEnabled(cnt == 0);
                Logger2.i(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 18) + cnt);
            } catch (Exception e) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 174) + e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }
}
