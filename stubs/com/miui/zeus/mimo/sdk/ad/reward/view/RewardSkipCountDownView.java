// Stand-in for the MiMo ad SDK's reward video skip count-down (com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RewardSkipCountDownView extends TextView {
    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
