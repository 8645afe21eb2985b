/*
 * Connects the Xiaomi game SDK to the BaseChannel contract for login, payment, exit and an image
 * banner. isAvailable reads the app id and key from pay config, registers the exit and lifecycle
 * callbacks, runs eventTask every 200 ms and queues the banner; when eventTask finishes, its
 * listener either starts auto login or hides the banner. doPay logs in first if needed, pay builds
 * a MiBuyInfo, and PayResultListener handles the result. A successful login stores uid and session
 * id, sets loggedIn and starts reportPayment, which posts them signed with appKey and forwards the
 * reply to analytics.
 */
package com.beldezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.zte.AnalyticsSdk;
import com.sdk.config.RemoteConfig;
import com.device.DeviceInfo;
import com.sdk.channel.BaseChannel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import game.support.common.drawable.AssetDrawable;
import game.support.common.state.GameState;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;
import ad.mediation.manager.AdManager2;
import sdk.bridge.runtime.SdkManager;
import app.config.parser.SplashConfig;
import app.util.MainThread;
import app.util.DebugLog;
import app.sdk.util.OnFinishListener;
import app.sdk.util.PollingTask;
import platform.sdk.pay.RepeatingTask;
import app.sdk.util.SignatureBuilder;
import app.quota.PaySdkManager;
import platform.sdk.pay.api.PayOrder;
import platform.sdk.pay.user.UserInfo;
import platform.sdk.pay.user.UserStore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class XiaomiChannel extends BaseChannel {

    /**
     * Target of the signed POST in reportPayment, read there through getServerUrl.
     */
    public static String serverUrl = ByteStringDecoder.decode(new byte[]{}, 148);

    static {
        StringDecoder2.decode(new byte[]{}, 49);
        StringDecoder2.decode(new byte[]{}, 4);
    }

    /**
     * The static accessors and setters below let the anonymous callbacks reach instance state;
     * each setter returns the value it stored.
     */
    public static boolean setExiting(XiaomiChannel channel, boolean z) {
        channel.exiting = z;
        return z;
    }

    public static boolean setLoggingIn(XiaomiChannel channel, boolean z) {
        channel.loggingIn = z;
        return z;
    }

    public static String getAppKey(XiaomiChannel channel) {
        return channel.appKey;
    }

    public static String requestServer(XiaomiChannel channel, String str, String str2) {
        return channel.postForm(str, str2);
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void stopPollingTask(XiaomiChannel channel) {
        channel.stopPolling();
    }

    public static boolean isLoggedIn(XiaomiChannel channel) {
        return channel.loggedIn;
    }

    public static void showBannerTask(XiaomiChannel channel) {
        channel.showBanner();
    }

    public static PollingTask getEventTask(XiaomiChannel channel) {
        return channel.eventTask;
    }

    public static FrameLayout getBannerContainer(XiaomiChannel channel) {
        return channel.bannerContainer;
    }

    public static String getSessionId(XiaomiChannel channel) {
        return channel.sessionId;
    }

    public static boolean isExiting(XiaomiChannel channel) {
        return channel.exiting;
    }

    /**
     * Goes straight to miUniPay with an already built MiBuyInfo and skips pay's productCode check;
     * RetryPayCallback uses this to repeat a payment unchanged.
     */
    public static void payOrder(XiaomiChannel channel, Activity activity, PayOrder order, MiBuyInfo miBuyInfo, boolean z) {
        channel.startPayment(activity, order, miBuyInfo, z);
    }

    public static boolean checkChannelTask(XiaomiChannel channel) {
        return channel.checkChannel();
    }

    public static String setUid(XiaomiChannel channel, String str) {
        channel.uid = str;
        return str;
    }

    public static String getUid(XiaomiChannel channel) {
        return channel.uid;
    }

    public static void hideBannerTask(XiaomiChannel channel) {
        channel.hideBanner();
    }

    /**
     * Unlike payOrder, this rebuilds the MiBuyInfo from the order by going through pay.
     */
    public static void payProduct(XiaomiChannel channel, Activity activity, PayOrder order, boolean z) {
        channel.pay(activity, order, z);
    }

    public static String getAppId(XiaomiChannel channel) {
        return channel.appId;
    }

    public static boolean isLoggingIn(XiaomiChannel channel) {
        return channel.loggingIn;
    }

    public static void startLoginTask(XiaomiChannel channel, Activity activity) {
        channel.startLogin(activity);
    }

    public static void reportPaymentTask(XiaomiChannel channel) {
        channel.reportPayment();
    }

    public static void loginTask(XiaomiChannel channel, Activity activity, LoginCallback loginCallback) {
        channel.login(activity, loginCallback);
    }

    public static void reportOrderTask(XiaomiChannel channel, String str, String str2, boolean z) {
        channel.reportOrder(str, str2, z);
    }

    public static boolean setBannerAllowed(XiaomiChannel channel, boolean z) {
        channel.bannerAllowed = z;
        return z;
    }

    public static boolean setLoggedIn(XiaomiChannel channel, boolean z) {
        channel.loggedIn = z;
        return z;
    }

    public static String setSessionId(XiaomiChannel channel, String str) {
        channel.sessionId = str;
        return str;
    }

    /**
     * Filled by isAvailable from pay config; appKey signs the reportPayment request and appId is
     * one of its parameters.
     */
    public String appId;
    public String appKey;
    public FrameLayout bannerContainer;
    /**
     * Gate for showBanner; cleared when auto login is off or when the current activity is neither
     * the splash nor the launcher activity.
     */
    public boolean bannerAllowed;
    /**
     * True while the Xiaomi exit dialog is open, so exitCallback ignores repeated exit requests.
     */
    public boolean exiting;
    /**
     * True while a delayed login failure callback is pending, so only one is queued at a time.
     */
    public boolean loggingIn = false;
    /**
     * Single-thread pools: pollExecutor runs pollTask from startPolling, and taskExecutor runs
     * eventTask from isAvailable.
     */
    public ScheduledExecutorService pollExecutor;
    public ScheduledExecutorService taskExecutor;
    public RepeatingTask pollTask;
    public PollingTask eventTask;
    /**
     * Set only on login code 0 and not cleared anywhere shown here; doPay and exitCallback branch
     * on it.
     */
    public boolean loggedIn;
    public String uid;
    public String sessionId;

    public XiaomiChannel() {
        appId = null;
        appKey = null;
        loggingIn = false;
        uid = null;
        sessionId = null;
        loggedIn = false;
        // bannerAllowed starts true, so the banner queued in isAvailable appears unless the event
        // listener clears the flag within the 2000 ms delay.
        bannerAllowed = true;
        taskExecutor = Executors.newScheduledThreadPool(1);
        pollExecutor = Executors.newScheduledThreadPool(1);
        eventTask = new PollingTask();
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Clearing exiting on start and on pause lets a later exit request open the dialog again
        // even when no onExit arrived for the previous one.
        if (exiting) {
            exiting = false;
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        exiting = false;
    }

    @Override
    public int getChannelId() {
        return 3;
    }

    @Override
    public int getChannelType() {
        return 106;
    }

    @Override
    public String getChannelAppId() {
        return ByteStringDecoder.decode(new byte[]{}, 69);
    }

    @Override
    public boolean isAvailable(Context context) {
        // The setup below repeats on every call until initialization succeeds; onInitialized is
        // reached only when isAvailable2 accepts the context.
        if (isInitialized()) {
            return true;
        }
        appId = PaySdkManager.getPaySdk().configPayTypeOrNull(
                ByteStringDecoder.decode(new byte[]{}, 95)
        );
        appKey = PaySdkManager.getPaySdk().configPayTypeOrNull(
                ByteStringDecoder.decode(new byte[]{}, 190)
        );
        // Removes every occurrence of a configured substring from a non-empty value; null or empty
        // values are kept as they are.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(
                    ByteStringDecoder.decode(new byte[]{}, 193), ""
            );
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(
                    ByteStringDecoder.decode(new byte[]{}, 176), ""
            );
        }
        // Tells the Xiaomi SDK that the user agreed before any miLogin call that the event
        // listener makes later.
        MiCommplatform.getInstance().onUserAgreed(SdkManager.instance().getActiveActivity());
        // exitCallback becomes the pay SDK's exit hook, so exit requests from the game go through
        // it.
        PaySdkManager.getPaySdk().setOpenExitGameCallback(exitCallback);
        SdkManager.instance().addStatusListener(lifecycleListener);
        // The finish listener is attached before eventTask is first scheduled, so a task that
        // finishes on its very first run still triggers the login check.
        scheduleLoginCheck();
        // Runs at once, then 200 ms after each run ends; the returned future is handed to the
        // task.
        ScheduledFuture scheduleWithFixedDelay2 = taskExecutor.scheduleWithFixedDelay(eventTask, 0L, 200L, TimeUnit.MILLISECONDS);
        eventTask.setFuture(scheduleWithFixedDelay2);
        // The banner is queued 2000 ms later on the main thread, and showBanner rechecks
        // bannerAllowed at that point.
        scheduleBannerShow();
        if (isAvailable2(context)) {
            onInitialized();
            return true;
        }
        return false;
    }

    public final void scheduleBannerShow() {
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBannerTask(XiaomiChannel.this);
            }
        }, 2000L);
    }

    public final void scheduleLoginCheck() {
        // When eventTask finishes with auto login enabled, the banner is allowed and startLogin
        // gets the active activity; otherwise the banner is disallowed and removed if it is
        // already shown.
        eventTask.setListener(new OnFinishListener() {
            @Override
            public void onFinished() {
                boolean z = GameState.isAutoLoginEnabled();
                DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 246), ByteStringDecoder.decode(new byte[]{}, 90) + z);
                if (z) {
                    setBannerAllowed(XiaomiChannel.this, true);
                    Activity activity = SdkManager.instance().getActiveActivity();
                    startLoginTask(XiaomiChannel.this, activity);
                    return;
                }
                setBannerAllowed(XiaomiChannel.this, false);
                hideBannerTask(XiaomiChannel.this);
            }
        });
    }

    /**
     * Any status code asks eventTask to stop; the value of i is not used.
     */
    public SdkManager.StatusListener lifecycleListener = new SdkManager.StatusListener() {
        @Override
        public void onStatus(int i) {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 230));
            getEventTask(XiaomiChannel.this).setStopRequested(true);
        }
    };

    // Runs when the game asks to exit: logged-in users go through the Xiaomi exit dialog first.
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 214) + isExiting(XiaomiChannel.this));
            // Ignores the request while an exit dialog is already open.
            if (isExiting(XiaomiChannel.this)) {
                return;
            }
            if (isLoggedIn(XiaomiChannel.this)) {
                setExiting(XiaomiChannel.this, true);
                // Logged-in users get the Xiaomi exit dialog. onExit clears exiting first; code
                // 10001 then stops polling and calls GameState.exitGame, code -18006 calls
                // exitProcess, and any other code leaves the game running.
                MiCommplatform.getInstance().miAppExit(SdkManager.instance().getActiveActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int i) {
                        DebugLog.printDebug(
                                ByteStringDecoder.decode(new byte[]{}, 96),
                                StringDecoder2.decode(new byte[]{}, 202) + i + ByteStringDecoder.decode(new byte[]{}, 234) + isLoggedIn(XiaomiChannel.this)
                        );
                        setExiting(XiaomiChannel.this, false);
                        if (i == 10001) {
                            DebugLog.printDebug(
                                    StringDecoder2.decode(new byte[]{}, 78),
                                    StringDecoder2.decode(new byte[]{}, 202)
                            );
                            stopPollingTask(XiaomiChannel.this);
                            GameState.exitGame(SdkManager.instance().getActiveActivity());
                        } else if (i == -18006) {
                            exitProcess();
                        }
                    }
                });
                return;
            }
            // Without a login there is no exit dialog, and exitProcess runs directly.
            exitProcess();
        }
    };

    public void exitProcess() {
        // The kill action is registered before exitApp is called, so it is already set when
        // exitApp runs.
        PaySdkManager.getPaySdk().setExitAction(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PaySdkManager.getPaySdk().exitApp();
    }

    @Override
    public void doPay(final Activity activity, final PayOrder order) {
        // Three paths: if not initialized, status -2 is reported at once; if not logged in, login
        // runs and pays on success; if logged in, pay runs directly.
        if (!isInitialized()) {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 66), ByteStringDecoder.decode(new byte[]{}, 243));
            order.setStatus(-2);
            notifyPayResult(order);
            return;
        }
        if (!loggedIn) {
            DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 41), ByteStringDecoder.decode(new byte[]{}, 29));
            // On login success payProduct rebuilds the MiBuyInfo; on failure the order ends with
            // status 1.
            login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String str) {
                    payProduct(XiaomiChannel.this, activity, order, true);
                }

                @Override
                public void onFailure(int i, String str) {
                    order.setMessage(ByteStringDecoder.decode(new byte[]{}, 16));
                    order.setStatus(1);
                    XiaomiChannel.this.notifyPayResult(order);
                }
            });
            return;
        }
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 21), ByteStringDecoder.decode(new byte[]{}, 44));
        pay(activity, order, true);
    }

    public final void pay(Activity activity, PayOrder order, boolean z) {
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 196), ByteStringDecoder.decode(new byte[]{}, 20) + order);
        String productCode = order.getProductCode();
        // A missing product code reports status -3 without calling the SDK.
        if (productCode == null) {
            order.setStatus(-3);
            notifyPayResult(order);
            return;
        }
        String appSignature = DeviceInfo.getAppSignature();
        String deviceFingerprint = DeviceInfo.getDeviceFingerprint();
        String extraInfo = order.getExtraInfo();
        // cpUserInfo is signature, separator, fingerprint, separator and extra info in that order;
        // with values s, f, x and separators A and B it reads sAfBx, and a null part is appended
        // as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(appSignature);
        sb.append(ByteStringDecoder.decode(new byte[]{}, 143));
        sb.append(deviceFingerprint);
        sb.append(ByteStringDecoder.decode(new byte[]{}, 140));
        sb.append(extraInfo);
        String sb2 = sb.toString();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The PayOrder's cpOrderId is reused as the Xiaomi order id, and PayResultListener later
        // passes it to reportOrder on success.
        miBuyInfo.setCpOrderId(order.getCpOrderId());
        miBuyInfo.setProductCode(productCode);
        // Each order buys a single unit of the product code.
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(sb2);
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 238), ByteStringDecoder.decode(new byte[]{}, 226) + order.getCpOrderId());
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 36) + sb2);
        // Passes true, so a -102 result on this first attempt triggers one re-login and retry.
        startPayment(activity, order, miBuyInfo, true);
    }

    public final void startPayment(Activity activity, PayOrder order, MiBuyInfo miBuyInfo, boolean z) {
        // A new PayResultListener for each attempt keeps the activity and MiBuyInfo needed to
        // repeat the payment after re-login.
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new PayResultListener(this, order, z, activity, miBuyInfo));
    }

    public final void hideBanner() {
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 34) + this.bannerAllowed + StringDecoder2.decode(new byte[]{}, 153) + this.bannerContainer);
        // Runs on the main thread; the null check sits inside the runnable because only showBanner
        // assigns the container, and it may not have found one.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) {
                    return;
                }
                DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 62));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds an intent from a configured action and category limited to the package, then looks up
     * matching activities; returns null when the package is not installed, and the loop below only
     * logs each match.
     */
    public final String resolveLauncherActivity(Context context, String str) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, 65), null);
        intent.addCategory(ByteStringDecoder.decode(new byte[]{}, 190));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : queryIntentActivities) {
            DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 198), ByteStringDecoder.decode(new byte[]{}, 83) + info);
        }
        // The first match is used, and only its activity class name is returned, for comparison
        // with getClass().getName() in startLogin.
        ResolveInfo resolveInfo = queryIntentActivities.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String str2 = activityInfo.packageName;
            String str3 = activityInfo.name;
            return str3;
        }
        return null;
    }

    public final void login(final Activity activity, final LoginCallback callback) {
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 223));
        // Each login call schedules pollTask again on pollExecutor before the Xiaomi login opens.
        startPolling();
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 199));
        // One analytics event is sent before the login attempt, and another after success further
        // down.
        AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 169));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int i, MiAccountInfo miAccountInfo) {
                DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 108), ByteStringDecoder.decode(new byte[]{}, 236) + i);
                // Code -18006 returns without calling back, so the caller's callback gets neither
                // success nor failure.
                if (i == -18006) {
                    return;
                }
                if (i == 0) {
                    DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 221), ByteStringDecoder.decode(new byte[]{}, 179));
                    // User info is saved only when the account has a non-empty uid.
                    if (miAccountInfo != null && !TextUtils.isEmpty(miAccountInfo.getUid())) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUid(miAccountInfo.getUid());
                        userInfo.setNickname(miAccountInfo.getNikename());
                        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 99) + userInfo.toString());
                        UserStore.getInstance().save(userInfo);
                    }
                    // The banner is removed once the user is logged in.
                    hideBannerTask(XiaomiChannel.this);
                    DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 255));
                    AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 67));
                    XiaomiChannel.setUid(XiaomiChannel.this, miAccountInfo.getUid());
                    XiaomiChannel.setSessionId(XiaomiChannel.this, miAccountInfo.getSessionId());
                    XiaomiChannel.setLoggedIn(XiaomiChannel.this, true);
                    final LoginCallback loginCallback = callback;
                    // onSuccess runs on the activity's UI thread with an empty string;
                    // reportPayment starts right after on its own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginCallback loginCallback2 = loginCallback;
                            if (loginCallback2 != null) {
                                loginCallback2.onSuccess("");
                            }
                        }
                    });
                    reportPaymentTask(XiaomiChannel.this);
                    return;
                }
                // Other codes reach the callback after 1000 ms; loggingIn stays true during that
                // wait, so a second failure inside the window is dropped, and a null callback gets
                // nothing.
                if (callback != null && !isLoggingIn(XiaomiChannel.this)) {
                    setLoggingIn(XiaomiChannel.this, true);
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // loggingIn is cleared before onFailure, so a retry started from
                            // onFailure can queue its own failure callback.
                            setLoggingIn(XiaomiChannel.this, false);
                            callback.onFailure(i, ByteStringDecoder.decode(new byte[]{}, 104) + i);
                        }
                    }, 1000L);
                }
            }
        });
    }

    public final void startLogin(final Activity activity) {
        // A missing or finishing activity ends the attempt without logging in.
        if (activity == null || activity.isFinishing()) {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 240), ByteStringDecoder.decode(new byte[]{}, 72));
            return;
        }
        // The splash class comes from SplashConfig and the launcher class from
        // resolveLauncherActivity; auto login goes ahead when either one equals the current
        // activity's class name.
        String url = SplashConfig.getInstance().getUrl();
        String name = activity.getClass().getName();
        String resolveLauncherActivity = resolveLauncherActivity(activity, activity.getPackageName());
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 151) + url + StringDecoder2.decode(new byte[]{}, 184) + name + ByteStringDecoder.decode(new byte[]{}, 136) + resolveLauncherActivity);
        // Only log in automatically from the splash or launcher activity.
        if (url.equals(name) || resolveLauncherActivity.equals(name)) {
            login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String str) {
                    DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 183), ByteStringDecoder.decode(new byte[]{}, 76) + str);
                }

                @Override
                public void onFailure(int i, String str) {
                    DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 157));
                    // Retries the whole auto login while checkChannel holds; the 1000 ms failure
                    // delay in login spaces out the attempts.
                    if (checkChannelTask(XiaomiChannel.this)) {
                        startLoginTask(XiaomiChannel.this, activity);
                    }
                }
            });
        } else {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 78));
            // Any other activity disables and removes the banner, so the banner is not shown
            // outside the splash or launcher activity.
            bannerAllowed = false;
            hideBanner();
        }
    }

    public final void showBanner() {
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 75), ByteStringDecoder.decode(new byte[]{}, 206) + this.bannerAllowed);
        if (!this.bannerAllowed) {
            return;
        }
        // The container is fetched once from AdManager2 and cached; if it is still null, the
        // method returns and a later call tries again.
        if (this.bannerContainer == null) {
            this.bannerContainer = AdManager2.getManager().getContainer(StringDecoder2.decode(new byte[]{}, 207));
        }
        if (this.bannerContainer == null) {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 139));
            return;
        }
        // Old views are removed first, so repeated calls leave only one image.
        this.bannerContainer.removeAllViews();
        ImageView imageView = new ImageView(SdkManager.instance().getCurrentContext());
        // -1 by -1 is MATCH_PARENT in both directions, so the image fills the container; a click
        // only logs.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 85));
            }
        });
        // The image is loaded from an app asset through AssetDrawable.
        imageView.setImageDrawable(new AssetDrawable(SdkManager.instance().getActiveActivity(), StringDecoder2.decode(new byte[]{}, 187)));
        DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 201));
        this.bannerContainer.addView(imageView);
    }

    public final void reportPayment() {
        // Runs on a new thread because postForm does blocking network I/O; exceptions from
        // signing, the request or JSON parsing are caught and only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(ByteStringDecoder.decode(new byte[]{}, 68), getAppId(XiaomiChannel.this));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 45), getUid(XiaomiChannel.this));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 101), getSessionId(XiaomiChannel.this));
                // The body is the query string of appId, uid and sessionId, then a separator and a
                // signature computed over the same map with appKey.
                String buildQuery = SignatureBuilder.buildQuery(hashMap);
                try {
                    String sign = SignatureBuilder.sign(hashMap, getAppKey(XiaomiChannel.this));
                    String requestServer = XiaomiChannel.requestServer(XiaomiChannel.this, getServerUrl(), buildQuery + ByteStringDecoder.decode(new byte[]{}, 23) + sign);
                    DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 199) + requestServer);
                    // An empty reply, which postForm returns on a non-200 status or an error,
                    // sends no analytics event.
                    if (TextUtils.isEmpty(requestServer)) {
                        return;
                    }
                    JSONObject jSONObject = new JSONObject(requestServer);
                    String decode2 = ByteStringDecoder.decode(new byte[]{}, 22);
                    String decode3 = StringDecoder2.decode(new byte[]{}, 123);
                    // The first field defaults to -1 when absent and the second to 0, and the
                    // second is added to the event only when it is positive.
                    int optInt = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 149), -1);
                    int optInt2 = jSONObject.optInt(ByteStringDecoder.decode(new byte[]{}, 95));
                    DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 63), ByteStringDecoder.decode(new byte[]{}, 9) + optInt2);
                    // Only when the first field is 200 can a third field of 407, 408 or 409
                    // replace the default pair; for example, 200 with 408 selects the second pair,
                    // while 500 with 408 keeps the defaults.
                    if (200 == optInt) {
                        switch (jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 38), -1)) {
                            case 407:
                                decode2 = StringDecoder2.decode(new byte[]{}, 177);
                                decode3 = StringDecoder2.decode(new byte[]{}, 56);
                                break;
                            case 408:
                                decode2 = ByteStringDecoder.decode(new byte[]{}, 53);
                                decode3 = StringDecoder2.decode(new byte[]{}, 219);
                                break;
                            case 409:
                                decode2 = StringDecoder2.decode(new byte[]{}, 130);
                                decode3 = StringDecoder2.decode(new byte[]{}, 200);
                                break;
                            default:
                                break;
                        }
                    }
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    // The event map always carries the two chosen strings and a fixed third entry.
                    hashMap2.put(ByteStringDecoder.decode(new byte[]{}, 219), decode2);
                    hashMap2.put(StringDecoder2.decode(new byte[]{}, 199), decode3);
                    hashMap2.put(StringDecoder2.decode(new byte[]{}, 224), ByteStringDecoder.decode(new byte[]{}, 188));
                    if (optInt2 > 0) {
                        hashMap2.put(StringDecoder2.decode(new byte[]{}, 125), String.valueOf(optInt2));
                    }
                    DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 207));
                    AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), ByteStringDecoder.decode(new byte[]{}, 55), hashMap2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void reportOrder(String str, String str2, boolean z) {
        // Reports the order to Xiaomi with str as order id, str2 as error message and z as the
        // delivery flag; PayResultListener calls it only for code 0, with delivery true.
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(str);
        miReportOrder.setDelivery(z);
        miReportOrder.setErrMsg(str2);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    public final boolean checkChannel() {
        String loadConfigValue = RemoteConfig.loadConfigValue(ByteStringDecoder.decode(new byte[]{}, 88));
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 55), ByteStringDecoder.decode(new byte[]{}, 232) + loadConfigValue);
        // TextUtils.isEmpty covers null, so a missing config value also returns true.
        return TextUtils.isEmpty(loadConfigValue) || loadConfigValue.equals(ByteStringDecoder.decode(new byte[]{}, 218));
    }

    public final void startPolling() {
        // pollTask is created once and reused; each call schedules it again, first after 8 s and
        // then 1 s after each run, and gives it the newest future.
        if (pollTask == null) {
            pollTask = new RepeatingTask();
        }
        ScheduledFuture<?> scheduleWithFixedDelay = pollExecutor.scheduleWithFixedDelay(pollTask, 8, 1, TimeUnit.SECONDS);
        pollTask.setFuture(scheduleWithFixedDelay);
    }

    public final void stopPolling() {
        DebugLog.printDebug(ByteStringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 93));
        // Runs only while the executor is live: the task is stopped, then shutdownNow interrupts
        // running work and drops queued runs, so a second call does nothing.
        if (pollExecutor != null && !pollExecutor.isShutdown()) {
            DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 230));
            RepeatingTask task = this.pollTask;
            if (task != null) {
                task.stop(true);
            }
            pollExecutor.shutdownNow();
        }
    }

    // Posts the body and returns the response lines; empty on a non-200 status or an error.
    public final String postForm(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 78));
            httpURLConnection.setRequestProperty(ByteStringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 175));
            httpURLConnection.setRequestProperty(ByteStringDecoder.decode(new byte[]{}, 52), ByteStringDecoder.decode(new byte[]{}, 198));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 247));
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Connect and read timeouts are 10000 ms each; on a timeout the exception path returns
            // whatever text was collected so far.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so the body must be ASCII.
            dataOutputStream.writeBytes(str2);
            dataOutputStream.flush();
            dataOutputStream.close();
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StringDecoder2.decode(new byte[]{}, 82)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // A separator is appended after every line, including the last, so a two-line
                    // reply yields line1, sep, line2, sep.
                    sb.append(readLine);
                    sb.append(StringDecoder2.decode(new byte[]{}, 11));
                }
            } else {
                // A non-200 status replaces the builder, so the caller gets an empty string.
                sb = new StringBuilder();
            }
            httpURLConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        return sb.toString();
    }

    /**
     * login passes an empty string to onSuccess; onFailure gets the SDK code and a message made of
     * a fixed prefix plus that code.
     */
    public interface LoginCallback {
        void onSuccess(String str);

        void onFailure(int i, String str);
    }
}
