// Stand-in for the MiMo ad SDK's feed video view (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView, obfuscated
// names): plays the ad's cached video, muted or not; a tap is the ad's click.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        // the ad was clicked
        void a(View view);

        // the ad was closed
        void a();
    }

    public final VideoView videoView;
    public f listener;
    public MediaPlayer player;
    public boolean mute;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView);
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            setVideoMute(mute);
        });
        setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v);
            }
        });
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    // plays the ad's video
    public void a(BaseAdInfo adInfo) {
        videoView.setVideoPath(adInfo.getVideoLocalPath());
        videoView.start();
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    // resume
    public void l() {
        videoView.start();
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    // pause
    public void i() {
        videoView.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }
}
