/*
 * Receives the interaction callbacks for one shown template ad and forwards each one to its
 * AdInfo. Clicks go to notifyClicked and shows go to the daily statistics. Render failures and
 * errors go to reportFailure. Dismissals are posted to the main thread as a DismissTask.
 * TemplateAdManager creates a new instance on each showAd2 call.
 */
package ads.feed.mediation;

import ad.mediation.manager.AdInfo;
import app.ad.stats.AdDailyStats;
import app.util.DebugLog;
import app.device.util.MainThreadRunner;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * The ad whose events this listener reports; DismissTask reads it to close and dismiss that
     * ad.
     */
    public final AdInfo info;

    public AdInteractionListener(TemplateAdManager templateAdManager, AdInfo info) {
        this.info = info;
    }

    @Override
    public void onAdClicked() {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 171));
        info.notifyClicked();
    }

    @Override
    public void onAdDismissed() {
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 232));
        // Closing is deferred to the main thread, where DismissTask closes the ad by its key
        // before telling the AdInfo it was dismissed.
        MainThreadRunner.runOnMainThread(new DismissTask(this));
    }

    @Override
    public void onAdLoaded() {

        DebugLog.debug(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 8));
    }


    @Override
    public void onAdRenderFailed() {
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 240));
        // The last two arguments stay empty because a render failure carries no SDK error code or
        // message.
        info.reportFailure(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 86), "", "");
    }

    @Override
    public void onAdShow() {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 171));
        AdDailyStats.reportAdInfo(info);
    }

    @Override
    public void onError(MMAdError mmAdError) {
        String msg = StringDecoder.decode(new byte[]{}, 34) + mmAdError.errorCode
                + StringDecoder.decode(new byte[]{}, 240) + mmAdError.externalErrorCode
                + StringDecoder2.decode(new byte[]{}, 97) + mmAdError.errorMessage;
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 7), msg);
        // The SDK error code goes in as the third argument, and the external code and message are
        // joined into the fourth, so errors use the same four-field report as render failures.
        info.reportFailure(StringDecoder.decode(new byte[]{}, 49), "", String.valueOf(mmAdError.errorCode),
                StringDecoder.decode(new byte[]{}, 192) + mmAdError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 223) + mmAdError.errorMessage
        );
    }
}
