/*
 * Tests DeviceInfo's app signature digest and DeviceIdentifier's fallback device id under
 * Robolectric. Before each test, ActivityTracker, SdkContext and PrefsStore are pointed at this
 * test's application, so no shared state from an earlier test is used. After each test, the
 * tracker's application and activity lists are cleared again.
 */
package com.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.bridge.loader.DeviceIdentifier;
import app.device.util.SdkContext;
import app.lifecycle.ActivityTracker;
import app.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetThisApplication() {
        ActivityTracker.INSTANCE.application = null;
        ActivityTracker.INSTANCE.topActivity.clear();
        ActivityTracker.INSTANCE.currentActivity.clear();
    }

    @Before
    public void startAsTheApplicationDoes() {
        // Cleared before register so the tracker takes this test's application rather than one
        // left over from earlier.
        ActivityTracker.INSTANCE.application = null;
        ActivityTracker.register(app);
        // Set to null before init so no context from an earlier test remains.
        SdkContext.appContext = null;
        SdkContext.init(app);
        // Dropping the store makes preferences open again against this test's application.
        PrefsStore.store = null;
    }

    @Test
    public void signatureIsTheMd5OfTheSigningCertificate() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("616263")};
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DeviceInfo.getAppSignature());
    }

    @Test
    public void withoutImeiOrAndroidIdTheDeviceIdComesFromSerialAndBuild() {
        DeviceIdentifier identifier = new DeviceIdentifier();
        identifier.resolveDeviceId();
        String source = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
        // Without an IMEI or Android ID, the id is a name-based UUID of the serial number followed
        // by the build id, encoded with the platform's default charset.
        assertEquals(UUID.nameUUIDFromBytes(source.getBytes()).toString(), identifier.deviceId);
    }
}
