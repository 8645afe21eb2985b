// Stand-in for the MiMo ad SDK's interstitial templates (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType):
// an ad's template type names one of them; each template shows the app icon.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT_CD, TEMPLATE_DEFAULT_CD_HORIZONTAL, TEMPLATE_CD, TEMPLATE_CD_HORIZONTAL, TEMPLATE_GH, TEMPLATE_DEFAULT_GH;

    // the template that the ad names; null when it names none
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType type : values()) {
            if (type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
