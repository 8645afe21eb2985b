/*
 * Runs one native ad through load and view registration. In this test setting the load ends in the
 * failure callback. Two views are then registered in turn, and only the later one reports a show
 * and a click.
 */
package ad.nativeload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void loadEndsWithTheServersFailureAndARegisteredViewReportsShowOnceAndClicks() throws Exception {
        List<String> calls = new ArrayList<>();
        NativeAd ad = new NativeAd();
        ad.load("unit1", new NativeAd.NativeAdLoadListener() {
            public void onAdLoadSuccess(NativeAdData data) { calls.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed"); }
        });
        // Waits up to about five seconds, idling the main looper, for the load's answer.
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[failed]", calls.toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View replaced = new View(activity);
        View view = new View(activity);
        for (View registered : new View[]{replaced, view}) {
            // Each view gets its own listener; the second registration takes the place of the
            // first.
            ad.registerAdView(registered, new NativeAd.NativeAdInteractionListener() {
                public void onAdShow() { calls.add("show"); }
                public void onAdClick() { calls.add("click"); }
            });
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // a view replaced before it was attached reports nothing
        content.addView(replaced);
        assertEquals("[failed]", calls.toString());
        content.addView(view);
        content.removeView(view);
        // Attaching, detaching and attaching again still yields one show, so the show is reported
        // only once, not on every attach.
        content.addView(view);
        // performClick returns true only when a click listener is set on the view, which the
        // registration must have done.
        assertTrue(view.performClick());
        assertEquals("[failed, show, click]", calls.toString());
    }
}
