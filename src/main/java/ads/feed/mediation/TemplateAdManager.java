/*
 * Loads and shows mediation-SDK template ads for feed slots, keeping per-ad state keyed by AdInfo
 * id. processLoad moves to the main thread, loadAd inflates a container from the active activity,
 * and requestTemplateAd asks the SDK for one ad. On success a FeedAdHolder is stored in loadedAds
 * and given a result listener. When that listener gets a view result, the ad's parent container is
 * stretched, its view is recorded in containers, and showAd2 takes the holder out of loadedAds and
 * shows the ad. Destroy listeners, hideAd, load errors and destroyAd remove container entries.
 */
package ads.feed.mediation;

import ads.core.ad.feed.AdResult;
import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import sdk.bridge.runtime.SdkManager;
import app.util.DebugLog;
import app.device.util.MainThreadRunner;
import ads.core.runtime.util.view.ViewRecycler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.qxds.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class TemplateAdManager {

    /**
     * Holds ads that are loaded but not yet shown; showAd2 removes the entry before showing, so
     * each holder is handed to the SDK once.
     */
    public SparseArray<FeedAdHolder> loadedAds = new SparseArray<>();  //key: info.getId()
    public Activity activity;
    /**
     * Id of the ad most recently shown from a render result; setRenderCallback compares against it
     * to skip repeated results for the same ad.
     */
    public int activeId = -2;
    /**
     * Container view per ad id, filled by render results and removed on destroy, hide, load error
     * or destroyAd.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    public void processLoad(final AdInfo info) {
        // The load touches the activity and inflates views, so it is posted to the main thread
        // whatever thread the caller is on.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAd(info);
            }
        });
    }


    public final void loadAd(AdInfo info) {
        // The activity is read again on every load and kept in the field; with no active activity
        // the load is reported as failed and nothing is requested.
        activity = SdkManager.instance().getActiveActivity();
        if (activity == null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 181));
            info.reportFailure(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 35), "", "");
            return;
        }

        String msg = StringDecoder.decode(new byte[]{}, 11) + info.getSlotId();
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 31), msg);

        // The inflated layout has no parent; only its inner view group is passed on, as the SDK's
        // template container.
        View layout = activity.getLayoutInflater().inflate(R.layout.mi_template_msg,null,false);
        ViewGroup container = (ViewGroup) layout.findViewById(R.id.zl8);
        requestTemplateAd(activity, info, container);
    }

    /**
     * 从代码层面移除
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getId();
            // Only the map entries are dropped here; the SDK ad itself is destroyed by the
            // listener added in registerDestroy.
            loadedAds.remove(adId);
            containers.remove(adId);
        } catch (Exception e) {
        }

    }

    /**
     * 不可见时，从容器中移除
     */
    public void hideAd(AdInfo info) {
        // Recycles and forgets the ad's container; a holder not yet shown stays in loadedAds.
        clearContainer(info);
    }


    public void showAd(AdInfo info, BridgeHost host) {
    }

    public final void showAd2(final AdInfo info, final ViewGroup container) {

        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 215));
        // Requires a holder stored by requestTemplateAd for this id.
        FeedAdHolder holder = loadedAds.get(info.getId());
        loadedAds.remove(info.getId());
        MMTemplateAd templateAd = (MMTemplateAd) holder.getAd();
        // A new listener bound to this info receives the SDK's click, show, dismiss and error
        // callbacks for this showing.
        templateAd.showAd(new AdInteractionListener(this, info));
    }



    public final void registerDestroy(final AdInfo info, final MMTemplateAd templateAd) {
        // When the AdInfo is destroyed, its container entry is dropped and the SDK ad is
        // destroyed, releasing what requestTemplateAd created.
        info.addDestroyListener(new AdInfo.DestroyListener() {
            @Override
            public void onDestroy() {
                if (info != null) {
                    containers.remove(info.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }


    public final void setRenderCallback(final AdInfo info, FeedAdHolder holder) {
        holder.setResultListener(new AdResult.ResultListener() {
            @Override
            public void onResult(final FeedAdViewHolder viewHolder, List<View> list, FrameLayout.LayoutParams layoutParams) {
                // Skip repeated results for the ad that is already active
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 22));
                // Example: two results in a row for id 5. The first sets activeId to 5 and shows,
                // and the second matches and is ignored. A later result for id 6 shows and sets
                // activeId to 6.
                if (activeId != info.getId()) {
                    fillParent(info);
                    activeId = info.getId();
                    ViewGroup container = (ViewGroup) viewHolder.getView();
                    // Recording the view under the ad's id lets clearContainer recycle it later.
                    containers.put(info.getId(), container);
                    showAd2(info, container);

                }

            }
        });
    }

    public final void fillParent(AdInfo info) {
        String key = info.getContainerKey();

        // A key equal to one fixed string skips resizing. Any other key must name a container
        // known to AdManager2, whose FrameLayout params are then set to fill the parent.
        if (!StringDecoder2.decode(new byte[]{}, 111).equals(key)) {
            FrameLayout container = AdManager2.getManager().getContainer(key);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) container.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(param);
        }

    }


    public final void requestTemplateAd(final Activity activity, final AdInfo info, final ViewGroup container) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 104));
        MMAdTemplate template = new MMAdTemplate(activity, info.getSlotId());
        template.onCreate();
        MMAdConfig config = new MMAdConfig();
        // Asks for a single ad with a 1080 by 1920 image size; the container handed to the SDK
        // gets a one-pixel padding on each side.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        config.setTemplateContainer(container);

        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // unbind runs on every successful load callback, before the list is checked, even
                // when the list turns out empty.
                info.unbind();
                // Only the first ad is used, matching adCount of 1; a null list, an empty list or
                // a null first entry is reported as an error instead.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd templateAd = list.get(0);
                    FeedAdHolder holder = new FeedAdHolder(SdkManager.instance().getApplication(), info);
                    Bitmap logo = BitmapFactory.decodeResource(SdkManager.instance().getApplication().getResources(), R.drawable.mi_adlogo);
                    // The logo decoded from resources is given to the holder as a mutable RGB_565
                    // copy.
                    holder.setLogo(logo.copy(Bitmap.Config.RGB_565, true));
                    holder.setAd(templateAd);
                    holder.setLabel(StringDecoder.decode(new byte[]{}, 80));
                    holder.setContainer(container);
                    // The holder is stored before the render callback is set, so showAd2, reached
                    // from a render result, finds it in loadedAds.
                    loadedAds.put(info.getId(), holder);
                    registerDestroy(info, templateAd);
                    setRenderCallback(info, holder);
                    info.setHolder(holder);

                    String msg = StringDecoder.decode(new byte[]{}, 76) + info.getId();
                    DebugLog.debug(StringDecoder2.decode(new byte[]{}, 225), msg);
                } else {
                    DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 99));
                    info.reportError(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 245), "", "");
                }

            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String msg = StringDecoder.decode(new byte[]{}, 104) + mmAdError.errorCode
                        + StringDecoder2.decode(new byte[]{}, 36) + mmAdError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 57) + mmAdError.errorMessage;
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 34), msg);
                info.reportError(StringDecoder.decode(new byte[]{}, 100), "", String.valueOf(mmAdError.errorCode),
                        StringDecoder.decode(new byte[]{}, 101) + mmAdError.externalErrorCode
                                + StringDecoder2.decode(new byte[]{}, 190) + mmAdError.errorMessage);
                // A failed load leaves no container entry behind for this id.
                clearContainer(info);
            }

        });


    }


    public final void
    clearContainer(AdInfo info) {
        DebugLog.debug(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 242));
        if (info != null) {
            // Recycles whatever view is stored for the id and then drops the entry; a null info
            // does nothing.
            ViewRecycler.recycle(containers.get(info.getId()));
            containers.remove(info.getId());
        }
    }


    public boolean isAllowed(String... stubNames) {
        return true;
    }
}
