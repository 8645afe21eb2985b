/*
 * Tests how analytics work is wired: the service registry's implementations, Umeng start order and
 * event, pay and bonus calls, funnel events, the ad tracker's enabled switch and the log flag's
 * broadcasts. Calls are checked through the lines they leave under the "Umeng" and
 * "XiaomiAnalytics" log tags. The MMKV store is emptied before and after each test so no stored
 * value carries over between tests.
 */
package com.c.zte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import analytics.tracking.AnalyticsReporter;
import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.analytics2.AnalyticsBridgeImpl;
import app.core.base.lib.service.analytics.AnalyticsListener;
import app.sdk.base.common.registry.ServiceRegistry;
import app.service.impl.ModuleServiceImpl;
import core.service.api.ComponentType;
import app.lifecycle2.AppLifecycleService;
import sdk.bridge.runtime.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    // Hidden pref keys are all "" here and the store outlives a test: each test starts and leaves it empty.
    @Before
    @After
    public void emptyPrefs() {
        app.util.PrefsStore.getMMKV().clear();
    }

    private static boolean logged(String tag, String text) {
        // Needs the whole line to be equal, unlike the prefix and substring checks used elsewhere.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(text));
    }

    private static long tracked(String prefix) {
        // Counts lines under the "XiaomiAnalytics" tag that start with the prefix, so repeated
        // tracking of the same action shows up as a higher count.
        return ShadowLog.getLogsForTag("XiaomiAnalytics").stream().filter(item -> item.msg.startsWith(prefix)).count();
    }

    private static AppActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class));
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    @Test
    public void registriesGiveEachServiceItsImplementation() {
        assertTrue(ServiceRegistry.get(AnalyticsListener.class) instanceof AnalyticsBridgeImpl);
        assertTrue(ServiceRegistry.get(ComponentType.class) instanceof ModuleServiceImpl);
        assertTrue(ServiceRegistry.get(ApplicationLifecycle.class) instanceof AppLifecycleService);
        // An interface with no registered implementation gives null, not an exception.
        assertNull(ServiceRegistry.get(Runnable.class));
    }

    // Umeng starts once a process: a sandbox of its own (its instrumentation differs) makes this the process's one start
    @Test
    @Config(instrumentedPackages = "com.umeng")
    public void applicationStartsUmengThroughTheAnalyticsServicePreInitFirst() {
        // These lines are logged while the application starts, before the test body runs; only
        // each line's first word, the method name, is kept.
        List<String> umeng = ShadowLog.getLogsForTag("Umeng").stream().map(item -> item.msg.split(" ")[0]).collect(Collectors.toList());
        // indexOf returns -1 for a missing "init", which makes the comparison fail, so the check
        // needs both calls, with preInit first.
        assertTrue(umeng.toString(), umeng.contains("preInit") && umeng.indexOf("preInit") < umeng.indexOf("init"));
        launch();
        assertTrue(logged("Umeng", "onResume " + AppActivity.class.getName()));
    }

    @Test
    public void gameAnalyticsCallsReachUmeng() {
        AppActivity activity = launch();
        activity.TJEventValue("level_up", "{\"stage\":\"3\"}", -1);
        activity.TJPay("6", "60", 3);
        activity.TJPayAndBuy("6", "gem", 2, "3", 120);
        activity.TJPay("1", "10", 77);
        activity.TJBonus(5, 2);
        // The JSON value string reaches Umeng as a map, which is where "stage=3" comes from.
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("onEventObject level_up ") && item.msg.contains("stage=3")));
        assertTrue(logged("Umeng", "pay 6.0 60.0 23"));
        assertTrue(logged("Umeng", "pay 6.0 gem 2 3.0 70"));
        // The channel number passed by the game is translated before it reaches Umeng: 3 arrives
        // as 23, 120 as 70, and 77 as 1.
        assertTrue(logged("Umeng", "pay 1.0 10.0 1"));
        assertTrue(logged("Umeng", "bonus 5.0 2"));
    }

    @Test
    public void funnelEventsGoThroughTheAnalyticsSdk() {
        AppConfig.logEventName("first_open");
        // A funnel event is sent with a map that holds its own name as both key and value.
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("onEventObject first_open ") && item.msg.contains("first_open=first_open")));
        // Cleared so the check below proves that launching the activity records the start time
        // again.
        AppConfig.startTimeMillis = 0;
        launch();
        assertTrue(AppConfig.getStartTimeMillis() > 0);
    }

    @Test
    public void adEventsEndAtTheHiddenTrackerAndNamedTrackersReport() throws Exception {
        launch();
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 42;
        AnalyticsReporter.reportAdEvent("show", ad, "splash", "video", System.currentTimeMillis(), "ok");
        Action action = AnalyticsReporter.buildAction("show", "", 0, RuntimeEnvironment.getApplication(), "splash", "video", "42", "ok");
        AnalyticsReporter.setEnabled(false);
        // Tracking is switched off here, so this call must leave no line behind.
        AnalyticsReporter.track("ads", action);
        AnalyticsReporter.setEnabled(true);
        AnalyticsReporter.track("ads", action);
        // Tracking runs asynchronously: wait up to about two seconds for the first "ads " line.
        for (int i = 0; i < 200 && tracked("ads ") == 0; i++) {
            Thread.sleep(10);
        }
        // The extra 50 ms gives a late second line time to appear, so the count of 1 proves both
        // that the disabled call was dropped and that reportAdEvent added no "ads " line.
        Thread.sleep(50);
        assertEquals(1, tracked("ads "));
    }

    @Test
    public void logFlagSendsDebugAndLoggableBroadcasts() {
        AppActivity activity = launch();
        // Counted after launch, so only the broadcasts caused by setLogFlag are measured.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        activity.setLogFlag(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching the flag on sends two broadcasts, and only after the main looper runs.
        assertEquals(sent + 2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
