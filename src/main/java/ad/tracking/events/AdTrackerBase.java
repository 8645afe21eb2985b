/*
 * Shared base for ad trackers. It holds the application context, the analytics instance and a
 * tracker id equal to the action name. It builds AdAction objects carrying device, touch and event
 * params, and sends them through the tracker for that id.
 */
package ad.tracking.events;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import device.identity.DeviceInfo;
import net.NetworkUtils;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

public class AdTrackerBase {
    public String actionName;
    public Context appContext;
    public Analytics analytics;
    public String trackerId;

    public AdTrackerBase(Context context, String actionName) {
        // Storing the application context means the tracker does not keep the caller's context
        // alive.
        appContext = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        trackerId = actionName;
        this.actionName = actionName;
    }

    public void track2(AdAction adAction) {
        // The tracker is looked up by trackerId on every call, and the action is sent under one
        // fixed event name string.
        analytics.getTracker(trackerId).track(ByteStringDecoder.decode(new byte[]{}, 23), adAction);
    }

    public AdAction buildAction(String actionName, AdEvent adEvent, AdTrackParams trackParams, String adPassBack) {
        // An empty actionName makes the event name the action's only name; otherwise actionName
        // comes first and the event name second.
        AdAction adAction = TextUtils.isEmpty(actionName) ? Actions.newAdAction(adEvent.name()) : Actions.newAdAction(actionName, adEvent.name());
        addDeviceParams(adAction);
        // Only six of the eight AdTrackParams fields are added here; touchX is sent, but touchY
        // and width are not.
        if (trackParams != null) {
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 49), trackParams.upX);
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 201), trackParams.touchX);
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 75), trackParams.downY);
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 62), trackParams.downX);
            adAction.addParam(StringDecoder2.decode(new byte[]{}, 35), trackParams.height);
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 8), trackParams.upY);
        }
        adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 8), adEvent.name());
        // The pass-back value is attached only when non-empty.
        if (!TextUtils.isEmpty(adPassBack)) {
            adAction.addParam(ByteStringDecoder.decode(new byte[]{}, 81), adPassBack);
        }
        return adAction;
    }

    /**
     * Adds network state, package name, own version code and name, and the current time in
     * milliseconds through chained addParam calls on the given action.
     */
    public void addDeviceParams(Action action) {
        String packageName = appContext.getPackageName();
        action.addParam(ByteStringDecoder.decode(new byte[]{}, 37), NetworkUtils.getNetStateName(appContext)).addParam(ByteStringDecoder.decode(new byte[]{}, 134), packageName)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 139), DeviceInfo.getOwnVersionCode(appContext))
                .addParam(ByteStringDecoder.decode(new byte[]{}, 63), DeviceInfo.getOwnVersionName(appContext)).addParam(ByteStringDecoder.decode(new byte[]{}, 142), System.currentTimeMillis());
    }
}
