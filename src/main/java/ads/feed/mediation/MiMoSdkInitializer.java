/*
 * Starts the MiMo mediation SDK through a lazily created singleton and reports the outcome to a
 * caller callback on the main thread. initialize returns early once a previous init has succeeded.
 * Otherwise it builds a config from the package name and the cached run count, logs a field read
 * from a tracking action's content, starts the tracking manager and then calls the SDK init. The
 * listener callbacks share the initSucceeded flag and the pendingInits counter, which decide
 * whether a later call repeats the work.
 */
package ads.feed.mediation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.guard.DeviceInfo;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import app.util.DebugLog;
import app.device.util.MainThreadRunner;
import sdk.bridge.runtime.SdkManager;

/**
 * Manages initialization of the MiMo mediation SDK. Caches init state and delivers
 * results back on the main thread via callback.
 */
public class MiMoSdkInitializer {
    public static MiMoSdkInitializer instance;
    public String appTag = StringDecoder2.decode(new byte[]{}, 80);
    public boolean initSucceeded = false;
    /**
     * Starts at zero and is raised only on the first success, so later listener callbacks, whether
     * success or failure, do nothing once it is set.
     */
    public int pendingInits;

    public interface SdkInitCallback {
        void onSuccess();
    }

    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    public void initialize(String appId, final SdkInitCallback callback) {
        // When a previous init has succeeded, the callback runs at once on the calling thread
        // rather than the main thread, and no SDK call is made.
        if (initSucceeded) {
            if (callback != null) callback.onSuccess();
            DebugLog.debug(StringDecoder2.decode(new byte[]{}, 238), appTag + ByteStringDecoder.decode(new byte[]{}, 99));
            return;
        }

        // Staging mode is chosen only when the host package name equals a fixed decoded name.
        boolean isDebugPackage = TextUtils.equals(
                SdkManager.instance().getApplication().getPackageName(),
                ByteStringDecoder.decode(new byte[]{}, 199));

        String appName = getAppLabel();
        // SDK debug mode is on only when the cached run count is exactly one; a count of 2, for
        // example, gives setDebug(false).
        boolean isDebug = DeviceInfo.getCachedRunCount() == 1;

        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isDebugPackage)
                .build();

        // The tracking action is built only to produce a log line, and any failure here is
        // swallowed so the SDK init still goes ahead.
        try {
            JSONObject logData = (new BaseAction.Builder(SdkManager.instance().getApplication()))
                    .action(StringDecoder2.decode(new byte[]{}, 208))
                    .tagId("")
                    .triggerId("")
                    .build().mContent;
            String cachedAppId = logData.optString(ByteStringDecoder.decode(new byte[]{}, 64));
            DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 90),
                    appTag + StringDecoder2.decode(new byte[]{}, 114) + cachedAppId);
        } catch (Exception ignored) {}

        OneTrackManager.getInstance().init(SdkManager.instance().getApplication());
        MiMoNewSdk.init(SdkManager.instance().getApplication(), appId, appName, config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 38),
                                appTag + StringDecoder2.decode(new byte[]{}, 250));
                        // Only the first success while the counter is zero sets the flag and
                        // notifies the caller; the increment turns any repeat success from this or
                        // a later listener into a no-op.
                        if (pendingInits == 0) {
                            ++pendingInits;
                            initSucceeded = true;
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                public void run() {
                                    if (callback != null) callback.onSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int failureReason) {
                        DebugLog.debug(ByteStringDecoder.decode(new byte[]{}, 205),
                                appTag + StringDecoder2.decode(new byte[]{}, 168) + failureReason);
                        // A failure leaves the counter at zero and the flag false, so a later
                        // initialize call runs the whole sequence again.
                        if (pendingInits == 0) {
                            initSucceeded = false;
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                public void run() {
                                    if (callback != null) callback.onSuccess();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Returns the host app's display label, or an empty string when the package manager cannot
     * find the app's own package.
     */
    public String getAppLabel() {
        String label = "";
        try {
            Context context = SdkManager.instance().getApplication();
            PackageManager pm = context.getPackageManager();
            label = pm.getApplicationLabel(
                    pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return label;
    }

    public boolean isInitSucceeded() {
        return initSucceeded;
    }
}
