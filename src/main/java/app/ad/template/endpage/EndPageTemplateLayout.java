/*
 * An abstract end-page ad layout that leaves every content view to subclasses and only reshapes
 * three groups of them when the screen orientation is set. setScreenOrientation first runs the
 * base handling, then resizes and re-skins the bottom content panel, resizes the row that holds
 * the five-elements view, and pushes the volume button and skip countdown down from the top. Each
 * group is skipped when its getter returns null, so a subclass may leave any of them out. All
 * sizes are dp values converted through DeviceInfo, so they scale with screen density.
 */
package app.ad.template.endpage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.strings.ByteStringDecoder;

import support.sdk.common.base.shared.template.reward.contract.TemplateLayoutContract;
import app.device.util.ResourceIds;
import device.identity.DeviceInfo;

import java.util.Arrays;
import java.util.List;

public abstract class EndPageTemplateLayout extends BaseTemplateView {

    public EndPageTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndPageTemplateLayout(Context context) {
        super(context);
    }

    public EndPageTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract TemplateLayoutContract getEndPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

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
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewGroup getBottomContentView();

    /**
     * Returns null, so an end page shows no hand-guide button unless a subclass overrides this.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The base class handles the orientation change before the end-page sizes below are
        // applied.
        super.setScreenOrientation(screenOrientation);

        final ViewGroup container = getBottomContentView();
        if (container != null) {
            // The cast expects the panel to sit in a RelativeLayout. When the panel has no params
            // yet, full-width wrap-content params are created, and their width is replaced just
            // below.
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (containerLayoutParams == null) {
                containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the panel spans the screen minus 14.5dp on each side. For example,
                // on a 1080px-wide screen at density 3 that is about 1080 - 2 × 43.5, roughly
                // 993px.
                containerLayoutParams.width = DeviceInfo.getScreenWidth(getContext()) - DeviceInfo.dpToPx(getContext(), 14.5f) * 2;
                containerLayoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                // The background drawable is resolved by name at run time, with a different
                // resource for each orientation.
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(ByteStringDecoder.decode(new byte[]{},202)));
            } else {
                // In landscape the panel has a fixed width of 436.4dp instead of one relative to
                // the screen, and it sits closer to the bottom edge.
                containerLayoutParams.width = DeviceInfo.dpToPx(getContext(), 436.4f);
                containerLayoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceIds.getDrawableId(ByteStringDecoder.decode(new byte[]{},73)));
            }
            // Setting the params back makes the view request a new layout with the changed size.
            container.setLayoutParams(containerLayoutParams);
            container.setBackground(drawable);
        }

        final LinearLayout fiveElementsContainer = getFiveElementsView();
        if (fiveElementsContainer != null) {
            // The five-elements view itself is left alone. Its parent's height and side margins
            // are what change, so the parent must exist and use RelativeLayout params.
            ViewGroup parent = (ViewGroup) fiveElementsContainer.getParent();
            RelativeLayout.LayoutParams fiveElementsLayoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (fiveElementsLayoutParams == null) {
                fiveElementsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait side margins of 14.5dp match the side inset of the bottom panel
                // above.
                fiveElementsLayoutParams.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                fiveElementsLayoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                fiveElementsLayoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                fiveElementsLayoutParams.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                fiveElementsLayoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                fiveElementsLayoutParams.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            parent.setLayoutParams(fiveElementsLayoutParams);
        }

        // Both views get the same top margin. A null entry is skipped on its own and does not end
        // the loop.
        List<View> marginList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < marginList.size(); i++) {
            View view = marginList.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The top margin is 29.8dp in portrait and 21.8dp in landscape, the same as the
            // landscape side margins of the five-elements row.
            layoutParams.topMargin = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? DeviceInfo.dpToPx(getContext(), 29.8f) : DeviceInfo.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(layoutParams);
        }
    }
}
