/*
 * Stores tracking events in a local SQLite table and hands them out in bounded batches for upload.
 * Events come in through enqueue, which posts an AsyncQueryTask to HandlerExecutor; rows are
 * written by the private insertRecord, which outside code reaches through the static insert
 * bridge. loadBatch reads rows in query order, keeps those that isReadyToUpload accepts (at most
 * 100), and reports whether the cursor ran out. deleteByIds and updateBatch then act on rows by
 * id. Every database method except getCount and clearAll locks on the shared dbHelper, so reads,
 * writes and cleanup on the one database run one at a time.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.upload.EventBatch;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.storage.event.EventRecord;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;

/**
 * Process-wide singleton: init builds the one instance, and getInstance builds it on demand if
 * init was never called.
 */
public class EventQueue {
    private static final String TAG = null;
    /**
     * Upper bound on the number of records one loadBatch call returns.
     */
    private static final int MAX_BATCH_SIZE = 100;
    /**
     * Priorities at or above this value are never ready in isReadyToUpload.
     */
    private static final int MAX_PRIORITY = 4;
    private static EventQueue instance;
    /**
     * Owns the database and also serves as the lock object for the synchronized database methods.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Runs once per process because init guards it, so the cleanup task is also scheduled once, at
     * creation time.
     */
    private EventQueue() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * The first null check is made without the lock; init repeats it under the lock.
     */
    public static EventQueue getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each constructing an instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }
        }
    }

    /**
     * Gives code outside the class access to the private insertRecord; returns the new row id or
     * -1.
     */
    public static long insert(EventQueue eventQueue, EventRecord eventRecord) {
        return eventQueue.insertRecord(eventRecord);
    }

    /**
     * The returned helper is the same object the queue locks on, so callers that synchronize on it
     * serialize with the queue's own database work.
     */
    public static DatabaseHelper getDbHelper(EventQueue eventQueue) {
        return eventQueue.dbHelper;
    }

    /**
     * Passing a null where-clause to delete removes every row in the table. Any exception is
     * printed and swallowed, so the caller continues.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 70), null, null);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 120));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, otherwise a batch that may be empty. The whole read happens
     * under the dbHelper lock, so no insert or delete can change the rows while the cursor is
     * open.
     */
    public EventBatch loadBatch() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                // A null projection returns all columns, ordered by the given order-by clause, so
                // batch order follows that column.
                cursor = readableDatabase.query(StringDecoder2.decode(new byte[]{}, 12), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 79));
                int typeColumn = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 110));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 41));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 108));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 37));
                int timestampColumn = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 49));
                int eventIdColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 99));
                int priorityColumn = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 235));
                ArrayList<EventRecord> recordList = new ArrayList<>();
                // The current time is read once, so every row in this pass is judged against the
                // same instant.
                long now = System.currentTimeMillis();
                // Stays true unless records were found and the cursor stopped before the last row.
                boolean reachedEnd = true;
                int i = 0;
                // Rows that are not ready are skipped and do not count toward the 100-record
                // limit.
                while (cursor.moveToNext()) {
                    int priority = cursor.getInt(priorityColumn);
                    long timestamp = cursor.getLong(timestampColumn);
                    if (isReadyToUpload(now, timestamp, priority)) {
                        int type = cursor.getInt(typeColumn);
                        String eventId = cursor.getString(eventIdColumn);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setEventId(eventId);
                        eventRecord.setType(type);
                        eventRecord.setTimestamp(timestamp);
                        // The priority column value is carried on the record as its flags.
                        eventRecord.setFlags(priority);
                        recordList.add(eventRecord);
                        i++;
                        // A full batch stops the read; the remaining rows are left for later
                        if (i >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // If the loop broke at 100 records, the cursor is still on the 100th ready row, so
                // isAfterLast is false and reachedEnd becomes false. If moveToNext ran out,
                // isAfterLast is true and reachedEnd stays true. When the 100th ready row is also
                // the last row, reachedEnd is false, and the next call then returns an empty batch
                // with reachedEnd true.
                if (recordList.size() > 0) {
                    Logger2.debug(StringDecoder.decode(new byte[]{82, 83, 70, 115, 65, 50, 48, 69, 99, 66, 57, 116, 73, 69, 69, 118, 84, 105, 108, 77, 80, 103, 61, 61, 10}, 4), StringDecoder2.decode(new byte[]{}, 111) + recordList.size());
                    if (cursor.isAfterLast()) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 179));
                    } else {
                        reachedEnd = false;
                    }
                }
                // i always equals recordList.size(), because both grow together.
                return new EventBatch(i, recordList, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 232), e);
                clearAll();
                return null;
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 52), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The cleaner task receives this queue and runs later on HandlerExecutor, not on the caller's
     * thread.
     */
    public void scheduleCleanup() {
        HandlerExecutor.execute(new ExpiredEventCleaner(this));
    }

    /**
     * Counts matching rows first, and deletes with the same selection and arguments only if the
     * count is non-zero. Exceptions are logged and swallowed. Other throwables close the cursor
     * and are rethrown.
     */
    public void cleanExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 124);
                // The single selection argument is bound as the string "4".
                String[] selectionArgs = {Long.toString(4L)};
                cursor = writableDatabase.query(StringDecoder.decode(new byte[]{}, 145), new String[]{}, selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 93));
                // Skips the delete statement when nothing matches.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 80), selection, selectionArgs);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 170) + delete);
                }
                // getCount runs an extra COUNT query, so it is only done when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{92, 56, 117, 26, 116, 29, 105, 6, 116, 57, 88, 54, 87, 48, 85, 39}, 29), StringDecoder2.decode(new byte[]{}, 61) + getCount());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 13) + e);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }
                throw throwable;
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries runs a row count on the table. It takes no lock, so it can run
     * while another thread holds dbHelper.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder2.decode(new byte[]{}, 7));
    }

    /**
     * Only schedules the work. A failure to schedule is logged and dropped, so the caller never
     * sees an exception and the event is not stored.
     */
    public void enqueue(Event event) {
        try {
            HandlerExecutor.execute(new AsyncQueryTask(this, event));
        } catch (Throwable throwable) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 105) + throwable.getMessage());
        }
    }

    /**
     * Returns -1 both for records that fail isValid and for any throwable. SQLiteDatabase.insert
     * itself also returns -1 on a failed insert. Only category, action, extra, timestamp and event
     * id are written here.
     */
    private long insertRecord(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                if (!eventRecord.isValid()) {
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 40) + eventRecord.getExtra());
                    return -1;
                }
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder.decode(new byte[]{}, 29), eventRecord.getCategory());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 242), eventRecord.getAction());
                contentValues.put(StringDecoder.decode(new byte[]{}, 237), eventRecord.getExtra());
                // The timestamp is boxed because ContentValues.put takes a Long.
                contentValues.put(StringDecoder.decode(new byte[]{}, 126), Long.valueOf(eventRecord.getTimestamp()));
                contentValues.put(StringDecoder.decode(new byte[]{}, 153), eventRecord.getEventId());
                long id = writableDatabase.insert(StringDecoder.decode(new byte[]{}, 46), null, contentValues);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 208) + id);
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 199) + getCount());
                }
                return id;
            } catch (Throwable throwable) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 24) + throwable.getMessage());
                return -1;
            }
        }
    }

    /**
     * A null or empty list returns 0 without opening the database. Otherwise the where-clause is
     * built as a prefix, the first id, a separator before each further id, and a suffix.
     * Exceptions are logged and return 0.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids != null) {
                if (!(ids.size() == 0)) {
                    try {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // This is only an initial capacity guess: size × (digits of the first id +
                        // 1) + 16. For example, ids [7, 12, 305] give 3 × (1 + 1) + 16 = 22. The
                        // builder grows if longer ids need more room.
                        StringBuilder sb = new StringBuilder((ids.size() * (Long.toString(ids.get(0).intValue()).length() + 1)) + 16);
                        sb.append(StringDecoder2.decode(new byte[]{}, 203));
                        sb.append(StringDecoder2.decode(new byte[]{}, 69));
                        sb.append(ids.get(0));
                        int size = ids.size();
                        for (int i = 1; i < size; i++) {
                            sb.append(StringDecoder.decode(new byte[]{}, 232));
                            sb.append(ids.get(i));
                        }
                        // Returns the number of rows the delete removed.
                        int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 104), sb.append(StringDecoder.decode(new byte[]{}, 202)).toString(), null);
                        Logger2.debug(StringDecoder2.decode(new byte[]{72, 44, 97, 14, 96, 9, 125, 18, 96, 45, 76, 34, 67, 36, 65, 51}, 9), StringDecoder2.decode(new byte[]{}, 152) + delete);
                        if (Logger2.debugEnabled) {
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 29) + getCount());
                        }
                        return delete;
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 66) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Runs one statement per id inside a single transaction. setTransactionSuccessful is reached
     * only after every statement succeeds, so one failure makes endTransaction roll back all of
     * them. Every throwable ends in the outer catch, so this method never throws.
     */
    public void updateBatch(ArrayList<Integer> ids) {
        SQLiteDatabase database;
        synchronized (dbHelper) {
            try {
                if (ids != null) {
                    if (ids.size() > 0) {
                        StringDecoder2.decode(new byte[]{}, 84);
                        database = null;
                        try {
                            database = dbHelper.getWritableDatabase();
                            // Grouping the statements in one transaction commits them together
                            // instead of once per statement.
                            database.beginTransaction();
                            for (Integer num : ids) {
                                database.execSQL(String.format(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{77, 70, 85, 55, 88, 119, 66, 106, 68, 72, 107, 88, 89, 119, 61, 61, 10}, 67), StringDecoder2.decode(new byte[]{}, 150), Integer.valueOf(num.intValue())));
                            }
                            database.setTransactionSuccessful();
                            // Ends the transaction and closes the database. An error while closing
                            // is logged, not thrown.
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception e) {
                                    Logger2.error(StringDecoder2.decode(new byte[]{-114, -22, -89, -56, -90, -49, -69, -44, -90, -21, -118, -28, -123, -30, -121, -11}, 207), StringDecoder.decode(new byte[]{}, 104) + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            // The transaction was never marked successful on this path, so
                            // endTransaction rolls it back.
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 54) + e.getMessage());
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger2.error(StringDecoder2.decode(new byte[]{52, 80, 29, 114, 28, 117, 1, 110, 28, 81, 48, 94, 63, 88, 61, 79}, 117), StringDecoder2.decode(new byte[]{}, 149) + closeError.getMessage());
                                }
                            }
                        } catch (Throwable throwable) {
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger2.error(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 254) + closeError.getMessage());
                                }
                            }
                            // The rethrown throwable is caught by the outer handler below and
                            // logged there.
                            throw throwable;
                        }
                    }
                }
            } catch (Throwable throwable) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 26) + throwable.getMessage());
            }
        }
    }

    // Priority 0 or less is always ready; lower priorities wait for their upload interval
    public boolean isReadyToUpload(long now, long timestamp, int priority) {
        // The interval index is priority − 1: priority 1 uses index 0, 2 uses 1, 3 uses 2. For
        // example, with priority 2, an interval of 60000 and an event 30000 ms old, 30000 < 60000,
        // so the row is not ready. Math.abs makes timestamps in the future wait by their distance
        // as well.
        boolean ready = true;
        if (priority <= 0) {
            return true;
        }
        if (priority < MAX_PRIORITY) {
            int interval = OneTrackConfig.getUploadInterval(priority - 1);
            if (Math.abs(now - timestamp) < interval) {
                ready = false;
            }
            return ready;
        }
        // Priorities of MAX_PRIORITY and above fall through to false.
        return false;
    }

    /**
     * SQLiteOpenHelper that opens the event database at version 1 and creates its table on first
     * use.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT_ID = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_ACTION = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_FLAGS = null;
        public static final String COLUMN_PRIORITY = null;

        public DatabaseHelper(Context context) {
            // A null cursor factory makes SQLite use its default cursors.
            super(context, StringDecoder2.decode(new byte[]{}, 118), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // SQLiteOpenHelper calls this only when the database file does not exist yet, so the
            // schema statement runs once per install.
            database.execSQL(StringDecoder2.decode(new byte[]{}, 91));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
