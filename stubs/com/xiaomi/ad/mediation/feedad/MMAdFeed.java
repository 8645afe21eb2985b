// Stand-in for the ad mediation SDK's feed loader (an ad service, not rebuilt): a load answers no fill.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);
        void onFeedAdLoadError(MMAdError error);
    }

    public final Activity activity;
    public final String adUnitId;

    public MMAdFeed(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        listener.onFeedAdLoadError(MMAdError.noFill());
    }
}
