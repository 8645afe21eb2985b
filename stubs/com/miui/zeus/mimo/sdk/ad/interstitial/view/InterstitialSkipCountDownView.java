// Stand-in for the MiMo ad SDK's interstitial skip count-down (com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends TextView {
    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
