/*
 * Checks what the monitor tracker logs for each event. A click with touch params carries the
 * tracker's category, the event, and the ad's click monitor URL under ad_monitor. A view for an ad
 * without monitor URLs has no ad_monitor entry.
 */
package ad.tracking.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorTrackerTest {
    // the tracked line of the event (the app's start logs lines of its own)
    public static String tracked(String event) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XiaomiAnalytics")) {
                if (item.msg.contains(event)) return item.msg;
            }
            Thread.sleep(20);
        }
        return "";
    }

    @Test
    public void touchedClickCarriesTheTrackersActionAndTheAdsClickMonitors() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.clickMonitorUrls = Collections.singletonList("http://localhost/click");
        new AdMonitorTracker<BaseAdInfo>(RuntimeEnvironment.getApplication(), "monitor")
                .trackEventWithParams(AdEvent.CLICK, ad, new AdTrackParams());
        String line = tracked("CLICK");
        // The line is passed as the assert message, so a failure shows what was logged.
        assertTrue(line, line.contains("\"category\":\"monitor\"") && line.contains("CLICK") && line.contains("ad_monitor") && line.contains("localhost"));
    }

    @Test
    public void viewWithoutMonitorsSendsNone() throws Exception {
        new AdMonitorTracker<BaseAdInfo>(RuntimeEnvironment.getApplication(), "monitor").trackEvent(AdEvent.VIEW, new BaseAdInfo());
        String line = tracked("VIEW");
        assertTrue(line, line.contains("VIEW"));
        assertFalse(line, line.contains("ad_monitor"));
    }
}
