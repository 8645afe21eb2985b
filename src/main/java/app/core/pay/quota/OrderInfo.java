package app.core.pay.quota;

import java.util.HashMap;

import app.quota.AdResult;
import app.util.PrefsHelper;

/**
 * The order record as the popup channel reads it: its own names for the record's fields, each answered by meaning
 * (the order's goods id comes as getPayType, its custom info as getProductId, its extra info as getCallbackUrl, the
 * channel to pay through is set as setChannelId, the result as setResult). Built from and turned back into the
 * record's map form (AdResult.toMap).
 */
public class OrderInfo {
    public final app.quota.OrderInfo record;

    public OrderInfo(HashMap<String, String> map) {
        record = new app.quota.OrderInfo(map);
    }

    public static HashMap<String, String> toMap(OrderInfo info) {
        return AdResult.toMap(info.record);
    }

    public int getPayType() {
        return record.goodsId;
    }

    public int getAmount() {
        return record.amount;
    }

    public String getMessage() {
        return record.orderId;
    }

    public int getStatus() {
        return record.payType;
    }

    public void setStatus(int payMode) {
        record.payMode = payMode;
    }

    public void setChannelId(int payType) {
        record.payType = payType;
    }

    public void setResult(int status) {
        record.status = status;
    }

    public String getProductId() {
        return record.customInfo;
    }

    public String getCallbackUrl() {
        return record.extInfo;
    }

    /** The discount shown on the dialog; the order carries none. */
    public float getProgress() {
        return 0f;
    }

    public HashMap<String, Object> getExtras() {
        return record.extInfo.startsWith("{") ? PrefsHelper.parseJsonMap(record.extInfo) : new HashMap<String, Object>();
    }
}
