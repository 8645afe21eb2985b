/*
 * Implements the init-process listener: the splash-end callback does nothing, and the finish
 * callback writes one debug log entry. The provider passed in is only stored.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

public class InitProcessLogger implements OnInitProcessListener {
    public final MiOauthProvider provider;
    public static ChangeQuickRedirect changeQuickRedirect;

    public InitProcessLogger(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onMiSplashEnd() {
    }

    @Override
    public void finishInitProcess(List<String> miTalkAccounts, int miRealNameStatus) {
        // The patch proxy is asked first, with method index 240 and the argument types; when its
        // result is marked supported, the method returns at once and nothing is logged.
        if (PatchProxy.proxy(new Object[]{miTalkAccounts, new Integer(miRealNameStatus)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The account list and the real-name status are not put into the log message.
        Log.d(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 220));
    }
}
