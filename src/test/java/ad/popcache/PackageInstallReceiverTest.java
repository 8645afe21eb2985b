package ad.popcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {
    @Test
    public void installOfAnAdsAppIsTakenByTheManifestReceiver() {
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(installed));
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.example.game";
        PopupManager.getInstance().addAdInfo(ad);
        new PackageInstallReceiver().onReceive(RuntimeEnvironment.getApplication(), installed);
        assertNull(PopupManager.getInstance().removeAdInfo("com.example.game"));
    }
}
