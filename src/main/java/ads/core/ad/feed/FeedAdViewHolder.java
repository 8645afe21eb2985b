/*
 * Wraps an ad's view for the feed callbacks. AdSlot keeps a root view together with the resource
 * ids of its ad, text, media and corner parts.
 */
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

    // The ids of an ad view's parts, as the ad network registers them.
    public static class AdSlot {
        public final View root;
        /**
         * Each id stays 0 until its setter stores a value.
         */
        public int adViewId;
        public int textViewId;
        public int mediaViewId;
        public int cornerViewId;

        public AdSlot(View root) {
            this.root = root;
        }

        public void setAdViewId(int id) {
            adViewId = id;
        }

        public void setTextViewId(int id) {
            textViewId = id;
        }

        public void setMediaViewId(int id) {
            mediaViewId = id;
        }

        public void setCornerViewId(int id) {
            cornerViewId = id;
        }
    }
}
