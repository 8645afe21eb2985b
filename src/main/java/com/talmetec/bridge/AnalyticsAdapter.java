/*
 * Implements the AnalyticsBridge interface on the Umeng SDK: session and page calls go to
 * MobclickAgent, and game economy and level calls go to UMGameAgent. applicationOnCreate
 * pre-initializes Umeng with a manifest meta-data value and the device channel id. init then sets
 * up UmengTracker once and sets inited, which gates the activity lifecycle callbacks. Every event
 * overload ends in the map version, which builds base parameters, adjusts one event's payload and
 * sends it. Several hooks do nothing.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.analytics2.AnalyticsBridge;
import app.analytics.umeng.UmengTracker;
import app.util.AndroidUtils;
import app.util.DebugLog;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBridge {
    private static final String TAG = null;
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the device id, then the MAC; a null context or a failing
     * lookup leaves the affected slots null, because exceptions are caught.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public boolean init(Context context) {
        // UmengTracker.init runs only on the first call for this instance; later calls just return
        // true.
        if (!inited) {
            UmengTracker.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void applicationOnCreate(Application application) {
        UMConfigure.preInit(application, AndroidUtils.getMetaData(application, StringDecoder2.decode(new byte[]{}, 57)), DeviceInfo.getDeviceChannelId());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle reports are dropped until init has run, so the Umeng session is tracked only
        // after initialization.
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Destroy is reported to Umeng as a process kill.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void event(Context context, String key) {
        // Delegates with null parameters, so all event overloads share one build-and-send path.
        event(context, key, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String key, String value) {
        // The key is both the event id and the only parameter name, e.g. event(ctx, "level", "3")
        // sends event "level" with {level=3}.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        event(context, key, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> paramMap) {
        // The map that is sent is the one returned by buildBaseParams, not paramMap itself, and it
        // is logged before any adjustment.
        HashMap baseParams = UmengTracker.buildBaseParams(paramMap);
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 226) + eventId + StringDecoder.decode(new byte[]{}, 38) + baseParams);
        // For this event one entry is replaced by an integer-valued one
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 145))) {
            if (baseParams.containsKey(StringDecoder.decode(new byte[]{}, 249))) {
                // The remove runs before Integer.parseInt, so a non-numeric or null value leaves
                // the map without both the removed and the new entry; the error is printed and the
                // event is still sent.
                try {
                    String hash = (String) baseParams.get(StringDecoder2.decode(new byte[]{}, 230));
                    baseParams.remove(StringDecoder2.decode(new byte[]{}, 72));
                    baseParams.put(StringDecoder2.decode(new byte[]{}, 98), Integer.parseInt(hash));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty map is passed to Umeng as null.
        if (baseParams.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, baseParams);
        }
    }


    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> paramMap, int testForm) {
        // Unlike event, this sends paramMap unchanged, without base parameters.
        MobclickAgent.onEventValue(context, eventId, paramMap, testForm);
    }

    @Override
    public void profileSignIn(String Vsix) {
        MobclickAgent.onProfileSignIn(Vsix);
    }

    @Override
    public void profileSignIn(String Vsix, String s1Vsix) {
        MobclickAgent.onProfileSignIn(Vsix, s1Vsix);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay(double money, double virtualCurrency, int testForm) {
        // Both pay overloads remap their source code through convertPayType, while bonus passes
        // its source unchanged.
        UMGameAgent.pay(money, virtualCurrency, convertPayType(testForm));
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, convertPayType(source));
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    @Override
    public void bonus(double virtualCurrency, int testForm) {
        UMGameAgent.bonus(virtualCurrency, testForm);
    }

    @Override
    public void bonus(String item, int number, double price, int source) {
        UMGameAgent.bonus(item, number, price, source);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String description) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String description) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    /**
     * Maps 1..29 to 21..49 and 100..149 to 50..99, e.g. 5 becomes 25 and 120 becomes 70; anything
     * else, such as 0 or 30, becomes 1.
     */
    private static int convertPayType(int testForm) {
        int newSource = 1;
        if (testForm >= 1 && testForm <= 29) {
            newSource = testForm + 20;
        } else if (testForm >= 100 && testForm < 150) {
            newSource = testForm + 50 - 100;
        }
        if (newSource <= 0 || newSource >= 100) {
            return 1;
        } else {
            return newSource;
        }
    }
}
