/*
 * Builds an OrderInfo from a stored Snapshot row, using AdResult's parsers so that null or
 * non-numeric columns become the empty string or 0.
 */
package app.quota;

import app.model.Snapshot;

/** Turns a stored order row back into the order record. */
public final class BannerAdHelper {
    private BannerAdHelper() {
    }

    /**
     * payMode, customInfo, extInfo and message keep their defaults, because the row has no such
     * columns.
     */
    public static OrderInfo toRecord(Snapshot row) {
        OrderInfo record = new OrderInfo();
        record.orderId = AdResult.text(row.getOrderId());
        record.goodsId = AdResult.toInt(row.getProductId());
        record.amount = AdResult.toInt(row.getAmount());
        record.payType = AdResult.toInt(row.getPayType());
        record.tradeNo = AdResult.text(row.getTradeNo());
        record.ctime = AdResult.text(row.getCreateTime());
        record.status = AdResult.toInt(row.getStatus());
        return record;
    }
}
