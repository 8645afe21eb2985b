/*
 * Forwards ad lifecycle calls: binding, attaching and attach-and-load go to the SplashAdManager
 * singleton, while release and destroy act directly on the given AdInfo.
 */
package ads.feed.mediation;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager;
import ad.mediation.manager.BridgeHost;

public class BannerAdHelper {

    /**
     * 释放资源
     */
    public void release(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.recycle();
            // Runs only after recycling, and only for a non-null adInfo, so a null call records
            // nothing.
            AdManager.getSharedInstance().recordAdShow(adInfo.getAdKey());
        }
    }

    public boolean init(String... args) {
        // Ignores its arguments and always reports success.
        return true;
    }


    public void bind(AdInfo adInfo) {
        SplashAdManager.getInstance().onCallbackBound(adInfo);
    }

    public void attach(AdInfo adInfo, BridgeHost listener) {
        SplashAdManager.getInstance().attach(adInfo, listener);
    }

    /**
     * 绑定和加载广告
     */
    public void attachAndLoad(AdInfo adInfo){
        SplashAdManager.getInstance().attachAndLoad(adInfo);
    }

    /**
     * 销毁广告
     */
    public void destroy(AdInfo adInfo) {
        adInfo.destroy();
    }
}
