package ads.feed.mediation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.core.ad.feed.AdResult;
import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;

public class FeedViewCallback implements AdResult.ViewCallback {
    public final FeedLoadListener listener;
    public final FeedAdHolder holder;

    public FeedViewCallback(FeedLoadListener listener, FeedAdHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onFeedViewRegistered(FeedAdViewHolder feedAdViewHolder, List<View> views, FrameLayout.LayoutParams lp) {
        int id = FeedAdManager.getCurrentId(listener.manager);
        if (id != listener.info.getId()) {
            FeedAdManager.setCurrentId(listener.manager, listener.info.getId());
            FeedAdManager.callRegisterFeedView(listener.manager, listener.activity, listener.info, holder,
                    (ViewGroup) feedAdViewHolder.getView(), views, lp);
        }
    }
}
