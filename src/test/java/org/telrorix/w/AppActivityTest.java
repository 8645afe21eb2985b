/*
 * Robolectric tests for AppActivity: each test starts it as the launcher would and then checks one
 * behaviour. The behaviours are view layout, lifecycle hooks, key timing, launch options,
 * ad-timeout checks, app info, outward intents and notifications. Where the activity's work is
 * delayed, a test advances the main looper's clock with idleFor, or runs its queue with idle,
 * before asserting.
 */
package org.telrorix.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import ad.mediation.manager.AdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Setting the component makes the intent target AppActivity, and setup() runs create, start
     * and resume. The controller is returned so a test can drive later lifecycle steps.
     */
    private static ActivityController<AppActivity> launch(Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class));
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    private static ActivityController<AppActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * True only when a log line under the tag has exactly this text as its message; a partial
     * match does not count.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(text));
    }

    @Test
    public void launchReachesResumedWithUnityViewAndHotspot() {
        AppActivity activity = launch().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The UnityPlayer must be the first child, and a count of 2 means exactly one other view
        // sits beside it.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void lifecycleReachesTrackerAndSdkBridge() {
        // VIBRATE is granted before launch so grantedPermission can be checked while the activity
        // runs and again after destroy, when the test expects false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        ActivityController<AppActivity> controller = launch();
        AppActivity activity = controller.get();
        assertTrue(logged("Umeng", "onResume org.telrorix.w.AppActivity"));
        assertTrue(activity.grantedPermission(Manifest.permission.VIBRATE));
        controller.pause().stop();
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        assertTrue(logged("Umeng", "onPause org.telrorix.w.AppActivity"));
        // A one-element array lets the anonymous adapter record the call, because an inner class
        // can only capture effectively final locals.
        boolean[] adSourceDestroyed = {false};
        com.synovan.adapter.AdMediationAdapter source = new com.synovan.adapter.AdMediationAdapter() {
            @Override
            public void onDestroy() {
                adSourceDestroyed[0] = true;
            }
        };
        ad.mediation.manager.AdManager2.getManager().sources.add(source);
        controller.destroy();
        // The adapter is removed straight after destroy so it does not stay in the shared
        // manager's list.
        ad.mediation.manager.AdManager2.getManager().sources.remove(source);
        assertTrue(adSourceDestroyed[0]);
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
        assertFalse(activity.grantedPermission(Manifest.permission.VIBRATE));
    }

    @Test
    public void keysCountOnly600msAfterResume() {
        AppActivity activity = launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back key right after resume is not consumed. Once 600 ms of looper time have passed,
        // the same event returns true.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void deeplinkParamsComeFromLaunchingIntent() throws Exception {
        // The query parameters from and id and the extra src are expected side by side in the JSON
        // launch option.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qxdsmi://open?from=push&id=7")).putExtra("src", "mail");
        JSONObject options = new JSONObject(launch(intent).get().getLaunchOption());
        assertEquals("push", options.getString("from"));
        assertEquals("7", options.getString("id"));
        assertEquals("mail", options.getString("src"));
    }

    @Test
    public void windowFocusChecksAdTimeoutUnlessAdsHidden() {
        AppActivity activity = launch().get();
        AdManager ads = AdManager.getSharedInstance();
        ads.backgroundAt = 1;
        // After backgroundAt is set to 1, 31 seconds of looper time pass. With the hide flag at 1
        // a focus gain must leave the value alone; at 0 it must reset it to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        activity.setHideAdFlag(1);
        activity.onWindowFocusChanged(true);
        assertEquals(1, ads.backgroundAt);
        activity.setHideAdFlag(0);
        activity.onWindowFocusChanged(true);
        assertEquals(0, ads.backgroundAt);
    }

    @Test
    public void appInfoAndOpeners() {
        AppActivity activity = launch().get();
        assertEquals("com.ss.qxds.mi", activity.getPkgName());
        assertEquals("1.0", activity.getVerName());
        activity.openUrl("https://example.com/page");
        // getNextStartedActivity pops started intents in order, so each assertion reads the intent
        // from the call just before it.
        assertEquals(Uri.parse("https://example.com/page"), shadowOf(activity).getNextStartedActivity().getData());
        // For this URI openDeepLink is expected to return 1 and to start an activity whose data
        // has the qxdsmi scheme.
        assertEquals(1, activity.openDeepLink("qxdsmi://open?from=game"));
        assertEquals("qxdsmi", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.openMarketPlus("com.example.game", "com.example.market");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void notificationIsPostedUnderItsId() {
        AppActivity activity = launch().get();
        activity.notifyNotification(7, "daily reward", 0, 0, new java.util.HashMap<>());
        // Idling lets work queued on the main looper run before the notification is read back by
        // its id, 7.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Notification posted = shadowOf((android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("daily reward", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }
}
