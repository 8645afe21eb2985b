/*
 * Keeps a small set of identifier strings and a JSON array of per-package records in static
 * fields, mirrors them into local preferences, and sends them with a tracking event. Incoming
 * event maps reach storeRecord through handleEvent, which updates the fields and persists each
 * change, while loadFromPrefs restores the fields from preferences. report assembles the current
 * values, prunes expired records once the synced clock has a value, merges remote config values
 * and passes the map to StatManager. All state is static, so every instance and the static methods
 * share it.
 */
package app.remoteconfig.settings;

import android.os.Build;
import android.text.TextUtils;

import app.util.DebugLog;
import app.util.PrefsStore;
import app.util.TimeSync;
import app.config.cache.ConfigManager;

import app.strings.StringDecoder2;
import app.strings.ByteStringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingStore {
    /**
     * Created lazily on the first getInstance call; the data it works on lives in static fields,
     * so any instance sees the same values.
     */
    public static TrackingStore instance;
    
    public static TrackingStore getInstance() {
        if (instance == null) {
            instance = new TrackingStore();
        }
        return instance;
    }
    
    // 需要保存
    public static String extraInfo = "";
    /**
     * Each identifier starts empty and is filled either from preferences by loadFromPrefs or from
     * incoming data by storeRecord; report sends only the non-empty ones.
     */
    public static String userId = "";
    public static String channelId = "";
    public static String sessionToken = "";
    
    /**
     * Returns a fresh map with three entries under decoded keys; answnum is autoboxed to Integer
     * while the other two values are stored as given, including null.
     */
    public HashMap<String, Object> buildParams(int answnum, String quesNum, String score) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StringDecoder2.decode(new byte[]{}, 139), answnum);
        params.put(StringDecoder2.decode(new byte[]{}, 6), quesNum);
        params.put(ByteStringDecoder.decode(new byte[]{}, 154), score);
        return params;
    }
    
    // 缓存
    public static JSONArray records;
    
    // 保存传入的值并写入本地存储
    public static void storeRecord(Map<String, Object> data) {
        // The map is handled in three independent sections, each guarded by its own key check, so
        // one call can update the extra info, one identifier and one package record together. Any
        // exception, such as a non-String value failing its cast, is caught below and ends the
        // rest of the update.
        try {
            // 在Share中保存
            if (data.containsKey(StringDecoder2.decode(new byte[]{}, 150))) {
                TrackingStore.extraInfo = (String)data.get(StringDecoder2.decode(new byte[]{}, 236));
                putPref(ByteStringDecoder.decode(new byte[]{}, 9), TrackingStore.extraInfo);
            }
            // The type value picks which single identifier receives the id; a type that matches
            // none of the three changes nothing.
            if (data.containsKey(StringDecoder2.decode(new byte[]{}, 222))) {
                String type = (String)data.get(StringDecoder2.decode(new byte[]{}, 194));
                String id = (String)data.get(ByteStringDecoder.decode(new byte[]{}, 58));
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 148), type)) {
                    TrackingStore.userId = id;
                    putPref(ByteStringDecoder.decode(new byte[]{}, 67), TrackingStore.userId);
                } else if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 85), type)) {
                    TrackingStore.channelId = id;
                    putPref(ByteStringDecoder.decode(new byte[]{}, 11), TrackingStore.channelId);
                } else if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 201), type)) {
                    TrackingStore.sessionToken = id;
                    putPref(StringDecoder2.decode(new byte[]{}, 104), TrackingStore.sessionToken);
                }
            }
            // Package records are upserted here; the optional version name, ecpm and version code
            // default to empty strings when their keys are absent.
            if (data.containsKey(StringDecoder2.decode(new byte[]{}, 151))) {
                String packageName = (String)data.get(StringDecoder2.decode(new byte[]{}, 212));
                String versionName = "";
                String versionCode = "";
                String ecpm = "";
                if (data.containsKey(StringDecoder2.decode(new byte[]{}, 12))) {
                    versionName = (String)data.get(StringDecoder2.decode(new byte[]{}, 43));
                }
                if (data.containsKey(ByteStringDecoder.decode(new byte[]{}, 123))) {
                    ecpm = (String)data.get(StringDecoder2.decode(new byte[]{}, 160));
                }
                if (data.containsKey(StringDecoder2.decode(new byte[]{}, 112))) {
                    versionCode = (String)data.get(ByteStringDecoder.decode(new byte[]{}, 183));
                }
                boolean needAdd = true;
                // parse record, update exist one if present
                if (TrackingStore.records != null && TrackingStore.records.length() > 0) {
                    for (int i = 0; i < TrackingStore.records.length(); i++) {
                        JSONObject rcdJson = (JSONObject)TrackingStore.records.get(i);
                        if (rcdJson.has(ByteStringDecoder.decode(new byte[]{}, 218))) {
                            String pkgName = rcdJson.getString(StringDecoder2.decode(new byte[]{}, 100));
                            if (TextUtils.equals(pkgName, packageName)) {
                                // Replace it!!!
                                rcdJson.put(ByteStringDecoder.decode(new byte[]{}, 204), packageName);
                                rcdJson.put(StringDecoder2.decode(new byte[]{}, 41), versionName);
                                rcdJson.put(StringDecoder2.decode(new byte[]{}, 26), ecpm);
                                rcdJson.put(ByteStringDecoder.decode(new byte[]{}, 249), versionCode);
                                needAdd = false;
                                break;
                            }
                        }
                    }
                } else {
                    // A new array is created only when the field is null; an existing empty array
                    // is reused as it is.
                    if (TrackingStore.records == null) {
                        TrackingStore.records = new JSONArray();
                    }
                }
                
                // needAdd is still true when no match was found, which includes the empty or newly
                // created array case.
                if (needAdd) {
                    JSONObject recordJson = new JSONObject();
                    recordJson.put(ByteStringDecoder.decode(new byte[]{}, 244), packageName);
                    recordJson.put(ByteStringDecoder.decode(new byte[]{}, 207), versionName);
                    recordJson.put(ByteStringDecoder.decode(new byte[]{}, 184), ecpm);
                    recordJson.put(ByteStringDecoder.decode(new byte[]{}, 163), versionCode);
                    // add it to array
                    TrackingStore.records.put(recordJson);
                }
                // Save it!!!
                putPref(ByteStringDecoder.decode(new byte[]{}, 77), TrackingStore.records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Null and empty values are skipped, so an empty field never overwrites a value already stored
     * in preferences.
     */
    public static void putPref(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PrefsStore.putString(key, value);
        }
    }
    
    /**
     * Each field falls back to an empty string when nothing is stored under its key.
     */
    public void loadFromPrefs() {
        extraInfo = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 8), "");
        userId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 106), "");
        channelId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 28), "");
        sessionToken = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 100), "");
        String savedRecord = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{}, 35), "");
        // If nothing is saved or the text is not valid JSON, records keeps whatever it held before
        // this call.
        if (savedRecord.length() > 0) {
            try {
                records = new JSONArray(savedRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The two checks are not exclusive; the first event type updates only the extra info, while
     * either of the two other types hands the whole map to storeRecord.
     */
    public void handleEvent(String event, Map<String, Object> data) {
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 162), event)) {
            if (data.containsKey(ByteStringDecoder.decode(new byte[]{}, 206))) {
                extraInfo = (String)data.get(StringDecoder2.decode(new byte[]{}, 143));
                putPref(StringDecoder2.decode(new byte[]{}, 116), extraInfo);
            }
        }
        if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 192), event) || TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 1), event)) {
            storeRecord(data);
        }
    }
    
    /**
     * Static flag that keeps the expiry pass below from running more than once per process.
     */
    public static boolean cleanupDone;
    
    public static void removeExpiredRecords() {
        // 如果本地缓存的时间没有校准过就清理大约是没有意义的，需要等到时间校准好了再进行清理
        if (TimeSync.getInstance().currentDate().getTime() == 0) {
            return;
        }
        // 如果清理过了就不用清理了
        if (cleanupDone) {
            return;
        }
        // 标记清理完成的标志位
        cleanupDone = true;
        
        if (TrackingStore.records != null && TrackingStore.records.length() > 0) {
            for (int i = 0; i < TrackingStore.records.length(); i++) {
                try {
                    JSONObject rcdJson = (JSONObject)TrackingStore.records.get(i);
                    if (rcdJson.has(StringDecoder2.decode(new byte[]{}, 213))) {
                        String recordDate = rcdJson.getString(StringDecoder2.decode(new byte[]{}, 215));
                        String[] parts = recordDate.split(ByteStringDecoder.decode(new byte[]{}, 152));
                        String localDate = ByteStringDecoder.decode(new byte[]{}, 174); // format for local date
                        // The current time is formatted with the decoded pattern, split into
                        // fields and compared with the stored fields in order, first field most
                        // significant. Example: current fields 7, 2, 9 against stored 7, 2, 8
                        // remove the record because the first two are equal and the third is
                        // larger, while stored 8, 1, 1 stays.
                        String[] curTimes = new SimpleDateFormat(localDate).format(new Date(TimeSync.getInstance().currentDate().getTime())).split(ByteStringDecoder.decode(new byte[]{}, 185));
                        
                        boolean removeRcd = false;
                        if (Integer.parseInt(curTimes[0]) > Integer.parseInt(parts[0])) {
                            removeRcd = true;
                        } else if (Integer.parseInt(curTimes[0]) == Integer.parseInt(parts[0]) &&
                                Integer.parseInt(curTimes[1]) > Integer.parseInt(parts[1])) {
                            removeRcd = true;
                        } else if (Integer.parseInt(curTimes[0]) == Integer.parseInt(parts[0]) &&
                                Integer.parseInt(curTimes[1]) == Integer.parseInt(parts[1]) &&
                                Integer.parseInt(curTimes[2]) > Integer.parseInt(parts[2])) {
                            removeRcd = true;
                        }
                        // JSONArray.remove exists only from API level 19, so on older devices
                        // expired records are kept in the array.
                        if (removeRcd && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            TrackingStore.records.remove(i);
                            // After a removal the next element shifts into index i; decrementing
                            // makes the loop revisit that index, e.g. removing index 1 of 3 sets i
                            // to 0 and the next pass reads the former index 2 at index 1.
                            --i;
                        }
                    }
                } catch (Throwable e) {
                    // Errors are caught per record, so one malformed entry, such as a missing
                    // field or a non-numeric part, skips only that record.
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Builds the event parameters from the shared state and sends them through StatManager; the
     * flag is sent as its decimal string, so 3 becomes "3".
     */
    public void report(int flag) {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 189), ByteStringDecoder.decode(new byte[]{}, 172));
        HashMap params = new HashMap<>();
        params.put(ByteStringDecoder.decode(new byte[]{}, 229), "" + flag);
        if (!TextUtils.isEmpty(TrackingStore.extraInfo)) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 191), TrackingStore.extraInfo);
        }
        if (!TextUtils.isEmpty(TrackingStore.userId)) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 101), TrackingStore.userId);
        }
        if (!TextUtils.isEmpty(TrackingStore.channelId)) {
            params.put(ByteStringDecoder.decode(new byte[]{}, 133), TrackingStore.channelId);
        }
        if (!TextUtils.isEmpty(TrackingStore.sessionToken)) {
            params.put(StringDecoder2.decode(new byte[]{}, 170), TrackingStore.sessionToken);
        }
        // Try to put records now!!!
        if (TrackingStore.records != null && TrackingStore.records.length() > 0) {
            // Pruning runs before the records are attached, and the length is checked again
            // because pruning may have emptied the array.
            removeExpiredRecords();
            if (TrackingStore.records.length() > 0) {
                params.put(ByteStringDecoder.decode(new byte[]{}, 11), TrackingStore.records.toString());
            }
        }
        ConfigManager cfgCache = ConfigManager.getInstance();
        HashMap configValues = cfgCache.configValues;
        if (configValues != null && configValues.size() > 0) { // 在线参数回来后才设置
            // Config values are merged last, so any key they share with the entries above replaces
            // that entry's value.
            params.putAll(configValues);
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 120) + configValues.size());
        }
        StatManager.getInstance().recordEvent(StringDecoder2.decode(new byte[]{}, 58), params);
    }
    
}
