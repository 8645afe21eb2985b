/*
 * Run on the main thread, it closes a dismissed ad through AdManager2 by its key, then tells the
 * ad's AdInfo it was dismissed.
 */
package ads.feed.mediation;

import ad.mediation.manager.AdManager2;

public class DismissTask implements Runnable {

    public final AdInteractionListener listener;

    public DismissTask(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager2.getManager().closeAd(listener.info.getAdKey());
        listener.info.onDismissed();
    }
}
