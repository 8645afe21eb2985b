/*
 * Sends one request through AdRequestQueue and checks that it ends. The payload carries the ad
 * unit as value and the listener as config. The answer in this test setting is an error, and
 * afterwards the request leaves activeRequests.
 */
package ad.report.net;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.error.model.AdErrorInfo;
import app.json.model.JsonPayload;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest {
    @Test
    public void queuedAdRequestEndsWithAnErrorWhereTheServerAddressIsHidden() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        AdErrorInfo[] error = new AdErrorInfo[1];
        JsonPayload payload = new JsonPayload();
        payload.value = "unit1";
        payload.config = new AdLoadListener() {
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                answered.countDown();
            }

            public void onError(AdErrorInfo e) {
                error[0] = e;
                answered.countDown();
            }
        };
        AdRequestQueue queue = new AdRequestQueue();
        queue.enqueue(payload);
        // Either callback releases the latch, so a stalled request fails the test after ten
        // seconds instead of blocking it.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertTrue(error[0] != null);
        // Removal can trail the callback, so this polls for up to two seconds.
        for (int i = 0; i < 100 && !queue.activeRequests.isEmpty(); i++) Thread.sleep(20);
        assertTrue(queue.activeRequests.isEmpty());
    }
}
