/*
 * Base for a FrameLayout that shows one ad taken from a FeedAdHolder and handles its teardown. The
 * constructor takes the holder's AdInfo and calls the subclass's initViews only when that AdInfo
 * exists. bindAd then declines when there is no ad or this view already has a parent view, and
 * otherwise calls renderAd once canRender allows it. release ends the lifecycle: it cancels the
 * animation, empties and recycles the view, notifies the close listener, sends tracking, destroys
 * the holder and drops every reference, after which bindAd only logs.
 */
package app.ad.view.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.BridgeHost;
import app.util.DebugLog;
import ads.core.runtime.util.view.ViewRecycler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdContainer extends FrameLayout implements BaseNativeView {
    public AdInfo adRequest;
    public Animator animator;
    public Bitmap bitmap;
    /**
     * Created empty in the constructor and cleared, not replaced, in release.
     */
    public List<View> childViews;
    public boolean loaded;
    public AdCloseListener listener;
    public FeedAdHolder parent;
    public FeedAdViewHolder.AdSlot slot;

    public abstract String getAdType();

    public abstract void initViews();

    public abstract void onBitmapReady(Bitmap bitmap);

    public abstract void renderAd(BridgeHost bridgeHost);

    public abstract void addChildView(View view);

    public abstract boolean canRender();

    @Override // app.ad.view.overlay.BaseNativeView
    public void onClick() {
    }

    /**
     * parent is set to the holder even when it is null or has no AdInfo; then adRequest stays null
     * and initViews is never called, so subclass views will not exist.
     */
    public AbstractAdContainer(Context context, AttributeSet attrs, int defStyle, FeedAdHolder adHolder) {
        super(context, attrs, defStyle);
        this.childViews = new ArrayList();
        this.parent = adHolder;
        if (adHolder != null && adHolder.getAdInfo() != null) {
            this.parent = adHolder;
            this.adRequest = adHolder.getAdInfo();
            initViews();
        }
    }

    @Override // app.ad.view.overlay.BaseNativeView
    public void bindAd(BridgeHost bridgeHost) {
        if (this.adRequest == null) {
            DebugLog.logDebug(StringDecoder2.decode(new byte[0], 180), StringDecoder2.decode(new byte[0], 198));
        } else if (getParent() != null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[0], 50), StringDecoder2.decode(new byte[0], 118) + this);
            this.adRequest.reportEvent(StringDecoder2.decode(new byte[0], 162), StringDecoder2.decode(new byte[0], 220), "", "");
        } else if (canRender()) {
            renderAd(bridgeHost);
        }
    }

    @Override // app.ad.view.overlay.BaseNativeView
    public void release() {
        if (this.adRequest != null) {
            DebugLog.debug(StringDecoder.decode(new byte[0], 163), StringDecoder2.decode(new byte[0], 104) + this.adRequest.getDisplayState() + StringDecoder.decode(new byte[0], 219) + this.adRequest.getTagId());
        }
        // Each stage has its own try block, so an exception in one is logged and the later stages
        // still run.
        try {
            Animator animator = this.animator;
            if (animator != null) {
                animator.cancel();
                // Nulled so a second release finds no animator to cancel.
                this.animator = null;
            }
        } catch (Exception e) {
            DebugLog.debugWithThrowable(StringDecoder.decode(new byte[0], 197), StringDecoder2.decode(new byte[0], 234), e);
        }
        try {
            // Children are removed before childViews is cleared, and ViewRecycler receives this
            // container once it is empty.
            removeAllViews();
            ViewRecycler.recycle(this);
            this.childViews.clear();
        } catch (Exception e) {
            DebugLog.debugWithThrowable(StringDecoder2.decode(new byte[0], 249), StringDecoder2.decode(new byte[0], 105), e);
        }
        try {
            // The listener runs before tracking and before references are cleared, so it can still
            // reach adRequest and parent.
            AdCloseListener adCloseListener = this.listener;
            if (adCloseListener != null) {
                adCloseListener.onClose();
            }
            AdInfo adInfo = this.adRequest;
            if (adInfo != null) {
                // A display state of -1 sends the START, MIDDLE and END tracking groups directly,
                // each looked up by its own key with the ad id; any other state hands off to
                // finishTracking, and clear() follows either way.
                if (adInfo.getDisplayState() != -1) {
                    this.adRequest.finishTracking();
                } else {
                    AdInfo.track(this.adRequest.getTrackUrls(StringDecoder.decode(new byte[0], 115)), AdInfo.TrackType.START, this.adRequest.getAdId());
                    AdInfo.track(this.adRequest.getTrackUrls(StringDecoder2.decode(new byte[0], 166)), AdInfo.TrackType.MIDDLE, this.adRequest.getAdId());
                    AdInfo.track(this.adRequest.getTrackUrls(StringDecoder2.decode(new byte[0], 205)), AdInfo.TrackType.END, this.adRequest.getAdId());
                }
                this.adRequest.clear();
            }
        } catch (Exception e) {
            DebugLog.debugWithThrowable(StringDecoder.decode(new byte[0], 50), StringDecoder2.decode(new byte[0], 20), e);
        }
        try {
            Bitmap bitmap = this.bitmap;
            // The field is dropped only when a bitmap exists and is not yet recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                this.bitmap = null;
            }
            FeedAdHolder feedAdHolder = this.parent;
            // The holder is destroyed and nulled, so a repeated release skips this step.
            if (feedAdHolder != null) {
                feedAdHolder.destroy();
                this.parent = null;
            }
            this.listener = null;
            this.slot = null;
            // With adRequest null, a later bindAd only logs, and a later release skips the logging
            // and tracking steps.
            this.adRequest = null;
        } catch (Exception e) {
            DebugLog.debugWithThrowable(StringDecoder2.decode(new byte[0], 192), StringDecoder2.decode(new byte[0], 204), e);
        }
    }

    @Override // app.ad.view.overlay.BaseNativeView
    public void setListener(AdCloseListener listener) {
        this.listener = listener;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
