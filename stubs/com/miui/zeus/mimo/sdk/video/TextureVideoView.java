// Stand-in for the MiMo ad SDK's video surface (com.miui.zeus.mimo.sdk.video.TextureVideoView): a VideoView
// that can be muted.
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class TextureVideoView extends VideoView {
    public MediaPlayer player;
    public boolean mute = true;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            player = mp;
            setMute(mute);
        });
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }
}
