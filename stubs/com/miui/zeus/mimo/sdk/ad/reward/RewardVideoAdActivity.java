// Stand-in for the MiMo ad SDK's reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity):
// plays the cached video of the ad whose id is in the intent and tells the ad's listener; the reward comes when the
// video ends, the ad is dismissed when the screen closes.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.AdInfoCache;
import app.reward.video.loader.ConfigManager;

public class RewardVideoAdActivity extends Activity {
    public static final String KEY_ID = "id";

    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(KEY_ID, -1);
        BaseAdInfo adInfo = AdInfoCache.get(id);
        listener = ConfigManager.setInstallReceiver().getListener(id);
        if (adInfo == null || adInfo.getVideoLocalPath() == null) {
            if (listener != null) {
                listener.onAdFailed("no ad " + id);
            }
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(adInfo.getVideoLocalPath());
        videoView.setOnCompletionListener(player -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onReward();
            }
        });
        videoView.start();
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    @Override
    protected void onDestroy() {
        if (listener != null && !isChangingConfigurations()) {
            listener.onAdDismissed();
        }
        super.onDestroy();
    }
}
