/*
 * Handles the service binding callbacks for an SDKConnection. On connect it wraps the binder as
 * IGameCenterSDK and hands the handshake to a background ServiceConnectTask, which reads the same
 * connection back through the connection field. On disconnect it resets the connect state and
 * clears the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection connection;

    public SdkServiceConnection(SDKConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(StringDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 21));
        OSUtils.ROM rom = OSUtils.getRom();
        // On connect the state is reset only when the ROM name differs from one fixed name,
        // ignoring case; on disconnect it is reset in every case.
        if (!TextDecoder.decode(new byte[]{}, 226).equalsIgnoreCase(rom.name())) {
            this.connection.resetConnectState();
        }
        IGameCenterSDK asInterface = IGameCenterSDK.Stub.asInterface(iBinder);
        // The binder calls run off the callback thread, and the service is stored only after that
        // task's handshake returns 0.
        AppExecutors.getInstance().getBackgroundExecutor().execute(new ServiceConnectTask(this, asInterface));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        this.connection.resetConnectState();
        SDKConnection.setService(this.connection, null);
        Logger.i(StringDecoder.decode(new byte[]{}, 163), TextDecoder.decode(new byte[]{}, 76));
    }
}
