package ads.feed.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.core.ad.feed.FeedAdHolder;
import ad.mediation.manager.AdInfo;
import ad.mediation.manager.AdManager2;
import ad.mediation.manager.BridgeHost;
import app.ad.stats.AdDailyStats;
import ads.core.sdk.common.display.AdDisplayHolder;
import ads.core.sdk.common.display.report.AdTracker;
import ads.core.sdk.common.display.report.FileStore;
import app.util.DebugLog;
import app.util.DeviceInfoUtils;
import app.util.IntPair;
import ads.core.sdk.common.view.ViewUtils;
import sdk.bridge.runtime.SdkManager;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用MMAdFeed拉取信息流广告物料
 */
public class FeedAdManager {

    public int maxAdCount;
    public SparseArray<Integer> requestIds = new SparseArray<>();
    public SparseArray<FeedAdHolder> adHolders = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    public int currentId = -2; //当前正在注册的广告ID

    public static void callRegisterFeedView(FeedAdManager manager, Activity activity, AdInfo ai, FeedAdHolder adHolder,
                                            ViewGroup viewGroup, List clickViews, FrameLayout.LayoutParams lp) {
        manager.registerFeedView(activity, ai, adHolder, viewGroup, clickViews, lp);
    }

    public static int getCurrentId(FeedAdManager manager) {
        return manager.currentId;
    }

    public static void callReportAdStatus(FeedAdManager manager, FeedAdHolder feedAdHolder) {
        manager.reportAdStatus(feedAdHolder);
    }

    public static void callShowFeedAd(FeedAdManager manager, AdInfo adInfo, FeedAdHolder holder, ViewGroup group) {
        manager.showFeedAd(adInfo, holder, group);
    }

    public static int setCurrentId(FeedAdManager manager, int id) {
        manager.currentId = id;
        return id;
    }

    public static SparseArray getAdHolders(FeedAdManager manager) {
        return manager.adHolders;
    }

    /**
     * 请求广告数据
     */
    public void loadFeedAds(AdInfo ai) {
        Activity activity = SdkManager.instance().getActiveActivity();
        if (activity == null) {
            DebugLog.logDebug(StringCipher.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 103));
            ai.reportFailure(StringCipher.decode(new byte[]{}, 202), StringCipher.decode(new byte[]{}, 49), "", "");
            return;
        }
        MMAdFeed feedAd = new MMAdFeed(activity, ai.getCodeId());
        MMAdConfig feedConfig = new MMAdConfig();
        feedConfig.adCount = 1;
        feedConfig.setFeedActivity(activity);
        feedAd.load(feedConfig, new FeedLoadListener(this, ai, activity));
    }

    public void retryLoadFeedAd(AdInfo info) {
        loadFeedAds(info);
    }

    public void closeFeedAd(AdInfo info) {
        destroyFeedAd(info);
    }

    public void dispatchAdType(AdInfo ai) {
        String adType = ai.getKey();
        // 先按哈希值匹配广告类型，再比较字符串
        int index;
        switch (adType.hashCode()) {
            case -2143881299:
                index = adType.equals(StringCipher.decode(new byte[]{}, 106)) ? 0 : -1;
                break;
            case -1733298371:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 166)) ? 1 : -1;
                break;
            case -1643404568:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 34)) ? 2 : -1;
                break;
            case 108417:
                index = adType.equals(StringDecoder.decode(new byte[]{}, 41)) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                loadFeedAds(ai);
                break;
            default:break;
        }
    }

    public void attachHost(AdInfo ai, BridgeHost host) {

    }

    /**
     * 获取容器的宽度
     */
    public boolean initAdSizeLimit(String... posIds) {
        IntPair screenSize = DeviceInfoUtils.getScreenSize(SdkManager.instance().getApplication());
        maxAdCount = screenSize.getFirst();
        int sBottomMargin = screenSize.getSecond();
        if (maxAdCount > sBottomMargin) {
            maxAdCount = sBottomMargin;
        }
        int adHeight = maxAdCount;
        int container_width;
        if (adHeight > sBottomMargin) {
            container_width = sBottomMargin * 9 / 10;
        } else {
            container_width = adHeight * 9/ 10;
        }
        return true;
    }

    /**
     * 根据展示条件更新广告容器的布局
     */
    public void updateFeedLayout(AdInfo adInfo,ViewGroup container) {
        DebugLog.printDebug(StringCipher.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 214));
        AdTracker adTracker = AdDisplayHolder.tracker;
        if (adTracker!=null&&adTracker.isEnabled()) {
            boolean enableAll = adTracker.isSlotEnabled(adInfo.getSlot());
            boolean isAdReady = adTracker.isReady(enableAll, adInfo.getSlot(), adInfo.getPosition());
            if (isAdReady &&
                    !TextUtils.equals(adInfo.getPosition(), StringCipher.decode(new byte[]{}, 109)) &&
                    !TextUtils.equals(adInfo.getPosition(), StringDecoder.decode(new byte[]{}, 205)) &&
                    !TextUtils.equals(adInfo.getKey(), StringCipher.decode(new byte[]{}, 69))) {
                //隐藏广告布局,把容器宽高设为1
                String adPosId = adInfo.getPosition();
                String msg = StringCipher.decode(new byte[]{}, 249) +
                        adInfo.getKey() + StringCipher.decode(new byte[]{}, 163) + adPosId;
                DebugLog.printDebug(StringCipher.decode(new byte[]{}, 104),msg);
                if (container!=null) {
                    FrameLayout containerSel = AdManager2.getManager().getContainer(adPosId);
                    String sizeMsg = StringDecoder.decode(new byte[]{}, 228) + adPosId;
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, 65), sizeMsg);
                    ViewGroup.LayoutParams lp = containerSel.getLayoutParams();
                    lp.height = 1;
                    lp.width = 1;
                    containerSel.setLayoutParams(lp);
                }
                adInfo.setAllowed(true);
            } else {
                String msg = StringDecoder.decode(new byte[]{}, 106) + adInfo.getKey() +
                        StringDecoder.decode(new byte[]{}, 48) + adInfo.getPosition();
                DebugLog.printDebug(StringDecoder.decode(new byte[]{}, 243),msg);
                //显示广告布局,容器还原为全屏尺寸
                if (!TextUtils.equals(adInfo.getKey(), StringCipher.decode(new byte[]{}, 63)) &&
                        !TextUtils.equals(adInfo.getKey(), StringDecoder.decode(new byte[]{}, 208)) &&
                        !TextUtils.equals(adInfo.getPosition(), StringDecoder.decode(new byte[]{}, 68)) &&
                        !TextUtils.equals(adInfo.getPosition(), StringCipher.decode(new byte[]{}, 193))) {
                    String pos = adInfo.getPosition();
                    FrameLayout containerSel = AdManager2.getManager().getContainer(pos);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerSel.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerSel.setLayoutParams(lp);
                }
                adInfo.setAllowed(false);
            }
        }
    }

    /**
     * 绑定并注册广告视图
     */
	public final void registerFeedView(final Activity activity, final AdInfo ai, final FeedAdHolder adHolder, final ViewGroup viewGroup,
								  List<View> clickViews, FrameLayout.LayoutParams lp){
		DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 10));
		final MMFeedAd nativeAd = (MMFeedAd) adHolder.getNativeAd();
		updateFeedLayout(ai,viewGroup);
		List<View> registeredViews = new ArrayList<>();
		registeredViews.add(viewGroup);
		nativeAd.registerView(activity, viewGroup,viewGroup,registeredViews ,  clickViews, lp, new MMFeedAd.FeedAdInteractionListener() {
			@Override
			public void onAdError(MMFeedAd ad, MMAdError error) {
				String msg = StringCipher.decode(new byte[]{}, 168) + error.errorCode + StringDecoder.decode(new byte[]{}, 203) +
						error.externalErrorCode + StringCipher.decode(new byte[]{}, 221) + error.errorMessage;
				DebugLog.debug(StringCipher.decode(new byte[]{}, 213), msg);
				String code = String.valueOf(error.errorCode);
				String detail = StringDecoder.decode(new byte[]{}, 49) + error.externalErrorCode + StringCipher.decode(new byte[]{}, 85) + error.errorMessage;
				ai.reportFailure(StringDecoder.decode(new byte[]{}, 53), "", code, detail);
				AdManager2.getManager().dispatchAdEvent(ai.getSlot());
			}
			@Override
			public void onAdClicked(MMFeedAd ad) {
				reportAdStatus(adHolder);
				ai.markClicked();
				DebugLog.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 175));
				if(viewGroup!=null){
					viewGroup.setTag(StringDecoder.decode(new byte[]{}, 107));
				}else {
					DebugLog.debug(StringCipher.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 13));
				}
			}
			@Override
			public void onAdShown(MMFeedAd ad) {
				ai.markShown();
				DebugLog.debug(StringDecoder.decode(new byte[]{}, 21), StringCipher.decode(new byte[]{}, 232));
				AdDailyStats.reportAdInfo(ai);
				showFeedAd(ai,adHolder,viewGroup);
			}
		}, new MMFeedAd.FeedAdVideoListener() {
			@Override
			public void onVideoLoaded(int width) {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoLoad();
				}
			}
			@Override
			public void onVideoStart() {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoAdStartPlay();
				}
			}
			@Override
			public void onProgressUpdate(long current, long duration) {
			}
			@Override
			public void onVideoCompleted() {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoAdComplete();
				}
			}
			@Override
			public void onVideoResume() {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoAdContinuePlay();
				}
			}
			@Override
			public void onVideoPause() {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoAdPaused();
				}
			}
			@Override
			public void onVideoError(MMAdError error) {
				if (adHolder.getVideoListener()!=null) {
					adHolder.getVideoListener().onVideoError(error.errorCode, StringCipher.decode(new byte[]{}, 26) + error.errorMessage);
				}
			}
		});
	}
	/**
	 * 销毁广告对象
	 */
	public void destroyFeedAd(AdInfo ai){
		DebugLog.debug(StringCipher.decode(new byte[]{}, 139), StringCipher.decode(new byte[]{}, 117));
		if(ai!=null){
			FeedAdHolder adHolder = adHolders.get(ai.getId());
			if(adHolder!=null){
				MMFeedAd nativeAd = (MMFeedAd) adHolder.getNativeAd();
				if(nativeAd!=null){
					nativeAd.destroy();
				}
				adHolders.remove(ai.getId());
			}
		}
	}

	/**
	 * 移除广告数据并把容器从父布局中移除
	 */
	public void removeFeedAd(AdInfo ai){
		try {
			int id = ai.getId();
			requestIds.remove(id);
			adHolders.remove(id);
			FrameLayout container = containers.get(id);
			if(container!=null && container.getParent()!=null){
				ViewUtils.removeFromParent(container);
				containers.remove(id);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 上报广告逻辑状态
	 */
	public final void reportAdStatus(FeedAdHolder feedAdHolder){
		DebugLog.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 192));
		String vMsg = null;
		String vTag = null;
		if(feedAdHolder.getInfo()!=null){
			if(feedAdHolder.getInfo().isVisible()){
				feedAdHolder.getInfo().logEvent(StringCipher.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 39));
				vTag = StringDecoder.decode(new byte[]{}, 246);
				vMsg = StringCipher.decode(new byte[]{}, 69);
			}else {
				feedAdHolder.getInfo().logEvent(StringCipher.decode(new byte[]{}, 92), StringCipher.decode(new byte[]{}, 51));
				vTag = StringCipher.decode(new byte[]{}, 26);
				vMsg = StringDecoder.decode(new byte[]{}, 88);
			}
		}else {
			vTag = StringDecoder.decode(new byte[]{}, 154);
			vMsg = StringCipher.decode(new byte[]{}, 104);
		}
		DebugLog.debug(vTag,vMsg);
	}

	/**
	 * 上报展示并将广告绑定到容器
	 * @param adInfo 广告信息
	 * @param holder 广告物料
	 * @param group  广告容器
	 */
    public final void showFeedAd(AdInfo adInfo, FeedAdHolder holder, ViewGroup group) {
        // 展示预加载广告上报
        if (adInfo.isPreload()) {
            AdTracker tracker = AdDisplayHolder.tracker;
            if (tracker != null) {
                tracker.reportShow(adInfo.getId(), adInfo.getSlot(), adInfo.getPosition());
            }
        }
        boolean shown = false;
        FileStore reporter = AdDisplayHolder.cacheUtil;
        if (reporter != null) {
            if (!reporter.isAllowed(adInfo.getSlot(), adInfo.getPosition(), adInfo.isPreload(), false, false)) {
                return;
            }
            if (group != null) {
                DebugLog.debug(StringDecoder.decode(new byte[]{123, 31, 50, 127, 22}, 26), StringCipher.decode(new byte[]{}, 10));
                AdDisplayHolder.cacheUtil.bindToGroup(group, adInfo.getId(), adInfo.getSlot(), adInfo.getPosition());
            } else {
                DebugLog.debug(StringDecoder.decode(new byte[]{65, 37, 8, 69, 44}, 32), StringDecoder.decode(new byte[]{}, 137));
            }
            shown = true;
        }
        adInfo.setShown(shown);
    }
}
