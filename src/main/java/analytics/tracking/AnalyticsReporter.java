/*
 * Builds custom analytics actions for ad and general events and sends them through one shared
 * Analytics instance. reportAdEvent and reportEvent take the context, call buildAction to fill the
 * event fields and the common fields, then pass the action and a decoded tag to track. track
 * checks the static enabled flag and sends on the cached thread pool. The Analytics instance is
 * created once, in the static initializer, so it exists before any method runs.
 */
package analytics.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.device.util.DeviceIds;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.SdkContext;
import net.NetworkUtils;
import device.task.LoggedTask;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class AnalyticsReporter {

    /**
     * Set once at class load; its debug output follows the SDK's debug mode.
     */
    public static Analytics analytics;

    /**
     * Starts as true and is read only by track, so while it is false actions are still built but
     * never sent.
     */
    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(SdkContext.getContext());
        analytics.setDebugOn(SdkContext.isDebugMode());
    }

    /**
     * Returns nothing, so the appended package name, network type, session id and fixed values
     * reach the caller only through the action object passed in.
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        Action withApp = action
                .addParam(StringDecoder.decode(new byte[]{}, 253), packageName)
                .addParam(StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 241));
        int netType = NetworkUtils.getNetType(context);
        Action withNet = withApp.addParam(StringDecoder2.decode(new byte[]{}, 130), netType);
        String sessionId = SdkContext.getSessionId();
        withNet.addParam(StringDecoder2.decode(new byte[]{}, 202), sessionId)
                .addParam(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 197));
    }

    public static Action buildAction(String eventName, String adAssetUrl, long startTime,
                                     Context context, String type, String subType, String slotId, String reason) {
        // Elapsed milliseconds since the caller's start. For example, a startTime taken 1500 ms
        // earlier gives 1500.
        long timeDiff = System.currentTimeMillis() - startTime;

        Action action = Actions.newCustomAction()
                .addParam(StringDecoder2.decode(new byte[]{}, 240), type)
                .addParam(StringDecoder.decode(new byte[]{}, 189), eventName)
                .addParam(StringDecoder.decode(new byte[]{}, 66), adAssetUrl)
                .addParam(StringDecoder2.decode(new byte[]{}, 244), timeDiff)
                .addParam(StringDecoder2.decode(new byte[]{}, 181), subType)
                .addParam(StringDecoder2.decode(new byte[]{}, 52), slotId)
                .addParam(StringDecoder.decode(new byte[]{}, 43), reason);
        // The common fields are added after the event-specific ones, on the same action that is
        // returned.
        addCommonParams(context, action);
        return action;
    }

    /**
     * Sends the action on a background thread; does nothing when disabled
     * and only logs when the tag or the action is missing.
     */
    public static void track(final String tag, final Action action) {

        if (!enabled) {
            return;
        }

        if (action == null || TextUtils.isEmpty(tag)) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 229));
            return;
        }

        // The tag and action are captured by the task. The id type is resolved when the task runs,
        // not when track is called.
        MainThreadRunner.cachedThreadPool.execute(
                new LoggedTask(StringDecoder2.decode(new byte[]{}, 109),
                        StringDecoder.decode(new byte[]{}, 255)) {
                    @Override
                    public void execute() throws Exception {
                        getAnalytics().getTracker(tag).track(
                                StringDecoder.decode(new byte[]{}, 185),
                                action, getIdType());
                    }
                });
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static LogEvent.IdType resolveIdType() {
        // Picks GUID ids when the device flag is set and the default id type otherwise.
        if (DeviceIds.hasQuaternaryFlag()) {
            return LogEvent.IdType.TYPE_GUID;
        } else {
            return LogEvent.IdType.TYPE_DEFAULT;
        }
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void reportAdEvent(String eventName, BaseAdInfo adInfo, String type, String subType, long startTime, String reason) {
        Context context = SdkContext.getContext();
        // adInfo must not be null. Its numeric id becomes the slot id string, so an id of 42 is
        // sent as "42".
        Action action = buildAction(eventName, adInfo.getFirstAssetUrl(), startTime, context, type, subType, String.valueOf(adInfo.getId()), reason);

        String tag = StringDecoder2.decode(new byte[]{}, 174);
        track(tag, action);
    }

    public static void reportEvent(String eventName, String type, String subType, long startTime, String reason) {
        Context context = SdkContext.getContext();
        // No ad is involved here, so the asset URL and slot id are sent as empty strings.
        Action action = buildAction(eventName, "", startTime, context, type, subType, "", reason);

        String tag = StringDecoder2.decode(new byte[]{}, 176);
        track(tag, action);
    }

    public static void setEnabled(boolean en) {
        // Affects only later track calls; tasks already queued on the pool still send.
        enabled = en;
    }
}
