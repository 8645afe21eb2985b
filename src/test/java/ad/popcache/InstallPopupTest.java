package ad.popcache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.tracking.events.AdMonitorTracker;
import app.ads.landing.ClickHelper;
import app.download.manager.InstallReceiver;

@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    // A click on an app ad whose app is missing starts its download and awaits its install's status; the app's install,
    // heard by the receiver that the app's start registers, queues the ad's activation popup.
    @Test
    public void appAdClickDownloadsAndItsInstallQueuesThePopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PopAdCache.flush();
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.example.game";
        ad.actionUrl = "https://example.com/game.apk";
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        ClickHelper<BaseAdInfo> clicks = new ClickHelper<>(app, new AdMonitorTracker<>(app, "t"));
        // the download manager's service name is hidden: the download ends at its enqueue
        assertThrows(NullPointerException.class, () -> clicks.handleClick(ad, ClickAreaType.TYPE_BUTTON));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof InstallReceiver));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the popup records and their count are kept under hidden keys: the queue ends at reading them back
        for (int i = 0; i < 200 && !PopAdCache.getStore().prefs.getAll().containsValue(1); i++) {
            Thread.sleep(25);
        }
        assertTrue(PopAdCache.getStore().prefs.getAll().containsValue(1));
        PopAdCache.flush();
    }
}
