/*
 * Entry point of the game center SDK, kept as one process-wide instance plus static state. Init
 * must run first: it stores the application, app info and a main-thread Handler, sets up device
 * info and reporting, and wires the connection, anti-addiction, message and notice callbacks plus
 * an activity lifecycle adapter. onUserAgreed then binds the game center service and starts the
 * init and fault-notice tasks on the background executor. Login and pay share one touch flag, so
 * while either is in progress both reject new calls. Exit and close-account post dialog tasks to
 * the main handler.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppStateWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;

/**
 * 游戏中心 SDK 入口：初始化、登录、支付、订单上报与退出
 */
public class MiCommplatform {
    public static final String TAG = "MiGameSDK";
    public static final String VERSION = "1.0";
    /**
     * Cleared by checkUserChanged when it is given code -102.
     */
    public static boolean IS_LOGGED_IN = false;
    public static final Object serviceLock = new Object();
    public static Application sApplication;
    public static MiAppInfo appInfo;
    /**
     * Created in Init; miAppExit and closeAccount dereference it, so they need Init to have run
     * first.
     */
    public static Handler MainHandler;
    public static SdkInitResult.CrashNotice crashNotice;
    /**
     * Set by onUserAgreed; held weakly so a finished activity can be collected, which sendToastMsg
     * checks before posting.
     */
    public static WeakReference<Activity> foregroundActivity;
    /**
     * Overwritten on every miLogin call, including calls rejected because touch is set.
     */
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    private static MiCommplatform instance;

    private OnExitListner exitListener;
    /**
     * Busy flag shared by miLogin and miUniPay: set when either starts and cleared only through
     * setTouch or Init. While it is set, both reject with -18006.
     */
    private boolean touch;
    /**
     * Makes onUserAgreed do its work only once per Init.
     */
    private boolean agreed;

    private MiCommplatform() {
    }

    /**
     * Lazily creates the singleton; synchronized so two first callers cannot create two instances.
     */
    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    // Application 启动时调用：设备信息、统计、生命周期监听
    public static void Init(Context context, MiAppInfo miAppInfo) {
        // The cast requires the application context to be an Application, otherwise
        // ClassCastException is thrown here.
        sApplication = (Application) context.getApplicationContext();
        appInfo = miAppInfo;
        MainHandler = new Handler(Looper.getMainLooper());
        // Resets both flags, so after a repeated Init onUserAgreed runs again and a new login or
        // pay is accepted.
        getInstance().agreed = false;
        getInstance().touch = false;
        try {
            DeviceInfo.init(sApplication);
        } catch (RuntimeException e) {
            // 网络类型的系统服务名取不到时在此结束，其余设备信息保持默认
            Logger.e(TAG, Logger.getStackTraceString(e));
        }
        // miAppInfo must be non-null, because getAppId is called on it here.
        ReportData.init(sApplication, miAppInfo.getAppId(), VERSION, "", DeviceInfo.getAppVersionName(sApplication));
        ReportData.startEvent();
        ConnectionDialogManager.getInstance().attachContext(sApplication);
        MiAntiSDK.setVerifyHandler(new AntiCheckCallback(getInstance()));
        SDKConnection.getInstance().setCallback(ConnectionDialogManager.getInstance());
        SDKMessageManager.getInstance().setCallback(new MiFloatMsgListener(getInstance(), sApplication));
        NoticeManager.getInstance().setNoticeDialogListener(new NoticeTrackListener(getInstance()));
        // The adapter only counts activities created after this registration.
        sApplication.registerActivityLifecycleCallbacks(new LifecycleAdapter(new AppWatchListener(getInstance())));
    }

    // 用户同意隐私协议后：连接游戏中心服务，拉取初始化信息与故障公告
    public void onUserAgreed(Activity activity) {
        // Does nothing before Init or after the first pass. agreed is set before connecting, so
        // this path runs at most once per Init even if connect fails; retries go through
        // RetryClickListener.
        if (sApplication == null || agreed) {
            return;
        }
        agreed = true;
        // A null activity leaves the anti-addiction activity and foregroundActivity as they were.
        if (activity != null) {
            MiAntiSDK.setActivity(activity);
            foregroundActivity = new WeakReference<>(activity);
        }
        SDKConnection.getInstance().connect(sApplication, appInfo);
        // Both tasks are submitted right after connect returns. connect only starts the bind, so
        // they may run before the service is connected.
        AppExecutors.getInstance().getBackgroundExecutor().execute(new SdkInitTask(this, appInfo, sApplication));
        AppExecutors.getInstance().getBackgroundExecutor().execute(new FaultNoticeTask(this, appInfo));
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        // While a login or pay is in progress, the request is refused at once with -18006 and a
        // null account.
        if (touch) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        touch = true;
        // touch stays set after this call; only a later setTouch(false) or Init clears it.
        SDKAccountUtil.login(activity, listener, LoginType.AutoFirst, extra);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        // Same busy check as miLogin. SDKPaymentUtil.resetPayState or notifyPayResult can clear
        // the flag afterwards.
        if (touch) {
            listener.finishPayProcess(-18006);
            return;
        }
        touch = true;
        // The pay itself runs on the background executor, with the activity and listener handed to
        // MiPayRunnable.
        AppExecutors.getInstance().getBackgroundExecutor().execute(new MiPayRunnable(activity, info, listener));
    }

    public void miReportOrder(MiReportOrder order) {
        // Queues the report and returns immediately; the order is not validated here.
        AppExecutors.getInstance().getBackgroundExecutor().execute(new ReportOrderTask(this, order));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        // Only the latest listener is kept; the exit dialog buttons read it back through
        // getExitListener when clicked.
        exitListener = listener;
        MainHandler.post(new ExitDialogTask(this, activity));
    }

    // 注销账号：提示到游戏中心办理
    public void closeAccount(Activity activity) {
        MainHandler.post(new LogoutDialogTask(this, activity));
    }

    public OnExitListner getExitListener() {
        return exitListener;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        // Null before Init has stored appInfo, or while no account is set on it.
        return appInfo == null ? null : appInfo.getAccount();
    }

    public String getVersion() {
        return VERSION;
    }

    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        // Returns the uid of the account stored on appInfo, or null when there is none.
        return account == null ? null : account.getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return null;
    }

    // 支付结果与当前登录账号不一致时重新登录
    public boolean checkUserChanged(Activity activity, int code) {
        // Only code -102 has an effect, which is to clear IS_LOGGED_IN; every code returns false.
        if (code != -102) {
            return false;
        }
        IS_LOGGED_IN = false;
        return false;
    }

    public void sendToastMsg() {
        // Posts a toast on the main thread only while the activity remembered by onUserAgreed is
        // still alive.
        if (foregroundActivity != null && foregroundActivity.get() != null) {
            MainHandler.post(new ToastRunnable(foregroundActivity.get()));
        }
    }

    public void sendLogToSDKSerivce(String msg) {
        Logger.d(TAG, msg);
    }

    public void doHyQuery() {
        Logger.d(TAG, "hy query");
    }

    public static boolean isSdkServiceExist(Context context) {
        // True when the package manager resolves a service for the IGameCenterSDK descriptor
        // action.
        return SDKConnection.resolveService(context) != null;
    }

    public static void startNoticeActivity(Activity activity, Class<?> cls, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, cls);
        // The notice travels as an Intent extra under "notice", so CrashNotice must be a type an
        // Intent can carry (Parcelable or Serializable).
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }

    public static void handleCrashNotice(Activity activity, SdkInitResult.CrashNotice notice) {
        // Only code 1 opens the blocking notice screen, posted to the main thread; other codes are
        // ignored.
        if (notice.getCode() == 1) {
            MainHandler.post(() -> startNoticeActivity(activity, com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity.class, notice));
        }
    }

    // 把 Activity 生命周期转给 AppStateWatcher
    static class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        private final AppStateWatcher watcher;
        /**
         * Number of live activities, incremented on create and decremented on destroy.
         */
        private int created;
        /**
         * True when the last activity was destroyed by a configuration change, so the following
         * re-create is not reported as a new process start.
         */
        private boolean changing;

        LifecycleAdapter(AppStateWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Example: on first launch created goes from 0 to 1 with changing false, so
            // onProcessStarted fires. After a rotation destroys the only activity, created is 0
            // and changing is true, so the re-create sees 0 again but skips the start event.
            if (created++ == 0 && !changing) {
                watcher.onProcessStarted(String.valueOf(android.os.Process.myPid()));
            }
            // Cleared on every create, so a later real exit is not mistaken for a rotation.
            changing = false;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            watcher.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            watcher.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Zero means no activity is left. For a real exit the watcher gets stop and then exit,
            // and the service is disconnected in the background.
            if (--created == 0) {
                // isChangingConfigurations tells a rotation from a real finish. Returning here
                // keeps the connection for the activity about to be re-created.
                changing = activity.isChangingConfigurations();
                if (changing) {
                    return;
                }
                watcher.onProcessStopped(String.valueOf(android.os.Process.myPid()));
                watcher.onExit();
                AppExecutors.getInstance().getBackgroundExecutor().execute(new DisconnectTask(getInstance()));
            }
        }
    }
}
