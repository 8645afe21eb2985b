/*
 * Filters broadcasts by a fixed action string and by a tag that must equal the one given at
 * construction. It then reads integer extras on a background thread and maps each action code to
 * one InstallCallback method. The static invoke helpers forward to the final handle methods, which
 * log and call the current callback only when one is set. Every callback call from here passes
 * null for the task and for the error message.
 */
package app.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.device.util.LogUtils;
import app.device.util.ThreadPools;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/* 安装状态广播监听器, 接收广播中的状态信息, 并回调此信息给到具体调用方 */
public class InstallReceiver extends BroadcastReceiver {
    /**
     * Read on the background executor thread when each event is dispatched, so the callback in
     * place when that work runs, not when the broadcast arrived, receives the event.
     */
    public InstallCallback callback;
    /**
     * Compared with the tag extra of each broadcast; a null tag matches only broadcasts that carry
     * no tag extra, because a missing extra reads as null.
     */
    public String tag;

    public InstallReceiver(String tag) {
        this.tag = tag;
    }

    /**
     * A null argument is ignored and the current callback is kept; clearCallback is the way to
     * remove it.
     */
    public void setCallback(InstallCallback callback) {
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Broadcasts without an action are dropped before any string comparison is made.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!StringDecoder.decode(new byte[]{}, 104).equals(action)) {
            return;
        }
        String tag_recv = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 197));
        // 非此下载请求接收到的广播通知, 这里不处理
        if (!TextUtils.equals(this.tag, tag_recv)) {
            return;
        }
        // The extras are read and dispatched off the thread that delivered the broadcast, so every
        // callback runs on the background executor.
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras fall back to Integer.MIN_VALUE, which matches no case, so a
                // broadcast without the action code triggers no callback.
                int action = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 71), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 171), Integer.MIN_VALUE);
                int status = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 178), Integer.MIN_VALUE);
                LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 37), new Object[]{});
                // This int code is separate from the String action checked earlier; code -3
                // forwards the progress extra, -2 the status extra, and 5 is split further by
                // status.
                switch (action) {
                    case -3:
                        invokeProgress(InstallReceiver.this, progress);
                        break;
                    case -2:
                        invokeStatus(InstallReceiver.this, status);
                        break;
                    case 2:
                        invokeError(InstallReceiver.this);
                        break;
                    case 5:
                        // Under code 5, a status of -3 means pause and -2 means result; any other
                        // status, for example 0, is dropped silently.
                        if (status == -3) {
                            invokePause(InstallReceiver.this);
                        } else if (status == -2) {
                            // The value handed on as the result is the progress extra, not the
                            // status.
                            invokeResult(InstallReceiver.this, progress);
                        }
                        break;
                    case 1:
                        invokePrepare(InstallReceiver.this);
                        break;
                    case -8:
                        invokeFailure(InstallReceiver.this);
                        break;
                    case 4:
                        invokeInstallSuccess(InstallReceiver.this);
                        break;
                    case 3:
                        invokeInstallStart(InstallReceiver.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * These static helpers only forward to the matching handle method and add no checks, so a null
     * receiver throws a NullPointerException.
     */
    public static void invokeProgress(InstallReceiver receiver, int progress) {
        receiver.handleProgress(progress);
    }

    public static void invokeStatus(InstallReceiver receiver, int status) {
        receiver.handleStatus(status);
    }

    public static void invokeError(InstallReceiver receiver) {
        receiver.handleError();
    }

    public static void invokeResult(InstallReceiver receiver, int result) {
        receiver.handleResult(result);
    }

    public static void invokePrepare(InstallReceiver receiver) {
        receiver.handlePrepare();
    }

    public static void invokePause(InstallReceiver receiver) {
        receiver.handlePause();
    }

    public static void invokeFailure(InstallReceiver receiver) {
        receiver.handleFailure();
    }

    public static void invokeInstallStart(InstallReceiver receiver) {
        receiver.handleInstallStart();
    }

    public static void invokeInstallSuccess(InstallReceiver receiver) {
        receiver.handleInstallSuccess();
    }

    /**
     * Each handle method logs a fixed pair of strings first and then calls the callback only when
     * one is set, so events that arrive after clearCallback are logged but reach no one.
     */
    public final void handleProgress(int progress) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 101),
                StringDecoder2.decode(new byte[]{}, 104));
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    public final void handleStatus(int status) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 71),
                StringDecoder.decode(new byte[]{}, 159));
        if (callback != null) {
            callback.onStatus(null, status);
        }
    }

    public final void handleError() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 39),
                StringDecoder2.decode(new byte[]{}, 97));
        if (callback != null) {
            // Both the task and the message are null here, so a callback cannot learn the error
            // text through this path.
            callback.onError(null, null);
        }
    }

    public final void handleResult(int result) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 56),
                StringDecoder.decode(new byte[]{}, 204));
        if (callback != null) {
            callback.onResult(null, result);
        }
    }

    public final void handlePrepare() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 82));
        if (callback != null) {
            callback.onPrepare(null);
        }
    }

    public final void handlePause() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 152),
                StringDecoder.decode(new byte[]{}, 103));
        if (callback != null) {
            callback.onPause(null);
        }
    }

    /**
     * onFailure, onInstallStart and onInstallSuccess take no arguments, so no extra from the
     * broadcast reaches these three callbacks.
     */
    public final void handleFailure() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 235),
                StringDecoder.decode(new byte[]{}, 159));
        if (callback != null) {
            callback.onFailure();
        }
    }

    public final void handleInstallStart() {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 183),
                StringDecoder2.decode(new byte[]{}, 160));
        if (callback != null) {
            callback.onInstallStart();
        }
    }

    public final void handleInstallSuccess() {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 64),
                StringDecoder.decode(new byte[]{}, 74));
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

}
