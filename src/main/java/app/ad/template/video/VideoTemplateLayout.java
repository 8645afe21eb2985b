/*
 * An abstract RelativeLayout template whose ad container has a media slot that shows either a
 * picture or a video, while subclasses supply the views and the container width for each
 * orientation. After inflation it runs initViews and then, from Lollipop on, clips the ad
 * container and app icon to outlines. Every measure pass resizes the media slot to a fixed aspect
 * ratio of its measured width. getImageView and getVideoView each create their view on the first
 * call and clear the slot for it, so after calling both, only the one created last stays in the
 * slot.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import support.common.shared.base.internal.ads.splash.callback.SplashTemplateContract;
import app.device.util.ResourceIds;
import app.device.util.OutlineHelper;
import device.identity.DeviceInfo;
import app.strings.StringDecoder;

public abstract class VideoTemplateLayout extends RelativeLayout implements SplashTemplateContract {

    /**
     * Created on the first getImageView call. It stays non-null afterwards even if getVideoView
     * later removes it from the slot.
     */
    public ImageView imageView;
    public TemplateVideoView videoView;
    /**
     * Holds the last orientation passed to setScreenOrientation. getVideoView copies it into a
     * newly created video view.
     */
    public int screenOrientation;


    public VideoTemplateLayout(Context context) {
        super(context);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    /**
     * Returns false, so sizing defaults to 16:9 landscape. A subclass returns true to get 9:16.
     */
    public boolean isVideoPortrait() {
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Because this runs after measuring, the width used is the slot's measured width from this
        // pass. Setting the params then requests another layout at the new height.
        adjustImageVideoSize();
    }

    // Keeps the media container at 16:9 (or 9:16 for portrait video) of its measured width
    public void adjustImageVideoSize() {
        final ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Before the first measure the width is 0, which gives a height of 0.
        int width = container.getMeasuredWidth();
        boolean isVideoPortrait = isVideoPortrait();
        layoutParams.width = width;
        // Integer division truncates. A 1000px width gives a height of 562px in landscape (9000 /
        // 16 = 562.5) and 1777px in portrait (16000 / 9 ≈ 1777.8).
        layoutParams.height = isVideoPortrait ? (width * 16 / 9) : (width * 9 / 16);
        container.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new OutlineHelper(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public void applyAdContainerOutline() {
        final ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Uses a corner radius of 6.54dp for the whole ad container, independent of the icon's
            // radius.
            adContainer.setOutlineProvider(new OutlineHelper(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;

        final ViewGroup container = getAdContainer();
        // Returning here also skips the video background, so without a container the background
        // keeps its old fill.
        if (container == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Only the width changes. The height keeps whatever value the params already had.
        layoutParams.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        container.setLayoutParams(layoutParams);

        final ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            final ViewGroup.LayoutParams bgLayoutParams = videoBackgroundView.getLayoutParams();
            // Here any orientation other than landscape is treated as portrait, while the width
            // above treats any value other than portrait as landscape.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                bgLayoutParams.width = LayoutParams.WRAP_CONTENT;
                bgLayoutParams.height = LayoutParams.MATCH_PARENT;
            } else {
                bgLayoutParams.width = LayoutParams.MATCH_PARENT;
                bgLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(bgLayoutParams);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // Uses 13.1dp, smaller than the 15.3dp of the pager template.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    @Override
    public abstract ImageView getCloseBtnView();

    // Lazily creates the picture view and places it as the only child of the media container
    @Override
    public ImageView getImageView() {
        final ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the view as a picture click area, keyed by a resource id resolved at run time.
            imageView.setTag(ResourceIds.getId(StringDecoder.decode(new byte[]{}, 138)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clears the slot so the picture is its only child, removing any video view placed
            // there before.
            container.removeAllViews();
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    // Lazily creates the video view and places it as the only child of the media container
    @Override
    public TemplateVideoView getVideoView() {
        final ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // Copies the stored orientation so the new view's background starts with the right
            // fill. setScreenOrientation in this class does not pass later changes on to it.
            videoView.setScreenOrientation(getScreenOrientation());
            container.removeAllViews();
            container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }
}
