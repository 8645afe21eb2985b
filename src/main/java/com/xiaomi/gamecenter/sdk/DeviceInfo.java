/*
 * Collects device and app identifiers into public static fields for the rest of the SDK to read.
 * init fills most of them. It schedules OaidLoader in the background when userToken is empty and
 * reads the device key and network type. It then loads a persisted UUID, derives hashed and
 * encoded forms from it, and finally records system-app status and the host app's version code.
 * The UUIDs come from getOrCreateUuid, which keeps one random value per preference key, so they
 * stay stable across launches. Each static method except getCacheKey first asks PatchProxy about
 * the call; when the result reports isSupported, that result is returned instead of running the
 * method's own body.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.DeviceKeyUtil;
import app.device.util.Md5Hasher;
import com.xiaomi.gamecenter.sdk.utils.Sha1Util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Passed to each PatchProxy call in this class, together with a per-method index such as 17
     * for init and 18 for computeHash.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init from computeHash(uuid). Unlike the string fields below it starts as null, and it
     * stays null when init finds an empty uuid or throws before reaching it.
     */
    public static String hashedUuid;
    /**
     * Cache for getChannelId; once it is non-empty it is returned without reading preferences or
     * the APK again.
     */
    private static String channelId;

    /**
     * Persisted random UUID loaded by init; the hashed fields and installId are only assigned when
     * this is non-empty, otherwise they keep their empty defaults.
     */
    public static String uuid = "";
    public static String encodedUuid = "";
    public static String encodedId = "";
    public static String md5Uuid = "";
    public static String deviceKey;
    public static String installId = "";
    public static String sha1Uuid = "";
    /**
     * init schedules OaidLoader whenever this is empty.
     */
    public static String userToken;
    public static String cacheKey = StringDecoder2.decode(new byte[]{}, 201);
    public static String gamePackageName = StringDecoder.decode(new byte[]{}, 75);
    /**
     * Version code of the host app's own package; it stays 0 until init runs, and is also 0 when
     * the lookup fails.
     */
    public static int appVersionCode = 0;
    public static boolean systemApp;
    public static String networkType = "";

    private DeviceInfo() {
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(userToken)) {
            // The loader runs on the background executor, so init returns without waiting for it.
            AppExecutors.getInstance().getBackgroundExecutor().execute(new OaidLoader(context));
        }
        deviceKey = DeviceKeyUtil.getDeviceKey();
        networkType = getNetworkType(context);
        // A throw from any step leaves that step's field and every later field in this block at
        // its previous value. For example, if md5 throws, sha1Uuid and installId stay empty.
        try {
            if (!TextUtils.isEmpty(uuid = getUuid(context))) {
                hashedUuid = computeHash(uuid);
                // Both encoded fields receive the same SocketTouch output of the raw uuid.
                encodedId = encodedUuid = hashWithSocketTouch(uuid);
                md5Uuid = md5(uuid);
                sha1Uuid = getSha1(uuid);
                installId = getInstallId(context);
            }
        } catch (Throwable e) {
            // identifiers stay at their defaults
        }
        // These run outside the try, so they are set even when deriving the identifiers fails.
        systemApp = isSystemApp(context);
        appVersionCode = getPackageVersionCode(context, context.getPackageName());
    }

    // MD5 of the encoded value joined with the encoded empty string
    public static String computeHash(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 18,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // Only non-empty input is encoded; if encoding throws, the raw value is hashed
            // instead.
            if (!TextUtils.isEmpty(s)) {
                s = SocketTouch.encode(s);
            }
        } catch (Exception e) {
            // keep the raw value
        }
        String suffix = SocketTouch.encode("");
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(s)) {
            buffer.append(s);
        }
        // The separator and the encoded empty suffix are appended only when that suffix is
        // non-empty. With an empty s and an empty suffix, the digest is taken over an empty
        // string.
        if (!TextUtils.isEmpty(suffix)) {
            buffer.append(StringDecoder.decode(new byte[]{}, 78));
            buffer.append(suffix);
        }
        String hash = null;
        try {
            // The charset name comes from StringDecoder; if it is unsupported, the stack trace is
            // printed and null is returned.
            hash = Md5Hasher.toMd5Hex(buffer.toString()
                    .getBytes(StringDecoder.decode(new byte[]{}, 152)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Returns the value stored under the key type in a private preference file (mode 0). When that
     * value is missing or empty, it creates, stores and returns a fresh random UUID, so each key
     * yields the same value on later calls until app data is cleared. apply() writes to disk in
     * the background, but the new value is already visible to this preferences instance on return.
     */
    private static String getOrCreateUuid(Context context, String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, type}, null, changeQuickRedirect, true, 32,
                new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        SharedPreferences pre = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 10), 0);
        String uuid = pre.getString(type, (String)null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(UUID.randomUUID());
            android.content.SharedPreferences.Editor editor = pre.edit();
            editor.putString(type, uuid);
            editor.apply();
        }

        return uuid;
    }

    /**
     * Resolves the channel in three tiers: the cached field, then a ChannelPreference entry, then
     * the value ChannelUtil reads from the APK. The APK value is saved back to preferences even
     * when it is empty. When the APK yields nothing, a fixed default string is used; that default
     * is cached in the field but not stored.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelPreference.getValue(context, StringDecoder.decode(new byte[]{}, 31));
            if (TextUtils.isEmpty(channelId)) {
                String apkChannelId = ChannelUtil.readChannelId(context);
                ChannelPreference.putValue(context, StringDecoder2.decode(new byte[]{}, 40), apkChannelId);
                channelId = apkChannelId;
                if (TextUtils.isEmpty(apkChannelId)) {
                    channelId = StringDecoder2.decode(new byte[]{}, 157);
                }
            }
        }

        return channelId;
    }

    /**
     * Maps the active connection to a label. The result is empty when nothing is connected, one
     * fixed string for Wi-Fi, a bucketed label for mobile, and empty for any other connection
     * type.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(StringDecoder2.decode(new byte[]{}, 165));
        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            Object typeName;
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                typeName = StringDecoder.decode(new byte[]{}, 172);
            } else {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subTypeName = activeNetInfo.getSubtypeName();
                    // Logs the raw subtype name for every mobile connection before mapping it.
                    Logger.e(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 32) + subTypeName);
                    // Subtype values are TelephonyManager network-type codes, and each of the
                    // three case groups returns one fixed label. For example, subtype 13 returns
                    // the third label and subtype 9 the second.
                    switch(activeNetInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return StringDecoder.decode(new byte[]{}, 31);
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return StringDecoder2.decode(new byte[]{}, 60);
                        case 13:
                            return StringDecoder2.decode(new byte[]{}, 104);
                    }

                    // Subtypes outside the switch fall back to the subtype name. If it matches one
                    // of three names, ignoring case, a fixed label is returned; otherwise the raw
                    // name itself is returned.
                    if (!subTypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 196)) && !subTypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 52)) && !subTypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 178))) {
                        typeName = subTypeName;
                    } else {
                        typeName = StringDecoder2.decode(new byte[]{}, 195);
                    }

                    return (String)typeName;
                }

                typeName = "";
            }

            return (String)typeName;
        } else {
            return "";
        }
    }

    /**
     * Version name of the caller's own package, or an empty string when the lookup fails.
     */
    private static String getOwnVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Version code of the caller's own package, or 0 when the lookup fails.
     */
    private static int getOwnVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Per-install UUID kept under its own preference key through getOrCreateUuid, so it stays
     * stable until app data is cleared.
     */
    private static String getInstallId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String type = StringDecoder.decode(new byte[]{}, 148);
        return getOrCreateUuid(context, type);
    }

    /**
     * Same create-once lookup as getInstallId, under the key whose value init stores in uuid.
     */
    private static String getUuid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String type = StringDecoder.decode(new byte[]{}, 117);
        return getOrCreateUuid(context, type);
    }

    /**
     * Returns a fixed string; the context argument is ignored, and no PatchProxy check is made.
     */
    private static String getCacheKey(Context context) {
        return StringDecoder.decode(new byte[]{}, 190);
    }

    /**
     * Thin wrapper over Md5Hasher.md5Hex that keeps the patch hook. Unlike computeHash, it hashes
     * the raw string with no encoding and no suffix.
     */
    public static String md5(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 22,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return Md5Hasher.md5Hex(string);
    }

    /**
     * Wrapper over Sha1Util.hash with the same patch hook; init applies it to the raw uuid.
     */
    public static String getSha1(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 23,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return Sha1Util.hash(string);
    }

    /**
     * Returns the SocketTouch encoding of the input; init stores it in both encoded fields.
     */
    private static String hashWithSocketTouch(String string) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 21,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return SocketTouch.encode(string);
    }

    /**
     * Checks a fixed package named by a StringDecoder2 string, not the caller's package, and
     * reports whether it carries the system flag. It returns false when that package is not
     * installed.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29,
                new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();

        try {
            String packageName = StringDecoder2.decode(new byte[]{}, 67);
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // ApplicationInfo.FLAG_SYSTEM
            if ((pi.applicationInfo.flags & 1) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }

        return false;
    }

    /**
     * Package lookup that turns any exception, not just a missing package, into null.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flag)}, null,
                changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, int.class}, PackageInfo.class);
        if (proxyResult.isSupported) {
            return (PackageInfo) proxyResult.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Host app's version name via getVersionName, so it can be null.
     */
    public static String getAppVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Returns null rather than an empty string when the package cannot be read, unlike
     * getOwnVersionName.
     */
    public static String getVersionName(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect,
                true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = null;
        PackageInfo pi = getPackageInfo2(context, packageName, 0);
        if (pi != null) {
            result = pi.versionName;
        }

        return result;
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect,
                true, 20, new Class[]{Context.class, String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // package not installed
        }

        // On API 28 and above, the long version code is cast to int, which keeps only its low 32
        // bits. For example, a long code of 0x100000005 (major 1, code 5) yields 5. Older releases
        // read the int versionCode field.
        return packageInfo != null ? (Build.VERSION.SDK_INT >= 28 ? (int)packageInfo.getLongVersionCode() : packageInfo.versionCode) : 0;
    }

    /**
     * Version code of the package named by gamePackageName, which is set from a StringDecoder
     * string at class load; the result is 0 when that package is absent.
     */
    public static int getGameVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19,
                new Class[]{Context.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return getPackageVersionCode(context, gamePackageName);
    }
}
