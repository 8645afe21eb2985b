/*
 * Checks two NetworkUtils rules: raw network type numbers become NetState values, and with no
 * active network the state name is NONE and a mask that allows Wi-Fi or 4G still permits nothing.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypesBecomeStates() {
        // The only inputs checked: -1 gives WIFI, 2 MN2G, 3 MN3G, 13 MN4G and 0 NONE.
        assertEquals(NetState.WIFI, NetworkUtils.toNetState(-1));
        assertEquals(NetState.MN2G, NetworkUtils.toNetState(2));
        assertEquals(NetState.MN3G, NetworkUtils.toNetState(3));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(13));
        assertEquals(NetState.NONE, NetworkUtils.toNetState(0));
    }

    @Test
    public void offlineAllowsNoNetwork() {
        // A null active network is how the shadow connectivity manager stands for being offline;
        // the allowed mask is the two types' values ORed together.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NONE", NetworkUtils.getNetStateName(ctx));
        assertFalse(NetworkUtils.isNetworkAllowed(ctx, AdNetType.NETWORK_WIFI.value() | AdNetType.NETWORK_4G.value()));
    }
}
