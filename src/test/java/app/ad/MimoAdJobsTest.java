/*
 * Runs the ad SDK's load and show paths under Robolectric and checks the exact order of listener
 * callbacks. Every listener is a proxy that appends the called method's name to the shared calls
 * list and keeps its arguments in lastArgs. Callbacks that finish on another thread are waited for
 * by polling that list while draining the main looper. Ads are built from a small PNG in a temp
 * file and placed on the loaders, either through public fields or by reflection on private ones,
 * so the show paths run without a network load.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.splash.SplashAdView;
import app.ads.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class MimoAdJobsTest {
    /**
     * A CopyOnWriteArrayList is used because the proxy can be called from SDK worker threads while
     * the test thread reads the list. Its toString gives the "[a, b]" form that the assertions
     * compare against.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * This is overwritten on every recorded call, so it holds only the newest call's arguments. It
     * is null when the proxied method takes no arguments.
     */
    Object[] lastArgs;

    // a listener of any of the SDK's interfaces that records each call by method name, and the last call's arguments
    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        // The handler returns null for every method, so listener methods used here must return
        // void or an object type. Unboxing null for a primitive return would throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            lastArgs = args;
            return null;
        });
    }

    /**
     * Polls up to 200 times with a 25 ms sleep each time, about five seconds in all. Each round
     * idles the main looper so callbacks posted there can run. If the call never comes, the
     * recorded list becomes the failure message.
     */
    void awaitCall(String name) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(name); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.toString(), calls.contains(name));
    }

    /**
     * Writes a 4x4 ARGB PNG at full quality and points the ad's local image path at it. A show
     * path can then decode a real file with nothing downloaded.
     */
    static BaseAdInfo imageAd() throws Exception {
        File image = File.createTempFile("mimo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseAdInfo adInfo = new BaseAdInfo();
        adInfo.id = 7;
        adInfo.imgLocalPath = image.getPath();
        return adInfo;
    }

    @Test
    public void loadsEndAtTheHiddenAdServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SplashAd().loadAndShow(new FrameLayout(activity), "up", recorder(SplashAd.SplashAdListener.class));
        new InterstitialAd().loadAd("up", recorder(InterstitialAd.InterstitialAdLoadListener.class));
        new RewardVideoAd().loadAd("up", recorder(RewardVideoAd.RewardVideoLoadListener.class));
        new FeedAd().load("up", recorder(FeedAd.FeedLoadListener.class));
        // Waits until four callbacks have arrived, one for each ad type, or until 200 rounds of 25
        // ms have passed.
        for (int i = 0; i < 200 && calls.size() < 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All four callbacks are the same failure, so the order in which the ad types answer does
        // not change this string.
        assertEquals("[onAdLoadFailed, onAdLoadFailed, onAdLoadFailed, onAdLoadFailed]", calls.toString());
    }

    // the feed view's layout is named by a hidden name: the render ends there and the caller hears it
    @Test
    public void feedRenderEndsAtItsHiddenLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        FeedAd feed = new FeedAd();
        // Setting the ad directly skips the load, so the test starts at rendering.
        feed.adInfo = imageAd();
        feed.show(activity, container, recorder(FeedAd.FeedInteractionListener.class));
        assertEquals("[onRenderFail]", calls.toString());
        // After the failure nothing is left attached to the caller's container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashShowsItsTemplateAndDismissesAfterFiveSeconds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the activity's content so that the splash view is inside a window.
        activity.setContentView(container);
        new SplashAdView().showAd(imageAd(), container, recorder(SplashAd.SplashAdListener.class));
        // Showing the splash posts work to the main looper, so the looper is idled before the view
        // and the callback are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        assertEquals("[onAdShow]", calls.toString());
        // This advances Robolectric's main-looper clock by six seconds, past the five-second
        // display time given in the test name, so the posted dismissal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[onAdShow, onAdDismissed]", calls.toString());
        assertEquals(0, container.getChildCount());

        // An empty BaseAdInfo has no image path. Its failure is appended as the third entry
        // because the list was not cleared.
        new SplashAdView().showAd(new BaseAdInfo(), container, recorder(SplashAd.SplashAdListener.class));
        assertEquals("onAdLoadFailed", calls.get(2));
    }

    @Test
    public void interstitialShowsAndClosesAndRewardStartsItsScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd interstitial = new InterstitialAd();
        // The interstitial loader's ad field is public, so it is set directly and no load is run.
        interstitial.loader.adInfo = imageAd();
        interstitial.show(activity, recorder(InterstitialAd.InterstitialAdInteractionListener.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the ad closes the dialog. Only onAdShow is recorded, so destroy reports no
        // close callback to the listener.
        interstitial.destroy();
        assertEquals("[onAdShow]", calls.toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        RewardVideoAd reward = new RewardVideoAd();
        // The reward loader's adInfo is not accessible from here, so it is set by reflection.
        field(reward.loader, "adInfo").set(reward.loader, imageAd());
        reward.showAd(activity, recorder(RewardVideoAd.RewardVideoInteractionListener.class));
        // Robolectric records the started intent instead of launching the screen, so only its
        // target class can be checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
    }

    // a new load drops the resources the last one still waits for, and a video that cannot be fetched fails the load
    @Test
    public void interstitialLoadFailsWhenItsVideoCannotBeFetched() throws Exception {
        InterstitialAd interstitial = new InterstitialAd();
        // Starts handling an empty ad first, so the load that follows replaces that pending work.
        interstitial.loader.handleStandardAd(new BaseAdInfo());
        interstitial.loader.loadAd("up", recorder(InterstitialAd.InterstitialAdLoadListener.class));
        awaitCall("onAdLoadFailed");
        // The list is cleared so the second wait must see a new failure, not the one already
        // recorded.
        calls.clear();
        BaseAdInfo video = new BaseAdInfo();
        video.videoAd = true;
        // Nothing normally listens on port 1 of the loopback address, so the fetch is refused. The
        // nanoTime path keeps any cached copy of an earlier run from being found.
        video.videoUrl = "http://127.0.0.1:1/" + System.nanoTime() + ".mp4";
        interstitial.loader.handleStandardAd(video);
        awaitCall("onAdLoadFailed");
    }

    /**
     * getDeclaredField searches only the owner's own class, not its superclasses, and throws
     * NoSuchFieldException when the field is absent.
     */
    static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // a reward ad waits for all its screenshots before a failed one counts, and is told once that it is ready
    @Test
    @SuppressWarnings("unchecked")
    public void rewardLoadWaitsForItsScreenshotsAndIsToldOnce() throws Exception {
        // The loader is set up by hand as if its image and icon were already fetched. The video
        // "v" and two screenshots are still pending.
        Object loader = new RewardVideoAd().loader;
        BaseAdInfo adInfo = new BaseAdInfo();
        adInfo.videoUrl = "v";
        field(loader, "adInfo").set(loader, adInfo);
        field(loader, "loadListener").set(loader, recorder(RewardVideoAd.RewardVideoLoadListener.class));
        field(loader, "imageReady").set(loader, true);
        field(loader, "iconReady").set(loader, true);
        for (String url : new String[]{"s1", "s2"}) {
            ((Map<String, Boolean>) field(loader, "screenshotDone").get(loader)).put(url, false);
            ((Map<String, Boolean>) field(loader, "screenshotPending").get(loader)).put(url, false);
        }
        // ResourceListener is an inner class, so its only constructor takes the enclosing loader
        // as its argument.
        Constructor<?> make = Class.forName(loader.getClass().getName() + "$ResourceListener").getDeclaredConstructor(loader.getClass());
        make.setAccessible(true);
        CacheManager.Listener listener = (CacheManager.Listener) make.newInstance(loader);
        field(loader, "resourceListener").set(loader, listener);
        CacheManager cache = (CacheManager) field(loader, "cacheManager").get(loader);
        cache.addListener(listener);
        // Events are s1 failed, then s2 and the video "v" downloaded, then an unrelated "other".
        // The test expects exactly one onAdLoadSuccess and no failure, even though a screenshot
        // failed.
        cache.notifyFailedListeners("s1");
        cache.notifyDownloadedListeners("s2");
        cache.notifyDownloadedListeners("v");
        cache.notifyDownloadedListeners("other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onAdLoadSuccess]", calls.toString());
    }

    // a video interstitial plays under the repo's overlay, whose layout is named by a hidden name: its show ends there
    @Test
    public void videoInterstitialEndsAtItsHiddenOverlayLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAd interstitial = new InterstitialAd();
        // The chained assignment gives the loader and the local variable the same object, so the
        // next two lines change the loader's ad.
        BaseAdInfo adInfo = interstitial.loader.adInfo = imageAd();
        adInfo.videoAd = true;
        // The video path reuses the PNG file, so a local file exists and playback setup gets as
        // far as its layout.
        adInfo.videoLocalPath = adInfo.imgLocalPath;
        interstitial.show(activity, recorder(InterstitialAd.InterstitialAdInteractionListener.class));
        assertEquals("[onRenderFail]", calls.toString());
    }

    // the reward screen plays in the repo's TemplateVideoView, whose layout is named by a hidden name: it ends there
    @Test
    public void rewardScreenEndsAtItsHiddenVideoLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd reward = new RewardVideoAd();
        BaseAdInfo adInfo = imageAd();
        adInfo.videoLocalPath = adInfo.imgLocalPath;
        field(reward.loader, "adInfo").set(reward.loader, adInfo);
        reward.showAd(activity, recorder(RewardVideoAd.RewardVideoInteractionListener.class));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // setup runs the reward screen's create, start and resume with the captured intent, which
        // is where the failure is reported.
        Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
        assertEquals("[onAdFailed]", calls.toString());
        assertEquals(MimoAdError.ERROR_3001.ERROR_MSG, lastArgs[0]); // a render failure, not a missing ad
    }

    // each reported ad goes out as an analytics event with the ad's fields
    @Test
    public void dailyStatsReportTheAdOnShow() {
        // The map holds only the ad key, so the reported event carries that key and no other
        // field.
        java.util.HashMap<String, String> values = new java.util.HashMap<>();
        values.put(ad.mediation.manager.AdInfo.KEY_AD_KEY, "k");
        ad.mediation.manager.AdInfo info = new ad.mediation.manager.AdInfo(values);
        app.ad.stats.AdDailyStats.reportAdInfo(info);
        // The report is checked through Robolectric's captured log lines under the
        // "XiaomiAnalytics" tag, matching on the ad's id.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("XiaomiAnalytics").stream()
                .anyMatch(item -> item.msg.contains(info.getAdId())));
    }
}
