package ads.core.ad.feed;

import android.view.View;

public class FeedAdViewHolder {
    public final View view;

    public FeedAdViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
