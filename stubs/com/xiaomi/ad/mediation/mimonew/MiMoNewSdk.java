// Stand-in for the ad mediation SDK's entry (an ad service, not rebuilt): init takes the app id, fails without one.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static String appId;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(MMAdError.INIT_FAILED);
            return;
        }
        MiMoNewSdk.appId = appId;
        listener.onSuccess();
    }
}
