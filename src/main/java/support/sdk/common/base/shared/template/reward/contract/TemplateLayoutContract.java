/*
 * Lists the views of a template's end page for its controller: the ad container and content block,
 * app icon, brand, summary, rating and mark, the download and close controls, a recycler view with
 * its pager indicator, and the video background. Orientation is the only value pushed in.
 */
package support.sdk.common.base.shared.template.reward.contract;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

// The views of a template's end page, as the template's controller reads them.
public interface TemplateLayoutContract {
    EventRecordRelativeLayout getAdContainer();

    ViewGroup getContentInfoView();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getBrandView();

    ImageView getCloseBtnView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    TextView getDownloadView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();

    TextView getDspView();

    ImageView getVideoBackgroundView();

    void setScreenOrientation(int screenOrientation);
}
