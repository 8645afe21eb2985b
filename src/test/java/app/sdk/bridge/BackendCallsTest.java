/*
 * Tests drive the game activity's server calls under Robolectric and read what reaches the game
 * from the "Unity" log tag, polling the main looper until a matching line appears. Each test
 * instance launches a fresh activity after clearing EventBus's default instance. A GameServer
 * started on the configured address and serving files from a temporary folder answers calls in
 * three tests. One test runs with no server, so every call fails to connect. Bus subscribers
 * gather posted Event objects in a blocking queue so a test can wait for asynchronous results.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.config.parser.SplashConfig;

import gameserver.GameServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// The game's server calls, at the address of the app's setting: answered by the server's stand-in, or failed when it is down.
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    /**
     * JUnit builds a new test instance for every test method, so this field initializer launches
     * one activity per test, before the TemporaryFolder rule has created its folder.
     */
    private final AppActivity game = launch();
    @Rule
    public final TemporaryFolder data = new TemporaryFolder();

    private static AppActivity launch() {
        try {
            // a fresh EventBus: an earlier test whose last main-thread delivery was dropped with its looper leaves the old one stuck
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // A null receiver sets the static field; the next EventBus.getDefault() then builds a
            // new bus, so subscribers and pending deliveries from earlier tests are gone.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test while its instance is being constructed, before any
            // test method runs.
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class))).setup().get();
    }

    /** Waits until the game has received a Unity message containing the text. */
    private static void gameGets(String text) throws InterruptedException {
        // At most 250 rounds of 20 ms sleep, about five seconds plus idling time, before the wait
        // gives up.
        for (int i = 0; i < 250; i++) {
            // Runs whatever is queued on the main looper, so answers posted back to the main
            // thread are delivered before the log is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Matches a substring of any line under the "Unity" tag, so earlier lines from the
            // same test also count.
            if (ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.contains(text))) return;
            Thread.sleep(20);
        }
        // The failure message lists every "Unity" line seen, showing what the game did receive.
        throw new AssertionError("the game got no " + text + ": " + ShadowLog.getLogsForTag("Unity"));
    }

    /**
     * Subscriber that may be called on any thread; the blocking queue lets the test thread wait
     * for events in the order they were posted.
     */
    public static class Events {
        final BlockingQueue<Event> seen = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(Event event) {
            seen.add(event);
        }

        Event next() throws InterruptedException {
            // Returns null after ten seconds with no event, and the caller's next getCode() or
            // getArgs() then fails with a NullPointerException.
            return seen.poll(10, TimeUnit.SECONDS);
        }
    }

    private static final String SERVER = SplashConfig.getInstance().getValue("game_server.url");

    @Test
    public void serverAnswerReachesTheGame() throws Exception {
        // Try-with-resources stops the server at the end even when an assertion fails, and files
        // are served from the temporary folder's root.
        try (GameServer server = GameServer.start(SERVER, data.getRoot().toPath())) {
            game.netCashGetUserInfo("open 1", "u");
            // Event 7: status, call, the server's answer; the separators of the client's query are hidden strings
            gameGets("200netCashGetUserInfo{\"path\":\"\\/netCashGetUserInfoopenIdopen 1unionIdu\"}");
            game.useCDKey("K");
            gameGets("K{\"path\":\"\\/useCDKeykeyK\"}200"); // Event 14: key, answer, status
            // CDKeyIsSupport turns true only after a key call got an answer; the no-server test
            // expects false.
            assertTrue(game.CDKeyIsSupport());
            game.getSurveyWinConfig();
            gameGets("true");
            // State 1 follows a survey config call that the server answered; without a server it
            // stays 0.
            assertEquals(1, game.getSurveyResState());
        }
    }

    @Test
    public void callsAnswerWithTheFailureWhenTheServerIsDown() throws Exception {
        // No server is started here, so every call below fails to connect to the configured
        // address.
        game.netCashWithdraw(2, 1.5f);
        gameGets("-1netCashWithdraw");
        game.cashMoney(1, "o", "u", 0.3f, 2);
        // The pieces are joined with no separator, so the address's last digits run straight into
        // the type and status that follow.
        gameGets("Failed to connect to /127.0.0.1:180801-1"); // Event 5: message, the call's type, status
        game.openNewIntegralActivity("page1");
        gameGets("-1Failed to connect to");
        game.useCDKey("KEY1");
        gameGets("KEY1Failed to connect to");
        assertFalse(game.CDKeyIsSupport());
        game.getSurveyWinConfig();
        gameGets("false");
        assertEquals(0, game.getSurveyResState());
        game.reportUserData("clothes1");
        // A failed report reaches the game as the call's name, then "##", then the connection
        // error.
        gameGets("reportUserData##Failed to connect to");
    }

    @Test
    public void reportsCarryTheNamesTheGameSet() throws Exception {
        Events events = new Events();
        // Registered on the bus that launch() just replaced, so only events from this test arrive.
        EventBus.getDefault().register(events);
        try (GameServer server = GameServer.start(SERVER, data.getRoot().toPath())) {
            SdkBridge bridge = SdkBridge.getInstance();
            bridge.setGameName("g");
            bridge.reportBalance(7, 1);
            // The first posted event has code 9, and its first argument is true.
            assertEquals(9, events.next().getCode()); // no scene name yet: the game is asked for it
            assertEquals(true, events.next().getArgs()[0]);
            // The first "GameServer" line is the balance report's query: names and values are
            // joined with no separators, and the scene name is empty because it is not set yet.
            assertTrue(ShadowLog.getLogsForTag("GameServer").get(0).msg.endsWith("/reportBalancebalance7type1gameNamegsceneName"));
            bridge.setSceneName("main");
            game.gameSystemLogin("user", "pw", "t", 1, 0, 0, 0, "", "mi", "r1", "role");
            // With a scene name set, the login call posts an event with code 3.
            assertEquals(3, events.next().getCode());
        } finally {
            EventBus.getDefault().unregister(events);
            // SdkBridge is a singleton that outlives this test, so both names go back to empty for
            // later tests.
            SdkBridge.getInstance().setGameName("");
            SdkBridge.getInstance().setSceneName("");
        }
    }

    @Test
    public void wordFilterMasksTheFetchedWordsAndKeepsThemOverAnUnreadableList() throws Exception {
        SdkBridge bridge = SdkBridge.getInstance();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The server serves files from the temporary folder's root, so this file is what the word
        // list update fetches.
        Path words = data.newFile("wordFilterUpdate").toPath();
        try (GameServer server = GameServer.start(SERVER, data.getRoot().toPath())) {
            // The list holds "bad" and an empty string; the filter must still work with the empty
            // entry present.
            Files.write(words, "[\"bad\",\"\"]".getBytes(StandardCharsets.UTF_8));
            // Nothing is masked before the first update, because no words have been fetched yet.
            assertEquals("a bad day", bridge.wordFilter("a bad day"));
            bridge.wordFilterUpdate();
            // The update posts an event when it is done; waiting for it keeps the next check from
            // racing the fetch.
            events.next();
            // Each character of a matched word becomes "*": "bad" (three letters) becomes "***"
            // and the rest of the text is unchanged.
            assertEquals("a *** day", bridge.wordFilter("a bad day"));
            Files.write(words, "not a list".getBytes(StandardCharsets.UTF_8));
            bridge.wordFilterUpdate();
            events.next();
            // A body that does not parse as a list leaves the words from the previous fetch in
            // force.
            assertEquals("a *** day", bridge.wordFilter("a bad day"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
