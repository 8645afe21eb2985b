/*
 * Drives the game activity's config and analytics bridges against a local HTTP server and the
 * shared prefs store. The XYX and mail configs are fetched and handed back to the game, and online
 * params and remote config come back after a reload. Analytics events are checked in the Umeng
 * log, and byte blobs and tracking records are saved and read back. Answers to the game are
 * checked through log lines under the "Unity" tag.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.analytics.core.AnalyticsManager;
import app.config.cache.ConfigManager;
import app.config.remote.RemoteConfig;
import app.http.LocalServer;
import app.remoteconfig.settings.TrackingStore;
import app.telemetry.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    // Hidden pref keys are all "" here and the store outlives a test: each test starts and leaves it empty.
    @Before
    @After
    public void emptyPrefs() {
        // Clearing the store both before and after each test lets the tests run in any order.
        app.util.PrefsStore.getMMKV().clear();
    }

    private static AppActivity launch() {
        // The activity is launched with ACTION_MAIN and an explicit component, like a launcher
        // start.
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class));
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with a 10 ms sleep, idling the main looper so callbacks posted
        // there can run, then asserts the condition once more.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void xyxConfigIsPostedForAndAnsweredToTheGame() throws Exception {
        AppActivity activity = launch();
        try (LocalServer server = new LocalServer()) {
            server.body = "{\"games\":[]}".getBytes();
            activity.requestXyxConfig(server.url("/xyx"));
            waitFor(() -> !activity.getXyxConfigString().isEmpty());
            assertEquals("{\"games\":[]}", activity.getXyxConfigString());
            // The server logs each request as method, path and a trailing space, and the fetch
            // arrives as a POST.
            assertEquals("POST /xyx ", server.requests.get(0));
            // A 500 reply must empty the config string that the earlier fetch had set.
            server.status = 500;
            activity.requestXyxConfig(server.url("/xyx"));
            waitFor(() -> activity.getXyxConfigString().isEmpty());
        }
    }

    @Test
    public void mailConfigAnswersTheGameWhetherItCame() throws Exception {
        AppActivity activity = launch();
        try (LocalServer server = new LocalServer()) {
            server.body = "{}".getBytes();
            activity.getMailConfig(server.url("/mail"));
            // The mail config's answer to the game is a Unity log line ending in " 1".
            waitFor(() -> ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.endsWith(" 1")));
        }
    }

    @Test
    public void onlineParamsComeBackNextStartAndAnswerSwitches() {
        AppActivity activity = launch();
        ConfigManager.getInstance().loadConfigValues("{\"red\":\"1\"}");
        // Dropping the singleton makes the next lookup build a new manager, so "red" must come
        // back from storage as after a restart.
        ConfigManager.instance = null;
        AnalyticsManager.getInstance().initialize();
        assertEquals("1", activity.getCustomSwitch("red"));
        // Unknown keys answer with an empty string, not null.
        assertEquals("", activity.getCustomSwitch("blue"));
        assertEquals("", activity.getConfigValue("none"));
    }

    @Test
    public void statEventsReachUmeng() {
        launch();
        HashMap<String, String> payload = new HashMap<>();
        payload.put("count", "5");
        AnalyticsManager.getInstance().sendEvent("open", payload);
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("onEventObject open ") && item.msg.contains("count=5")));
    }

    @Test
    public void remoteConfigSavedIsReadBackAndAnswersGameConfig() {
        AppActivity activity = launch();
        // The JSON key is "" to match the empty pref keys noted above. A new RemoteConfig loading
        // once reads it back as site id 7.
        new RemoteConfig().saveConfig("{\"\":\"7\"}");
        RemoteConfig again = new RemoteConfig();
        again.loadOnce();
        assertEquals(7, again.getSiteId());
        RemoteConfig.obtainInstance().saveConfig("{\"\":\"7\"}");
        // The answer to the game is posted, so the main looper is idled before its " 7" log line
        // is looked for.
        activity.initGameConfig(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.endsWith(" 7")));
    }

    @Test
    public void telemetryBlobsRoundTripByCategory() {
        launch();
        ConfigStore.saveBytes(19, new byte[]{1, 2, (byte) 0xff});
        assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, ConfigStore.loadBytes(19));
        // An unknown category returns an empty array, not null.
        assertEquals(0, ConfigStore.loadBytes(99).length);
    }

    @Test
    public void trackingStoreKeepsOneRecordPerPackageAcrossStarts() {
        launch();
        // Setting the records to null makes storeRecord start from an empty state.
        TrackingStore.records = null;
        HashMap<String, Object> data = new HashMap<>();
        data.put("", "com.a");
        TrackingStore.storeRecord(data);
        // Worked case: storing com.a, com.a and com.b leaves 2 records, because a repeated package
        // does not add a second record.
        TrackingStore.storeRecord(data);
        data.put("", "com.b");
        TrackingStore.storeRecord(data);
        assertEquals(2, TrackingStore.records.length());
        TrackingStore.records = null;
        // After the records are nulled again, loading from prefs rebuilds the same 2 records.
        TrackingStore.getInstance().loadFromPrefs();
        assertEquals(2, TrackingStore.records.length());
    }

    @Test
    public void adConfigModelNeedsCategoriesSectionsAndRules() {
        // With no stored config, load returns null. One entry under "" gives one section, while an
        // empty list or a missing key returns null.
        assertNull(app.config.parser.ConfigStore.load(RuntimeEnvironment.getApplication()));
        assertEquals(1, app.config.parser.ConfigStore.fromJson("{\"\":[{}]}").sections.size());
        assertNull(app.config.parser.ConfigStore.fromJson("{\"\":[]}"));
        assertNull(app.config.parser.ConfigStore.fromJson("{}"));
    }
}
