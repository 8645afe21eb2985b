package ads.feed.mediation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.ss.qxds.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ads.core.ad.feed.FeedAdHolder;
import ad.mediation.manager.AdInfo;
import app.util.DebugLog;
import sdk.bridge.runtime.SdkManager;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadListener implements MMAdFeed.FeedAdListener {
    public final FeedAdManager manager;
    public final AdInfo info;
    public final Activity activity;

    public FeedLoadListener(FeedAdManager manager, AdInfo ai, Activity activity) {
        this.manager = manager;
        this.info = ai;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        info.onLoadFinished();
        if (list != null && list.size() > 0 && list.get(0) != null) {
            final MMFeedAd ad = list.get(0);
            FeedAdHolder adHolder = new FeedAdHolder(SdkManager.instance().getApplication(), info);
            adHolder.setAd(ad);
            Bitmap img = ad.getAdLogo();
            if (img == null) {
                img = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap();
            }
            adHolder.setLogo(img);
            String cta = ad.getCTAText();
            String msg = StringDecoder.decode(new byte[]{}, 90) + cta + StringDecoder.decode(new byte[]{}, 200) + ad.getBrand();
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 195), msg);
            adHolder.setCta(ad.getCTAText());
            adHolder.setTitle(ad.getTitle());
            adHolder.setDescription(ad.getDescription());
            if (TextUtils.isEmpty(adHolder.getDescription())) {
                adHolder.setDescription(ad.getTitle());
            }
            adHolder.setIconUrl(ad.getIcon().getUrl());
            adHolder.setSlot(StringDecoder.decode(new byte[]{}, 186));
            List<String> imgUrls = new ArrayList<>();
            //广告图片
            List<MMAdImage> imageList = ad.getImageList();
            for (MMAdImage image : imageList) {
                imgUrls.add(image.getUrl());
            }
            adHolder.setImageUrls(imgUrls);
            //渲染View
            info.setCloseCallback(new FeedCloseCallback(this));
            adHolder.setViewCallback(new FeedViewCallback(this, adHolder));
            adHolder.setRegisterCallback(new FeedViewRegisterCallback(this, adHolder));
            View splashView = ad.getVideoView(activity);
            if(splashView!=null){
                adHolder.setVideoView(splashView);
            }else {
                if(adHolder.getVideoView()==null && adHolder.getImageUrls().size() == 0 && TextUtils.isEmpty(adHolder.getIconUrl())){
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 47));
                    info.reportError(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 121),
                            StringCipher.decode(new byte[]{}, 91), StringCipher.decode(new byte[]{}, 168));
                    return;
                }
            }
            FeedAdManager.getAdHolders(manager).put(info.getId(),adHolder);
            info.setHolder(adHolder);
        } else {
            DebugLog.debug(StringDecoder.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 205));
            info.reportLoadFailure("", StringCipher.decode(new byte[]{}, 138));
        }
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        String msg = StringDecoder.decode(new byte[]{}, 178) + error.errorCode + StringCipher.decode(new byte[]{}, 120) +
                error.externalErrorCode + StringDecoder.decode(new byte[]{}, 32) + error.errorMessage;
        DebugLog.logDebug(StringCipher.decode(new byte[]{}, 3), msg);
        String code = error.errorCode + StringDecoder.decode(new byte[]{}, 42) + error.externalErrorCode;
        String detail = StringDecoder.decode(new byte[]{}, 108) + error.errorMessage;
        info.reportError(StringCipher.decode(new byte[]{}, 69), "", code, detail);
    }
}
