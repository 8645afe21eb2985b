/*
 * Holds the material of a loaded feed or template ad: the network's ad object, what it displays,
 * its optional video view and container, and the request it came from. Setters fill these after
 * loading. getAd and getNativeAd give the same object, and getInfo and getAdInfo give the same
 * request. getJson prefers the layout the game supplied over the request's own value. destroy
 * drops the ad and video references.
 */
package ads.core.ad.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.manager.AdInfo;

/**
 * The material of a loaded feed or template ad: the network's ad object and what it shows.
 */
public class FeedAdHolder extends AdResult {
    public interface VideoListener {
        void onVideoLoad();
        void onVideoAdStartPlay();
        void onVideoAdComplete();
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoError(int code, String message);
    }

    public final Context context;
    /**
     * Fixed at construction, and getJson reads from it whenever layoutJson is null, so it must be
     * set for that lookup.
     */
    public final AdInfo info;
    public Object ad;
    public Bitmap logo;
    public String label;
    public String cta;
    public String title;
    public String slot;
    public String description;
    public String iconUrl;
    /**
     * Starts as an empty list rather than null; setImageUrls stores whatever list it gets.
     */
    public List<String> imageUrls = new ArrayList<>();
    public View videoView;
    public ViewGroup container;
    /**
     * There is no setter; the field is assigned directly and read back through getVideoListener.
     */
    public VideoListener videoListener;

    public FeedAdHolder(Context context, AdInfo info) {
        this.context = context;
        this.info = info;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public Object getNativeAd() {
        return ad;
    }

    /**
     * Overrides AdResult's getInfo, which returns null, so callers holding an AdResult get the
     * real request here.
     */
    public AdInfo getInfo() {
        return info;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public VideoListener getVideoListener() {
        return videoListener;
    }

    // the layout the game gave for the ad's view (NativeAdManager's message ads)
    public String layoutJson;

    public AdInfo getAdInfo() {
        return info;
    }

    public String getJson(String key) {
        // A set layoutJson is returned for every key; only when it is null is the key looked up on
        // the request.
        return layoutJson != null ? layoutJson : info.value(key);
    }

    // the network's ad is done with
    public void destroy() {
        // Only these two references are cleared. Texts, logo, container and listeners stay, so the
        // getters still answer after destroy.
        ad = null;
        videoView = null;
    }
}
