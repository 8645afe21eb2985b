package com.c.zte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.util.HashMap;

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
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(text));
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
        assertNull(ServiceRegistry.get(Runnable.class));
    }

    @Test
    public void applicationStartsUmengThroughTheAnalyticsService() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("preInit ")));
        assertTrue(logged("Umeng", "UMGameAgent.init " + pkg));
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
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("onEventObject level_up ") && item.msg.contains("stage=3")));
        assertTrue(logged("Umeng", "pay 6.0 60.0 23"));
        assertTrue(logged("Umeng", "pay 6.0 gem 2 3.0 70"));
        assertTrue(logged("Umeng", "pay 1.0 10.0 1"));
        assertTrue(logged("Umeng", "bonus 5.0 2"));
    }

    @Test
    public void funnelEventsGoThroughTheAnalyticsSdk() {
        AppConfig.logEventName("first_open");
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(item -> item.msg.startsWith("onEventObject first_open ") && item.msg.contains("first_open=first_open")));
        launch();
        assertTrue(AppConfig.getStartTimeMillis() > 0);
    }

    @Test
    public void adEventsReachXiaomiAnalytics() throws Exception {
        launch();
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 42;
        ad.firstAssetUrl = "http://127.0.0.1/a.png";
        AnalyticsReporter.reportAdEvent("show", ad, "splash", "video", System.currentTimeMillis(), "ok");
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("XiaomiAnalytics").isEmpty(); i++) {
            Thread.sleep(20);
        }
        String line = ShadowLog.getLogsForTag("XiaomiAnalytics").get(0).msg;
        assertTrue(line, line.contains("42") && line.contains("http:\\/\\/127.0.0.1\\/a.png") && line.contains("splash"));
    }

    @Test
    public void logFlagSendsDebugAndLoggableBroadcasts() {
        launch().setLogFlag(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
