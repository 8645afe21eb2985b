// Stand-in for the MiMo ad SDK's newer interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial
// .InterstitialUIControllerNew): the same dialog, behind it the video frame that the loader took.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap videoFrame;

    // the frame to show behind the ad
    public void a(Bitmap frame) {
        videoFrame = frame;
    }

    @Override
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        super.a(activity, adInfo, listener);
        if (dialog != null && videoFrame != null) {
            imageView.setBackground(new BitmapDrawable(activity.getResources(), videoFrame));
        }
    }
}
