/*
 * Tests the game activity's calls that open pages and dialogs, show toasts, request permissions,
 * reach social platforms and drive ads, each checked under Robolectric through started intents,
 * toasts, logs, bus events or a recording ad display. Main-looper work is run by hand with idle()
 * wherever a call posts its work instead of doing it at once. Singletons that outlive a test, such
 * as RemoteConfig and AdDisplayHolder.current, are changed only for the span of the check that
 * needs them.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.sdk.runtime.core.ads.AdDisplayHolder;
import app.sdk.runtime.core.ads.callback.DisplayCallback;
import app.sdk.runtime.core.ads.loader.AdDisplay;

import com.braratra.WebViewActivity2;
import com.dialog.DialogActivity;
import com.ss.qxds.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.telrorix.w.AppActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebSocialBridgeTest {
    private static AppActivity launch() {
        // Built as a launcher intent aimed straight at AppActivity, so setup() runs the whole
        // create, start and resume sequence.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class));
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work that a call posts there takes effect
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameOpensInnerPageNoticeAndToast() {
        AppActivity game = launch();
        game.openInnerUrl("https://example.org/p");
        // The inner page is started from a posted task, so the looper must run before the started
        // intent can be read.
        idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());

        game.openSurveyH5("k1");
        // The survey page starts at once, with no idle needed before the intent is read.
        assertEquals(WebViewActivity2.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        app.config.remote.RemoteConfig config = app.config.remote.RemoteConfig.obtainInstance();
        // RemoteConfig is one shared instance, so both fields are saved here and restored right
        // after the call.
        boolean loaded = config.loaded;
        int siteId = config.siteId;
        config.loaded = true; // as after a fetch: the activity page opens with the site id
        config.siteId = 5;
        game.openActivityPage();
        config.loaded = loaded;
        config.siteId = siteId;
        assertEquals(WebViewActivity2.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        game.showToast("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        game.openActivityNotice();
        idle();
        Intent notice = shadowOf(game).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, notice).setup().get();
        // A back press leaves the notice open; only the button's click finishes it.
        dialog.onBackPressed(); // the notice closes only by its button
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.lya).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void feedbackDialogEndsAtTheHiddenInflaterServiceName() {
        AppActivity game = launch();
        // FeedbackDialog asks for its LayoutInflater under a hidden service name: there is none, so it stops there
        assertThrows(NullPointerException.class, () -> game.openFeedback("lvl3"));
    }

    @Test
    public void permissionRequestGoesToTheSystemAndItsAnswerToTheGame() {
        AppActivity game = launch();
        // The comma-separated text is split into two permissions and requested with request code
        // 1.
        game.requestPermissions("android.permission.CAMERA,android.permission.RECORD_AUDIO");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // an answer to another request code reaches the game with state 3 (its JSON keys are hidden: one key "")
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.endsWith(" {\"\":[]}")));
    }

    /**
     * Collects every Event posted on the default bus; the tests here poll the queue directly with
     * a five-second limit.
     */
    public static class Events {
        final BlockingQueue<Event> seen = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(Event event) {
            seen.add(event);
        }
    }

    @Test
    public void wxCustomerAnswersTheGameEvenWithNoPlatform() throws Exception {
        AppActivity game = launch();
        // No social platform with id 1 is present, yet the calls below still answer the game.
        assertFalse(game.isSupportSocialAgent(1));
        Events events = new Events();
        EventBus.getDefault().register(events);
        game.openWxCustomer("corp", "kf1");
        // Opening the customer service chat posts code 22 even without a platform.
        assertEquals(22, events.seen.poll(5, TimeUnit.SECONDS).getCode());
        game.getWeChatInfo(1); // the user info answer, as for getUserInfo
        Event info = events.seen.poll(5, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(events);
        assertEquals(1, info.getCode());
        // The user info answer carries false as its first argument because there is no platform to
        // ask.
        assertEquals(false, info.getArgs()[0]);
    }

    @Test
    public void adShowAndVisibilityGoToTheCurrentDisplay() {
        List<String> calls = new ArrayList<>();
        // A recording display replaces the shared current one, so the calls AdManager forwards are
        // listed in order.
        AdDisplayHolder.current = new AdDisplay() {
            @Override
            public void show(Context context, String placement) {
                calls.add("show " + placement);
            }

            @Override
            public void setInterval(int intervalMs, DisplayCallback callback) {
                calls.add("every " + intervalMs);
            }

            @Override
            public void setVisible(boolean visible, String placement) {
                calls.add(visible + " " + placement);
            }
        };
        // Showing an ad calls show() and then setInterval() with 100 ms, which is where "every
        // 100" in the expected list comes from.
        AdManager.getInstance().showAd(RuntimeEnvironment.getApplication(), "float1");
        AdManager.getInstance().setAdVisible(false, "float1");
        // With no current display, the following showAd records nothing and does not fail; this
        // also leaves no recorder in place for later tests.
        AdDisplayHolder.current = null;
        AdManager.getInstance().showAd(RuntimeEnvironment.getApplication(), "float1");
        AdStateManager.getInstance().setListener(visible -> calls.add("state " + visible));
        AdStateManager.getInstance().dispatchVisibility(true);
        // The list holds exactly four entries, proving that the showAd made with no display added
        // nothing.
        assertEquals(List.of("show float1", "every 100", "false float1", "state true"), calls);
    }
}
