/*
 * Serves per-app config records from an in-memory cache backed by a SQLite table, and runs
 * database reads and writes on a handler thread through HandlerThreadRunner. Writes go through
 * saveAsync or saveEntries into saveRecords, which upserts rows and flags each key as dirty. Reads
 * go through getEntry or findEntry, which call load again when a key is uncached or dirty, and
 * load blocks up to five seconds for the worker's result. The typed getters find a task object by
 * id inside an array held in the record's extras JSON, and return the caller's default when
 * anything is missing or fails.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.database.HandlerThreadRunner;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {

    private static final String TAG = null;
    /**
     * Returned by getLimit when the app id is empty or no record can be loaded, and used by
     * parseLimit in place of out-of-range values.
     */
    private static final int DEFAULT_LIMIT = 100;

    /**
     * Built once in the constructor; worker tasks reach it through getDbHelper because the field
     * is private.
     */
    private DatabaseHelper dbHelper;

    /**
     * Last record loaded per app id, filled only by load; readers use it until the matching dirty
     * flag turns true.
     */
    private ConcurrentHashMap<String, CacheRecord> cache = new ConcurrentHashMap<>();
    /**
     * True after saveRecords writes a key and false after load stores a fresh record; a true value
     * makes getEntry and findEntry reload before answering.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<>();

    private ConfigManager2() {
        // The context is read once, when the first getInstance call triggers holder
        // initialization, so it must already be available at that point.
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    public static class InstanceHolder {
        /**
         * The JVM initializes this holder class once, on first access, under its class-init lock,
         * so only one manager is ever built.
         */
        private static final ConfigManager2 instance = new ConfigManager2();

        private InstanceHolder() {}

        public static ConfigManager2 getInstance() {
            return instance;
        }
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    // Static accessors used by the task classes that run on the worker thread.
    public static int readLimit(JSONObject object) {
        // For example, a config limit of 150 comes back as 100.
        return parseLimit(object);
    }

    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void saveEntries(ConfigManager2 manager, ArrayList list) {
        // Runs the write on the caller's thread; worker tasks call it so the database work happens
        // on the handler thread.
        manager.saveRecords(list);
    }

    public void saveAsync(List<CacheRecord> records) {
        // The list is copied before posting, so later changes by the caller don't reach the queued
        // write; the call returns without waiting.
        HandlerThreadRunner.post(new ListInsertTask(this, new ArrayList<>(records)));
    }

    public void refresh(String appId) {
        RowDeleteTask deleteTask = new RowDeleteTask(this, appId);
        // Wrapping the runnable in a FutureTask with a null result lets this method block until
        // the delete has run on the worker.
        FutureTask<Void> busyTask = new FutureTask<>(deleteTask, null);

        HandlerThreadRunner.post(busyTask);
        try {
            // Waits with no timeout; failures in the delete or an interruption are printed and not
            // rethrown.
            busyTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inserts or updates every record and marks its key so the next read reloads it.
    private void saveRecords(ArrayList<CacheRecord> records) {
        SQLiteDatabase db = null;
        // One selection is reused for the existence count and for the update, and both bind
        // record.name as the only argument.
        String selection;

        try {
            db = dbHelper.getWritableDatabase();
            // All records share one transaction: if any step throws, endTransaction runs without
            // setTransactionSuccessful, so SQLite rolls back the whole batch.
            db.beginTransaction();
            selection = StringDecoder.decode(new byte[]{}, 137);

            for (CacheRecord record : records) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 137), record.name);
                values.put(StringDecoder.decode(new byte[]{}, 154), record.updatedAt);

                if (record.extras != null)
                    values.put(StringDecoder.decode(new byte[]{}, 79), record.extras.toString());

                if (record.data != null) {
                    values.put(StringDecoder.decode(new byte[]{}, 85), record.data);
                }

                // The row count picks the write: for example, 1 existing row leads to update and 0
                // leads to insert.
                long count = DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 116), selection,
                        new String[] {record.name});
                if (count > 0) {
                    int rc = db.update(StringDecoder2.decode(new byte[]{}, 16), values, selection, new String[] {record.name});
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 162) + rc);
                } else {
                    long rc = db.insert(StringDecoder2.decode(new byte[]{}, 11), null, values);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 106) + rc);
                }

                // The flag is set before commit, so keys in a rolled-back batch stay marked and
                // the next read just reloads them.
                dirtyFlags.put(record.name, true);
            }
            // Only marks the batch; the commit itself happens in the endTransaction call after the
            // try block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 190), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 5) + e2);
                }
            }
            // Exceptions are logged after rollback and not rethrown, so callers can't tell a
            // failed save from a successful one.
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 195) + e2);
                }
            }
            // Errors and other non-Exception throwables get the same rollback but are rethrown.
            throw t;
        }
        try {
            // Reached only on success; this endTransaction commits the rows marked successful
            // above.
            db.endTransaction();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 164) + e);
        }
    }

    public CacheRecord getEntry(String appId) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 56) + appId);
        if (TextUtils.isEmpty(appId)) {
            // Null or empty ids return null without touching the cache or the database.
            return null;
        }
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 109) + dirtyFlags
                + StringDecoder.decode(new byte[]{}, 252) + cache.get(appId));
        try {
            // Reloads when nothing is cached or the key is dirty. If load times out or finds
            // nothing, the old cached record (possibly stale) or null is returned.
            if (cache.get(appId) == null) {
                load(appId);

            } else if (dirtyFlags.containsKey(appId) && dirtyFlags.get(appId)) {
                load(appId);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 100) + e.getMessage());
        }
        return cache.get(appId);
    }

    public String getValue(String appId) {
        CacheRecord record = getEntry(appId);
        if (record != null) {
            // A record whose data is null yields null here, not the empty string.
            return record.data;
        }
        return "";
    }

    public boolean isEnabled(String appId, String task) {
        try {
            CacheRecord record = getEntry(appId);
            if (record != null) {
                if (record.extras != null && record.extras.has(task)) {
                    // False when the record, the extras or the key is missing; optBoolean also
                    // accepts the strings "true" and "false".
                    return record.extras.optBoolean(task);
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 94) + e.toString());
        }
        return false;
    }

    public int getIntValue(String appId) {
        CacheRecord record = getEntry(appId);
        if (record != null) {
            JSONObject extras = record.extras;
            if (extras != null) {
                // optInt gives 0 for a missing or non-numeric value, matching the fallback below.
                return extras.optInt(StringDecoder2.decode(new byte[]{}, 48));
            }
        }
        return 0;
    }

    public String getStringValue(String appId) {
        CacheRecord record = getEntry(appId);
        if (record != null) {
            JSONObject extras = record.extras;
            if (extras != null) {
                return extras.optString(StringDecoder2.decode(new byte[]{}, 31));
            }
        }
        return "";
    }

    public void load(String appId) {
        RecordLoader callable = new RecordLoader(this, appId);
        // RecordLoader runs on the handler thread; the FutureTask hands its result back to this
        // calling thread.
        FutureTask<CacheRecord> task = new FutureTask<>(callable);

        HandlerThreadRunner.post(task);
        try {
            // On a timeout or failure the exception is logged, and both the cache and the dirty
            // flag stay unchanged, so the next read tries again.
            CacheRecord record = task.get(5, TimeUnit.SECONDS);

            // A null result leaves the key uncached, so every later getEntry for it posts another
            // load.
            if (record != null) {
                cache.put(appId, record);
                dirtyFlags.put(appId, false);

                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 14) + appId
                            + StringDecoder.decode(new byte[]{}, 181) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 150) + e.toString());
        }
    }

    public int getInt(String appId, String taskId, String key, int def) {
        try {
            JSONObject taskConfig = findEntry(appId, taskId);
            if (taskConfig == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 123));
                return def;
            }

            // getInt throws when the key is missing or can't be converted (caught below, giving
            // def); a numeric string such as "5" converts to 5.
            return taskConfig.getInt(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 49) + e.toString());
        }
        return def;
    }

    public String getString(String appId, String taskId, String key, String def) {
        try {
            JSONObject taskConfig = findEntry(appId, taskId);
            if (taskConfig == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 164));
                return def;
            }
            // getString throws only when the key is missing; other value types are converted to
            // their string form.
            return taskConfig.getString(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 135) + e.toString());
        }
        return def;
    }

    public boolean getBoolean(String appId, String taskId, String key, boolean def) {
        try {
            JSONObject taskConfig = findEntry(appId, taskId);
            if (taskConfig == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 223));
                return def;
            }

            // Accepts a boolean or the strings "true"/"false"; anything else throws and yields
            // def.
            return taskConfig.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 163) + e.toString());
        }
        return def;
    }

    public long getLong(String appId, String taskId, String key, long def) {
        try {
            JSONObject taskConfig = findEntry(appId, taskId);
            if (taskConfig == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 16));
                return def;
            }

            // Doubles are cast to long, so 2.9 returns 2.
            return taskConfig.getLong(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 233) + e.toString());
        }
        return def;
    }

    public double getDouble(String appId, String taskId, String key, double def) {
        try {
            JSONObject taskConfig = findEntry(appId, taskId);

            if (taskConfig == null) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 154));
                return def;
            }

            // Numeric strings such as "1.5" convert; anything else throws and yields def.
            return taskConfig.getDouble(key);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 251) + e.toString());
        }
        return def;
    }

    private JSONObject findEntry(String appId, String taskId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(taskId)) {
            return null;
        }

        try {
            // Same staleness check as getEntry, so a dirty key is reloaded before the scan.
            if (cache.get(appId) == null) {
                load(appId);
            } else if (dirtyFlags.containsKey(appId) && dirtyFlags.get(appId)) {
                load(appId);
            }

            CacheRecord record = cache.get(appId);
            if (record != null) {
                JSONObject config = record.extras;
                if (config != null) {
                    JSONArray configArray = config.optJSONArray(StringDecoder2.decode(new byte[]{}, 156));

                    if (configArray != null) {
                        // Linear scan in array order; the first object whose id field equals
                        // taskId wins, and later duplicates are ignored.
                        for (int i = 0; i < configArray.length(); i++) {
                            // getJSONObject throws on a non-object element, which ends the scan
                            // and returns null through the catch.
                            JSONObject obj = configArray.getJSONObject(i);
                            if (TextUtils.equals(taskId, obj.optString(StringDecoder2.decode(new byte[]{}, 111)))) {
                                if (Logger2.debugEnabled) {
                                    Logger2.debug(StringDecoder.decode(new byte[]{}, 59),
                                            StringDecoder2.decode(new byte[]{}, 152) + (obj != null ? obj.toString() : ""));
                                }
                                return obj;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 108) + e.toString());
        }
        return null;
    }

    // Reads the limit from the config; values outside 0..100 fall back to the default.
    private static int parseLimit(JSONObject config) {
        // The default survives if optInt throws; for example, a null config throws a
        // NullPointerException, is logged, and gives 100.
        int limit = DEFAULT_LIMIT;

        try {
            limit = config.optInt(StringDecoder2.decode(new byte[]{}, 226), DEFAULT_LIMIT);
            // The range is inclusive: 0 and 100 are kept, while -1 or 150 become 100.
            if (limit < 0 || limit > 100) {
                limit = DEFAULT_LIMIT;
            }
        } catch (Exception exc) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 254) + exc.getMessage());
        }
        return limit;
    }

    public long getLimit(String appId, String event) {
        if (TextUtils.isEmpty(appId)) {
            return DEFAULT_LIMIT;
        }

        try {
            // Only an absent record is loaded here; the dirty check runs inside getInt through
            // findEntry.
            if (cache.get(appId) == null) {
                load(appId);
            }

            if (cache.get(appId) != null) {
                int value = getInt(appId, event, StringDecoder2.decode(new byte[]{}, 60), -1);
                // -1 means no task, no key or a lookup failure, and a stored -1 takes the same
                // path; the result then comes from the record's createdAt field.
                if (value == -1) {
                    CacheRecord record = cache.get(appId);
                    if (record != null) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 111) + record.createdAt);
                        return record.createdAt;
                    }
                }

                Logger2.debug(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 145) + value);
                return value;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 72) + e.toString());
        }

        Logger2.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 91));
        // Reached when no record could be loaded for the id, or when an exception was caught
        // above.
        return DEFAULT_LIMIT;
    }
}
