// Stand-in for the MiMo ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController,
// obfuscated names): a dialog over the activity with the ad's cached image and a close button; a video ad plays over it
// through the repo's app.ad.interstitial2.InterstitialVideoPresenter.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.ad.interstitial2.InterstitialVideoPresenter;

public class InterstitialUIController {
    public Dialog dialog;
    public ImageView imageView;

    // shows the ad
    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null || adInfo.getImgLocalPath() == null) {
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            return;
        }
        e();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(activity);
        imageView.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        imageView.setOnClickListener(v -> listener.onAdClick());
        root.addView(imageView);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            e();
            listener.onAdClosed();
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        if (adInfo.isVideoAd() && !showVideo(activity, adInfo, root, listener)) {
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
        listener.onAdShow();
    }

    // a video ad plays over the image under the repo's overlay, whose presenter tells the listener of clicks and the
    // close; a render failure (the overlay's layout is named by a hidden name) is told as such
    public boolean showVideo(Activity activity, BaseAdInfo adInfo, FrameLayout root,
                             final InterstitialAd.InterstitialAdInteractionListener listener) {
        InterstitialVideoView video = new InterstitialVideoView(activity);
        root.addView(video);
        InterstitialVideoPresenter presenter = new InterstitialVideoPresenter(activity, video, adInfo);
        presenter.setVideoListener(new InterstitialVideoView.d() {
            public void a(View view) {
                listener.onAdClick();
            }

            public void a() {
                e();
                listener.onAdClosed();
            }

            public void onVideoStart() {
            }

            public void onVideoEnd() {
            }

            public void onVideoPause() {
            }

            public void onVideoResume() {
            }
        });
        try {
            presenter.inflateView(root);
        } catch (RuntimeException ex) {
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            return false;
        }
        presenter.bindData(adInfo);
        video.setVideoPath(adInfo.getVideoLocalPath());
        return true;
    }

    // closes the ad
    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
