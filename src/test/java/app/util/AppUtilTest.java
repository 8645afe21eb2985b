/*
 * Tests the app's settings lookups when no settings file is packaged, the path a settings file is
 * stored under, and the clock that TimeSync keeps from its last sync. ActivityTracker is reset
 * after each test because its one shared instance would otherwise carry this test's application
 * into the next.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.sdk.config.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lifecycle.ActivityTracker;
import app.sdk.core.config.remote.ConfigProvider;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetThisApplication() {
        // ActivityTracker.INSTANCE is process-wide; clearing its application and activity lists
        // keeps them from reaching later tests.
        ActivityTracker.INSTANCE.application = null;
        ActivityTracker.INSTANCE.topActivity.clear();
        ActivityTracker.INSTANCE.currentActivity.clear();
    }

    @Test
    public void settingsWithoutAPackagedFileGiveDefaults() {
        ActivityTracker.register(app);
        // Without a packaged settings file, each lookup falls back: the given default, an empty
        // string, or the key itself.
        assertEquals("fallback", ConfigProvider.getInstance().getString("key", "fallback"));
        assertEquals("", RemoteConfig.getValue("key"));
        ConfigStore store = ConfigStore.getInstance(app);
        // lookup returns the key unchanged when it has no stored value.
        assertEquals("key", store.lookup("key"));
        assertEquals("", store.findValue("section", "key"));
    }

    @Test
    public void settingsFileIsFoundUnderTheHashOfItsName() {
        // The path is the MD5 of "abc", 900150983cd24fb0d6963f7d28e17f72: its first hex digit, its
        // second, then the other 30 digits, each as a folder level.
        assertEquals("9/0/0150983cd24fb0d6963f7d28e17f72", ConfigStore.getInstance(app).buildPath("abc"));
    }

    @Test
    public void clockFollowsTheLastSync() {
        TimeSync sync = new TimeSync();
        // Before any sync, the clock follows the system time to within a second.
        assertTrue(Math.abs(sync.currentDate().getTime() - System.currentTimeMillis()) < 1000);
        sync.baseElapsed = SystemClock.elapsedRealtime() - 5000;
        sync.baseTimeMillis = 1_000_000L;
        // The base time was set five seconds of elapsed realtime ago, so the current date is
        // 1,000,000 + 5,000 = 1,005,000 ms, allowing 100 ms for the test's own run time.
        assertEquals(1_005_000L, sync.currentDate().getTime(), 100);
    }
}
