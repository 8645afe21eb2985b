/*
 * Holds interstitial ads keyed by integer id and tears one down by id, removing its entry before
 * destroying the ad.
 */
package ads.feed.mediation;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.mediation.manager.AdInfo;

public class InterstitialAdRegistry {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    public void destroyAd(AdInfo adInfo) {
        // Any exception is swallowed, including the one raised when the id has no stored ad.
        try {
            int adId = adInfo.getId();
            MMInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception ignored) {
        }
    }

    public boolean hasPermissions(String... permissions) {
        return true;
    }
}
