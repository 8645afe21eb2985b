package device.identity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.device.util.LogUtils;
import app.device.util.StringUtils;
import app.device.util.SdkContext;
import app.device.util.PrefsStore;
import app.device.util.Md5Hasher;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {

    public static volatile int minScreenSize = 0;
    public static volatile int maxScreenSize = 0;
    public static String userAgent = "";

    public static volatile String deviceId = null;
    public static volatile String oaid = null;

    public static volatile PrefsStore prefCache;

    public static String getManufacturer() {
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 149), "");
    }

    public static String getBuildModel() {
        return ReflectiveStringInvoker.invokeStringMethod(ByteStringDecoder.decode(new byte[]{}, 192), "");
    }

    public static String getPropWithFallback() {
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 141), ByteStringDecoder.decode(new byte[]{}, 145));
    }

    public static String getBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[]{}, 67) : Build.VERSION.INCREMENTAL;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfoSafe(context, packageName, 0);
        return info != null ? info.versionName : null;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfoSafe(context, packageName, 0);
        if (info == null) {
            return -1;
        }
        return !info.applicationInfo.enabled ? -2 : info.versionCode;
    }

    public static String getOwnVersionName(Context context) {
        return getAppVersionName(context, context.getPackageName());
    }

    public static int getOwnVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    public static float getDensity(Context context) {
        float density = -1.0F;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 196), e);
        }
        return density;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        } else {
            int uiMode = context.getApplicationContext().getResources().getConfiguration().uiMode;
            return (uiMode & 48) == 32;
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getSysProp() {
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 11), "");
    }

    public static String getLanguage2() {
        String language = ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 92), "");
        return !TextUtils.isEmpty(language) ? language : Locale.getDefault().getLanguage();
    }

    // Falls back to a value read through reflection, then to the default locale's country.
    public static String getCountryCode() {
        String ret = ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 34), "");
        try {
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Class<?> telManagerClz = Class.forName(StringDecoder2.decode(new byte[]{}, 187));
                    Method getDefault = telManagerClz.getMethod(StringDecoder2.decode(new byte[]{}, 144));
                    Object telManagerObj = getDefault.invoke((Object) null);
                    Method getPhoneCount = telManagerObj.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 78));
                    Object result = getPhoneCount.invoke(telManagerObj);
                    if (result instanceof Integer && (Integer) result > 0) {
                        Method mCCmethod = telManagerObj.getClass().getMethod(StringDecoder2.decode(new byte[]{}, 64), Integer.TYPE);
                        Object mccObj = mCCmethod.invoke(telManagerObj, 0);
                        Method isoCountryCode = mccObj.getClass().getMethod(ByteStringDecoder.decode(new byte[]{}, 48));
                        Object countryIso = isoCountryCode.invoke(mccObj);
                        if (countryIso instanceof String) {
                            ret = (String) countryIso;
                        }
                    }
                }

                if (TextUtils.isEmpty(ret)) {
                    ret = Locale.getDefault().getCountry();
                }

                return ret;
            }
        } catch (Exception e) {
            return Locale.getDefault().getCountry();
        }
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        } else {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            try {
                userAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        ? WebSettings.getDefaultUserAgent(SdkContext.getContext())
                        : (new WebView(SdkContext.getContext())).getSettings().getUserAgentString();
            } catch (Exception e) {
            }

            return userAgent;
        }
    }

    public static Context getAppContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 111));
                wm.getDefaultDisplay().getRealMetrics(metrics);
                minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }

        return minScreenSize;
    }

    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 205));
                wm.getDefaultDisplay().getRealMetrics(metrics);
                maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }

        return maxScreenSize;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore prefCache = getPrefCache();
            deviceId = prefCache.getString(ByteStringDecoder.decode(new byte[]{}, 167), (String) null);
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    if (context == null || !checkPhoneStatePermission(context)) {
                        return null;
                    }

                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 84));
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }

                    if (TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }

                    prefCache.putString(ByteStringDecoder.decode(new byte[]{}, 84), deviceId);
                } catch (Exception e) {
                }
            }
        }

        return deviceId;
    }

    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            PrefsStore prefCache = getPrefCache();
            oaid = prefCache.getString(ByteStringDecoder.decode(new byte[]{}, 165), (String) null);
            if (TextUtils.isEmpty(oaid)) {
                String mac = getMacAddress2(context);
                if (!TextUtils.isEmpty(mac)) {
                    oaid = Md5Hasher.md5Hex(mac);
                    prefCache.putString(ByteStringDecoder.decode(new byte[]{}, 52), oaid);
                }
            }
        }

        LogUtils.info(ByteStringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 189) + oaid);
        return oaid;
    }

    public static PrefsStore getPrefCache() {
        if (prefCache == null) {
            synchronized (DeviceInfo.class) {
                if (prefCache == null) {
                    prefCache = new PrefsStore(ByteStringDecoder.decode(new byte[]{}, 232));
                }
            }
        }

        return prefCache;
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtils.errorWithError(ByteStringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 230), e);
        }

        return false;
    }

    public static void installApk(Context context, String filePath) {
        try {
            LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 211));
            Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 113));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(268435457);

                try {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ByteStringDecoder.decode(new byte[]{}, 239), new File(filePath)), ByteStringDecoder.decode(new byte[]{}, 42));
                } catch (Exception e) {
                    LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 131), ByteStringDecoder.decode(new byte[]{}, 116), e);
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), StringDecoder2.decode(new byte[]{}, 204));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.debugWithError(ByteStringDecoder.decode(new byte[]{}, 177), ByteStringDecoder.decode(new byte[]{}, 7), e);
        }

    }

    public static String getMacAddress2(Context context) {
        String mac = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mac = getMacFromInterfaces();
            } else {
                WifiManager wm = (WifiManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 19));
                mac = wm.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
        }

        return mac;
    }

    public static String getMacFromInterfaces() {
        String mac = null;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }

            String interfaceName = ByteStringDecoder.decode(new byte[]{}, 225);
            while (true) {
                NetworkInterface networkInterface;
                do {
                    do {
                        if (!interfaces.hasMoreElements()) {
                            return mac;
                        }

                        networkInterface = interfaces.nextElement();
                    } while (networkInterface == null);
                } while (!TextUtils.equals(interfaceName, networkInterface.getName()));

                byte[] addrBytes = networkInterface.getHardwareAddress();
                if (addrBytes != null && addrBytes.length > 0) {
                    StringBuilder buf = new StringBuilder();
                    String byteFormat = StringDecoder2.decode(new byte[]{}, 159);

                    for (byte b : addrBytes) {
                        buf.append(String.format(byteFormat, b));
                    }

                    // Drop the trailing separator left by the per-byte format
                    int len = buf.length();
                    if (len > 0) {
                        buf.deleteCharAt(len - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception e) {
            return mac;
        }
    }

    public static String getHashedDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        return !TextUtils.isEmpty(deviceId) ? Md5Hasher.md5Hex(deviceId) : null;
    }

    public static String getHashedSecureSetting(Context context) {
        try {
            return Md5Hasher.md5Hex(Settings.Secure.getString(context.getContentResolver(), ByteStringDecoder.decode(new byte[]{}, 17)));
        } catch (Exception e) {
            return "";
        }
    }

    public static PackageInfo getPackageInfoSafe(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppRoot() {
        LogUtils.debugAll(ByteStringDecoder.decode(new byte[]{}, 161), new Object[]{});
        LogUtils.debugAll(ByteStringDecoder.decode(new byte[]{}, 100), new Object[]{});

        // Chooses between two fixed results depending on whether either property is present
        if (ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 167)) == null
                && ReflectiveStringInvoker.invokeWithEmptyArg(ByteStringDecoder.decode(new byte[]{}, 166)) == null) {
            return ByteStringDecoder.decode(new byte[]{}, 58);
        }

        return StringDecoder2.decode(new byte[]{}, 106);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo info = getPackageInfoSafe(context, packageName, 0);
        return info != null && info.applicationInfo != null;
    }

    public static boolean checkPhoneStatePermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                String manufacturer = ReflectiveStringInvoker.invokeWithEmptyArg(StringDecoder2.decode(new byte[]{}, 171));
                if (ByteStringDecoder.decode(new byte[]{}, 249).equals(manufacturer)) {
                    int pid = android.os.Process.myPid();
                    int uid = android.os.Process.myUid();
                    return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 81), pid, uid) == 0;
                }
            }

            int pid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            return context.checkPermission(ByteStringDecoder.decode(new byte[]{}, 28), pid, uid) == 0;
        }
    }

    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(ByteStringDecoder.decode(new byte[]{}, 145));
        if (am == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null && processInfos.size() > 0) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();

                while (true) {
                    ActivityManager.RunningAppProcessInfo processInfo;
                    do {
                        do {
                            if (!iterator.hasNext()) {
                                return false;
                            }

                            processInfo = iterator.next();
                        } while (processInfo == null);
                    } while (TextUtils.isEmpty(processInfo.processName));

                    if (TextUtils.equals(processInfo.processName, application.getPackageName())
                            && processInfo.pid == android.os.Process.myPid()) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }
}
