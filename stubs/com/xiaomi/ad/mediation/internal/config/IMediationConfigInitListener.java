// Stand-in for the ad mediation SDK's init listener (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();
    void onFailed(int reason);
}
