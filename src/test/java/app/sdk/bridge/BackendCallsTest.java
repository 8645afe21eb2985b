package app.sdk.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.http.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// The game's server calls: with the hidden address each ends in the HTTP client's failure, which the game receives.
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    private final AppActivity game = launch();

    private static AppActivity launch() {
        try {
            // a fresh EventBus: an earlier test whose last main-thread delivery was dropped with its looper leaves the old one stuck
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class))).setup().get();
    }

    /** Waits until the game has received a Unity message containing the text. */
    private static void gameGets(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.contains(text))) return;
            Thread.sleep(20);
        }
        throw new AssertionError("the game got no " + text + ": " + ShadowLog.getLogsForTag("Unity"));
    }

    public static class Events {
        final BlockingQueue<Event> seen = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(Event event) {
            seen.add(event);
        }

        Event next() throws InterruptedException {
            return seen.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void netCashAndWalletCallsAnswerWithTheirFailure() throws Exception {
        game.netCashWithdraw(2, 1.5f);
        gameGets("-1netCashWithdraw");
        game.cashMoney(1, "o", "u", 0.3f, 2);
        gameGets("cash0.3source21-1"); // Event 5: message, the call's type, status
    }

    @Test
    public void inviteCallAnswersWithItsFailure() throws Exception {
        game.inviteShare();
        gameGets("-1inviteShare");
    }

    @Test
    public void pvpCallAnswersWithItsFailure() throws Exception {
        game.pvpLogin("openid1", "138", "inv1");
        gameGets("-1pvpLogin");
    }

    @Test
    public void integralPageAnswersWithItsFailure() throws Exception {
        game.openNewIntegralActivity("page1");
        gameGets("-1no protocol: openNewIntegralActivity");
    }

    @Test
    public void redPacketGroupAndChatAnswerWithTheirFailure() throws Exception {
        game.getHbGroupMsg(1, "g1");
        gameGets("-1getHbGroupMsg");
    }

    @Test
    public void cdKeyAnswersWithItsFailureAndStaysUnsupported() throws Exception {
        game.useCDKey("KEY1");
        gameGets("KEY1no protocol: useCDKey");
        assertFalse(game.CDKeyIsSupport());
    }

    @Test
    public void surveyAndQuestionnaireAnswerWithTheirFailure() throws Exception {
        game.getSurveyWinConfig();
        gameGets("false");
        game.getQuestionWinConfig();
        gameGets("-1no protocol: getQuestionWinConfig");
        assertEquals(0, game.getSurveyResState());
    }

    @Test
    public void userDataReportAnswersWithItsFailure() throws Exception {
        game.reportUserData("clothes1");
        gameGets("reportUserData##no protocol");
    }

    @Test
    public void gameSystemAndRankReportsAnswerNotPushed() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            SdkBridge.getInstance().setSceneName("main");
            game.gameSystemLogin("user", "pw", "t", 1, 0, 0, 0, "", "mi", "r1", "role");
            Event answer = events.next();
            assertEquals(3, answer.getCode()); // no scene name asked: the game set it
            assertArrayEquals(new Object[]{false}, answer.getArgs());
        } finally {
            EventBus.getDefault().unregister(events);
            SdkBridge.getInstance().setSceneName("");
        }
    }

    @Test
    public void requestPathCarriesTheArgumentsAndPostsSuccessOrFailure() throws Exception {
        SdkBridge bridge = SdkBridge.getInstance();
        String hidden = bridge.backendUrl;
        Events events = new Events();
        EventBus.getDefault().register(events);
        try (LocalServer server = new LocalServer()) {
            bridge.backendUrl = server.url("/");
            server.body = "{\"coins\":5}".getBytes(StandardCharsets.UTF_8);
            game.netCashGetUserInfo("open 1", "u");
            assertArrayEquals(new Object[]{200, "netCashGetUserInfo", "{\"coins\":5}"}, events.next().getArgs());
            // the separators of the client's query are hidden strings; values are url-encoded
            assertEquals("GET /netCashGetUserInfoopenIdopen%201unionIdu ", server.requests.get(0));

            server.status = 500;
            bridge.useCDKey("K");
            assertArrayEquals(new Object[]{"K", "{\"coins\":5}", "500"}, events.next().getArgs());
            assertFalse(bridge.CDKeyIsSupport());

            // a report without a scene name asks the game for it, and carries the names the game set
            server.status = 200;
            bridge.setGameName("g");
            bridge.reportBalance(7, 1);
            assertEquals(9, events.next().getCode());
            assertArrayEquals(new Object[]{true}, events.next().getArgs());
            assertEquals("GET /reportBalancebalance7type1gameNamegsceneName ", server.requests.get(2));

            server.body = "[\"bad\",\"\"]".getBytes(StandardCharsets.UTF_8);
            assertEquals("a bad day", bridge.wordFilter("a bad day"));
            bridge.wordFilterUpdate();
            events.next();
            assertEquals("a *** day", bridge.wordFilter("a bad day"));
            server.body = "not a list".getBytes(StandardCharsets.UTF_8);
            bridge.wordFilterUpdate();
            events.next();
            assertEquals("a *** day", bridge.wordFilter("a bad day"));

            bridge.getSurveyWinConfig();
            events.next();
            assertEquals(1, bridge.getSurveyResState());
            bridge.useCDKey("K");
            events.next();
            assertTrue(bridge.CDKeyIsSupport());
        } finally {
            EventBus.getDefault().unregister(events);
            bridge.backendUrl = hidden;
            bridge.setGameName("");
        }
    }
}
