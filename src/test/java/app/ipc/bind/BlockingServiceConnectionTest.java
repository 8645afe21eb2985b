package app.ipc.bind;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockingServiceConnectionTest {
    @Test
    public void waitForBinderGivesTheBoundServicesBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.other.app", "com.other.app.Service");
        IBinder binder = new Binder();
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        BlockingServiceConnection connection = new BlockingServiceConnection();
        app.bindService(new Intent().setComponent(service), connection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(binder, connection.waitForBinder());
    }
}
