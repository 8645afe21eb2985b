/*
 * Fetches a remote JSON config over HTTP, stores it through PrefsUtil with an expiry time, and
 * serves per-type delay intervals read from it. refreshConfig requests only when isConfigExpired
 * agrees, while fetchConfig requests unconditionally. requestConfig builds a map of device and app
 * fields, posts it, and hands the response to parseConfig, which saves the data object and version
 * and schedules the next expiry. getDelayIntervals lazily fills a static cache shared across
 * threads from the stored JSON, falling back to fixed defaults when nothing usable is stored.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.HttpHelper;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.util.ClientInfo;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * config manager
 *
 * responsible for fetching and parsing onetrack config
 */
public class ConfigManager {

    public static final String PUBLIC_VALUE = StringDecoder.decode(new byte[]{}, 46);
    private static final String PRIVATE_VALUE = StringDecoder.decode(new byte[]{}, 60);
    private static final String SECONDARY_VALUE = StringDecoder.decode(new byte[]{}, 243);
    private static final String TERTIARY_VALUE = StringDecoder2.decode(new byte[]{}, 176);
    private static final String QUATERNARY_VALUE = StringDecoder.decode(new byte[]{}, 90);
    /**
     * Filled by getDelayIntervals and not cleared anywhere in this class, so intervals parsed from
     * an older config stay in use after parseConfig saves a newer one.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    // config expire time, two days
    private static final long CONFIG_EXPIRE_MS = 172800000L;

    public static void startConfigFetch() {
        HandlerExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Offline devices and unexpired configs make no request here; the else branch only logs.
     */
    public static void refreshConfig() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 8));
        }
    }

    /**
     * Returns the live cache map, not a copy, once it has entries. Otherwise it parses the stored
     * config, and any exception is logged and leads to the defaults while the cache is still
     * empty.
     */
    public static Map<Integer, Integer> getDelayIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configStr = PrefsUtil.getConfigJson();
            if (!TextUtils.isEmpty(configStr)) {
                JSONArray listInfo = new JSONObject(configStr).optJSONArray(StringDecoder.decode(new byte[]{}, 183));
                for (int i = 0, length = listInfo.length(); i < length; i++) {
                    JSONObject element = listInfo.getJSONObject(i);
                    int type = element.optInt(StringDecoder2.decode(new byte[]{}, 169));
                    int interval = element.optInt(StringDecoder2.decode(new byte[]{}, 246));
                    // optInt yields 0 for missing or non-numeric fields, so such entries drop out:
                    // {type:2, interval:5000} maps 2 to 5000, {type:0, interval:5000} is skipped.
                    if (type > 0 && interval > 0) {
                        intervalCache.put(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 140) + e.toString());
        }
        // Entries put before an exception stay in the cache and are returned as a partial result.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void fetchConfig() {
        requestConfig();
    }

    /**
     * Offline gives false so no request is tried; a missing config gives true. Otherwise expiry in
     * the past, or more than two days ahead, triggers a refetch: a stored expiry of now plus three
     * days exceeds CONFIG_EXPIRE_MS and counts as expired.
     */
    private static boolean isConfigExpired() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 48));
            return false;
        }
        if (TextUtils.isEmpty(PrefsUtil.getConfigJson())) {
            return true;
        }
        long expireTime = PrefsUtil.getExpireTime();
        // also refetch when the stored expiry lies more than two days ahead
        return expireTime < System.currentTimeMillis()
                || expireTime - System.currentTimeMillis() > CONFIG_EXPIRE_MS;
    }

    /**
     * Returns without any request when DeviceInfo reports the checked flag as disabled. Only
     * IOException is caught, so other runtime exceptions reach the caller.
     */
    private static void requestConfig() {
        if (DeviceInfo.isDisabled(StringDecoder.decode(new byte[]{}, 203))) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            Context context = AppContext.getContext();
            map.put(StringDecoder.decode(new byte[]{}, 192), OaidManager.getInstance().getOaid(context));
            map.put(StringDecoder2.decode(new byte[]{}, 93), DeviceInfo.getDeviceSerial());
            map.put(StringDecoder2.decode(new byte[]{}, 4), DeviceInfo.getDeviceId());
            map.put(StringDecoder2.decode(new byte[]{}, 168), DeviceInfo.isMiuiDevice() ? StringDecoder.decode(new byte[]{}, 251) : StringDecoder.decode(new byte[]{}, 152));
            map.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 250));
            map.put(StringDecoder.decode(new byte[]{}, 200), AppContext.getAppId());
            map.put(StringDecoder.decode(new byte[]{}, 16), DeviceInfo.getImeiInfo());
            map.put(StringDecoder2.decode(new byte[]{}, 22), DeviceUtil.getModel());
            map.put(StringDecoder2.decode(new byte[]{}, 203), DeviceInfo.getLocale());
            map.put(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 180));

            String url = ClientInfo.getInstance().getUserId();
            String result = HttpHelper.post(url, map, true);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 101) + url + StringDecoder2.decode(new byte[]{}, 198) + result);
            // parseConfig ignores an empty result, leaving the previous config and expiry in
            // place.
            parseConfig(result);
        } catch (IOException e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 229) + e.toString());
        }
    }

    /**
     * The local map shadows the static field and is rebuilt on every call, so defaults are never
     * cached and the stored config is retried next time. Values: type 1 to 1000, 2 to 15000, 3 to
     * 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> intervalCache = new HashMap<>();
        intervalCache.put(1, 1000);
        intervalCache.put(2, 15000);
        intervalCache.put(3, 900000);
        return intervalCache;
    }

    private static void parseConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        long expireTime;
        try {
            JSONObject originConfig = new JSONObject(result);
            // optInt returns 0 for an absent status field too, so a response without it is also
            // applied.
            if (originConfig.optInt(StringDecoder2.decode(new byte[]{}, 173)) == 0) {
                String version = originConfig.optString(StringDecoder2.decode(new byte[]{}, 140));
                JSONObject data = originConfig.optJSONObject(StringDecoder2.decode(new byte[]{}, 141));
                // Without a data object nothing is saved, yet the expiry below still moves
                // forward, delaying the next request by at least a day.
                if (data != null) {
                    JSONObject clientInfo = data.optJSONObject(StringDecoder.decode(new byte[]{}, 49));
                    if (clientInfo != null) {
                        ClientInfo.getInstance().applyConfig(clientInfo);
                    }
                    PrefsUtil.saveConfigData(data.toString());
                    PrefsUtil.saveConfigVersion(version);
                }
                // next refresh between one and two days from now
                expireTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
                PrefsUtil.saveExpireTime(expireTime);
            }
        } catch (JSONException e) {
            // A malformed response leaves the stored data, version and expiry unchanged.
            Logger2.debug(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 115) + e.toString());
        }
    }
}
