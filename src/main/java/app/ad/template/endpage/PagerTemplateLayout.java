/*
 * An abstract ad template built on an event-recording RelativeLayout that acts as its own ad
 * container and leaves its content views to subclasses. After inflation it calls the subclass's
 * initViews and then, on Lollipop and later, clips the app icon to an outline, so getAppIconView
 * must already work once initViews has returned. setScreenOrientation stores the orientation for
 * getOrientation and switches the video background between filling the height and filling the
 * width.
 */
package app.ad.template.endpage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import support.sdk.common.base.shared.template.reward.contract.TemplateLayoutContract;
import app.device.util.OutlineHelper;
import device.identity.DeviceInfo;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements TemplateLayoutContract {

    /**
     * Holds the last value passed to setScreenOrientation and is 0 until that method is first
     * called.
     */
    public int orientation;

    public PagerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before the outline step, so any views it sets up are available to
        // applyOutline.
        initViews();
        // View outlines and clipping to them exist only from API 21, so on older devices the icon
        // is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyOutline();
        }
    }

    public void applyOutline() {
        final ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // Clips the icon flipper, and so whichever child it is showing, to an outline that
            // OutlineHelper builds from getAppIconRoundingRadius.
            appIconView.setOutlineProvider(new OutlineHelper(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 15.3dp to pixels for the current screen density.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.orientation = screenOrientation;

        final ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The existing params are changed in place, so the view must already have them, as
            // inflated views do.
            final ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Landscape fills the height and lets the width follow the image. Any other value,
            // portrait included, fills the width.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }

    }

    public int getOrientation() {
        return orientation;
    }
}
