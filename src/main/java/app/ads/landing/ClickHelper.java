/*
 * Gates and carries out ad clicks for one context. The is, should and can checks all reduce to
 * isClickAllowed, and handleClick stamps lastClickTime before it picks a target, so any check
 * within the next second fails. handleClick takes the first target that fits in a fixed order, and
 * install starts the download with a broadcast registry tied to the install's outcome. release and
 * its aliases only set released, which makes every later check false; handleClick does not read
 * the flag, so callers check first.
 */
package app.ads.landing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.popcache.PopupManager;
import ad.tracking.events.AdMonitorTracker;
import app.broadcast.registry.BroadcastRegistry;
import app.core.AdInfoCache;
import app.device.util.LogUtils;
import app.device.util.Md5Hasher;
import app.download.manager.AdInstallManager;
import app.download.manager.DownloadTask;
import app.download.manager.InstallCallback;
import device.identity.DeviceInfo;

/**
 * An ad view's clicks: one per second at most; a click opens the ad's deep link, starts the download of an app that is
 * not installed, or opens its landing page in the SDK's web view. Callers track the CLICK event themselves.
 */
public class ClickHelper<T extends BaseAdInfo> {
    static final long MIN_INTERVAL_MS = 1000L;

    public Context context;
    public AdMonitorTracker<T> tracker;
    /**
     * Starts one interval in the past so the first click passes even just after boot; for example,
     * at realtime 300 ms, 300 - (-1000) = 1300, which is at least 1000.
     */
    public long lastClickTime = -MIN_INTERVAL_MS;
    public boolean released;

    public ClickHelper(Context context, AdMonitorTracker<T> tracker) {
        // Only the application context is kept, so no activity is held; starting activities from a
        // non-activity context is why FLAG_ACTIVITY_NEW_TASK is added below.
        this.context = context.getApplicationContext();
        this.tracker = tracker;
    }

    /**
     * area does not affect the result. A click passes only when the helper is not released, the ad
     * is non-null and at least 1000 ms of monotonic elapsedRealtime have passed since the last
     * handled click.
     */
    public boolean isClickAllowed(T adInfo, ClickAreaType area) {
        return !released && adInfo != null && SystemClock.elapsedRealtime() - lastClickTime >= MIN_INTERVAL_MS;
    }

    public boolean shouldHandleClick(T adInfo, ClickAreaType area) {
        return isClickAllowed(adInfo, area);
    }

    public boolean canClick(T adInfo, ClickAreaType area) {
        return isClickAllowed(adInfo, area);
    }

    public void handleClick(T adInfo, ClickAreaType area) {
        // Stamped before any branch, so a click that ends in install or finds no landing still
        // counts toward the interval.
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = null;
        if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getDeeplink()));
            // A deep link that no app resolves is dropped so the later branches can handle the
            // click instead.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        // Order of targets: a resolvable deep link wins; otherwise an uninstalled package starts
        // the download and returns; otherwise the action URL opens in the web view. An installed
        // package with no deep link and no action URL ends in the error log.
        if (intent == null && !TextUtils.isEmpty(adInfo.getPackageName())
                && !DeviceInfo.isAppInstalled(context, adInfo.getPackageName())) {
            install(adInfo);
            return;
        }
        if (intent == null && !TextUtils.isEmpty(adInfo.getActionUrl())) {
            // The web view gets only the id in its Intent, so the ad is stored in AdInfoCache for
            // lookup by that id.
            AdInfoCache.put(adInfo.getId(), adInfo);
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.KEY_ID, adInfo.getId());
            intent.putExtra(WebViewActivity.KEY_URL, adInfo.getActionUrl());
        }
        if (intent == null) {
            LogUtils.error("ClickHelper", "no landing for ad " + adInfo.getId() + " at " + area);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The app's download: the ad is kept for the activation popup that follows its install, the installer opens once
    // the apk is there (the path comes as the task's message), the install's broadcasts are heard until it succeeds.
    public void install(T adInfo) {
        adInfo.setDownloadStartTime(System.currentTimeMillis());
        PopupManager.getInstance().addAdInfo(adInfo);
        // A fresh registry is made for each install. The callback unregisters it on
        // onInstallSuccess or onFailure, and it stays registered after any other outcome, such as
        // onError.
        final BroadcastRegistry registry = new BroadcastRegistry(context);
        InstallCallback callback = new InstallCallback() {
            public void onError(DownloadTask task, String path) {
                if (task != null) {
                    task.openIfExists();
                }
            }

            public void onInstallSuccess() {
                registry.unregister();
            }

            public void onProgress(int progress) {
            }

            public void onStatus(DownloadTask task, int status) {
            }

            public void onResult(DownloadTask task, int result) {
            }

            public void onPrepare(DownloadTask task) {
            }

            public void onPause(DownloadTask task) {
            }

            public void onFailure() {
                registry.unregister();
            }

            public void onInstallStart() {
            }
        };
        // Registered before AdInstallManager.install is called, keyed by the MD5 hex of the action
        // URL.
        registry.register(Md5Hasher.md5Hex(adInfo.getActionUrl()), callback);
        AdInstallManager.getInstance().install(context, adInfo, callback);
    }

    public void recordClick(T adInfo, ClickAreaType area) {
        handleClick(adInfo, area);
    }

    public void release() {
        released = true;
    }

    public void cancel() {
        release();
    }

    public void destroy() {
        release();
    }

    public void clear() {
        release();
    }
}
