/*
 * Drives the overlay for an interstitial video ad. It inflates a template layout once, fills in
 * the ad's brand, summary, button text, ad mark and icon, and passes playback and click events on
 * to an optional listener. inflateView must run before bindData, because it fills the view fields
 * that bindData writes to. The video view reports playback through the interface methods, which
 * update the countdown and mute button and may end the ad. The positionMs and durationMs values
 * stored from progress callbacks feed canSkip, so whether skipping is allowed follows the latest
 * progress. For templates that pass InterstitialTemplates.isSupportedTemplate, progress is
 * ignored, skipping is off and stopVideo does nothing.
 */
package app.ad.interstitial2;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder2;

import ad.tracking.events.AdMonitorTracker;
import app.device.util.InterstitialTemplates;
import app.device.util.ResourceIds;
import app.device.util.ScreenLayoutHelper;
import app.device.util.ViewUtils;
import net.BitmapUtils;

public class InterstitialVideoPresenter implements a_2.iI11i1i_2 {
    public Context context;
    public ViewGroup container;
    public ImageView muteButton;
    public ImageView iconView;
    public TextView countdownText;
    public ImageView closeButton;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView actionButton;
    public View rootView;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;
    public AdMonitorTracker<BaseAdInfo> adTracker;
    public InterstitialVideoView.d videoAdListener;
    /**
     * Last playback position and duration in milliseconds, taken from the progress callback;
     * positionMs is reset to 0 when the video starts.
     */
    public long positionMs;
    public long durationMs;

    public InterstitialVideoPresenter(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Tracker used to report ad events such as SKIP for this presenter's ad.
        this.adTracker = new AdMonitorTracker<>(context, ByteStringDecoder.decode(new byte[]{}, 103));
    }

    /**
     * Needs inflateView to have run first, otherwise the text and icon fields are still null. The
     * icon is decoded only when its local path is non-empty, and the bitmap goes through
     * BitmapUtil.a with a 30 dp size before display. Without a path, the icon view keeps whatever
     * image the layout gave it.
     */
    public void bindData(BaseAdInfo data) {
        brandText.setText(data.getBrand());
        summaryText.setText(data.getSummary());
        actionButton.setText(data.getButtonName());
        adMarkText.setText(data.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(actionButton);

        String iconPath = data.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap logo = BitmapFactory.decodeFile(iconPath, BitmapUtils.getOptions());
            logo = BitmapUtil.a(logo, BitmapUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(logo);
        }
    }

    public void inflateView(ViewGroup root) {
        // Guarding on rootView means inflation happens once; later calls keep the existing views
        // and listeners.
        if (this.rootView == null) {
            int layoutId = ScreenLayoutHelper.getIconResource(adInfo.getTemplateType());
            rootView = ViewUtils.inflate5(this.context, layoutId, root);
            // Each view is found by a resource id resolved from a name, and most lookups are
            // paired with a ClickAreaType; the mute and close buttons use the plain lookup without
            // one.
            container = (ViewGroup) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 186)), ClickAreaType.TYPE_OTHER);
            countdownText = (TextView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 245)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewUtils.findView(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 220)));
            brandText = (TextView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(ByteStringDecoder.decode(new byte[]{}, 55)), ClickAreaType.TYPE_BRAND);
            summaryText = (TextView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 201)), ClickAreaType.TYPE_SUMMARY);
            adMarkText = (TextView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(ByteStringDecoder.decode(new byte[]{}, 133)), ClickAreaType.TYPE_ADMARK);
            actionButton = (TextView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 25)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findViewWithArea(this.rootView, ResourceIds.getResourceIdF(ByteStringDecoder.decode(new byte[]{}, 215)), ClickAreaType.TYPE_ICON);
            closeButton = (ImageView) ViewUtils.findView(this.rootView, ResourceIds.getResourceIdF(StringDecoder2.decode(new byte[]{}, 131)));

            this.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips mute by passing the negation of the video view's f field to setMuted.
                    setMuted(!videoView.f);
                }
            });
            countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the countdown skips the ad and records a SKIP event once skipping is
                    // allowed; before that, the tap counts as an ad click and is passed to the
                    // listener.
                    if (canSkip()) {
                        handleSkip();
                        adTracker.trackEvent(AdEvent.SKIP, adInfo);
                    } else if (videoAdListener != null) {
                        videoAdListener.a(v);
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close always stops and hides the video, then tells the listener through the
                    // no-argument a(), whatever the skip rules say.
                    videoView.k();
                    videoView.setVisibility(View.GONE);
                    if (videoAdListener != null) {
                        videoAdListener.a();
                    }
                }
            });
            // Registers this presenter for playback callbacks, then gives each content view its
            // own listener that passes clicks to videoAdListener.
            this.videoView.setOnVideoAdListener(this);
            bindClick(container, createClickListener());
            bindClick(brandText, createClickListener());
            bindClick(summaryText, createClickListener());
            bindClick(adMarkText, createClickListener());
            bindClick(actionButton, createClickListener());
            bindClick(iconView, createClickListener());
        }
    }


    @Override
    public void a() {

    }

    // Playback progress: remembers position and duration and shows the remaining seconds.
    @Override
    public void a(int current, int total) {
        // Supported templates leave the countdown text untouched and do not record progress, so
        // canSkip sees no new values from here.
        if (InterstitialTemplates.isSupportedTemplate(adInfo)){
            return;
        }
        positionMs = current;
        durationMs = total;

        // Remaining time is clamped at 0 and rounded to the nearest second, e.g. total 15000 and
        // current 3400 give 11600 ms, which becomes 11.6 and then shows "12"; a current past the
        // total shows "0".
        int remaining = Math.max(total - current, 0);
        long secondsLeft = Math.round((double) Math.round(remaining / 1000.0));
        String text = String.valueOf(secondsLeft);
        // Once skipping is allowed, a suffix is appended after the seconds.
        if (canSkip()){
            text = text + ByteStringDecoder.decode(new byte[]{}, 115);
        }
        this.countdownText.setText(text);
    }

    // Playback completed.
    @Override
    public void b() {
        onAdCompleted();
    }

    // Mute state changed.
    @Override
    public void b(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void d() {

    }

    // Hides the mute button.
    @Override
    public void e() {
        if (muteButton != null){
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Signals the end to the listener, then stops playback. When the ad's rewardAutoSkip is set,
     * it also calls the listener's a with a null view.
     */
    public final void onAdCompleted() {
        if (this.videoAdListener != null) {
            this.videoAdListener.onVideoEnd();
        }
        stopVideo();
        if (adInfo.rewardAutoSkip() && this.videoAdListener != null) {
            this.videoAdListener.a(null);
        }
    }

    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        // The button is selected while sound is on, so its selected state is always the inverse of
        // the mute flag.
        this.muteButton.setSelected(!muted);
    }

    @Override
    public void onVideoEnd() {
        // A video end goes through handleSkip, which either closes the ad or treats it as
        // completed, depending on the skip mode.
        handleSkip();
    }

    @Override
    public void onVideoPause() {
        if (this.videoAdListener != null) {
            this.videoAdListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (this.videoAdListener != null) {
            this.videoAdListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        positionMs = 0;
        if (this.videoAdListener != null) {
            this.videoAdListener.onVideoStart();
        }
    }

    public void setVideoListener(InterstitialVideoView.d videoListener) {
        this.videoAdListener = videoListener;
    }

    public final boolean canSkip() {
        if (InterstitialTemplates.isSupportedTemplate(adInfo)){
            return false;
        }
        // The last argument is true only after more than 5000 ms have played, e.g. false at 4000
        // of 15000 ms and true at 6000. A null adInfo gives false.
        return adInfo != null && adInfo.isShowSkipButton(positionMs, durationMs, 5L, positionMs > 5000L);
    }


    public final void stopVideo() {
        if (this.videoView != null) {
            // For supported templates the video is left running.
            if (InterstitialTemplates.isSupportedTemplate(adInfo)){
                return;
            }
            this.videoView.k();
            this.videoView.p();
        }
    }

    public final void bindClick(View view, View.OnClickListener callback) {
        if (view != null) {
            view.setOnClickListener(callback);
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if (videoAdListener != null) {
                    videoAdListener.a(v);
                }
            }
        };
    }

    public final void handleSkip() {
        // Skip mode is read with 5 as the second argument. Mode 0 on a template that is not
        // supported closes the ad the same way the close button does. Any other mode, or a
        // supported template, is handled as completion.
        int skipMode = BaseAdInfo.getSkipMode(adInfo, 5);
        if (skipMode == 0 && !InterstitialTemplates.isSupportedTemplate(adInfo)) {
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }
            if (this.videoAdListener != null) {
                this.videoAdListener.a();
            }
        }
            else {
                onAdCompleted();
            }
    }

}
