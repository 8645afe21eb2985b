/*
 * Collects device identifiers and device facts for the library: phone IDs of two fixed lengths,
 * subscriber IDs, the serial, storage and screen sizes, ROM properties and region, an advertising
 * ID fetched over a bound service, and a form-factor label. Most getters share one pattern: return
 * a static cache if it is non-empty, otherwise run a loader, store a non-empty result, and return
 * "" when nothing usable is found. The hash getters apply a DigestUtils function on top of those
 * caches. The static initializer resolves the reflective handles that the loaders use, and each
 * handle stays null if its lookup throws. Later methods check each handle before calling it.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import device.identity.ReflectiveStringInvoker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    /**
     * Assigned 15 in the static initializer. isValidImei accepts only values of exactly this
     * length.
     */
    public static final int IMEI_LENGTH;
    private static final String TAG;
    /**
     * Holds the first entry of the sorted list, or the single value, found by
     * getImeiListFromService. It is set only when a value passes isValidMeid.
     */
    private static String altImei;
    private static String altImeiHashOne;
    private static String altImeiHashTwo;
    /**
     * Set by the static initializer to the result of a static no-arg factory. The four Method
     * fields below are called on it, or statically in the slot method's case, and stay null when
     * their lookup fails.
     */
    private static Object oaidInstance;
    private static Method oaidBySlotMethod;
    private static Method idListMethod;
    private static Method idsListMethod;
    private static Method imeiBySlotMethod;
    /**
     * A static method taking one String key. readSystemProperty returns null while this is null.
     */
    private static Method systemPropertyGetter;

    /**
     * The hash caches are each filled on the first non-empty digest. Nothing in this class clears
     * them.
     */
    private static String imei2HashOne;
    private static String imei2HashTwo;
    private static String imeiHashOne;
    private static String imeiHashTwo;

    private static String serialHashOne;
    private static String serialHashTwo;

    private static String imeiHashThree;

    private static String imei2HashThree;

    private static String resolverTypeCache;
    private static String gaidCache;
    private static String formFactorCache;
    private static final int IMEI_LENGTH_ALT = 15;
    private static final int MEID_LENGTH = 14;
    public static final int MIN_SERIAL_LENGTH = 6;
    /**
     * Written by loadDeviceIds from its sorted list, at index 0 and index 1. They are volatile so
     * a value written on one thread is seen by getters on another.
     */
    private static volatile String primaryImei;
    private static volatile String secondaryImei;
    /**
     * Becomes true after the first load that runs with phone-state permission. From then on
     * deviceIds, which may be null or empty, is returned without another lookup.
     */
    private static volatile boolean imeiListLoaded;
    private static volatile List<String> deviceIds;
    /**
     * Stays null until isSignatureTrusted first computes it. After that the boxed value is
     * returned.
     */
    private static Boolean signatureTrusted;
    private static String romPropertyCache;
    private static String serialCache;

    /**
     * getImeiListFromService is called only for its side effect on altImei. When no valid value is
     * found, "" comes back and the next call tries again.
     */
    private static String getAltImei(Context context) {
        if (!TextUtils.isEmpty(altImei)) {
            return altImei;
        }
        getImeiListFromService(context);
        return !TextUtils.isEmpty(altImei) ? altImei : "";
    }

    /**
     * Reads slot 0, and slot 1 only on a legacy device, through the per-slot method resolved at
     * class load. Only values that pass isValidImei are kept. The result is an empty list when no
     * slot passes, and null when the method was never resolved or an invocation throws.
     */
    private static List<String> getImeiListFromTelephony(Context context) {
        if (imeiBySlotMethod != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 145));
                String imei0 = (String) imeiBySlotMethod.invoke(tm, 0);
                if (isValidImei(imei0)) {
                    imeiList.add(imei0);
                }
                // Without this check the list holds at most one entry, so secondaryImei in
                // loadDeviceIds is never set.
                if (isLegacyDevice()) {
                    String imei1 = (String) imeiBySlotMethod.invoke(tm, 1);
                    if (isValidImei(imei1)) {
                        imeiList.add(imei1);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger2.w(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 205) + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * The pre-Lollipop path used by loadDeviceIds. It reflectively calls static factories on a
     * class to get one TelephonyManager per slot, or a single default one, and reads getDeviceId
     * from each. Any Throwable, including a null manager, turns into a null result.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListLegacy(Context context) {
        try {
            List<String> legacyImeiList = new ArrayList<>();
            Class<?> telephonyManagerCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 157));
            // On legacy devices both slots are read, and each value is added only if it passes
            // isValidImei. Slot order is kept, so an invalid slot 0 makes slot 1 the first entry.
            if (isLegacyDevice()) {
                String imei1 = ((TelephonyManager) telephonyManagerCls.getMethod(StringDecoder2.decode(new byte[]{}, 151), int.class).invoke(null, 0)).getDeviceId();
                String imei2 = ((TelephonyManager) telephonyManagerCls.getMethod(StringDecoder2.decode(new byte[]{}, 232), int.class).invoke(null, 1)).getDeviceId();
                if (isValidImei(imei1)) {
                    legacyImeiList.add(imei1);
                }
                if (isValidImei(imei2)) {
                    legacyImeiList.add(imei2);
                }
                return legacyImeiList;
            }

            // Non-legacy devices use a no-arg static factory and read a single ID.
            String imei1 = ((TelephonyManager) telephonyManagerCls.getMethod(ByteStringDecoder.decode(new byte[]{}, 204))
                    .invoke(null)).getDeviceId();

            if (isValidImei(imei1)) {
                legacyImeiList.add(imei1);
            }
            return legacyImeiList;
        } catch (Throwable e) {
            Logger2.w(StringDecoder2.decode(new byte[]{}, 187), ByteStringDecoder.decode(new byte[]{}, 106) + e.getMessage());
        }
        return null;
    }

    /**
     * Requires phone-state permission, and returns null without it. The first source is the list
     * method on the reflective instance, accepted only when it is non-empty and every entry passes
     * isValidMeid. Otherwise a no-arg telephony method, chosen by SDK level, supplies one value
     * that must also pass isValidMeid. Both successful paths set altImei before returning.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getImeiListFromService(Context context) {
        if (PermissionUtil.hasPhoneStatePermission(context)) {
            Method idsMethod = idsListMethod;
            if (idsMethod != null) {
                try {
                    List<String> meidList = (List<String>) idsMethod.invoke(oaidInstance);
                    if (meidList != null && meidList.size() > 0 && !hasInvalidMeid(meidList)) {
                        // Sorting is in place, so altImei is the lexicographically smallest entry.
                        // For example, ["B…", "A…"] yields "A…" whatever order the source
                        // returned.
                        Collections.sort(meidList);
                        altImei = meidList.get(0);
                        return meidList;
                    }
                } catch (Exception e) {
                    Logger2.w(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 228) + e.getMessage());
                }
            }
            // This fallback also runs when the first source returned an invalid list or threw, not
            // only when its method was unresolved.
            try {
                Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 30));
                TelephonyManager meidTelephonyManager = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 78));
                String meidValue = null;
                if (cls != null) {
                    // A different method name is looked up on API 26 and above than below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method m = cls.getMethod(StringDecoder2.decode(new byte[]{}, 63));
                        if (m != null) {
                            meidValue = (String) m.invoke(meidTelephonyManager);
                        }
                    } else {
                        Method m = cls.getMethod(StringDecoder2.decode(new byte[]{}, 197));
                        if (m != null) {
                            meidValue = (String) m.invoke(meidTelephonyManager);
                        }
                    }
                }
                if (isValidMeid(meidValue)) {
                    List<String> list = new ArrayList<>();
                    list.add(meidValue);
                    altImei = meidValue;
                    return list;
                }
            } catch (Throwable e2) {
                Logger2.w(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 205) + e2.getMessage());
            }
        }
        return null;
    }

    private static boolean isLargeScreen(Context context) {
        // Masking with 15 keeps the screen-size bits of screenLayout. Values 3 and 4 are the large
        // and extra-large size classes.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private static boolean isTelevision(Context context) {
        // Masking uiMode with 15 keeps the UI mode type, and 4 is the television type. A matching
        // package signature also makes this return true, whatever the UI mode.
        return RomInfo.isTrustedSignature(context) || (context.getResources().getConfiguration().uiMode & 15) == 4;
    }

    private static String readSystemProperty(String key) {
        try {
            Method getter = systemPropertyGetter;
            if (getter != null) {
                // String.valueOf turns a null result from the getter into the text "null". A Java
                // null comes back only when the getter is unresolved or throws.
                return String.valueOf(getter.invoke(null, key));
            }
        } catch (Exception e) {
            Logger2.w(ByteStringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 37) + e.getMessage());
        }
        return null;
    }

    private static boolean isValidImei(String imei) {
        // String.matches tests the whole string, so only values that are entirely of the rejected
        // form fail. Values that merely contain such a run still pass.
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder2.decode(new byte[]{}, 16));
    }

    private static boolean isValidMeid(String meid) {
        // The same rule as isValidImei but with a fixed length of 14.
        return meid != null && meid.length() == 14 && !meid.matches(ByteStringDecoder.decode(new byte[]{}, 58));
    }

    private static boolean isValidImsi(String imsi) {
        // The length must be between 6 and 15 inclusive, and a value that fully matches the
        // rejected pattern fails.
        return imsi != null && imsi.length() >= 6 && imsi.length() <= 15 && !imsi.matches(ByteStringDecoder.decode(new byte[]{}, 174));
    }

    public static String getDeviceName() {
        try {
            // A null or empty property falls back to Build.MODEL. Exceptions give "".
            String name = readSystemProperty(StringDecoder2.decode(new byte[]{}, 7));
            return TextUtils.isEmpty(name) ? getModel() : name;
        } catch (Exception e) {
            Logger2.e(ByteStringDecoder.decode(new byte[]{}, 32), ByteStringDecoder.decode(new byte[]{}, 211), e);
            return "";
        }
    }

    public static String getDeviceCodename() {
        try {
            // An empty result from the invoker falls back to Build.DEVICE.
            String name = ReflectiveStringInvoker.invokeStringMethod(ByteStringDecoder.decode(new byte[]{}, 92), "");
            return TextUtils.isEmpty(name) ? Build.DEVICE : name;
        } catch (Exception e) {
            Logger2.e(ByteStringDecoder.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 154), e);
            return "";
        }
    }

    public static String getRomPropertyB() {
        // There is no fallback, so the invoker's default "" can come back.
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder2.decode(new byte[]{}, 245), "");
    }

    public static String getMiuiVersion() {
        try {
            return ReflectiveStringInvoker.invokeStringMethod(ByteStringDecoder.decode(new byte[]{}, 62), "");
        } catch (Exception e) {
            Logger2.e(Logger2.tag(ByteStringDecoder.decode(new byte[]{}, 248)), ByteStringDecoder.decode(new byte[]{}, 50), e);
            return "";
        }
    }

    /**
     * Total bytes of the external storage directory divided by 2^30 and truncated. For example,
     * 64,000,000,000 bytes gives 59. Before API 18 each int is widened to long before the
     * multiply, so the product cannot overflow an int.
     */
    public static long getTotalStorageGb() {
        long total;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            total = fs.getBlockSizeLong() * fs.getBlockCountLong();
        } else {
            total = ((long) fs.getBlockSize()) * ((long) fs.getBlockCount());
        }
        return total / 1073741824L;
    }

    public static String getTotalStorageText() {
        long total;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            total = fs.getBlockSizeLong() * fs.getBlockCountLong();
        } else {
            total = ((long) fs.getBlockSize()) * ((long) fs.getBlockCount());
        }
        // Formats roundUpStorage of the total, which is in units of 10^9 bytes, rather than the
        // binary division used by getTotalStorageGb.
        return String.format(ByteStringDecoder.decode(new byte[]{}, 186), Long.valueOf(roundUpStorage(total)));
    }

    public static long getAvailableStorage() {
        long blockByteSize;
        long availableBlocks;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockByteSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockByteSize = (long) stat.getBlockSize();
            availableBlocks = (long) stat.getAvailableBlocks();
        }
        // Free bytes are passed to toStorageUnitValue, so the unit of the result depends on how
        // large the free space is.
        return toStorageUnitValue(blockByteSize * availableBlocks);
    }

    private static List<String> getOaidList() {
        // The list method on the reflective instance is skipped on models matched by
        // isKnownMiuiModel. A non-empty result is accepted only if every entry passes isValidImei,
        // and anything else gives null.
        if (idListMethod != null && !isKnownMiuiModel()) {
            try {
                List<String> list = (List) idListMethod.invoke(oaidInstance);
                if (list != null && list.size() > 0 && !hasInvalidImei(list)) {
                    return list;
                }
            } catch (Exception e) {
                Logger2.w(ByteStringDecoder.decode(new byte[]{}, 123), ByteStringDecoder.decode(new byte[]{}, 203) + e.getMessage());
            }
        }
        return null;
    }

    private static boolean isLegacyDevice() {
        // True when one system property equals a fixed value, or when Build.DEVICE equals any of
        // seven fixed names. A null property simply fails the equals check.
        if (ByteStringDecoder.decode(new byte[]{}, 68).equals(readSystemProperty(StringDecoder2.decode(new byte[]{}, 136)))) {
            return true;
        }
        String device = Build.DEVICE;
        return StringDecoder2.decode(new byte[]{}, 207).equals(device) ||
                ByteStringDecoder.decode(new byte[]{}, 16).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 116).equals(device) ||
                ByteStringDecoder.decode(new byte[]{}, 160).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 79).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 231).equals(device) ||
                ByteStringDecoder.decode(new byte[]{}, 189).equals(device);
    }

    public static void resetGaid() {
        // Clearing the cache makes the next getGaid bind to the service again.
        gaidCache = null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRomVersion() {
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 228));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static boolean isAdTrackingDisabled() {
        try {
            Class<?> adFuncCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 122));
            if (adFuncCls != null) {
                // The two reflective probes run in order. Unboxing a null field value throws
                // NullPointerException, which the catch turns into a move to the second probe.
                return (Boolean) adFuncCls.getField(ByteStringDecoder.decode(new byte[]{}, 18)).get(null);
            }
        } catch (Throwable e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 80), ByteStringDecoder.decode(new byte[]{}, 83) + e.getMessage());
        }
        try {
            Class<?> adFuncCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 113));
            if (adFuncCls != null) {
                // The second probe calls a static (String, boolean) method with a fixed key and
                // default false. When both probes fail, the result is false.
                return (Boolean) adFuncCls.getMethod(StringDecoder2.decode(new byte[]{}, 133), String.class, Boolean.TYPE)
                        .invoke(null, ByteStringDecoder.decode(new byte[]{}, 55), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 141) + e.getMessage());
        }
        return false;
    }

    private static boolean hasInvalidImei(List<String> list) {
        // Returns true at the first entry that fails isValidImei. An empty list returns false,
        // which is why callers also test the size.
        for (String imei : list) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> list) {
        for (String meid : list) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pre-Q dual-slot reader used by getImsiList. On API 21 exactly, subscription IDs come
     * back as long[], and on other levels as int[]. Only the first ID for each slot is used.
     * Exceptions are logged, and whatever entries were filled so far are returned, possibly as
     * null.
     */
    private static String[] getDualSimImeis(Class<?> cls1, Class<?> cls2, TelephonyManager tm, SubscriptionManager subManager) {
        String[] imeis = new String[2];
        int[] subId;
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) cls2.getMethod(StringDecoder2.decode(new byte[]{}, 135), Integer.TYPE).invoke(subManager, 0);
                imeis[0] = (String) cls1.getMethod(StringDecoder2.decode(new byte[]{}, 4), Long.TYPE).invoke(tm, subIds[0]);
            } else {
                subId = (int[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 176), Integer.TYPE).invoke(subManager, 0);
                imeis[0] = (String) cls1.getMethod(StringDecoder2.decode(new byte[]{}, 121), Integer.TYPE).invoke(tm, subId[0]);
            }
            // Fall back to the slot lookup when the first value is not usable
            if (!isValidImsi(imeis[0]) && oaidBySlotMethod != null && oaidInstance != null) {
                imeis[0] = (String) oaidBySlotMethod.invoke(oaidInstance, 0);
                imeis[1] = (String) oaidBySlotMethod.invoke(oaidInstance, 1);
                return imeis;
            }
            if (sdk == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds = (long[]) cls2.getMethod(StringDecoder2.decode(new byte[]{}, 41), Integer.TYPE).invoke(subManager, 1);
                imeis[1] = (String) cls1.getMethod(StringDecoder2.decode(new byte[]{}, 111), Long.TYPE).invoke(tm, subIds[0]);
            } else {
                subId = (int[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 17), Integer.TYPE).invoke(subManager, 1);
                imeis[1] = (String) cls1.getMethod(ByteStringDecoder.decode(new byte[]{}, 204), Integer.TYPE).invoke(tm, subId[0]);
            }
        } catch (Exception e) {
            Logger2.w(ByteStringDecoder.decode(new byte[]{}, 27),
                    ByteStringDecoder.decode(new byte[]{}, 98) + e);
        }
        return imeis;
    }

    /**
     * Each slot is read in its own try, so a failure on slot 0 does not stop slot 1. A null
     * subscription array leaves its entry null, and an empty array throws inside the try and also
     * leaves it null.
     */
    private static String[] getDualSimImeisNewApi(Class<?> cls1, Class<?> cls2, TelephonyManager tm, SubscriptionManager subManager) {
        int[] subId;
        String[] imeis = new String[2];
        try {
            subId = (int[]) cls2.getMethod(StringDecoder2.decode(new byte[]{}, 247), Integer.TYPE).invoke(subManager, 0);
            if (subId != null) {
                imeis[0] = (String) cls1.getMethod(ByteStringDecoder.decode(new byte[]{}, 162), Integer.TYPE).invoke(tm, subId[0]);
            }
        } catch (Exception e) {
            Logger2.e(ByteStringDecoder.decode(new byte[]{}, 12),
                    StringDecoder2.decode(new byte[]{}, 204) + e);
        }
        try {
            subId = (int[]) cls2.getMethod(ByteStringDecoder.decode(new byte[]{}, 73), Integer.TYPE).invoke(subManager, 1);
            if (subId != null) {
                imeis[1] = (String) cls1.getMethod(ByteStringDecoder.decode(new byte[]{}, 99), Integer.TYPE).invoke(tm, subId[0]);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 34), ByteStringDecoder.decode(new byte[]{}, 157) + e);
        }
        return imeis;
    }

    private static boolean isKnownMiuiModel() {
        // Always false on Lollipop and above, which means getOaidList never skips its source
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String version = readSystemProperty(StringDecoder2.decode(new byte[]{}, 40));
        // Because && binds tighter than ||, the property comparison qualifies only the third
        // device name. The version values and the model test stand alone.
        return StringDecoder2.decode(new byte[]{}, 69).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 68).equals(device) ||
                StringDecoder2.decode(new byte[]{}, 114).equals(device) &&
                        ByteStringDecoder.decode(new byte[]{}, 242).equals(readSystemProperty(StringDecoder2.decode(new byte[]{}, 105))) ||
                StringDecoder2.decode(new byte[]{}, 85).equals(version) ||
                ByteStringDecoder.decode(new byte[]{}, 243).equals(version) ||
                StringDecoder2.decode(new byte[]{}, 223).equals(version) ||
                StringDecoder2.decode(new byte[]{}, 2).equals(version) ||
                StringDecoder2.decode(new byte[]{}, 80).equals(Build.MODEL);
    }

    public static String getRomName() {
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 45));
    }

    // Rounds a byte count up to a nominal capacity, returned in units of 10^9 bytes
    private static long roundUpStorage(long size) {
        long interval;
        // For sizes of 8×10^9 bytes or more, the whole-gigabyte count is rounded up to a power of
        // two. For example, 59,000,000,000 gives 59, then log2 of about 5.88, ceiling 6, and 64.
        // Smaller sizes use the count plus one, so 5,300,000,000 becomes 6.
        if (size >= 8000000000L) {
            interval = (long) Math.pow(2.0d, Math.ceil(Math.log((double) (size / 1000000000)) / Math.log(2.0d)));
        } else {
            interval = (size / 1000000000) + 1;
        }
        interval *= 1000000000;
        // The fallback is used only when the rounded value is still below the size. In the
        // small-size branch the count plus one is always above the size, so only the power-of-two
        // branch can reach it.
        return (interval < size ? nextPowerOfThousand(size) : interval) / 1000000000;
    }

    /**
     * Divides the value by 1000 up to three times while it is above 900.
     */
    public static long toStorageUnitValue(long bytes) {
        // Float precision is used and the final cast truncates. For example, 5,000,000,000 becomes
        // 5,000,000, then 5,000, then 5, but 50,000,000 stops at 50, so the unit depends on the
        // input's size.
        float value = bytes;
        if (value > 900.0) {
            value /= 1000.0F;
        }
        if (value > 900.0) {
            value /= 1000.0F;
        }
        return (long) (value > 900.0 ? value / 1000.0F : value);
    }

    // Smallest value of the form 2^k * 1000^n (2^k <= 512) that is at least size
    private static long nextPowerOfThousand(long size) {
        // Worked example for 600: result doubles to 512, which is still under 600. It then reaches
        // 1024, above 512, so the multiplier becomes 1000 and result resets to 1. Since 1000 is at
        // least 600, 1000 is returned. A size of 0 or less returns 1 at once.
        long multiplier = 1;
        long result = 1;
        while (result * multiplier < size) {
            result <<= 1;
            if (result > 512) {
                multiplier *= 1000;
                result = 1;
            }
        }
        return result * multiplier;
    }

    /**
     * Holds the signature check and the region lookup used by the outer class.
     */
    public static class RomInfo {

        /**
         * A one-element array is filled on the first call. A null element, from a missing package
         * or an error, is kept and never looked up again.
         */
        private static Signature[] cachedSignatures;
        private static final Signature trustedSignature = new Signature(ByteStringDecoder.decode(new byte[]{}, 177));

        private RomInfo() {
        }

        /**
         * Compares the first signing certificate of one fixed package with a constant Signature,
         * using Signature.equals.
         */
        public static boolean isTrustedSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getSignature(context)};
            }
            return cachedSignatures[0] != null && cachedSignatures[0].equals(trustedSignature);
        }

        /**
         * Settings.Global is tried first on API 17 and above. Failing that, the region source is
         * chosen from Build.PRODUCT: a system property for one product, the first line of one file
         * for two product cases, and another file when phoneRomTaglat holds. A default file covers
         * everything else. The result is trimmed, and "" is returned when nothing was found or
         * anything throws.
         */
        public static String getRomRegion(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String region = Settings.Global.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{}, 86));
                    if (!TextUtils.isEmpty(region)) {
                        return region;
                    }
                } catch (Exception ignored) {
                }
            }

            try {
                String device = Build.PRODUCT;
                String abRegion = getSystemProperty(StringDecoder2.decode(new byte[]{}, 227));
                String romCode = getRomVersionCode();
                // && binds tighter than ||. The flag is true when the ROM code matches and the
                // product is neither of two names, or when the product equals either of two other
                // names.
                boolean phoneRomTaglat = TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 193), romCode) && (!ByteStringDecoder.decode(new byte[]{}, 65).equals(device) && !StringDecoder2.decode(new byte[]{}, 74).equals(device))
                        || ByteStringDecoder.decode(new byte[]{}, 219).equals(device)
                        || StringDecoder2.decode(new byte[]{}, 76).equals(device);
                String region;
                if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 188), device)) {
                    region = getSystemProperty(ByteStringDecoder.decode(new byte[]{}, 221));
                } else if ((TextUtils.equals(StringDecoder2.decode(new byte[]{}, 91), device) && TextUtils.equals(StringDecoder2.decode(new byte[]{}, 226), abRegion))
                        || TextUtils.equals(StringDecoder2.decode(new byte[]{}, 83), device)) {
                    region = readFirstLine(StringDecoder2.decode(new byte[]{}, 35));
                } else if (phoneRomTaglat) {
                    region = readFirstLine(StringDecoder2.decode(new byte[]{56, 75, 50, 65, 110, 13, 97, 0, 115, 0, 47, 65, 36, 80, 127, 26, 110, 6, 54, 25, 120, 28, 120, 10, 111, 28, 111}, 23));
                } else {
                    region = readFirstLine(ByteStringDecoder.decode(new byte[]{}, 157));
                }
                return !TextUtils.isEmpty(region) ? region.trim() : "";
            } catch (Exception e) {
                Logger2.w(ByteStringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 1), e);
                return "";
            }
        }

        private static Signature getSignature(Context context) {
            try {
                // Any exception, including NameNotFoundException for a package that is not
                // installed, gives null.
                return getFirstSignature(context.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 34), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }

        private static Signature getFirstSignature(PackageInfo packageInfo) {
            // Only index 0 is used, so a package with several signers is judged by its first
            // certificate.
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        private static String readFirstLine(String file) {
            String firstLine = "";
            BufferedReader bufferedReader = null;

            try {
                // Only the first line is read, with a 512-character buffer. A missing file is
                // logged and gives "".
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 512);
                String line = bufferedReader.readLine();
                if (line != null) {
                    firstLine = firstLine + line;
                }
            } catch (Exception e) {
                Logger2.e(ByteStringDecoder.decode(new byte[]{}, 73), ByteStringDecoder.decode(new byte[]{}, 245), e);
            } finally {
                // Runs on every path, including when the stream could not be opened and
                // bufferedReader is still null.
                IoUtils.closeQuietly(bufferedReader);
            }
            return firstLine;
        }

        private static String getRomVersionCode() {
            String result = "";
            try {
                Class<?> buildExCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 119));
                // The factory is static, so the class object passed as receiver is ignored.
                Object build = buildExCls.getMethod(ByteStringDecoder.decode(new byte[]{}, 185)).invoke(buildExCls);
                // The version value is parsed from its string form, so a non-numeric result throws
                // NumberFormatException. The catch turns that into "".
                int osversion = Integer.parseInt(String.valueOf(buildExCls.getMethod(ByteStringDecoder.decode(new byte[]{}, 174)).invoke(build)));
                Class<?> osConstCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 70));
                // Four static fields are compared in turn, and the first equal one picks the
                // label. A field that cannot be read gives null, and parsing its text "null"
                // throws into the same catch.
                if (osversion == Integer.parseInt(String.valueOf(readStaticField(osConstCls, ByteStringDecoder.decode(new byte[]{}, 56))))) {
                    result = ByteStringDecoder.decode(new byte[]{}, 49);
                } else if (osversion == Integer.parseInt(String.valueOf(readStaticField(osConstCls, ByteStringDecoder.decode(new byte[]{}, 17))))) {
                    result = StringDecoder2.decode(new byte[]{}, 228);
                } else if (osversion == Integer.parseInt(String.valueOf(readStaticField(osConstCls, ByteStringDecoder.decode(new byte[]{}, 164)))))
                    result = ByteStringDecoder.decode(new byte[]{}, 209);
                else if (osversion == Integer.parseInt(String.valueOf(readStaticField(osConstCls, ByteStringDecoder.decode(new byte[]{}, 57))))) {
                    result = StringDecoder2.decode(new byte[]{}, 19);
                }
            } catch (Throwable e) {
                Logger2.w(ByteStringDecoder.decode(new byte[]{}, 157), ByteStringDecoder.decode(new byte[]{}, 117) + e.getMessage());
            }
            return result;
        }

        /**
         * setAccessible lets the field be read even when it is not public. The unchecked cast
         * means a wrong T shows up only at the caller, and any failure returns null.
         */
        private static <T> T readStaticField(Class<?> clazz, String tag) {
            try {
                Field field = clazz.getDeclaredField(tag);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger2.e(ByteStringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 79), e);
                return null;
            }
        }
    }


    public static String getSystemProperty(String key) {
        return readSystemProperty(key);
    }


    /**
     * The primary, secondary and tertiary hashes of the primary ID each apply a different
     * DigestUtils function. Each caches its own result and returns "" while no ID is available.
     */
    public static String getImeiHashOne(Context context) {
        if (!TextUtils.isEmpty(imeiHashOne)) {
            return imeiHashOne;
        }
        String imeiNumber = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imeiHashOne = DigestUtils.digestStringHexPrimary(imeiNumber);
            return imeiHashOne;
        }
        return "";
    }

    public static String getImeiHashTwo(Context context) {
        if (!TextUtils.isEmpty(imeiHashTwo)) {
            return imeiHashTwo;
        }
        String imeiNumber = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imeiHashTwo = DigestUtils.digestStringHexSecondary(imeiNumber);
            return imeiHashTwo;
        }
        return "";
    }

    public static String getImeiHashThree(Context context) {
        if (!TextUtils.isEmpty(imeiHashThree)) {
            return imeiHashThree;
        }
        String imeiNumber = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imeiHashThree = DigestUtils.digestStringHexTertiary(imeiNumber);
            return imeiHashThree;
        }
        return "";
    }

    /**
     * loadDeviceIds fills secondaryImei only when at least two valid IDs exist. On single-ID
     * devices this returns "" every time.
     */
    public static String getImei2(Context context) {
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        loadDeviceIds(context);
        return !TextUtils.isEmpty(secondaryImei) ? secondaryImei : "";
    }

    /**
     * The same three-digest pattern as the primary-ID hashes, applied to the second ID.
     */
    public static String getImei2HashOne(Context context) {
        if (!TextUtils.isEmpty(imei2HashOne)) {
            return imei2HashOne;
        }
        String imeiNumber = getImei2(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imei2HashOne = DigestUtils.digestStringHexPrimary(imeiNumber);
            return imei2HashOne;
        }
        return "";
    }

    public static String getImei2HashTwo(Context context) {
        if (!TextUtils.isEmpty(imei2HashTwo)) {
            return imei2HashTwo;
        }
        String imeiNumber = getImei2(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imei2HashTwo = DigestUtils.digestStringHexSecondary(imeiNumber);
            return imei2HashTwo;
        }
        return "";
    }

    public static String getImei2HashThree(Context context) {
        if (!TextUtils.isEmpty(imei2HashThree)) {
            return imei2HashThree;
        }
        String imeiNumber = getImei2(context);
        if (!TextUtils.isEmpty(imeiNumber)) {
            imei2HashThree = DigestUtils.digestStringHexTertiary(imeiNumber);
            return imei2HashThree;
        }
        return "";
    }


    /**
     * Hashes of the alternative ID from getAltImei, with two digests and separate caches.
     */
    public static String getAltImeiHashOne(Context context) {
        if (!TextUtils.isEmpty(altImeiHashOne)) {
            return altImeiHashOne;
        }
        String meid = getAltImei(context);
        if (!TextUtils.isEmpty(meid)) {
            altImeiHashOne = DigestUtils.digestStringHexPrimary(meid);
            return altImeiHashOne;
        }
        return "";
    }

    public static String getAltImeiHashTwo(Context context) {
        if (!TextUtils.isEmpty(altImeiHashTwo)) {
            return altImeiHashTwo;
        }
        String meid = getAltImei(context);
        if (!TextUtils.isEmpty(meid)) {
            altImeiHashTwo = DigestUtils.digestStringHexSecondary(meid);
            return altImeiHashTwo;
        }
        return "";
    }

    public static String getRomProperty(Context context) {
        // Only a non-empty region is cached, so an empty lookup is repeated on the next call.
        if (!TextUtils.isEmpty(romPropertyCache)) {
            return romPropertyCache;
        }
        String romRegion = RomInfo.getRomRegion(context);
        if (!TextUtils.isEmpty(romRegion)) {
            romPropertyCache = romRegion;
            return romRegion;
        }
        return "";
    }

    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialCache)) {
            return serialCache;
        }
        // readDeviceSerial also writes serialCache itself when it succeeds.
        String serial = readDeviceSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialCache = serial;
            return serialCache;
        }
        return "";
    }

    public static String getSerialHashOne(Context context) {
        if (!TextUtils.isEmpty(serialHashOne)) {
            return serialHashOne;
        }
        String serial = getSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHashOne = DigestUtils.digestStringHexPrimary(serial);
            return serialHashOne;
        }
        return "";
    }

    public static String getSerialHashTwo(Context context) {
        if (!TextUtils.isEmpty(serialHashTwo)) {
            return serialHashTwo;
        }
        String serial = getSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHashTwo = DigestUtils.digestStringHexSecondary(serial);
            return serialHashTwo;
        }
        return "";
    }


    public static String getResolverType(Context context) {
        if (!TextUtils.isEmpty(resolverTypeCache)) {
            return resolverTypeCache;
        }
        try {
            // The content resolver's MIME type for a fixed URI is tried first. If that is empty, a
            // static method of a reflectively loaded class is called with the resolver. Only a
            // non-empty String is cached, and any Throwable gives "".
            String resolverType = context.getContentResolver().getType(Uri.parse(StringDecoder2.decode(new byte[]{}, 159)));
            if (!TextUtils.isEmpty(resolverType)) {
                resolverTypeCache = resolverType;
                return resolverType;
            }
            Class<?> clz = Class.forName(ByteStringDecoder.decode(new byte[]{}, 208));
            Method method = clz.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 205), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                resolverTypeCache = (String) result;
                return resolverTypeCache;
            }
        } catch (Throwable e) {
            Logger2.w(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 106) + e.getMessage());
        }
        return "";
    }

    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaidCache)) {
            return gaidCache;
        }

        // The ID is fetched only when the tracking query returns false. Both calls bind a service
        // and can block for up to 30 seconds each. ServiceConnection callbacks arrive on the main
        // thread, so the wait can only succeed when this runs on another thread.
        if (!GAIDClient.isTrackingLimited(context)) {
            String id = GAIDClient.getAdvertisingId(context);
            if (!TextUtils.isEmpty(id)) {
                gaidCache = id;
                return id;
            }
        }

        return "";
    }


    public static List<String> getHashedImeiList(Context context) {
        // Each entry is digested with the primary function, in the sorted order loadDeviceIds
        // left. The result is an empty list when there are no IDs or no permission.
        List<String> imeiList = loadDeviceIds(context);

        List<String> hashedImeiList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    String hashedId = DigestUtils.digestStringHexPrimary(imeiList.get(i));
                    hashedImeiList.add(i, hashedId);
                }
            }
        }

        return hashedImeiList;
    }


    /**
     * Returns null without phone-state permission and changes no state. The first call with
     * permission tries getOaidList, then the Lollipop or legacy telephony reader. It stores the
     * result and marks it loaded even when it is null or empty, so later calls never retry.
     */
    @SuppressLint("MissingPermission")
    public static List<String> loadDeviceIds(Context context) {
        List<String> imeiList = null;

        if (PermissionUtil.hasPhoneStatePermission(context)) {
            if (imeiListLoaded) {
                return deviceIds;
            }

            imeiList = getOaidList();
            if (imeiList == null || imeiList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imeiList = getImeiListFromTelephony(context);
                } else {
                    imeiList = getImeiListLegacy(context);
                }
            }

            deviceIds = imeiList;
            imeiListLoaded = true;
        }

        // Only the first loading call reaches this step, because cached calls return above. The
        // list is sorted in place, so deviceIds stays in sorted order, with primary the smallest
        // entry and secondary the next one.
        if (imeiList != null && !imeiList.isEmpty()) {
            Collections.sort(imeiList);
            primaryImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                secondaryImei = imeiList.get(1);
            }
        }

        return imeiList;
    }

    public static String getSortedImeiHashes(Context context) {
        try {
            // The list from getImeiListFromService is sorted by StringOrderComparator, and each
            // entry is replaced in place by its hex digest. The return value is List.toString text
            // such as "[h1, h2]", or "" when there is no list or anything throws.
            List<String> imeiList = getImeiListFromService(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new StringOrderComparator());
                for (int i = 0; i < imeiList.size(); i ++) {
                    imeiList.set(i, DigestUtils.digestStringToHex(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable e) {
            Logger2.e(ByteStringDecoder.decode(new byte[]{}, 87), ByteStringDecoder.decode(new byte[]{}, 104), e);
        }
        return "";
    }

    /**
     * Returns null without subscriber permission, on SecurityException or on any other Throwable.
     * Legacy devices always get two entries, with "" in place of an invalid value, so index 0 and
     * 1 stay tied to the slots. Other devices get at most one entry, and the list may be empty.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getImsiList(Context context) {
        if (!PermissionUtil.hasSubscriberPermission(context)) {
            return null;
        }

        List<String> subIdList = new ArrayList<>();
        String subId1;
        String subId2;

        try {
            if (isLegacyDevice()) {
                Class<?> tmClz = Class.forName(StringDecoder2.decode(new byte[]{}, 130));
                // API 22 and above use SubscriptionManager lookups. Q and above take the reader
                // that handles each slot in its own try. Older levels use static per-slot
                // factories.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 213));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 153));
                    Class<?> subClz = Class.forName(StringDecoder2.decode(new byte[]{}, 85));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        subId1 = getDualSimImeisNewApi(tmClz, subClz, tm, subscriptionManager)[0];
                        subId2 = getDualSimImeisNewApi(tmClz, subClz, tm, subscriptionManager)[1];
                    } else {
                        subId1 = getDualSimImeis(tmClz, subClz, tm, subscriptionManager)[0];
                        subId2 = getDualSimImeis(tmClz, subClz, tm, subscriptionManager)[1];
                    }
                } else {
                    subId1 = ((TelephonyManager) tmClz.getMethod(StringDecoder2.decode(new byte[]{}, 148), int.class).invoke(null, 0)).getSubscriberId();
                    subId2 = ((TelephonyManager) tmClz.getMethod(StringDecoder2.decode(new byte[]{}, 149), int.class).invoke(null, 1)).getSubscriberId();
                }
                subIdList.add(isValidImsi(subId1) ? subId1 : "");
                subIdList.add(isValidImsi(subId2) ? subId2 : "");
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 237));
                subId1 = tm.getSubscriberId();
                if (isValidImsi(subId1)) {
                    subIdList.add(subId1);
                }
            }
        } catch (SecurityException e) {
            Logger2.w(ByteStringDecoder.decode(new byte[]{}, 178), ByteStringDecoder.decode(new byte[]{}, 122));
            return null;
        } catch (Throwable e) {
            Logger2.e(ByteStringDecoder.decode(new byte[]{}, 54), ByteStringDecoder.decode(new byte[]{}, 68) + e.getMessage());
            return null;
        }
        return subIdList;
    }

    /**
     * On API 26 and above, a no-arg static method is called by reflection only when subscriber
     * permission is held, and otherwise serial stays null. Older levels read Build.SERIAL. Empty
     * values and one fixed placeholder value give "".
     */
    @SuppressLint("MissingPermission")
    public static String readDeviceSerial(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.hasSubscriberPermission(context)) {
                try {
                    Class<?> buildCls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 39));
                    Method m = buildCls.getMethod(ByteStringDecoder.decode(new byte[]{}, 170));
                    if (m != null) {
                        serial = (String) m.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger2.w(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 92) + e.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serial) && !ByteStringDecoder.decode(new byte[]{}, 79).equals(serial)) {
            serialCache = serial;
            return serialCache;
        }
        return "";
    }

    public static String getImsiHashes(Context context) {
        try {
            // Entries are digested in place, including the "" placeholders from the dual-slot
            // path, so slot positions survive in the returned List.toString text.
            List<String> list = getImsiList(context);
            if (list != null) {
                for (int i = 0; i < list.size(); i ++) {
                    list.set(i, DigestUtils.digestStringToHex(list.get(i)));
                }
                return list.toString();
            }
        } catch (Throwable e) {
            Logger2.e(Logger2.tag(StringDecoder2.decode(new byte[]{}, 33)), ByteStringDecoder.decode(new byte[]{}, 222), e);
        }
        return "";
    }

    /**
     * The ad-tracking flag is checked before the television test, and each of these labels is
     * cached. The default label is returned without caching, so both checks run again on every
     * call for such devices.
     */
    public static String getFormFactor(Context context) {
        if (!TextUtils.isEmpty(formFactorCache)) {
            return formFactorCache;
        }
        if (isAdTrackingDisabled()) {
            return formFactorCache = StringDecoder2.decode(new byte[]{}, 242);
        }
        if (isTelevision(context)) {
            return formFactorCache = StringDecoder2.decode(new byte[]{}, 3);
        }
        return StringDecoder2.decode(new byte[]{}, 208);
    }


    public static boolean isSignatureTrusted(Context context) {
        if (signatureTrusted == null) {
            // This is cached separately from RomInfo's array. Once computed, it does not change
            // for the life of the process.
            signatureTrusted = RomInfo.isTrustedSignature(context);
        }
        return signatureTrusted;
    }

    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 143));
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize, on API 17 and above, includes system decoration areas that getSize
            // leaves out.
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        // The height (y) is passed before the width (x), so their order in the text follows the
        // format pattern.
        return String.format(StringDecoder2.decode(new byte[]{}, 229), size.y, size.x);
    }

    public static String getPrimaryImei(Context context) {
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        // See getImei2. This stays "" when there is no permission or no ID passed validation.
        loadDeviceIds(context);
        return !TextUtils.isEmpty(primaryImei) ? primaryImei : "";
    }

    static {
        IMEI_LENGTH = 15;
        // Each lookup has its own try, so one failure leaves the others intact. Within the second
        // try, a failing later lookup leaves the instance and any earlier methods set but the rest
        // null.
        try {
            systemPropertyGetter = Class.forName(StringDecoder2.decode(new byte[]{}, 235))
                    .getMethod(StringDecoder2.decode(new byte[]{}, 155), String.class);
        } catch (Throwable e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 190) + e.getMessage());
        }
        try {
            Class<?> cls = Class.forName(ByteStringDecoder.decode(new byte[]{}, 250));
            oaidInstance = cls.getMethod(StringDecoder2.decode(new byte[]{}, 160)).invoke(null);
            idListMethod = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 118));
            idsListMethod = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 60));
            oaidBySlotMethod = cls.getMethod(ByteStringDecoder.decode(new byte[]{}, 181), Integer.TYPE);
        } catch (Throwable e2) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 44) + e2.getMessage());
        }
        try {
            // The per-slot method is resolved only on Lollipop and above.
            // getImeiListFromTelephony, the only reader of it, is used only on those levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imeiBySlotMethod = Class.forName(StringDecoder2.decode(new byte[]{}, 189)).getMethod(ByteStringDecoder.decode(new byte[]{}, 208), Integer.TYPE);
            }
        } catch (Throwable e3) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 151) + e3.getMessage());
        }
        TAG = StringDecoder2.decode(new byte[]{}, 4);
    }

    /**
     * Talks to a service in a fixed package through raw Binder transactions: code 1 returns a
     * string ID, and code 2 sends an int and returns an int flag.
     */
    public static class GAIDClient {

        private GAIDClient() {
        }

        public static String getAdvertisingId(Context context) {
            // The package check comes first, so devices without the service return "" without
            // trying to bind.
            if (!isServicePresent(context)) {
                Logger2.w(ByteStringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 52));
                return "";
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 69));
                intent.setPackage(ByteStringDecoder.decode(new byte[]{}, 64));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }

                // This blocks until the binder arrives or TIMEOUT_MS passes. A timeout throws
                // InterruptedException, which the catch turns into "".
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForService());
                return adInterface.getAdvertisingIdFromBinder();
            } catch (Exception e) {
                Logger2.w(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 116), e);
                return "";
            } finally {
                // The finally block unbinds on every path once the connection object exists,
                // including early returns.
                context.unbindService(connection);
            }
        }

        /**
         * Returns false whenever the service is missing, cannot be bound or fails. getGaid then
         * goes on to request the ID.
         */
        public static boolean isTrackingLimited(Context context) {
            if (!isServicePresent(context)) {
                Logger2.w(ByteStringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 195));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 196));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 28));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }

                AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForService());
                // Sends 1 as the argument of transaction code 2, and a non-zero reply int is read
                // as true.
                return adInterface.setTrackingLimited(true);
            } catch (Exception e) {
                Logger2.w(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 123), e);
                return false;
            } finally {
                context.unbindService(connection);
            }
        }

        private static boolean isServicePresent(Context context) {
            try {
                // Only NameNotFoundException is treated as "not installed". Any other exception
                // from getPackageInfo propagates to the caller.
                context.getPackageManager().getPackageInfo(ByteStringDecoder.decode(new byte[]{}, 128), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Wraps the binder from AdvertisingConnection. A null binder, from a disconnect, makes
         * both calls return their empty result without a transaction.
         */
        public static final class AdvertisingInterface implements IInterface {
            private IBinder binder;

            public AdvertisingInterface(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            public String getAdvertisingIdFromBinder() throws RemoteException {
                if (binder == null) {
                    return "";
                }

                // Both Parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 8));
                    // Flags 0 means a two-way call that waits for the reply. The interface token
                    // written above must match the remote side's descriptor.
                    binder.transact(1, data, reply, 0);
                    // If the remote side reported an exception, it is rethrown here before the
                    // reply value is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setTrackingLimited(boolean isLimit) throws RemoteException {
                if (binder == null) {
                    return false;
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ByteStringDecoder.decode(new byte[]{}, 68));
                    data.writeInt(isLimit ? 1 : 0);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Hands the binder from the callback thread to the thread waiting in waitForService, using
         * this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            /**
             * Set on disconnect so that waitForService skips the wait and returns null instead of
             * blocking.
             */
            private boolean disconnected = false;
            private IBinder service;

            private AdvertisingConnection() {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    // Assigned under the monitor so notifyAll wakes a waiter that then sees the
                    // new value.
                    this.service = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                disconnected = true;
                service = null;
            }

            /**
             * Returns at once if connected, and returns null after a disconnect. Otherwise it
             * waits up to TIMEOUT_MS for onServiceConnected and throws InterruptedException if no
             * binder arrived by then.
             */
            public IBinder waitForService() throws InterruptedException {
                if (service != null) {
                    return service;
                }

                if (service == null && !disconnected) {
                    synchronized (this) {
                        wait(TIMEOUT_MS);
                        if (service == null) {
                            throw new InterruptedException(StringDecoder2.decode(new byte[]{}, 13));
                        }
                    }
                }
                return service;
            }
        }
    }
}
