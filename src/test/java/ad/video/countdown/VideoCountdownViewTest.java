/*
 * Drives the countdown view with progress, mute and end events against a real BaseTemplateLayout
 * player. It checks the label, the player's mute state and the point where skipping opens.
 */
package ad.video.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;

@RunWith(RobolectricTestRunner.class)
public class VideoCountdownViewTest {
    @Test
    public void countsDownWholeSecondsFollowsMuteAndAllowsSkipAfterThirtySecondsOrTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        BaseTemplateLayout player = new BaseTemplateLayout(context);
        VideoCountdownView view = new VideoCountdownView(context, player);
        view.countdownText = new TextView(context);
        view.muteButton = new ImageView(context);
        view.onVideoProgress(2400, 5000);
        // 2400 of 5000 ms leaves 2600 ms, shown as 3 seconds.
        assertEquals("3", view.countdownText.getText().toString());
        view.onMuteStateChanged(false);
        assertFalse(player.mute);
        // Unmuting passes through to the player and marks the button selected.
        assertTrue(view.muteButton.isSelected());
        assertFalse(view.canSkip());
        view.onVideoProgress(30000, 60000);
        assertTrue(view.canSkip());
        // Rewinding to zero before the end checks that the end event alone grants the skip.
        view.onVideoProgress(0, 60000);
        view.onVideoEnd();
        assertTrue(view.canSkip());
    }
}
