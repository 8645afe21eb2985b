// Stand-in for the MiMo ad SDK's reward video templates (com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType):
// an ad's template type names one of them; the templates show the app icon.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_1, TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    // the template that the ad names; TEMPLATE_1 when it names none
    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType type : values()) {
            if (type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
