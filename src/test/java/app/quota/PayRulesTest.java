/*
 * Checks pay rules against a new PaySdkManager per test, whose listener collects every started
 * AdResult in heard. blocked sets the quota's age level and used amount, then asks tryConsume
 * about a cost. Other tests check that only paid results add to the used amount, and that blocked
 * or unrouted orders reach the listener with status 1. They also check that a routed order reaches
 * both the channel's result listener and the pay listener, and which XiaomiChannel codes end an
 * order with which status.
 */
package app.quota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.beldezo.PayResultListener;
import com.beldezo.XiaomiChannel;
import com.sdk.channel.BaseChannel;
import com.ss.qxds.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.base.SingletonManager;

/** The rules the pay jobs rest on: the spending limits, the blocked orders, the result dispatch. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    private final List<AdResult> heard = new ArrayList<>();
    private PaySdkManager pay;

    @Before
    public void start() {
        SingletonManager.instances.remove(PaySdkManager.class);
        // Dropping ItemStore's instance gives each test a new store.
        ItemStore.instance = null;
        pay = PaySdkManager.getPaySdk();
        // The quota is initialised under "quota" before any check runs.
        pay.channelHandler.init("quota");
        pay.setPayListener(new PaySdkManager.PayListener() {
            @Override
            public void onPayStart(AdResult record) {
                heard.add(record);
            }

            @Override
            public void onChannelAdded(BaseChannel channel) {
            }
        });
        Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Returns tryConsume's answer, which the assertions read as true when the cost is refused.
     */
    private boolean blocked(int level, int used, int cost) {
        QuotaTracker quota = pay.channelHandler;
        quota.level = level;
        quota.usedAmount = used;
        return quota.tryConsume(cost);
    }

    @Test
    public void spendingLimitsByAgeLevel() {
        // Level 7 refuses even a cost of 100.
        assertTrue(blocked(7, 0, 100));
        // At level 10 a single payment of 5000 passes, 5001 is refused, and 3000 on top of 18000
        // already used is refused.
        assertFalse(blocked(10, 0, 5000));
        assertTrue(blocked(10, 0, 5001));
        assertTrue(blocked(10, 18000, 3000));
        // At level 17, 10000 passes with nothing used, 10001 is refused with 30000 used, and 6000
        // on top of 35000 is refused.
        assertFalse(blocked(17, 0, 10000));
        assertTrue(blocked(17, 30000, 10001));
        assertTrue(blocked(17, 35000, 6000));
        // Level 18 passes 90000 even with 90000 already used.
        assertFalse(blocked(18, 90000, 90000));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A refusal shows a dialog, whose OK button is visible after the looper runs.
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_OK);
        assertTrue(ok.isShown());
    }

    @Test
    public void onlyPaidResultsCountOnce() {
        OrderInfo order = new OrderInfo();
        order.amount = 600;
        order.status = 1;
        pay.dispatchOrderCallback(order);
        // A result with status 1 adds nothing to the used amount.
        assertEquals(0, pay.channelHandler.usedAmount);
        order.status = 0;
        pay.dispatchOrderCallback(order);
        // Status 0 adds the order's 600 to the used amount.
        assertEquals(600, pay.channelHandler.usedAmount);
    }

    @Test
    public void blockedOrMisroutedOrdersFailToTheListener() {
        // Level 5 refuses the 600 order; the adult order after it has no amount and no pay type,
        // and both reach the listener with status 1.
        pay.channelHandler.level = 5;
        OrderInfo blocked = new OrderInfo();
        blocked.amount = 600;
        pay.processOrder(blocked);
        pay.channelHandler.level = 18;
        OrderInfo free = new OrderInfo();
        pay.processOrder(free);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals(1, heard.get(0).getStatus());
        assertEquals(1, heard.get(1).getStatus());
    }

    @Test
    public void channelResultsReachDispatchAndListener() {
        final List<app.core.pay.quota.OrderInfo> results = new ArrayList<>();
        // A minimal channel of type 11 that marks itself initialised when asked if it is
        // available, so processOrder can route to it.
        BaseChannel channel = new BaseChannel() {
            public int getChannelType() { return 11; }
            public int getChannelId() { return 3; }
            public String getChannelAppId() { return "wx"; }
            public boolean isAvailable(Context context) { onInitialized(); return true; }
        };
        // The channel's result listener collects each core OrderInfo it is given.
        channel.setResultListener(results::add);
        pay.payChannels.add(channel);
        // Type 11 is allowed once a channel of that type is in payChannels.
        assertTrue(pay.isChannelAllowed(11));
        pay.channelHandler.level = 18;
        OrderInfo order = new OrderInfo();
        order.amount = 600;
        order.payType = 11;
        pay.processOrder(order);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(1, heard.get(0).getStatus());
        // The record the listener hears carries the channel that handled the order.
        assertSame(channel, heard.get(0).channel);
    }

    @Test
    public void xiaomiPayCodesEndTheOrder() {
        XiaomiChannel channel = new XiaomiChannel();
        // Pairs of pay code and expected status: -18004 and -12 end with 2, while -102 and -1 end
        // with 1.
        int[][] cases = {{-18004, 2}, {-12, 2}, {-102, 1}, {-1, 1}};
        for (int[] c : cases) {
            OrderInfo order = new OrderInfo();
            order.status = -9;
            // finishPayProcess sets the order's status from the code, overwriting the -9 set
            // above.
            new PayResultListener(channel, order, false, null, null).finishPayProcess(c[0]);
            assertEquals(c[1], order.getStatus());
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, each of the four finished orders has reached the pay listener
        // once.
        assertEquals(4, heard.size());
    }
}
