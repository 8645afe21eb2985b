/*
 * Routes the game's payment requests to the native pay layer (NativePay) and to the pay SDK
 * returned by PaySdkManager.getPaySdk(), and keeps the parameters of each order so they can be
 * read back later. A full order call first builds a string map with orderParams and stores it in
 * tempPayMap. It then sends an analytics event and registers a trade-id callback. When a trade
 * number arrives, that callback copies tempPayMap into payMapCache under the trade number, and the
 * whole cache is written to preferences so getPayGiftParam can find it later, even after a
 * restart. Unshipped orders are read from ItemStore on worker threads, either blocking the caller
 * on a latch or reporting to the UnshippedListener, and checkOrderId feeds a remote answer into
 * updateOrderStatus. Lifecycle and feature calls are plain pass-throughs to the pay SDK and keep
 * no state here.
 */
package app.quota;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.c.zte.AnalyticsSdk;
import com.device.DeviceInfo;
import com.paybridge.NativePay;
import com.sdk.channel.BaseChannel;

import app.strings.AltStringDecoder;
import app.strings.StringDecoder;
import app.http.client.HttpHelper;
import app.base.SingletonManager;
import app.sdk.core.base.ui.DialogManager;
import app.sdk.core.base.ui.dialog.CommonDialog;
import app.util.DebugLog;
import app.device.util.MainThreadRunner;
import app.util.PrefsHelper;
import app.util.StringCodec;
import app.sdk.core.runtime.process.ProcessManager;
import app.model.Snapshot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade over the pay SDK: order dispatch, cached pay parameters, unshipped order queries
 * and delegation of lifecycle callbacks.
 */
public class PayFacade extends SingletonManager {

    /**
     * Parameter maps keyed by trade number. The map is loaded from preferences when it is null or
     * empty, in both getPayGiftParam and putPayMap. After every put or remove, all of its entries
     * are written back to preferences as JSON objects.
     */
    private HashMap<String, HashMap<String, String>> payMapCache = new HashMap<String, HashMap<String, String>>();
    /**
     * Parameters of the most recent order. Each full orderPay replaces this map rather than
     * merging into it, and getPayGiftParam and clearOrderTempInfo empty it. The trade-id callbacks
     * and the fail dialog's close handler read the field at the moment they run, not the map that
     * existed when the order started.
     */
    private HashMap<String, String> tempPayMap = new HashMap<String, String>();
    /**
     * Stays null until setUnshippedCallback is called; getUnshippedOrderListInThread skips
     * reporting while it is null.
     */
    private UnshippedListener unshippedListener = null;

    /**
     * Returns a new map on each call, with every number turned into a string by "" +
     * concatenation; the callers assign the result to tempPayMap. Keys are fixed, so a later put
     * with one of these keys overwrites the value.
     */
    private HashMap<String, String> orderParams(int productId, int amount, int payType, String tradNumber, String vvRate, int level, String fruit, String uniqueId) {
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 167));
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(AltStringDecoder.decode(new byte[]{}, 128), "" + productId);
        params.put(AltStringDecoder.decode(new byte[]{}, 44), "" + amount);
        params.put(StringDecoder.decode(new byte[]{}, 171), fruit);

        params.put(AltStringDecoder.decode(new byte[]{}, 160), "" + payType);
        params.put(StringDecoder.decode(new byte[]{}, 99), tradNumber);
        params.put(AltStringDecoder.decode(new byte[]{}, 79), vvRate);

        // with a level the amount is stored per level under another key
        if (level != 0) {
            // Integer division: an amount of 600 with level 3 stores "200", and 100 with level 3
            // stores "33". The level != 0 test keeps this line from dividing by zero.
            params.put(AltStringDecoder.decode(new byte[]{}, 34), "" + amount / level);
        } else {
            params.put(AltStringDecoder.decode(new byte[]{}, 75), "" + amount);
        }

        params.put(AltStringDecoder.decode(new byte[]{}, 205), "" + level);
        // The "" + concatenation turns a null uniqueId into the text "null" rather than storing a
        // null value.
        params.put(AltStringDecoder.decode(new byte[]{}, 246), "" + uniqueId);

        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 35));

        return params;
    }

    /**
     * Static accessor that the anonymous PayCallback classes use to read tempPayMap from the
     * enclosing instance when the callback fires.
     */
    public static HashMap getTempInfo(PayFacade facade) {
        return facade.tempPayMap;
    }

    /**
     * Static accessor for the listener field, in the same style as getTempInfo; it returns null
     * until setUnshippedCallback has run.
     */
    public static UnshippedListener getUnshippedListener(PayFacade facade) {
        return facade.unshippedListener;
    }

    /**
     * Returns the one instance that SingletonManager keeps per class, cast to this type.
     */
    public static PayFacade getInstance() {
        return (PayFacade) SingletonManager.getInstance(PayFacade.class);
    }

    /**
     * A flag of 0 resubmits the order with signedFor 0; any other value, for example 1 or 5, uses
     * signedFor 1. If ItemStore.createItem returns an item for the key, that item is resubmitted.
     * Otherwise a new OrderInfo is built with only ctime and trade number set. Either way the
     * order goes to requestPay on the pay SDK.
     */
    public void updateOrderStatus(String key, int flag) {
        if (flag == 0) {
            OrderInfo scan = ItemStore.getInstance().createItem(key);
            if (scan != null) {
                scan.setSignedFor(0);
                PaySdkManager.getPaySdk().requestPay(scan);
            } else {
                // Fallback when the store has no item for this key, so the request carries only
                // the trade number and a fixed ctime value.
                OrderInfo result = new OrderInfo();
                result.setCtime(StringDecoder.decode(new byte[]{}, 44));
                result.setTradNumber(key);
                result.setSignedFor(0);
                PaySdkManager.getPaySdk().requestPay(result);
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 139));
            }
        } else {
            OrderInfo scan = ItemStore.getInstance().createItem(key);
            if (scan != null) {
                scan.setSignedFor(1);
                PaySdkManager.getPaySdk().requestPay(scan);
            } else {
                OrderInfo result = new OrderInfo();
                result.setCtime(AltStringDecoder.decode(new byte[]{}, 169));
                result.setTradNumber(key);
                result.setSignedFor(1);
                PaySdkManager.getPaySdk().requestPay(result);
                DebugLog.debug(AltStringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 147));
            }
        }
    }

    /**
     * The lifecycle methods below only forward each call to the pay SDK and hold no state of their
     * own.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaySdkManager.getPaySdk().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PaySdkManager.getPaySdk().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PaySdkManager.getPaySdk().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PaySdkManager.getPaySdk().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PaySdkManager.getPaySdk().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PaySdkManager.getPaySdk().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PaySdkManager.getPaySdk().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        PaySdkManager.getPaySdk().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        PaySdkManager.getPaySdk().applicationOnCreate(application);
    }

    /**
     * An empty aid does nothing. A null aid throws NullPointerException on the caller's thread
     * before any thread starts. The result is never returned to the caller; its only effect is the
     * updateOrderStatus call made from the worker thread.
     */
    public void checkOrderId(final String aid) {
        if (aid.length() > 0) {
            new Thread() {

                public void run() {
                    // The base URL comes from DeviceInfo.encryptValue. The aid, wrapped in a JSON
                    // object and encoded by StringCodec, is then appended as the query part.
                    String url = DeviceInfo.encryptValue(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 39));

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 8), aid);
                        url += StringCodec.encode(jsonObject.toString());

                        HttpHelper httpHelper = new HttpHelper();
                        String response = httpHelper.get(url).getMessage();
                        // When the response is null or empty, the method neither updates the order
                        // status nor logs anything.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject responseJson = new JSONObject(response);
                            // There are three outcomes. If the first status check fails, the flag
                            // is 1. If it passes and a data field is present, that field is parsed
                            // as a JSON string and only a matching inner value gives flag 0, while
                            // anything else gives 1. If it passes with no data field, the flag is
                            // 1.
                            if (!responseJson.has(AltStringDecoder.decode(new byte[]{}, 133))
                                    || !responseJson.getString(AltStringDecoder.decode(new byte[]{}, 114))
                                    .equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 197))) {
                                DebugLog.debug(StringDecoder.decode(new byte[]{}, 142), response);
                                updateOrderStatus(aid, 1);
                            } else if (responseJson.has(AltStringDecoder.decode(new byte[]{}, 46))) {
                                JSONObject data = new JSONObject(responseJson.getString(AltStringDecoder.decode(new byte[]{}, 217)));
                                if (data.has(StringDecoder.decode(new byte[]{}, 118))
                                        && data.getString(StringDecoder.decode(new byte[]{}, 116))
                                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 27))) {
                                    updateOrderStatus(aid, 0);
                                } else {
                                    updateOrderStatus(aid, 1);
                                }
                            } else {
                                DebugLog.debug(StringDecoder.decode(new byte[]{}, 142), response);
                                updateOrderStatus(aid, 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties tempPayMap in place. The trade-id callbacks check that the map is not empty, so no
     * entry is stored for a trade number that arrives after this call.
     */
    public void clearOrderTempInfo() {
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 253));
        tempPayMap.clear();
    }

    /**
     * Runs ItemStore.loadItem on a new thread while the caller waits on the latch, so the call
     * returns only once the lookup has finished. It returns "" when no item exists, the JSON text
     * when building succeeds, and null when a JSONException interrupts the build. If the waiting
     * thread is interrupted, it returns whatever result[0] holds at that moment.
     */
    public String consumeOrderLocked(final String positive) {
        final CountDownLatch cdl = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Snapshot orderInfo = ItemStore.getInstance().loadItem(positive);
                    if (orderInfo == null) {
                        result[0] = "";
                        return;
                    }
                    JSONObject json = new JSONObject();

                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 240), orderInfo.getOrderId());
                        json.put(AltStringDecoder.decode(new byte[]{}, 241), orderInfo.getProductId());
                        json.put(StringDecoder.decode(new byte[]{}, 235), orderInfo.getAmount());
                        json.put(StringDecoder.decode(new byte[]{}, 127), orderInfo.getPayType());
                        json.put(AltStringDecoder.decode(new byte[]{}, 234), orderInfo.getTradeNo());
                        result[0] = json.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // The countDown sits in finally so the early return for a missing item also
                    // releases the caller; without it, await would block forever.
                    cdl.countDown();
                }
            }
        }).start();
        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The prefixed string is used only for the debug log; the method returns result[0] without
        // the prefix.
        String json = StringDecoder.decode(new byte[]{}, 86) + result[0];
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 62), json);
        return result[0];
    }

    public ConfigParser getDefaultFeeInfo() {
        // Returns null when no channel exists for the default pay type; callers such as
        // orderPay(int, String) then dispatch nothing.
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        // The default pay type comes from the native layer; orderPay overloads and orderPay(Map)
        // fall back to it when no pay type is given.
        return NativePay.omjuosRNxMRsYGeXGxSz();
    }

    /**
     * Looks up the channel for the pay type and returns its SDK client as the ConfigParser that
     * holds product items. A missing channel gives null.
     */
    public ConfigParser getFeeInfo(int payType) {
        BaseChannel channel = PaySdkManager.getPaySdk().findChannel(payType);
        if (channel == null) {
            return null;
        }
        return channel.getSdkClient();
    }

    public int getMarketType() {
        return NativePay.MWufKXmYo();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller also change
     * tempPayMap.
     */
    public HashMap<String, String> getOrderTempInfo() {
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 122), AltStringDecoder.decode(new byte[]{}, 248));
        return tempPayMap;
    }

    /**
     * tempPayMap is cleared first, even when the method returns null later. If the cache is null
     * or empty it is loaded from preferences; a null from preferences makes the method return
     * null, and the next call loads again. The entry for oid is returned, or null when there is
     * none.
     */
    public HashMap<String, String> getPayGiftParam(String oid, boolean remove) {
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 87), AltStringDecoder.decode(new byte[]{}, 205) + oid);
        tempPayMap.clear();
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            payMapCache = PrefsHelper.getJsonMap(StringDecoder.decode(new byte[]{}, 90));
            DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 178), AltStringDecoder.decode(new byte[]{}, 185));
            if (payMapCache == null) {
                return null;
            }
        }
        HashMap<String, String> paramMap = payMapCache.get(oid);
        if (remove) {
            DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 58), AltStringDecoder.decode(new byte[]{}, 228) + oid);
            // Once removed, the returned map no longer belongs to the cache. The remaining entries
            // are rewritten to preferences, so the removal also holds after a restart.
            payMapCache.remove(oid);
            HashMap<String, JSONObject> jsonObjectHashMap = new HashMap<String, JSONObject>();
            // Each remaining entry is turned into a JSONObject for PrefsHelper.putMapAsJson. The
            // write happens even when no entries are left.
            Iterator<String> it = payMapCache.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                HashMap<String, String> hashMap = payMapCache.get(key);
                jsonObjectHashMap.put(key, new JSONObject(hashMap));
            }
            PrefsHelper.putMapAsJson(StringDecoder.decode(new byte[]{}, 123), jsonObjectHashMap);
        }
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 86) + payMapCache.size());
        return paramMap;
    }

    public int getPayOperator() {
        return NativePay.amgOyjejaAmwZCQ();
    }

    /**
     * Blocking version of the unshipped-order query: the worker thread builds the JSON text and
     * the caller waits on the latch. An empty or null list gives a status of -1 and an empty array
     * under one key. A filled list gives status 200 and one object per snapshot under another key.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch cdl = new CountDownLatch(1);
        final String[] result = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject wrapper = new JSONObject();
                // This load happens before the try block, so the catch below does not cover it.
                List<Snapshot> list = ItemStore.getInstance().loadCachedItems();
                try {
                    JSONArray array;
                    String arrayKey;
                    if (list == null || list.size() == 0) {
                        wrapper.put(AltStringDecoder.decode(new byte[]{}, 183), -1);
                        arrayKey = StringDecoder.decode(new byte[]{}, 107);
                        array = new JSONArray();
                    } else {
                        array = new JSONArray();
                        // Each snapshot becomes one object with seven fields, placed at the same
                        // index as in the list.
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject o = new JSONObject();
                            o.put(StringDecoder.decode(new byte[]{}, 166), list.get(i).getOrderId());
                            o.put(StringDecoder.decode(new byte[]{}, 130), list.get(i).getProductId());
                            o.put(AltStringDecoder.decode(new byte[]{}, 113), list.get(i).getAmount());
                            o.put(AltStringDecoder.decode(new byte[]{}, 247), list.get(i).getPayType());
                            o.put(StringDecoder.decode(new byte[]{}, 245), list.get(i).getTradeNo());
                            o.put(AltStringDecoder.decode(new byte[]{}, 239), list.get(i).getCreateTime());
                            o.put(StringDecoder.decode(new byte[]{}, 29), list.get(i).getStatus());
                            array.put(i, o);
                        }
                        wrapper.put(StringDecoder.decode(new byte[]{}, 26), 200);
                        arrayKey = AltStringDecoder.decode(new byte[]{}, 248);
                    }
                    wrapper.put(arrayKey, array);
                    result[0] = wrapper.toString();
                } catch (JSONException e) {
                    DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 205), AltStringDecoder.decode(new byte[]{}, 229) + e.toString());
                } finally {
                    cdl.countDown();
                }
            }
        }).start();
        try {
            cdl.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The prefixed string feeds only the debug log; the return value is the bare JSON text.
        String result2 = AltStringDecoder.decode(new byte[]{}, 19) + result[0];
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 36), result2);
        return result[0];
    }

    /**
     * Asynchronous version of getUnshippedOrderList that returns at once and reports through
     * unshippedListener. It reports code 0 with a -1 status and an empty array when there are no
     * orders. It reports code 1 with status 200 and the order array when there are. If building
     * the JSON fails, it reports code -1 with a fallback object.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                List<Snapshot> snapshots = ItemStore.getInstance().loadCachedItems();
                try {
                    int code;
                    if (snapshots == null || snapshots.size() == 0) {
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 182), -1);
                        jsonObject.put(AltStringDecoder.decode(new byte[]{}, 119), new JSONArray());
                        code = 0;
                    } else {
                        JSONArray resultArray = new JSONArray();
                        for (int i = 0; i < snapshots.size(); i++) {
                            JSONObject temp = new JSONObject();
                            temp.put(AltStringDecoder.decode(new byte[]{}, 143), snapshots.get(i).getOrderId());
                            temp.put(AltStringDecoder.decode(new byte[]{}, 74), snapshots.get(i).getProductId());
                            temp.put(StringDecoder.decode(new byte[]{}, 86), snapshots.get(i).getAmount());
                            temp.put(AltStringDecoder.decode(new byte[]{}, 80), snapshots.get(i).getPayType());
                            temp.put(StringDecoder.decode(new byte[]{}, 205), snapshots.get(i).getTradeNo());
                            temp.put(AltStringDecoder.decode(new byte[]{}, 76), snapshots.get(i).getCreateTime());
                            temp.put(StringDecoder.decode(new byte[]{}, 175), snapshots.get(i).getStatus());
                            resultArray.put(i, temp);
                        }
                        jsonObject.put(AltStringDecoder.decode(new byte[]{}, 247), 200);
                        jsonObject.put(AltStringDecoder.decode(new byte[]{}, 35), resultArray);
                        code = 1;
                    }
                    DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 4) + jsonObject.toString());
                    // The listener field is read on the worker thread when reporting, so a
                    // callback set or replaced after the call still receives the result.
                    if (unshippedListener != null) {
                        unshippedListener.onUnshipped(code, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    // A second JSONException while building the fallback object is swallowed, and
                    // in that case the listener is never called.
                    try {
                        JSONObject failObject = new JSONObject();
                        failObject.put(StringDecoder.decode(new byte[]{}, 205), -1);
                        failObject.put(StringDecoder.decode(new byte[]{}, 116), new JSONArray());
                        if (unshippedListener != null) {
                            unshippedListener.onUnshipped(-1, failObject.toString());
                        }
                    } catch (JSONException ex) {
                        // nothing more can be reported here
                    }
                }
            }
        }).start();
    }

    /**
     * Hands the context to the pay SDK's init; no state is kept here.
     */
    public void init(Context activity) {
        PaySdkManager.getPaySdk().init(activity);
    }

    /**
     * The query and open methods below return or forward the pay SDK's answers unchanged.
     */
    public boolean isCertificationed() {
        return PaySdkManager.getPaySdk().isCertificationed();
    }

    public boolean isExitGame() {
        return PaySdkManager.getPaySdk().isExitGame();
    }

    public boolean isMoreGame() {
        return PaySdkManager.getPaySdk().isMoreGame();
    }

    public boolean openAppraise() {
        return PaySdkManager.getPaySdk().openAppraise();
    }

    public void openCertification(PaySdkManager.CertificationListener listener) {
        PaySdkManager.getPaySdk().openCertification(listener);
    }

    public void openExitGame() {
        PaySdkManager.getPaySdk().openExitGame();
    }

    public boolean openMarket(String marketUrl) {
        return PaySdkManager.getPaySdk().openMarket(marketUrl);
    }

    public void openMoreGame() {
        PaySdkManager.getPaySdk().openMoreGame();
    }

    /**
     * Uses an empty extra string, so the amount is looked up from the default fee configuration by
     * orderPay(int, String).
     */
    public void orderPay(int goods) {
        orderPay(goods, "");
    }

    /**
     * Uses the default pay type and an empty trade number.
     */
    public void orderPay(int goods, int amount) {
        orderPay(goods, amount, getDefaultPayType(), "");
    }

    public void orderPay(int goods, int amount, int payType, String tradNumber) {
        // The native call takes five arguments; this overload passes an empty string as the last
        // one.
        NativePay.BSHdmv(goods, amount, payType, tradNumber, "");
    }

    public void orderPay(int goods, int unit, int payType, String referralCode, String weChatOpenId) {
        // All five values reach the native call unchanged.
        NativePay.BSHdmv(goods, unit, payType, referralCode, weChatOpenId);
    }

    /**
     * Full order with a product name. Here discountAmount fills the payType position of
     * orderParams, and the final dispatch goes through orderPay(productId, productName). That
     * overload takes the amount from the fee configuration and passes productName as its fourth
     * argument.
     */
    public void orderPay(int productId, int originalAmount, int discountAmount, String tradNumber
            , String vvRate, int level, String fruit, String uniqueId, String productName, String packageName) {
        Log.d(StringDecoder.decode(new byte[]{}, 54), AltStringDecoder.decode(new byte[]{}, 203));
        tempPayMap = this.orderParams(productId, originalAmount, discountAmount, tradNumber, vvRate, level, fruit, uniqueId);
        HashMap<String, String> eventParams = new HashMap<String, String>();
        String appId = DeviceInfo.getAppIdentifier();
        eventParams.put(AltStringDecoder.decode(new byte[]{}, 106), appId);

        String appSign = DeviceInfo.getAppSignature();
        eventParams.put(StringDecoder.decode(new byte[]{}, 255), appSign);

        eventParams.put(AltStringDecoder.decode(new byte[]{}, 180), tradNumber);
        eventParams.put(StringDecoder.decode(new byte[]{}, 70), vvRate);
        eventParams.put(StringDecoder.decode(new byte[]{}, 120), originalAmount + "");
        eventParams.put(StringDecoder.decode(new byte[]{}, 158), level + "");

        eventParams.put(AltStringDecoder.decode(new byte[]{}, 127), uniqueId);
        eventParams.put(StringDecoder.decode(new byte[]{}, 42), discountAmount + "");

        eventParams.put(StringDecoder.decode(new byte[]{}, 0), fruit);
        eventParams.put(AltStringDecoder.decode(new byte[]{}, 213), packageName);

        String time = String.valueOf(System.currentTimeMillis());
        // The timestamp is added to tempPayMap after orderParams has built it, so it travels with
        // the parameters stored by the trade-id callback.
        tempPayMap.put(AltStringDecoder.decode(new byte[]{}, 162), time);
        AnalyticsSdk.getInstance().event(ProcessManager.getProcessManager().getContext(), StringDecoder.decode(new byte[]{}, 60), eventParams);
        // setTradeIdListener replaces the listener held by the native layer. It is set before the
        // dispatch below, so this order's trade number reaches this callback.
        setTradeIdListener(new PaySdkManager.PayCallback() {
            @Override
            public void onSuccess(OrderInfo payBeanInfo) {
                final String tradeNo = payBeanInfo.getTradeNo();
                DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 28), AltStringDecoder.decode(new byte[]{}, 46) + tradeNo);
                // A trade number that is null, empty or only one character long is ignored. The
                // map is also stored only when tempPayMap is not empty, so nothing is stored if
                // getPayGiftParam or clearOrderTempInfo has run in the meantime.
                if (tradeNo != null && tradeNo.length() > 1) {
                    DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 7), AltStringDecoder.decode(new byte[]{}, 110));
                    if (PayFacade.getTempInfo(PayFacade.this) != null && !PayFacade.getTempInfo(PayFacade.this).isEmpty()) {
                        PayFacade.getTempInfo(PayFacade.this).put(StringDecoder.decode(new byte[]{}, 226), tradeNo);
                        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 197) + tradeNo);
                        // putPayMap stores a clone, so later changes to tempPayMap leave the saved
                        // entry unchanged.
                        putPayMap(tradeNo, PayFacade.getTempInfo(PayFacade.this));
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 214));
        orderPay(productId, productName);
    }

    /**
     * The second argument is passed as the amount, with the default pay type and mainAccountId as
     * the trade number.
     */
    public void orderPay(int productId, int payType, String mainAccountId) {
        orderPay(productId, payType, getDefaultPayType(), mainAccountId);
    }

    public void orderPay(int ProId, String extra) {
        // Nothing is dispatched when there is no fee configuration or no item for ProId. Otherwise
        // the configured amount and the default pay type are used.
        ConfigParser configParser = getDefaultFeeInfo();
        if (configParser != null) {
            ConfigParser.ConfigItem item = configParser.getItem(ProId);
            if (item != null) {
                orderPay(ProId, item.getAmount(), getDefaultPayType(), extra);
            }
        }
    }

    /**
     * Reads every order field from the map, using a default when the key is absent.
     * Integer.parseInt throws NumberFormatException for a value that is not a number, and this
     * ends the call before anything is dispatched. Note that the method also writes the resolved
     * amount, gift id and, when missing, the package id back into the caller's map.
     */
    public void orderPay(int productId, HashMap<String, String> hashMap) {
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 44));

        int goodsId = Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 205)) == null
                ? AltStringDecoder.decode(new byte[]{}, 186) : hashMap.get(AltStringDecoder.decode(new byte[]{}, 245)));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 75), AltStringDecoder.decode(new byte[]{}, 199) + goodsId);
        int amount = Integer.parseInt(hashMap.get(AltStringDecoder.decode(new byte[]{}, 165)) == null
                ? StringDecoder.decode(new byte[]{}, 88) : hashMap.get(StringDecoder.decode(new byte[]{}, 250)));
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 59) + amount);
        int payType = Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 185)) == null
                ? "" : hashMap.get(StringDecoder.decode(new byte[]{}, 33)));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 157), AltStringDecoder.decode(new byte[]{}, 116) + payType);

        String tradNumber = hashMap.get(StringDecoder.decode(new byte[]{}, 103)) == null
                ? "" : hashMap.get(StringDecoder.decode(new byte[]{}, 59));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 56), AltStringDecoder.decode(new byte[]{}, 216) + tradNumber);

        String vvRate = hashMap.get(AltStringDecoder.decode(new byte[]{}, 172)) == null
                ? "" : hashMap.get(AltStringDecoder.decode(new byte[]{}, 108));

        int level = Integer.parseInt(hashMap.get(AltStringDecoder.decode(new byte[]{}, 109)) == null
                ? StringDecoder.decode(new byte[]{}, 19) : hashMap.get(StringDecoder.decode(new byte[]{}, 24)));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 130) + level);

        String fruit = hashMap.get(AltStringDecoder.decode(new byte[]{}, 41)) == null
                ? "" : hashMap.get(AltStringDecoder.decode(new byte[]{}, 36));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 80), AltStringDecoder.decode(new byte[]{}, 253) + fruit);

        String uniqueId = hashMap.get(AltStringDecoder.decode(new byte[]{}, 108)) == null
                ? "" : hashMap.get(StringDecoder.decode(new byte[]{}, 121));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 7), AltStringDecoder.decode(new byte[]{}, 223) + uniqueId);

        String productName = hashMap.get(StringDecoder.decode(new byte[]{}, 207)) == null
                ? "" : hashMap.get(AltStringDecoder.decode(new byte[]{}, 131));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 95) + productName);

        String packageId = hashMap.get(StringDecoder.decode(new byte[]{}, 206)) == null
                ? "" : hashMap.get(AltStringDecoder.decode(new byte[]{}, 239));
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 122), AltStringDecoder.decode(new byte[]{}, 140) + packageId);

        String attach = hashMap.get(StringDecoder.decode(new byte[]{}, 236)) == null
                ? "" : hashMap.get(AltStringDecoder.decode(new byte[]{}, 60));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 71) + attach);

        String ext = hashMap.get(AltStringDecoder.decode(new byte[]{}, 47)) == null
                ? "" : hashMap.get(StringDecoder.decode(new byte[]{}, 144));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 120), AltStringDecoder.decode(new byte[]{}, 32) + ext);

        String description = hashMap.get(StringDecoder.decode(new byte[]{}, 168)) == null
                ? AltStringDecoder.decode(new byte[]{}, 67) : hashMap.get(AltStringDecoder.decode(new byte[]{}, 171));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 192), AltStringDecoder.decode(new byte[]{}, 213) + description);

        String extraJson = hashMap.get(StringDecoder.decode(new byte[]{}, 107)) == null
                ? "" : hashMap.get(StringDecoder.decode(new byte[]{}, 72));
        DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 180) + extraJson);

        // A productId of 0 skips the configuration lookup, so the map's own values are used as
        // given.
        if (productId == 0) {
            DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 19) + productId);

        } else {
            DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 230) + productId);
            ConfigParser configParser = getDefaultFeeInfo();
            if (configParser != null) {
                // The item is looked up by goodsId taken from the map, not by productId. A missing
                // item returns here with nothing dispatched and tempPayMap unchanged.
                ConfigParser.ConfigItem goodsItem = configParser.getItem(goodsId);
                if (goodsItem == null) {
                    DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 110));
                    return;
                }
                // The configured amount replaces the one from the map, is used for tempPayMap and
                // the event, and is written back into the map that gets dispatched.
                amount = goodsItem.getAmount();
                String giftId = goodsItem.getGiftId();
                hashMap.put(StringDecoder.decode(new byte[]{}, 245), Integer.toString(amount));
                hashMap.put(AltStringDecoder.decode(new byte[]{}, 9), giftId);

                // The configured package id is used only when the caller gave none, so a package
                // id supplied by the caller always takes precedence.
                if (packageId == null || packageId.length() <= 0) {
                    hashMap.put(StringDecoder.decode(new byte[]{}, 216), goodsItem.getPackageId());
                }
            }
        }
        // tempPayMap is rebuilt from the resolved values, so it holds the configured amount rather
        // than the one the caller passed in.
        tempPayMap = this.orderParams(goodsId, amount, payType, tradNumber, vvRate, level, fruit, uniqueId);
        HashMap<String, String> eventParams = new HashMap<String, String>();
        String appId = DeviceInfo.getAppIdentifier();
        eventParams.put(StringDecoder.decode(new byte[]{}, 217), appId);
        String appSign = DeviceInfo.getAppSignature();
        eventParams.put(StringDecoder.decode(new byte[]{}, 248), appSign);
        eventParams.put(StringDecoder.decode(new byte[]{}, 63), tradNumber);
        eventParams.put(AltStringDecoder.decode(new byte[]{}, 121), vvRate);
        eventParams.put(StringDecoder.decode(new byte[]{}, 102), amount + "");
        eventParams.put(AltStringDecoder.decode(new byte[]{}, 149), level + "");
        eventParams.put(StringDecoder.decode(new byte[]{}, 16), uniqueId);
        eventParams.put(StringDecoder.decode(new byte[]{}, 1), payType + "");
        eventParams.put(StringDecoder.decode(new byte[]{}, 244), fruit);
        eventParams.put(AltStringDecoder.decode(new byte[]{}, 153), description);

        // The extra JSON is merged into the event parameters and also kept in tempPayMap, where
        // showPayFailDialog's close handler reads it and merges it again. If parsing fails, the
        // error is logged and the event is sent without the extras. The JSON is then not stored
        // either, because putAll runs before the put and throws first.
        if (extraJson != null && extraJson.length() > 0) {
            try {
                eventParams.putAll(PrefsHelper.parseJsonMap(extraJson));
                tempPayMap.put(StringDecoder.decode(new byte[]{}, 207), extraJson);
            } catch (Exception e) {
                DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 65), AltStringDecoder.decode(new byte[]{}, 3) + e.toString());
            }
        }

        String time = String.valueOf(System.currentTimeMillis());
        tempPayMap.put(StringDecoder.decode(new byte[]{}, 214), time);

        AnalyticsSdk.getInstance().event(ProcessManager.getProcessManager().getContext(), AltStringDecoder.decode(new byte[]{}, 110), eventParams);
        // Same trade-number handling as the other full orderPay: it stores a clone of tempPayMap
        // under the trade number once one longer than one character arrives.
        setTradeIdListener(new PaySdkManager.PayCallback() {
            @Override
            public void onSuccess(OrderInfo payBeanInfo) {
                final String trade_no = payBeanInfo.getTradeNo();

                if (trade_no != null && trade_no.length() > 1
                        && PayFacade.getTempInfo(PayFacade.this) != null && !PayFacade.getTempInfo(PayFacade.this).isEmpty()) {
                    PayFacade.getTempInfo(PayFacade.this).put(AltStringDecoder.decode(new byte[]{}, 243), trade_no);
                    putPayMap(trade_no, PayFacade.getTempInfo(PayFacade.this));
                }
            }

            @Override
            public void onFail() {

            }
        });
        // The map is copied into a Map<String, Object> before dispatch. If orderPay(Map) adds a
        // default pay type, it adds it to the copy, not to the caller's map.
        orderPay(new HashMap<String, Object>(hashMap));
    }

    /**
     * A null map is ignored. When the pay type key is missing, the default pay type is put into
     * the given map itself, and the whole map is then sent to the native layer as one JSON string.
     */
    public void orderPay(Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey(AltStringDecoder.decode(new byte[]{}, 125))) {
                Integer dp = getDefaultPayType();
                params.put(AltStringDecoder.decode(new byte[]{}, 191), dp);
            }
            NativePay.wZCua(new JSONObject(params).toString());
        }
    }

    /**
     * When the cache is null or empty it is loaded from preferences, and a null result is replaced
     * by a new empty map. A clone of payMap is then stored under orderNo, replacing any earlier
     * entry with the same number. Finally every entry is written back to preferences.
     */
    public void putPayMap(String orderNo, HashMap<String, String> payMap) {
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 175), AltStringDecoder.decode(new byte[]{}, 245));
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            DebugLog.printDebug(AltStringDecoder.decode(new byte[]{}, 158), AltStringDecoder.decode(new byte[]{}, 93));
            payMapCache = PrefsHelper.getJsonMap(StringDecoder.decode(new byte[]{}, 160));
            // The array is filled with one of two fixed sequences, depending on the branch, and is
            // used only to make the debug log tag; it does not touch the cache.
            byte[] bs = new byte[11];
            if (payMapCache == null) {
                bs[0] = -91;
                bs[1] = -60;
                bs[2] = -67;
                bs[3] = -112;
                bs[4] = -3;
                bs[5] = -100;
                bs[6] = -14;
                bs[7] = -109;
                bs[8] = -12;
                bs[9] = -111;
                bs[10] = -29;
                DebugLog.printDebug(AltStringDecoder.decode(bs, 213), AltStringDecoder.decode(new byte[]{}, 50));
                payMapCache = new HashMap<String, HashMap<String, String>>();
            } else {
                bs[0] = -64;
                bs[1] = -95;
                bs[2] = -40;
                bs[3] = -11;
                bs[4] = -104;
                bs[5] = -7;
                bs[6] = -105;
                bs[7] = -10;
                bs[8] = -111;
                bs[9] = -12;
                bs[10] = -122;
                DebugLog.printDebug(AltStringDecoder.decode(bs, 176), StringDecoder.decode(new byte[]{}, 61));
            }
        }
        DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 103), AltStringDecoder.decode(new byte[]{}, 216));
        // The clone is shallow. Its string values cannot change, so later edits to payMap itself
        // do not reach the stored copy.
        HashMap<String, String> map = (HashMap<String, String>) payMap.clone();

        payMapCache.put(orderNo, map);

        HashMap<String, JSONObject> jsonObjectHashmap = new HashMap<String, JSONObject>();
        // The whole cache is converted on each put, so the write cost grows with the number of
        // stored orders.
        Iterator<String> it = payMapCache.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            HashMap<String, String> hashMap = payMapCache.get(key);
            jsonObjectHashmap.put(key, new JSONObject(hashMap));
        }

        if (!jsonObjectHashmap.isEmpty()) {
            PrefsHelper.putMapAsJson(AltStringDecoder.decode(new byte[]{}, 202), jsonObjectHashmap);
        }
    }

    /**
     * The setters below pass the listener or callback to the pay SDK or native layer;
     * setGameExitCallback maps to the SDK's setPrimaryCallback.
     */
    public void setCCertificationListener(PaySdkManager.CertificationListener listener) {
        PaySdkManager.getPaySdk().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        PaySdkManager.getPaySdk().setPrimaryCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PaySdkManager.getPaySdk().setOpenExitGameCallback(callback);
    }

    public void setPayResultCallback(PaySdkManager.PayListener payResultListener) {
        NativePay.setPayResultCallback(payResultListener);
    }

    public void setTradeIdListener(PaySdkManager.PayCallback tradeIdListener) {
        // Only one trade-id listener is held at a time, so each full orderPay replaces the one
        // registered by the order before it.
        NativePay.setTradeIdListener(tradeIdListener);
    }

    /**
     * Used by getUnshippedOrderListInThread. Passing null turns reporting off.
     */
    public void setUnshippedCallback(UnshippedListener callback) {
        this.unshippedListener = callback;
    }

    /**
     * The SDK call is posted to the main thread, so the callback is handed over at some point
     * after this method returns.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PaySdkManager.getPaySdk().setvivoPrivilegeGame(callback);
            }
        });
    }

    public void showApproveCommonDialog() {
        // The static dialog may not exist yet; in that case nothing is shown.
        CommonDialog dialog = DialogManager.approveDialog;
        if (dialog != null) {
            dialog.showDialog();
        }
    }

    /**
     * Offers the failed order again on channel 11 and channel 10. When both are usable, the dialog
     * lets the user pick one. When exactly one is usable, the order goes straight to that channel.
     * When neither is usable, nothing is shown or sent, and only the close listener is set on the
     * unshown dialog.
     */
    public void showPayFailDialog(Context context, final OrderInfo pay) {
        final PopupDialog pd = new PopupDialog(context);

        PaySdkManager pm = PaySdkManager.getPaySdk();
        int wxp = 11;
        BaseChannel wxpayChannel = pm.findChannel(11);

        PaySdkManager pm2 = PaySdkManager.getPaySdk();
        int zfbp = 10;
        BaseChannel zfbChannel = pm2.findChannel(10);

        final String orderId = pay.getOrderId();
        // Each channel handler builds its own OrderInfo from this map, so setting pay mode and
        // type there leaves pay unchanged.
        final HashMap<String, String> params = OrderInfo.toMap(pay);

        pd.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打個點
                HashMap<String, String> orderTempInfo = PayFacade.this.getOrderTempInfo();
                // The close handler always marks the order with signedFor 2 and dispatches it. It
                // sends the analytics event first, but only when tempPayMap still holds
                // parameters.
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap eventParams = new HashMap<>();

                    String appId = DeviceInfo.getAppIdentifier();
                    eventParams.put(AltStringDecoder.decode(new byte[]{}, 77), appId);

                    String appSign = DeviceInfo.getAppSignature();
                    eventParams.put(StringDecoder.decode(new byte[]{}, 228), appSign);

                    Object value1 = orderTempInfo.get(AltStringDecoder.decode(new byte[]{}, 49));
                    eventParams.put(StringDecoder.decode(new byte[]{}, 105), value1);
                    Object value2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 83));
                    eventParams.put(AltStringDecoder.decode(new byte[]{}, 56), value2);
                    Object value3 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 169));
                    eventParams.put(StringDecoder.decode(new byte[]{}, 126), value3);
                    Object value4 = orderTempInfo.get(AltStringDecoder.decode(new byte[]{}, 155));
                    eventParams.put(StringDecoder.decode(new byte[]{}, 7), value4);
                    Object value5 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 11));
                    eventParams.put(StringDecoder.decode(new byte[]{}, 21), value5);
                    Object value6 = orderTempInfo.get(AltStringDecoder.decode(new byte[]{}, 3));
                    eventParams.put(AltStringDecoder.decode(new byte[]{}, 104), value6);

                    // This reads back the extra JSON that orderPay(int, HashMap) stored in
                    // tempPayMap; if parsing fails, the event is sent without the extra fields.
                    String extraJson = orderTempInfo.get(AltStringDecoder.decode(new byte[]{}, 55));
                    if (extraJson != null && extraJson.length() > 0) {
                        try {
                            eventParams.putAll(PrefsHelper.parseJsonMap(extraJson));
                        } catch (Exception e) {
                            DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 100) + e.toString());
                        }
                    }
                    AnalyticsSdk.getInstance().event(ProcessManager.getProcessManager().getContext(), AltStringDecoder.decode(new byte[]{}, 207), eventParams);
                }
                pay.setSignedFor(2);
                PaySdkManager.getPaySdk().dispatchOrderCallback(pay);

                pd.dismiss();
            }
        });

        // 支付渠道
        int channelCount = 0;
        if (wxpayChannel != null && wxpayChannel.isEnabled()) {
            final OrderInfo pay2 = new OrderInfo(params);
            pay2.setPayMode(2);
            pay2.setPayType(11);
            pd.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the new order is sent through orderPay(Map),
                    // which adds the default pay type only when its key is missing.
                    pd.dismiss();

                    Map<String, Object> orderParam = new HashMap<>();
                    orderParam.put(StringDecoder.decode(new byte[]{}, 97), pay2.getGoodsId());
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 77), pay2.getAmount());
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 32), orderId);
                    orderParam.put(StringDecoder.decode(new byte[]{}, 179), pay2.getPayType());
                    orderParam.put(StringDecoder.decode(new byte[]{}, 7), pay2.getCustomInfo());
                    PayFacade.this.orderPay(orderParam);
                }
            });
            // At least one usable channel has been counted from here on.
            channelCount = 1;
        } else {
            // wxp becomes 0 when channel 11 cannot be used, and the direct-pay choice below
            // depends on it.
            wxp = 0;
        }

        if (zfbChannel != null && zfbChannel.isEnabled()) {
            final OrderInfo pay3 = new OrderInfo(params);
            pay3.setPayMode(2);
            pay3.setPayType(10);
            pd.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pd.dismiss();

                    Map<String, Object> orderParam = new HashMap<>();
                    orderParam.put(StringDecoder.decode(new byte[]{}, 108), pay3.getGoodsId());
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 114), pay3.getAmount());
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 151), orderId);
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 58), pay3.getPayType());
                    orderParam.put(AltStringDecoder.decode(new byte[]{}, 236), pay3.getCustomInfo());
                    PayFacade.this.orderPay(orderParam);
                }
            });
            channelCount++;
        } else {
            // When channel 10 cannot be used, zfbp takes wxp's value. With only channel 11 usable,
            // zfbp becomes 11. With only channel 10 usable, zfbp stays 10 because this branch is
            // skipped.
            zfbp = wxp;
        }

        // with a single usable channel the order is paid directly on it
        if (channelCount > 1) {
            // For example, with both channels usable channelCount is 2 and the user picks one.
            // With one usable it is 1, and the order is sent on zfbp without showing the dialog.
            pd.show();
        } else if (channelCount == 1) {
            NativePay.BSHdmv(pay.getGoodsId(), pay.getAmount(), zfbp, pay.getCustomInfo(), pay.getExtInfo());
        }
    }

    /**
     * Receives the results of getUnshippedOrderListInThread. The code is 1 when orders were found,
     * 0 when there are none and -1 when building the JSON failed, and result holds the JSON text
     * for that case.
     */
    public static interface UnshippedListener {
        public void onUnshipped(int code, String result);
    }
}
