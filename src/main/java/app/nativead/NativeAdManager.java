/*
 * Keeps native ad results and their rendering views in two sparse arrays keyed by the ad info id,
 * and builds, shows and closes those views. dispatchNativeAd finds the ad result for an info and
 * picks a view class from the ad source and open type. It then posts show to the main thread after
 * 200 ms; show installs a close listener, registers the view and binds it to the bridge host or to
 * a listener made by the manager. The close paths find a view by id or ad key and call release,
 * while the close listener removes the array entries. showNatSplash keeps a single splash view in
 * its own field.
 */
package app.nativead;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.core.ad.feed.AdResult;
import ads.core.ad.feed.FeedAdHolder;
import app.sdk.ads.feed.banner.BannerAdHelper;
import app.ads.banner.BannerAdView;
import app.sdk.ads.feed.banner.BannerGroupView;
import app.sdk.ads.feed.banner.BannerPlaceholderView;
import app.sdk.ads.feed.banner.ByteCodec;
import app.ads.banner.FloatingBannerView;
import app.sdk.ads.feed.banner.NtpClient;
import app.sdk.ads.feed.banner.OrderInfo;
import app.sdk.ads.feed.banner.SplashView;
import app.sdk.ads.feed.banner.TextBannerView;
import app.ad.view.overlay.AdCloseListener;
import app.ad.view.overlay.AdViewBase;
import app.ad.view.overlay.BaseNativeView;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import app.util.DebugLog;
import app.util.MainThread;
import sdk.bridge.runtime.SdkManager;

public class NativeAdManager {
    public String TAG = StringDecoder2.decode(new byte[]{}, 222);
    /**
     * The current splash view, kept outside the arrays; showNatSplash releases it before replacing
     * it, and the close listener clears it only for infos whose id is -1.
     */
    private SplashView nativeSplashView;
    /**
     * Ad results keyed by info id; putNativeData keeps the first result per id, and entries are
     * dropped on close or on a failed dispatch.
     */
    private SparseArray<AdResult> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by info id; putBaseNativeView never stores negative ids.
     */
    private SparseArray<BaseNativeView> nativeViewArray = new SparseArray<>();

    // Picks the view by open type, then by ad type; null when the open type is unknown.
    private BaseNativeView getMsgViewByOpentype(Context context, AdInfo adInfo, FeedAdHolder adHolder) {
        String openType = adInfo.getOpenType();
        int adType = adInfo.getIntValue(AdInfo.KEY_TYPE);

        AdViewBase adViewBase = null;

        if (openType.equals(StringDecoder2.decode(new byte[]{}, 97))) {
            adViewBase = new ByteCodec(context, adHolder);

        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 71))) {
            adViewBase = new TextBannerView(context, adHolder);

        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 250))) {
            // Ad types are matched within this open type: for example type 7 gives
            // BannerGroupView, and any type outside 5 to 8 gets BannerPlaceholderView.
            switch (adType) {
                case 5:
                    adViewBase = new BannerAdHelper(context, adHolder);
                    break;

                case 6:
                case 7:
                case 8:
                    adViewBase = new BannerGroupView(context, adHolder);
                    break;

                default:
                    adViewBase = new BannerPlaceholderView(context, adHolder);
                    break;
            }

        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 40))) {
            // Types 16, 17 and 18 share OrderInfo; every other type falls to NtpClient.
            switch (adType) {
                case 17:
                case 18:
                case 16:
                    adViewBase = new OrderInfo(context, adHolder);
                    break;

                default:
                    adViewBase = new NtpClient(context, adHolder);
                    break;
            }

        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 128))) {
            adViewBase = new SplashView(context, adHolder);
        }

        return adViewBase;
    }

    private void show(AdInfo adInfo, BridgeHost host, BaseNativeView adViewBase) {
        // On close, a non-negative id removes both array entries; id -1 has no array entries and
        // only clears the splash field.
        adViewBase.setListener(new AdCloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }

        });
        // The view is already registered when bindAd runs, so lookups by id made during binding
        // can find it.
        putBaseNativeView(adInfo.getId(), adViewBase);

        // Without a host, the view is bound to a listener that the manager creates for this info.
        if (host != null) {
            adViewBase.bindAd(host);
        } else {
            adViewBase.bindAd(AdManager2.getManager().createAdListener(adInfo));
        }
    }

    /**
     * Detaches the given info from the manager's stored info with the same id and releases any
     * registered view; false is returned on every path.
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        AdInfo info = AdManager2.getManager().getAdInfo(adInfo.getId());

        if (info != null) {
            info.detach(adInfo);
            BaseNativeView nativeView = nativeViewArray.get(adInfo.getId());
            if (nativeView != null) {
                nativeView.release();
            }

        }

        return false;
    }

    public void closeNativeAD(String adKey) {
        try {
            // The scan is linear and stops at the first entry whose key matches and whose view is
            // still registered; matching entries without a view are skipped.
            for (int index = 0; index < nativeDataArray.size(); index++) {
                AdInfo adInfo = nativeDataArray.valueAt(index).getInfo();
                DebugLog.printDebug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 251) + adInfo.getAdKey());
                if (TextUtils.equals(adInfo.getAdKey(), adKey) && nativeViewArray.get(adInfo.getId()) != null) {
                    DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 9) + adInfo.getId());
                    closeNativeAdById(adInfo.getId());
                    return;
                }
            }
        } catch (Exception e) {
            DebugLog.debugWithThrowable(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 246), e);
        }
    }

    /**
     * Only releases the view; the array entries are removed by the close listener from show if the
     * view calls it.
     */
    public void closeNativeAdById(int infoId) {
        BaseNativeView nativeView = getBaseNativeViewById(infoId);
        if (nativeView != null) {
            nativeView.release();
        }
    }

    public boolean dispatchNativeAd(AdInfo adInfo, BridgeHost host) {
        DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, 219) + adInfo.getId());

        String adSource = adInfo.getAdSource();
        AdResult adResult = AdManager2.getManager().findAdSourceFor(adInfo);
        Application app = SdkManager.instance().getApplication();
        // Casting null is legal in Java, so this cast comes before the null check without failing
        // on a missing result.
        FeedAdHolder adHolder = (FeedAdHolder) adResult;
        String slotId = adInfo.getSlotId();

        if (adResult == null) {
            DebugLog.debug(TAG, StringDecoder2.decode(new byte[]{}, 68));
            return false;
        }

        BaseNativeView baseNativeView;
        // 65535 means no known source, which sends the next switch to its default branch.
        char sourceIndex = 65535;
        // The hash code screens the source first and equals confirms it, so a string with a
        // colliding hash is not taken for a known source.
        switch (adSource.hashCode()) {
            case 108417:
                if (adSource.equals(StringDecoder.decode(new byte[]{}, 71))) {
                    sourceIndex = 2;
                }
                break;

            case 115328330:
                if (adSource.equals(StringDecoder2.decode(new byte[]{}, 81))) {
                    sourceIndex = 0;
                }
                break;

            case -1643404568:
                if (adSource.equals(StringDecoder2.decode(new byte[]{}, 204))) {
                    sourceIndex = 1;
                }
                break;
        }

        switch (sourceIndex) {
            case 0:
                String openType = adInfo.getOpenType();

                // For this source, one open type goes through the open-type table; any other open
                // type gets BannerAdView and two extra params added to the info.
                if (openType.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    baseNativeView = getMsgViewByOpentype(app, adInfo, adHolder);
                } else {
                    baseNativeView = new BannerAdView(app, adHolder);
                    adInfo.addParam(StringDecoder2.decode(new byte[]{}, 190), adInfo.formatValue(StringDecoder.decode(new byte[]{}, 253)));
                    adInfo.addParam(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 230));
                }
                break;

            case 1:
                baseNativeView = new SplashView(app, adHolder);
                break;

            case 2:
                baseNativeView = getMsgViewByOpentype(app, adInfo, adHolder);
                break;

            // An unknown source reports a failure with the slot id and drops any stored result for
            // this info.
            default:
                adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 12) + slotId);
                DebugLog.debug(TAG, StringDecoder.decode(new byte[]{}, 239) + slotId);
                removeNativeData(adInfo.getId());
                return false;
        }

        // A null view comes from getMsgViewByOpentype when the open type is not recognised.
        if (baseNativeView == null) {
            adInfo.reportFailure(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 246));
            DebugLog.debug(TAG, StringDecoder2.decode(new byte[]{}, 3));
            removeNativeData(adInfo.getId());
            return false;
        }

        BaseNativeView adViewBase = baseNativeView;
        // true means only that the show is scheduled; the view is bound 200 ms later on the main
        // thread.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(adInfo, host, adViewBase);
            }
        }, 200);

        return true;
    }

    public void eventCallBack(int infoId, int state, Object obj) {
        BaseNativeView adViewBase = nativeViewArray.get(infoId);

        // Only state 1 is handled, passing a click to the registered view; other states are
        // ignored.
        switch (state) {
            case 1:
                if (adViewBase != null) {
                    adViewBase.onClick();
                }
                break;
        }
    }

    public BaseNativeView getBaseNativeViewById(int id) {
        // Negative ids return null, matching the put methods, which never store them.
        if (id < 0) {
            return null;
        }

        return nativeViewArray.get(id);
    }

    public Object getNativeDataById(int id) {
        if (id < 0) {
            return null;
        }

        return nativeDataArray.get(id);
    }

    /**
     * Embedded ads always render in FloatingBannerView and are shown at once, not delayed; any
     * Throwable, such as a failed cast when the result is not a FeedAdHolder, yields false.
     */
    public boolean openEmbeddedAd(AdResult adResult, BridgeHost host) {
        try {
            AdInfo adInfo = adResult.getInfo();
            FloatingBannerView renderView = new FloatingBannerView(SdkManager.instance().getApplication(), (FeedAdHolder) adResult);

            show(adInfo, host, renderView);

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    public void putBaseNativeView(int id, BaseNativeView view) {
        if (id >= 0) nativeViewArray.put(id, view);
    }

    public void putNativeData(int id, Object data) {
        // A second put for the same id is ignored until removeNativeData clears it; the cast
        // throws if data is not an AdResult.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdResult) data);

        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) nativeViewArray.remove(id);
    }

    /**
     * Unlike the put methods, there is no negative-id check here; an id with no entry is only
     * logged.
     */
    public void removeNativeData(int id) {
        DebugLog.printDebug(TAG, StringDecoder2.decode(new byte[]{}, 86));

        if (nativeDataArray.get(id) != null) {
            DebugLog.printDebug(TAG, StringDecoder2.decode(new byte[]{}, 194) + id + StringDecoder2.decode(new byte[]{}, 23) + nativeDataArray.size());

            nativeDataArray.remove(id);

            DebugLog.printDebug(TAG, StringDecoder.decode(new byte[]{}, 230) + nativeDataArray.size());

        } else {

            DebugLog.printDebug(TAG, StringDecoder2.decode(new byte[]{}, 245) + id);
        }
    }

    public void showNatSplash(AdResult adResult) {
        // Only one splash view is live at a time; the previous one is released before the new one
        // replaces it.
        if (nativeSplashView != null) {
            nativeSplashView.release();
        }

        AdInfo adInfo = adResult.getInfo();

        nativeSplashView = new SplashView(SdkManager.instance().getApplication(), (FeedAdHolder) adResult);

        // The splash is bound at once with a listener created by the manager for its info.
        show(adInfo, AdManager2.getManager().createAdListener(adInfo), nativeSplashView);

    }
}
