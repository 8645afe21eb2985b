/*
 * Robolectric tests for TemplateAd's show and load paths, checked through the order of the
 * listener callbacks recorded in calls. One test renders an H5 template into a container and
 * closes it through its JavaScript bridge. The other shows without a usable template and then
 * waits for an asynchronous load to fail.
 */
package template.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adsdk.core.base.lib.internal.widget.JsBridge;
import app.ui.template.web.WebTemplateView;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    /**
     * A copy-on-write list, because load callbacks may be added from another thread while the test
     * reads the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    final TemplateAd.TemplateAdInteractionListener listener = new TemplateAd.TemplateAdInteractionListener() {
        public void onAdShow() {
            calls.add("show");
        }

        public void onAdClick() {
            calls.add("click");
        }

        public void onAdDismissed() {
            calls.add("dismissed");
        }

        public void onAdRenderFailed(int code, String message) {
            calls.add("failed " + code);
        }
    };

    @Test
    public void h5TemplateShowsAndItsBridgeCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TemplateAd ad = new TemplateAd();
        ad.adInfo = new BaseAdInfo();
        ad.adInfo.h5Template = "<html><body>ad</body></html>";
        ad.show(container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        WebTemplateView view = (WebTemplateView) container.getChildAt(0);
        assertEquals("[show]", calls.toString());
        // The bridge is fetched from the shadow WebView under the interface name "", the name
        // under which the view registered it, and it is called directly as page script would call
        // it.
        JsBridge bridge = (JsBridge) shadowOf(view.webView).getJavascriptInterface("");
        bridge.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, dismissed]", calls.toString());
        // Closing must both report dismissed and remove the rendered view from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void missingTemplateFailsRenderAndLoadEndsAtTheHiddenServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TemplateAd ad = new TemplateAd();
        ad.show(container, listener);
        ad.adInfo = new BaseAdInfo();
        ad.show(container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing with no adInfo at all, and with an adInfo that has no h5Template, are both
        // expected to fail with code 3008.
        assertEquals("[failed 3008, failed 3008]", calls.toString());

        ad.load("up", new TemplateAd.TemplateAdLoadListener() {
            public void onAdLoaded() {
                calls.add("loaded");
            }

            public void onAdLoadFailed(int code, String message) {
                calls.add("load failed");
            }
        });
        // The loop polls for up to 100 × 50 ms, about 5 s. It stops early once a third callback
        // arrives, and it idles the looper each round so a result posted there gets delivered.
        for (int i = 0; i < 100 && calls.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.toString(), calls.contains("load failed"));
    }
}
