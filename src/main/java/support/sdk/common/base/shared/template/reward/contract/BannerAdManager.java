/*
 * Lists the views a reward video template exposes to its controller. These are the ad container
 * and main page, the video player with its progress bar, volume button and skip countdown, the
 * hand guide and animation views, the app info, rating, mark and download texts, and the end page.
 * Orientation is the one value set from outside.
 */
package support.sdk.common.base.shared.template.reward.contract;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

// The views of a reward video template, as the template's controller reads them.
public interface BannerAdManager {
    EventRecordRelativeLayout getAdContainer();

    MimoTemplateScoreView getScoreView();

    BaseTemplateLayout getVideoView();

    HandGuideBtn getHandGuideView();

    FrameLayout getImageVideoContainer();

    RelativeLayout getAnimView();

    TextView getBrandView();

    TextView getSummaryView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewFlipper getAppIconView();

    TextView getDownloadView();

    TextView getDspView();

    ViewGroup getBottomContentView();

    MimoTemplateMarkView getMarkView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    /**
     * The end page comes back as a TemplateLayoutContract rather than a view, so the controller
     * reads its parts through the same kind of getters.
     */
    TemplateLayoutContract getEndPageView();

    ViewGroup getMainPageView();

    RewardSkipCountDownView getSkipCountDownView();

    int getAppIconRoundingRadius();

    void setScreenOrientation(int orientation);
}
