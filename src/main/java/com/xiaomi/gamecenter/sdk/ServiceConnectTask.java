/*
 * Performs the handshake with a newly bound service on a background thread and records the outcome
 * on the shared SDKConnection. It stores the service version code, calls ConnServiceNew, and on
 * result 0 registers the callback and publishes the service. For any other result it shows the
 * service's last error for the app id, or falls back to refused or generic error handling. The
 * finally block always releases a waiting connect latch and runs the failure handler unless the
 * result was 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class ServiceConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection sdkServiceConnection;
    public final IGameCenterSDK iGameCenterSDK;

    public ServiceConnectTask(SdkServiceConnection sdkServiceConnection, IGameCenterSDK iGameCenterSDK) {
        this.sdkServiceConnection = sdkServiceConnection;
        this.iGameCenterSDK = iGameCenterSDK;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts at -1 so that an exception thrown before ConnServiceNew returns still counts as a
        // failure in the finally block.
        int i = -1;
        try {
            MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(SDKConnection.getContext(this.sdkServiceConnection.connection), DeviceInfo.gamePackageName);
            i = this.iGameCenterSDK.ConnServiceNew(SDKConnection.getAppInfo(this.sdkServiceConnection.connection), SDKConnection.getClientInfo(this.sdkServiceConnection.connection));
            if (i == 0) {
                // Registration comes before setService, so the service is published only after
                // registCallback returns without throwing.
                this.iGameCenterSDK.registCallback(SDKConnection.getCallback(this.sdkServiceConnection.connection), SDKConnection.getClientInfo(this.sdkServiceConnection.connection));
                SDKConnection.setService(this.sdkServiceConnection.connection, this.iGameCenterSDK);
            } else if (i == 2) {
                ErrorInfo lastConnectError = this.iGameCenterSDK.getLastConnectError(SDKConnection.getAppInfo(this.sdkServiceConnection.connection).getAppId());
                if (lastConnectError != null) {
                    this.sdkServiceConnection.connection.showConnectError(lastConnectError);
                } else {
                    this.sdkServiceConnection.connection.onConnectRefused();
                }
            } else {
                ErrorInfo lastConnectError2 = this.iGameCenterSDK.getLastConnectError(SDKConnection.getAppInfo(this.sdkServiceConnection.connection).getAppId());
                if (lastConnectError2 != null) {
                    this.sdkServiceConnection.connection.showConnectError(lastConnectError2);
                } else {
                    this.sdkServiceConnection.connection.onConnectError();
                }
            }
            Log.i(StringDecoder.decode(new byte[]{}, 42), TextDecoder.decode(new byte[]{}, 183) + i);
        } catch (Exception e) {
            Logger.e(TextDecoder.decode(new byte[]{}, 103), Logger.getStackTraceString(e));
        } finally {
            // The latch is counted down on every outcome, including exceptions, so anything
            // waiting on it is released whether or not the connection succeeded.
            if (SDKConnection.getConnectLatch(this.sdkServiceConnection.connection) != null) {
                SDKConnection.getConnectLatch(this.sdkServiceConnection.connection).countDown();
            }
            // Any result other than 0 means the connection did not succeed
            if (i != 0) {
                SDKConnection.handleConnectFailure(this.sdkServiceConnection.connection);
            }
        }
    }
}
