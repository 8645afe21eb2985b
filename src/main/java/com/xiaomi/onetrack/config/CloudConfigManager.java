/*
 * Keeps cached remote configuration entries up to date. It decides when a named entry needs
 * fetching, posts one request built from device and app values plus the currently cached values,
 * and writes each item of the response back through ConfigManager2 as CacheRecord objects.
 * Per-name timing lives in two places: expiryTimes holds a 30-minute window after each accepted
 * response, during which canFetch reports false, and each stored record's updatedAt, set one to
 * two days ahead, makes needsRefresh report false. A static AtomicBoolean lets only one request
 * run at a time, and the response is parsed on that same thread. Items are routed by version and
 * update type to full, merged or expiry-only records, and requested names missing from the
 * response get placeholder records.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.util.ClientInfo;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigManager {
    public static final String CONFIG_KEY_FIRST = StringDecoder2.decode(new byte[]{}, 18);
    public static final String CONFIG_KEY_SECOND = StringDecoder2.decode(new byte[]{}, 130);
    public static final String CONFIG_KEY_THIRD = ByteStringDecoder.decode(new byte[]{}, 81);
    public static final String CONFIG_KEY_FOURTH = ByteStringDecoder.decode(new byte[]{}, 27);
    public static final String CONFIG_KEY_FIFTH = ByteStringDecoder.decode(new byte[]{}, 60);
    public static final String CONFIG_KEY_SIXTH = ByteStringDecoder.decode(new byte[]{}, 99);
    public static final String CONFIG_KEY_SEVENTH = StringDecoder2.decode(new byte[]{}, 186);
    public static final String CONFIG_KEY_EIGHTH = ByteStringDecoder.decode(new byte[]{}, 62);
    private static final int MAX_PERCENT = 100;
    /**
     * 48 h × 3,600,000 ms = 172,800,000 ms; a cached updatedAt further ahead than this is treated
     * as stale by needsRefresh.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * 30 × 60,000 ms; the length of the window markPending opens, during which isFetchExpired
     * returns false.
     */
    private static final long THIRTY_MINUTES_MILLIS = 1800000L;
    private static final int TYPE_DIRECT = 1;
    private static final int TYPE_DELAYED = 2;
    private static final int STATUS_SUCCESS = 0;
    private static final int DEFAULT_FLAG = 0;
    private static final String INTERNAL_KEY_FIRST = ByteStringDecoder.decode(new byte[]{}, 164);
    private static final String INTERNAL_KEY_SECOND = ByteStringDecoder.decode(new byte[]{}, 248);
    private static final String INTERNAL_KEY_THIRD = StringDecoder2.decode(new byte[]{}, 14);
    private static final String INTERNAL_KEY_FOURTH = StringDecoder2.decode(new byte[]{}, 92);
    private static final String INTERNAL_KEY_FIFTH = ByteStringDecoder.decode(new byte[]{}, 147);
    private static final String INTERNAL_KEY_SIXTH = StringDecoder2.decode(new byte[]{}, 111);
    private static final String INTERNAL_KEY_SEVENTH = ByteStringDecoder.decode(new byte[]{}, 133);
    private static final String INTERNAL_KEY_EIGHTH = StringDecoder2.decode(new byte[]{}, 213);
    /**
     * Set by compareAndSet in sendRequest and cleared in its finally block, so at most one request
     * is in flight across all threads.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Name to the end of its no-refetch window in epoch milliseconds, written only by markPending;
     * a name with no entry counts as expired.
     */
    private static ConcurrentHashMap<String, Long> expiryTimes = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap<>();
    /**
     * Built at class load on the main looper, so handleMessage runs on the main thread whichever
     * thread sends to it.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    public static ConcurrentHashMap getStatusMap() {
        return statusMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * True unless the name is inside the 30-minute window opened by the last accepted response
     * that included it.
     */
    public static boolean canFetch(String configName) {
        return isFetchExpired(configName);
    }

    /**
     * False when offline, true when nothing is cached. Otherwise a record counts as fresh only
     * while updatedAt lies between now and now plus two days.
     */
    private static boolean needsRefresh(String configName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 129), ByteStringDecoder.decode(new byte[]{}, 62));
            return false;
        }
        CacheRecord recordEntry = ConfigManager2.getInstance().getEntry(configName);
        if (recordEntry == null) {
            return true;
        }
        long updatedAt = recordEntry.updatedAt;
        // Example: updatedAt = now + 36 h gives a 36 h gap, which is at most 48 h, so no refresh.
        // An updatedAt in the past, or more than 48 h ahead after a clock change, falls through to
        // true.
        if (updatedAt >= System.currentTimeMillis()) {
            if (updatedAt - System.currentTimeMillis() <= TWO_DAYS_MILLIS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads expiryTimes without writing to it; the window is opened only by markPending after a
     * response.
     */
    private static boolean isFetchExpired(String configName) {
        Long expiry = expiryTimes.get(configName);
        if (expiry != null) {
            // Example: expiry = now + 10 min gives 600,000 ≤ 1,800,000, so it is not expired. A
            // negative difference, or one above 30 min, falls through to true.
            if (expiry - System.currentTimeMillis() >= 0) {
                if (expiry - System.currentTimeMillis() <= THIRTY_MINUTES_MILLIS) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends without checking needsRefresh or canFetch. The list is passed on as is and may later
     * be trimmed in place by syncItems.
     */
    public static void requestConfig(List list) {
        sendRequest(list);
    }

    /**
     * Wraps the single name in a fresh list because syncItems may call removeAll on it. Nothing is
     * sent while the cached record is still fresh or the device is offline.
     */
    public static void requestIfExpired(String configName) {
        if (needsRefresh(configName)) {
            ArrayList<String> names = new ArrayList<>();
            names.add(configName);
            sendRequest(names);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 15), ByteStringDecoder.decode(new byte[]{}, 3));
        }
    }

    /**
     * Builds a JSON array with one object per name, holding the name and the value ConfigManager2
     * currently returns for it. The server therefore sees what is cached, for example two objects
     * for ["a","b"].
     */
    private static String buildBody(List<String> names) {
        JSONArray body = new JSONArray();
        // An exception ends the loop, so the returned array holds only the objects built before
        // it; no exception reaches sendRequest.
        try {
            int i = 0;
            while (i < names.size()) {
                JSONObject item = new JSONObject();
                String name = names.get(i);
                item.put(ByteStringDecoder.decode(new byte[]{}, 4), name);
                item.put(ByteStringDecoder.decode(new byte[]{}, 60), ConfigManager2.getInstance().getValue(name));
                body.put(item);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public static void postRequest(String name) {
        HandlerExecutor.execute(new RequestTask(name));
    }

    /**
     * Called synchronously from sendRequest, so it still runs while the requesting flag is set. A
     * null or empty response is ignored without touching expiryTimes.
     */
    public static void handleResponse(String response, List<String> names) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 when the status field is absent or not numeric, so such a response
            // is treated like STATUS_SUCCESS.
            if (json.optInt(ByteStringDecoder.decode(new byte[]{}, 108)) == STATUS_SUCCESS) {
                // Opens the 30-minute window for every requested name before the items are parsed,
                // so later parsing errors do not reopen fetching for those names.
                markPending(names);
                processItems(json.optJSONObject(StringDecoder2.decode(new byte[]{}, 87))
                        .optJSONArray(StringDecoder2.decode(new byte[]{}, 121)), names);
            }
        } catch (Exception e) {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 254),
                    ByteStringDecoder.decode(new byte[]{}, 44) + e.toString());
        }
    }

    /**
     * A null or empty list changes nothing. Each name gets now + 1,800,000 ms, replacing any
     * earlier expiry.
     */
    private static void markPending(List<String> names) {
        if (names != null) {
            if (names.size() != 0) {
                for (int i = 0; i < names.size(); i++) {
                    expiryTimes.put(names.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MILLIS);
                }
            }
        }
    }

    /**
     * Collects the parameters, posts them, and handles the reply on the calling thread. Any
     * exception from building or posting is logged, and the flag is cleared in finally.
     */
    private static void sendRequest(List<String> names) {
        Logger2.info(ByteStringDecoder.decode(new byte[]{}, 219),
                ByteStringDecoder.decode(new byte[]{}, 146) + names.toString());
        // When this DeviceInfo check is true, the method returns before touching the requesting
        // flag, so nothing is sent or marked.
        if (DeviceInfo.isDisabled(ByteStringDecoder.decode(new byte[]{}, 234))) {
            return;
        }
        // If another request is in flight, compareAndSet fails and the call returns without
        // sending. These names are not queued for a later retry.
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(ByteStringDecoder.decode(new byte[]{}, 114), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder2.decode(new byte[]{}, 25), DeviceInfo.getRegion());
                params.put(StringDecoder2.decode(new byte[]{}, 55), DeviceInfo.getLanguage());
                params.put(ByteStringDecoder.decode(new byte[]{}, 34),
                        DeviceInfo.isDebug() ? ByteStringDecoder.decode(new byte[]{}, 2)
                                : ByteStringDecoder.decode(new byte[]{}, 36));
                params.put(StringDecoder2.decode(new byte[]{}, 6), ByteStringDecoder.decode(new byte[]{}, 217));
                params.put(StringDecoder2.decode(new byte[]{}, 241), AppContext.getPackageName());
                params.put(StringDecoder2.decode(new byte[]{}, 74), DeviceInfo.getAndroidVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 249), DeviceUtil.getRomPropertyB());
                params.put(ByteStringDecoder.decode(new byte[]{}, 254), DeviceInfo.getMarketName());
                params.put(StringDecoder2.decode(new byte[]{}, 194), buildBody(names));
                params.put(ByteStringDecoder.decode(new byte[]{}, 243), AppContext.getAppVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 62));
                params.put(ByteStringDecoder.decode(new byte[]{}, 157), ByteStringDecoder.decode(new byte[]{}, 173));
                // The value ClientInfo.getUserAgent() returns is used as the request URL for
                // HttpHelper.post.
                String url = ClientInfo.getInstance().getUserAgent();
                Logger2.info(StringDecoder2.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 152) + url);
                String post = HttpHelper.post(url, params, true);
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 172) + post);
                handleResponse(post, names);
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 63),
                        StringDecoder2.decode(new byte[]{}, 250) + e.getMessage());
            } finally {
                // Runs on success, failure and exception alike, so a thrown post cannot leave the
                // flag stuck at true.
                requesting.set(false);
            }
        }
    }

    /**
     * expiresAt is computed once per response, so every record written from it shares the same
     * expiry. Example: nextInt returning 43,200,000 gives now + 36 h.
     */
    private static void processItems(JSONArray items, List<String> names) throws JSONException {
        Logger2.info(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 139));
        // entries expire between one and two days from now, spread randomly
        long expiresAt = (System.currentTimeMillis() + 86400000L) + ((long) new Random().nextInt(86400000));
        // With no items, every requested name gets a placeholder record, which keeps needsRefresh
        // false until expiresAt.
        if (items == null || items.length() <= 0) {
            cacheListItems(names, expiresAt);
            return;
        }
        List<String> receivedNames = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String name;
            // Array elements that are not JSON objects get an empty name and are skipped, so they
            // count as not received.
            if (item == null) {
                name = "";
            } else {
                name = item.optString(ByteStringDecoder.decode(new byte[]{}, 212));
            }
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 160) + name);
            if (!TextUtils.isEmpty(name)) {
                receivedNames.add(name);
                storeItem(name, item, expiresAt);
            }
        }
        // Requested names that had no stored item get placeholder records here.
        syncItems(names, expiresAt, receivedNames);
    }

    /**
     * Chooses how to write one response item. If a positive cached version exists and the incoming
     * version is not newer, only the expiry is refreshed. Otherwise the update type selects a full
     * or merged write, and any other type writes nothing.
     */
    private static void storeItem(String configName, JSONObject item, long expiresAt) throws JSONException {
        int version;
        if (item == null) {
            version = 0;
        } else {
            version = item.optInt(ByteStringDecoder.decode(new byte[]{}, 149));
        }
        int cachedVersion = ConfigManager2.getInstance().getIntValue(configName);
        Logger2.info(StringDecoder2.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 1)
                + cachedVersion + StringDecoder2.decode(new byte[]{}, 98) + version);
        // Example: cached 5, incoming 5 gives storeSimpleItem. Incoming 6, or a cached version of
        // 0, moves on to the update-type check.
        if (cachedVersion > 0) {
            if (version <= cachedVersion) {
                storeSimpleItem(item, expiresAt);
                return;
            }
        }
        int updateType;
        if (item != null) {
            updateType = item.optInt(StringDecoder2.decode(new byte[]{}, 172));
        } else {
            updateType = -1;
        }
        Logger2.info(StringDecoder2.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 9) + updateType);
        // Types 0 and 1 reach storeFullItem and type 2 reaches storeNewItem. Any other value,
        // including -1 for a null item, is logged and nothing is stored.
        if (updateType != 0) {
            if (updateType != 1) {
                if (updateType == 2) {
                    storeNewItem(item, expiresAt);
                    return;
                }
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 129));
                return;
            }
        }
        storeFullItem(item, expiresAt, version);
    }

    /**
     * Writes one record whose extras combine the cached array with the incoming one through
     * mergeWithCached. No record is written when the item lacks the checked field.
     */
    private static void storeNewItem(JSONObject item, long expiresAt) {
        List<CacheRecord> records = new ArrayList<>();
        if (item != null && item.has(StringDecoder2.decode(new byte[]{}, 172))) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.data = item.optString(StringDecoder2.decode(new byte[]{}, 80));
            String name = cacheRecord.name = item.optString(ByteStringDecoder.decode(new byte[]{}, 243));
            cacheRecord.createdAt = parseWeight(item);
            cacheRecord.updatedAt = expiresAt;
            // Null when mergeWithCached catches an exception, so the record is saved without
            // extras.
            cacheRecord.extras = mergeWithCached(name, item);
            records.add(cacheRecord);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 109), ByteStringDecoder.decode(new byte[]{}, 39));
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(records);
        } else {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 131));
        }
    }

    /**
     * Writes a record carrying only the name and the new expiry, with no data, weight or extras,
     * when the incoming version is not newer than the cached one.
     */
    private static void storeSimpleItem(JSONObject item, long expiresAt) {
        List<CacheRecord> records = new ArrayList<>();
        if (item != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.name = item.optString(StringDecoder2.decode(new byte[]{}, 135));
            cacheRecord.updatedAt = expiresAt;
            records.add(cacheRecord);
        }
        if (!records.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(records);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 7));
        }
    }

    /**
     * Replaces the record with the item's data, weight, expiry and the whole item as extras.
     */
    private static void storeFullItem(JSONObject item, long expiresAt, int version) throws JSONException {
        List<CacheRecord> records = new ArrayList<>();
        if (item != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.data = item.optString(StringDecoder2.decode(new byte[]{}, 114));
            cacheRecord.name = item.optString(StringDecoder2.decode(new byte[]{}, 43));
            cacheRecord.createdAt = parseWeight(item);
            cacheRecord.updatedAt = expiresAt;
            // keep the cached array when the response does not carry one
            if (!item.has(StringDecoder2.decode(new byte[]{}, 207))) {
                CacheRecord entry = ConfigManager2.getInstance().getEntry(cacheRecord.name);
                if (entry != null) {
                    JSONObject extras = entry.extras;
                    if (extras != null && extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 197)) != null) {
                        JSONArray cached = entry.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 163));
                        item.put(ByteStringDecoder.decode(new byte[]{}, 49), cached);
                    }
                }
            }
            // The item object itself becomes extras, including any array copied in from the cached
            // entry above.
            cacheRecord.extras = item;
            records.add(cacheRecord);
        }
        if (records.isEmpty()) {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 234));
            return;
        }
        ConfigManager2.getInstance().saveAsync(records);
    }

    /**
     * Example: 30 gives 30, while 150 or -5 gives 100. An absent or non-numeric field also gives
     * the default of 100.
     */
    private static int parseWeight(JSONObject item) {
        int weight = 100;
        try {
            int value = item.optInt(ByteStringDecoder.decode(new byte[]{}, 46), 100);
            if (value >= 0 && value <= MAX_PERCENT) {
                weight = value;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 80) + e.getMessage());
        }
        return weight;
    }

    /**
     * Reads the cached array from the existing record's extras and the incoming array from the
     * item, then stores mergeArrays' result back into the item. Returns null if anything throws.
     */
    private static JSONObject mergeWithCached(String name, JSONObject item) {
        try {
            CacheRecord entry = ConfigManager2.getInstance().getEntry(name);
            JSONArray cached = entry != null && entry.extras != null
                    ? entry.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 164)) : null;
            JSONArray incoming = item.optJSONArray(StringDecoder2.decode(new byte[]{}, 26));
            // Mutates the item in place, so the returned object is the same one passed in.
            item.put(ByteStringDecoder.decode(new byte[]{}, 122), mergeArrays(cached, incoming));
            return item;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 85) + e.toString());
            return null;
        }
    }

    // replaces entries of the first array by same-keyed entries of the second
    private static JSONArray mergeArrays(JSONArray target, JSONArray updates) {
        // Walks the updates by index, and the try block covers each step separately. The target
        // array, which may be the cached record's own array, is changed in place and returned.
        int i = 0;
        while (true) {
            try {
                // Null or exhausted updates end the walk; with null updates the target is returned
                // unchanged, and it may itself be null.
                if (updates == null || i >= updates.length()) {
                    return target;
                }
                JSONObject update = updates.optJSONObject(i);
                String key = update.optString(ByteStringDecoder.decode(new byte[]{}, 109));
                // Only the first target entry whose field equals the update's string field is
                // removed. Example: target [x, y] with update x' gives [y] here, then [y, x'] once
                // x' is appended.
                for (int j = 0; target != null && j < target.length(); j++) {
                    if (TextUtils.equals(key,
                            target.optJSONObject(j).optString(StringDecoder2.decode(new byte[]{}, 89)))) {
                        target.remove(j);
                        break;
                    }
                }
                // An update is appended when it lacks one field, or has another field whose value
                // differs from a fixed string. Otherwise the removal above leaves the entry
                // deleted.
                if (!update.has(StringDecoder2.decode(new byte[]{}, 38))
                        || update.has(StringDecoder2.decode(new byte[]{}, 147))
                        && !TextUtils.equals(update.optString(ByteStringDecoder.decode(new byte[]{}, 101)),
                        ByteStringDecoder.decode(new byte[]{}, 185))) {
                    if (target == null) {
                        target = new JSONArray();
                    }
                    target.put(update);
                }
            } catch (Exception e) {
                // Any exception, such as a non-object element in either array, ends the walk and
                // returns the target as merged so far.
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 191),
                        ByteStringDecoder.decode(new byte[]{}, 136) + e.toString());
                return target;
            }
            i++;
        }
    }

    /**
     * Removes the received names from the requested list in place and caches the rest as
     * placeholders. Example: requested [a,b,c], received [b] leaves [a,c] to cache.
     */
    private static void syncItems(List<String> names, long expiresAt, List<String> receivedNames) {
        try {
            // Only the counts are compared before removeAll runs.
            if (names.size() != receivedNames.size()) {
                names.removeAll(receivedNames);
                cacheListItems(names, expiresAt);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 179), ByteStringDecoder.decode(new byte[]{}, 187) + e.toString());
        }
    }

    /**
     * Saves one placeholder per name with no data and an expiry. An exception, for example from a
     * null list, is logged and nothing is saved.
     */
    private static void cacheListItems(List<String> names, long expiresAt) {
        try {
            List<CacheRecord> records = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                CacheRecord cacheRecord = new CacheRecord();
                cacheRecord.name = names.get(i);
                // 100 matches parseWeight's default, so placeholders carry the same weight as
                // items sent without one.
                cacheRecord.createdAt = 100L;
                cacheRecord.updatedAt = expiresAt;
                records.add(cacheRecord);
            }
            ConfigManager2.getInstance().saveAsync(records);
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 234) + e.toString());
        }
    }

    /**
     * Wraps the config in a DelayedSendTask and submits it through HandlerExecutor; nothing else
     * is done here.
     */
    public static void postResponse(JSONObject config) {
        HandlerExecutor.execute(new DelayedSendTask(config));
    }

    /**
     * Runs on the main looper through the static handler field. Its private constructor means
     * instances come only from that field.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 16) + message.what);
            // Messages with any other what value are only logged.
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        // A non-String obj throws ClassCastException, which the catch below logs;
                        // nothing is submitted in that case.
                        String str = (String) obj;
                        Logger2.info(ByteStringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 181) + str);
                        HandlerExecutor.execute(new MessageTask(this, str));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decode(new byte[]{}, 215),
                                ByteStringDecoder.decode(new byte[]{}, 109) + e.getMessage());
                    }
                } else {
                    Logger2.info(ByteStringDecoder.decode(new byte[]{}, 97), ByteStringDecoder.decode(new byte[]{}, 163));
                }
            }
        }
    }
}
