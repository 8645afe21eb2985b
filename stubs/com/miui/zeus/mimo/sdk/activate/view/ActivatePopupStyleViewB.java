// Stand-in for the MiMo ad SDK's install-activation popup view, style B (com.miui.zeus.mimo.sdk.activate.view):
// style A's title and buttons with the app's icon, loaded from its url.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    public final ImageView imageView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, 0);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }
}
