/*
 * Checks single rules of the analytics code by direct calls, without waiting on background
 * threads: upload intervals per priority, when a queued row may go out, how pending retries hold
 * back uploads, cloud-config rescheduling, decryption failures and two binder proxies of the id
 * services. The @Before initializes the ad SDK afresh before each rule is called.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.feed.mediation.MiMoSdkInitializer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.config.MessageTask;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.crypto.SymmetricCrypto;
import com.xiaomi.onetrack.database.RetryHandler;
import com.xiaomi.onetrack.storage.EventQueue;
import com.xiaomi.onetrack.util.oaid.a.f;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneTrackRulesTest {
    @Before
    public void start() {
        RuntimeEnvironment.getApplication();
        MiMoSdkInitializer.instance = null;
        MiMoSdkInitializer.getInstance().initialize("app1", null);
    }

    @Test
    public void uploadIntervalsComeFromTheDefaultTableAndTestModeSendsAtOnce() {
        // Priorities 0 to 3 give 1 s, 15 s, 15 min and 1 min; test mode turns priority 2 into 0
        // and is switched off in finally because it is global.
        assertEquals(1000, OneTrackConfig.getUploadInterval(0));
        assertEquals(15000, OneTrackConfig.getUploadInterval(1));
        assertEquals(900000, OneTrackConfig.getUploadInterval(2));
        assertEquals(60000, OneTrackConfig.getUploadInterval(3));
        OneTrack.setTestMode(true);
        try {
            assertEquals(0, OneTrackConfig.getUploadInterval(2));
        } finally {
            OneTrack.setTestMode(false);
        }
    }

    @Test
    public void adUrlRowsWaitForTheirPriorityIntervalAndRowsAtTheRetryCapStay() {
        EventQueue queue = EventQueue.getInstance();
        long now = System.currentTimeMillis();
        // With the numbers here: a third argument of 0 is ready at once, 1 needs 1000 ms (500 is
        // too early), 2 is not ready even after 10 s, and 4 is not ready for a row stamped at time
        // 0.
        assertTrue(queue.isReadyToUpload(now, now, 0));
        assertFalse(queue.isReadyToUpload(now, now - 500, 1));
        assertTrue(queue.isReadyToUpload(now, now - 1000, 1));
        assertFalse(queue.isReadyToUpload(now, now - 10000, 2));
        assertFalse(queue.isReadyToUpload(now, 0, 4));
    }

    @Test
    public void uploadRequestsAreHeldBackWhileARetryIsPending() {
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        // scheduleMessage(1) queues message 1 when nothing else is waiting; with message 1000
        // pending a minute ahead, scheduling 2 queues nothing, and the handler is emptied at the
        // end so the main looper keeps no messages.
        handler.scheduleMessage(1, false);
        assertTrue(handler.hasMessages(1));
        handler.sendEmptyMessageDelayed(1000, 60000);
        handler.scheduleMessage(2, false);
        assertFalse(handler.hasMessages(2));
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void cloudConfigNameMayBeScheduledAgainOnceItsMessageRan() {
        // Marks "ad_show" as scheduled; running its MessageTask must set the flag back to false,
        // so the name can be scheduled again.
        CloudConfigManager.getStatusMap().put("ad_show", true);
        new MessageTask(CloudConfigManager.getHandler(), "ad_show").run();
        assertEquals(false, CloudConfigManager.getStatusMap().get("ad_show"));
    }

    // a text that cannot be decrypted reads as none
    @Test
    public void failedDecryptionGivesNoText() {
        // Both helpers return null instead of throwing when the input does not decrypt with the
        // 16-character key.
        assertNull(SymmetricCrypto.decryptFromBase64("AAAA", "0123456789abcdef"));
        assertNull(SymmetricCrypto.decryptHex("00ff", "0123456789abcdef"));
    }

    // a vendor's id service in another process has no local object: it is reached through the proxy
    @Test
    public void remoteOaidServiceIsReachedThroughItsProxy() {
        f.b_2 local = new f.b_2() {
            public String a() {
                return "";
            }

            public IBinder asBinder() {
                return this;
            }
        };
        assertTrue(local.a(new Binder()) instanceof f.a_2);
    }

    // each call of the limit service's proxy asks the service for its own method
    @Test
    public void oaidLimitProxyAsksForTheTrackingState() {
        // The fake binder writes no exception, then answers code 1 with a string and every other
        // code with the int 0; isTrackingEnabled must come out true from that reply.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("id");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        assertTrue(new IOaidLimitService.Proxy(service).isTrackingEnabled());
    }
}
