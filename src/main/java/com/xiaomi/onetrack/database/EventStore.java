/*
 * Stores analytics events in a local SQLite table with their parameters encrypted, and reads them
 * back in size-limited batches. enqueueEvent posts a save task for the store and event to
 * HandlerThreadRunner. insertEvent and deleteEvents both lock on the shared DatabaseHelper, so
 * their writes do not interleave. queryEvents decrypts rows in the query's sort order into a
 * JSONArray and collects their row ids, which deleteEvents accepts to remove rows. The singleton
 * is created lazily by init or getInstance, and its constructor posts a cleanup task built with
 * the store to the same handler thread.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.SymmetricCrypto;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {

    /**
     * Lazily created singleton; it is set only inside the class-locked block in init.
     */
    private static EventStore INSTANCE = null;
    private static final boolean DEBUG = false;
    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, 240);
    private static final String KEY = StringDecoder2.decode(new byte[]{}, 178);
    /**
     * A single receiver instance shared by the class, registered with the context passed to init.
     */
    private static BroadcastReceiver receiver = new NetworkMonitor();
    private static final int MAX_CACHE_SIZE = 300;
    /**
     * Upper bound on the encrypted parameter blob for one event, 200 * 1024 = 204800 bytes; larger
     * events are dropped before insertion.
     */
    private static final int MAX_BLOB_BYTES = 200*1024;
    /**
     * Character budget for one batch in queryEvents, 300 * 1024 = 307200 characters of decrypted
     * parameter text.
     */
    private static final int MAX_TOTAL_LENGTH = 300*1024;
    private static final int CACHE_DAYS = 7;
    private DatabaseHelper dbHelper;

    /**
     * The helper uses the application context, so the store does not depend on whichever context
     * was passed to init.
     */
    private EventStore() {
        this.dbHelper = new EventStore.DatabaseHelper(AppContext.getContext());
        this.registerCallback();
    }

    public static EventStore.DatabaseHelper getDatabaseHelper(EventStore store) {
        return store.dbHelper;
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 28));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 165));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Removes every row by calling delete with a null where clause; failures are only printed, so
     * callers cannot tell whether anything was deleted.
     */
    private void deleteAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 12), null, null);
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 196));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts the table's rows with DatabaseUtils.queryNumEntries; it opens a readable database on
     * each call.
     */
    public long getCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 17));
    }

    public static void insertEventFor(EventStore store, Event evt) {
        store.insertEvent(evt);
    }

    /**
     * Falls back to init with the application context when no instance exists yet, which also
     * registers the receiver.
     */
    public static EventStore getInstance() {
        if (INSTANCE == null) {
            init(AppContext.getContext());
        }
        return INSTANCE;
    }

    /**
     * Holds the dbHelper lock for the whole insert, the same lock deleteEvents takes. Invalid
     * events are logged with their plugin id and skipped.
     */
    private void insertEvent(Event event) {
        synchronized (this.dbHelper) {
            ContentValues values;
            long id;
            boolean success;
            byte[] encryptedBlob;
            if (!event.isValid()) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 31), ByteStringDecoder.decode(new byte[]{}, 185)+ event.getPluginId());
                return;
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                values = new ContentValues();
                values.put(StringDecoder2.decode(new byte[]{}, 60), event.getEventName());
                values.put(ByteStringDecoder.decode(new byte[]{}, 229), event.getCategory());
                values.put(ByteStringDecoder.decode(new byte[]{}, 135), event.getPluginId());
                values.put(ByteStringDecoder.decode(new byte[]{}, 242), event.getPriority());
                // The stored timestamp is the insert time, not the time the event was created.
                values.put(ByteStringDecoder.decode(new byte[]{}, 171), System.currentTimeMillis());
                // Parameters are serialized to a JSON string and encrypted before the size check,
                // so the limit applies to the ciphertext length.
                encryptedBlob = encrypt(event.getParams().toString());
                if (encryptedBlob.length > MAX_BLOB_BYTES) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 34));
                    return;
                }
                values.put(ByteStringDecoder.decode(new byte[]{}, 175), encryptedBlob);
                id = db.insert(ByteStringDecoder.decode(new byte[]{}, 29), (String)null, values);
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 89)+id);
                // SQLiteDatabase.insert returns -1 on failure; in that case nothing after this is
                // done.
                success = id != -1L;
            }
            if (!success) {
                return;
            }

            if (Logger2.debugEnabled) {
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 31) + getCount());
            }

            long currentTime = System.currentTimeMillis();
            // The last-insert time is recorded only for events whose plugin id matches this
            // decoded value.
            if (ByteStringDecoder.decode(new byte[]{}, 100).equals(event.getPluginId())) {
                PrefsUtil.setLastInsertTime(currentTime);
            }

            // Every successful insert sets the config flag to false; deleteEvents sets it back to
            // true only once the table is empty.
            OneTrackConfig.setEnabled(false);
        }
    }

    /**
     * Double-checked creation under the class lock. The receiver is registered on every call,
     * including calls made when the instance already exists.
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore();
                }
            }
        }

        registerReceiver(context);
    }

    /**
     * The event is not written here; the insert happens later on the handler thread, so a count
     * taken right after this call may not include it.
     */
    public synchronized void enqueueEvent(Event event) {
        HandlerThreadRunner.post(new EventSaveTask(this, event));
    }

    /**
     * Returns null when no row could be read, when the first row's cache size exceeds
     * chunkSizeLimit, or when any exception occurs.
     */
    public EventBatch queryEvents(int chunkSizeLimit) {
        Cursor cursor = null;

        EventBatch batch;
        try {
            // Reads all columns with a decoded sort clause; the cursor is closed in the finally
            // block on every path, including the early return.
            cursor = this.dbHelper.getReadableDatabase().query(ByteStringDecoder.decode(new byte[]{}, 168), (String[])null, (String)null, (String[])null, (String)null, (String)null, ByteStringDecoder.decode(new byte[]{}, 122));
            int idIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 184));
            int eventNameIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 33));
            cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 204));
            cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 206));
            int cacheSizeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 197));
            int blobeventIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 187));
            int receiveTimeIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 36));
            JSONArray events = new JSONArray();
            ArrayList<Long> indices = new ArrayList<>();
            boolean first = true;
            int recordsCount = 0;
            int totalLength = 0;

            while (cursor.moveToNext()) {
                long index = cursor.getLong(idIndex);
                long receiveTime = cursor.getLong(receiveTimeIndex);
                String eventName = cursor.getString(eventNameIndex);
                String paramsStr = null;
                byte[] blob = cursor.getBlob(blobeventIndex);
                // A row with a null blob leaves paramsStr null, which makes the JSONObject
                // constructor throw and ends the whole query through the generic catch.
                if(blob != null) {
                    paramsStr = decrypt(blob);
                }

                // only the first row's cache size is checked against the limit
                if(first) {
                    first = false;
                    int totalCacheSize = cursor.getInt(cacheSizeIndex);
                    if(totalCacheSize > chunkSizeLimit) {
                        Logger2.info(ByteStringDecoder.decode(new byte[]{}, 233), ByteStringDecoder.decode(new byte[]{}, 166)+ chunkSizeLimit +StringDecoder2.decode(new byte[]{}, 191)+ totalCacheSize);
                        return null;
                    }
                }

                JSONObject object = new JSONObject(paramsStr);
                try {
                    events.put(object);
                    indices.add(index);
                    ++recordsCount;
                } catch (Exception ex) {
                    Logger2.error(ByteStringDecoder.decode(new byte[]{}, 188), ByteStringDecoder.decode(new byte[]{}, 137), ex);
                }

                // Length is counted in characters. With rows of 100000 characters, the total
                // reaches 300000 after three rows and 400000 after the fourth, which passes 307200
                // and stops the loop with four rows included.
                totalLength += paramsStr.length();
                if (totalLength >= MAX_TOTAL_LENGTH) {
                    Logger2.info(ByteStringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 139)+ totalLength);
                    break;
                }
            }

            if (indices.size() > 0) {
                boolean moreDB;
                // After a break, the cursor still points at the row that crossed the budget, which
                // is already in the batch. That row's cache size then decides moreDB.
                if (cursor.isAfterLast()) {
                moreDB = true;
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 175), ByteStringDecoder.decode(new byte[]{}, 19));
                } else {
                    int totalCacheSize = cursor.getInt(cacheSizeIndex);
                    moreDB = totalCacheSize > chunkSizeLimit;
                }

                batch = new EventBatch(events, recordsCount, indices, moreDB);
            } else {
                batch = null;
            }
        } catch (SQLiteBlobTooBigException ex1) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 108), ByteStringDecoder.decode(new byte[]{}, 76), ex1);
            deleteAll();
            batch = null;
        } catch (Exception ex2) {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 77), "", ex2);
            batch = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return batch;
    }



    /**
     * Called from the constructor, so the cleanup task is posted once per store instance.
     */
    public void registerCallback() {
        HandlerThreadRunner.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Returns the number of rows deleted, or 0 for a null or empty list or on any exception.
     */
    public int deleteEvents(ArrayList<Long> records) {
        int count;
        synchronized (this.dbHelper) {
            if (records != null && records.size() != 0) {
                try {
                    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                    // Capacity estimate: 16 plus, per id, one separator character and the first
                    // id's digit count. For three ids with the first being 12345, that is 16 + 3 *
                    // 6 = 34 characters.
                    StringBuilder sb = new StringBuilder(16 + records.size() * (1 + Long.toString(records.get(0).longValue()).length()));
                    sb.append(StringDecoder2.decode(new byte[]{}, 110));
                    sb.append(StringDecoder2.decode(new byte[]{}, 12));
                    // The where clause is a decoded prefix, then the ids joined by a decoded
                    // separator, then a decoded suffix. The ids are Long values, so only digits
                    // and a minus sign reach the SQL text.
                    sb.append(records.get(0));
                    int i = 1;
                    for(int size = records.size(); i < size; ++i) {
                        sb.append(StringDecoder2.decode(new byte[]{}, 122));
                        sb.append(records.get(i));
                    }
                    sb.append(ByteStringDecoder.decode(new byte[]{}, 142));
                    count =  db.delete(StringDecoder2.decode(new byte[]{}, 20), sb.toString(), null);
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 136) + count);
                    long count2;
                    // The count is taken through the singleton rather than this instance.
                    count2 = getInstance().getCount();
                    // Re-enables the config flag only when the table is empty after the delete.
                    OneTrackConfig.setEnabled(count2 == 0L);
                    Logger2.info(ByteStringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 225) + count2);

                } catch (Exception ex) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 100), ByteStringDecoder.decode(new byte[]{}, 204) + ex);
                    count = 0;

                }
            } else {
                count = 0;
            }
        }

        return count;
    }

    /**
     * The key is the hex text of Codec.getKey() converted with the platform default charset.
     * decrypt must derive it the same way, or stored rows cannot be read back.
     */
    public static byte[] encrypt(String plain) {
        String key = DigestUtils.toHexString(Codec.getKey(), true);
        byte[] plainBytes = plain.getBytes();
        byte[] keyBytes = key.getBytes();
        return SymmetricCrypto.encrypt(plainBytes, keyBytes);
    }

    /**
     * Decodes the plaintext with the platform default charset, matching encrypt's getBytes call.
     */
    public static String decrypt(byte[] data) {
        byte[] plainBytes = SymmetricCrypto.decrypt(data, DigestUtils.toHexString(Codec.getKey(), true).getBytes());
        return new String(plainBytes);
    }

    /**
     * Opens the events database at version 1; onCreate runs a single decoded SQL statement to
     * build the schema.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_PLUGIN_ID = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_CACHE_SIZE = null;
        public static final String COLUMN_DATA = null;
        private static final String UNUSED_KEY = null;

        public DatabaseHelper(Context context) {
            super(context, ByteStringDecoder.decode(new byte[]{}, 109), (SQLiteDatabase.CursorFactory)null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(ByteStringDecoder.decode(new byte[]{}, 67));
        }

        /**
         * Empty, so raising DATABASE_VERSION would keep the old schema and existing rows
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
