/*
 * Checks DeviceInfo's package and locale helpers against Robolectric's package manager: the app's
 * own version name as set on its shadow package info, installed checks for itself and for an
 * absent package, -1 as an absent package's version code, and the country code when the system
 * gives none.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedAppsAndTheirVersions() {
        // Setting versionName on the shadow's mutable package info changes what the package
        // manager reports for this app, so the helper must read 1.2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2";
        assertEquals("1.2", DeviceInfo.getOwnVersionName(app));
        assertTrue(DeviceInfo.isAppInstalled(app, app.getPackageName()));
        assertFalse(DeviceInfo.isAppInstalled(app, "no.such.app"));
        assertEquals(-1, DeviceInfo.getPackageVersionCode(app, "no.such.app"));
    }

    // a country that the system cannot give comes from the default locale
    @Test
    public void countryFallsBackToTheLocale() {
        assertEquals(Locale.getDefault().getCountry(), DeviceInfo.getCountryCode());
    }
}
