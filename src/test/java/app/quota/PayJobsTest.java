/*
 * Runs the pay jobs through the game activity. launch resets the PaySdkManager, PayFacade and
 * ItemStore singletons, binds GameCenterSdkService, gives the app an icon and starts AppActivity,
 * so each test begins from new state. Results are read from the last message under the game's log
 * tag. Asynchronous work is awaited by idling the main looper between short sleeps. The tests
 * cover an order with no channel, XiaomiChannel sign-in and billing, orders awaiting shipment, the
 * exit dialog, the real-name check, the market link, and the recheck of wallet pay when the game
 * returns.
 */
package app.quota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.beldezo.XiaomiChannel;
import com.ss.qxds.mi.R;
import com.xiaomi.gamecenter.sdk.service.GameCenterSdkService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.base.SingletonManager;
import org.telrorix.w.AppActivity;

/** The pay jobs as the game starts them on the activity. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        // Removing the cached instances makes getPaySdk and the facade build new ones, so state
        // from an earlier test does not carry over.
        SingletonManager.instances.remove(PaySdkManager.class);
        SingletonManager.instances.remove(PayFacade.class);
        ItemStore.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // Answers binds to the GameCenterSdkService component with that service's own binder, so
        // binding it succeeds under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameCenterSdkService.class),
                Robolectric.setupService(GameCenterSdkService.class).onBind(null));
        // The package manager then returns an icon for the app's own package.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.app_icon));
        controller = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(app, AppActivity.class))).setup();
        activity = controller.get();
        // the player's age level that the real-name check stores: an adult
        PaySdkManager.getPaySdk().channelHandler.level = 18;
    }

    @After
    public void close() {
        // Destroying the activity ends its lifecycle before the next test starts a new one.
        controller.destroy();
    }

    private static String lastUnity() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Returns an empty string when nothing was logged, so endsWith and contains checks fail
        // instead of throwing.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootThenOrderWithoutChannelFailsToTheGame() {
        PaySdkManager pay = PaySdkManager.getPaySdk();
        // Starting the activity has already initialised the pay SDK.
        assertTrue(pay.initialized);
        activity.orderPay(3, 6, "o1", "{}", 600, "p", "l", "e");
        idle();
        // With no channel added, the order fails, and the last message ends with its id o1.
        assertTrue(lastUnity().endsWith("o1"));
        assertTrue(activity.payList.isEmpty());
    }

    @Test
    public void xiaomiChannelSignsInAndBillingAnswersUnpaid() throws Exception {
        XiaomiChannel channel = new XiaomiChannel();
        // The channel is added and initialised by hand so that it is available for the order
        // below.
        PaySdkManager.getPaySdk().payChannels.add(channel);
        assertTrue(PaySdkManager.getPaySdk().initChannel(channel));
        final PaySdkManager.PayListener game = PaySdkManager.getPaySdk().payListener;
        final int[] status = {-9};
        // Wraps the game's listener to record the status of each order it starts, then passes the
        // order on unchanged.
        PaySdkManager.getPaySdk().payListener = new PaySdkManager.PayListener() {
            @Override
            public void onPayStart(AdResult order) {
                status[0] = order.getStatus();
                game.onPayStart(order);
            }

            @Override
            public void onChannelAdded(com.sdk.channel.BaseChannel added) {
            }
        };
        activity.orderPay(3, 106, "o2", "{}", 600, "p", "l", "e");
        // Polls at most 80 times, 25 ms apart (about two seconds), until the message for o2
        // appears.
        for (int i = 0; i < 80 && !lastUnity().endsWith("o2"); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(lastUnity().endsWith("o2"));
        assertTrue(XiaomiChannel.isLoggedIn(channel));
        // The listener saw status 2 for the unpaid order.
        assertEquals(2, status[0]);
        assertTrue(activity.payList.isEmpty());
        // The used amount stays 0, since nothing was paid.
        assertEquals(0, PaySdkManager.getPaySdk().channelHandler.usedAmount);
        // Stops the channel's polling so it does not outlive the test.
        channel.stopPolling();
    }

    @Test
    public void unshippedOrdersUntilTheGameShipsThem() throws Exception {
        OrderInfo paid = new OrderInfo();
        paid.tradeNo = "t9";
        paid.orderId = "o9";
        // A saved order counts as unshipped until the game ships it.
        ItemStore.getInstance().saveItem(paid);
        assertEquals(1, new JSONObject(activity.getUnshippedOrderList()).getJSONArray("").length());
        // consumePayOrder returns text containing the trade number.
        assertTrue(activity.consumePayOrder("t9").contains("t9"));
        // Shipping reports the order to the game after the looper runs, and leaves the unshipped
        // list empty.
        activity.updateOrderState("t9");
        idle();
        assertTrue(lastUnity().contains("\"tradeNo\":\"t9\""));
        assertEquals(0, new JSONObject(activity.getUnshippedOrderList()).getJSONArray("").length());
    }

    @Test
    public void exitDialogConfirmRunsTheGamesExit() {
        activity.openExitGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button confirms, and the activity finishing shows that the game's exit ran.
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameAndMarket() {
        activity.certification("Li", "110101199003074514");
        idle();
        // The real-name check answers with state 0.
        assertTrue(lastUnity().contains("{\"state\":0}"));
        activity.openAppraise();
        idle();
        // The market link names the app's own package.
        assertEquals("market://details?id=com.ss.qxds.mi", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void walletPayIsCheckedAgainWhenTheGameComesBack() throws Exception {
        XiaomiChannel channel = new XiaomiChannel();
        // The channel is set up ready, with exiting raised so the lifecycle can be seen clearing
        // it.
        channel.onInitialized();
        channel.exiting = true;
        PaySdkManager.getPaySdk().payChannels.add(channel);
        // Saving market type 11 records the pay type that the recheck on resume uses.
        PaySdkManager.getPaySdk().saveMarketType(11);
        controller.pause();
        // Pausing the activity clears exiting.
        assertFalse(channel.exiting);
        channel.exiting = true;
        controller.stop().restart();
        // Stopping and restarting also clears it.
        assertFalse(channel.exiting);
        controller.resume();
        // After resume, waits up to about two seconds for a message containing an empty JSON
        // array, the recheck's answer.
        for (int i = 0; i < 80 && !lastUnity().contains("[]"); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(lastUnity().contains("[]"));
    }
}
