/*
 * Builds three flat JSON objects that describe the running environment: one with locale, network,
 * a hash and device identifier fields, one with screen and build details, and one with a package's
 * version data. Each method fills a new object key by key inside a single try block. If any getter
 * throws, the filling stops, the error is logged, and the partly filled object is still returned.
 * DeviceIds.hasQuaternaryFlag() chooses which identifier fields go into the first object and
 * whether extra build fields go into the second. No state is kept between calls.
 */
package app.ipc.bind;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.device.util.LogUtils;
import app.device.util.SdkContext;
import app.device.util.DeviceIds;
import app.device.util.UuidGenerator;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import net.NetworkUtils;
import device.identity.DeviceInfo;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Has only static methods and no fields, so nothing carries over from one call to the next.
 */
public final class BannerAdManager {

    /*
     * Collect locale, network and device identifier info.
     * On any failure the error is logged and the fields gathered so far are returned.
     */
    public static JSONObject collectBasicInfo(Context context) {
        // A new object is made on every call, so callers may change the result freely.
        JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 106), DeviceInfo.getLocaleString());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 94), DeviceInfo.getLanguage2());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 22), DeviceInfo.getCountryCode());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 84), DeviceInfo.getSysProp());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 82), NetworkUtils.getNetType(context));
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 18), NetworkUtils.getNetStateName(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 168), NetworkUtils.getOperatorPrefix(context));
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 76), UuidGenerator.randomHash());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 83), SdkContext.isEnabled());
            
            // When the flag is set, only the AdvertisingIdHelper value and the opt-out state are
            // added. Otherwise the eight fields in the else branch are added instead, so the two
            // sets never appear in the same object.
            if (DeviceIds.hasQuaternaryFlag()) {
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 70), AdvertisingIdHelper.d().c());
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 245), DeviceIds.isOptOutEnabled(context));
            } else {
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 0), DeviceInfo.getHashedDeviceId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 103), DeviceInfo.getOaid(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 163), DeviceIds.getReflectiveId(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 51), DeviceInfo.getHashedSecureSetting(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 32), NetworkUtils.getLocalIpBase64());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 60), DeviceIds.getTertiaryId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 173), DeviceIds.getPrimaryId(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 200), DeviceIds.getSecondaryId(context));
            }
            
            // This sits after the branch, so it is added in both cases unless an earlier put
            // threw.
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 247), DeviceInfo.getUserAgent());

        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder2.decode(new byte[]{}, 1),
                    StringDecoder.decode(new byte[]{}, 248), e);
        }
        return deviceInfo;
    }

    /*
     * Collect device's info
     */
    public static JSONObject collectDeviceDetails(Context context) {
        JSONObject deviceBody = new JSONObject();

        try {
            // Keys that come after a failing getter are left out, so a consumer cannot count on
            // any key being present.
            deviceBody.put(StringDecoder.decode(new byte[]{}, 29), DeviceInfo.getMinScreenSize(context));
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 35), DeviceInfo.getMaxScreenSize(context));
            // The cast drops any fraction, so a density of 2.75 is stored as 2.
            deviceBody.put(StringDecoder.decode(new byte[]{}, 72), (int) DeviceInfo.getDensity(context));
            deviceBody.put(StringDecoder.decode(new byte[]{}, 232), Build.MODEL);
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 220), Build.DEVICE);
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 199), DeviceInfo.getOsVersion(context));
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 105), DeviceInfo.getBuildIncremental());
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 67), DeviceInfo.getPropWithFallback());
            deviceBody.put(StringDecoder.decode(new byte[]{}, 15), DeviceIds.getIdentifier());
            // Lower-casing with Locale.US keeps the result the same whatever the device's default
            // locale is.
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 233), Build.MANUFACTURER.toLowerCase(Locale.US));

            // The flag is stored as its own field, and the same check below decides whether the
            // two build fields are added, so the stored flag matches which fields are present.
            deviceBody.put(StringDecoder.decode(new byte[]{}, 189), DeviceIds.hasQuaternaryFlag());
            // Both the key and the value come from fixed decode calls, not from the device.
            deviceBody.put(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 13));
            if (DeviceIds.hasQuaternaryFlag()) {
                deviceBody.put(StringDecoder2.decode(new byte[]{}, 39), DeviceInfo.getBuildModel());
                deviceBody.put(StringDecoder.decode(new byte[]{}, 178), DeviceInfo.getManufacturer());
            }
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 183),
                    StringDecoder.decode(new byte[]{}, 18), e);
        }
        return deviceBody;
    }
    /*
     * Build JSONObject record for an installed package.
     * Return null if context is null or package name is empty.
     */
    public static JSONObject buildAppInfo(Context context) {
        // This uses the context's own package name, so the record describes the calling app.
        if (context == null) return null;
        return buildAppInfoForPackage(context, context.getPackageName());
    }

    /**
     * The package need not belong to the caller; any installed package name can be passed.
     */
    public static JSONObject buildAppInfoForPackage(Context context, String packageName) {
        // A null context or an empty name gives null instead of an empty object, so callers must
        // check for null. A later failure still gives back a non-null object that may be partial.
        if (context == null || TextUtils.isEmpty(packageName)) return null;
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put(StringDecoder2.decode(new byte[]{}, 81), DeviceInfo.getAppRoot());
            appInfo.put(StringDecoder2.decode(new byte[]{}, 191), packageName);
            // The version code is looked up for the given package, not for the caller's own
            // package.
            appInfo.put(StringDecoder2.decode(new byte[]{}, 233), DeviceInfo.getPackageVersionCode(context, packageName));
        } catch (Exception e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 153),
                    StringDecoder.decode(new byte[]{}, 171), e);
        }
        return appInfo;
    }

}
