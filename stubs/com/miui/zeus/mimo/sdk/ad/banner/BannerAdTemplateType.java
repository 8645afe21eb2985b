// Stand-in for the MiMo ad SDK's banner templates (com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType): an ad's
// template type names one; each has a layout, with or without the app-details line, and that line's text style.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.ss.qxds.mi.R;

public enum BannerAdTemplateType {
    TEMPLATE_1(Color.DKGRAY, false), TEMPLATE_2(Color.WHITE, true);

    private final int fiveElementsTextColor;
    private final boolean fiveElementsShadow;

    BannerAdTemplateType(int fiveElementsTextColor, boolean fiveElementsShadow) {
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsShadow = fiveElementsShadow;
    }

    // the template that the ad names; TEMPLATE_1 when it names none
    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (type.name().equals(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean withAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
