// Stand-in for the Game Center app's remote service interface (its AIDL binding): the calls the SDK makes on it.
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IGameCenterSDK extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

    int ConnServiceNew(MiAppInfo appInfo, Bundle clientInfo) throws RemoteException;

    void registCallback(SDKConnection.Callback callback, Bundle clientInfo) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    LoginResult miLogin(String sdkVersion, Object oauth, Bundle extras) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Object extra) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // Only an in-process binder can be handed on: the service stand-in runs in the app's process.
        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
