// Stand-in for the MiMo ad SDK's template app-info line (com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MimoTemplateAppInfoView extends TextView {
    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
