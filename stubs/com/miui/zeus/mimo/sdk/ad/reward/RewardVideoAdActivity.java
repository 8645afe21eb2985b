// Stand-in for the MiMo ad SDK's reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity):
// plays the cached video of the ad whose id is in the intent in the repo's TemplateVideoView and tells the ad's
// listener; the reward comes when the video ends, the ad is dismissed when the screen closes.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.ad.template.video.TemplateVideoView;
import app.core.AdInfoCache;
import app.reward.video.loader.ConfigManager;
import app.strings.StringCipher;

public class RewardVideoAdActivity extends Activity {
    public RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the ad's id, under the extra name that the reward loader writes
        long id = getIntent().getLongExtra(StringCipher.decode(new byte[]{}, 241), -1);
        BaseAdInfo adInfo = AdInfoCache.get(id);
        listener = ConfigManager.setInstallReceiver().getListener(id);
        TemplateVideoView template = null;
        String failure = "no ad " + id;
        try {
            template = adInfo == null || adInfo.getVideoLocalPath() == null ? null : new TemplateVideoView(this);
        } catch (RuntimeException e) {
            failure = MimoAdError.ERROR_3001.ERROR_MSG; // the template's layout is named by a hidden name
        }
        if (template == null) {
            if (listener != null) {
                listener.onAdFailed(failure);
            }
            finish();
            return;
        }
        setContentView(template);
        TextureVideoView videoView = template.getTextureVideoView();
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
