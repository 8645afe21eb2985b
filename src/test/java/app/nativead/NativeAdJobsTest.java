/*
 * Tests native ads on Robolectric activities. loadedAd registers an AdInfo with a logo-bearing
 * FeedAdHolder in AdManager2's map, so the code under test finds a loaded ad by key. The first
 * test goes through the game activity's message-ad calls and the bridge's native ad manager,
 * checking the view and the messages the game hears. The second opens an embedded ad through a
 * BridgeHost and closes it, checking that the close detaches the view and releases the holder.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.telrorix.w.AppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import ads.core.ad.feed.FeedAdHolder;
import app.ads.banner.FloatingBannerView;
import app.sdk.bridge.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {

    /**
     * Keys the AdInfo by ad key, gives it a holder with a 4×4 logo, and stores it in the shared
     * manager's infos under the same key.
     */
    static AdInfo loadedAd(Activity activity, String key) {
        HashMap<String, String> values = new HashMap<>();
        values.put(AdInfo.KEY_AD_KEY, key);
        AdInfo info = new AdInfo(values);
        FeedAdHolder holder = new FeedAdHolder(activity, info);
        // The logo gives the ad a picture, which the message ad shows as an ImageView.
        holder.setLogo(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        info.holder = holder;
        AdManager2.getManager().infos.put(key, info);
        return info;
    }

    // The game shows a message ad of a loaded position and closes it again; it hears that a position has none loaded,
    // and the ad's show and close.
    @Test
    public void messageAdShowsTheLoadedPictureAndCloses() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdInfo info = loadedAd(game, "msg1");
        // "none" has no entry in the map, so this call only reports that the position has nothing
        // loaded.
        game.showMsgAD("none", "{}");
        game.showMsgAD("msg1", "{}");
        // Showing is posted to the main looper; idling runs it before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SdkBridge bridge = SdkBridge.getInstance();
        // The shown view is registered under the AdInfo's id.
        FloatingBannerView view = (FloatingBannerView) bridge.nativeAdManager.getBaseNativeViewById(info.getId());
        assertTrue(view.findViewById(com.ss.qxds.mi.R.id.n4v) instanceof ImageView);
        game.closeMSGAD("msg1");
        assertNull(bridge.nativeAdManager.getBaseNativeViewById(info.getId()));
        // Closing both unregisters the view and empties it.
        assertEquals(0, view.getChildCount());
        // Joins every message under that log tag, so one pattern can check their order.
        String unity = ShadowLog.getLogsForTag("Unity").stream().map(i -> i.msg).collect(Collectors.joining("\n"));
        // (?s) lets .* cross line breaks; the pattern needs the none-loaded report for "none",
        // then shown and closed for "msg1", in that order.
        assertTrue(unity, unity.matches("(?s).*\"none\".*none loaded.*\"msg1\".*shown.*\"msg1\".*closed.*"));
    }

    // A native view attaches through its host once rendered, and its close releases the request.
    @Test
    public void embeddedViewAttachesThroughItsHostAndCloseReleasesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo info = loadedAd(activity, "msg2");
        List<View> attached = new ArrayList<>();
        FrameLayout screen = new FrameLayout(activity);
        NativeAdManager manager = new NativeAdManager();
        // The host records the view and adds it to the screen; openEmbeddedAd reaches attachView
        // before returning here.
        manager.openEmbeddedAd((FeedAdHolder) info.holder, new BridgeHost() {
            public Activity getActivity() {
                return activity;
            }

            public void attachView(View view, String name) {
                attached.add(view);
                screen.addView(view);
            }
        });
        assertEquals(1, attached.size());
        ((FloatingBannerView) attached.get(0)).handleClose();
        // Closing through the view removes it from its parent, sets info.holder to null and drops
        // it from the manager.
        assertEquals(0, screen.getChildCount());
        assertNull(info.holder);
        assertNull(manager.getBaseNativeViewById(info.getId()));
    }
}
