// Stand-in for the MiMo ad SDK's template pager dots (com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplatePagerIndicatorView extends LinearLayout {
    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
