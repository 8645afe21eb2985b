/*
 * Process-wide holder of the binding to the game center service and its connection status. connect
 * resolves the service by its descriptor action and binds with BIND_AUTO_CREATE, handing this
 * instance to a new SdkServiceConnection. Static accessors that take an SDKConnection expose its
 * private state to code outside the instance. setService moves status to connected or none and
 * notifies the callback. Failures are posted to the callback on the main thread unless the
 * connection is paused. status is volatile, so getConnectCode on any thread sees the latest write.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * 与游戏中心服务的连接：绑定、连接状态、回调
 */
public class SDKConnection {
    /**
     * Status values are 0 connected, -1 none or reset, and 2 refused. They are written by
     * setService, disconnect, resetConnectState, showConnectError, onConnectRefused and
     * onConnectError.
     */
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_NONE = -1;
    public static final int STATUS_REFUSED = 2;
    private static final SDKConnection INSTANCE = new SDKConnection();

    private Context context;
    private MiAppInfo appInfo;
    private Callback callback;
    /**
     * A fresh one-count latch per bind attempt; connect never counts it down itself and only hands
     * it out through getConnectLatch.
     */
    private CountDownLatch connectLatch;
    private IGameCenterSDK service;
    private volatile int status = STATUS_NONE;
    private SdkServiceConnection serviceConnection;
    /**
     * While true, handleConnectFailure does not notify. pause sets it; connect and onLoginSuccess
     * clear it.
     */
    private boolean paused;

    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    public static ResolveInfo resolveService(Context context) {
        return context.getPackageManager().resolveService(new Intent(IGameCenterSDK.DESCRIPTOR), 0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // 绑定游戏中心服务；找不到服务时按连接失败处理
    public synchronized void connect(Context ctx, MiAppInfo info) {
        // Keeps the application context, so the binding outlives the caller's activity.
        context = ctx.getApplicationContext();
        appInfo = info;
        paused = false;
        // With a service already held, the call only updates context, appInfo and paused.
        if (service != null) {
            return;
        }
        ResolveInfo resolved = resolveService(context);
        if (resolved == null) {
            Logger.e(MiCommplatform.TAG, "game center service not found");
            handleConnectFailure(this);
            return;
        }
        // Unbinds the previous binding that never delivered a service before making a new one, so
        // repeated retries do not stack bindings.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        // The latch is replaced before the connection object exists, so a caller of
        // getConnectLatch during this bind gets this attempt's latch.
        connectLatch = new CountDownLatch(1);
        serviceConnection = new SdkServiceConnection(this);
        Intent intent = new Intent(IGameCenterSDK.DESCRIPTOR);
        // Uses an explicit component from the resolved service, because newer Android versions
        // reject binding with an implicit service intent.
        intent.setComponent(new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name));
        // A false result means the system will not deliver a connection, so failure is reported at
        // once.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            handleConnectFailure(this);
        }
    }

    public synchronized void disconnect() {
        // After this, service is null again, so the next connect starts a fresh bind instead of
        // returning early.
        if (serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        status = STATUS_NONE;
    }

    public void pause() {
        // Suppresses failure notifications until connect or onLoginSuccess clears the flag.
        paused = true;
    }

    public void onLoginSuccess() {
        paused = false;
    }

    public void resetConnectState() {
        status = STATUS_NONE;
    }

    public void showConnectError(ErrorInfo errorInfo) {
        Logger.e(MiCommplatform.TAG, "connect error " + errorInfo);
        // Marks the connection refused after logging the error.
        status = STATUS_REFUSED;
    }

    public void onConnectRefused() {
        status = STATUS_REFUSED;
    }

    public void onConnectError() {
        status = STATUS_NONE;
    }

    public static int getConnectCode() {
        return INSTANCE.status;
    }

    public static IGameCenterSDK getService() {
        return INSTANCE.service;
    }

    public static int getVersionCode(Context context, String packageName) {
        return DeviceInfo.getPackageVersionCode(context, packageName);
    }

    public static void setService(SDKConnection connection, IGameCenterSDK sdk) {
        connection.service = sdk;
        // Example: a non-null sdk gives status 0 and a connected callback; null gives -1 with no
        // callback.
        connection.status = sdk == null ? STATUS_NONE : STATUS_CONNECTED;
        if (sdk != null && connection.callback != null) {
            connection.callback.connected(sdk);
        }
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static Bundle getClientInfo(SDKConnection connection) {
        Bundle bundle = new Bundle();
        // context must already be set by connect, otherwise getPackageName throws
        // NullPointerException.
        bundle.putString("packageName", connection.context.getPackageName());
        bundle.putString("sdkVersion", MiCommplatform.VERSION);
        return bundle;
    }

    public static Callback getCallback(SDKConnection connection) {
        return connection.callback;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    // 连接失败：在主线程通知回调弹出失败对话框
    public static void handleConnectFailure(SDKConnection connection) {
        // A connection that is already up ignores late failure reports.
        if (connection.status == STATUS_CONNECTED) {
            return;
        }
        Callback cb = connection.callback;
        // Skipped when no callback is set, before Init has created MainHandler, or while paused.
        // Posting runs onConnectFailed on the main thread.
        if (cb != null && MiCommplatform.MainHandler != null && !connection.paused) {
            MiCommplatform.MainHandler.post(cb::onConnectFailed);
        }
    }
}
