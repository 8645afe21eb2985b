/*
 * Checks that app info built for an installed package carries that package's version code, and
 * that an empty package name yields null.
 */
package app.ipc.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
    @Test
    public void appInfoCarriesTheInstalledVersionUnderTheHiddenKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        info.versionCode = 7;
        // Installing through the shadow package manager lets the builder read versionCode 7.
        shadowOf(app.getPackageManager()).installPackage(info);
        // every key is a hidden string, so each field overwrites the one before: the last one stays
        JSONObject appInfo = BannerAdManager.buildAppInfoForPackage(app, "com.other.game");
        assertEquals(7, appInfo.getInt(""));
        // An empty package name gives null instead of a JSON object.
        assertNull(BannerAdManager.buildAppInfoForPackage(app, ""));
    }
}
