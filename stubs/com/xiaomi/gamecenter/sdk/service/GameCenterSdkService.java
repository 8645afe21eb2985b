// Stand-in for the Game Center app's sign-in and billing service (not rebuilt): signs in a local guest account and
// answers every payment as not paid (user cancelled).
package com.xiaomi.gamecenter.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class GameCenterSdkService extends Service {
    public static final int PAY_CANCELLED = -18004;
    final Set<String> antiDisabled = new HashSet<>();
    SDKConnection.Callback callback;

    private final IGameCenterSDK.Stub binder = new IGameCenterSDK.Stub() {
        @Override
        public int ConnServiceNew(MiAppInfo appInfo, Bundle clientInfo) {
            return appInfo == null ? 1 : 0;
        }

        @Override
        public void registCallback(SDKConnection.Callback cb, Bundle clientInfo) {
            callback = cb;
        }

        @Override
        public ErrorInfo getLastConnectError(String appId) {
            return null;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
            if (disable) {
                antiDisabled.add(packageName);
            } else {
                antiDisabled.remove(packageName);
            }
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
        }

        @Override
        public LoginResult miLogin(String sdkVersion, Object oauth, Bundle extras) {
            return new LoginResult(0, guestAccount());
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Object extra) {
            return PAY_CANCELLED;
        }
    };

    // The guest id is kept on this device; each sign-in gets a new session.
    MiAccountInfo guestAccount() {
        SharedPreferences prefs = getSharedPreferences("game_center_guest", MODE_PRIVATE);
        long uid = prefs.getLong("uid", 0L);
        if (uid == 0L) {
            uid = Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000000L) + 1;
            prefs.edit().putLong("uid", uid).apply();
        }
        return new MiAccountInfo(String.valueOf(uid), "Guest" + uid % 10000, UUID.randomUUID().toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
