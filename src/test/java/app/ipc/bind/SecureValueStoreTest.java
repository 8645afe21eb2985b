/*
 * Checks that SecureValueStore keeps its value in shared preferences of the SDK context and reads
 * the same value back.
 */
package app.ipc.bind;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.device.util.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureValueStoreTest {
    @Test
    public void aValueSetIsReadBackFromSharedPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        SecureValueStore.setValue("token-1");
        // Round trip through the store's own setter and getter.
        assertEquals("token-1", SecureValueStore.getValue());
        // file name and key are hidden strings
        assertEquals("token-1", SdkContext.getContext().getSharedPreferences("", 0).getString("", null));
    }
}
