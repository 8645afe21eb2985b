package app.ad.sdk.core.impl.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * The video part of an ad template: a subclass builds its views in initView or initVideoView (run by the
 * constructor) and hands out its video and background image; mute and orientation are kept here.
 */
public class BaseTemplateLayout extends FrameLayout {
    // what a view over the video (its count-down, its mute button) hears of the playback
    public interface OnVideoAdListener {
        void onVideoPrepared();
        void onVideoProgress(int progress, int duration);
        void onVideoBuffering();
        void onMuteStateChanged(boolean mute);
        void onVideoReplay();
        void onVideoError();
        void onVideoStart();
        void onVideoEnd();
        void onVideoPause();
        void onVideoResume();
    }

    public boolean mute = true;
    public int screenOrientation;
    public BaseAdInfo adInfo;
    public OnVideoAdListener videoAdListener;

    public BaseTemplateLayout(Context context) {
        super(context);
        initView(context);
        initVideoView(context);
    }

    public void initView(Context context) {
    }

    public void initVideoView(Context context) {
    }

    public void onOrientationChanged(int orientation) {
        setScreenOrientation(orientation);
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void onMuteChanged(boolean isMute) {
        setMute(isMute);
    }

    public void setMute(boolean isMute) {
        mute = isMute;
        TextureVideoView video = getTextureVideoView();
        if (video != null) {
            video.setMute(isMute);
        }
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        videoAdListener = listener;
    }

    public TextureVideoView getTextureVideoView() {
        return null;
    }

    public ImageView getBackgroundImageView() {
        return null;
    }
}
