package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.SdkContext;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityConversions() {
        assertEquals(20, DeviceInfo.dpToPx(app, 10));
        assertEquals(10, DeviceInfo.pxToDp(app, 20));
    }

    @Test
    public void installedAppsAndTheirVersions() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        assertEquals("1.2", DeviceInfo.getOwnVersionName(app));
        assertTrue(DeviceInfo.isAppInstalled(app, app.getPackageName()));
        assertFalse(DeviceInfo.isAppInstalled(app, "no.such.app"));
        assertEquals(-1, DeviceInfo.getPackageVersionCode(app, "no.such.app"));
    }

    @Test
    @Config(qualifiers = "night")
    public void darkModeFollowsTheUiMode() {
        assertTrue(DeviceInfo.isDarkMode(app));
        assertFalse(DeviceInfo.isDarkMode(null));
    }

    @Test
    public void sdkContextStartsWithTheApplicationAndAWorkThread() {
        SdkContext.appContext = null;
        SdkContext.init(app);
        assertEquals(app, SdkContext.getApplication());
        assertNotNull(SdkContext.getSessionId());
        Looper work = SdkContext.getWorkHandler().getLooper();
        assertTrue(work != Looper.getMainLooper() && work.getThread().isAlive());
    }
}
