package app.sdk.ads.feed.banner;

import android.content.Context;

import ads.core.ad.feed.FeedAdHolder;
import app.ads.banner.FloatingBannerView;

// A native message ad view that NativeAdManager picks by open type and ad type; laid out from the ad's JSON.
public class ByteCodec extends FloatingBannerView {
    public ByteCodec(Context context, FeedAdHolder holder) {
        super(context, holder);
    }
}
