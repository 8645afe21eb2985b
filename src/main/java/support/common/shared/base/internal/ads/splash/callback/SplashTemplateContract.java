/*
 * Lists the views an interstitial video template exposes, so a controller can fill and wire them
 * without knowing the layout. These are the root and ad container, the media area with image,
 * video player and background, the app info, rating and mark widgets, the close, volume and skip
 * controls, and the bottom texts. Orientation is the one value pushed in, through
 * setScreenOrientation.
 */
package support.common.shared.base.internal.ads.splash.callback;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

// The views of an interstitial video template, as the template's controller reads them.
public interface SplashTemplateContract {
    void setScreenOrientation(int screenOrientation);

    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    ViewFlipper getAppIconView();

    /**
     * A number, not a view: how much the app icon's corners are rounded.
     */
    int getAppIconRoundingRadius();

    ImageView getCloseBtnView();

    ImageView getImageView();

    TextView getBrandView();

    ViewGroup getBottomContentView();

    TextView getSummaryView();

    TextView getDownloadView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    TextView getDspView();

    ImageView getVideoBackgroundView();

    BaseTemplateLayout getVideoView();
}
