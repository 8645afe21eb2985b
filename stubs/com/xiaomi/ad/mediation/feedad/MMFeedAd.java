// Stand-in for the ad mediation SDK's loaded feed ad (an ad service, not rebuilt).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.List;

public interface MMFeedAd {
    interface FeedAdInteractionListener {
        void onAdError(MMFeedAd ad, MMAdError error);
        void onAdClicked(MMFeedAd ad);
        void onAdShown(MMFeedAd ad);
    }

    interface FeedAdVideoListener {
        void onVideoLoaded(int width);
        void onVideoStart();
        void onProgressUpdate(long current, long duration);
        void onVideoCompleted();
        void onVideoResume();
        void onVideoPause();
        void onVideoError(MMAdError error);
    }

    Bitmap getAdLogo();
    String getCTAText();
    String getBrand();
    String getTitle();
    String getDescription();
    MMAdImage getIcon();
    List<MMAdImage> getImageList();
    View getVideoView(Context context);
    void registerView(Context context, ViewGroup container, ViewGroup custom, List<View> views, List<View> clickViews,
                      FrameLayout.LayoutParams lp, FeedAdInteractionListener listener, FeedAdVideoListener videoListener);
    void destroy();
}
