package ads.feed.mediation;

import ad.mediation.manager.AdInfo;

public class FeedCloseCallback implements AdInfo.CloseCallback{
    public final FeedLoadListener listener;

    public FeedCloseCallback(FeedLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFeedDestroy() {
        listener.manager.destroyFeedAd(listener.info);
    }
}
