package com.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.device.util.DeviceIds;
import app.util.AndroidUtils;
import app.util.DecryptUtils;
import app.util.DeviceInfoUtils;
import app.util.HashUtils;
import sdk.bridge.runtime.SdkManager;

// The app's identity (id, signature, channel, label) and the device's ids, as the SDK parts read them.
public final class DeviceInfo {
    public static final String META_APP_ID = "app_id";
    public static String cachedImei;
    public static String cachedAndroidId;

    private DeviceInfo() {
    }

    public static Context context() {
        return SdkManager.instance().getApplication();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    // The app's id, from the application meta-data "app_id"; "" when it has none.
    public static String getAppIdentifier() {
        return AndroidUtils.getMetaData(context(), META_APP_ID);
    }

    public static String getAppLabel() {
        Context context = context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    // MD5 (hex) of the app's signing certificate; "" when it can't be read.
    @SuppressWarnings("deprecation")
    public static String getAppSignature() {
        Context context = context();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures != null && signatures.length > 0 ? HashUtils.hex("MD5", signatures[0].toByteArray()) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The channel the app was distributed through.
    public static String getDeviceChannelId() {
        return com.xiaomi.gamecenter.sdk.DeviceInfo.getChannelId(context());
    }

    public static String getCountryCode() {
        return device.identity.DeviceInfo.getCountryCode();
    }

    // The value hidden in an encrypted text, under its key.
    public static String encryptValue(String data, String key) {
        return DecryptUtils.decryptBase64(data, key);
    }

    public static String getEndpoint(String data, String key) {
        return DecryptUtils.decryptBase64(data, key);
    }

    public static String getValue(String data, String key) {
        return DecryptUtils.decryptBase64(data, key);
    }

    public static String bytesToHex(byte[] bytes) {
        return HashUtils.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // Opens the app's page in the market app; false when no market app is there.
    public static boolean openMarketForApp(Activity activity, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            (activity != null ? activity : context()).startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // The SSID of the Wi-Fi network the device is on; "" when there is none.
    public static String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        String ssid = info != null ? info.getSSID() : null;
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getHashedDeviceId() {
        return device.identity.DeviceInfo.getHashedDeviceId(context());
    }

    public static synchronized String getCachedImei() {
        if (TextUtils.isEmpty(cachedImei)) {
            cachedImei = DeviceInfoUtils.getDeviceId(context());
        }
        return cachedImei;
    }

    // The device's advertising id (OAID), kept in preferences once known.
    public static String getCachedUserStatus() {
        return device.identity.DeviceInfo.getOaid(context());
    }

    public static synchronized String getCachedAndroidIdValue() {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            cachedAndroidId = DeviceInfoUtils.getSecureSettingValue(context());
        }
        return cachedAndroidId;
    }

    // The id that the vendor's id service gives; the default when it gives none.
    public static String getVendorIdentifier(String defValue) {
        String id = DeviceIds.getPrimaryId(context());
        return TextUtils.isEmpty(id) ? defValue : id;
    }

    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    // When the device was last started (ms since 1970).
    public static long getBootTimeOffset() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
