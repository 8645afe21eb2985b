/*
 * Routes the game's calls to the SDK parts: pay through PayFacade and PaySdkManager, sign-in
 * through the game center and SocialAgentManager, analytics through AnalyticsSdk, ads through
 * AdManager2 and NativeAdManager, plus remote config, web pages and the game's own server over one
 * HTTP path. initContext must run first, because it stores the activity that most calls use and
 * wires the pay callbacks that turn order results into EventBus posts. The Event code tells which
 * result it is, e.g. 11 for pay, 21 for message ads, 24 for real-name. Activity lifecycle
 * callbacks pass on to the pay and social parts.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.beldezo.XiaomiChannel;
import com.sdk.channel.BaseChannel;
import com.c.zte.AnalyticsSdk;
import com.dialog.DialogActivity;
import com.sdk.config.RemoteConfig;
import com.torletor.agent.SocialAgentManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import ad.mediation.manager.AdManager;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ads.core.ad.feed.FeedAdHolder;
import app.nativead.NativeAdManager;
import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.ad.view.overlay.AbstractAdContainer;
import app.ad.view.overlay.AdCloseListener;
import app.analytics2.AnalyticsBridge;
import app.bridge.loader.DeviceIdentifier;
import app.config.ConfigSync;
import app.config.parser.SplashConfig;
import app.config.cache.ConfigManager;
import app.core.module.feature.page.PageLauncher;
import app.device.util.SdkContext;
import app.http.client.HttpClientManager;
import app.http.client.HttpHelper;
import app.http.client.HttpResponse;
import app.download.manager.DownloadTask;
import app.identity.validation.IdCardValidator;
import app.intent.launch.IntentLauncher;
import app.quota.AdResult;
import app.quota.ConfigParser;
import app.quota.OrderInfo;
import app.quota.PayFacade;
import app.quota.PaySdkManager;
import app.sdk.core.config.remote.ConfigProvider;
import app.sdk.base.common.registry.ServiceRegistry;
import app.util.AssetUtils;
import app.util.DeviceInfoUtils;
import app.util.NetIpCityUtils;
import app.util.TimeSync;
import device.identity.DeviceInfo;
import game.support.common.state.GameState;
import net.NetworkUtils;
import sdk.bridge.runtime.AppConfig;
import sdk.bridge.runtime.SdkManager;
import sdk.core.callback.CallbackResult;
import device.identity.DeviceIdCollector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the game asks of the SDKs, from the Unity activity: each call is handed to the part that does it;
 * answers come back as return values or as EventBus posts (Event, JsonRecord) that the activity turns into Unity messages.
 */
public class SdkBridge implements DefaultLifecycleObserver {
    private static final String TAG = "SdkBridge";
    /**
     * Created on the first getInstance call, under the class lock, and kept for the whole process.
     */
    private static SdkBridge instance;

    /**
     * Reaches PayFacade wrapped in a Runnable, through setExitCallBack.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * state is true on success. data carries JSON values, or the failure code as text after a
     * failed game-center sign-in.
     */
    public interface ResultCallback {
        void onResult(boolean state, String data);
    }

    /**
     * Set by initContext and cleared in onDestroy when that same activity goes; the device, web,
     * sign-in and pay-dialog calls read it.
     */
    private Activity activity;
    /**
     * Runs on the main looper, so the delayed key enable and the sign-in answers run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // the native ad views: message ads and ads shown from their loaded material
    public final NativeAdManager nativeAdManager = new NativeAdManager();
    /**
     * Posted with a delay by setKeyEnable, and removed again there and in onDestroy, so a stale
     * post cannot turn keys on later.
     */
    private final Runnable enableKeys = new Runnable() {
        @Override
        public void run() {
            keyEnable = true;
        }
    };
    private boolean keyEnable;
    private boolean key = true;
    private int hideAdFlag;
    private boolean updateWinHidden;
    private boolean forceUpdate;
    /**
     * Replaced whole by setDeeplinkParams; getLaunchOption gives "{}" until then.
     */
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    private boolean consumeOrderSwitch;
    private boolean authForceClose;
    /**
     * The latest OrderInfo that payResults saw; showPayFailDialog does nothing while it is null.
     */
    private OrderInfo lastOrder;

    /** Each order's result goes to the game as "status#price#payType#orderId" (Event 11); the last one is kept. */
    private final PaySdkManager.PayListener payResults = new PaySdkManager.PayListener() {
        @Override
        public void onPayStart(AdResult order) {
            // lastOrder is typed OrderInfo, so a plain AdResult is still posted but not kept.
            if (order instanceof OrderInfo) {
                lastOrder = (OrderInfo) order;
            }
            // The price goes as an int and the other three values as strings, e.g. a paid 600-cent
            // order of pay type 10 with id "A1" posts ("0", 600, "10", "A1").
            EventBus.getDefault().post(new Event(11, String.valueOf(order.getStatus()), order.getPrice(),
                    String.valueOf(order.getPayType()), order.getOrderId()));
        }

        @Override
        public void onChannelAdded(BaseChannel channel) {
            Log.i(TAG, "pay channel " + channel.getChannelType());
        }
    };

    public static synchronized SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Owners that are not activities are ignored; the pay facade hears onStart before the
        // social agent does.
        if (owner instanceof Activity) {
            PayFacade.getInstance().activityOnStart((Activity) owner);
            SocialAgentManager.getInstance().activityonStart((Activity) owner);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (owner instanceof Activity) {
            SocialAgentManager.getInstance().activityOnStop((Activity) owner);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Pay, social and the registered ApplicationLifecycle each hear the destroy, in that
        // order.
        if (owner instanceof Activity) {
            PayFacade.getInstance().activityOnDestroy((Activity) owner);
            SocialAgentManager.getInstance().activityOnDestroy((Activity) owner);
            ServiceRegistry.get(ApplicationLifecycle.class).onActivityDestroy((Activity) owner);
        }
        // A pending key enable is dropped for any owner, so it cannot fire after the screen is
        // gone.
        handler.removeCallbacks(enableKeys);
        // Only the stored activity is cleared; another activity's destroy leaves it in place.
        if (owner == activity) {
            activity = null;
        }
    }

    // host
    public void initContext(Activity activity) {
        // Kept for the device, web, sign-in and dialog calls further down.
        this.activity = activity;
        PayFacade pay = PayFacade.getInstance();
        pay.setPayResultCallback(payResults);
        // Both order paths end in Event 26 with different values: PayFacade's unshipped lookup
        // sends (code as text, result), while the pay SDK's ready order sends (order id, order
        // JSON).
        pay.setUnshippedCallback(new PayFacade.UnshippedListener() {
            @Override
            public void onUnshipped(int code, String result) {
                EventBus.getDefault().post(new Event(26, String.valueOf(code), result));
            }
        });
        PaySdkManager.getPaySdk().setOrderHandler(new PaySdkManager.OrderReadyCallback() {
            @Override
            public void onOrderReady(AdResult order) {
                EventBus.getDefault().post(new Event(26, order.getOrderId(), AdResult.serialize(order)));
            }
        });
        // The listeners are set before pay.init, so any result that init produces already has
        // somewhere to go.
        pay.init(activity);
        SocialAgentManager.getInstance().init();
    }

    public void setExitCallBack(final ExitCallback callback) {
        // Wraps the game's ExitCallback as the Runnable that PayFacade takes.
        PayFacade.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                callback.onExit();
            }
        });
    }

    /**
     * False until setKeyEnable turns keys on, either at once or after its delay.
     */
    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    /** Keys count at once, or after the delay when they are turned on; a later call replaces a pending one. */
    public void setKeyEnable(boolean enable, int delayMillis) {
        // Cancelling first means a disable also stops a pending enable, e.g. (true, 500) followed
        // by (false, 0) leaves keys off.
        handler.removeCallbacks(enableKeys);
        // A disable, or a delay of zero or less, takes effect at once.
        if (enable && delayMillis > 0) {
            handler.postDelayed(enableKeys, delayMillis);
        } else {
            keyEnable = enable;
        }
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    /** The parameters the app was last launched with through a deeplink, as JSON. */
    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /**
     * True when the named class loads in this build, which lets the game ask whether an optional
     * part is present.
     */
    public boolean isExistModule(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setLogFlag(boolean isOpen) {
        // Debug mode and logging of SdkContext are switched on or off together.
        SdkContext.setDebugMode(isOpen);
        SdkContext.setLoggable(isOpen);
    }

    public void applicationExit() {
        GameState.exitGame(activity);
    }

    public boolean isMoreGameBtn() {
        return PayFacade.getInstance().isMoreGame();
    }

    public boolean isSupportExit() {
        return PayFacade.getInstance().isExitGame();
    }

    public void openExitGame() {
        PayFacade.getInstance().openExitGame();
    }

    public void openMoreGame() {
        PayFacade.getInstance().openMoreGame();
    }

    // device
    public String getAppName() {
        return DeviceIdCollector.getAppName(activity);
    }

    public String getPkgName() {
        return activity.getPackageName();
    }

    /**
     * The remaining battery as a whole percentage, from BatteryManager's capacity property.
     */
    public int getCurBatteryLev() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * The current music stream volume as the device's step index, not a percentage.
     */
    public int getMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The GLES version string from the device configuration, e.g. "3.0".
     */
    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /** 1 on HarmonyOS, else 0. */
    public int getIsHarmonyOs() {
        // The class is looked up by reflection, so on a device without it the lookup fails and the
        // answer is 0.
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The class names of the activities on top of this app's tasks, comma-separated. */
    public String getTasksActvitys() {
        // getAppTasks lists only this app's tasks. A task with no top activity is skipped, and an
        // app with no tasks gives "".
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> names = new ArrayList<>();
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            if (task.getTaskInfo().topActivity != null) {
                names.add(task.getTaskInfo().topActivity.getClassName());
            }
        }
        return String.join(",", names);
    }

    public String getAppid() {
        // getAppid and getAppKey both read the channel registered as type 106, and answer "" when
        // it is missing or has no value.
        XiaomiChannel channel = xiaomiChannel();
        return channel == null || channel.appId == null ? "" : XiaomiChannel.getAppId(channel);
    }

    public String getAppKey() {
        XiaomiChannel channel = xiaomiChannel();
        return channel == null || channel.appKey == null ? "" : XiaomiChannel.getAppKey(channel);
    }

    public String getBuyChannel() {
        // The default pay type as decimal text.
        return String.valueOf(PayFacade.getInstance().getDefaultPayType());
    }

    /** The signed-in game-center account's id; empty before sign-in. */
    public String getBuyUserId() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        return account == null ? "" : account.getUid();
    }

    public String getChannel() {
        return com.xiaomi.gamecenter.sdk.DeviceInfo.getChannelId(activity);
    }

    public String getNativeData(String key) {
        return RemoteConfig.readNativeValue(key);
    }

    // market and device actions
    public boolean grantedPermission(String permission) {
        // False while no activity is set, so this is answered even before initContext.
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for one or more comma-separated permissions; the answer reaches the game through onRequestPermissionsResult. */
    public void requestPermissions(String permission) {
        // Request code 1 is used for every call, e.g. "a,b" asks for both at once; names are not
        // trimmed, so a space after a comma stays part of the next name.
        activity.requestPermissions(permission.split(","), 1);
    }

    /** 1 when an activity was started for the link, else 0. */
    public int openDeepLink(String url) {
        return new IntentLauncher().launch(activity, url, null) ? 1 : 0;
    }

    /** Opens the package's page in the given market app, or in any market when it is not installed. */
    public void openMarketPlus(String packageName, String marketName) {
        // The market name goes to IntentLauncher as the target app for the market link.
        new IntentLauncher().launch(activity, "market://details?id=" + packageName, marketName);
    }

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // False when starting the settings screen throws, e.g. when no activity handles it.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shockPhone() {
        // Vibrates for 500 ms.
        shockPhoneTime(500);
    }

    public void shockPhoneTime(long time) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(time);
    }

    public void downloadApp(String url) {
        new DownloadTask(activity).startDownload(url, null);
    }

    public void openAppraise() {
        PayFacade.getInstance().openAppraise();
    }

    public void openMarket(String url) {
        PayFacade.getInstance().openMarket(url);
    }

    // ads kept here: the flag that the window-focus check reads
    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    // web
    public void openUrl(String url) {
        new IntentLauncher().launch(activity, url, null);
    }

    public String getAssetsFileData(String name) {
        return AssetUtils.readAssetText(name, activity);
    }

    public String getVerName() {
        return DeviceInfo.getOwnVersionName(activity);
    }

    public String getDnid() {
        return DeviceInfo.getDeviceId(activity);
    }

    public String getOaid() {
        return DeviceInfo.getOaid(activity);
    }

    public String getIp() {
        return NetIpCityUtils.getInstance().getIp();
    }

    public String getCity() {
        return NetIpCityUtils.getInstance().getCity();
    }

    public String getAndroidId() {
        return DeviceInfoUtils.getSecureSettingValue(activity);
    }

    public String getImei() {
        // The first IMEI the device reports, or "" when the list is empty.
        List<String> imeis = DeviceInfoUtils.getImeiList(activity);
        return imeis.isEmpty() ? "" : imeis.get(0);
    }

    public String getImsi() {
        return DeviceInfoUtils.getSubscriberId(activity);
    }

    public String getUuid() {
        return DeviceIdentifier.getInstance().getDeviceId();
    }

    public long getElapsedRealtime() {
        return TimeSync.getInstance().elapsedRealtime();
    }

    public String getSignature() {
        return com.device.DeviceInfo.getAppSignature();
    }

    public String getWifiSSID() {
        return com.device.DeviceInfo.getWifiSsid();
    }

    public String getLsn() {
        throw new UnsupportedOperationException("getLsn: no part of the app says what it returns");
    }

    public int getNetState() {
        return NetworkUtils.getNetType(activity);
    }

    // Posts the game's notification text under its id.
    public void notifyNotification(int id, String local, long cycle, int type, HashMap<String, String> countdownMap) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(activity);
        // From API 26 a notification needs a channel; one is made with the package name as both id
        // and name, and creating it again for later notifications only updates it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(activity.getPackageName(), activity.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(activity, activity.getPackageName());
        }
        // A tap opens the app's launch activity. id is also the PendingIntent request code, so
        // each id keeps its own intent, and posting the same id again replaces the earlier
        // notification.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentText(local).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(activity, id, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    public void openDB() {
        throw new UnsupportedOperationException("openDB: no part of the app says what it opens");
    }

    public void pullLaunchAppList(String url) {
        // Goes through the server request path with Event 3, no query and 0 as the first value, so
        // the game hears only whether the status was 200.
        request(url, 3, "pullLaunchAppList", null, 0);
    }

    // pay
    private static XiaomiChannel xiaomiChannel() {
        // The pay channel registered as type 106, or null when none is registered or it is of
        // another class.
        BaseChannel channel = PaySdkManager.getPaySdk().findChannel(106);
        return channel instanceof XiaomiChannel ? (XiaomiChannel) channel : null;
    }

    /**
     * The fee item for an id in a pay type's fee table; null when that pay type has no table or
     * the id is not in it.
     */
    private static ConfigParser.ConfigItem feeItem(int payType, int id) {
        ConfigParser fees = PayFacade.getInstance().getFeeInfo(payType);
        return fees == null ? null : fees.getItem(id);
    }

    public void checkOrderId(String orderId) {
        // getDhmInfo, getOrderData and getOrderDataV3 all run this same order lookup, by id.
        PayFacade.getInstance().checkOrderId(orderId);
    }

    public String consumePayOrder(String content) {
        return PayFacade.getInstance().consumeOrderLocked(content);
    }

    public int getButtonType(int type) {
        return PaySdkManager.getPaySdk().mapPayType(type);
    }

    /**
     * 1 when the default pay type's channel is allowed, else 0.
     */
    public int getChargeStatus() {
        return isPayReady() ? 1 : 0;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getDefaultFeeInfo() {
        // The default pay type's table as JSON, or "" when it has none.
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int defaultfeeId) {
        return getFeeItemByTypeAndId(getDefaultPayType(), defaultfeeId);
    }

    public int getDefaultPayType() {
        return PayFacade.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String prepayId) {
        PayFacade.getInstance().checkOrderId(prepayId);
    }

    public String getFeeInfoByType(int type) {
        ConfigParser fees = PayFacade.getInstance().getFeeInfo(type);
        // The table's JSON as the fee config gives it; "" when the pay type has no table.
        return fees == null ? "" : fees.toString();
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        ConfigParser.ConfigItem item = feeItem(type, id);
        return item == null ? "" : item.toString();
    }

    public int getGiftCtrlFlagUse(int type) {
        ConfigParser fees = PayFacade.getInstance().getFeeInfo(type);
        // 1 only when the pay type has a table with at least one entry.
        return fees == null || fees.isEmpty() ? 0 : 1;
    }

    public void getLostOrderData() {
        // getLostOrderData, its V3 form, both getProdouctData forms and replenishmentPayOrder all
        // start the same unshipped-order lookup, whose answer arrives as Event 26.
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public int getMarketType() {
        return PayFacade.getInstance().getMarketType();
    }

    public void getOrderData(String orderId) {
        PayFacade.getInstance().checkOrderId(orderId);
    }

    public void getOrderDataV3(String orderId) {
        PayFacade.getInstance().checkOrderId(orderId);
    }

    public String getPrjid() {
        return com.device.DeviceInfo.getAppIdentifier();
    }

    public void getProdouctData() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public void getProdouctDataV3() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public String getUnshippedOrderList() {
        // Gives PayFacade's list text straight back, where the InThread form answers through Event
        // 26.
        return PayFacade.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public boolean isBillingPointExist(String payPoint) {
        // payPoint must be a decimal fee id in the default pay type's table; "abc", or an id not
        // in the table, gives false.
        try {
            return feeItem(getDefaultPayType(), Integer.parseInt(payPoint)) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isPayReady() {
        return PaySdkManager.getPaySdk().isChannelAllowed(getDefaultPayType());
    }

    public void orderPay(HashMap<String, String> priceId) {
        // The string map is copied into the Object-valued map that PayFacade takes.
        PayFacade.getInstance().orderPay(new HashMap<String, Object>(priceId));
    }

    public void orderPay(int priceId) {
        PayFacade.getInstance().orderPay(priceId);
    }

    public void orderPay(int priceId, HashMap<String, String> channel) {
        PayFacade.getInstance().orderPay(priceId, channel);
    }

    public void orderPay(int priceId, int channel) {
        // Same as ordering one item with an empty ext text.
        orderPay(priceId, channel, "");
    }

    public void orderPay(int priceId, int channelType, int buyNum, String ext) {
        // The amount is the table's cents times buyNum, e.g. 600 × 3 = 1800. Without such a fee id
        // in that pay type's table, no order is placed and the game hears nothing.
        ConfigParser.ConfigItem item = feeItem(channelType, priceId);
        if (item != null) {
            PayFacade.getInstance().orderPay(priceId, item.getAmount() * buyNum, channelType, ext);
        }
    }

    public void orderPay(int priceId, int channelType, String ext) {
        // One item at the table's price.
        orderPay(priceId, channelType, 1, ext);
    }

    public void orderPay(int priceId, int channelType, String orderId, String extras, int fee, String prjid, String ledgerId, String extra1) {
        // The caller's fee is used as it is, without the fee table; the nine-argument form below
        // does the same.
        PayFacade.getInstance().orderPay(priceId, fee, channelType, orderId, extras);
    }

    public void orderPay(int priceId, int channelType, String orderId, String extras, int fee, String prjid, String ledgerId, String extra1, String extra2) {
        PayFacade.getInstance().orderPay(priceId, fee, channelType, orderId, extras);
    }

    public void orderPay(int priceId, String channel) {
        PayFacade.getInstance().orderPay(priceId, channel);
    }

    public void orderPay(String priceId) {
        // Text ids are trimmed and parsed, e.g. " 3 " orders fee id 3; anything that is not an int
        // is logged and dropped.
        try {
            orderPay(Integer.parseInt(priceId.trim()));
        } catch (NumberFormatException e) {
            Log.w(TAG, "no such price id: " + priceId);
        }
    }

    public void orderPayWithType(int priceId, int channelType, int channel, String channels) {
        // Placed as orderPay(priceId, channelType, channels), with channels as the ext text.
        orderPay(priceId, channelType, channels);
    }

    public boolean redeemEnable() {
        // no redeem-code service is named in the code
        return false;
    }

    public void replenishmentPayOrder() {
        PayFacade.getInstance().getUnshippedOrderListInThread();
    }

    public void setConsumeOrderSwitch(boolean flag) {
        consumeOrderSwitch = flag;
    }

    public void setPayWxFirst() {
        // Both pay-first setters hand a fixed pay type number to selectPayType.
        PaySdkManager.getPaySdk().selectPayType(11);
    }

    public void setPayZfbFirst() {
        PaySdkManager.getPaySdk().selectPayType(10);
    }

    public void showPayFailDialog() {
        if (lastOrder != null) {
            PayFacade.getInstance().showPayFailDialog(activity, lastOrder);
        }
    }

    public void updateOrderState(String orderId) {
        // Marks the order with status 1 in PayFacade; the V3 form does the same.
        PayFacade.getInstance().updateOrderStatus(orderId, 1);
    }

    public void updateOrderStateV3(String orderId) {
        PayFacade.getInstance().updateOrderStatus(orderId, 1);
    }

    // login
    public void closeAccount() {
        MiCommplatform.getInstance().closeAccount(activity);
    }

    /** A social platform's user for its type; otherwise the game-center account as JSON (false before sign-in). */
    public void getUserInfo(int type, ResultCallback callback) {
        if (SocialAgentManager.getInstance().isSupportSocialAgent(type)) {
            SocialAgentManager.getInstance().updateUserInfo(type, socialAnswer(callback));
            return;
        }
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        HashMap<String, String> values = new HashMap<>();
        // Without a signed-in account the map stays empty, so the answer is (false, "{}").
        if (account != null) {
            values.put("uid", account.getUid());
            values.put("nickname", account.getNikename());
            values.put("sessionId", account.getSessionId());
        }
        callback.onResult(account != null, new JSONObject(values).toString());
    }

    public void getUserSysInfo(String key) {
        // Asks for type 0 and posts the answer as Event 1 with (state, data).
        getUserInfo(0, new ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new Event(1, state, data));
            }
        });
    }

    /** Signs in on the social platform of that type, or else on the game center; answers on the main thread. */
    public void login(int type, final ResultCallback callback) {
        if (SocialAgentManager.getInstance().isSupportSocialAgent(type)) {
            SocialAgentManager.getInstance().login(type, socialAnswer(callback));
            return;
        }
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, MiAccountInfo account) {
                // Code -18006 returns without calling back, so the game gets no answer in that
                // case.
                if (code == -18006) {
                    return;
                }
                // The answer is posted to the main thread: on success data is "0", otherwise it is
                // the failure code as text.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code == 0, String.valueOf(code));
                    }
                });
            }
        });
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        // Signs in first and fetches user info only on success, so a failure reaches the callback
        // once, with the sign-in's data.
        login(type, new ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                if (state) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, data);
                }
            }
        });
    }

    public void setAccountId(final String accountId) {
        // The same account id is set on the bridges that AnalyticsSdk hands to forEach.
        AnalyticsSdk.getInstance().forEach(new AnalyticsSdk.Call() {
            @Override
            public void on(AnalyticsBridge bridge) {
                bridge.setAccountId(accountId);
            }
        });
    }

    // social
    public void getWeChatInfo(int type) {
        // Like getUserSysInfo, but it always goes through the social agent for the given type; the
        // answer is posted as Event 1.
        SocialAgentManager.getInstance().updateUserInfo(type, socialAnswer(new ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new Event(1, state, data));
            }
        }));
    }

    public boolean isSupportSocialAgent(int channelType) {
        return SocialAgentManager.getInstance().isSupportSocialAgent(channelType);
    }

    public void openMiniProgram(String username, String path) {
        // Opens the mini program through social platform type 1.
        SocialAgentManager.getInstance().launchMiniProgram(1, username, path);
    }

    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        SocialAgentManager.getInstance().openWxCustomer(corpId, url, socialAnswer(callback));
    }

    public void share(HashMap<String, String> info) {
        SocialAgentManager.getInstance().share(info);
    }

    /** A social platform's answer as the game's: (done, its values as JSON); with no platform, (false, "{}"). */
    private static sdk.core.callback.ResultCallback socialAnswer(final ResultCallback callback) {
        return new sdk.core.callback.ResultCallback() {
            @Override
            public void onResult(CallbackResult result) {
                HashMap<String, String> values = new HashMap<>();
                if (result != null) {
                    // fillMap copies the result's values into the map that becomes the JSON, and
                    // status 0 counts as done.
                    result.fillMap(values);
                }
                callback.onResult(result != null && result.getStatus() == 0, new JSONObject(values).toString());
            }
        };
    }

    // analytics
    public void bonus(double coins, int source) {
        // The analytics calls below pass their arguments unchanged to the bridges that
        // AnalyticsSdk.forEach supplies.
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.bonus(coins, source));
    }

    public void bonus(String coins, int source, double coinType, int bonusReason) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.bonus(coins, source, coinType, bonusReason));
    }

    public void buy(String itemId, int itemNum, double itemPrice) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.buy(itemId, itemNum, itemPrice));
    }

    public void failLevel(String lvName, String desc) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.failLevel(lvName, desc));
    }

    public void finishLevel(String lvName, String value) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.finishLevel(lvName, value));
    }

    public void onPageEnd(String pageName) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.onPageEnd(pageName));
    }

    public void onPageStart(String pageName) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.onPageStart(pageName));
    }

    public void profileSignIn(String type, String uniqueId) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.profileSignIn(type, uniqueId));
    }

    public void profileSignOff() {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.profileSignOff());
    }

    public void reportPayResult(String eventId, int payType, int status, int isSucc) {
        // The three numbers go as text attributes of one event under SdkManager's current context,
        // straight through AnalyticsSdk.event rather than the bridges.
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("payType", String.valueOf(payType));
        attrs.put("status", String.valueOf(status));
        attrs.put("isSucc", String.valueOf(isSucc));
        AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), eventId, attrs);
    }

    public void setTjParameter(String info) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.trackCustomParameter(info));
    }

    public void startLevel(String lvName) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.startLevel(lvName));
    }

    public void TJChargeResult(String result) {
        // The result text itself is the event id, with no attributes.
        AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), result);
    }

    public void TJCustomEvent(String eventId) {
        AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> info) {
        AnalyticsSdk.getInstance().event(SdkManager.instance().getCurrentContext(), eventId, info);
    }

    public void TJCustomEvent(String eventId, String info) {
        // Unlike the other TJCustomEvent forms, this one goes through the bridges with the info
        // text.
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.event(SdkManager.instance().getCurrentContext(), eventId, info));
    }

    public void TJEventValue(String eventId, HashMap<String, String> info, int eventValue) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.eventValue(SdkManager.instance().getCurrentContext(), eventId, info, eventValue));
    }

    public void TJPay(double amount, double coinType, int paytype) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.pay(amount, coinType, paytype));
    }

    public void TJPayAndBuy(double amount, String item, int number, double price, int paytype) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.pay(amount, item, number, price, paytype));
    }

    public void use(String itemId, int itemNum, double itemPrice) {
        AnalyticsSdk.getInstance().forEach(bridge -> bridge.use(itemId, itemNum, itemPrice));
    }

    // ads
    public void closeAd(String adKey) {
        // closeAd and closeAutoPos both close by key in AdManager2, with a position id used as the
        // key.
        AdManager2.getManager().closeAd(adKey);
    }

    public void closeAutoPos(String posId) {
        AdManager2.getManager().closeAd(posId);
    }

    public void closeMSGAD(String position) {
        // Message ads live in the native ad manager, so they are closed there and not in
        // AdManager2.
        nativeAdManager.closeNativeAD(position);
    }

    public String getAdPositionParam(String adKey, String params) {
        return AdManager2.getManager().getAdPositionParam(adKey, params);
    }

    public int getBannerHeight(String adKey) {
        return AdManager2.getManager().getBannerHeight(adKey);
    }

    public int getVideoLimitOpenNum() {
        // The show count of the shared AdManager, not of AdManager2.
        return AdManager.getSharedInstance().getShowCount();
    }

    public boolean isAdBeOpenInLevel(String key, int value) {
        return AdManager2.getManager().isAdBeOpenInLevel(key, value);
    }

    public boolean isAdReady(String adKey) {
        return AdManager2.getManager().isAdReady(adKey);
    }

    public boolean isAdTypeExist(String adKey) {
        return AdManager2.getManager().isAdTypeExist(adKey);
    }

    public void openAd(String adKey) {
        AdManager2.getManager().openAd(adKey);
    }

    public void openAd(String adKey, int x, int y, int w, int h) {
        AdManager2.getManager().openAd(adKey, x, y, w, h);
    }

    public void openAutoPos(String posId) {
        AdManager2.getManager().openAd(posId);
    }

    public void openYsAd(String adKey, int alis, int width, int height) {
        // Same as openYsAdLimitSize placed at x 0, y 0.
        openYsAdLimitSize(adKey, alis, 0, 0, width, height);
    }

    // A native ad whose material is loaded shows in its native view; otherwise the position opens as any ad.
    public void openYsAdLimitSize(String adKey, int alis, int x, int y, int w, int h) {
        AdManager2 manager = AdManager2.getManager();
        // Without the position's AdInfo, or without loaded material for it, the call falls back to
        // a plain openAd in the given box.
        AdInfo info = manager.infos.get(adKey);
        ads.core.ad.feed.AdResult result = info != null ? manager.findAdSourceFor(info) : null;
        if (result == null) {
            manager.openAd(adKey, x, y, w, h);
            return;
        }
        // The material is stored under the ad's id, then dispatched with AdManager2's listener for
        // that position.
        nativeAdManager.putNativeData(info.getId(), result);
        nativeAdManager.dispatchNativeAd(info, manager.createAdListener(info));
    }

    public void setTrackArtifact(String trackArtifact) {
        AdManager2.getManager().trackArtifact = trackArtifact;
    }

    // A message ad: the loaded material of the position, laid out from the game's JSON; the game hears that none is
    // loaded, that it showed or failed, and its close.
    public void showMsgAD(String positioni, String json) {
        AdManager2 manager = AdManager2.getManager();
        AdInfo info = manager.infos.get(positioni);
        ads.core.ad.feed.AdResult result = info != null ? manager.findAdSourceFor(info) : null;
        // instanceof is also false for null, so a missing position, missing material or material
        // that is not a feed ad all post level 1 "none loaded".
        if (!(result instanceof FeedAdHolder)) {
            Log.w(TAG, "no loaded message ad for " + positioni);
            msgAdResult(info, positioni, 1, "none loaded");
            return;
        }
        ((FeedAdHolder) result).layoutJson = json;
        nativeAdManager.putNativeData(info.getId(), result);
        nativeAdManager.openEmbeddedAd(result, manager.createAdListener(info));
        // The view is looked up by ad id after opening; no view, or one with no parent, counts as
        // failed.
        AbstractAdContainer view = (AbstractAdContainer) nativeAdManager.getBaseNativeViewById(info.getId());
        if (view == null || view.getParent() == null) {
            msgAdResult(info, positioni, 1, "failed");
            return;
        }
        msgAdResult(info, positioni, 0, "shown");
        // The view's current close listener is kept and wrapped, so the ad's own close still runs
        // before the game hears "closed".
        AdCloseListener close = view.listener;
        view.setListener(() -> {
            close.onClose();
            msgAdResult(info, positioni, 0, "closed");
        });
    }

    // Event 21: a message ad's result in the ad result's JSON form, what happened in its summary.
    private void msgAdResult(AdInfo info, String position, int level, String result) {
        // info is null only on the none-loaded path, which then reports AdInfo.TYPE_UNKNOWN. A
        // shown ad, for example, gives level 0, priority 3, summary "shown" and enabled true.
        String type = info != null ? info.getType() : AdInfo.TYPE_UNKNOWN;
        EventBus.getDefault().post(new Event(21, new JsonRecord(position, type, level, 3, type, "", result, "", "", level == 0).toString()));
    }

    public void updateADCfg() {
        AdManager2.getManager().updateConfig();
    }

    public void xyxAdClickExposure(boolean isClick, String adRecordInfo) {
        AdManager2.getManager().reportClickExposure(isClick, adRecordInfo);
    }

    // config
    private volatile String xyxConfig = "";
    private String nodeInfo = "";
    public String gameSystemUrl = "";
    public int domainType;

    // Fetches a game-param config by URL; the game hears whether it came (Event 4: url, 1 or 0).
    private void fetchGameParam(String url) {
        // An empty config counts as not fetched and posts (url, 0); getBlackConfig and
        // getMailConfig both use this.
        AppConfig.fetchConfig(url, config -> EventBus.getDefault().post(new Event(4, url, config.isEmpty() ? 0 : 1)));
    }

    public void gameHolidays() {
        ConfigSync.getInstance().start();
    }

    public boolean getAuditSwitch() {
        return ConfigManager.getInstance().isEnabled();
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void getBlackConfig(String blackUrl) {
        fetchGameParam(blackUrl);
    }

    public String getConfigValue(String key) {
        // getConfigValue and getConfigVigameValue read through two different RemoteConfig readers.
        return RemoteConfig.getValue(key);
    }

    public String getConfigVigameValue(String key) {
        return RemoteConfig.loadConfigValue(key);
    }

    public String getCustomSwitch(String switchType) {
        // Looks the switch up in the cached config values; a missing key gives "".
        Object value = ConfigManager.getInstance().configValues.get(switchType);
        return value != null ? value.toString() : "";
    }

    public void getMailConfig(String mailUrl) {
        fetchGameParam(mailUrl);
    }

    public String getRedPacketSwitch() {
        return ConfigManager.getInstance().getCachedString();
    }

    public String getUpdateInfo() {
        return ConfigManager.getInstance().remoteRootValue;
    }

    public void getVerForNet() {
        // Fetches from the config cache's server URL and posts the answer as Event 17.
        AppConfig.fetchConfig(ConfigManager.getInstance().getServerUrl(), version -> EventBus.getDefault().post(new Event(17, version)));
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    public void initGameConfig(int gameId) {
        // Posts Event 4 with the game id as text and the fetched site id, the same code that
        // fetchGameParam posts with a URL.
        app.config.remote.RemoteConfig.obtainInstance().fetchConfig(siteId -> EventBus.getDefault().post(new Event(4, String.valueOf(gameId), siteId)));
    }

    public String nativeGetConfigString() {
        return ConfigManager.getInstance().remoteValue;
    }

    public void requestXyxConfig(String url) {
        // Only stores the answer, and getXyxConfigString gives "" until it arrives.
        AppConfig.fetchConfig(url, config -> xyxConfig = config);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setGameSystemUrl(String url) {
        gameSystemUrl = url;
    }

    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    // web
    public void openActivityNotice() {
        activity.startActivity(new Intent(activity, DialogActivity.class));
    }

    public void openActivityPage() {
        final app.config.remote.RemoteConfig config = app.config.remote.RemoteConfig.obtainInstance();
        // The page opens only once the remote config's site id arrives; openRank does the same
        // with the backup page.
        config.fetchConfig(siteId -> config.openWebPage(activity, siteId));
    }

    public void openActivityWeb(String title, String content) {
        // content goes where the other calls pass the page address, and title goes second.
        PageLauncher.getInstance().openPage(activity, content, title, null);
    }

    public void openClientCenter(String url, String code, boolean visible) {
        // visible true passes null as PageLauncher's last argument, and false passes an empty
        // string.
        PageLauncher.getInstance().openPage(activity, url, code, visible ? null : "");
    }

    public void openDialogWeb(String url, String host) {
        // Passes an empty string last, as OpenWebGLGame does.
        PageLauncher.getInstance().openPage(activity, url, host, "");
    }

    public void openFeedback() {
        openFeedback("");
    }

    public void openFeedback(String info) {
        final FeedbackDialog dialog = new FeedbackDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setListener(new FeedbackDialog.SubmitListener() {
            @Override
            public void onSubmit(String input) {
                // the feedback server is not in the code: the text ends in the log
                Log.i(TAG, "feedback " + info + ": " + input);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openInnerUrl(String url) {
        PageLauncher.getInstance().openPage(activity, url, null, null);
    }

    public void openPrivacyPolicy() {
        // The address comes from the packaged setting privacy_policy_url; the agreement pages use
        // their own setting keys.
        PageLauncher.getInstance().openPage(activity, ConfigProvider.getInstance().getString("privacy_policy_url"), null, null);
    }

    public void openQuestionH5(String key) {
        openSurveyPage(key);
    }

    public void openQuestionnaire(String key) {
        openSurveyPage(key);
    }

    /** A survey or questionnaire page: the page address that the remote config gives, with the survey's key. */
    private void openSurveyPage(String key) {
        // The key is appended to the base address as it is, with no separator or encoding added.
        PageLauncher.getInstance().openPage(activity, app.config.remote.RemoteConfig.obtainInstance().getUrl() + key, null, null);
    }

    public void openRank() {
        final app.config.remote.RemoteConfig config = app.config.remote.RemoteConfig.obtainInstance();
        config.fetchConfig(siteId -> config.openBackupPage(activity, siteId));
    }

    public void openSurveyH5(String key) {
        openSurveyPage(key);
    }

    public void openUserAgreement() {
        PageLauncher.getInstance().openPage(activity, ConfigProvider.getInstance().getString("user_agreement_url"), null, null);
    }

    public void openUserAgreementByWeb() {
        // Opens the agreement through IntentLauncher instead of the in-app page.
        openUrl(ConfigProvider.getInstance().getString("user_agreement_url"));
    }

    public void openUserAgreementNoCompany() {
        PageLauncher.getInstance().openPage(activity, ConfigProvider.getInstance().getString("user_agreement_no_company_url"), null, null);
    }

    public void OpenWebGLGame(String url) {
        PageLauncher.getInstance().openPage(activity, url, null, "");
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    // realname
    /** The real-name state to the game (Event 24): {"state": 0 when certified}. */
    private static void postAuthState(int state) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("state", state);
        EventBus.getDefault().post(new Event(24, new JSONObject(values).toString()));
    }

    public int authState() {
        // 0 once PayFacade reports certification, else 1, the same values that postAuthState
        // sends.
        return PayFacade.getInstance().isCertificationed() ? 0 : 1;
    }

    public void certification(String name, String id) {
        // The answer rests on the local check of the id number alone: valid gives state 0,
        // otherwise 1.
        postAuthState(identityCardVerification(id) ? 0 : 1);
    }

    public boolean identityCardVerification(String ice) {
        // An empty or null answer from validateIdCard counts as valid.
        return TextUtils.isEmpty(IdCardValidator.validateIdCard(ice));
    }

    public void openAuth() {
        PayFacade.getInstance().openCertification(new PaySdkManager.CertificationListener() {
        });
        // The state is posted as soon as openCertification returns.
        postAuthState(authState());
    }

    public void setAuthForceClose(boolean key) {
        authForceClose = key;
    }

    // backend
    public void cashMoney(int type, String openId, String unionId, float cash, int source) {
        // Event 5 answers carry the type first, so a cashMoney(2, ...) call that gets status 500
        // posts (2, 500, data).
        backend(5, "cashMoney", "type", type, "openId", openId, "unionId", unionId, "cash", cash, "source", source);
    }

    public boolean CDKeyIsSupport() {
        // False until a useCDKey answer comes back with 200; each later answer sets it again.
        return cdKeySupported;
    }

    public void exposure(String type, String name) {
        // Event 3 calls also carry the game and scene names.
        backend(3, "exposure", "type", type, "name", name);
    }

    public void gameSystemBind(String accountId, String bindType, String bindId, String token, String extra, int platform) {
        backend(3, "gameSystemBind", "accountId", accountId, "bindType", bindType, "bindId", bindId, "token", token, "extra", extra, "platform", platform);
    }

    public void gameSystemLogin(int code, String accountId, String userName, String password, String token, int level, int vip, int balance, int amount, HashMap<String, String> extras, String channel, String roleId, String roleName) {
        // extras is sent as a JSONObject's text, encoded as one parameter.
        backend(3, "gameSystemLogin", "code", code, "accountId", accountId, "userName", userName, "password", password, "token", token, "level", level, "vip", vip, "balance", balance, "amount", amount, "extras", new JSONObject(extras), "channel", channel, "roleId", roleId, "roleName", roleName);
    }

    public void gameSystemLogin(int code, String accountId, String userName, String password, String token, int level, int vip, int balance, int amount, String extra, String channel, String roleId, String roleName) {
        backend(3, "gameSystemLogin", "code", code, "accountId", accountId, "userName", userName, "password", password, "token", token, "level", level, "vip", vip, "balance", balance, "amount", amount, "extra", extra, "channel", channel, "roleId", roleId, "roleName", roleName);
    }

    public void gameSystemReport(int code, String accountId, int level, int vip, int balance, HashMap<String, String> extras, String roleId, String roleName) {
        backend(3, "gameSystemReport", "code", code, "accountId", accountId, "level", level, "vip", vip, "balance", balance, "extras", new JSONObject(extras), "roleId", roleId, "roleName", roleName);
    }

    public void gameSystemReport(int code, String accountId, int level, int vip, int balance, String channel, String roleId, String roleName) {
        backend(3, "gameSystemReport", "code", code, "accountId", accountId, "level", level, "vip", vip, "balance", balance, "channel", channel, "roleId", roleId, "roleName", roleName);
    }

    public void getCashConfig() {
        backend(5, "getCashConfig");
    }

    public void getChatList() {
        // Event 12 answers, like those of codes 7, 8 and 15, carry (code, call name, data).
        backend(12, "getChatList");
    }

    public void getHbGroupMsg(int id, String groupid) {
        backend(12, "getHbGroupMsg", "id", id, "groupid", groupid);
    }

    public void getIntegralData() {
        // Event 6 answers carry (code as text, data).
        backend(6, "getIntegralData");
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        backend(8, "getInviteDevoteList", "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        backend(8, "getInviteDrawList", "pageNum", pageNum, "pageSize", pageSize);
    }

    public void getInviteInfo() {
        backend(8, "getInviteInfo");
    }

    public int getQuestionResState() {
        // 1 after the last getQuestionWinConfig answer came back with 200, else 0.
        return questionResState;
    }

    public void getQuestionWinConfig() {
        // Event 13 also sets the state that getQuestionResState reads.
        backend(13, "getQuestionWinConfig");
    }

    public void getReportUserData() {
        // Event 23 answers carry (call name, 0 on success or the code, data).
        backend(23, "getReportUserData");
    }

    public int getSurveyResState() {
        // 1 after the last getSurveyWinConfig answer came back with 200, else 0.
        return surveyResState;
    }

    public void getSurveyVerForNet() {
        // Event 16 answers carry (code as text, data).
        backend(16, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        // Event 27 answers carry only the ok flag and set the survey state.
        backend(27, "getSurveyWinConfig");
    }

    public void inviteADReport(int operate) {
        backend(8, "inviteADReport", "operate", operate);
    }

    public void inviteBindWX(String code, String openId, String unionid, String name) {
        backend(8, "inviteBindWX", "code", code, "openId", openId, "unionid", unionid, "name", name);
    }

    public void inviteGetRankInfo() {
        backend(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        backend(8, "inviteLogin");
    }

    public void invitePassReport(int operate) {
        backend(8, "invitePassReport", "operate", operate);
    }

    public void inviteShare() {
        backend(8, "inviteShare");
    }

    public void inviteVisit() {
        backend(8, "inviteVisit");
    }

    public void inviteWithDraw(int type, float cash) {
        backend(8, "inviteWithDraw", "type", type, "cash", cash);
    }

    public void kafkaReport(int type, String data) {
        backend(3, "kafkaReport", "type", type, "data", data);
    }

    public void netCashAwardCoins(int gamesNum) {
        backend(7, "netCashAwardCoins", "gamesNum", gamesNum);
    }

    public void netCashBindAL(String userToken) {
        backend(7, "netCashBindAL", "userToken", userToken);
    }

    public void netCashBindWX(String openId, String unionId, String code, String phone) {
        backend(7, "netCashBindWX", "openId", openId, "unionId", unionId, "code", code, "phone", phone);
    }

    public void netCashCustomWithDraw(String userToken, float withdrawCount) {
        backend(7, "netCashCustomWithDraw", "userToken", userToken, "withdrawCount", withdrawCount);
    }

    public void netCashEnterWallet() {
        backend(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        backend(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String openId, String unionId, float cash) {
        backend(7, "netCashGetNewWithDraw", "openId", openId, "unionId", unionId, "cash", cash);
    }

    public void netCashGetPiggly() {
        backend(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        backend(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String phone) {
        backend(7, "netCashGetRecordRequire", "phone", phone);
    }

    public void netCashGetRequireWithDraw(String phone, String name, float cash) {
        backend(7, "netCashGetRequireWithDraw", "phone", phone, "name", name, "cash", cash);
    }

    public void netCashGetRequireWithDraw(String phone, String name, int cash) {
        // Same parameters as the float form; only the text of cash differs, e.g. 5 rather than
        // 5.0.
        backend(7, "netCashGetRequireWithDraw", "phone", phone, "name", name, "cash", cash);
    }

    public void netCashGetUserInfo(String openId, String unionId) {
        backend(7, "netCashGetUserInfo", "openId", openId, "unionId", unionId);
    }

    public void netCashGetWithDrawConfig() {
        backend(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String uKey, int type, float cash) {
        backend(7, "netCashLimitWithdraw", "uKey", uKey, "type", type, "cash", cash);
    }

    public void netCashLogin() {
        backend(7, "netCashLogin");
    }

    public void netCashQuickAward(int type, String phone, int num) {
        backend(7, "netCashQuickAward", "type", type, "phone", phone, "num", num);
    }

    public void netCashWithdraw(String uKey, int type, float cash) {
        backend(7, "netCashWithdraw", "uKey", uKey, "type", type, "cash", cash);
    }

    public void netCashWithDrawCoins(String openId, int withdrawType, float count) {
        backend(7, "netCashWithDrawCoins", "openId", openId, "withdrawType", withdrawType, "count", count);
    }

    public void netCashWXLogin(String openId, String unionId, String code, String phone) {
        backend(7, "netCashWXLogin", "openId", openId, "unionId", unionId, "code", code, "phone", phone);
    }

    public void openIntegralActivity() {
        backend(6, "openIntegralActivity");
    }

    public void openNewIntegralActivity(String data) {
        backend(6, "openNewIntegralActivity", "data", data);
    }

    public void openNewIntegralActivityV3(String data) {
        backend(6, "openNewIntegralActivityV3", "data", data);
    }

    public void pvpAdReport(int type) {
        backend(15, "pvpAdReport", "type", type);
    }

    public void pvpBindWX(String openid, String unionid, String name) {
        backend(15, "pvpBindWX", "openid", openid, "unionid", unionid, "name", name);
    }

    public void pvpGameStart(String type) {
        backend(15, "pvpGameStart", "type", type);
    }

    public void pvpLogin(String openid, String mobilem, String invicode) {
        backend(15, "pvpLogin", "openid", openid, "mobilem", mobilem, "invicode", invicode);
    }

    public void pvpReceiveAward(String mobile) {
        backend(15, "pvpReceiveAward", "mobile", mobile);
    }

    public void pvpTicketReport(int ticket, int operate) {
        backend(15, "pvpTicketReport", "ticket", ticket, "operate", operate);
    }

    public void pvpWithDraw(String id) {
        backend(15, "pvpWithDraw", "id", id);
    }

    public void pvpWithDrawList(int page, int size) {
        backend(15, "pvpWithDrawList", "page", page, "size", size);
    }

    public void reportAbTestAction(String actionFrom) {
        backend(3, "reportAbTestAction", "actionFrom", actionFrom);
    }

    public void reportBalance(int balance, int type) {
        backend(3, "reportBalance", "balance", balance, "type", type);
    }

    public void reportIntegral(String data) {
        backend(6, "reportIntegral", "data", data);
    }

    public void reportUserData(String clothesId) {
        backend(23, "reportUserData", "clothesId", clothesId);
    }

    public void reportUserGameInfo(String type, String eventName, int eventStatus, String account, String serverId, String roleId, int balance, int amount, String serverName) {
        // The role, amount, server and account also go to the pay SDK before the server report is
        // sent.
        PaySdkManager.getPaySdk().dispatchPayParams(roleId, "", amount, "", serverId, account, 0, 0, "");
        backend(3, "reportUserGameInfo", "type", type, "eventName", eventName, "eventStatus", eventStatus, "account", account, "serverId", serverId, "roleId", roleId, "balance", balance, "amount", amount, "serverName", serverName);
    }

    public void setGameName(String gameName) {
        // Sent with each Event 3 call, as is the scene name.
        this.gameName = gameName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void sumbitRankData(String data_type, int score, int status, int fee_type, int fee) {
        backend(3, "sumbitRankData", "data_type", data_type, "score", score, "status", status, "fee_type", fee_type, "fee", fee);
    }

    public void useCDKey(String key) {
        // Event 14 passes the key back first and sets whether CD keys are supported.
        backend(14, "useCDKey", "key", key);
    }

    public String wordFilter(String content) {
        for (String word : filterWords) {
            // Each word is replaced by the same number of asterisks, in list order, e.g. with
            // "bad" in the list, "so bad" becomes "so ***".
            content = content.replace(word, new String(new char[word.length()]).replace('\0', '*'));
        }
        return content;
    }

    public void wordFilterUpdate() {
        // Event 3 with no query; a 200 answer holding a JSON array replaces filterWords.
        request(backendUrl + "wordFilterUpdate", 3, "wordFilterUpdate", null, 0);
    }

    // backend: the game's own server (its address is a packaged setting); each call goes out through one request path
    // and answers the game with its Event
    private final String backendUrl = SplashConfig.getInstance().getValue("game_server.url");
    private String gameName = "";
    private String sceneName = "";
    private boolean cdKeySupported;
    private int surveyResState;
    private int questionResState;
    /**
     * volatile because the HTTP answer replaces the list whole while wordFilter may be reading it;
     * a reader keeps going through the list it already has.
     */
    private volatile List<String> filterWords = new ArrayList<>();

    /** A call to the server: its arguments (name, value pairs) as parameters; reports also carry the names the game set. */
    private void backend(int event, String key, Object... params) {
        // LinkedHashMap keeps the parameters in the order the call gave them.
        Map<String, String> query = new LinkedHashMap<>();
        // Values are read in name, value pairs, and an odd last name with no value is dropped,
        // e.g. ("a", 1, "b") gives only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // Values go through String.valueOf and are URL-encoded, so null is sent as "null".
            query.put((String) params[i], Uri.encode(String.valueOf(params[i + 1])));
        }
        // With no scene name yet, the game is asked for one and this call still goes out with the
        // name empty.
        if (event == 3) {
            if (sceneName.isEmpty()) {
                EventBus.getDefault().post(new Event(9)); // asks the game for its scene name
            }
            query.put("gameName", Uri.encode(gameName));
            query.put("sceneName", Uri.encode(sceneName));
        }
        // first is the first parameter's value, or 0 when there is none; answer passes it back to
        // the game, e.g. cashMoney's type.
        request(backendUrl + key, event, key, query, params.length > 1 ? params[1] : 0);
    }

    private void request(String url, final int event, final String key, Map<String, String> query, final Object first) {
        HttpClientManager.getInstance().requestAsync(url, query, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                answer(event, key, first, response);
            }
        }, key);
    }

    /** Posts the call's Event: the server's answer, or the failure (status -1 and the client's error message). */
    private void answer(int event, String key, Object first, HttpResponse response) {
        int code = response.getStatusCode();
        // Only 200 counts as ok. data comes from getContentType when the status equals the
        // client's ERROR_CODE, and from getMessage otherwise.
        boolean ok = code == 200;
        String data = code == HttpClientManager.ERROR_CODE ? response.getContentType() : response.getMessage();
        Object[] args;
        switch (event) {
            case 3:
                // Among Event 3 calls, only the word-filter reload changes state; every Event 3
                // answer carries just the ok flag.
                if (ok && key.equals("wordFilterUpdate")) {
                    filterWords = words(data);
                }
                args = new Object[]{ok};
                break;
            case 5:
                args = new Object[]{first, code, data};
                break;
            case 6:
            case 16:
                args = new Object[]{String.valueOf(code), data};
                break;
            case 13:
                questionResState = ok ? 1 : 0;
                args = new Object[]{String.valueOf(code), data};
                break;
            case 14:
                cdKeySupported = ok;
                // first is the CD key, so a 200 answer posts (key, data, "200").
                args = new Object[]{first, data, String.valueOf(code)};
                break;
            case 23:
                // The call's name comes first, and a success is reported as code 0.
                args = new Object[]{key, ok ? 0 : code, data};
                break;
            case 27:
                surveyResState = ok ? 1 : 0;
                args = new Object[]{ok};
                break;
            default: // 7 net cash, 8 invite, 12 red-packet group and chat, 15 pvp
                args = new Object[]{code, key, data};
        }
        EventBus.getDefault().post(new Event(event, args));
    }

    /** The word list the server sent (a JSON array); a list it cannot read leaves the old one. */
    private List<String> words(String data) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // Empty entries are skipped, so they never reach wordFilter.
                if (!array.getString(i).isEmpty()) {
                    list.add(array.getString(i));
                }
            }
            return list;
        } catch (JSONException e) {
            return filterWords;
        }
    }
}
