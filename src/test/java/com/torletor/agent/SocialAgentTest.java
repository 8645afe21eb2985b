/*
 * Tests that a social platform agent loaded by SocialAgentManager is handed the game activity's
 * start, stop and destroy steps. Recorder subclasses WeChatAgent and writes each step it receives
 * into the static steps list. The test loads it by class name through the manager's private
 * loadAgent, then runs the activity through its lifecycle, and the recorded order is compared with
 * the expected list.
 */
package com.torletor.agent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telrorix.w.AppActivity;

import platform.social.WeChatAgent;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {
    /**
     * Static because the manager builds its own Recorder from the class name, so the test cannot
     * reach that instance; the list is never cleared.
     */
    static final List<String> steps = new ArrayList<>();

    /** A platform that notes the activity steps it is handed. */
    public static class Recorder extends WeChatAgent {
        @Override
        public void onActivityStart(Activity activity) {
            steps.add("start");
        }

        @Override
        public void onActivityStop(Activity activity) {
            steps.add("stop");
        }

        @Override
        public void onActivityDestroy(Activity activity) {
            steps.add("destroy");
        }
    }

    @Test
    public void agentsFollowTheGameActivityThroughStartStopAndDestroy() throws Exception {
        // the class names come from a config folder whose name is hidden: load the platform the same way
        Method load = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        // Only the class name is passed; the singleton manager builds the agent itself and keeps
        // it for the activity callbacks below.
        load.invoke(SocialAgentManager.getInstance(), Recorder.class.getName());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class))).setup();
        // setup() has already run create, start and resume; Recorder overrides only start, stop
        // and destroy, so create, resume and pause record nothing.
        game.pause().stop().destroy();
        assertEquals(List.of("start", "stop", "destroy"), steps);
    }
}
