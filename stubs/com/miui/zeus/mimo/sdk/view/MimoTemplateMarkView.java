// Stand-in for the MiMo ad SDK's template ad mark (com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView): a plain view that its templates place.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MimoTemplateMarkView extends TextView {
    public MimoTemplateMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
