package ad.nativeload;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

// A loaded native ad as the app gets it: the ad's record, for the app to lay out.
public class NativeAdData {
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
