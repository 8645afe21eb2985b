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
    private static final long TWO_DAYS_MILLIS = 172800000L;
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
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    private static ConcurrentHashMap<String, Long> expiryTimes = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap<>();
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    public static ConcurrentHashMap getStatusMap() {
        return statusMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    public static boolean canFetch(String str) {
        return isFetchExpired(str);
    }

    private static boolean needsRefresh(String str) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 129), ByteStringDecoder.decode(new byte[]{}, 62));
            return false;
        }
        CacheRecord recordEntry = ConfigManager2.getInstance().getEntry(str);
        if (recordEntry == null) {
            return true;
        }
        long updatedAt = recordEntry.updatedAt;
        if (updatedAt >= System.currentTimeMillis()) {
            if (updatedAt - System.currentTimeMillis() <= TWO_DAYS_MILLIS) {
                return false;
            }
        }
        return true;
    }

    private static boolean isFetchExpired(String str) {
        Long l = expiryTimes.get(str);
        if (l != null) {
            long currentTimeMillis = System.currentTimeMillis();
            if (l - currentTimeMillis >= 0) {
                if (l - System.currentTimeMillis() <= THIRTY_MINUTES_MILLIS) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void requestConfig(List list) {
        sendRequest(list);
    }

    public static void requestIfExpired(String str) {
        if (needsRefresh(str)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(str);
            sendRequest(arrayList);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 15), ByteStringDecoder.decode(new byte[]{}, 3));
        }
    }

    private static String buildBody(List<String> list) {
        JSONArray jSONArray = new JSONArray();
        try {
            int i = 0;
            while (i < list.size()) {
                JSONObject jSONObject = new JSONObject();
                String str = list.get(i);
                jSONObject.put(ByteStringDecoder.decode(new byte[]{}, 4), str);
                jSONObject.put(ByteStringDecoder.decode(new byte[]{}, 60), ConfigManager2.getInstance().getValue(str));
                jSONArray.put(jSONObject);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    public static void postRequest(String str) {
        HandlerExecutor.execute(new RequestTask(str));
    }

    public static void handleResponse(String str, List<String> list) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 108)) == 0) {
                markPending(list);
                processItems(jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 87))
                        .optJSONArray(StringDecoder2.decode(new byte[]{}, 121)), list);
            }
        } catch (Exception e) {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 254),
                    ByteStringDecoder.decode(new byte[]{}, 44) + e.toString());
        }
    }

    private static void markPending(List<String> list) {
        if (list != null) {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    expiryTimes.put(list.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MILLIS);
                }
            }
        }
    }

    private static void sendRequest(List<String> list) {
        Logger2.info(ByteStringDecoder.decode(new byte[]{}, 219),
                ByteStringDecoder.decode(new byte[]{}, 146) + list.toString());
        if (DeviceInfo.isDisabled(ByteStringDecoder.decode(new byte[]{}, 234))) {
            return;
        }
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> hashMap = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 114), OaidManager.getInstance().getOaid(context));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 25), DeviceInfo.getRegion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 55), DeviceInfo.getLanguage());
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 34),
                        DeviceInfo.isDebug() ? ByteStringDecoder.decode(new byte[]{}, 2)
                                : ByteStringDecoder.decode(new byte[]{}, 36));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 6), ByteStringDecoder.decode(new byte[]{}, 217));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 241), AppContext.getPackageName());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 74), DeviceInfo.getAndroidVersion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 249), DeviceUtil.getRomPropertyB());
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 254), DeviceInfo.getMarketName());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 194), buildBody(list));
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 243), AppContext.getAppVersion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 62));
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 157), ByteStringDecoder.decode(new byte[]{}, 173));
                String url = ClientInfo.getInstance().getUserAgent();
                Logger2.info(StringDecoder2.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 152) + url);
                String post = HttpHelper.post(url, hashMap, true);
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 172) + post);
                handleResponse(post, list);
            } catch (Exception e2) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 63),
                        StringDecoder2.decode(new byte[]{}, 250) + e2.getMessage());
            } finally {
                requesting.set(false);
            }
        }
    }

    private static void processItems(JSONArray jSONArray, List<String> list) throws JSONException {
        Logger2.info(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 139));
        // entries expire between one and two days from now, spread randomly
        long currentTimeMillis = (System.currentTimeMillis() + 86400000L) + ((long) new Random().nextInt(86400000));
        if (jSONArray == null || jSONArray.length() <= 0) {
            cacheListItems(list, currentTimeMillis);
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            String str;
            if (optJSONObject == null) {
                str = "";
            } else {
                str = optJSONObject.optString(ByteStringDecoder.decode(new byte[]{}, 212));
            }
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 160) + str);
            if (!TextUtils.isEmpty(str)) {
                arrayList.add(str);
                storeItem(str, optJSONObject, currentTimeMillis);
            }
        }
        syncItems(list, currentTimeMillis, arrayList);
    }

    private static void storeItem(String configName, JSONObject jSONObject, long j) throws JSONException {
        int optInt;
        if (jSONObject == null) {
            optInt = 0;
        } else {
            optInt = jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 149));
        }
        int intValue = ConfigManager2.getInstance().getIntValue(configName);
        Logger2.info(StringDecoder2.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 1)
                + intValue + StringDecoder2.decode(new byte[]{}, 98) + optInt);
        if (intValue > 0) {
            if (optInt <= intValue) {
                storeSimpleItem(jSONObject, j);
                return;
            }
        }
        int i;
        if (jSONObject != null) {
            i = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 172));
        } else {
            i = -1;
        }
        Logger2.info(StringDecoder2.decode(new byte[]{}, 158), ByteStringDecoder.decode(new byte[]{}, 9) + i);
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    storeNewItem(jSONObject, j);
                    return;
                }
                Logger2.info(ByteStringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 129));
                return;
            }
        }
        storeFullItem(jSONObject, j, optInt);
    }

    private static void storeNewItem(JSONObject jSONObject, long j) {
        List<CacheRecord> arrayList = new ArrayList<>();
        if (jSONObject != null && jSONObject.has(StringDecoder2.decode(new byte[]{}, 172))) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.data = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 80));
            String optString = cacheRecord.name = jSONObject.optString(ByteStringDecoder.decode(new byte[]{}, 243));
            cacheRecord.createdAt = parseWeight(jSONObject);
            cacheRecord.updatedAt = j;
            cacheRecord.extras = mergeWithCached(optString, jSONObject);
            arrayList.add(cacheRecord);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 109), ByteStringDecoder.decode(new byte[]{}, 39));
        }
        if (!arrayList.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(arrayList);
        } else {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 131));
        }
    }

    private static void storeSimpleItem(JSONObject jSONObject, long j) {
        List<CacheRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.name = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 135));
            cacheRecord.updatedAt = j;
            arrayList.add(cacheRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager2.getInstance().saveAsync(arrayList);
        } else {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 7));
        }
    }

    private static void storeFullItem(JSONObject jSONObject, long j, int i) throws JSONException {
        List<CacheRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            CacheRecord cacheRecord = new CacheRecord();
            cacheRecord.data = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 114));
            cacheRecord.name = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 43));
            cacheRecord.createdAt = parseWeight(jSONObject);
            cacheRecord.updatedAt = j;
            // keep the cached array when the response does not carry one
            if (!jSONObject.has(StringDecoder2.decode(new byte[]{}, 207))) {
                CacheRecord entry = ConfigManager2.getInstance().getEntry(cacheRecord.name);
                if (entry != null) {
                    JSONObject extras = entry.extras;
                    if (extras != null && extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 197)) != null) {
                        JSONArray cached = entry.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 163));
                        jSONObject.put(ByteStringDecoder.decode(new byte[]{}, 49), cached);
                    }
                }
            }
            cacheRecord.extras = jSONObject;
            arrayList.add(cacheRecord);
        }
        if (arrayList.isEmpty()) {
            Logger2.info(ByteStringDecoder.decode(new byte[]{}, 92), ByteStringDecoder.decode(new byte[]{}, 234));
            return;
        }
        ConfigManager2.getInstance().saveAsync(arrayList);
    }

    private static int parseWeight(JSONObject jSONObject) {
        int i = 100;
        try {
            int optInt = jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 46), 100);
            if (optInt >= 0 && optInt <= 100) {
                i = optInt;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 80) + e.getMessage());
        }
        return i;
    }

    private static JSONObject mergeWithCached(String str, JSONObject jSONObject) {
        try {
            CacheRecord entry = ConfigManager2.getInstance().getEntry(str);
            JSONArray cached = entry != null
                    ? entry.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 164)) : null;
            JSONArray incoming = jSONObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 26));
            jSONObject.put(ByteStringDecoder.decode(new byte[]{}, 122), mergeArrays(cached, incoming));
            return jSONObject;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 85) + e.toString());
            return null;
        }
    }

    // replaces entries of the first array by same-keyed entries of the second
    private static JSONArray mergeArrays(JSONArray jSONArray, JSONArray jSONArray2) {
        int i = 0;
        while (true) {
            try {
                if (jSONArray2 == null || i >= jSONArray2.length()) {
                    return jSONArray;
                }
                JSONObject optJSONObject = jSONArray2.optJSONObject(i);
                String optString = optJSONObject.optString(ByteStringDecoder.decode(new byte[]{}, 109));
                for (int i2 = 0; jSONArray != null && i2 < jSONArray.length(); i2++) {
                    if (TextUtils.equals(optString,
                            jSONArray.optJSONObject(i2).optString(StringDecoder2.decode(new byte[]{}, 89)))) {
                        jSONArray.remove(i2);
                        break;
                    }
                }
                if (!optJSONObject.has(StringDecoder2.decode(new byte[]{}, 38))
                        || optJSONObject.has(StringDecoder2.decode(new byte[]{}, 147))
                        && !TextUtils.equals(optJSONObject.optString(ByteStringDecoder.decode(new byte[]{}, 101)),
                        ByteStringDecoder.decode(new byte[]{}, 185))) {
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                    }
                    jSONArray.put(optJSONObject);
                }
            } catch (Exception e) {
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 191),
                        ByteStringDecoder.decode(new byte[]{}, 136) + e.toString());
                return jSONArray;
            }
            i++;
        }
    }

    private static void syncItems(List<String> list, long j, List<String> list2) {
        try {
            if (list.size() != list2.size()) {
                list.removeAll(list2);
                cacheListItems(list, j);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 179), ByteStringDecoder.decode(new byte[]{}, 187) + e.toString());
        }
    }

    private static void cacheListItems(List<String> list, long j) {
        try {
            List<CacheRecord> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                CacheRecord cacheRecord = new CacheRecord();
                cacheRecord.name = list.get(i);
                cacheRecord.createdAt = 100L;
                cacheRecord.updatedAt = j;
                arrayList.add(cacheRecord);
            }
            ConfigManager2.getInstance().saveAsync(arrayList);
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 234) + e.toString());
        }
    }

    public static void postResponse(JSONObject jSONObject) {
        HandlerExecutor.execute(new DelayedSendTask(jSONObject));
    }

    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 16) + message.what);
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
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
