/*
 * Holds app configuration in two in-memory maps that are persisted to PrefsStore as JSON strings,
 * reads individual settings from PrefsStore with fixed defaults, and gathers device identifiers.
 * Config values are merged from stored JSON or from a supplied string, and each merge writes the
 * whole map back. Extra values are replaced wholesale and then persisted. fetchConfig fills two
 * remote strings asynchronously from an HTTP response, and reportEvent, once wired to the
 * EventTracker by registerListener, turns tracker events into StatManager records. The class also
 * offers GZIP compress and decompress helpers, a network check and a synchronized counter kept in
 * preferences.
 */
package app.config.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import app.analytics.EventTracker;
import app.analytics2.session.SessionClock;
import app.http.client.HttpClientManager;
import app.http.client.HttpHelper;
import app.http.client.HttpResponse;
import app.remoteconfig.settings.StatManager;
import app.text.constants.StringConstants;
import app.util.DebugLog;
import app.util.PrefsStore;
import app.util.TimeSync;
import sdk.bridge.runtime.AppConfig;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;


public class ConfigManager {

    /**
     * Merged key/value settings; loadSavedConfigValues and loadConfigValues add to it without
     * clearing, so a later value for a key overwrites an earlier one.
     */
    public HashMap<String, Object> configValues = new HashMap<>();

    /**
     * Set only inside the fetchConfig callback, so it stays empty until a response with the
     * expected nested object has been parsed.
     */
    public String remoteValue = "";

    /**
     * Read from the top level of the same fetchConfig response; it is also left unchanged if
     * parsing fails before it is reached.
     */
    public String remoteRootValue = "";

    /**
     * Unlike configValues, this map is cleared and refilled as a whole by updateExtraValues.
     */
    public HashMap<String, Object> extraValues = new HashMap<>();


    public static ConfigManager instance = null;

    /**
     * Lazily creates the shared instance on first call; every later call returns that same object.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Returns the inflated bytes, or null if the input is null or not valid GZIP, because result
     * is assigned only after the read loop finishes. The loop copies up to 1024 bytes per pass
     * until read reports -1 at end of stream.
     */
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream byteInput = null;
        GZIPInputStream gzipInput = null;
        ByteArrayOutputStream byteOutput = null;
        byte[] result = null;
        try {
            byteInput = new ByteArrayInputStream(data);
            gzipInput = new GZIPInputStream(byteInput);
            byte[] buffer = new byte[1024];
            byteOutput = new ByteArrayOutputStream();
            while (true) {
                int read = gzipInput.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                byteOutput.write(buffer, 0, read);
            }
            result = byteOutput.toByteArray();
            byteOutput.flush();
        } catch (Throwable error) {
            // On failure the error is logged, the streams that were opened get closed, and result
            // is returned, which is still null unless the failure came after toByteArray.
            try {
                error.printStackTrace();
                DebugLog.e(ByteStringDecoder.decode(new byte[]{}, 26), ByteStringDecoder.decode(new byte[]{}, 125) + error);
            } catch (Throwable logError) {
                // Close the streams before the logging failure propagates
                try {
                    if (byteOutput != null) {
                        byteOutput.close();
                    }
                    if (gzipInput != null) {
                        gzipInput.close();
                    }
                    if (byteInput != null) {
                        byteInput.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    DebugLog.e(ByteStringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 252) + closeError);
                }
                // A failure while logging is rethrown after the close attempt, so that case ends
                // with an exception instead of a return value.
                throw logError;
            }
            try {
                if (byteOutput != null) {
                    byteOutput.close();
                }
                if (gzipInput != null) {
                    gzipInput.close();
                }
                if (byteInput != null) {
                    byteInput.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                DebugLog.e(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 204) + closeError);
            }
            return result;
        }
        // Reached only on success, when all three streams are known to be non-null, so no null
        // checks are needed here.
        try {
            byteOutput.close();
            gzipInput.close();
            byteInput.close();
        } catch (Throwable closeError) {
            closeError.printStackTrace();
            DebugLog.e(ByteStringDecoder.decode(new byte[]{}, 253), ByteStringDecoder.decode(new byte[]{}, 106) + closeError);
        }
        return result;
    }

    public int getVersion() {
        // Defaults to 1 when nothing is stored.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 174), 1);
    }

    public int getRetryInterval() {
        // Defaults to 30 when nothing is stored.
        return PrefsStore.getInt(ByteStringDecoder.decode(new byte[]{}, 38), 30);
    }

    public String getDeviceString() {
        String stored = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 111), "");
        // A stored non-empty value takes precedence, and DeviceInfo is asked only when the
        // preference is missing or empty.
        return TextUtils.isEmpty(stored)
                ? DeviceInfo.getValue(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 236))
                : stored;
    }

    public void fetchConfig() {
        ByteStringDecoder.decode(new byte[]{}, 213);
        // The request is asynchronous, so the remote fields are not yet updated when this method
        // returns; callers must wait for the callback before reading them.
        HttpClientManager.getInstance().requestAsync(StringDecoder2.decode(new byte[]{}, 48), null, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(httpResponse.getMessage())) {
                    try {
                        JSONObject response = new JSONObject(httpResponse.getMessage());
                        // getJSONObject throws if the nested object is missing, which sends
                        // control to the catch block and leaves both remote fields as they were.
                        JSONObject data = response.getJSONObject(ByteStringDecoder.decode(new byte[]{}, 139));
                        // optString yields an empty string rather than throwing when the key is
                        // absent, so a present object without that key clears remoteValue.
                        ConfigManager.this.remoteValue = data.optString(StringDecoder2.decode(new byte[]{}, 178));
                        ConfigManager.this.remoteRootValue = response.optString(ByteStringDecoder.decode(new byte[]{}, 104));
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.e(ByteStringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 250) + e.getMessage());
                    }
                } else {
                    DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 132), ByteStringDecoder.decode(new byte[]{}, 110));
                }
            }
        }, StringDecoder2.decode(new byte[]{}, 126));
    }

    public String getUmengDeviceId(Context context) {
        // The cached identifier is used first, so the Umeng lookup runs only while the preference
        // is still empty.
        String deviceId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 193), "");
        try {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(deviceId)) {
                    // An empty result is not cached, so the next call tries the lookup again.
                    return "";
                }
                PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 250), deviceId);
                return deviceId;
            }
            return deviceId;
        } catch (Throwable error) {
            error.printStackTrace();
            // If the lookup throws, deviceId is still the empty cached value; if storing throws,
            // it already holds the new identifier, which is then returned uncached.
            return deviceId;
        }
    }

    // Events that the event tracker passes on are reported here.
    public void registerListener() {
        EventTracker.getInstance().setListener(this::reportEvent);
    }

    public void recordStartTime() {
        // Stamps the current session with wall-clock time, not with the TimeSync clock used by
        // buildReportParams.
        SessionClock.current().startTime = System.currentTimeMillis();
    }

    public void saveExtraValues() {
        // An empty map is never written, so clearing the map in memory does not erase a previously
        // saved copy.
        if (this.extraValues == null || this.extraValues.size() <= 0) {
            return;
        }
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 245), new JSONObject(this.extraValues).toString());
    }

    public void saveConfigValues() {
        if (this.configValues == null || this.configValues.size() <= 0) {
            return;
        }
        // Serializes the whole map, so every merged key is persisted together.
        PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 0), new JSONObject(this.configValues).toString());
    }

    public int getRefreshInterval() {
        // Defaults to 60 when nothing is stored.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 219), 60);
    }

    public boolean isEnabled() {
        // Defaults to false, so the feature stays off until a value is saved.
        return PrefsStore.getBoolean(StringDecoder2.decode(new byte[]{}, 102), false);
    }

    public HashMap<String, Object> buildReportParams(String str, int seconds) {
        HashMap<String, Object> params = new HashMap<>();
        // The millisecond gap since StatManager's lastTime is cast to int and clamped at 0, so a
        // lastTime ahead of the synced clock reports 0 instead of a negative gap.
        int time = (int) (TimeSync.getInstance().currentDate().getTime() - StatManager.getInstance().lastTime);
        if (time < 0) {
            time = 0;
        }
        params.put(StringDecoder2.decode(new byte[]{}, 179), Integer.valueOf(time));
        if (seconds == 0) {
            // A seconds argument of 0 means "derive it": the cast applies before the division, so
            // a 65000 ms gap since app start gives 65 seconds.
            seconds = (int) (TimeSync.getInstance().currentDate().getTime() - AppConfig.getStartTimeMillis()) / 1000;
        }
        // Values above 40 are capped; 65 stores 40 under two keys plus a fixed marker string,
        // while 12 stores 12 under two keys and adds no marker.
        if (seconds > 40) {
            params.put(StringDecoder2.decode(new byte[]{}, 76), 40);
            params.put(StringDecoder2.decode(new byte[]{}, 47), 40);
            params.put(ByteStringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 230));
        } else {
            params.put(ByteStringDecoder.decode(new byte[]{}, 171), Integer.valueOf(seconds));
            params.put(StringDecoder2.decode(new byte[]{}, 211), Integer.valueOf(seconds));
        }
        return params;
    }

    public void loadSavedConfigValues() {
        try {
            // Merges into configValues without clearing it, so keys already in memory and absent
            // from storage survive.
            String saved = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 103), "");
            if (TextUtils.isEmpty(saved)) {
                return;
            }
            DebugLog.d(StringDecoder2.decode(new byte[]{}, 31), ByteStringDecoder.decode(new byte[]{}, 245) + saved);
            JSONObject json = new JSONObject(saved);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                this.configValues.put(key, value);
            }
        } catch (Throwable error) {
            error.printStackTrace();
            DebugLog.d(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 27) + error);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Uses the application context for the system service lookup.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 205));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network or an unavailable one counts as offline.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        } catch (Throwable error) {
            error.printStackTrace();
            DebugLog.e(StringDecoder2.decode(new byte[]{}, 77), ByteStringDecoder.decode(new byte[]{}, 56) + error);
        }
        // Reached only after an exception, so a failed check reports the network as available.
        return true;
    }

    public void loadConfigValues(String text) {
        DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 93) + text);
        try {
            // Empty text skips the merge but still falls through to saveConfigValues, which
            // re-persists the current map.
            if (!TextUtils.isEmpty(text)) {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    this.configValues.put(key, value);
                    DebugLog.d(StringDecoder2.decode(new byte[]{}, 101), ByteStringDecoder.decode(new byte[]{}, 9) + key + ByteStringDecoder.decode(new byte[]{}, 126) + value);
                }
            }
            // Skipped when parsing throws, so a bad string leaves storage as it was while any keys
            // parsed before the error remain in memory.
            saveConfigValues();
        } catch (Throwable error) {
            error.printStackTrace();
            DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 221), ByteStringDecoder.decode(new byte[]{}, 48) + error);
        }
    }

    public void loadExtraValues() {
        try {
            // Merges stored extras into the in-memory map; updateExtraValues is the method that
            // replaces it.
            String saved = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 44), "");
            if (TextUtils.isEmpty(saved)) {
                return;
            }
            DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 65) + saved);
            JSONObject json = new JSONObject(saved);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                this.extraValues.put(key, value);
            }
        } catch (Throwable error) {
            error.printStackTrace();
            DebugLog.d(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 127) + error);
        }
    }

    public void updateExtraValues(Map<String, Object> map) {
        try {
            // A null or empty map is ignored, so this cannot be used to clear the extras.
            if (map == null || map.size() <= 0) {
                return;
            }
            DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 199), ByteStringDecoder.decode(new byte[]{}, 98) + map);
            if (this.extraValues != null) {
                // Clearing before putAll makes the new map replace the old contents rather than
                // merge with them, and the result is persisted at once.
                this.extraValues.clear();
                this.extraValues.putAll(map);
                saveExtraValues();
            }
        } catch (Throwable error) {
            error.printStackTrace();
            DebugLog.d(ByteStringDecoder.decode(new byte[]{}, 253), ByteStringDecoder.decode(new byte[]{}, 116) + error);
        }
    }

    public String getCachedString() {
        return PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 27), "");
    }

    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    public String getServerUrl() {
        String url = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 17), "");
        // Falls back to StringConstants.text when no URL has been stored.
        return TextUtils.isEmpty(url) ? StringConstants.text : url;
    }

    /**
     * Synchronized on this instance so that concurrent calls cannot read the same old total; a
     * missing key counts as 0, so stored 3 plus delta 2 saves and returns 5. saveInt is not
     * synchronized and is outside this guarantee.
     */
    public synchronized int incrementInt(String key, int delta) {
        int total;
        total = PrefsStore.getInt(key, 0) + delta;
        PrefsStore.putInt(key, total);
        return total;
    }

    public byte[] compress(String text) {
        // Sizes the buffer from the platform-default encoding of the text; a null text throws,
        // since only IOException is caught.
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(text.getBytes().length);
        byte[] result = null;
        try {
            GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
            gzipOutput.write(text.getBytes());
            // Closing the GZIP stream writes the trailer, so toByteArray must come after it to get
            // a complete archive; on IOException the method returns null.
            gzipOutput.close();
            result = byteOutput.toByteArray();
            byteOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void reportEvent(String action, HashMap<String, String> data) {
        HashMap<String, Object> params = new HashMap<>();
        int index = -1;
        // hashCode selects a candidate branch and equals confirms the name, so an action whose
        // hash matches but whose text differs keeps index -1. A null action throws here.
        switch (action.hashCode()) {
            case -1434360120:
                if (action.equals(StringDecoder2.decode(new byte[]{}, 150))) {
                    index = 4;
                }
                break;
            case -1274241265:
                if (action.equals(StringDecoder2.decode(new byte[]{}, 102))) {
                    index = 2;
                }
                break;
            case 207125154:
                if (action.equals(ByteStringDecoder.decode(new byte[]{}, 184))) {
                    index = 1;
                }
                break;
            case 264576131:
                if (action.equals(StringDecoder2.decode(new byte[]{}, 93))) {
                    index = 5;
                }
                break;
            case 270055497:
                if (action.equals(StringDecoder2.decode(new byte[]{}, 35))) {
                    index = 3;
                }
                break;
            case 1818829815:
                if (action.equals(ByteStringDecoder.decode(new byte[]{}, 33))) {
                    index = 0;
                }
                break;
            default:
                break;
        }
        // Known event names get a suffix; any other event is recorded under its own name
        String suffix;
        switch (index) {
            case 0:
                suffix = ByteStringDecoder.decode(new byte[]{}, 245);
                break;
            case 1:
                suffix = ByteStringDecoder.decode(new byte[]{}, 252);
                break;
            case 2:
                suffix = StringDecoder2.decode(new byte[]{}, 196);
                break;
            case 3:
                suffix = ByteStringDecoder.decode(new byte[]{}, 115);
                break;
            case 4:
                suffix = ByteStringDecoder.decode(new byte[]{}, 78);
                break;
            case 5:
                suffix = StringDecoder2.decode(new byte[]{}, 23);
                break;
            default:
                suffix = "";
                break;
        }
        // One key is dropped from the output; keys containing a given substring get a numeric
        // value when their text parses as an integer and keep the raw string otherwise.
        for (String key : data.keySet()) {
            if (StringDecoder2.decode(new byte[]{}, 106).equals(key)) {
                continue;
            }
            String value = data.get(key);
            if (key.contains(ByteStringDecoder.decode(new byte[]{}, 247)) && !TextUtils.isEmpty(value)) {
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
                continue;
            }
            params.put(key, value);
        }
        if (suffix.length() > 0) {
            // Three specific actions produce an extra record whose name is built from a data field
            // and the suffix, logged before the main record.
            if (action.equals(StringDecoder2.decode(new byte[]{}, 76)) || action.equals(StringDecoder2.decode(new byte[]{}, 249)) || action.equals(ByteStringDecoder.decode(new byte[]{}, 206))) {
                // A missing data field is concatenated as the text "null" in the event name.
                StatManager.getInstance().recordEvent(ByteStringDecoder.decode(new byte[]{}, 198) + data.get(ByteStringDecoder.decode(new byte[]{}, 80)) + ByteStringDecoder.decode(new byte[]{}, 73) + suffix, params);
            }
            String label = data.get(ByteStringDecoder.decode(new byte[]{}, 43));
            // When the suffix contains a given substring a fixed name replaces the label taken
            // from data, so those events are grouped under one name.
            String name = suffix.contains(ByteStringDecoder.decode(new byte[]{}, 170)) ? StringDecoder2.decode(new byte[]{}, 213) : label;
            String eventName = ByteStringDecoder.decode(new byte[]{}, 193) + data.get(ByteStringDecoder.decode(new byte[]{}, 52)) + ByteStringDecoder.decode(new byte[]{}, 104) + name + StringDecoder2.decode(new byte[]{}, 234) + suffix;
            StatManager.getInstance().recordEvent(eventName, params);
        } else {
            StatManager.getInstance().recordEvent(action, params);
        }
    }
}
