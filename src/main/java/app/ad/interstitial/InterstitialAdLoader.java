/*
 * Loads one interstitial ad for a placement, gets its image, video and icon into a local cache,
 * and tells the caller's listener once every asset the ad needs is on disk. loadAd resets the
 * readiness flags and sends the request. handleAdList hands the returned list to a pool thread,
 * which takes the first ad and routes it by template type to handleStandardAd or cacheAdAssets.
 * Both mark cached assets ready and ask the cache to fetch the rest, and one shared
 * ResourceLoadCallback sets flags as downloads finish. Success is reported only from
 * tryFinishLoad, once all three flags are true, and showAd reads the adInfo and videoFrame that
 * this path leaves behind.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.report.net.AdLoadListener;
import app.ads.cache.AdCacheManager;
import app.ads.cache.CacheManager;
import app.json.model.JsonPayload;
import app.ad.listener.AdRequester;
import app.device.util.FastBlur;
import app.device.util.InterstitialTemplates;
import app.device.util.LogUtils;
import app.device.util.MainThreadRunner;
import app.device.util.ScreenLayoutHelper;
import app.device.util.ThreadPools;
import analytics.tracking.AnalyticsReporter;
import ad.error.model.AdErrorInfo;
import app.device.util.FileUtils.ApkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

	public InterstitialAd.InterstitialAdLoadListener adLoadListener;
	public BaseAdInfo adInfo;
	public InterstitialTemplateType templateType;
	/**
	 * The three flags are reset by loadAd and set either from a cache hit or by the callback, and
	 * assets an ad does not need are marked ready at once so the all-true check in tryFinishLoad
	 * can pass.
	 */
	public boolean imageReady = false;
	public boolean videoReady = false;
	public boolean iconReady = false;
	public final CacheManager cacheManager = AdCacheManager.getInstance();
	/**
	 * At most one listener is registered with the cache at a time: downloadResource creates it
	 * lazily, and tryFinishLoad, loadAd or a matching failure unregister and clear it.
	 */
	public ResourceLoadCallback pendingCallback;
	public final InterstitialUIController uiController = new InterstitialUIController();
	public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
	/**
	 * Set by tryFinishLoad and handed to the new controller in showAd; it stays null when the
	 * template needs no frame or extraction fails.
	 */
	public Bitmap videoFrame;

	/**
	 * The cache reports every finished URL to its listeners, so each event is matched against this
	 * ad's asset URLs before any flag changes.
	 */
	public class ResourceLoadCallback implements CacheManager.Listener {
		/**
		 * The ad that was current when the first download was requested for it.
		 */
		public BaseAdInfo adInfo;

		public ResourceLoadCallback(BaseAdInfo adInfo) {
			this.adInfo = adInfo;
		}

		@Override
		public void onSuccess(String url) {
			LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 239),new Object[0]);
			if (adInfo == null) {
				tryFinishLoad();
				return;
			}
			// The else-if chain sets only one flag per event, checking the image URL first, then
			// the video URL, then the icon URL.
			if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
				imageReady = true;
				String imgLocalPath = cacheManager.getCachePath(url);
				adInfo.setImgLocalPath(imgLocalPath);
			} else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
				videoReady = true;
				String cachePath = cacheManager.getCachePath(url);
				InterstitialAdLoader.this.adInfo.setVideoLocalPath(cachePath);
			} else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
				iconReady = true;
				String iconLocalPath = cacheManager.getCachePath(url);
				InterstitialAdLoader.this.adInfo.setIconLocalPath(iconLocalPath);
			}
			// Runs after each success, so the final download to finish is the one that triggers
			// the completion report.
			tryFinishLoad();
		}

		@Override
		public void onFailure(String url) {
			// The message is a decoded prefix followed by the failed URL.
			String errorMsg = StringDecoder2.decode(new byte[]{}, 121) + url;
			LogUtils.error(StringDecoder.decode(new byte[]{}, 11), errorMsg);
			if (adInfo == null) {
				return;
			}
			// 只有本广告的资源失败才处理
			if (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())
					|| TextUtils.equals(url, adInfo.getIconUrl())) {
				postFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
				cacheManager.removeListener(this);
				pendingCallback = null;
			}
		}
	}

	/**
	 * Runs after each setup path and each successful download; it does nothing while any download
	 * is pending. The frame is extracted on the calling thread before the success report is
	 * posted, so showAd can already read it.
	 */
	public final void tryFinishLoad() {
		if (imageReady && videoReady && iconReady) {
			// 提取视频帧
			videoFrame = extractVideoFrame();
			reportLoadSuccess();
			cacheManager.removeListener(pendingCallback);
			pendingCallback = null;
		}
	}

	/**
	 * Dropping the previous callback and resetting the flags keeps downloads from an earlier ad
	 * from completing this load.
	 */
	public void loadAd(String placementId, InterstitialAd.InterstitialAdLoadListener listener) {
		imageReady = false;
		videoReady = false;
		iconReady = false;
		cacheManager.removeListener(pendingCallback);
		pendingCallback = null;
		adLoadListener = listener;
		JsonPayload payload = new JsonPayload();
		// The payload carries version 1, the placement id as its value, and the listener that
		// receives the ad list or the error.
		payload.version = 1;
		payload.value = placementId;
		payload.config = new AdLoadListener() {
			@Override
			public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
				handleAdList(adInfoList);
			}

			@Override
			public void onError(AdErrorInfo error) {
				notifyLoadFailed(error);
			}
		};
		AdRequester.getInstance().onResult(payload);
	}

	/**
	 * With no listener set, a failure is dropped silently. This runs on the caller's thread,
	 * unlike postFailure.
	 */
	public final void notifyLoadFailed(AdErrorInfo error) {
		if (adLoadListener != null) {
			adLoadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
		}
	}

	public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
		// The new controller is used only when there is an activity and an ad of an unlisted
		// template type; every other case, including a null activity or ad, goes to the original
		// controller.
		if (activity != null && adInfo != null && ScreenLayoutHelper.isUnlistedType(adInfo.getTemplateType())) {
			// 新版控制器，传入视频帧
			uiControllerNew.a(videoFrame);
			uiControllerNew.a(activity, adInfo, listener);
		} else {
			// 原版控制器
			uiController.a(activity, adInfo, listener);
		}
	}

	public void destroy() {
		// Only the original controller is released here.
		uiController.e();
	}

	/**
	 * If there are weights and the listener's class name contains either of two decoded markers, a
	 * class is loaded by name and its method that takes a JSONArray is invoked on the listener
	 * with the weights.
	 */
	public final void reportDspWeight(BaseAdInfo adInfo) {
		// 若无权重信息，跳过处理
		if (adInfo.getDspWeight() == null) {
			LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 180));
			return;
		}

		// Any exception here, such as a missing class or method or a null listener, is logged and
		// swallowed, so asset loading goes on.
		try {
			String listenerName = adLoadListener.getClass().toString();
			String firstMarker = StringDecoder2.decode(new byte[]{}, 228);
			String secondMarker = StringDecoder.decode(new byte[]{}, 201);

			if (listenerName.contains(firstMarker) || listenerName.contains(secondMarker)) {
				// 满足条件，反射处理
				String handlerClassName = StringDecoder2.decode(new byte[]{}, 99);
				Class<?> handlerClass = Class.forName(handlerClassName);

				// 查找接收权重数组的方法
				String methodName = StringDecoder2.decode(new byte[]{}, 36);
				Method method = handlerClass.getMethod(methodName, JSONArray.class);
				method.setAccessible(true);

				// 调用权重处理方法
				method.invoke(adLoadListener, adInfo.getDspWeight());
			}
		} catch (Exception ex) {
			// 记录异常
			String tag = StringDecoder2.decode(new byte[]{}, 86);
			String message = StringDecoder2.decode(new byte[]{}, 98);
			LogUtils.debugWithError(tag, message, ex);
		}
	}

	public final void reportLoadSuccess() {
		// The listener callback and the analytics event, stamped with the current time, both run
		// on the main thread.
		MainThreadRunner.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (adLoadListener != null) {
					adLoadListener.onAdLoadSuccess();
				}
				if (adInfo != null) {
					String upId = adInfo.getUpId();
					AnalyticsReporter.reportAdEvent(upId, adInfo, StringDecoder.decode(new byte[]{}, 186),
							null, System.currentTimeMillis(), null);
				}
			}
		});
	}

	// 在线程池中处理请求返回的广告列表
	private class AdListTask implements Runnable {
		final private List<BaseAdInfo> infos;

		public AdListTask(List<BaseAdInfo> infos) {
			this.infos = infos;
		}

		@Override
		public void run() {
			// Only the first ad of the list is used; an empty or null list, or a null first entry,
			// fails with ERROR_2001.
			if (infos == null || infos.size() == 0) {
				notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
				return;
			}
			BaseAdInfo baseAdInfo = infos.get(0);
			if (baseAdInfo == null) {
				notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
				return;
			}
			// Request success is reported before the weights and the asset loading.
			reportRequestSuccess();
			reportDspWeight(baseAdInfo);
			// 按模板类型加载资源
			if (ScreenLayoutHelper.isUnlistedType(baseAdInfo.getTemplateType())) {
				cacheAdAssets(baseAdInfo);
			} else {
				handleStandardAd(baseAdInfo);
			}
		}
	}

	public final void handleAdList(List<BaseAdInfo> infos) {

		Runnable runnable = new AdListTask(infos);

		// Cache lookups, the reflective call and any frame extraction then run on the pool thread
		// rather than the caller's thread.
		ThreadPools.scheduledExecutor.submit(runnable);

	}

	public final void postFailure(AdErrorInfo error) {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				notifyLoadFailed(error);
			}
		});
	}

	/**
	 * The icon is considered only for video ads. For a non-video ad with a cached image, all three
	 * flags become true here and tryFinishLoad reports success at once.
	 */
	public final void handleStandardAd(BaseAdInfo baseAdInfo) {
		adInfo = baseAdInfo;
		String imageUrl = baseAdInfo.getAssetImageUrl();
		String imgPath = cacheManager.getCachePath(imageUrl);

		if (!TextUtils.isEmpty(imgPath)) {
			LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 220), new Object[0]);
			baseAdInfo.setImgLocalPath(imgPath);
			imageReady = true;
		} else {
			LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 244), new Object[0]);
			downloadResource(imageUrl);
		}

		if (baseAdInfo.isVideoAd()) {
			String videoUrl = baseAdInfo.getVideoUrl();
			String videoPath = cacheManager.getCachePath(videoUrl);

			if (!TextUtils.isEmpty(videoPath)) {
				LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 146), new Object[0]);
				baseAdInfo.setVideoLocalPath(videoPath);
				videoReady = true;
			} else {
				LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 78), new Object[0]);
				downloadResource(videoUrl);
			}

			String iconUrl = baseAdInfo.getIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {

				String iconPath = cacheManager.getCachePath(iconUrl);
				if (TextUtils.isEmpty(iconPath)) {
					LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 150), new Object[0]);
					downloadResource(iconUrl);
				} else {
					LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 122), new Object[0]);
					baseAdInfo.setIconLocalPath(iconPath);
					iconReady = true;
				}

			} else {
				// An empty icon URL counts as ready, so it never blocks completion.
				iconReady = true;
			}
		} else {
			iconReady = true;
			videoReady = true;
		}
		tryFinishLoad();
	}

	public final void cacheAdAssets(BaseAdInfo baseAdInfo) {
		adInfo = baseAdInfo;
		// 判断模板类型
		templateType = InterstitialTemplateType.typeOf(baseAdInfo);
		// 检查图片资源
		String imageUrl = baseAdInfo.getAssetImageUrl();
		String imgPath = cacheManager.getCachePath(imageUrl);
		if (!TextUtils.isEmpty(imgPath)) {
			LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 59), new Object[0]);
			baseAdInfo.setImgLocalPath(imgPath);
			imageReady = true;
		} else {
		
			LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 130), new Object[0]);
			downloadResource(imageUrl);
		}
		// 检查图标资源（仅模板需要时下载）
		if (templateType.isNeedDownloadAppIconResource()) {
			String iconUrl = baseAdInfo.getIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {
				String iconPath = cacheManager.getCachePath(iconUrl);
				if (TextUtils.isEmpty(iconPath)) {
					LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 247), new Object[0]);
					downloadResource(iconUrl);
				} else {
					LogUtils.debugAll(StringDecoder.decode(new byte[]{}, 134), new Object[0]);
					baseAdInfo.setIconLocalPath(iconPath);
					iconReady = true;
				}
			} else {
				iconReady = true;
			}
		} else {
			iconReady = true;
		}
		// 检查视频资源
		if (baseAdInfo.isVideoAd()) {
			String videoUrl = baseAdInfo.getVideoUrl();
			String videoPath = cacheManager.getCachePath(videoUrl);
			if (TextUtils.isEmpty(videoPath)) {
				LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 64), new Object[0]);
				downloadResource(videoUrl);
			} else {
				LogUtils.debugAll(StringDecoder2.decode(new byte[]{}, 41), new Object[0]);
				baseAdInfo.setVideoLocalPath(videoPath);
				videoReady = true;
			}
		} else {
			videoReady = true;
		}
		tryFinishLoad();
	}

	/**
	 * 提取视频帧：GH 模板取首帧并模糊，其他模板取视频末尾的帧
	 */
	public final Bitmap extractVideoFrame() {
		// A frame is wanted only for the two GH template types or when InterstitialTemplates
		// reports a CD template.
		boolean needFrame = templateType == InterstitialTemplateType.TEMPLATE_GH
				|| templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
				|| InterstitialTemplates.isCdTemplate(adInfo);
		if (!needFrame) {
			return null;
		}
		String videoPath = adInfo.getVideoLocalPath();
		if (!ApkUtils.isFileValid(videoPath)) {
			return null;
		}
		Bitmap frame = null;
		try {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoPath);
			if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
				// GH templates use the sync frame nearest the start, blurred.
				frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				frame = FastBlur.blur(frame);
				LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 223));
			} else {
				// The duration comes back in milliseconds and getFrameAtTime takes microseconds:
				// "15000" becomes 15,000,000, the nearest sync frame to the end; a missing or
				// unparsable value leaves 0, which gives the first frame.
				String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				long duration = 0;
				try {
					duration = Long.parseLong(durationStr);
				} catch (Exception e) {
				}
				frame = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				LogUtils.debugLine(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 162));
			}
			retriever.release();
		} catch (Exception ex) {
		}
		// Any extraction exception is swallowed and null returned, so success is still reported
		// without a frame.
		return frame;
	}

	/**
	 * Called on the pool thread, so the listener gets onAdRequestSuccess off the main thread.
	 */
	public final void reportRequestSuccess() {
		LogUtils.debugLine(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 42));
		if (adLoadListener != null) {
			adLoadListener.onAdRequestSuccess();
		}
	}

	/**
	 * Takes any asset URL, not only images. Every request for the current ad shares one callback,
	 * so each completion comes back through the same listener.
	 */
	public final void downloadResource(String imageUrl) {
		if (pendingCallback == null) {
			pendingCallback = new ResourceLoadCallback(adInfo);
			cacheManager.addListener(pendingCallback);
		}
		cacheManager.request(imageUrl);
	}
}
