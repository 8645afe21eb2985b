/*
 * Holds the state for post-install popups. addAdInfo stores ad info by package, the install
 * receiver takes it back with removeAdInfo, and addPopupTask buffers a record and schedules a
 * main-thread message 300 ms later. That message runs flushPopups, which moves pending records
 * into PopAdCache and drains the cache in processQueue on a background executor, one popup at a
 * time. The loop keeps the spacing since the last popup, waits for a focused activity, drops
 * expired or uninstalled records, and posts each survivor to showPopup on the main thread. The
 * showing flag holds the loop until dismissal; cancelled makes it reread the cache head.
 */
package ad.popcache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.deeplink.DeeplinkValidator;
import app.popup.view.PopupController;
import app.lifecycle.ActivityTracker;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.SdkContext;
import app.device.util.ThreadPools;
import device.identity.DeviceInfo;
import analytics.tracking.AnalyticsReporter;
import app.intent.launch.LauncherFactory;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PopupManager {
    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Keyed by package name, so a later addAdInfo for the same package replaces the earlier entry;
     * it is a plain HashMap with no locking here.
     */
    private final Map<String, BaseAdInfo> adInfoByPackage = new HashMap<>();
    /**
     * Records waiting for the next flush, keyed by record id; filled by addPopupTask and emptied
     * in the flush callback's onStart on the background executor.
     */
    private final Map<Long, PopAdRecord> pendingMap = new HashMap<>();
    /**
     * Bound to the main looper, so the delayed flush message is handled on the main thread.
     */
    private final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);

    /**
     * Lets only one background drain loop run at a time; it is set when a loop starts and cleared
     * once the cache is empty.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * Set when a flush saved new records, so a loop waiting for an activity abandons its current
     * record and rereads the cache head; the loop resets it.
     */
    private volatile boolean cancelled;
    /**
     * True from posting a popup to the main thread until its onDismissed callback; while true, the
     * drain loop only sleeps.
     */
    private volatile boolean showing;
    private PopupController dialog;
    private DeeplinkValidator config = new DeeplinkValidator(SdkContext.getContext());

    /**
     * Drains what is already in PopAdCache without moving pending records into it.
     */
    public void refresh() {
        processQueue(null);
    }

    /**
     * Clearing the field lets showPopup and the click handlers call this repeatedly without
     * effect.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The listener's onStart runs before the single-run check, so flushPopups saves its records
     * even when another loop is draining, and that loop then picks them up. onDone runs at once
     * when another loop owns the queue, otherwise after this loop empties the cache.
     */
    public void processQueue(PopupCallback listener) {
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                if (!running.compareAndSet(false, true)) {
                    if (listener != null) {
                        listener.onDone();
                    }
                    return;
                }
                // Each pass sleeps, removes a record, restarts, or posts one popup; the loop ends
                // only when PopAdCache reports empty.
                while (!PopAdCache.isEmpty()) {
                    if (showing) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            LogUtils.error(StringCipher.decode(new byte[]{}, 46), e.getMessage());
                        }
                        continue;
                    }
                    PopAdRecord record = PopAdCache.getFirstRecord();
                    if (record == null) {
                        // A null head in a non-empty cache leads to a flush of the cache before
                        // checking again.
                        PopAdCache.flush();
                        continue;
                    }
                    long currentTime = System.currentTimeMillis();
                    if (!isDisplayable(record, currentTime)) {
                        PopAdCache.removeRecord(record);
                        continue;
                    }
                    // Keep the minimum interval since the last popup
                    long sleepTime = record.getPopExposedIntervalTime();
                    long deltaTime = currentTime - PopAdCache.getLastPopTime();
                    if (deltaTime < sleepTime) {
                        // Validity is checked at the moment the full interval would end, so a
                        // record about to expire is dropped now. Example: interval 5,000 ms and
                        // last popup 2,000 ms ago gives a 3,000 ms sleep, yet the check uses now +
                        // 5,000.
                        if (!isDisplayable(record, currentTime + sleepTime)) {
                            PopAdCache.removeRecord(record);
                            continue;
                        }
                        try {
                            Thread.sleep(sleepTime - deltaTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Wait for a focused activity in which the popup may appear, unless new records arrive
                    while (!cancelled) {
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        if (topActivity != null) {
                            // Polls every 300 ms. Scene 0 also needs the top activity to be the
                            // one where the download started; other scenes accept any focused
                            // activity.
                            if (topActivity.hasWindowFocus() && isSkippable(record)) {
                                break;
                            }
                        }
                        try {
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            LogUtils.error(StringCipher.decode(new byte[]{}, 137), e.getMessage());
                        }
                    }
                    // New records arrived while waiting, so the flag is cleared and the pass
                    // restarts with the cache head, which may now be a different record.
                    if (cancelled) {
                        cancelled = false;
                        continue;
                    }
                    // The wait for an activity can be long, so expiry and install state are
                    // checked again just before showing.
                    if (!isDisplayable(record, System.currentTimeMillis())) {
                        PopAdCache.removeRecord(record);
                        continue;
                    }
                    // Set before posting so the next pass sleeps instead of taking the same
                    // record, which stays cached until onShown removes it.
                    showing = true;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(record, ActivatePopupStyleType.typeOf(record.getPopStyle()), System.currentTimeMillis());
                        }
                    });
                }
                running.set(false);
                if (listener != null) {
                    listener.onDone();
                }
            }
        });
    }

    /**
     * A record is shown only while its install cache time has not run out since insertion and its
     * package is still installed.
     */
    private boolean isDisplayable(PopAdRecord record, long currentTime) {
        if (isIntervalElapsed(record, currentTime)) {
            return false;
        }
        if (!DeviceInfo.isAppInstalled(SdkContext.getApplication(), record.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Example: inserted at 10,000 ms with an install cache time of 60,000 ms, the interval counts
     * as elapsed from 70,000 ms on; a zero cache time makes a record elapsed at once.
     */
    private boolean isIntervalElapsed(PopAdRecord record, long nowMilliseconds) {
        long popValidTime = record.getInstallCacheTime();
        return (nowMilliseconds - record.getInsertTime()) >= popValidTime;
    }

    /**
     * True means the record may be shown now: a non-zero scene can always be shown, scene 0 only
     * over the activity that started its download.
     */
    private boolean isSkippable(PopAdRecord record) {
        if (record.getPopScene() != 0) {
            return true;
        }
        return isTopActivity(record);
    }

    /**
     * Compares class names, so any instance of the download activity's class matches.
     */
    private boolean isTopActivity(PopAdRecord record) {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        return TextUtils.equals(record.getDownloadStartActivityClassName(),
                topActivity.getClass().getName());
    }

    /**
     * Runs on the main thread. It reports the attempt tagged by whether the download activity is
     * on top, replaces any open dialog with one built for the style, and wires the callbacks.
     */
    private void showPopup(final PopAdRecord record, final ActivatePopupStyleType style, final long time) {
        AnalyticsReporter.reportEvent(record.getUpId(),
                StringDecoder.decode(new byte[]{}, 29),
                isTopActivity(record) ? StringDecoder.decode(new byte[]{}, 130) : StringDecoder.decode(new byte[]{}, 179), time, "");

        dismissDialog();
        dialog = style.create();
        dialog.show(record, new PopupController.PopupCallback() {
            @Override
            public void onShown() {
                AnalyticsReporter.reportEvent(record.getUpId(), StringCipher.decode(new byte[]{}, 126), style == ActivatePopupStyleType.POPUP_A ? StringCipher.decode(new byte[]{}, 80) : StringCipher.decode(new byte[]{}, 157), time, "");

                // Cache writes go to the background executor. The record leaves the cache only
                // once shown, and the last-pop time is pushed ahead by the exposure time, so the
                // next interval counts from the expected end of this popup.
                ThreadPools.backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PopAdCache.removeRecord(record);

                        PopAdCache.setLastPopTime(System.currentTimeMillis() + record.getPopExposedTime());
                    }
                });
            }


            @Override
            public void onDismissed() {
                // Releases the drain loop; the last-pop time is then reset to the actual dismissal
                // moment.
                showing = false;
                dialog = null;
                AnalyticsReporter.reportEvent(record.getUpId(), StringDecoder.decode(new byte[]{}, 30), StringCipher.decode(new byte[]{}, 42), time, "");

                ThreadPools.backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PopAdCache.setLastPopTime(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onAdClick(View view) {
                AnalyticsReporter.reportEvent(record.getUpId(), StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 40), time, "");

                // The dialog is closed before the deeplink is opened.
                dismissDialog();
                openPopup(record);
            }

            @Override
            public void onCloseClick(View view) {
                dismissDialog();
            }
        });
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfoByPackage.remove(packageName);
    }

    /**
     * Null info and ads not flagged for popup activation are ignored. Calls within 300 ms of each
     * other collapse into one flush, since each call removes the pending message before scheduling
     * a new one.
     */
    public void addPopupTask(final BaseAdInfo info, long installTime) {
        if (info == null) {
            return;
        }
        if (!info.isPopupActivate()) {
            return;
        }
        PopAdRecord record = PopAdRecord.fromBaseAdInfo(info, installTime);
        // A record with the same id replaces the earlier pending one.
        pendingMap.put(record.getId(), record);

        handler.removeMessages(PopupHandler.MSG_CHECK_GRAY);
        handler.sendEmptyMessageDelayed(PopupHandler.MSG_CHECK_GRAY, 300L);
    }

    /**
     * Called from the handler on the main thread, while pendingMap is read and cleared in onStart
     * on the background executor.
     */
    private void flushPopups() {
        processQueue(new PopupCallback() {
            @Override
            public void onStart() {
                List<PopAdRecord> ads = new ArrayList<>();
                for (Map.Entry<Long, PopAdRecord> pair : pendingMap.entrySet()) {
                    PopAdRecord info = pair.getValue();
                    if (info == null) {
                        continue;
                    }
                    ads.add(info);
                }
                pendingMap.clear();
                // A waiting drain loop is signalled only when something was actually saved.
                cancelled = (!ads.isEmpty());
                PopAdCache.saveRecords(ads, true);
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Entries without a package name are dropped, since the install receiver looks entries up by
     * package.
     */
    public void addAdInfo(BaseAdInfo info) {
        if (info == null) {
            return;
        }
        String pkg = info.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        adInfoByPackage.put(pkg, info);
    }

    /**
     * The deeplink is launched only if validation of the record's validation info, package and
     * link succeeds; any throwable is logged and kept from propagating out of the click handler.
     */
    private void openPopup(PopAdRecord record) {
        try {
            String deepLink = record.getDeeplink();
            String pkg = record.getPackageName();
            String info = record.getValidationInfo();
            boolean verified = config.validate(info, pkg, deepLink);
            if (verified) {
                LauncherFactory.create().launch(SdkContext.getApplication(), deepLink, pkg);
            }
        } catch (Throwable e) {
            LogUtils.errorWithError(StringDecoder.decode(new byte[]{}, 54), StringCipher.decode(new byte[]{}, 73), e);
        }
    }

    /**
     * Holder idiom: the single instance is created when this class is first initialized.
     */
    public static class SingletonHolder {
        private static final PopupManager instance = new PopupManager();

        public static PopupManager getInstance() {
            return instance;
        }
    }

    public static class PopupHandler extends Handler {
        public static final int MSG_CHECK_GRAY = 1001;

        /**
         * Weak, so the main-thread handler does not keep the manager reachable.
         */
        private WeakReference<PopupManager> owner;

        public PopupHandler(Looper looper, PopupManager controller) {
            super(looper);
            this.owner = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner == null) {
                return;
            }
            PopupManager controller = owner.get();
            if (controller == null) {
                return;
            }
            // Only MSG_CHECK_GRAY is handled; other message codes are ignored.
            if (msg.what == MSG_CHECK_GRAY) {
                controller.flushPopups();
            }
        }
    }

    /**
     * Both methods run on the background executor: onStart before the single-run check, onDone
     * when that call's work is finished or skipped.
     */
    public interface PopupCallback {
        void onStart();

        void onDone();
    }
}
