package app.sdk.stats;

import com.c.zte.AnalyticsSdk;

import app.analytics2.AnalyticsBridge;

/** Reports an order to the analytics bridges as a pay of one item. */
public final class PayTracker {
    private static final PayTracker INSTANCE = new PayTracker();

    public static PayTracker getInstance() {
        return INSTANCE;
    }

    public void pay(final float amount, final String productId, final int payType) {
        AnalyticsSdk.getInstance().forEach(new AnalyticsSdk.Call() {
            @Override
            public void on(AnalyticsBridge bridge) {
                bridge.pay(amount, productId, 1, amount, payType);
            }
        });
    }
}
