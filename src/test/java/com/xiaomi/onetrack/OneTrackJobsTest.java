package com.xiaomi.onetrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import ad.tracking.events.AdMonitorTracker;
import ads.feed.mediation.MiMoSdkInitializer;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.database.HandlerThreadRunner;
import com.xiaomi.onetrack.database.NetworkMonitor;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

// The analytics jobs from the SDK's start (the ad SDK's init calls OneTrackManager.init); the hidden table names, cipher names,
// service names and URLs decode to "" here, and each test shows its job getting to that point.
@RunWith(RobolectricTestRunner.class)
public class OneTrackJobsTest {
    private Application app;

    @Before
    public void start() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        MiMoSdkInitializer.instance = null;
        MiMoSdkInitializer.getInstance().initialize("app1", null);
        flush();
    }

    static void flush() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch worker = new CountDownLatch(1);
            HandlerExecutor.execute(worker::countDown);
            assertTrue(worker.await(10, TimeUnit.SECONDS));
            CountDownLatch store = new CountDownLatch(1);
            HandlerThreadRunner.post(store::countDown);
            assertTrue(store.await(10, TimeUnit.SECONDS));
        }
    }

    static boolean loggedFailureIn(String className, String method) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (Throwable t = item.throwable; t != null; t = t.getCause()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().endsWith(className) && e.getMethodName().equals(method)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private ShadowApplication.Wrapper registered(Class<?> type) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                return w;
            }
        }
        fail("no " + type.getSimpleName() + " registered");
        return null;
    }

    @Test
    public void adEventIsTrackedBuiltAndReachesTheEventStoreWhoseHiddenDatabaseNameEndsIt() throws Exception {
        new AdMonitorTracker<BaseAdInfo>(app, "banner").trackEvent(AdEvent.VIEW, null);
        for (int i = 0; i < 50 && !loggedFailureIn("EventStore", "insertEvent"); i++) {
            Thread.sleep(100);
            flush();
        }
        assertTrue(loggedFailureIn("EventStore", "insertEvent"));
    }

    @Test
    public void uploadWaitsForKeysThatTheKeyExchangeCannotMakeUnderTheHiddenCipherName() {
        assertArrayEquals(new String[]{"", ""}, com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getDeviceIds());
        assertFalse(OneTrackConfig.isConfigValid());
        assertTrue(OneTrackConfig.isNetworkAllowed());
    }

    @Test
    public void networkBroadcastSchedulesTheUploads() throws Exception {
        UploadScheduler.UploadHandler uploads = UploadScheduler.getHandler(UploadScheduler.getInstance());
        uploads.cancelAll();
        ShadowApplication.Wrapper monitor = registered(NetworkMonitor.class);
        monitor.broadcastReceiver.onReceive(app, new Intent(monitor.intentFilter.getAction(0)));
        flush();
        assertTrue(uploads.hasMessages(0));
    }

    @Test
    public void cloudConfigReadFallsBackToTheDefaultWhenTheCacheCannotOpen() {
        assertEquals(7, ConfigManager2.getInstance().getInt("ad_show", "plugin", "priority", 7));
        assertNull(ConfigManager2.getInstance().getEntry("ad_show"));
    }

    @Test
    public void oaidIsNotReadOnTheMainThreadAndDebugModeSaysSo() {
        assertEquals("", OaidManager.getInstance().getOaid(app));
        Logger2.debugEnabled = true;
        try {
            OaidManager.getInstance().getOaid(app);
            fail("expected a main-thread failure in debug mode");
        } catch (IllegalStateException expected) {
        } finally {
            Logger2.debugEnabled = false;
        }
    }
}
