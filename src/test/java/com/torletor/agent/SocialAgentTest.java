package com.torletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentTest {
    @Test
    public void loadedPlatformAnswersAsALoggedOutGuestAndUnknownTypesAnswerNull() throws Exception {
        SocialAgentManager manager = SocialAgentManager.getInstance();
        // the class names come from a config folder whose name is hidden: load the WeChat stand-in the same way
        Method load = SocialAgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(manager, "platform.social.WeChatAgent");
        load.invoke(manager, "java.lang.String"); // not a platform: skipped

        assertTrue(manager.isInited(1));
        assertFalse(manager.isLogined(1));
        assertEquals(new HashMap<String, String>(), manager.getLoginResult(1));
        HashMap<String, String> info = new HashMap<>(Map.of("nick", "guest"));
        manager.setUserInfo(1, info);
        assertEquals(info, manager.getUserInfo(1));
        assertNull(manager.getUserInfo(2));

        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        manager.openWxCustomer("corp", "https://example.org/kf", r -> answers.add(r.getStatus()));
        assertEquals(1, answers.poll(5, TimeUnit.SECONDS));
        manager.login(2, r -> answers.add(r == null ? "none" : r));
        assertEquals("none", answers.poll(5, TimeUnit.SECONDS));
    }
}
