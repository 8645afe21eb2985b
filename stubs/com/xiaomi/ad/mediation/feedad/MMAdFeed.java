// Stand-in for the ad mediation SDK's feed loader (an ad service, not rebuilt): a load goes on to the MiMo SDK's FeedAd;
// the loaded ad's texts and images are the MiMo ad's, and registering its views shows the MiMo feed view in the container.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    // the SDK answers its loads on the main thread
    static final Handler MAIN = new Handler(Looper.getMainLooper());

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
        final FeedAd feedAd = new FeedAd();
        feedAd.load(adUnitId, new FeedAd.FeedLoadListener() {
            public void onAdLoadSuccess() {
                MAIN.post(() -> listener.onFeedAdLoaded(Collections.<MMFeedAd>singletonList(new LoadedFeedAd(feedAd))));
            }

            public void onAdLoadFailed(int errorCode, String errorMessage) {
                MAIN.post(() -> listener.onFeedAdLoadError(new MMAdError(errorCode, errorMessage)));
            }
        });
    }

    // a loaded MiMo feed ad as the mediation SDK hands it out
    class LoadedFeedAd implements MMFeedAd {
        final FeedAd feedAd;
        final BaseAdInfo adInfo;

        LoadedFeedAd(FeedAd feedAd) {
            this.feedAd = feedAd;
            this.adInfo = feedAd.adInfo;
        }

        /**
         * Gives null in this stub, so no ad-source logo is ever available, whereas the mediation
         * SDK hands back the logo bitmap of the network that served the ad.
         */
        public Bitmap getAdLogo() {
            return null;
        }

        public String getCTAText() {
            return adInfo.getButtonName();
        }

        public String getBrand() {
            return adInfo.getBrand();
        }

        public String getTitle() {
            return adInfo.getAppName();
        }

        public String getDescription() {
            return adInfo.getSummary();
        }

        public MMAdImage getIcon() {
            return new MMAdImage(adInfo.getIconUrl());
        }

        public List<MMAdImage> getImageList() {
            return Collections.singletonList(new MMAdImage(adInfo.getAssetImageUrl()));
        }

        /**
         * Gives null in this stub even for a video ad, whereas the mediation SDK returns the
         * playable video view for a video feed ad, so a caller here always has to fall back to the
         * image list.
         */
        public View getVideoView(Context context) {
            return null;
        }

        public void registerView(Context context, ViewGroup container, ViewGroup custom, List<View> views, List<View> clickViews,
                                 FrameLayout.LayoutParams lp, final FeedAdInteractionListener interaction, final FeedAdVideoListener videoListener) {
            final MMFeedAd ad = this;
            feedAd.show(activity, container, new FeedAd.FeedInteractionListener() {
                public void onAdShow() {
                    interaction.onAdShown(ad);
                }

                public void onAdClick() {
                    interaction.onAdClicked(ad);
                }

                public void onAdClosed() {
                }

                public void onRenderFail(int errorCode, String errorMessage) {
                    interaction.onAdError(ad, new MMAdError(errorCode, errorMessage));
                }

                public void onVideoStart() {
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                }

                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoResume();
                    }
                }

                public void onVideoPause() {
                    if (videoListener != null) {
                        videoListener.onVideoPause();
                    }
                }
            });
        }

        public void destroy() {
            feedAd.destroy();
        }
    }
}
