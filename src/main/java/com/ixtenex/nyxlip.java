/*
 * Connects a Unity game activity to the SdkBridge singleton for payments, ads, login, analytics,
 * sharing, cash-out and account calls. Most public methods forward their arguments unchanged to
 * SdkBridge: UI-facing ones are queued through MainThreadRunner, while getters and reporting calls
 * run directly on the caller's thread. Asynchronous results come back as EventBus posts. Event
 * objects are routed by code in event(Event), JsonRecord ad records go to adevent, and plain
 * strings go to event(String). Each route builds a payload string and sends it to the Unity player
 * with UnitySendMessage. Lifecycle callbacks are forwarded to ActivityLifecycleHelper, which also
 * supplies the Lifecycle that SdkBridge observes. Three lists keep records of payments for Unity
 * to fetch and clear.
 */
package com.ixtenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.sdk.bridge.ActivityLifecycleHelper;
import app.sdk.bridge.Event;
import app.sdk.bridge.JsonRecord;
import app.sdk.bridge.SdkBridge;
import app.activity.ActivityBridge;
import app.util.DebugLog;
import app.device.util.MainThreadRunner;
import app.util.StringCodec;
import app.config.parser.SplashConfig;
import app.ui.DensityUtil;
import app.sdk.core.config.remote.ConfigProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LifecycleOwner is satisfied by getLifecycle, which returns the helper's Lifecycle. The observer
 * that init registers therefore follows the states that ActivityLifecycleHelper drives. The
 * instance also subscribes to EventBus between onCreate and onDestroy, so it must stay registered
 * for any of the callback paths to reach Unity.
 */
public class nyxlip extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Stays null until init runs from onCreate. onKeyDown, onKeyUp, onResume, onPause and
     * isExistModule read this field rather than calling SdkBridge.getInstance(), so they depend on
     * onCreate having run first.
     */
    public SdkBridge gameManager;
    /**
     * Built during field initialisation, before onCreate. It has to exist that early because
     * getLifecycle, which init uses to register SdkBridge as an observer, reads it.
     */
    public ActivityLifecycleHelper gameLifecycle = new ActivityLifecycleHelper(this);
    /**
     * Shared log tag used by most DebugLog and Log calls in this class. Its text comes from
     * StringDecoder.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 219);


    /**
     * Prices recorded by PayResultCallUnity. It is filled in the same step as tradeList and
     * tradeInfoList. GetPayList copies it to an int array, and ClearPayList removes one entry by
     * value.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry joins csqID and price with a separator. It is appended together with payList.
     * ClearTradeIdList removes entries from this list only, so the three lists can hold different
     * numbers of entries after clears.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Each entry holds csqID, price and payType, joined by two separators. It is appended in the
     * same branch as tradeList, and ClearTradeInfoList removes one matching entry at a time.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Orientation is requested before super.onCreate, so the window starts in the
            // configured orientation. Any exception from the config lookup is ignored and the
            // default orientation is kept.
            setRequestedOrientation(SplashConfig.getInstance().getPageIndex());
        } catch (Exception e) {
        }
        // Resets the tap-counter state used by the hotspot that test() installs. A recreated
        // activity therefore starts counting taps from zero.
        clickStartTime = 0L;
        clickTime = 0;
        // super.onCreate creates the Unity player that mUnityPlayer refers to. It runs before
        // EventBus registration and init, so no callback can reach Unity before the player exists.
        super.onCreate(savedInstanceState);
        // Registering here lets the three @Subscribe methods receive posts on the main thread.
        // onDestroy unregisters, so posts made after destruction are not delivered to this
        // instance.
        EventBus.getDefault().register(this);
        // init binds the activity and adds SdkBridge as a lifecycle observer. It runs before
        // gameLifecycle.onCreate, so SdkBridge is already observing when the helper processes
        // creation.
        init();

        gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // The auto-close flag hides the update window straight away. The touch flag is
            // forwarded as the force-update setting only when it is true, so a false value leaves
            // whatever SdkBridge already holds. An exception from either lookup skips the rest of
            // this block.
            if (SplashConfig.getInstance().isAutoClose()) {
                hideUpdateWin();
            }
            boolean touch = SplashConfig.getInstance().isTouchEnabled();
            if (touch) {
                SdkBridge.getInstance().setForceUpdate(touch);
            }
        } catch (Exception e) {
        }
        // SdkBridge calls this callback when it exits. The callback logs and then destroys the
        // Unity player. The activity itself is not finished here.
        SdkBridge.getInstance().setExitCallBack(new SdkBridge.ExitCallback() {
            @Override
            public void onExit() {
                DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, 222));
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * The order of these steps matters. ActivityBridge receives the activity, the singleton is
     * cached in gameManager, SdkBridge gets the context, and only then is SdkBridge added to the
     * helper-supplied Lifecycle. Calling this a second time would add the same observer again.
     */
    public void init() {
        ActivityBridge.getInstance().setActivity(this);
        gameManager = SdkBridge.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);

    }

    /**
     * Every orderPay variant queues its SdkBridge call on the main thread and returns at once,
     * whatever thread the caller is on. No result is returned here. Payment outcomes reach this
     * class only as posted events, such as code 11, which is handled by PayResultCallUnity.
     */
    public void orderPay(int priceId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId);
            }
        });
    }

    /**
     * Same queueing as the single-argument variant. Both ints are captured by the Runnable and
     * forwarded in their original order.
     */
    public void orderPay(int priceId, int channel) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, channel);
            }
        });
    }

    /**
     * The ext string is forwarded untouched. The call still runs later on the main thread, so the
     * caller cannot see any failure from it.
     */
    public void orderPay(int priceId, String ext) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, ext);
            }
        });
    }

    /**
     * The four arguments are forwarded in the same order to orderPayWithType, a method separate
     * from the orderPay family.
     */
    public void orderPayWithType(int priceId, int channelType, int channel, String channels) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPayWithType(priceId, channelType, channel, channels);
            }
        });
    }

    public void orderPay(int priceId, int channelType, String ext) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, channelType, ext);
            }
        });
    }

    public void orderPay(int priceId, int channelType, int buyNum, String ext) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, channelType, buyNum, ext);
            }
        });
    }

    /**
     * The eight values are passed through positionally to the matching SdkBridge overload.
     * Swapping two String arguments here would compile but change their meaning.
     */
    public void orderPay(int priceId, int channelType, String orderId, String extras, int fee, String prjid, String ledgerId, String extra1) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, channelType, orderId, extras, fee, prjid, ledgerId, extra1);
            }
        });

    }

    /**
     * Identical to the eight-argument variant with a trailing extra2, which selects the
     * nine-argument SdkBridge overload.
     */
    public void orderPay(int priceId, int channelType, String orderId, String extras, int fee, String prjid, String ledgerId, String extra1, String extra2) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(priceId, channelType, orderId, extras, fee, prjid, ledgerId, extra1, extra2);
            }
        });

    }

    /**
     * The map reference is captured by the Runnable, not copied. Changes the caller makes to the
     * map before the main thread runs the task are therefore visible to SdkBridge.
     */
    public void orderPay(HashMap<String, String> map) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(map);
            }
        });

    }

    public void orderPay(int channelType, HashMap<String, String> map) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(channelType, map);
            }
        });

    }

    /**
     * A lone String selects this overload, which forwards only the order id. Integer price ids go
     * to the first variant instead.
     */
    public void orderPay(String orderId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(orderId);
            }
        });

    }


    /**
     * SdkBridge may invoke the callback on any thread. Posting Event code 0 moves delivery to the
     * main thread, where event(Event) calls loginResultCallUnity with the state. The tag argument
     * is dropped.
     */
    public void login(final int type) {
        SdkBridge.getInstance().login(type, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean state, String tag) {
                EventBus.getDefault().post(new Event(0, state));

            }
        });
    }

    /**
     * Chooses between two fixed strings from the decoders, depending on the login state. The Unity
     * game object and method names also come from StringDecoder.
     */
    public void loginResultCallUnity(boolean state) {
        final String strResult;
        if (state) {
            strResult = StringDecoder.decode(new byte[]{}, 70);
        } else {
            strResult = StringDecoder2.decode(new byte[]{}, 69);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 142), strResult);
    }


    public String getPrjid() {
        return SdkBridge.getInstance().getPrjid();
    }

    /**
     * Runs directly on the caller's thread, unlike the open* wrappers that queue work through
     * MainThreadRunner.
     */
    public void showPayFailDialog() {
        SdkBridge.getInstance().showPayFailDialog();
    }

    public boolean isSupportExit() {
        return SdkBridge.getInstance().isSupportExit();
    }

    /**
     * The open* wrappers below all queue their SdkBridge call with MainThreadRunner. They can
     * therefore be called from a non-UI thread and still open screens safely on the main thread.
     */
    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    /**
     * The url is captured in a final local for the Runnable and handed to SdkBridge unchanged. Any
     * validation happens inside SdkBridge.
     */
    public void openUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUrl(url);
            }
        });
    }

    public void openInnerUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openMarket(final String packageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(final String packageName, final String marketName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMarketPlus(packageName, marketName);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openExitGame();

            }
        });
    }


    /**
     * No MainThreadRunner wrapping here, so openDB runs on whatever thread calls it.
     */
    public void openDB() {
        SdkBridge.getInstance().openDB();
    }

    /**
     * Reached through event code 25. It logs both names, then sends them to Unity as a single
     * string with a separator between adname and sdkname.
     */
    public void coolSplashCallUnity(String adname, String sdkname) {
        DebugLog.debug(TAG, StringDecoder2.decode(new byte[]{}, 10) + adname + StringDecoder2.decode(new byte[]{}, 118) + sdkname);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 226), adname + StringDecoder2.decode(new byte[]{}, 115) + sdkname);
    }


    /**
     * These getters return SdkBridge values synchronously on the calling thread. They add no
     * caching or defaults, so null or empty values from SdkBridge pass straight through to the
     * caller.
     */
    public String getAppName() {
        return SdkBridge.getInstance().getAppName();
    }

    public String getPkgName() {
        return SdkBridge.getInstance().getPkgName();
    }

    public String getAppKey() {
        return SdkBridge.getInstance().getAppKey();
    }

    public String getAppid() {
        return SdkBridge.getInstance().getAppid();
    }

    public String getSignature() {
        return SdkBridge.getInstance().getSignature();
    }

    public String getAndroidId() {
        return SdkBridge.getInstance().getAndroidId();
    }

    public String getImei() {
        return SdkBridge.getInstance().getImei();
    }

    public String getImsi() {
        return SdkBridge.getInstance().getImsi();
    }

    public String getIp() {
        return SdkBridge.getInstance().getIp();
    }

    public String getWifiSSID() {
        return SdkBridge.getInstance().getWifiSSID();
    }

    public String getVerName() {
        return SdkBridge.getInstance().getVerName();
    }

    public int getMusicVolume() {
        return SdkBridge.getInstance().getMusicVolume();
    }

    public long getElapsedRealtime() {
        return SdkBridge.getInstance().getElapsedRealtime();
    }

    public String getDnid() {
        return SdkBridge.getInstance().getDnid();
    }

    public String getOaid() {
        return SdkBridge.getInstance().getOaid();
    }

    public String getLsn() {
        return SdkBridge.getInstance().getLsn();
    }

    public String getUpdateInfo() {
        return SdkBridge.getInstance().getUpdateInfo();
    }

    public String getTasksActvitys() {
        return SdkBridge.getInstance().getTasksActvitys();
    }

    /**
     * The key is forwarded unchanged. What an unknown key returns is decided entirely by
     * SdkBridge.
     */
    public String getNativeData(String key) {
        return SdkBridge.getInstance().getNativeData(key);
    }

    public String getUuid() {
        return SdkBridge.getInstance().getUuid();
    }

    public String getLaunchOption() {
        return SdkBridge.getInstance().getLaunchOption();
    }

    public String getBuyUserId() {
        return SdkBridge.getInstance().getBuyUserId();
    }

    public String getBuyChannel() {
        return SdkBridge.getInstance().getBuyChannel();
    }

    public String getRedPacketSwitch() {
        return SdkBridge.getInstance().getRedPacketSwitch();
    }

    public String getCustomSwitch(String switchType) {
        return SdkBridge.getInstance().getCustomSwitch(switchType);
    }

    public String getCity() {
        return SdkBridge.getInstance().getCity();
    }


    public String getChannel() {
        return SdkBridge.getInstance().getChannel();
    }

    public int getMarketType() {
        return SdkBridge.getInstance().getMarketType();
    }

    public String getOpenGLVersion() {
        return SdkBridge.getInstance().getOpenGLVersion();
    }

    /**
     * Returns whatever SdkBridge reads for the given asset name. openZfbDp relies on this to
     * obtain its deep-link target.
     */
    public String getAssetsFileData(String assetsFileName) {
        return SdkBridge.getInstance().getAssetsFileData(assetsFileName);
    }

    /**
     * A synchronous check. Asking for a permission goes through requestPermissions, and the answer
     * arrives later in onRequestPermissionsResult.
     */
    public boolean grantedPermission(String permission) {
        return SdkBridge.getInstance().grantedPermission(permission);
    }

    /**
     * The request runs on the caller's thread. The platform later reports the result through
     * onRequestPermissionsResult, which forwards it to Unity as JSON.
     */
    public void requestPermissions(String permission) {
        SdkBridge.getInstance().requestPermissions(permission);
    }

    public void updateADCfg() {
        SdkBridge.getInstance().updateADCfg();
    }

    public int getVideoLimitOpenNum() {
        return SdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public boolean getConsumeOrderSwitch() {
        return SdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public void setConsumeOrderSwitch(boolean flag) {
        SdkBridge.getInstance().setConsumeOrderSwitch(flag);
    }

    public String getDefaultFeeInfo() {
        return SdkBridge.getInstance().getDefaultFeeInfo();
    }

    /**
     * The id is forwarded as given, and the item text comes straight from SdkBridge.
     */
    public String getDefaultFeeItem(int defaultfeeId) {
        return SdkBridge.getInstance().getDefaultFeeItem(defaultfeeId);
    }


    /**
     * Returns nothing. Any data for the prepay id has to arrive through SdkBridge's own callbacks.
     */
    public void getDhmInfo(String prepayId) {
        SdkBridge.getInstance().getDhmInfo(prepayId);
    }

    public String getFeeInfoByType(int type) {
        return SdkBridge.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return SdkBridge.getInstance().getFeeItemByTypeAndId(type, id);
    }

    /**
     * Runs on the main thread through EventBus, so the *CallUnity helpers it calls never need
     * MainThreadRunner. Each code fixes both the number and the types of args, and a mismatch
     * throws ClassCastException. Codes 10 and 19, and any code above 27, reach default and are
     * ignored, as is a null event. For example, openWxCustomer posts Event(22, kfId, result), so
     * args[0] is the kfId and args[1] the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Event event) {
        if (event != null) {
            Object[] args = event.getArgs();
            switch (event.getCode()) {
                case 0:
                    // Code 0 comes from login. The boolean is cast straight from the Object slot,
                    // so a missing or null first argument would fail here.
                    loginResultCallUnity((boolean) args[0]);
                    break;
                case 1:
                    // Code 1 comes from getUserInfo and code 2, below, from loginAndGetUserInfo.
                    // Both carry (state, data) and end in the same Unity call.
                    getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                    break;
                case 2:
                    getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                    break;
                case 3:
                    requestPushInfoCallUnity((boolean) args[0]);
                    break;
                case 4:
                    // The second argument is unboxed from Integer. requestGameParamCallUnity
                    // ignores the key it receives and sends only the status.
                    requestGameParamCallUnity((String) args[0], (Integer) args[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 11:
                    // Code 11 is the payment result path. The argument order is orderId, price,
                    // payType, csqID, matching PayResultCallUnity's parameters.
                    PayResultCallUnity((String) args[0], (Integer) args[1], (String) args[2], (String) args[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) args[0], (String) args[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) args[0], (String) args[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) args[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    // Code 20 carries the state first and the id second, which onAdStart joins
                    // into a single string.
                    onAdStart((boolean) args[0], (String) args[1]);
                    break;
                case 21:
                    msgAdResultCall((String) args[0]);
                    break;
                case 22:
                    openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) args[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) args[0], (String) args[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) args[0], (String) args[1]);
                    break;
                case 27:
                    questionnaireUnity((boolean) args[0]);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Start of the current two-second tap window, in milliseconds from System.currentTimeMillis.
     * Zero means no window is open, so the next tap always opens a new one.
     */
    private long clickStartTime;
    /**
     * Number of hotspot taps counted in the current window. Reaching 5 triggers the configured
     * reflective call and resets both counters.
     */
    private int clickTime;


    /**
     * Delegates to ActivityBridge.invokeLauncher. ActivityBridge was given this activity in init.
     */
    public void showYXDebugDialog() {
        ActivityBridge.getInstance().invokeLauncher();
    }

    /**
     * Uses the cached gameManager, which is the same SdkBridge instance that getInstance() returns
     * once init has run.
     */
    public boolean isExistModule(String key) {
        return gameManager.isExistModule(key);
    }

    /**
     * The callback's state and data become Event code 1, which delivers them on the main thread to
     * getUserInfoResultCallUnity.
     */
    public void getUserInfo(int type) {
        SdkBridge.getInstance().getUserInfo(type, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new Event(1, state, data));
            }
        });
    }

    /**
     * Same flow as getUserInfo, but the event is posted with code 2. event(Event) treats codes 1
     * and 2 identically.
     */
    public void loginAndGetUserInfo(int type) {
        SdkBridge.getInstance().loginAndGetUserInfo(type, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                EventBus.getDefault().post(new Event(2, state, data));
            }
        });
    }

    /**
     * Appends one of two suffix strings to data, chosen by state, logs the combined text, then
     * sends it to Unity. A null data value becomes the text "null" through string concatenation.
     */
    public void getUserInfoResultCallUnity(boolean state, String data) {
        String strResult;

        if (state) {
            strResult = data + StringDecoder.decode(new byte[]{}, 4);
        } else {
            strResult = data + StringDecoder.decode(new byte[]{}, 70);
        }
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 70) + strResult);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 250), strResult);

    }

    /**
     * Reached through event code 3. It maps the boolean to one of two fixed strings before
     * sending.
     */
    public void requestPushInfoCallUnity(boolean state) {
        String strResult;
        if (state) {
            strResult = StringDecoder.decode(new byte[]{}, 81);
        } else {
            strResult = StringDecoder.decode(new byte[]{}, 154);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 227), strResult);
    }

    public void openClientCenter(String url, String code, boolean visible) {
        SdkBridge.getInstance().openClientCenter(url, code, visible);
    }

    /**
     * A synchronous query answered by SdkBridge, so Unity can hide CDKey features before calling
     * useCDKey.
     */
    public boolean CDKeyIsSupport() {

        return SdkBridge.getInstance().CDKeyIsSupport();

    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAppraise();
            }
        });
    }

    /**
     * Returns SdkBridge's int result directly. This class gives no meaning to the value.
     */
    public int openDeepLink(String appUrl) {
        return SdkBridge.getInstance().openDeepLink(appUrl);
    }

    /**
     * Reads the content of a bundled asset, whose name comes from StringDecoder2, and opens that
     * content as a deep link. It returns openDeepLink's int result, so an unreadable asset
     * produces whatever SdkBridge returns for that url.
     */
    public int openZfbDp() {
        String url = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 82));
        return SdkBridge.getInstance().openDeepLink(url);
    }

    public void downloadApp(String url) {
        SdkBridge.getInstance().downloadApp(url);
    }

    public void OpenWebGLGame(String url) {
        SdkBridge.getInstance().OpenWebGLGame(url);
    }

    public boolean isSupportSocialAgent(int channelType) {
        return SdkBridge.getInstance().isSupportSocialAgent(channelType);
    }


    /**
     * super runs first so that getIntent-related state in the base class is updated before the
     * helper sees the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }


    /**
     * onResume also calls this with true, so the helper's onForeground(true) runs on every resume
     * even when focus has not actually changed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onForeground(hasFocus);
        DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 88));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than 1 are forwarded with state 3 and return early. In that case
        // super.onRequestPermissionsResult is not called.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // With code 1 on API levels below M, nothing is sent to Unity, and only super is called.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED. A single denied entry marks the whole
                // request as dismissed.
                if (grantResults[i] == -1) {
                    hasPermissionDismiss = true;
                }
            }
            // The states are: 0 when all permissions are granted, 1 when something was denied and
            // no rationale should be shown, and 2 when a rationale should be shown. Only
            // permissions[0] is checked for the rationale. For example, {CAMERA granted, MIC
            // denied} checks CAMERA's rationale flag.
            if (!hasPermissionDismiss) {//如果没有被拒绝的权限
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds one object per permission by joining decoder strings around the name and result, then
     * parsing the text as JSON. The three top-level keys hold requestCode, state and the array.
     * Any JSON failure is printed and nothing is sent. grantResults must have at least as many
     * entries as permissions.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int state) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                jsonArray.put(new JSONObject(StringDecoder.decode(new byte[]{}, 229) + permissions[i]
                        + StringDecoder.decode(new byte[]{}, 245) + grantResults[i]
                        + StringDecoder.decode(new byte[]{}, 131)));
            }
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 15), requestCode);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 93), state);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 31), jsonArray);
            DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 205) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 194), jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While SdkBridge reports keys disabled, this returns false without calling super, so the
     * Unity player never sees the key. onPause disables keys, and onResume restores them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes 0 as the second argument, as onPause does. onResume passes 600 instead.
     */
    public void setKeyEnable(boolean keyEnable) {
        SdkBridge.getInstance().setKeyEnable(keyEnable, 0);
    }

    /**
     * Mirrors onKeyDown, so down and up events are filtered by the same flag and the Unity player
     * never receives an unmatched key-up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (!gameManager.getKeyEnable()) {
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

        gameLifecycle.onStart();
    }

    /**
     * super runs first so the Unity base class handles the result before the helper forwards it to
     * SDK components.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the key flag from SdkBridge.isKey() with 600 as the second argument. This
        // undoes the setKeyEnable(false, 0) that onPause applied.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);

        // After the helper resumes, focus is reported as gained and test() installs a hotspot.
        // Each resume adds another hotspot layer, and all of them share the same two counter
        // fields.
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are disabled before the helper pauses, so onKeyDown and onKeyUp drop key events
        // until the next onResume re-enables them.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops EventBus from delivering further events to a
        // destroyed activity whose Unity player may be gone.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish-on-back behaviour does not
        // happen. The back key only triggers the helper's release.
        gameLifecycle.release();
    }

    @Override
    public Lifecycle getLifecycle() {
        // init adds SdkBridge to this Lifecycle, so every state the helper moves through is seen
        // by that observer.
        return gameLifecycle.getLifecycle();
    }


    public int getButtonType(int type) {
        return SdkBridge.getInstance().getButtonType(type);
    }

    public boolean isBillingPointExist(String payPoint) {
        return SdkBridge.getInstance().isBillingPointExist(payPoint);
    }

    public void getWeChatInfo(int type) {
        SdkBridge.getInstance().getWeChatInfo(type);
    }

    public void getUserSysInfo(String key) {
        SdkBridge.getInstance().getUserSysInfo(key);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openRank();
            }
        });
    }

    /**
     * The map reference is captured, not copied. The share call itself runs later on the main
     * thread.
     */
    public void share(HashMap<String, String> info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().share(info);
            }
        });
    }

    public void pullLaunchAppList(String url) {
        SdkBridge.getInstance().pullLaunchAppList(url);
    }

    /**
     * Copies each top-level key into a String map; getString converts non-string values to text.
     * For example, {"title":"A","n":3} gives title=A and n=3. Parsing runs on the caller's thread,
     * and only the share call is queued. Invalid JSON is printed and nothing is shared.
     */
    public void share(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final Iterator<?> itor = jsonObject.keys();
            final HashMap<String, String> info = new HashMap<>();
            while (itor.hasNext()) {
                String key = (String) itor.next();
                String value = jsonObject.getString(key);
                info.put(key, value);
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SdkBridge.getInstance().share(info);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void openIntegralActivity() {
        SdkBridge.getInstance().openIntegralActivity();
    }


    public void openNewIntegralActivity(String data) {
        SdkBridge.getInstance().openNewIntegralActivity(data);
    }

    public void openNewIntegralActivityV3(String data) {
        SdkBridge.getInstance().openNewIntegralActivityV3(data);

    }

    public void getIntegralData() {
        SdkBridge.getInstance().getIntegralData();
    }

    /**
     * An empty or null labelType means nothing is reported at all. Entries with empty keys are
     * skipped. An eventValue of -1 selects TJCustomEvent without a value. For example, labelType
     * {"lv":"3"} with eventValue 10 calls TJEventValue(eventId, {lv=3}, 10). Any exception,
     * including a JSON error, is printed and swallowed.
     */
    public void TJEventValue(String eventId, String labelType, int eventValue) {
        try {
            if (!TextUtils.isEmpty(labelType)) {
                HashMap<String, String> info = new HashMap<>();
                final JSONObject jsonParam = new JSONObject(labelType);
                final Iterator<?> itor = jsonParam.keys();
                while (itor.hasNext()) {
                    String key = itor.next().toString();
                    String value = jsonParam.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        info.put(key, value);
                    }
                }
                if (eventValue == -1) {
                    SdkBridge.getInstance().TJCustomEvent(eventId, info);
                } else {
                    SdkBridge.getInstance().TJEventValue(eventId, info, eventValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJEventValue(String eventId, HashMap<String, String> info, int eventValue) {
        SdkBridge.getInstance().TJEventValue(eventId, info, eventValue);
    }

    /**
     * Both strings are parsed with Double.parseDouble, so "6.00" becomes 6.0. Malformed text
     * throws NumberFormatException, and null throws NullPointerException; either one reaches the
     * caller.
     */
    public void TJPay(String amount, String coinType, int paytype) {
        SdkBridge.getInstance().TJPay(Double.parseDouble(amount), Double.parseDouble(coinType), paytype);
    }

    public void TJPay(double amount, double coinType, int paytype) {
        SdkBridge.getInstance().TJPay(amount, coinType, paytype);
    }


    /**
     * The pay type is not taken from the caller but read from SdkBridge.getDefaultPayType() at the
     * moment of reporting.
     */
    public void TJPayCharge(String eventId, int status, int isSucc) {
        SdkBridge.getInstance().reportPayResult(eventId, SdkBridge.getInstance().getDefaultPayType(), status, isSucc);
    }


    /**
     * The string coins variant forwards to bonus with four arguments. The double variant below
     * uses the two-argument form.
     */
    public void TJBonus(String coins, int source, double coinType, int bonusReason) {
        SdkBridge.getInstance().bonus(coins, source, coinType, bonusReason);
    }

    public void TJBonus(double coins, int source) {
        SdkBridge.getInstance().bonus(coins, source);
    }


    /**
     * amount and price are parsed with Double.parseDouble before forwarding, with the same
     * exception behaviour as the string TJPay.
     */
    public void TJPayAndBuy(String amount, String item, int number, String price, int paytype) {
        SdkBridge.getInstance().TJPayAndBuy(Double.parseDouble(amount), item, number, Double.parseDouble(price), paytype);
    }

    public void TJPayAndBuy(double amount, String item, int number, double price, int paytype) {
        SdkBridge.getInstance().TJPayAndBuy(amount, item, number, price, paytype);
    }


    public void TJUse(String itemId, int itemNum, double itemPrice) {
        SdkBridge.getInstance().use(itemId, itemNum, itemPrice);
    }

    public void TJBuy(String itemId, int itemNum, double itemPrice) {

        SdkBridge.getInstance().buy(itemId, itemNum, itemPrice);
    }

    public void TJCustomEvent(String eventId) {
        SdkBridge.getInstance().TJCustomEvent(eventId);
    }

    public void TJCustomEvent(String label, String event) {

        SdkBridge.getInstance().TJCustomEvent(label, event);
    }


    public void TJProfileSignIn(String type, String uniqueId) {

        SdkBridge.getInstance().profileSignIn(type, uniqueId);
    }


    public void TJProfileSignOff() {
        SdkBridge.getInstance().profileSignOff();
    }


    public void TJChargeResult(String result) {
        SdkBridge.getInstance().TJChargeResult(result);
    }

    /**
     * Queued on the main thread, so the caller returns before the SDK's exit handling starts.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().applicationExit();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openFeedback();
            }
        });
    }

    /**
     * The info string is captured for the Runnable and forwarded unchanged to the one-argument
     * openFeedback.
     */
    public void openFeedback(final String info) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openFeedback(info);
            }
        });
    }

    public String getConfigValue(String key) {
        return SdkBridge.getInstance().getConfigValue(key);
    }

    public String getXyxConfigString() {
        return SdkBridge.getInstance().getXyxConfigString();
    }

    /**
     * Returns nothing. Fetched config is read later through getXyxConfigString.
     */
    public void requestXyxConfig(String url) {
        SdkBridge.getInstance().requestXyxConfig(url);
    }

    public String getConfigVigameValue(String key) {
        return SdkBridge.getInstance().getConfigVigameValue(key);
    }

    public String getAutoNodeInfo() {
        return SdkBridge.getInstance().getAutoNodeInfo();
    }

    public void setNodeInfo(String nodeInfo) {
        SdkBridge.getInstance().setNodeInfo(nodeInfo);
    }


    //-------------------------------------------广告调用--------------------------------------------------------------------------
    public String getAdPositionParam(String adKey, String params) {
        // Returns SdkBridge's string for the ad key and params. No queueing is used, so it runs on
        // the caller's thread.
        return SdkBridge.getInstance().getAdPositionParam(adKey, params);
    }

    public int getNetState() {
        return SdkBridge.getInstance().getNetState();
    }

    public boolean isAdTypeExist(String adKey) {
        return SdkBridge.getInstance().isAdTypeExist(adKey);
    }

    /**
     * A synchronous readiness check. openAd below still queues its work, so the state may change
     * before the ad actually opens.
     */
    public boolean isAdReady(String adKey) {
        return SdkBridge.getInstance().isAdReady(adKey);
    }

    public void openAd(String adKey) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAd(adKey);
            }
        });
    }

    /**
     * The rectangle values are captured and forwarded in x, y, w, h order to SdkBridge.openAd on
     * the main thread.
     */
    public void openAd(String adKey, int x, int y, int w, int h) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAd(adKey, x, y, w, h);
            }
        });
    }

    public void openYsAd(String adKey, int alis, int x, int width, int height) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openYsAd(adKey, alis, width, height);
            }
        });
    }

    /**
     * The six-argument form goes to openYsAdLimitSize, which also receives both x and y.
     */
    public void openYsAd(String adKey, int alis, int x, int y, int w, int h) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openYsAdLimitSize(adKey, alis, x, y, w, h);
            }
        });
    }

    /**
     * Queued like openAd, so a close issued right after an open runs after it on the main thread.
     */
    public void closeAd(String adKey) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().closeAd(adKey);
            }
        });
    }

    /**
     * Returns SdkBridge's height for the key as is. Any unit or scaling is applied inside
     * SdkBridge.
     */
    public int getBannerHeight(String adKey) {
        return SdkBridge.getInstance().getBannerHeight(adKey);
    }


    public void reportAbTestAction(String actionFrom) {

        SdkBridge.getInstance().reportAbTestAction(actionFrom);
    }

    public void kafkaReport(int type, String data) {
        SdkBridge.getInstance().kafkaReport(type, data);
    }

    public void exposure(String type, String name) {
        SdkBridge.getInstance().exposure(type, name);
    }

    public void pvpReceiveAward(String mobile) {
        SdkBridge.getInstance().pvpReceiveAward(mobile);
    }

    public void pvpLogin(String openid, String mobilem, String invicode) {
        SdkBridge.getInstance().pvpLogin(openid, mobilem, invicode);
    }

    public void pvpWithDrawList(int page, int size) {
        SdkBridge.getInstance().pvpWithDrawList(page, size);
    }

    public void pvpGameStart(String type) {
        SdkBridge.getInstance().pvpGameStart(type);
    }

    public void pvpAdReport(int type) {
        SdkBridge.getInstance().pvpAdReport(type);
    }

    public void pvpWithDraw(String id) {
        SdkBridge.getInstance().pvpWithDraw(id);
    }

    public void pvpBindWX(String openid, String unionid, String name) {
        SdkBridge.getInstance().pvpBindWX(openid, unionid, name);
    }

    public void pvpTicketReport(int ticket, int operate) {
        SdkBridge.getInstance().pvpTicketReport(ticket, operate);
    }

    public void inviteLogin() {
        SdkBridge.getInstance().inviteLogin();
    }

    public void inviteVisit() {
        SdkBridge.getInstance().inviteVisit();
    }

    public void inviteADReport(int operate) {
        SdkBridge.getInstance().inviteADReport(operate);
    }

    public void inviteGetRankInfo() {
        SdkBridge.getInstance().inviteGetRankInfo();
    }

    public void inviteBindWX(String code, String openId, String unionid, String name) {
        SdkBridge.getInstance().inviteBindWX(code, openId, unionid, name);
    }

    public void inviteShare() {
        SdkBridge.getInstance().inviteShare();
    }

    public void invitePassReport(int operate) {
        SdkBridge.getInstance().invitePassReport(operate);
    }

    public void inviteWithDraw(int type, float cash) {
        SdkBridge.getInstance().inviteWithDraw(type, cash);
    }

    public void getInviteInfo() {
        SdkBridge.getInstance().getInviteInfo();
    }

    public void getInviteDrawList(int pageNum, int pageSize) {
        SdkBridge.getInstance().getInviteDrawList(pageNum, pageSize);
    }

    public void getInviteDevoteList(int pageNum, int pageSize) {
        SdkBridge.getInstance().getInviteDevoteList(pageNum, pageSize);
    }

    /**
     * Returns SdkBridge's int as is. openAuth and certification start the flows that can change
     * it.
     */
    public int authState() {
        return SdkBridge.getInstance().authState();
    }

    public void openAuth() {
        SdkBridge.getInstance().openAuth();
    }

    public void setAuthForceClose(boolean key) {
        SdkBridge.getInstance().setAuthForceClose(key);
    }

    public void certification(String name, String id) {
        SdkBridge.getInstance().certification(name, id);
    }

    public void setPayZfbFirst() {
        SdkBridge.getInstance().setPayZfbFirst();
    }

    /**
     * Returns SdkBridge's string result synchronously for the given content.
     */
    public String consumePayOrder(String content) {
        return SdkBridge.getInstance().consumePayOrder(content);
    }

    public void replenishmentPayOrder() {
        SdkBridge.getInstance().replenishmentPayOrder();
    }

    public void reportUserGameInfo(String type, String eventName, int eventStatus, String account, String serverId, String roleId, int balance, int amount, String serverName) {
        SdkBridge.getInstance().reportUserGameInfo(type, eventName, eventStatus, account, serverId, roleId, balance, amount, serverName);
    }

    public String wordFilter(String content) {
        return SdkBridge.getInstance().wordFilter(content);
    }

    public void wordFilterUpdate() {
        SdkBridge.getInstance().wordFilterUpdate();
    }

    public boolean getAuditSwitch() {
        return SdkBridge.getInstance().getAuditSwitch();
    }

    public void getCashConfig() {
        SdkBridge.getInstance().getCashConfig();
    }

    public void cashMoney(int type, String openId, String unionId, float cash, int source) {
        SdkBridge.getInstance().cashMoney(type, openId, unionId, cash, source);
    }

    public void checkOrderId(String orderId) {
        SdkBridge.getInstance().checkOrderId(orderId);
    }

    /**
     * Reads the same flag that onKeyDown and onKeyUp check, through getInstance rather than the
     * cached field.
     */
    public boolean getKeyEnable() {
        return SdkBridge.getInstance().getKeyEnable();
    }

    /**
     * The local starts at false but is always overwritten by SdkBridge's answer.
     */
    public boolean isAdBeOpenInLevel(String key, int value) {
        boolean isOpen = false;
        isOpen = SdkBridge.getInstance().isAdBeOpenInLevel(key, value);
        return isOpen;
    }

    public boolean isPayReady() {
        return SdkBridge.getInstance().isPayReady();
    }

    public void openMiniProgram(final String username, final String path) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMiniProgram(username, path);
            }
        });
    }

    /**
     * Reached through event code 21. It logs at error level and forwards the result string to
     * Unity unchanged.
     */
    public void msgAdResultCall(String result) {
        Log.e(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 107) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 214),
                result);
    }

    /**
     * Called from adevent when a JsonRecord has priority 0. It sends the record's name as the
     * payload.
     */
    public void AdClickedCall(String eventName) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 224),
                eventName);

    }

    /**
     * Fills a format template from StringDecoder with eight record fields in this order: name,
     * completed, type, endpoint, summary, path, source, enabled. Then it sends two messages, the
     * formatted text and adInfo.toString().
     */
    public void AdResultCall(boolean completed, JsonRecord adInfo) {
        String JsonObject = String.format(StringDecoder.decode(new byte[]{}, 177), adInfo.getName(), completed, adInfo.getType(),
                adInfo.getEndpoint(), adInfo.getSummary(), adInfo.getPath(), adInfo.getSource(), adInfo.isEnabled());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 69), JsonObject);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 229), adInfo.toString());
    }

    public void closeMSGAD(String position) {
        SdkBridge.getInstance().closeMSGAD(position);
    }

    public void showMsgAD(final String position, String json) {
        SdkBridge.getInstance().showMsgAD(position, json);
    }

    public void xyxAdClickExposure(boolean isClick, String adRecordInfo) {
        SdkBridge.getInstance().xyxAdClickExposure(isClick, adRecordInfo);

    }

    public void setTrackArtifact(String trackArtifact) {
        SdkBridge.getInstance().setTrackArtifact(trackArtifact);
    }

    //-------------------------------------------通知调用--------------------------------------------------------------------------

    public void notifyNotification(int id, final String local, long cycle, int type, HashMap<String, String> countdownMap) {
        // The id, local text, cycle, type and countdownMap are captured and forwarded together on
        // the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().notifyNotification(id, local, cycle, type, countdownMap);
            }
        });
    }

    public boolean openNotificationSettings() {
        return SdkBridge.getInstance().openNotificationSettings();
    }

    public void openAutoPos(String posId) {
        SdkBridge.getInstance().openAutoPos(posId);
    }

    public void closeAutoPos(String posId) {
        SdkBridge.getInstance().closeAutoPos(posId);
    }

    public void getMailConfig(String mailUrl) {
        SdkBridge.getInstance().getMailConfig(mailUrl);
    }

    public void getBlackConfig(String blackUrl) {
        SdkBridge.getInstance().getBlackConfig(blackUrl);
    }


    public void gameSystemReport(String accountId, int level, int vip, int balance, String channel, String roleId, String roleName) {
        // Every report passes the constant 2001 ahead of the game fields. The HashMap variant
        // below differs only in sending extras instead of a channel string.
        SdkBridge.getInstance().gameSystemReport(2001, accountId, level, vip, balance, channel, roleId, roleName);
    }

    public void gameSystemReport(String accountId, int level, int vip, int balance, HashMap<String, String> extras, String roleId, String roleName) {
        SdkBridge.getInstance().gameSystemReport(2001, accountId, level, vip, balance, extras, roleId, roleName);
    }

    public void gameSystemQuery(String accountId) {
        // A query with only an account id. It uses the constant 1002 and fills every other field
        // with empty strings or zeros.
        SdkBridge.getInstance().gameSystemLogin(1002, accountId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemQuery(String accountId, String userName, String password, String token, int level, int vip, int balance, int amount,
            HashMap<String, String> extras, String channel, String roleId, String roleName) {
        // The full query form uses 1002 with all fields supplied. The login variants below use
        // 1001.
        SdkBridge.getInstance().gameSystemLogin(1002, accountId, userName, password, token, level, vip, balance, amount, extras, channel, roleId, roleName);
    }

    public void gameSystemLogin(String accountId, String userName, String password, String token, int level, int vip, int balance, int amount,
            HashMap<String, String> extras, String channel, String roleId, String roleName) {
        // The login form with an account id. The constant 1001 is what separates it from the 1002
        // query form.
        SdkBridge.getInstance().gameSystemLogin(1001, accountId, userName, password, token, level, vip, balance, amount, extras, channel, roleId, roleName);
    }

    public void gameSystemLogin(String userName, String password, String token, int level, int vip, int balance, int amount,
            HashMap<String, String> extras, String channel, String roleId, String roleName) {
        // Without an account id, an empty string is passed in that position, with 1001 as the
        // operation.
        SdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, level, vip, balance, amount, extras, channel, roleId, roleName);
    }

    public void gameSystemLogin(String userName, String password, String token, int level, int vip, int balance, int amount, String extra,
            String channel, String roleId, String roleName) {
        // Same as the previous variant, except a single extra string replaces the extras map.
        SdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, level, vip, balance, amount, extra, channel, roleId, roleName);
    }

    public void gameSystemRegister(String userName, String password, String token, int level, int vip, int balance, int amount,
            HashMap<String, String> extras, String channel, String roleId, String roleName) {
        // Sends exactly the same call as the HashMap gameSystemLogin overload without an account
        // id, including 1001, so SdkBridge cannot tell a registration from a login.
        SdkBridge.getInstance().gameSystemLogin(1001, "", userName, password, token, level, vip, balance, amount, extras, channel, roleId, roleName);
    }

    public void gameSystemBind(String accountId, String bindType, String bindId, String token, String extra, int platform) {
        SdkBridge.getInstance().gameSystemBind(accountId, bindType, bindId, token, extra, platform);
    }

    public void setAccountId(String accountId) {
        SdkBridge.getInstance().setAccountId(accountId);
    }

    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().closeAccount();
            }
        });
    }

    public void sumbitRankData(final String data_type, final int score, int status, final int fee_type, int fee) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().sumbitRankData(data_type, score, status, fee_type, fee);
            }
        });
    }

    public void openQuestionnaire(String key) {
        SdkBridge.getInstance().openQuestionnaire(key);
    }

    public void getVerForNet() {
        SdkBridge.getInstance().getVerForNet();
    }

    /**
     * Reached through event code 17. It sends the version string unchanged.
     */
    public void requestApkUpdateCallUnity(String ver) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 41), ver);
    }

    public void hideUpdateWin() {
        SdkBridge.getInstance().hideUpdateWin();
    }


    public void requestGameParamCallUnity(String key, int status) {
        // Only the status is sent, as decimal text, so 2 becomes "2". The key parameter is not
        // used.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 186), status + "");
    }

    public void getOrderData(String orderId) {
        SdkBridge.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        SdkBridge.getInstance().getOrderDataV3(orderId);
    }

    public void updateOrderState(String orderId) {
        SdkBridge.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        SdkBridge.getInstance().updateOrderStateV3(orderId);
    }

    public void getProdouctData() {
        SdkBridge.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        SdkBridge.getInstance().getProdouctDataV3();
    }

    public void getLostOrderData() {
        SdkBridge.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        SdkBridge.getInstance().getLostOrderDataV3();
    }


    public void getUnshippedOrderListInThread() {
        SdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String[] GetLostTradeIdList() {

        // Copies the list into a new array and logs each entry. An empty list gives an empty
        // array, and later changes to the list do not affect the returned array.
        String[] arr = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 117) + tradeList.get(i));
            arr[i] = tradeList.get(i);
        }
        return arr;
    }
    public String[] GetLostTradeInfoList() {

        // A plain copy with no logging, in the same insertion order as the other two lists.
        String[] arr = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            arr[i] = tradeInfoList.get(i);
        }
        return arr;
    }
    public int[] GetPayList() {
        // Each Integer is unboxed into the int array.
        int[] arr = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            arr[i] = payList.get(i);
        }
        return arr;
    }

    public void ClearTradeIdList(String id) {
        // Matching is by substring, so the first entry that contains id anywhere in it is removed.
        // At most one entry goes per call, even when several match.
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(id)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    public void ClearTradeInfoList(String id) {
        // Same first-substring-match rule as ClearTradeIdList, applied to the info list only. The
        // other two lists are not touched.
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(id)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    public void ClearPayList(int id) {
        for (int i = 0; i < payList.size(); i++) {
            // The Integer is unboxed and compared by value. remove(i) is the index overload, so
            // the entry at position i is removed, not an element equal to i.
            if (payList.get(i) == id) {
                // The loop stops after the first removal, so if the same price appears several
                // times, only the earliest entry is removed.
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Reached through event code 11. orderId is compared against three marker strings and is not
     * itself sent. The payload ends with csqID instead.
     */
    public void PayResultCallUnity(String orderId, int price, String payType, String csqID) {
        String OK = StringDecoder.decode(new byte[]{}, 90);

        String OrderId = csqID;
        // Only this marker records the payment. It appends the price to payList and adds
        // csqID-based entries to tradeList and tradeInfoList before building the payload. For
        // example, price 600, payType "2" and csqID "abc" add 600 and two entries starting "abc".
        if (orderId.equals(StringDecoder2.decode(new byte[]{}, 73))) {
            payList.add(price);
            tradeList.add(csqID + StringDecoder.decode(new byte[]{}, 63) + price);
            tradeInfoList.add(csqID + StringDecoder2.decode(new byte[]{}, 31) + price + StringDecoder.decode(new byte[]{}, 160) + payType);
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 119) + csqID + StringDecoder.decode(new byte[]{}, 252) + price + StringDecoder2.decode(new byte[]{}, 236) + payType);
            OK = "" + price + StringDecoder.decode(new byte[]{}, 58) + payType;
        } else if (orderId.equals(StringDecoder.decode(new byte[]{}, 166))) {
            OK = "" + price + StringDecoder2.decode(new byte[]{}, 22) + payType;
        } else if (orderId.equals(StringDecoder2.decode(new byte[]{}, 123))) {
            OK = "" + price + StringDecoder2.decode(new byte[]{}, 115) + payType;
        }
        // Every branch gets the same separator and csqID appended. A call with an unknown marker
        // therefore still sends the default text followed by csqID.
        OK = OK + StringDecoder2.decode(new byte[]{}, 184) + OrderId;
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 62) + OK);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 214), OK);

    }

    /**
     * Reached through event code 26. It wraps orderId and ext with decoder strings before sending.
     */
    public void unshippedCallUnity(String orderId, String ext) {
        DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, 67) + orderId + StringDecoder.decode(new byte[]{}, 209) + ext);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 247) + orderId + StringDecoder.decode(new byte[]{}, 222) + ext);
    }

    public void getReportUserData() {
        SdkBridge.getInstance().getReportUserData();
    }

    /**
     * Reached through event code 23. A status of 0 selects one result string and any other value
     * selects the second. The payload is orderId#result#ext, so orderId "o1", status 0 and ext "x"
     * produce "o1#" followed by the first result string and "#x".
     */
    public void reportUserDataCallUnity(String orderId, int status, String ext) {
        DebugLog.debug(TAG, ext);
        String result = "";

        if (status == 0) {
            result = StringDecoder.decode(new byte[]{}, 79);
        } else {
            result = StringDecoder2.decode(new byte[]{}, 139);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 132),
                orderId + "#" + result + "#" + ext);
    }

    public void getSurveyVerForNet() {
        SdkBridge.getInstance().getSurveyVerForNet();
    }

    /**
     * Reached through event code 16. It joins version and data with a separator.
     */
    public void requestSurveyCallUnity(String ver, String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 172), ver + StringDecoder.decode(new byte[]{}, 95) + data);
    }

    public int getSurveyResState() {
        return SdkBridge.getInstance().getSurveyResState();
    }

    public void getSurveyWinConfig() {
        SdkBridge.getInstance().getSurveyWinConfig();
    }

    public int getQuestionResState() {
        return SdkBridge.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        SdkBridge.getInstance().getQuestionWinConfig();
    }

    /**
     * Reached through event code 13. The two values are joined in order with a single separator.
     */
    public void requestQuestionCallUnity(String adname, String sdkname) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 237), adname + StringDecoder.decode(new byte[]{}, 5) + sdkname);
    }

    public boolean isMoreGameBtn() {
        return SdkBridge.getInstance().isMoreGameBtn();
    }

    /**
     * onPageStart and onPageEnd are both queued on the main thread, so a start followed by an end
     * from the same thread reaches SdkBridge in that order.
     */
    public void onPageStart(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().onPageStart(pageName);
            }
        });
    }

    public void onPageEnd(String pageName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void setSceneName(String sceneName) {
        SdkBridge.getInstance().setSceneName(sceneName);
    }

    public void setGameName(String gameName) {
        SdkBridge.getInstance().setGameName(gameName);
    }

    public void getHbGroupMsg(final int id, final String groupid) {
        SdkBridge.getInstance().getHbGroupMsg(id, groupid);
    }

    public void openWxCustomer(String data, String kf_id) {
        // The callback parses data for two keys and posts Event code 22, which runs
        // openWxCustomerResultCallUnity on the main thread. The state flag is ignored. On a JSON
        // failure, any value not yet read stays "": if the first key is missing, both values are
        // empty.
        SdkBridge.getInstance().openWxCustomer(data, kf_id, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean state, String data) {
                String kfId = "", result = "";
                try {
                    JSONObject json = new JSONObject(data);
                    kfId = json.getString(StringDecoder2.decode(new byte[]{}, 46));
                    result = json.getString(StringDecoder.decode(new byte[]{}, 79));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new Event(22, kfId, result));

            }
        });
    }

    /**
     * Joins kfId and result with a separator, logs at info level, and sends the same text to
     * Unity.
     */
    public void openWxCustomerResultCallUnity(String kfId, String result) {
        StringBuilder builder = new StringBuilder();
        builder.append(kfId);
        builder.append(StringDecoder.decode(new byte[]{}, 235));
        builder.append(result);
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 154) + builder.toString());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 67), builder.toString());
    }


    public void requestCDKeyCallUnity(String cdkey, String content, String type) {
        // Reached through event code 14. The cdkey, content and type are joined in that order with
        // two separators.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 19), cdkey + StringDecoder2.decode(new byte[]{}, 59) + content + StringDecoder.decode(new byte[]{}, 15) + type);
    }

    public void requestPvpInfoCallUnity(int code, String msg, String type) {
        // Reached through event code 15. The int code is converted to text, then msg and type
        // follow, each after a separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 103), code + StringDecoder.decode(new byte[]{}, 119) + msg + StringDecoder.decode(new byte[]{}, 114) + type);
    }

    /**
     * Reached through event code 9. The empty payload means the message itself is the only signal.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 247), "");
    }

    public void reportUserData(String clothesId) {
        SdkBridge.getInstance().reportUserData(clothesId);
    }

    public void reportBalance(int balance, int type) {
        SdkBridge.getInstance().reportBalance(balance, type);
    }

    public void reportIntegral(String data) {
        SdkBridge.getInstance().reportIntegral(data);
    }

    public void netCashGetUserInfo(String openId, String unionId) {
        SdkBridge.getInstance().netCashGetUserInfo(openId, unionId);
    }

    public void netCashBindWX(String openId, String unionId, String code, String phone) {
        SdkBridge.getInstance().netCashBindWX(openId, unionId, code, phone);
    }

    public void netCashWXLogin(String openId, String unionId, String code, String phone) {
        SdkBridge.getInstance().netCashWXLogin(openId, unionId, code, phone);
    }

    public void netCashBindAL(String userToken) {
        SdkBridge.getInstance().netCashBindAL(userToken);
    }

    public void netCashLogin() {
        SdkBridge.getInstance().netCashLogin();
    }

    public void netCashGetPigglyInfo() {
        SdkBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashWithDrawCoins(String openId, int withdrawType, float count) {
        SdkBridge.getInstance().netCashWithDrawCoins(openId, withdrawType, count);
    }

    public void netCashCustomWithDraw(String userToken, float withdrawCount) {

        SdkBridge.getInstance().netCashCustomWithDraw(userToken, withdrawCount);
    }

    public void netCashEnterWallet() {
        SdkBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetWithDrawConfig() {
        SdkBridge.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashGetCoins() {
        SdkBridge.getInstance().netCashGetCoins();
    }

    public void netCashGetPiggly() {
        SdkBridge.getInstance().netCashGetPiggly();
    }

    public void netCashWithdraw(String uKey, int type, float cash) {
        SdkBridge.getInstance().netCashWithdraw(uKey, type, cash);
    }

    public void netCashWithdraw(int type, float cash) {
        // Supplies a fixed uKey from StringDecoder and calls the three-argument netCashWithdraw.
        SdkBridge.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 190), type, cash);
    }

    public void netCashLimitWithdraw(String uKey, int type, float cash) {
        SdkBridge.getInstance().netCashLimitWithdraw(uKey, type, cash);
    }

    public void netCashLimitWithdraw(int type, float cash) {
        // Like the two-argument netCashWithdraw, but with a fixed key from StringDecoder2 and a
        // call to netCashLimitWithdraw.
        SdkBridge.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{}, 69), type, cash);
    }

    public void netCashGetRequireWithDraw(String phone, String name, float cash) {
        SdkBridge.getInstance().netCashGetRequireWithDraw(phone, name, cash);
    }

    /**
     * Java picks this overload for an int cash argument, and the float variant above for a float,
     * so each reaches the matching SdkBridge method.
     */
    public void netCashGetRequireWithDraw(String phone, String name, int cash) {
        SdkBridge.getInstance().netCashGetRequireWithDraw(phone, name, cash);
    }

    public void netCashGetRecordRequire(String phone) {
        SdkBridge.getInstance().netCashGetRecordRequire(phone);
    }

    public void netCashGetNewWithDraw(String openId, String unionId, float cash) {
        SdkBridge.getInstance().netCashGetNewWithDraw(openId, unionId, cash);
    }

    public void netCashQuickAward(int type, String phone, int num) {
        SdkBridge.getInstance().netCashQuickAward(type, phone, num);
    }

    public void netCashAwardCoins(int gamesNum) {
        SdkBridge.getInstance().netCashAwardCoins(gamesNum);
    }

    public void setLogFlag(boolean isOpen) {
        SdkBridge.getInstance().setLogFlag(isOpen);
    }

    public void requestNetCashInfoCallUnity(int code, String key, String data) {
        // Reached through event code 7. The code, key and data are joined in that order with two
        // separators.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 75), code + StringDecoder.decode(new byte[]{}, 234) + key + StringDecoder2.decode(new byte[]{}, 166) + data);
    }

    public void requestHbGroupInfoCallUnity(int code, String key, String data) {
        // Reached through event code 12. It has the same layout as the net-cash callback but uses
        // different separators and target names.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 17), code + StringDecoder2.decode(new byte[]{}, 252) + key + StringDecoder.decode(new byte[]{}, 40) + data);
    }

    public void requestInviteInfoCallUnity(int code, final String adname, String sdkname) {
        // Reached through event code 8. The code comes first, followed by adname and sdkname.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 93), code + StringDecoder2.decode(new byte[]{}, 202) + adname + StringDecoder.decode(new byte[]{}, 91) + sdkname);
    }

    public void setPayWxFirst() {
        SdkBridge.getInstance().setPayWxFirst();
    }


    public void requestIntegralDataCallUnity(String adname, String sdkname) {
        // Reached through event code 6. The two strings are joined with one separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 123), adname + StringDecoder2.decode(new byte[]{}, 15) + sdkname);
    }


    public String nativeGetConfigString() {

        return SdkBridge.getInstance().nativeGetConfigString();
    }

    public void requestCashInfoCallUnity(int iType, int code, String msg) {
        // Reached through event code 5. The payload order differs from the parameter order: msg
        // first, then iType, then code. For example, iType 1, code 0 and msg "ok" produce "ok",
        // then 1, then 0, with separators in between.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 228), msg + StringDecoder.decode(new byte[]{}, 71) + iType + StringDecoder2.decode(new byte[]{}, 198) + code);
    }


    public void requestGetNodeInfoCallUnity() {
        // Reached through event code 18. It logs and then sends an empty payload.
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 79));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 0), "");
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String title, final String content) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityWeb(title, content);
            }
        });
    }

    public void openDialogWeb(final String url, final String host) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openDialogWeb(url, host);
            }
        });
    }

    public void TJCustomEvent(String eventName, HashMap<String, String> info) {
        SdkBridge.getInstance().TJCustomEvent(eventName, info);
    }

    public void gameHolidays() {

        SdkBridge.getInstance().gameHolidays();
    }

    public void openQuestionH5(String key) {
        SdkBridge.getInstance().openQuestionH5(key);
    }

    public void openSurveyH5(String key) {
        SdkBridge.getInstance().openSurveyH5(key);
    }

    public void useCDKey(String key) {
        SdkBridge.getInstance().useCDKey(key);
    }


    public int getIsHarmonyOs() {
        return SdkBridge.getInstance().getIsHarmonyOs();
    }


    public String getUnshippedOrderList() {
        return SdkBridge.getInstance().getUnshippedOrderList();
    }

    public boolean identityCardVerification(String ice) {
        return SdkBridge.getInstance().identityCardVerification(ice);
    }

    public int getDefaultPayType() {
        return SdkBridge.getInstance().getDefaultPayType();
    }

    public boolean redeemEnable() {
        return SdkBridge.getInstance().redeemEnable();
    }

    /**
     * Queued on the main thread, so a toast can be requested from any thread.
     */
    public void showToast(final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().showToast(msg);
            }
        });
    }

    public void getChatList() {
        SdkBridge.getInstance().getChatList();
    }

    public int getCurBatteryLev() {
        return SdkBridge.getInstance().getCurBatteryLev();
    }

    public void shockPhone() {
        SdkBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        SdkBridge.getInstance().shockPhoneTime(time);
    }

    public int getHideAdFlag() {
        return SdkBridge.getInstance().getHideAdFlag();
    }

    public void setHideAdFlag(int flag) {

        SdkBridge.getInstance().setHideAdFlag(flag);
    }

    public void setDomainType(int type) {
        SdkBridge.getInstance().setDomainType(type);
    }

    public int getGiftCtrlFlagUse(int type) {

        return SdkBridge.getInstance().getGiftCtrlFlagUse(type);
    }

    public void setGameSystemUrl(String url) {

        SdkBridge.getInstance().setGameSystemUrl(url);
    }

    public void initGameConfig(int gameId) {

        SdkBridge.getInstance().initGameConfig(gameId);
    }


    public void startLevel(final String lvName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().startLevel(lvName);
            }
        });
    }

    public void failLevel(final String lvName, final String desc) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().failLevel(lvName, desc);
            }
        });
    }

    public void finishLevel(final String lvName, final String value) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().finishLevel(lvName, value);
            }
        });
    }

    public int getChargeStatus() {

        return SdkBridge.getInstance().getChargeStatus();
    }


    // Adds a small transparent hotspot in the top-right corner; five taps within two seconds
    // load a configured class and invoke one of its methods with this activity.
    public void test() {
        // A fresh transparent layer is created on every call. It takes no part in layout beyond
        // catching taps in its corner.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // DensityUtil converts 10 by 60 dp to pixels for this screen, giving a narrow vertical
        // strip.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 60));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // The window is measured from the first tap, not the last. Taps at 0, 300, 600,
                // 900 and 1200 ms reach five and fire. A fifth tap at 2100 ms falls outside the
                // window and restarts the count at 1.
                if (now - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        clickTime = 0;
                        // Clearing the start time means the next tap opens a new window, even if
                        // it comes within two seconds of the trigger.
                        clickStartTime = 0;
                        DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 255));
                        String className = ConfigProvider.getInstance().getString(
                                StringDecoder2.decode(new byte[]{}, 91));
                        DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 167) + className);
                        try {
                            // The class must load through Class.forName and have a public
                            // no-argument constructor. newInstance creates a new object on each
                            // trigger.
                            Class<?> targetClass = Class.forName(className);
                            Object target = targetClass.newInstance();
                            Class[] paramTypes = new Class[]{Activity.class};
                            Object[] args = new Object[]{nyxlip.this};
                            // The method name is read with a fallback value. If the result is
                            // still empty, another fixed name is used. The method must be public
                            // and take a single Activity.
                            String methodName = ConfigProvider.getInstance().getString(
                                    StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 5));
                            if (TextUtils.isEmpty(methodName)) {
                                methodName = StringDecoder.decode(new byte[]{}, 124);
                            }
                            Method method = targetClass.getMethod(methodName, paramTypes);
                            method.invoke(target, args);
                        } catch (Exception e) {
                            DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 148) + e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = now;
                }
                // Logs the running count after every tap, including the taps that start a new
                // window.
                DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 252) + clickTime);
            }
        });
        // addContentView places the strip above the existing Unity content, so it receives taps in
        // its corner before the game does.
        this.addContentView(layout, layoutParams);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(JsonRecord event) {
        if (event != null) {
            String eventName = event.getName();
            String type = event.getCategory();
            int stats = event.getLevel();
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 93) + event.getPriority() + StringDecoder2.decode(new byte[]{}, 154) + eventName);
            if (event.getPriority() == 0) {
                AdClickedCall(eventName);
            } else if (event.getPriority() == 3 && !type.equals(StringDecoder.decode(new byte[]{}, 24))) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 51) + stats);
                if (stats == 0) {
                    AdResultCall(true, event);
                } else {
                    AdResultCall(false, event);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String data) {
        if (!TextUtils.isEmpty(data) && data.contains(StringDecoder2.decode(new byte[]{}, 5))) {
            String msgString = data.split(StringDecoder.decode(new byte[]{}, 141))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 187), msgString);
        } else if (!TextUtils.isEmpty(data) && data.contains(StringDecoder2.decode(new byte[]{}, 50))) {
            String msgString = data.split(StringDecoder2.decode(new byte[]{}, 140))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 106) + msgString);
        } else if (!TextUtils.isEmpty(data) && data.contains(StringDecoder.decode(new byte[]{}, 248))) {
            String msgString = data.split(StringDecoder2.decode(new byte[]{}, 145))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 46) + msgString);
        }
    }

    /**
     * Reached through event code 27. It sends the boolean as "true" or "false".
     */
    public void questionnaireUnity(boolean state) {
        DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, 34) + state);
        final String strResult;
        strResult = "" + state;
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 253), strResult);
    }

    public void setTjParameter(String info) {
        SdkBridge.getInstance().setTjParameter(info);
    }

    /**
     * Reached through event code 20. It joins the state text and the id with a separator, so true
     * and "p1" give "true", then the separator, then "p1".
     */
    public void onAdStart(boolean state, String id) {
        String result;
        result = Boolean.toString(state) + StringDecoder2.decode(new byte[]{}, 255) + id;
        Log.e(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 21) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 93),
                result);
    }

    /**
     * Reached through event code 24. Empty or null json is wrapped and sent at once. Otherwise
     * state starts at 1 and age at 0. The state value is read only if its key exists. Age is read
     * only when state is 0 and an encoded field is present; that field is decoded with StringCodec
     * and parsed again.
     */
    public void authCertifyCallUnity(String json) {
        DebugLog.debug(TAG, json);

        if (TextUtils.isEmpty(json)) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 48) + json + StringDecoder2.decode(new byte[]{}, 191));
            return;
        }
        int state = 1;
        int age = 0;
        boolean parseFailed = false;
        try {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has(StringDecoder.decode(new byte[]{}, 28))) {
                    // getInt throws JSONException if the value cannot be read as an int. That
                    // sends the flow to the parseFailed branch with state still 1.
                    state = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 146));
                }
                if (state == 0 && jsonObject.has(StringDecoder2.decode(new byte[]{}, 153))) {

                    // The inner payload is only read when state is 0. If decoding yields invalid
                    // JSON, the message still carries state 0 but age "0".
                    String decoded = StringCodec.decode(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 76)));
                    JSONObject decodedJson = new JSONObject(decoded);
                    if (decodedJson.has(StringDecoder.decode(new byte[]{}, 204))) {
                        age = decodedJson.getInt(StringDecoder.decode(new byte[]{}, 128));
                    }
                }
            } catch (JSONException e) {
                parseFailed = true;
                DebugLog.debug(TAG, StringDecoder2.decode(new byte[]{}, 241));
            }
        } catch (Throwable e) {
            // Any other failure is still reported to Unity before it propagates.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 115), state + StringDecoder.decode(new byte[]{}, 45) + json + StringDecoder2.decode(new byte[]{}, 104) + "0");
            // Only unchecked exceptions can reach here, because JSONException is caught inside. So
            // this precise rethrow needs no throws clause, and the caller sees the original
            // exception.
            throw e;
        }
        if (parseFailed) {
            // A parse failure sends the state as read so far, the original json and a literal "0"
            // for age, then returns without the success message.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 15), state + StringDecoder2.decode(new byte[]{}, 172) + json + StringDecoder.decode(new byte[]{}, 94) + "0");
            return;
        }
        // On success the payload is state, a separator, the original json, another separator and
        // the age. For example, state 0 with a decoded age of 20 ends in "20".
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 179), state + StringDecoder.decode(new byte[]{}, 9) + json + StringDecoder2.decode(new byte[]{}, 225) + age);
    }
}
