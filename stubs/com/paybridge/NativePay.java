// Stands in for the pay SDK's native library (com.paybridge.NativePay / com.nativepay.NativePay), which is not in the repo.
package com.paybridge;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.quota.ItemStore;
import app.quota.OrderInfo;
import app.quota.PaySdkManager;
import app.quota.SimOperatorDetector;
import sdk.bridge.runtime.SdkManager;

/**
 * Builds the order record from what the pay facade hands over, gives it a trade number (told to the trade-id
 * listener) and passes it to PaySdkManager.processOrder; logs the reported channels and keeps the reported orders
 * in the local order table; answers the pay-type getters from PaySdkManager.
 */
public final class NativePay {
    private static final String TAG = "NativePay";
    public static PaySdkManager.PayCallback tradeIdListener;

    private NativePay() {
    }

    /** The default pay type. */
    public static int omjuosRNxMRsYGeXGxSz() {
        return PaySdkManager.getPaySdk().getDefaultPayType();
    }

    /** The market type. */
    public static int MWufKXmYo() {
        return PaySdkManager.getPaySdk().getMarketType();
    }

    /** The SIM operator the pay goes through (0 none/unknown, 1-3 the operators). */
    public static int amgOyjejaAmwZCQ() {
        return SimOperatorDetector.getSimType(SdkManager.instance().getApplication());
    }

    /** An order given as JSON in the record's map form (AdResult.toMap). */
    public static void wZCua(String json) {
        order(record(json));
    }

    private static OrderInfo record(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad order " + json);
        }
        return new OrderInfo(map);
    }

    public static void BSHdmv(int goodsId, int amount, int payType, String customInfo, String extInfo) {
        OrderInfo record = new OrderInfo();
        record.goodsId = goodsId;
        record.amount = amount;
        record.payType = payType;
        record.customInfo = customInfo == null ? "" : customInfo;
        record.extInfo = extInfo == null ? "" : extInfo;
        order(record);
    }

    public static void startPay(int goodsId, int amount, int payType, String customInfo, String extInfo) {
        BSHdmv(goodsId, amount, payType, customInfo, extInfo);
    }

    private static void order(OrderInfo record) {
        record.tradeNo = UUID.randomUUID().toString().replace("-", "");
        if (record.orderId.isEmpty()) {
            // the game's own order number comes as the custom info
            record.orderId = record.customInfo.isEmpty() ? record.tradeNo : record.customInfo;
        }
        record.ctime = String.valueOf(System.currentTimeMillis());
        Log.i(TAG, "order " + record);
        if (tradeIdListener != null) {
            tradeIdListener.onSuccess(record);
        }
        PaySdkManager.getPaySdk().processOrder(record);
    }

    public static void setPayResultCallback(PaySdkManager.PayListener listener) {
        PaySdkManager.getPaySdk().setPayListener(listener);
    }

    public static void setTradeIdListener(PaySdkManager.PayCallback listener) {
        tradeIdListener = listener;
    }

    public static void reportChannel(int channelType, String code) {
        Log.i(TAG, "channel " + channelType + " " + code);
    }

    /** An order whose state is known: kept in the app's local order table under its trade number. */
    public static void reportOrder(String json) {
        Log.i(TAG, "report " + json);
        ItemStore.getInstance().saveItem(record(json));
    }
}
