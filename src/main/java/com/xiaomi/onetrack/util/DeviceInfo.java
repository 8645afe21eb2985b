/*
 * Static accessors for device and locale facts, read afresh on every call from DeviceUtil, the
 * default Locale, Settings and the SDK preferences; nothing is cached here. The ROM region decides
 * isInternational, and isDisabled looks a feature up in the stored common config.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static Context context() {
        return AppContext.getContext();
    }

    // the region the ROM is set to; the locale's country when it has none
    public static String getRegion() {
        // Example: a ROM property "IN" gives "IN"; an empty or null property falls back to the
        // default locale's country, such as "CN" for zh_CN.
        String region = DeviceUtil.getRomProperty(context());
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static boolean hasInternationalSetting() {
        return !TextUtils.isEmpty(DeviceUtil.getRomProperty(context()));
    }

    public static boolean isInternational() {
        // The check ignores case, so "cn" also counts as not international; an empty region, with
        // no ROM setting and a locale without a country, counts as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(context()).toString();
    }

    public static String getModelInfo() {
        return DeviceUtil.getModel();
    }

    public static String getMarketName() {
        return DeviceUtil.getDeviceName();
    }

    public static String getConfigVersion() {
        return PrefsUtil.getConfigVersion();
    }

    public static String getImeiInfo() {
        return DeviceUtil.getImeiHashOne(context());
    }

    public static String getDeviceSerial() {
        return DeviceUtil.getSerialHashOne(context());
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID; callers get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }

    public static boolean isMiuiDevice() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiVersion());
    }

    // the system's own id service answers the OAID on such a device
    public static boolean isAvailable() {
        return isMiuiDevice();
    }

    public static boolean isDebug() {
        return Logger2.isDebug;
    }

    // a feature that the common config from the server switches off
    public static boolean isDisabled(String feature) {
        try {
            String config = PrefsUtil.getConfigJson();
            // True only when a config is stored, parses as a JSON object and has the feature set
            // to true; a missing key gives false.
            return !TextUtils.isEmpty(config) && new JSONObject(config).optBoolean(feature, false);
        } catch (Exception e) {
            // A stored config that is not valid JSON counts as not disabled.
            return false;
        }
    }
}
