// Stand-in for the MiMo ad SDK's template app score (com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MimoTemplateScoreView extends TextView {
    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
