package app.ad.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.BridgeHost;
import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;

/**
 * AbstractAdContainer under the names its view subclasses use: the ad request is {@code sdk}, the holder
 * {@code holder}, the views that count for the ad {@code registeredViews}/{@code trackedViews}; each subclass builds
 * itself in createViews or initLayout, takes the bitmap in addBitmapView or addBitmap and lays out in
 * applyJsonLayout or configure. Rendering puts the holder's video or bitmap in and hands the view to the host.
 */
public abstract class AdViewBase extends AbstractAdContainer {
    public AdInfo sdk;
    public FeedAdHolder holder;
    public FeedAdViewHolder.AdSlot adSlot;
    public List<View> registeredViews;
    public List<View> trackedViews;

    public AdViewBase(Context context, FeedAdHolder holder) {
        super(context, null, 0, holder);
    }

    // runs from the super constructor, before this class's own initialisers
    @Override
    public void initViews() {
        sdk = adRequest;
        holder = parent;
        registeredViews = childViews;
        trackedViews = childViews;
        createViews();
        initLayout();
    }

    public void createViews() {
    }

    public void initLayout() {
    }

    public String getTypeKey() {
        return null;
    }

    @Override
    public String getAdType() {
        return getTypeKey();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.bitmap = bitmap;
        addBitmapView(bitmap);
        addBitmap(bitmap);
    }

    public void addBitmapView(Bitmap bitmap) {
    }

    public void addBitmap(Bitmap bitmap) {
    }

    @Override
    public boolean canRender() {
        return applyJsonLayout() && configure();
    }

    public boolean applyJsonLayout() {
        return true;
    }

    public boolean configure() {
        return true;
    }

    @Override
    public void renderAd(BridgeHost bridgeHost) {
        if (holder.getVideoView() != null) {
            addChildView(holder.getVideoView());
        } else if (holder.logo != null) {
            onBitmapReady(holder.logo);
        }
        if (holder.registerCallback != null) {
            holder.registerCallback.registerView(this, childViews, null);
        }
        bridgeHost.attachView(this, getAdType());
        sdk.onShown();
    }

    // the ad's logo and label in the corner
    public void setupCornerContainer(LinearLayout corner) {
        if (holder.logo != null) {
            ImageView logo = new ImageView(getContext());
            logo.setImageBitmap(holder.logo);
            corner.addView(logo);
        }
        if (holder.label != null) {
            TextView label = new TextView(getContext());
            label.setText(holder.label);
            corner.addView(label);
        }
    }

    // the close button: off the screen, then released
    public void handleClose() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        release();
    }
}
