/*
 * An abstract ad template root that serves as its own ad container and leaves subclasses to supply
 * each child view. After inflation, onFinishInflate calls bindViews so subclasses can resolve
 * their children. On API 21 and later it then clips the app icon flipper to a rounded outline
 * sized by getAppIconRoundingRadius. getVideoView lazily builds one TemplateVideoContainer and
 * makes it the sole, full-size child of the image/video container. setScreenOrientation only
 * stores the orientation, and getOrientation reads it back.
 */
package app.ad.template.endpage;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import support.sdk.common.base.shared.template.reward.contract.BannerAdManager;
import support.sdk.common.base.shared.template.reward.contract.TemplateLayoutContract;
import app.device.util.OutlineHelper;
import device.identity.DeviceInfo;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements BannerAdManager {
    public TemplateVideoContainer videoView;
    /**
     * Holds the last value passed to setScreenOrientation and stays 0 until that is called.
     */
    public int orientationA;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template root itself is the container, so callers receive this layout rather than a
        // child of it.
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the icon clip so that subclasses can resolve their child views before
        // getAppIconView is queried.
        bindViews();
        // setOutlineProvider and setClipToOutline only exist from Lollipop (API 21), so older
        // devices keep a square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconClip();
        }
    }

    @Override
    public abstract MimoTemplateScoreView getScoreView();


    @Override
    public TemplateVideoContainer getVideoView() {
        // Only the first call builds and attaches the container; later calls return the same
        // instance without touching the layout again.
        if (videoView == null) {
            videoView = new TemplateVideoContainer(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            if (imageVideoContainer != null) {
                // Clears the host first so the video container is its only child; if
                // getImageVideoContainer returns null, the container is still created and returned
                // but never attached.
                imageVideoContainer.removeAllViews();
                // Both -1 values are MATCH_PARENT, so the video fills the host and is centered.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
                imageVideoContainer.addView(videoView, layoutParams);
            }
        }
        return videoView;
    }

    public void applyAppIconClip() {
        ViewFlipper appIconView = getAppIconView();
        // Templates whose getAppIconView returns null skip clipping entirely.
        if (appIconView == null) {
            return;
        }

        // The radius comes from getAppIconRoundingRadius, so a subclass that overrides it changes
        // the corner size here.
        appIconView.setOutlineProvider(new OutlineHelper(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    /**
     * 点击手势提示btn
     *
     * @return 手势提示的容器
     */
    @Override
    public abstract HandGuideBtn getHandGuideView();

    /**
     * {@link FrameLayout} 类型的Video或者图片的容器
     *
     * @return 容器
     */
    @Override
    public abstract FrameLayout getImageVideoContainer();

    /**
     * 动画的容器
     *
     * @return 动画容器
     */
    @Override
    public abstract RelativeLayout getAnimView();

    /**
     * 品牌区域
     *
     * @return 品牌文本
     */
    @Override
    public abstract TextView getBrandView();

    /**
     * 描述区域
     *
     * @return 描述
     */
    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    /**
     * 应用信息区域
     *
     * @return 应用信息容器
     */
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    /**
     * 应用图标容器
     *
     * @return Icon图标容器
     */
    @Override
    public abstract ViewFlipper getAppIconView();

    /**
     * 下载
     *
     * @return text
     */
    @Override
    public abstract TextView getDownloadView();

    /**
     * DSP 区域
     *
     * @return text
     */
    @Override
    public abstract TextView getDspView();

    /**
     * 底部内容区域
     *
     * @return 底部区域view
     */
    @Override
    public abstract ViewGroup getBottomContentView();

    /**
     * 角标
     *
     * @return 角标
     */
    @Override
    public abstract MimoTemplateMarkView getMarkView();

    /**
     * 进度条
     *
     * @return ProgressBar
     */
    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    /**
     * endPage view
     */
    @Override
    public abstract TemplateLayoutContract getEndPageView();

    /**
     * mainPage
     */
    @Override
    public abstract ViewGroup getMainPageView();

    /**
     * 跳过广告view
     */
    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is scaled by screen density, so at density 2.0 this is roughly 26 px.
        return DeviceInfo.dpToPx(getContext(), 13.1F);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Only records the value; nothing is re-laid out here.
        this.orientationA = orientation;
    }
    public int getOrientation() {
        return this.orientationA;
    }

    /**
     * Called once per inflation from onFinishInflate, before the icon outline is applied.
     */
    public abstract void bindViews();
}
