/*
 * Classifies interstitial ad templates from ad info. isCdTemplate maps the ad info to the SDK's
 * template enum and accepts four of its constants. isSupportedTemplate compares the raw template
 * string with eight decoded names. Both return false for null ad info.
 */
package app.device.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InterstitialTemplates {
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        InterstitialTemplateType fromAdInfo = InterstitialTemplateType.typeOf(adInfo);
        if (fromAdInfo == null) {
            return false;
        }
        // Only the four constants with CD in their names return true, and every other template
        // type falls to default.
        switch (fromAdInfo) {
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        int matchIndex = -1;
        // The string match runs in two stages: hashCode cheaply picks a candidate, then equals
        // against the decoded name confirms it, because different strings can share a hash. Each
        // confirmed match sets a distinct index from 0 to 7.
        switch (templateType.hashCode()) {
            case -791633789:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 106))) {
                    matchIndex = 0;
                    break;
                }
                break;
            case -791633788:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 41))) {
                    matchIndex = 1;
                    break;
                }
                break;
            case -791633787:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 247))) {
                    matchIndex = 2;
                    break;
                }
                break;
            case -791633786:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 123))) {
                    matchIndex = 3;
                    break;
                }
                break;
            case 1733928085:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 161))) {
                    matchIndex = 4;
                    break;
                }
                break;
            case 1733928086:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 9))) {
                    matchIndex = 5;
                    break;
                }
                break;
            case 1733928087:
                if (templateType.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    matchIndex = 6;
                    break;
                }
                break;
            case 1733928088:
                if (templateType.equals(StringDecoder.decode(new byte[]{}, 48))) {
                    matchIndex = 7;
                    break;
                }
                break;
        }
        // All eight indices return true, so the result is whether the type equals one of the eight
        // names; -1 means no match and returns false.
        switch (matchIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
