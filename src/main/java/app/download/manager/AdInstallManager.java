/*
 * Keeps one download task per ad info object and starts downloading each ad's action URL under its
 * package name. A single shared instance owns the handlers map, so repeated install calls for an
 * equal info object reuse the same task. Each call may replace the task's listener and starts a
 * download only when the task is not already downloading. The logging wrapper logs every callback
 * event but passes only prepare, status, error, pause and result on to the caller's callback.
 */
package app.download.manager;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.device.util.LogUtils;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {

    /**
     * Volatile so that threads reading it outside the lock see a fully constructed instance under
     * double-checked locking.
     */
    public static volatile AdInstallManager instance;
    /**
     * Keyed by the ad info's equals and hashCode, so equal info objects share one task.
     */
    public Map<T, DownloadTask> handlers = new HashMap<>();

    public static AdInstallManager getInstance() {
        if (instance == null) {
            synchronized (AdInstallManager.class) {
                // Checked again inside the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new AdInstallManager();
                }
            }
        }
        return instance;
    }

    public DownloadTask install(Context context, T info, InstallCallback callback) {
        InstallCallback delegate = null;
        if (null != callback) {
            delegate = new AdInstallManager.LoggingCallback(callback);
        }
        // A second call for the same info reuses the existing task instead of creating another.
        DownloadTask task = handlers.get(info);
        if (null == task) {
            task = new DownloadTask(context);
            handlers.put(info, task);
        }
        // A null callback leaves any listener set by an earlier call in place.
        if (delegate != null) {
            task.setListener(delegate);
        }
        // Prevents a repeat call from restarting a download already in progress; the existing task
        // is still returned.
        if (!task.downloading) {
            task.startDownload(info.getActionUrl(), info.getPackageName());
        }
        return task;
    }

    // Logs each event and forwards the task-related ones to the wrapped callback.
    public static class LoggingCallback implements InstallCallback {
        public InstallCallback delegate;

        public LoggingCallback(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPrepare(DownloadTask task) {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 249),AltStringDecoder.decode(new byte[]{}, 165));
            delegate.onPrepare(task);
        }

        @Override
        public void onStatus(DownloadTask task, int status) {
            LogUtils.debugAll(AltStringDecoder.decode(new byte[]{}, 189),new Object[0]);
            delegate.onStatus(task, status);

        }

        /**
         * Only logged; the wrapped callback is not told of failure, progress or install events.
         */
        @Override
        public void onFailure() {
            LogUtils.debugLine(AltStringDecoder.decode(new byte[]{}, 197),AltStringDecoder.decode(new byte[]{}, 74));
        }

        @Override
        public void onProgress(int progress) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 134),StringDecoder.decode(new byte[]{}, 251) + progress);
        }

        @Override
        public void onError(DownloadTask task, String message) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 21),new Object[0]);
            delegate.onError(task, message);
        }

        @Override
        public void onPause(DownloadTask task) {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 193),StringDecoder.decode(new byte[]{}, 5));
            delegate.onPause(task);
        }

        @Override
        public void onResult(DownloadTask task, int result) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 105),new Object[0]);

            delegate.onResult(task, result);
        }

        @Override
        public void onInstallStart() {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 140),StringDecoder.decode(new byte[]{}, 220));
        }

        @Override
        public void onInstallSuccess() {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 223),StringDecoder.decode(new byte[]{}, 145));
        }
    }
}
