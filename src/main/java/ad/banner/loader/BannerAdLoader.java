/*
 * Loads a banner ad through the shared AdRequester, makes sure its image is in the local cache,
 * shows it through either a template or a native rendering module, and then refreshes it on a
 * timer while the host activity is resumed. loadAd sends a request whose callbacks feed
 * processAdList on a background pool, which passes on the first ad's DSP weight, resolves its
 * image and then tells the load listener on the main thread. show needs a successful load first,
 * because it reads adInfo to pick the module, and it registers lifecycle callbacks. The first
 * onAdShow seeds remainingCount and refreshDelay. RefreshTask then runs on mainHandler, checks
 * visibility, and requestNewAd fetches, caches and renders a replacement.
 */
package ad.banner.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import adsdk.core.runtime.internal.banner.loader.BannerAdManager;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.report.net.AdLoadListener;
import app.ads.cache.AdCacheManager;
import app.ads.cache.CacheManager;
import app.ad.listener.AdRequester;
import app.json.model.JsonPayload;
import ad.tracking.events.AdMonitorTracker;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.ScreenLayoutHelper;
import app.device.util.SdkContext;
import app.device.util.ThreadPools;
import app.device.util.ViewUtils;
import ad.error.model.AdErrorInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

// Banner 广告的加载、展示与定时刷新
public class BannerAdLoader {
    public BannerAdController templateLoader;  // 模版广告模块
    public BannerAdManager nativeLoader; // 原生广告模块
    public ImageLoadCallback imageCallback;
    public CacheManager imageCache;
    public BannerAd.BannerLoadListener loadListener;
    /**
     * Current ad, set by dispatchLoadSuccess and replaced by pendingAdInfo on render success;
     * show, renderAd and checkAdVisible read its template type, so they expect it to be non-null.
     */
    public BaseAdInfo adInfo;
    public Activity activity;
    public ViewGroup container;
    public String placementId;
    public AdMonitorTracker<BaseAdInfo> adCache;
    /**
     * Comes from SdkContext.getWorkHandler; every refresh post and removal goes through this
     * handler.
     */
    public Handler mainHandler;
    public long refreshDelay; // 刷新时间
    /**
     * Ad handed to renderAd during a refresh; it only becomes adInfo once a module reports
     * onRenderSuccess.
     */
    public BaseAdInfo pendingAdInfo;

    /**
     * Refreshes still allowed, seeded from getCirculationMaxTime on the first show and reduced by
     * one each time RefreshTask requests an ad; for example a max of 3 allows three refresh
     * requests, after which scheduleRefresh stops posting.
     */
    public int remainingCount;

    /**
     * Listener and placement id are stored before the request is sent, so the callbacks and later
     * refreshes can use them.
     */
    public void loadAd(String appKey, BannerAd.BannerLoadListener listener) {
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 1));

        this.loadListener = listener;
        this.placementId = appKey;
        JsonPayload requestPayload = new JsonPayload();
        requestPayload.version = 1;
        requestPayload.value = this.placementId;
        requestPayload.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> allAds) {
                // 处理广告合并后的结果
                processAdList(allAds);
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo) {
                // 处理错误
                notifyLoadFailed(adErrorInfo);
            }
        };
        // The request is handed off here; results come back only through the callbacks set in
        // config.
        AdRequester.getInstance().onResult(requestPayload);
    }

    /**
     * Work moves onto the scheduled executor so the cache lookup is not done on the caller's
     * thread; a null or empty list becomes ERROR_2001 posted to the main thread, and otherwise
     * only the first ad is used.
     */
    public final void processAdList(List<BaseAdInfo> allAds) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 15));
                if (allAds == null || allAds.size() == 0) {
                    postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    invokeDspWeight(allAds.get(0));
                    ensureImageCached(allAds.get(0));
                }
            }
        });
    }

    /**
     * On a cache hit the local path is set and success is reported at once; on a miss the callback
     * is added before the request so that a completion cannot come before a listener exists.
     */
    public final void ensureImageCached(BaseAdInfo info) {
        final String url = info.getAssetImageUrl();
        String localPath = imageCache.getCachePath(url);
        if (!TextUtils.isEmpty(localPath)) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 207), new Object[]{});
            info.setImgLocalPath(localPath);
            dispatchLoadSuccess(info);
        } else {
            LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 205), new Object[]{});
            ImageLoadCallback callback = new ImageLoadCallback(info);
            imageCache.addListener(callback);
            imageCache.request(url);
        }
    }

    /**
     * adInfo is assigned before the post, so a show call made from onBannerAdLoadSuccess already
     * sees the loaded ad.
     */
    public final void dispatchLoadSuccess(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Builds a log line from code and message, then reports to the listener only if one was set;
     * the request's onError calls this directly on whatever thread it runs, while postLoadError
     * goes through the main thread.
     */
    public final void notifyLoadFailed(AdErrorInfo adErrorInfo) {
        String msg = StringDecoder2.decode(new byte[]{}, 88) + adErrorInfo.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 61) + adErrorInfo.getErrorMessage();
        LogUtils.error(StringDecoder.decode(new byte[]{}, 176), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMessage());
        }
    }

    /**
     * 通过反射把 DSP 权重交给加载监听
     */
    public final void invokeDspWeight(BaseAdInfo baseAdInfo) {
        // An ad without DSP weights skips the reflective call and loading goes on.
        if (baseAdInfo.getDspWeight() == null) {
            LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 225));
            return;
        }

        try {
            // The call is made only when the listener's class string contains the decoded marker;
            // the method is then looked up by decoded name with a JSONArray parameter and invoked
            // on the listener with the weights, and any exception is logged and swallowed so
            // loading is not stopped.
            if (!loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 85))) {
                return;
            }
            String className = StringDecoder.decode(new byte[]{}, 37);
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 156), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, baseAdInfo.getDspWeight());
        } catch (Exception e) {
            LogUtils.debugWithError(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 246), e);
        }
    }

    /**
     * Both rendering modules share the application context and one AdMonitorTracker, and the image
     * cache is the AdCacheManager singleton.
     */
    public BannerAdLoader() {
        Context context = SdkContext.getContext();
        adCache = new AdMonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 167));
        nativeLoader = new BannerAdManager(context, adCache);
        templateLoader = new BannerAdController(context, adCache);
        // 初始化
        imageCache = AdCacheManager.getInstance();
        mainHandler = SdkContext.getWorkHandler();
    }

    /**
     * The module is chosen from the current adInfo's template type, not from the new info; adInfo
     * is only replaced when the module later calls onRenderSuccess.
     */
    public final void renderAd(BaseAdInfo info) {
        LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 203));
        this.pendingAdInfo = info;
        if (ScreenLayoutHelper.isUnknownType(adInfo.getTemplateType())) {
            templateLoader.show(info);
        } else {
            nativeLoader.renderAd(info);
        }
    }


    // RefreshTask：只负责触发一次刷新
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // 每次执行前先移除，确保不会在 handler 队列中堆积
                mainHandler.removeCallbacks(this);
                // 次数耗尽或刷新间隔无效时直接返回
                if (remainingCount <= 0 || refreshDelay <= 0) {
                    return;
                }

                // With less than 20% of the container visible no request is made and the count is
                // kept, and the same delay is posted again; for example, remainingCount 2 and a
                // visible banner gives one request and leaves 1.
                if (!BannerAdLoader.this.checkAdVisible()) {
                    LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 136));
                    scheduleRefresh();
                    return;
                } else {
                    LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 171));
                    requestNewAd();
                    remainingCount--;
                }
                // 宿主页在前台时移除已安排的刷新任务
                if (activityResumed) {
                    mainHandler.removeCallbacks(refreshTask);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The 0.2 threshold is applied to whichever module's container matches adInfo's template type.
     */
    public final boolean checkAdVisible() {
        boolean isTemplate = ScreenLayoutHelper.isUnknownType(adInfo.getTemplateType());
        return ViewUtils.isVisibleEnough(isTemplate ? templateLoader.getContainer() : nativeLoader.getContainerView(), 0.2f);
    }

    /**
     * A null container is only logged and the call goes on; the listener is wrapped so the loader
     * can see show and render events and drive refreshes.
     */
    public void show(Activity activity, ViewGroup container, float pageExpRatio, BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 132));
        }
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 200));
        this.activity = activity;
        this.container = container;
        this.interactionWrapper = new InteractionWrapper(listener);

        if (ScreenLayoutHelper.isUnknownType(adInfo.getTemplateType())) {
            templateLoader.bind(activity, adInfo, this.container, pageExpRatio, interactionWrapper);
        } else {
            nativeLoader.show(activity, adInfo, this.container, pageExpRatio, interactionWrapper);
        }
        // 注册 Activity 生命周期监听
        registerLifecycle();
    }

    /**
     * Releases both modules, unregisters the lifecycle callbacks and cancels any posted refresh;
     * it also runs from onActivityDestroyed for the matching activity.
     */
    public void destroy() {
        nativeLoader.release();
        templateLoader.destroy();

        // 取消订阅
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * With no Application available only an error is logged; the callbacks are unregistered only
     * if they were created.
     */
    public void unregisterLifecycle() {
        Application app = SdkContext.getApplication();
        if (null == app) {
            LogUtils.error(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 5));
            return;
        }
        if (activityCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    // ---------------------- 生命周期控制 ----------------------

    public Application.ActivityLifecycleCallbacks activityCallbacks;  // 生命周期监听
    /**
     * Set as soon as registration is attempted, so later show calls return before registering
     * again.
     */
    public boolean lifecycleRegistered = false; // 是否已经注册过监听

    public final void registerLifecycle() {
        // 防止重复注册
        if (lifecycleRegistered) return;
        lifecycleRegistered = true;
        Application app = SdkContext.getApplication();
        if (null == app) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 48));
            return;
        }
        // 开始注册
        final String activityName = activity.getClass().getCanonicalName();
        // The callbacks object is built once and kept, so unregisterLifecycle can remove the same
        // instance.
        if (activityCallbacks == null) {
            activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity a) {
                    if (TextUtils.equals(activityName, a.getClass().getCanonicalName())) {
                        String bottom = activityName + StringDecoder2.decode(new byte[]{}, 151);
                        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 117), bottom);
                        // Resuming the host marks it foreground and restarts the refresh timer,
                        // within the limits checked in scheduleRefresh.
                        activityResumed = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity a) {
                    if (TextUtils.equals(activityName, a.getClass().getCanonicalName())) {
                        String bottom = activityName + StringDecoder2.decode(new byte[]{}, 226);
                        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 212), bottom);
                        // Pausing clears the flag, and the posted RefreshTask is taken off the
                        // handler so no refresh runs in the background.
                        activityResumed = false;
                        // 取消下一次已安排的刷新
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    if (TextUtils.equals(activityName, a.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        app.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    public InteractionWrapper interactionWrapper; // show 时传入的交互监听包装
    /**
     * Starts as true, because show is normally called while the host page is in front.
     */
    public boolean activityResumed = true;  // 当前宿主页是否前台

    /**
     * A single instance is posted and removed each time, so removeCallbacks can find it.
     */
    public RefreshTask refreshTask = new RefreshTask();
    /**
     * Makes the first onAdShow set both the count and the interval; later shows update only the
     * interval.
     */
    public boolean firstShow = true;  // 是否第一次展示广告

    public class InteractionWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate; // 业务实现的监听者

        public InteractionWrapper(BannerAd.BannerInteractionListener listener) {
            this.delegate = listener;
        }


        @Override
        public void onAdShow() {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 171));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // 广告首次显示才开始使用次数和循环间隔参数
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    remainingCount = adInfo.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            }
            else if (pendingAdInfo != null) {
                refreshDelay = pendingAdInfo.getRefreshInterval();
            }
            // 安排刷新
            scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 128));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 83));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 5));
            if (pendingAdInfo != null) {
                // 渲染成功后以待展示的广告作为当前广告
                adInfo = pendingAdInfo;
            }
            // adInfo is swapped before the delegate hears of success, so checkAdVisible and later
            // renders use the ad that was just rendered.
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(final int code, final String errorMsg) {
            // Render failures are logged and passed through; no refresh is scheduled from here.
            String msg = StringDecoder2.decode(new byte[]{}, 159) + code + StringDecoder2.decode(new byte[]{}, 94) + errorMsg;
            LogUtils.error(StringDecoder.decode(new byte[]{}, 188), msg);
            if (delegate != null) {
                delegate.onRenderFail(code, errorMsg);
            }
        }
    }

    public final void scheduleRefresh() {
        // 有可用次数、adInfo 有效且刷新间隔大于 0 时安排一次刷新
        if (adInfo == null || remainingCount <= 0) return;
        long delay = refreshDelay;
        if (delay <= 0) return;
        // Handler delays are in milliseconds, so a refreshDelay of 30000 runs the task about 30
        // seconds later.
        mainHandler.postDelayed(refreshTask, delay);
    }

    /**
     * Uses the same payload shape as loadAd, but failures never reach loadListener; an empty
     * result or an error only reschedules, so the refresh cycle keeps going.
     */
    public final void requestNewAd() {
        // 加载广告
        LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 95));
        JsonPayload requestPayload = new JsonPayload();
        requestPayload.version = 1;
        requestPayload.value = placementId;
        requestPayload.config = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> allAds) {
                // The result is handled on the executor, the same way as the first load.
                ThreadPools.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (allAds == null || allAds.size() == 0) {
                            LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 141));
                            scheduleRefresh();
                        } else {
                            prepareLoadedAd(allAds.get(0));
                        }
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo) {
                LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 50), new Object[]{});
                scheduleRefresh();
            }
        };
        AdRequester.getInstance().onResult(requestPayload);
    }

    /**
     * Works like ensureImageCached, but renders the ad instead of notifying the load listener; a
     * failed download only logs, so this path does not schedule another refresh.
     */
    public final void prepareLoadedAd(BaseAdInfo baseAdInfo) {
        // 判断图片是否缓存
        String imagePath = baseAdInfo.getAssetImageUrl();
        String localPath = imageCache.getCachePath(imagePath);
        if (!TextUtils.isEmpty(localPath)) {  // 图片缓存存在
            LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 134), new Object[]{});
            baseAdInfo.setImgLocalPath(localPath);
            this.renderAd(baseAdInfo);
        } else {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 198), new Object[]{});
            imageCache.addListener(new CacheManager.Listener() {
                @Override
                public void onSuccess(String url) {
                    // The listener can hear about other downloads, so only the matching url sets
                    // the path and renders.
                    if (TextUtils.equals(imagePath, url)) {
                        baseAdInfo.setImgLocalPath(imageCache.getCachePath(url));
                        renderAd(baseAdInfo);
                    }
                }
                @Override
                public void onFailure(String url) {  // 图片下载失败
                    LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 255), new Object[]{});
                }
            });
            imageCache.request(imagePath);
        }
    }

    /**
     * Moves failure reporting to the main thread, so the listener's onAdLoadFailed runs there.
     */
    public final void postLoadError(final AdErrorInfo errorInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Checks the url before acting, because the shared cache reports every download to all
     * listeners; after the first match, success or failure, it removes itself so it fires only
     * once.
     */
    public class ImageLoadCallback implements CacheManager.Listener {
        public BaseAdInfo info;

        public ImageLoadCallback(BaseAdInfo info) {
            this.info = info;
        }

        @Override
        public void onSuccess(String url) {
            LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 79), new Object[]{});
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
                info.setImgLocalPath(imageCache.getCachePath(url));
                dispatchLoadSuccess(info);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onFailure(String url) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 37) + url);
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
                // A failed image download is reported to the load listener as ERROR_3000 through
                // the main thread.
                postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }

}
