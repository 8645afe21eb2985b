/*
 * Robolectric tests of the mediation layer: opening ads by config key, router handlers for banner,
 * template, feed, splash, interstitial and reward ads, mediation SDK start after a background
 * timeout, and the bridge's dispatch by id or name. The test subscribes to EventBus and collects
 * every posted JsonRecord and Event. The game's answer is the record with priority 3, whose level
 * is 0 on success and 1 on failure. Singletons persist between tests, so setUp clears their state
 * and installs a fresh config with one banner key.
 */
package ads.feed.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.telrorix.w.AppActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import ad.mediation.manager.BridgeManager;
import ad.mediation.manager.BridgeResponse;
import ad.mediation.manager.NtpClient;
import ads.core.ad.feed.FeedAdHolder;
import app.ad.common.core.service.lifecycle.ApplicationLifecycle;
import app.ad.listener.AdRequester;
import app.ads.cache.AdCacheManager;
import app.ads.cache.CacheStore;
import app.config.parser.ConfigStore;
import app.json.model.JsonPayload;
import app.sdk.base.common.registry.ServiceRegistry;
import app.lifecycle.ActivityTracker;
import app.sdk.bridge.Event;
import app.sdk.bridge.JsonRecord;
import sdk.bridge.runtime.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class MediationJobsTest {
    /**
     * Copy-on-write because records can be posted from a request thread while the test scans the
     * list.
     */
    public final List<Object> posted = new java.util.concurrent.CopyOnWriteArrayList<>();
    public AdManager2 manager = AdManager2.getManager();
    public MediationRouter router;
    public Activity activity;

    @Subscribe
    public void onRecord(JsonRecord record) {
        posted.add(record);
    }

    @Subscribe
    public void onEvent(Event event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Each test runs with a new Application, so the tracker is cleared and registered again
        // when it still points at an older one.
        if (tracker.application != RuntimeEnvironment.getApplication()) {
            tracker.application = null;
            ActivityTracker.register(RuntimeEnvironment.getApplication());
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.infos.clear();
        manager.containers.clear();
        // Dropping both singletons lets getInstance build a fresh router and an initializer that
        // has not started.
        MediationRouter.instance = null;
        MiMoSdkInitializer.instance = null;
        router = MediationRouter.getInstance();
        // One banner section under key k1 with placement unit1; most tests open that key.
        ConfigStore config = new ConfigStore();
        ConfigStore.ConfigSection section = new ConfigStore.ConfigSection();
        section.key = "k1";
        section.values.put(AdInfo.KEY_TYPE, AdInfo.TYPE_BANNER);
        section.values.put(AdInfo.KEY_PLACEMENT, "unit1");
        config.sections.add(section);
        SdkManager.instance().deviceConfig = config;
        // tearDown unregisters, or earlier test instances would keep collecting posts from later
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // The request that AdManager2 opens for the game's key, as the router hands it on.
    public AdInfo open() {
        // openAd creates the AdInfo and stores it in infos under the key, where the test picks it
        // up.
        manager.openAd("k1");
        return manager.infos.get("k1");
    }

    // The answer to the game; a load that goes on to the ad SDK answers from its request thread, so wait for it.
    public JsonRecord result() {
        for (int i = 0; i < 200; i++) {
            for (Object o : posted.toArray()) {
                // Priority 3 marks the answer to the game; other records, such as the priority 0
                // one after a click, are skipped.
                if (o instanceof JsonRecord && ((JsonRecord) o).getPriority() == 3) return (JsonRecord) o;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    public void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void gameOpensAdsThroughItsActivityAndHearsTheResult() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(game.isAdTypeExist("k1"));
        assertFalse(game.isAdTypeExist("none"));
        game.openAd("none");
        idle();
        assertEquals(1, result().getLevel());
        // The same answer goes to the log as JSON with category unknown and level 1.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(i -> i.msg.contains("\"name\":\"none\",\"category\":\"unknown\",\"level\":1")));
    }

    @Test
    public void configRulesNameTheLevelsAnAdOpensInAndPositionsHoldParams() {
        ConfigStore.Rule rule = new ConfigStore.Rule();
        rule.names.add("k1");
        rule.ids.add(3);
        SdkManager.instance().deviceConfig.rules.add(rule);
        // The rule lists k1 for level 3 only, and the name matches regardless of case: K1 opens in
        // 3, k1 does not open in 2, and a name no rule mentions opens in 2.
        assertTrue(manager.isAdBeOpenInLevel("K1", 3));
        assertFalse(manager.isAdBeOpenInLevel("k1", 2));
        assertTrue(manager.isAdBeOpenInLevel("other", 2));
        // Position params come from the key's config section; an unknown key yields an empty
        // string.
        assertEquals("unit1", manager.getAdPositionParam("k1", AdInfo.KEY_PLACEMENT));
        assertEquals("", manager.getAdPositionParam("none", AdInfo.KEY_PLACEMENT));
    }

    /**
     * Puts the app in the background for the given seconds of main-looper time, then asks
     * AdManager whether the background timeout has passed.
     */
    public void backAfter(int seconds) {
        AdManager.getSharedInstance().activityOnPause(activity);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        AdManager.getSharedInstance().checkBackgroundTimeout();
    }

    public void addSplash() {
        // A splash section carrying app9 as its app id, which the SDK start reads.
        ConfigStore.ConfigSection splash = new ConfigStore.ConfigSection();
        splash.key = "splash";
        splash.values.put(AdInfo.KEY_TYPE, AdInfo.TYPE_SPLASH);
        splash.values.put(AdInfo.KEY_APP_ID, "app9");
        SdkManager.instance().deviceConfig.sections.add(splash);
    }

    // The app's ad start inits the mediation SDK without an app id and fails; back after the timeout, the configured
    // splash's app id inits it.
    @Test
    public void backAfterTheTimeoutStartsTheSdkWithTheSplashsAppId() {
        addSplash();
        ServiceRegistry.get(ApplicationLifecycle.class).onApplicationCreate(RuntimeEnvironment.getApplication());
        idle();
        assertFalse(MiMoSdkInitializer.getInstance().isInitSucceeded());
        MiMoNewSdk.appId = null;
        // 29 seconds is under the timeout, so nothing starts; 31 seconds is over it, and the SDK
        // starts with app9.
        backAfter(29);
        assertEquals(null, MiMoNewSdk.appId);
        backAfter(31);
        idle();
        assertEquals("app9", MiMoNewSdk.appId);
        assertTrue(MiMoSdkInitializer.getInstance().isInitSucceeded());
    }

    // Once the SDK runs, the splash opened on the way back shows an ad (here from a stand-in ad server) and the game
    // hears it (Event 25).
    @Test
    public void shownSplashIsToldToTheGame() throws Exception {
        String url = "https://example.com/splash.png";
        CacheStore store = AdCacheManager.getInstance().store;
        // Writes a 4 by 4 PNG at the cache file for the URL, so the splash has an image to show.
        try (FileOutputStream out = new FileOutputStream(store.get(url))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store.remove(url, true);
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetImageUrl = url;
        // Replaces the server request: each request is answered at once with the one ad.
        AdRequester.instance = new AdRequester() {
            public void onResult(JsonPayload request) {
                request.config.onAdsLoaded(Collections.singletonList(ad));
            }
        };
        addSplash();
        // Starting the SDK here means the later return only has to open the splash.
        router.connect("app9", null);
        idle();
        backAfter(31);
        idle();
        AdRequester.instance = null;
        assertTrue(posted.stream().anyMatch(o -> o instanceof Event && ((Event) o).getCode() == 25));
    }

    @Test
    public void requestsWaitForMediationInitThenRun() {
        AdInfo info = open();
        router.queueRequest(info);
        assertEquals(1, router.pendingRequests.size());
        // connect starts the SDK with app1, then runs and empties the waiting queue.
        router.connect("app1", null);
        idle();
        assertTrue(MiMoSdkInitializer.getInstance().isInitSucceeded());
        assertEquals("app1", MiMoNewSdk.appId);
        assertTrue(router.pendingRequests.isEmpty());
    }

    @Test
    public void mediationInitWithoutAppIdFails() {
        // An empty app id is refused, and the initializer stays not succeeded.
        MiMoSdkInitializer.getInstance().initialize("", null);
        assertFalse(MiMoSdkInitializer.getInstance().isInitSucceeded());
    }

    @Test
    public void bannerIsAttachedThenNoFillAnswersFailureAndClears() {
        AdInfo info = open();
        List<ViewGroup> attached = new ArrayList<>();
        // The host records each view the loader attaches, then hands it to the manager's listener
        // as the game would.
        router.startHandler.loadBanner(info, new BridgeHost() {
            public Activity getActivity() { return activity; }
            public void attachView(android.view.View view, String name) { attached.add((ViewGroup) view); manager.createAdListener(info).attachView(view, name); }
        });
        idle();
        assertEquals(1, attached.size());
        assertEquals(1, result().getLevel());
        assertEquals("k1", result().getName());
        assertEquals(null, attached.get(0).getParent());
    }

    @Test
    public void bannerShownAndClickedTellTheGame() {
        AdInfo info = open();
        // The lambda fires show, then click, on the listener it is given.
        router.startHandler.showAd(info, l -> { l.onAdShow(); l.onAdClicked(); });
        Event shown = (Event) posted.get(0);
        // Code 20 reports the shown banner, with the key as its second arg; the click arrives as a
        // record with priority 0.
        assertEquals(20, shown.getCode());
        assertEquals("k1", shown.getArgs()[1]);
        assertEquals(0, ((JsonRecord) posted.get(1)).getPriority());
    }

    @Test
    public void templateNoFillAnswersFailure() {
        AdInfo info = open();
        router.errorHandler.processLoad(info);
        idle();
        assertEquals(1, result().getLevel());
    }

    @Test
    public void loadedTemplateIsRenderedInItsContainerUntilDismissed() {
        AdInfo info = open();
        FeedAdHolder holder = new FeedAdHolder(activity, info);
        holder.setContainer(new android.widget.FrameLayout(activity));
        List<Object> parents = new ArrayList<>();
        holder.setAd(new MMTemplateAd() {
            // This ad notes the container's parent when shown and dismisses straight away.
            public void showAd(TemplateAdInteractionListener l) { parents.add(holder.getContainer().getParent()); l.onAdDismissed(); }
            public void destroy() { }
        });
        // The holder goes where the handler looks up loaded ads by id, the render callback is set,
        // and the holder is tied to the info before idling runs the render.
        router.errorHandler.loadedAds.put(info.getId(), holder);
        router.errorHandler.setRenderCallback(info, holder);
        info.setHolder(holder);
        idle();
        // While shown, the container sits in the manager's container; after dismissal it has no
        // parent.
        assertEquals(manager.getContainer(""), parents.get(0));
        assertEquals(null, holder.getContainer().getParent());
    }

    @Test
    public void feedNoFillAnswersFailure() {
        router.retryHandler.loadFeedAds(open());
        assertEquals(1, result().getLevel());
    }

    @Test
    public void splashIsAttachedAndNoFillReleasesIt() {
        AdInfo info = open();
        // A splash with no fill fails, detaches SplashAdManager's container, and still counts one
        // show for k1 in AdManager's shows.
        router.cancelHandler.attach(info, manager.createAdListener(info));
        assertEquals(1, result().getLevel());
        assertEquals(null, SplashAdManager.getInstance().container.getParent());
        assertEquals(Integer.valueOf(1), AdManager.getSharedInstance().shows.get("k1"));
    }

    @Test
    public void interstitialNoFillThenShownAdGrantsOnClose() {
        AdInfo info = open();
        router.logHandler.loadAd(info);
        assertEquals(1, result().getLevel());
        // Cleared so that result() finds the second ad's answer, not the first failure.
        posted.clear();
        AdInfo next = open();
        // The stored ad shows and closes as soon as showAd runs, through the listener the handler
        // sets on it.
        router.logHandler.ads.put(next.getId(), new MMFullScreenInterstitialAd() {
            FullScreenInterstitialAdInteractionListener l;
            public void setInteractionListener(FullScreenInterstitialAdInteractionListener l) { this.l = l; }
            public void showAd(Activity a) { l.onAdShown(this); l.onAdClosed(this); }
            public void onDestroy() { }
        });
        router.logHandler.showAd(next, manager.createAdListener(next));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, result().getLevel());
        // Closing also removes the ad from the handler's map.
        assertEquals(0, router.logHandler.ads.size());
    }

    @Test
    public void rewardOnlyWhenTheVideoEarnedIt() {
        // Runs once without and once with the reward callback; only the earned run answers level
        // 0.
        for (boolean earned : new boolean[]{false, true}) {
            posted.clear();
            AdInfo info = open();
            router.resultHandler.adsById.put(info.getId(), new MMRewardVideoAd() {
                RewardVideoAdInteractionListener l;
                public void setInteractionListener(RewardVideoAdInteractionListener l) { this.l = l; }
                public void showAd(Activity a) { l.onAdShown(this); if (earned) l.onAdReward(this, null); l.onAdClosed(this); }
                public void destroy() { }
            });
            router.resultHandler.showAd(info, manager.createAdListener(info));
            assertEquals(earned ? 0 : 1, result().getLevel());
        }
    }

    @Test
    public void bridgeHandlersByIdComeFirstAndEachDispatchReachesItsOwnCallback() {
        List<String> calls = new ArrayList<>();
        BridgeManager bridge = BridgeManager.shared();
        // Both maps get a handler for the same request: id 7 in handlersById and the name page in
        // handlersByName.
        bridge.handlersByName.put("page", recorder("byName", calls));
        bridge.handlersById.put(7, recorder("byId", calls));
        NtpClient request = new NtpClient(7, "page");
        bridge.dispatchPause(request);
        bridge.dispatchStop(request);
        bridge.dispatchDetach(request);
        // Id 8 has no id handler, so the name handler takes it.
        bridge.dispatchPause(new NtpClient(8, "page"));
        assertEquals("[byId pause, byId stop, byId detach, byName pause]", calls.toString());
    }

    /**
     * Builds a handler that logs its name and the callback it got, so order and target show in one
     * list.
     */
    public static BridgeManager.ActionHandler recorder(String name, List<String> calls) {
        return new BridgeManager.ActionHandler() {
            public void onResume(NtpClient r) { calls.add(name + " resume"); }
            public void onPause(NtpClient r) { calls.add(name + " pause"); }
            public void onStop(NtpClient r) { calls.add(name + " stop"); }
            public void onResult(NtpClient r, BridgeResponse response) { calls.add(name + " result"); }
            public void onDetach(NtpClient r) { calls.add(name + " detach"); }
        };
    }
}
