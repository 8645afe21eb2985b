/*
 * Loads and shows a Xiaomi mediation splash ad for one placement, forwarding its lifecycle to an
 * AdInfo callback, or to static AdInfo.report calls keyed by the stored slot id when no callback
 * is set. Callers set the callback through attach or attachAndLoad, and loadSplash then resolves
 * an activity, builds an MMAdConfig, wraps the ad in a new FrameLayout placed by the BridgeHost or
 * by AdManager2, and starts the load. The error, dismiss and skip callbacks end in release, while
 * clicks and shows leave the ad in place. State lives in instance fields, so a second load
 * overwrites the first one's slot id and container.
 */
package ads.feed.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.greenrobot.eventbus.EventBus;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import app.ad.stats.AdDailyStats;
import app.config.parser.SplashConfig;
import app.sdk.bridge.Event;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.core.runtime.util.view.ViewRecycler;
import app.util.DebugLog;
import sdk.bridge.runtime.SdkManager;

public class SplashAdManager {

  public String logPrefix = StringDecoder2.decode(new byte[]{}, 240);

  public void onCallbackBound(AdInfo callback) {
  }

  public String slotId;
  public AdInfo callback;
  /**
   * Recreated on every load that finds an activity and handed to ViewRecycler by release; until
   * the first such load it is null.
   */
  public FrameLayout container;
  public View adView;

  public static SplashAdManager instance;

  /**
   * Created lazily on first call; attach and attachAndLoad change state only on the instance they
   * are called on.
   */
  public static SplashAdManager getInstance() {
    if (instance == null) instance = new SplashAdManager();
    return instance;
  }

  /**
   * With a host, the host supplies the activity and places the container itself.
   */
  public void attach(AdInfo callback, BridgeHost host) {
    this.callback = callback;
    loadSplash(callback.getPlacementId(), host);
  }

  // Finishes the current splash: notifies the callback (or reports) and recycles the container.
  public final void release() {
    // A callback gets the show recorded under its ad key and is then destroyed; without one, only
    // a RELEASE event is reported for the slot id.
    if (callback != null) {
      AdManager.getSharedInstance().recordAdShow(callback.getAdKey());
      callback.destroy();
    } else AdInfo.report(StringDecoder.decode(new byte[]{}, 43), AdInfo.Event.RELEASE, slotId);
    ViewRecycler.recycle(container);
  }

  public final void loadSplash(String slotId, BridgeHost host) {
    // The host's activity is preferred; otherwise the SDK's active activity is used, and without
    // either the load fails at once through the error path and release.
    Activity activity = host != null ? host.getActivity() : SdkManager.instance().getActiveActivity();
    if (activity == null) {
      if (callback != null)
        callback.reportError(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 80), "", "");
      else
        AdInfo.report(StringDecoder.decode(new byte[]{}, 91), AdInfo.Event.ERROR, this.slotId);
      release();
      return;
    }

    // Stored only after an activity is found, so the early error path above reports whatever slot
    // id was already held.
    this.slotId = slotId;
    String initMsg = this.logPrefix
        + StringDecoder.decode(new byte[]{}, 241)
        + this.slotId;
    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 159), initMsg);
    MMAdSplash splashAd = new MMAdSplash(activity, this.slotId);

    MMAdConfig adConfig = new MMAdConfig();
    // Requests a 1080x1920 portrait image, allows deep links and gives the splash 6000 ms to load.
    adConfig.imageHeight = 1920;
    adConfig.imageWidth = 1080;
    adConfig.supportDeeplink = true;
    adConfig.splashAdTimeOut = 6000;
    adConfig.setSplashActivity(activity);

    container = new FrameLayout(activity);
    // A failure while placing views is only printed and the load still starts, possibly before
    // setSplashContainer has run.
    try {
      if (host != null) {
        host.attachView(container, StringDecoder.decode(new byte[]{}, 137));
      } else {
        // Without a host, an optional splash view from SplashConfig fills the container, which is
        // then added full size to a container from AdManager2.
        adView = SplashConfig.getInstance().createSplashView(SdkManager.instance().getTopActivity(), false);
        if (adView != null) {
          container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AdManager2.getManager().getContainer(StringDecoder.decode(new byte[]{}, 80)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }

      adConfig.setSplashContainer(container);
      adConfig.sloganColor = Color.WHITE;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }


    String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 78);
    DebugLog.debug(StringDecoder.decode(new byte[]{}, 162), logMsg);

    splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
      @Override
      public void onError(MMAdError error) {
        String errorMsg = logPrefix + StringDecoder.decode(new byte[]{}, 32) + error.errorCode
            + StringDecoder.decode(new byte[]{}, 17) + error.externalErrorCode
            + StringDecoder.decode(new byte[]{}, 152) + error.errorMessage;
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 212), errorMsg);
        if (callback != null)
          callback.reportError(StringDecoder.decode(new byte[]{}, 191), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 233) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 112) + error.errorMessage);
        else
          AdInfo.report(StringDecoder2.decode(new byte[]{}, 149), AdInfo.Event.ERROR, SplashAdManager.this.slotId);
        release();
      }

      @Override
      public void onAdDismissed() {
        String errorMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 57);
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 252), errorMsg);
        // Dismissal always releases, even with no callback to notify.
        if (callback != null) callback.onDismissed();
        release();
      }


      @Override
      public void onAdClicked() {
        String errorMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 179);
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 171), errorMsg);
        // Clicks notify or report but do not release, so the ad stays until it is dismissed or
        // skipped.
        if (callback != null) callback.onClick();
        else
          AdInfo.report(StringDecoder.decode(new byte[]{}, 210), AdInfo.Event.CLICK, SplashAdManager.this.slotId);
      }

      @Override
      public void onAdSkip() {
        String errorMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 127);
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 31), errorMsg);
        // A skip is reported to the callback as a dismissal.
        if (callback != null) callback.onDismissed();
        release();
      }

      @Override
      public void onAdShow() {
        String errorMsg = logPrefix + StringDecoder.decode(new byte[]{}, 15);
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 207), errorMsg);

        AdDailyStats.reportAdInfo(callback);
        // The event carries code 25, the ad key or slot id, and the name of the first mediation
        // source, so an empty source list throws here.
        EventBus.getDefault().post(new Event(25, callback != null ? callback.getAdKey() : slotId, AdManager2.getManager().sources.get(0).getName()));

        // A callback receives onShow then onShowComplete; without one, both a SHOW and a
        // SHOW_FALLBACK event are reported.
        if (callback != null) {
          callback.onShow();
          callback.onShowComplete();
        } else {
          AdInfo.report(StringDecoder.decode(new byte[]{}, 213), AdInfo.Event.SHOW, SplashAdManager.this.slotId);
          AdInfo.report(StringDecoder.decode(new byte[]{}, 189), AdInfo.Event.SHOW_FALLBACK, SplashAdManager.this.slotId);
        }
      }
    });
  }

  /**
   * Same as attach with no host, so the activity comes from the SDK and the container is placed
   * through AdManager2.
   */
  public void attachAndLoad(AdInfo adInfo) {
    this.callback = adInfo;
    loadSplash(adInfo.getPlacementId(), null);
  }

}
