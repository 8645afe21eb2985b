/*
 * Robolectric tests of the banner path: showing and binding both banner kinds, a load through the
 * public banner API, tap capture in the template view, and the loader's refresh and failure
 * handling. Listener calls are logged by method name in one shared list. Each wait loop idles the
 * main looper between short sleeps because answers arrive asynchronously and are delivered on it.
 */
package ad.banner.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.tracking.events.AdMonitorTracker;
import adsdk.core.runtime.internal.banner.loader.BannerAdManager;

@RunWith(RobolectricTestRunner.class)
public class BannerJobsTest {
    /**
     * Copy-on-write, so listener calls made off the test thread can be appended while the test
     * reads the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        // A dynamic proxy implements any listener interface: every call is recorded by method name
        // and returns null, which suits the void listener methods used here.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
    }

    // Both banner kinds build their view from a template whose layout the ad SDK names by hidden names:
    // the render ends there and the caller hears it; a load ends at the hidden ad server.
    @Test
    public void bannersEndAtTheirHiddenTemplatesAndLoadAtTheHiddenServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdMonitorTracker<BaseAdInfo> tracker = new AdMonitorTracker<>(RuntimeEnvironment.getApplication(), "t");
        new BannerAdManager(activity, tracker).show(activity, new BaseAdInfo(), container, 1f, recorder(BannerAd.BannerInteractionListener.class));
        new BannerAdController(activity, tracker).bind(activity, new BaseAdInfo(), container, 1f, recorder(BannerAd.BannerInteractionListener.class));
        // One second of main-looper time lets both render attempts report before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each banner kind fails its render once, and neither leaves a view in the container.
        assertEquals("[onRenderFail, onRenderFail]", calls.toString());
        assertEquals(0, container.getChildCount());

        new BannerAd().loadAd("up", recorder(BannerAd.BannerLoadListener.class));
        // Waits up to 200 rounds of 25 ms, about five seconds, for a third call after the two
        // render failures; the load's failure must be that third entry.
        for (int i = 0; i < 200 && calls.size() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("onAdLoadFailed", calls.get(2));
    }

    // A tap on the template banner fills the click params as the trackers read them (AdMonitorTracker's macros).
    @Test
    public void templateBannerRecordsTheTapInTheTrackersLayout() {
        app.ad.banner.BannerTemplateView view = new app.ad.banner.BannerTemplateView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 100);
        view.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 12, 24, 0));
        ad.tracking.events.AdTrackParams p = view.touchInfo;
        // The assert fixes the layout the trackers read: the down point (10, 20) lands in upX and
        // touchX, the up point (12, 24) in downY and downX, and the 300 by 100 size in height and
        // upY.
        assertEquals("10 20 12 24 300 100", p.upX + " " + p.touchX + " " + p.downY + " " + p.downX + " " + p.height + " " + p.upY);
    }

    // a banner out of sight when its refresh is due tries again after the interval
    @Test
    public void hiddenBannerKeepsItsRefreshScheduled() {
        RuntimeEnvironment.getApplication();
        BannerAdLoader loader = new BannerAdLoader();
        loader.adInfo = new BaseAdInfo();
        // With no view on screen, running the task must repost it on mainHandler without using up
        // either of the two remaining refreshes.
        loader.remainingCount = 2;
        loader.refreshDelay = 30000;
        loader.refreshTask.run();
        assertTrue(loader.mainHandler.hasCallbacks(loader.refreshTask));
        assertEquals(2, loader.remainingCount);
        // Removing the reposted task leaves no refresh pending on the main looper.
        loader.mainHandler.removeCallbacks(loader.refreshTask);
    }

    // a refresh that gets no ad from the server tries again after the interval
    @Test
    public void failedRefreshIsScheduledAgain() throws Exception {
        RuntimeEnvironment.getApplication();
        BannerAdLoader loader = new BannerAdLoader();
        loader.adInfo = new BaseAdInfo();
        loader.remainingCount = 2;
        loader.refreshDelay = 30000;
        // requestNewAd goes to the server; the loop waits up to about five seconds for the failed
        // answer to repost the refresh.
        loader.requestNewAd();
        for (int i = 0; i < 200 && !loader.mainHandler.hasCallbacks(loader.refreshTask); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loader.mainHandler.hasCallbacks(loader.refreshTask));
        loader.mainHandler.removeCallbacks(loader.refreshTask);
    }

    // an empty answer fails the load on the main thread, where the host updates its views
    @Test
    public void emptyAnswerFailsOnTheMainThread() throws Exception {
        RuntimeEnvironment.getApplication();
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadListener = (BannerAd.BannerLoadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BannerAd.BannerLoadListener.class}, (proxy, method, args) -> {
                    calls.add(String.valueOf(Looper.myLooper() == Looper.getMainLooper()));
                    return null;
                });
        // An empty list counts as no ad; the proxy records whether the failure callback ran on the
        // main looper's thread.
        loader.processAdList(Collections.emptyList());
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true]", calls.toString());
    }
}
