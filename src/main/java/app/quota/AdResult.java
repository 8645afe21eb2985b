/*
 * Holds one pay order as public fields and moves it between three forms: a string map, JSON text
 * built from that map, and the getters that the pay classes call under their own names. The map
 * constructor and toMap use the same eleven keys, so a record written by toMap and read back keeps
 * its values, with null strings coming back empty; channel is carried by neither. toInt and text
 * turn missing or malformed values into 0 and the empty string, and BannerAdHelper reuses both for
 * database rows.
 */
package app.quota;

import com.sdk.channel.BaseChannel;

import org.json.JSONObject;

import java.util.HashMap;

import platform.sdk.pay.api.PayOrder;

/**
 * One order: what the game ordered (goods id, amount in cents, pay type, its order id and extras), the trade number
 * it was given, and how it ended (status 0 paid, 1 failed, 2 cancelled, with a message). The pay parts know it
 * under several names (AdResult, OrderInfo, PayOrder); each getter answers by meaning.
 */
public class AdResult extends PayOrder {
    public int goodsId;
    public int amount;
    public int payType;
    public int payMode;
    public int status;
    public String orderId = "";
    public String tradeNo = "";
    public String customInfo = "";
    public String extInfo = "";
    public String message = "";
    public String ctime = "";
    /**
     * transient keeps the channel out of Java serialization, and toMap never writes it either, so
     * it lives only on this object.
     */
    public transient BaseChannel channel;

    public AdResult() {
    }

    /**
     * A missing key leaves 0 or the empty string, e.g. a map holding only amount " 600 " gives
     * amount 600, goodsId 0 and orderId "".
     */
    public AdResult(HashMap<String, String> map) {
        goodsId = toInt(map.get("goodsId"));
        amount = toInt(map.get("amount"));
        payType = toInt(map.get("payType"));
        payMode = toInt(map.get("payMode"));
        status = toInt(map.get("status"));
        orderId = text(map.get("orderId"));
        tradeNo = text(map.get("tradeNo"));
        customInfo = text(map.get("customInfo"));
        extInfo = text(map.get("extInfo"));
        message = text(map.get("message"));
        ctime = text(map.get("ctime"));
    }

    /**
     * Numbers are written with String.valueOf, so status 2 becomes "2"; string fields go in as
     * they are.
     */
    public static HashMap<String, String> toMap(AdResult record) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", String.valueOf(record.goodsId));
        map.put("amount", String.valueOf(record.amount));
        map.put("payType", String.valueOf(record.payType));
        map.put("payMode", String.valueOf(record.payMode));
        map.put("status", String.valueOf(record.status));
        map.put("orderId", record.orderId);
        map.put("tradeNo", record.tradeNo);
        map.put("customInfo", record.customInfo);
        map.put("extInfo", record.extInfo);
        map.put("message", record.message);
        map.put("ctime", record.ctime);
        return map;
    }

    /**
     * Every value in the JSON is a string, e.g. "amount":"600", and the key order follows the
     * HashMap, not the field order.
     */
    public static String serialize(AdResult record) {
        return new JSONObject(toMap(record)).toString();
    }

    /**
     * The value is trimmed before parsing, so " 12 " reads as 12; null, "", "1.5" or a number
     * beyond int range all give 0.
     */
    static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null becomes the empty string, so string fields filled from a map or row never hold null.
     */
    static String text(String value) {
        return value == null ? "" : value;
    }

    // the game's order
    public int getGoodsId() {
        return goodsId;
    }

    /**
     * goodsId as decimal text, e.g. 3 gives "3"; getProductCode answers the same.
     */
    public String getProductId() {
        return String.valueOf(goodsId);
    }

    @Override
    public String getProductCode() {
        return String.valueOf(goodsId);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * The same amount in cents as getAmount, under the price name.
     */
    public int getPrice() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** 0 for an order the game placed, 2 for one placed again from the channel chooser. */
    public int getOrderType() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getCpOrderId() {
        return orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Sets the trade number, which ItemStore uses as the row key.
     */
    public void setTradNumber(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    @Override
    public String getExtraInfo() {
        return extInfo;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    // how it ended
    public int getStatus() {
        return status;
    }

    public int getResultCode() {
        return status;
    }

    public int getResultType() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the same status field as setStatus.
     */
    public void setSignedFor(int status) {
        this.status = status;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public void setChannel(BaseChannel channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Logging an order prints the JSON of serialize.
        return serialize(this);
    }
}
