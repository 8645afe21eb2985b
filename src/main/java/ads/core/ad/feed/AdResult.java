package ads.core.ad.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A loaded feed or template ad as the renderer sees it: the callbacks it fires once the ad's view is laid out.
 */
public class AdResult {
    public interface ResultListener {
        void onResult(FeedAdViewHolder viewHolder, List<View> views, FrameLayout.LayoutParams lp);
    }

    public interface ViewCallback {
        void onFeedViewRegistered(FeedAdViewHolder viewHolder, List<View> views, FrameLayout.LayoutParams lp);
    }

    public interface RegisterCallback {
        void registerView(ViewGroup container, List<View> views, FrameLayout.LayoutParams lp);
    }

    public ResultListener resultListener;
    public ViewCallback viewCallback;
    public RegisterCallback registerCallback;

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setRegisterCallback(RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    // the request behind the ad; a holder knows it
    public ad.mediation.manager.AdInfo getInfo() {
        return null;
    }
}
