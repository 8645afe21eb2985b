package platform.sdk.pay.api;

/**
 * The order record as a pay channel sees it (app.quota.AdResult is the record itself).
 */
public abstract class PayOrder {
    public abstract void setStatus(int status);

    public abstract void setMessage(String message);

    public abstract String getCpOrderId();

    public abstract String getProductCode();

    public abstract String getExtraInfo();
}
