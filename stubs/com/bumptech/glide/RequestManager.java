// Stand-in for Glide's RequestManager: starts a request for a Bitmap or a Drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Not bound to any lifecycle, unlike Glide: its requests are never paused or cleared.
 */
public final class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, true);
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        RequestBuilder<Drawable> builder = new RequestBuilder<>(context, false);
        builder.resourceId = resourceId;
        return builder;
    }
}
