/*
 * Reports analytics events through the Umeng SDK, each one carrying device fields and timing
 * fields. trackEvent, trackPage and trackLevel build a parameter map with buildLevelParams, which
 * starts from buildBaseParams, and pass it to sendEvent. sendEvent logs the map, merges it over
 * the buildCommonParams defaults and hands it to MobclickAgent, but only when SdkManager reports a
 * current context. init should run first, because it sets sessionStartMillis, which the
 * elapsed-time field is measured against. The static fields sessionStartMillis, channel and
 * initialized are shared by every call and are not synchronized.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import app.util.AndroidUtils;
import app.util.DebugLog;
import sdk.bridge.runtime.SdkManager;
import sdk.bridge.runtime.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {

    /**
     * Holds 0 until init sets it to the current time; buildLevelParams subtracts it from the
     * current time to get the elapsed-time field.
     */
    private static long sessionStartMillis = 0;

    public static final String logTag = ByteStringDecoder.decode(new byte[]{}, 247);

    /**
     * trackPage overwrites this with the Wi-Fi SSID when the page name equals one decoded
     * constant.
     */
    private static String channel = "";
    /**
     * Makes init run its setup once per process; any later call returns at once.
     */
    private static boolean initialized = false;

    public static void trackEvent(String eventName, Map<String, Object> params) {
        // Level fields are built first and the caller's params are merged over them, so a caller
        // key that matches a default key replaces the default value.
        HashMap<String, Object> paramList = buildLevelParams(eventName, 0);
        if (params != null) {
            // 添加的参数
            paramList.putAll(params);
        }
        sendEvent(eventName, paramList);
    }

    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 190),
                StringDecoder2.decode(new byte[]{}, 221) + eventName
                + StringDecoder2.decode(new byte[]{}, 162) + params);
        // 上报Umeng
        final Context context = SdkManager.instance().getCurrentContext();
        // With no current context the event is dropped after it has been logged.
        if (context != null) {
            // A null map goes to the plain onEvent overload. A non-null map, even an empty one,
            // goes to onEventObject merged over the buildCommonParams defaults, so a key already
            // in the map wins over a default with the same key.
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, buildCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    public static void trackPage(String pageName) {
        // The decoded constant is the receiver of equals, so a null pageName is simply unequal
        // rather than a NullPointerException.
        if (StringDecoder2.decode(new byte[]{}, 96).equals(pageName)) {
            channel = DeviceInfo.getWifiSsid();
        }
        sendEvent(pageName, buildLevelParams(pageName, 0));
    }

    private static HashMap<String, Object> buildLevelParams(String eventName, int customLevel) {
        HashMap<String, Object> paramList = buildBaseParams(null);
        // Milliseconds since init, cast to int and clamped to 0 if the clock has moved backwards.
        int elapsedTime = (int) (System.currentTimeMillis() - sessionStartMillis);
        if (elapsedTime < 0) elapsedTime = 0;
        paramList.put(StringDecoder2.decode(new byte[]{}, 236), elapsedTime);
        // 未指定时按距启动时间的秒数计算，上限为 40
        int levelIndex = customLevel == 0 ? (int) (System.currentTimeMillis() - AppConfig.getStartTimeMillis()) / 1000 : customLevel;
        // A computed value of 95 is stored as 40 in both numeric and string form, plus one extra
        // marker field. The capped branch writes under different key constants than the normal
        // branch.
        if (levelIndex > 40) {
            paramList.put(ByteStringDecoder.decode(new byte[]{}, 105), 40);
            paramList.put(StringDecoder2.decode(new byte[]{}, 198), "" + 40);
            paramList.put(StringDecoder2.decode(new byte[]{}, 60), ByteStringDecoder.decode(new byte[]{}, 202));
        } else {
            paramList.put(ByteStringDecoder.decode(new byte[]{}, 16), levelIndex);
            paramList.put(StringDecoder2.decode(new byte[]{}, 97), "" + levelIndex);
        }

        return paramList;
    }

    /**
     * The explicit level bypasses the seconds-since-start value unless customLevel is 0.
     */
    public static void trackLevel(String eventName, int customLevel) {
        Log.i(ByteStringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 7) + eventName);
        sendEvent(eventName, buildLevelParams(eventName, customLevel));
    }

    /**
     * Returns a new map. The app signature and app identifier are always present, user status and
     * IMEI only when non-empty, and every caller entry is then copied over them. A null params
     * gives only the defaults.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> params) {
        HashMap<String, Object> paramList = new HashMap<>();
        // 默认字段
        paramList.put(ByteStringDecoder.decode(new byte[]{}, 3), DeviceInfo.getAppSignature());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedUserStatus())) {
            paramList.put(ByteStringDecoder.decode(new byte[]{}, 39), DeviceInfo.getCachedUserStatus());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getCachedImei())) {
            paramList.put(ByteStringDecoder.decode(new byte[]{}, 117), DeviceInfo.getCachedImei());
        }
        paramList.put(StringDecoder2.decode(new byte[]{}, 120), DeviceInfo.getAppIdentifier());
        // 添加的参数
        if (params != null) {
            for (String key : params.keySet()) {
                paramList.put(key, params.get(key));
            }
        }
        return paramList;
    }

    /**
     * Same shape as buildCommonParams, but with its own key constants and a String-valued input
     * map. buildLevelParams passes null, so only the defaults come back.
     */
    public static HashMap<String, Object> buildBaseParams( Map<String, String> params) {
        HashMap<String, Object> paramList = new HashMap<>();
        // 默认字段
        paramList.put(StringDecoder2.decode(new byte[]{}, 105), DeviceInfo.getAppSignature());
        if (!TextUtils.isEmpty(DeviceInfo.getCachedUserStatus())) {
            paramList.put(StringDecoder2.decode(new byte[]{}, 163), DeviceInfo.getCachedUserStatus());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getCachedImei())) {
            paramList.put(StringDecoder2.decode(new byte[]{}, 120), DeviceInfo.getCachedImei());
        }
        paramList.put(ByteStringDecoder.decode(new byte[]{}, 197), DeviceInfo.getAppIdentifier());
        // 添加的参数
        if (params != null) {
            for (String key : params.keySet()) {
                paramList.put(key, params.get(key));
            }
        }
        return paramList;
    }

    /**
     * The initialized flag is set before any SDK call, so if one of the calls below throws, later
     * calls to init do not retry the setup.
     */
    public static void init(Context context) {
        if (initialized) return;
        initialized = true;
        sessionStartMillis = System.currentTimeMillis();
        UMGameAgent.init(context);
        String xiaomi = AndroidUtils.getMetaData(context, StringDecoder2.decode(new byte[]{}, 217));
        String tencent = AndroidUtils.getMetaData(context, ByteStringDecoder.decode(new byte[]{}, 172));
        String google = DeviceInfo.getDeviceChannelId();
        // 打印
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 4) + google);
        // UMConfigure.init takes app key, channel, device type and push secret in that order. The
        // first metadata value is therefore the app key, the device channel id is the channel, and
        // the second metadata value is the push secret.
        UMConfigure.init(context, xiaomi, google, UMConfigure.DEVICE_TYPE_PHONE, tencent);
        // 开启日志
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // 设置类型
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }
}
