/*
 * Robolectric tests that drive the game-center SDK through its public calls. start binds the
 * bundled service, builds a fresh activity, reports user consent and polls until the connection
 * code reads 0. The login and pay helpers turn the SDK's asynchronous callbacks into return values
 * through a one-count latch. Each test then follows one path (login and the float view, payment
 * codes, the exit and account dialogs, order reporting, anti-addiction checks, the bridge sign-in)
 * and judges it by what reaches a callback, the view tree or the log. The connection and the float
 * view are static, so start disconnects before it binds.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import app.sdk.bridge.SdkBridge;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.service.GameCenterSdkService;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.ReattachViewRunnable;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    /**
     * start sets both, and the bridge test sets activity on its own, so login and pay only work
     * after one of them has run.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    // The app starts the SDK, the game-center service is there (bound as Android would), the user agrees.
    private void start(boolean serviceInstalled) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the bind so a connection left on the singleton by an earlier test does not
        // carry over into this test's wait.
        SDKConnection.getInstance().disconnect();
        if (serviceInstalled) {
            // Robolectric only answers bindService for a component it has been given a binder for;
            // with serviceInstalled false the bind gets no service, which is how the no-service
            // test reaches its failure path.
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameCenterSdkService.class),
                    Robolectric.setupService(GameCenterSdkService.class).onBind(null));
        }
        // Init gets an empty MiAppInfo, so the tests depend only on the defaults it leaves unset.
        MiCommplatform.Init(app, new MiAppInfo());
        // setup() takes the activity through create, start and resume, so it is on screen before
        // the SDK hears that the user agreed.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        awaitConnected();
    }

    private static void awaitConnected() throws Exception {
        // Polls up to 80 times with 25 ms sleeps, about 2 s, idling the main looper each round
        // because Robolectric delivers the service connection through it; on timeout it returns
        // quietly and leaves the code check to the test.
        for (int i = 0; i < 80 && SDKConnection.getConnectCode() != 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    private Object[] login() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread, so its values go through this array and the
        // latch; a 5 s await that runs out fails the test instead of returning unset values.
        Object[] result = new Object[2];
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            result[0] = code;
            result[1] = account;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }

    private int pay(MiBuyInfo info) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        int[] result = {1};
        MiCommplatform.getInstance().miUniPay(activity, info, code -> {
            result[0] = code;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    /**
     * Builds a one-unit purchase of a fixed product; only the order id varies between tests, and
     * an empty id is the case that pay rejects with -18003.
     */
    private static MiBuyInfo buyInfo(String orderId) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(orderId);
        info.setProductCode("gold_100");
        info.setCount(1);
        return info;
    }

    @Test
    public void loginSignsInTheLocalGuestAndShowsTheFloat() throws Exception {
        start(true);
        Object[] first = login();
        // 0 is the success code the login callback reports.
        assertEquals(0, first[0]);
        String uid = ((MiAccountInfo) first[1]).getUid();
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // A second login must keep the uid but carry a different session id, so each login opens a
        // new session for the same guest.
        Object[] again = login();
        assertEquals(uid, ((MiAccountInfo) again[1]).getUid());
        assertNotEquals(((MiAccountInfo) first[1]).getSessionId(), ((MiAccountInfo) again[1]).getSessionId());
        // The float is attached through posted work, so the looper is idled before its parent is
        // compared with the activity's content view.
        ShadowLooper.idleMainLooper();
        assertSame(activity.findViewById(android.R.id.content), MiFloatManager.mFloatView.getParent());
    }

    // the float is re-added to the current screen even while another parent still holds it
    @Test
    public void reattachMovesTheFloatFromItsOldParent() throws Exception {
        start(true);
        login();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) MiFloatManager.mFloatView.getParent()).removeView(MiFloatManager.mFloatView);
        new FrameLayout(activity).addView(MiFloatManager.mFloatView);
        // Run directly instead of posted, so the check below sees the move at once.
        new ReattachViewRunnable(MiFloatManager.getInstance()).run();
        assertSame(activity.findViewById(android.R.id.content), MiFloatManager.mFloatView.getParent());
    }

    // the reward query has no server here: the caller hears an error rather than nothing
    @Test
    public void rewardQueryWithoutAnAnswerReportsAnError() throws Exception {
        start(true);
        int[] code = {0};
        // Built with an empty PackageInfo and run on the test thread; code starts at 0, so a
        // listener that was never called would fail the check for -1.
        new RewardRequestTask(MiCommplatform.getInstance(), "s", new PackageInfo(), new RewardListener() {
            public void onSuccess(String info, String extra, boolean flag) {
                code[0] = 1;
            }

            public void onError(int error) {
                code[0] = error;
            }
        }).run();
        assertEquals(-1, code[0]);
    }

    // a rotation destroys the only activity before its new one is created: the game keeps running
    @Test
    public void rotationKeepsTheServiceConnected() throws Exception {
        start(true);
        // recreate destroys the activity and then creates its replacement; the 300 ms sleep gives
        // any work the destroy started time to finish before the code must still read 0.
        controller.recreate();
        Thread.sleep(300);
        assertEquals(0, SDKConnection.getConnectCode());
    }

    @Test
    public void payWithoutAnOrderIdFailsBeforeTheService() throws Exception {
        start(true);
        // An empty cp order id comes back as -18003 before any service call.
        assertEquals(-18003, pay(buyInfo("")));
    }

    @Test
    public void withoutTheServiceLoginFailsAndTheFailedDialogEndsAtItsHiddenLayout() throws Exception {
        // Without a bound service, start is expected to throw Resources.NotFoundException when the
        // connect-failed dialog's layout is looked up; login and pay still run afterwards.
        try {
            start(false);
            fail("the connect-failed dialog's layout name is hidden");
        } catch (Resources.NotFoundException expected) {
        }
        // -102 is the login code with no service; pay gives the same -18003 as the empty-order
        // case even though it has an order id.
        assertEquals(-102, login()[0]);
        assertEquals(-18003, pay(buyInfo("order-2")));
    }

    @Test
    public void exitKeepsTheListenerAndTheDialogEndsAtItsHiddenLayout() throws Exception {
        start(true);
        int[] exitCode = {0};
        // miAppExit keeps the listener; the dialog throws on the next looper idle, yet a
        // first-button click on a new ExitDialogTask still reaches that kept listener with 10001.
        MiCommplatform.getInstance().miAppExit(activity, code -> exitCode[0] = code);
        try {
            ShadowLooper.idleMainLooper();
            fail("the exit dialog's layout name is hidden");
        } catch (Resources.NotFoundException expected) {
        }
        new ExitDialogFirstButtonListener(new ExitDialogTask(MiCommplatform.getInstance(), activity)).onClick(null);
        assertEquals(10001, exitCode[0]);
    }

    @Test
    public void reportOrderIsTrackedAndTheServerFailureStaysInside() throws Exception {
        start(true);
        // Clearing the log first makes the first MiGameStat entry the one written for this order.
        ShadowLog.clear();
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId("order-3");
        MiCommplatform.getInstance().miReportOrder(order);
        // The report is logged off the test thread, so this waits up to 40 × 25 ms, about 1 s, for
        // the first MiGameStat entry before checking its prefix.
        for (int i = 0; i < 40 && ShadowLog.getLogsForTag("MiGameStat").isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertTrue(ShadowLog.getLogsForTag("MiGameStat").get(0).msg.startsWith("num num=10000"));
    }

    @Test
    public void floatMessagesDragAndAutoHide() throws Exception {
        start(true);
        login();
        ShadowLooper.idleMainLooper();
        MiFloatView view = MiFloatManager.mFloatView;
        // The listener is built directly on the SDK instance and activity, so the test feeds
        // messages into the float without any service message.
        MiFloatMsgListener messages = new MiFloatMsgListener(MiCommplatform.getInstance(), activity);
        messages.onMessage(new MiMsgEntity(null, true));
        ShadowLooper.idleMainLooper();
        // After one message, child 1 of the float must be visible.
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());

        long t = SystemClock.uptimeMillis();
        // Down at (10, 10), move and up at (10, 310), so the drag ends 300 px lower: the saved y
        // must be 300 (310 − 10) and x must snap to 0, the left edge.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 310, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 310, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(300, FloatSettings.getPosition(activity).getY());
        assertEquals(0, view.getFloatX());
        // Advancing the looper clock 4 s runs the delayed hide, and the float at the left edge
        // must end in LEFT_HIDE.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);

        // onDisable must take the float off its parent and onEnable put it back on the content
        // view, each once the looper has run.
        messages.onDisable();
        ShadowLooper.idleMainLooper();
        assertNull(view.getParent());
        messages.onEnable();
        ShadowLooper.idleMainLooper();
        assertSame(activity.findViewById(android.R.id.content), MiFloatManager.mFloatView.getParent());
    }

    @Test
    public void antiAddictionAsksUnverifiedUsersToVerify() throws Exception {
        start(true);
        // A user whose info is not marked verified fails startCheck for this package, and the same
        // check passes once setVerified(true) is set.
        MiAntiSDK.setUserInfo(new UserInfo("1", "open", "session"));
        assertFalse(MiAntiSDK.startCheck(activity.getPackageName()));
        UserInfo verified = new UserInfo("2", "open", "session");
        verified.setVerified(true);
        MiAntiSDK.setUserInfo(verified);
        assertTrue(MiAntiSDK.startCheck(activity.getPackageName()));
    }

    @Test
    public void payCallbackMapsTheServiceResult() throws Exception {
        start(true);
        int[] code = {1};
        // The test checks three mappings of service results to caller codes: 713 becomes -18005,
        // 500 becomes -18003 and 0 stays 0.
        PayCallbackImpl callback = new PayCallbackImpl(activity.getPackageName(), activity, c -> code[0] = c);
        callback.onResult(713, "limit");
        assertEquals(-18005, code[0]);
        callback.onResult(500, "error");
        assertEquals(-18003, code[0]);
        callback.onResult(0, "ok");
        assertEquals(0, code[0]);
    }

    @Test
    public void closeAccountShowsTheNoticeDialog() throws Exception {
        start(true);
        // closeAccount shows an AlertDialog after a looper idle, and a click on its positive
        // button must dismiss it.
        MiCommplatform.getInstance().closeAccount(activity);
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGameSignsInThroughTheBridge() throws Exception {
        // Skips start and Init: it binds the service itself, builds AppActivity instead of a plain
        // Activity and reaches login through SdkBridge.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameCenterSdkService.class),
                Robolectric.setupService(GameCenterSdkService.class).onBind(null));
        activity = Robolectric.buildActivity(org.telrorix.w.AppActivity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        awaitConnected();
        CountDownLatch done = new CountDownLatch(1);
        String[] user = new String[1];
        SdkBridge.getInstance().loginAndGetUserInfo(0, (state, data) -> {
            user[0] = state + " " + data;
            done.countDown();
        });
        // Polls up to 100 rounds of 25 ms with main-looper idles, because the bridge callback
        // waits on work posted there; the latch is not asserted, so the final check carries the
        // result.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        String uid = SdkBridge.getInstance().getBuyUserId();
        // The callback text must start with state true and hold a JSON "uid" field equal to
        // getBuyUserId; the full text is the failure message.
        assertTrue(user[0], user[0].startsWith("true ") && user[0].contains("\"uid\":\"" + uid + "\""));
    }
}
