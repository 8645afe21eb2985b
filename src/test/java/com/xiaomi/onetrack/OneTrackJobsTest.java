/*
 * Each test starts the ad SDK's initializer afresh, then follows one background job of the
 * analytics code (event saving, batch building, open-id lookup, key readiness, upload scheduling,
 * config reads) to where it ends. The test judges the job by what was posted, logged or returned.
 * flush is the sync point: it pushes an empty task through the worker executor and then through
 * the store thread, twice over. loggedFailureIn scans Robolectric's captured logs for a throwable
 * whose stack, or any cause's, passes through a given method, and registered finds a receiver that
 * init registered.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import ad.tracking.events.AdMonitorTracker;
import ad.tracking.events.AdTrackParams;
import ads.feed.mediation.MiMoSdkInitializer;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.database.EventSaveTask;
import com.xiaomi.onetrack.database.HandlerThreadRunner;
import com.xiaomi.onetrack.database.NetworkMonitor;
import com.xiaomi.onetrack.storage.event.EventBatch;
import com.xiaomi.onetrack.storage.executor.HandlerExecutor;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService;
import app.config.parser.SplashConfig;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// The analytics jobs from the SDK's start (the ad SDK's init calls OneTrackManager.init); the hidden table names, cipher names,
// service names and URLs decode to "" here, and each test shows its job getting to that point.
@RunWith(RobolectricTestRunner.class)
public class OneTrackJobsTest {
    private Application app;

    @Before
    public void start() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a new initializer, so initialize
        // runs again for this test.
        MiMoSdkInitializer.instance = null;
        MiMoSdkInitializer.getInstance().initialize("app1", null);
        flush();
    }

    static void flush() throws InterruptedException {
        // Two rounds of worker-then-store also cover a task that one thread hands to the other and
        // that hands work back once; each 10 s await fails the test if its thread never gets to
        // the task.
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
            // Walks the cause chain because the failure may be wrapped; endsWith lets a simple
            // class name match the logged fully qualified one.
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
            // Returns the first registered receiver of that type; fail throws, so the null after
            // it is never returned.
            if (type.isInstance(w.broadcastReceiver)) {
                return w;
            }
        }
        fail("no " + type.getSimpleName() + " registered");
        return null;
    }

    @Test
    public void adEventIsTrackedBuiltAndReachesTheEventStoreWhoseHiddenDatabaseNameEndsIt() throws Exception {
        // A VIEW event with no ad info; the test retries flush up to 50 times, 100 ms apart, until
        // a failure logged inside EventStore.insertEvent shows the event got there.
        new AdMonitorTracker<BaseAdInfo>(app, "banner").trackEvent(AdEvent.VIEW, null);
        for (int i = 0; i < 50 && !loggedFailureIn("EventStore", "insertEvent"); i++) {
            Thread.sleep(100);
            flush();
        }
        assertTrue(loggedFailureIn("EventStore", "insertEvent"));
    }

    @Test
    public void adEventWithMonitorUrlsGoesToTheStoreAsABatchOfThoseUrls() throws Exception {
        // Swaps the store thread's static handler for one on the same looper that records every
        // message's callback, so the EventSaveTask it receives can be inspected; finally puts the
        // original back.
        Field field = HandlerThreadRunner.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler store = (Handler) field.get(null);
        List<Runnable> posted = new CopyOnWriteArrayList<>();
        field.set(null, new Handler(store.getLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posted.add(msg.getCallback());
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        });
        try {
            BaseAdInfo ad = new BaseAdInfo();
            ad.clickMonitorUrls = Collections.singletonList("http://localhost/click");
            new AdMonitorTracker<BaseAdInfo>(app, "banner").trackEventWithParams(AdEvent.CLICK, ad, new AdTrackParams());
            EventBatch batch = null;
            for (int i = 0; i < 50 && batch == null; i++) {
                Thread.sleep(100);
                for (Runnable task : posted) {
                    // The click's single monitor URL must arrive as an EventBatch whose first
                    // event id is that URL, and after a flush the batch also fails inside
                    // insertEvent.
                    if (task instanceof EventSaveTask && ((EventSaveTask) task).event instanceof EventBatch) {
                        batch = (EventBatch) ((EventSaveTask) task).event;
                    }
                }
            }
            assertEquals("http://localhost/click", batch.getEvents().get(0).getEventId());
            flush();
            assertTrue(loggedFailureIn("EventStore", "insertEvent"));
        } finally {
            field.set(null, store);
        }
    }

    // a vendor's open-id service on the device, found by the bind action of the app's setting, answers OneTrack's id lookup
    @Test
    public void oaidIsReadFromTheVendorsOpenIdServiceOnOneTracksWorker() throws Exception {
        // Clears both singletons so they are rebuilt and see the metadata set below; finally
        // clears them again so later tests do not get this setup.
        Field manager = OaidManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field settings = SplashConfig.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // The app's metadata names the bind action, the package manager gets a service that
        // answers it, and the shadow binds that service to a stub whose getOpenId returns
        // "vendor-oaid".
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("oaid.IOpenIdService", "com.vendor.ids.OPEN_ID");
        ComponentName vendor = new ComponentName("com.vendor.ids", "com.vendor.ids.OpenIdService");
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(vendor);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(vendor, new IntentFilter("com.vendor.ids.OPEN_ID"));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(vendor, new IOpenIdService.Stub() {
            public String getOpenId() { return "vendor-oaid"; }
            public String getOpenIdByPackage(String pkgName) { return null; }
            public String getVaid() { return null; }
            public String getVaidByPackage(String pkgName) { return null; }
            public boolean isSupported() { return true; }
            public android.os.IBinder asBinder() { return this; }
        });
        // The lookup runs on the analytics worker, since the last test shows it is refused on the
        // main thread; the loop idles the main looper so the bind can finish, for up to 500 × 10
        // ms.
        FutureTask<String> lookup = new FutureTask<>(() -> DeviceUtil.getOaid(app));
        HandlerExecutor.execute(lookup);
        for (int i = 0; i < 500 && !lookup.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        try {
            assertEquals("vendor-oaid", lookup.get(1, TimeUnit.SECONDS));
        } finally {
            manager.set(null, null);
            settings.set(null, null);
        }
    }

    @Test
    public void uploadWaitsForKeysThatTheKeyExchangeCannotMakeUnderTheHiddenCipherName() {
        // Both device ids come back as empty strings, and with them isConfigValid is false while
        // isNetworkAllowed stays true.
        assertArrayEquals(new String[]{"", ""}, com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getDeviceIds());
        assertFalse(OneTrackConfig.isConfigValid());
        assertTrue(OneTrackConfig.isNetworkAllowed());
    }

    @Test
    public void networkBroadcastSchedulesTheUploads() throws Exception {
        UploadScheduler.UploadHandler uploads = UploadScheduler.getHandler(UploadScheduler.getInstance());
        // Cancelling first means message 0, if found afterwards, came from this broadcast, which
        // is sent with the first action of the receiver's own filter.
        uploads.cancelAll();
        ShadowApplication.Wrapper monitor = registered(NetworkMonitor.class);
        monitor.broadcastReceiver.onReceive(app, new Intent(monitor.intentFilter.getAction(0)));
        flush();
        assertTrue(uploads.hasMessages(0));
    }

    @Test
    public void cloudConfigReadFallsBackToTheDefaultWhenTheCacheCannotOpen() {
        // The caller's default 7 comes back, and getEntry has nothing for "ad_show".
        assertEquals(7, ConfigManager2.getInstance().getInt("ad_show", "plugin", "priority", 7));
        assertNull(ConfigManager2.getInstance().getEntry("ad_show"));
    }

    @Test
    public void oaidIsNotReadOnTheMainThreadAndDebugModeSaysSo() {
        // On the main thread getOaid returns an empty string, but throws IllegalStateException
        // once Logger2.debugEnabled is set; the flag is static, so finally turns it off.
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
