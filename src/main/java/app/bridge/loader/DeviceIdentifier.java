/*
 * Keeps one device id per process, read from preferences or derived by turning the first usable
 * hardware value into a name-based UUID. getDeviceId reads the stored id and, once the SDK is
 * initialized, retries through updateDeviceId when it is still empty. updateDeviceId takes a valid
 * candidate directly, or falls back to resolveDeviceId, which walks a fixed chain of sources and
 * persists the id together with a source label. getHashedDeviceId encodes that label. All state
 * lives in the singleton's fields, which these methods share.
 */
package app.bridge.loader;

import android.os.Build;
import android.text.TextUtils;

import com.device.DeviceInfo;

import sdk.bridge.runtime.SdkManager;
import app.util.DebugLog;
import app.util.EventTracker;
import app.util.PrefsStore;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdentifier {
    public static DeviceIdentifier instance;
    public long lastAttemptTime;
    public int retryCount;
    public String deviceId;
    public String deviceSource;

    /**
     * Lazily creates the shared instance on first call; later calls return the same object.
     */
    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            instance = new DeviceIdentifier();
        }
        return instance;
    }

    public String getDeviceId() {
        // Every call reloads the field from preferences, so a value set in memory by the other
        // methods is replaced by the stored one.
        deviceId = PrefsStore.getString(StringDecoder2.decode(new byte[]{},126), "");
        if (TextUtils.isEmpty(deviceId) && SdkManager.instance().isInitialized()) {
            long lastRetryTime = lastAttemptTime;
            long currentTime = System.currentTimeMillis();
            // lastAttemptTime is set only once, on the first empty read, and never moved after
            // that. For example, with a first call at t=1000, a call at t=2400 does nothing, while
            // every call from t=2501 on increments retryCount and forces updateDeviceId.
            if (lastRetryTime == 0) {
                lastAttemptTime = currentTime;
            } else if (currentTime - lastAttemptTime > 1500) {
                retryCount++;
                updateDeviceId(DeviceInfo.getCachedUserStatus(), true);
            }
        }
        return deviceId;
    }

    /**
     * Tries several hardware identifiers in turn until one is valid,
     * then stores the resulting id and its source.
     */
    public final void resolveDeviceId() {
        String value = "";
        // Each step below runs only while deviceId is still invalid, except this first one, which
        // runs on any API level below 26 and may overwrite an existing value. nameUUIDFromBytes is
        // deterministic, so the same input always yields the same id.
        int level = Build.VERSION.SDK_INT;
        if (level < 26) {
            value = DeviceInfo.getDeviceFingerprint() + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(value)) {
                deviceSource =  DeviceInfo.getHardwareName() + StringDecoder2.decode(new byte[]{},61);
                deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
            }
            String _description = ByteStringDecoder.decode(new byte[]{},8) + value;
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{},20), _description);
        }
        // Falls back to the cached IMEI, which is hashed on its own rather than combined with the
        // hardware name.
        if (!isValidDeviceId(deviceId)) {
            value = DeviceInfo.getCachedImei();
            if (!TextUtils.isEmpty(value)) {
                deviceSource =  value + ByteStringDecoder.decode(new byte[]{},159);
                deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
            }
            String _description = ByteStringDecoder.decode(new byte[]{},34) + value;
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{},8), _description);
        }
        if (!isValidDeviceId(deviceId)) {
            value = DeviceInfo.getCachedAndroidIdValue();
            if (!TextUtils.isEmpty(value)) {
                deviceSource =  value + ByteStringDecoder.decode(new byte[]{},6);
                deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
            }
            String _description = ByteStringDecoder.decode(new byte[]{},46) + value;
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{},215), _description);
        }
        if (!isValidDeviceId(deviceId)) {
            value = DeviceInfo.getDeviceVendor();
            // This step applies only when the lowercased vendor equals one of two fixed names; any
            // other vendor skips it.
            if (!TextUtils.isEmpty(value) && (value.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{},195))
                    || value.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{},129)))) {
                value = DeviceInfo.getVendorIdentifier("") + DeviceInfo.getHardwareName();
                if (!TextUtils.isEmpty(value)) {
                    deviceSource =   DeviceInfo.getHardwareName() + StringDecoder2.decode(new byte[]{},42);
                    deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
                }
                String _description = ByteStringDecoder.decode(new byte[]{},18) + value;
                DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{},176), _description);
            }
        }
        // The serial step only runs on API 26 or higher, and one specific serial value is rejected
        // before hashing.
        if (!isValidDeviceId(deviceId) && level >= 26) {
            value = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(value) && !value.equals(StringDecoder2.decode(new byte[]{},210))) {
                value = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(value)) {
                    deviceSource =   DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{},189);
                    deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
                }
                String _description = ByteStringDecoder.decode(new byte[]{},33) + value;
                DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{},158), _description);
            }
        }
        if (!isValidDeviceId(deviceId)) {
            // The boot-time value is the last hardware source; after it only the fixed constant
            // remains.
            value = DeviceInfo.getBootTimeOffset() + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(value)) {
                deviceSource =  DeviceInfo.getHardwareName() + ByteStringDecoder.decode(new byte[]{},231);
                deviceId = UUID.nameUUIDFromBytes(value.getBytes()).toString();
            }
            String _description = ByteStringDecoder.decode(new byte[]{},158) + value;
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{},245), _description);
        }
        if (!isValidDeviceId(deviceId)) {
            DebugLog.logDebug(ByteStringDecoder.decode(new byte[]{},92), StringDecoder2.decode(new byte[]{},37));
            deviceId = StringDecoder2.decode(new byte[]{},24);
        }
        // Persisting is skipped when the id equals this fixed constant, so the id and its source
        // are written only in the other cases.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{},59))) {
            PrefsStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{},151), deviceId);
            PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{},109), deviceSource);
        }
    }

    public void saveDeviceId(String id) {
        // Non-forced update: without a valid candidate it only resolves from hardware when a top
        // activity exists.
        updateDeviceId(id, false);
    }

    public void updateDeviceId(String candidate, boolean force) {
        // A valid stored id short-circuits everything, and the candidate is then ignored.
        deviceId = PrefsStore.getString(ByteStringDecoder.decode(new byte[]{},125), "");
        if (!isValidDeviceId(deviceId)) {
            // The first call with an empty candidate only bumps retryCount, so a later empty call
            // (or any call with a candidate) goes on to validation or resolution.
            if (retryCount > 0 || !TextUtils.isEmpty(candidate)) {
                String _description = StringDecoder2.decode(new byte[]{},9) + candidate;
                DebugLog.logDebug(StringDecoder2.decode(new byte[]{},145), _description);
                if (isValidDeviceId(candidate)) {
                    deviceSource = StringDecoder2.decode(new byte[]{},234);
                    // The candidate is hashed, not stored raw, so equal candidates give equal ids.
                    deviceId = UUID.nameUUIDFromBytes(candidate.getBytes()).toString();
                    PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{},130), deviceId);
                    PrefsStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{},160), deviceSource);
                } else if (SdkManager.instance().getTopActivity() != null || force) {
                    resolveDeviceId();
                }
            } else {
                retryCount++;
            }
        }
    }

    public String getHashedDeviceId() {
        // Source lookup order: in-memory field, then the stored label, then a fixed default, so
        // the method never encodes an empty label.
        if (TextUtils.isEmpty(deviceSource)) {
            deviceSource = PrefsStore.getMMKV().getString(ByteStringDecoder.decode(new byte[]{},193), "");
            if (TextUtils.isEmpty(deviceSource)) {
                deviceSource =  ByteStringDecoder.decode(new byte[]{},214);
            }
        }
        final String hashedDeviceId = EventTracker.encode(deviceSource.getBytes());
        String _description = ByteStringDecoder.decode(new byte[]{},8) + hashedDeviceId;
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{},20), _description);
        return hashedDeviceId;
    }

    /** An id is valid when it is non-empty and does not match the rejected pattern. */
    public boolean isValidDeviceId(String id) {
        // The pattern is compiled on every call, and matches() requires the whole id to match, so
        // a partial match still counts as valid.
        return !TextUtils.isEmpty(id) && !Pattern.compile(StringDecoder2.decode(new byte[]{},201)).matcher(id).matches();
    }
}
