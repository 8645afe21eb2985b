// Stand-in for the MiMo ad SDK's interstitial video view (com.miui.zeus.mimo.sdk.video.interstitial
// .InterstitialVideoView, obfuscated names): plays a video and tells its listener of start, progress, pause and end.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends FrameLayout {
    public interface d {
        // the ad was clicked
        void a(View view);

        // the ad was closed
        void a();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }

    public final VideoView videoView;
    public a_2.iI11i1i_2 listener;
    public MediaPlayer player;
    // muted
    public boolean f = true;

    public InterstitialVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView);
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            setMute(f);
            if (listener != null) {
                listener.a();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onVideoEnd();
            }
        });
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
        videoView.start();
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void setMute(boolean mute) {
        f = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
        if (listener != null) {
            listener.b(mute);
        }
    }

    public void setOnVideoAdListener(a_2.iI11i1i_2 listener) {
        this.listener = listener;
    }

    // stop
    public void k() {
        videoView.stopPlayback();
    }

    // show the end of the video
    public void p() {
        if (listener != null) {
            listener.onVideoEnd();
        }
    }
}
