/*
 * Drives a video ad's countdown label and mute button from the player's callbacks. inflateView
 * must run first: it inflates the layout once, finds both views, and registers this object as the
 * button's click listener and the player's video listener. Each progress callback stores position
 * and duration and rewrites the label with the remaining seconds, adding a suffix when the ad info
 * allows skipping. Start and end callbacks track completion, which canSkip combines with a
 * 30-second threshold.
 */
package ad.video.countdown;

import app.ad.sdk.core.impl.video.BaseTemplateLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import app.device.util.ViewUtils;
import app.device.util.ResourceIds;

public class VideoCountdownView implements View.OnClickListener, BaseTemplateLayout.OnVideoAdListener {

    public Context context;
    public BaseTemplateLayout player;
    public ImageView muteButton;
    public TextView countdownText;
    public View itemView;
    public long position;
    public long duration;
    public boolean videoEnded;

    public VideoCountdownView(Context context, BaseTemplateLayout player) {
        this.context = context;
        this.player = player;
    }

    /**
     * Returns false without a player or ad info; otherwise the ad info decides, given the position
     * and duration last stored by onVideoProgress.
     */
    public boolean shouldShowSkipButton() {
        if (player == null) {
            return false;
        }
        BaseAdInfo adInfo = player.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        return adInfo.isShowSkipButton(position, duration, 30L, 30L, false);
    }

    public void setMuted(boolean mute) {
        player.setMute(mute);
        // The button is selected while sound is on, the inverse of mute; needs inflateView to have
        // run.
        muteButton.setSelected(!mute);
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoProgress(int progress, int duration) {
        this.position = progress;
        this.duration = duration;
        // remaining seconds, rounded
        long remaining = Math.round(Math.max(duration - progress, 0) / 1000.0);
        remaining = Math.round((double) remaining);
        String buttonText = remaining + StringDecoder2.decode(new byte[]{}, 95);
        if (shouldShowSkipButton()) {
            buttonText += StringDecoder.decode(new byte[]{}, 206);
        }
        countdownText.setText(buttonText);
    }

    @Override
    public void onVideoBuffering() {

    }

    @Override
    public void onMuteStateChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoReplay() {

    }

    @Override
    public void onVideoError() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    public boolean canSkip() {
        // Position is in milliseconds, so skipping opens at 30000 ms or once playback ends; 29999
        // before the end gives false.
        return videoEnded || position >= 30 * 1000;
    }

    public void inflateView(ViewGroup parent) {
        // Later calls neither rebuild the views nor register the listeners again.
        if (itemView != null) {
            return;
        }
        itemView = ViewUtils.inflateAndAttach(context, ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 158)), parent);
        countdownText = (TextView) ViewUtils.findViewWithClickArea(itemView, ResourceIds.getId(StringDecoder2.decode(new byte[]{}, 232)), ClickAreaType.TYPE_COUNTDOWN);
        muteButton = (ImageView) ViewUtils.findView(itemView, ResourceIds.getId(StringDecoder2.decode(new byte[]{}, 71)));
        muteButton.setOnClickListener(this);
        player.setOnVideoAdListener(this);
    }

    @Override
    public void onClick(View v) {
        // toggles the player's mute state
        if (v.getId() == ResourceIds.getId(StringDecoder.decode(new byte[]{}, 242))) {
            setMuted(!player.mute);
        }
    }

    @Override
    public void onVideoStart() {
        // Cleared on each start so a replay must pass the time threshold again.
        videoEnded = false;
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }
}
