/*
 * Checks how the launcher opens a link. With an installed package it pins the intent to that
 * package, drops any component named in an intent: URI and leaves only the new-task flag. Without
 * the package installed it sends a plain link to the single app that handles its scheme. A null
 * link returns false.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {
    @Test
    public void deeplinkGoesToTheInstalledPackageWithoutComponentOrGrants() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.game";
        // Registering the package in the shadow package manager makes it count as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The intent: URI names its own component and flag 0x1; the assertions below expect both
        // to be removed.
        String url = "intent://open#Intent;scheme=game;component=com.evil/.A;launchFlags=0x1;end";

        assertTrue(LauncherFactory.create().launch(app, url, "com.other.game"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.other.game", started.getPackage());
        assertNull(started.getComponent());
        // The flags equal exactly FLAG_ACTIVITY_NEW_TASK, so the 0x1 from the URI was discarded
        // and the new-task flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void withoutPackageTheOnlyAppThatHandlesTheLinkIsChosen() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName handler = new ComponentName("com.other.browser", "com.other.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("game");
        // One activity with a VIEW filter for the game scheme, so resolving the link has a single
        // candidate.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);

        // The named package is not installed, so the launcher falls back to the link's handler.
        assertTrue(LauncherFactory.create().launch(app, "game://level/2", "com.not.installed"));
        assertEquals("com.other.browser", shadowOf(app).getNextStartedActivity().getPackage());
        // A null link returns false rather than throwing.
        assertFalse(LauncherFactory.create().launch(app, null, "com.not.installed"));
    }
}
