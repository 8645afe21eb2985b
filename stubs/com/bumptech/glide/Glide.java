// Stand-in for Glide (com.bumptech.glide.Glide): the entry point of image loading.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
