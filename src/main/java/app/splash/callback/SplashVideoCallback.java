package app.splash.callback;

import android.view.View;

/**
 * Video Playback Listener
 */
public interface SplashVideoCallback {
    void onViewAttached(View view);

    /**
     * Video is ready for playback
     */
    void onVideoReady();


    void onVideoUrlReady(View targetView, String url);

    void onVideoError(View targetView, String url);

    /**
     * Video playback completed
     */
    void onVideoEnd();


    void onVideoPause();

    /**
     * Video resumed
     */
    void onVideoResume();


    void onVideoStart();

}
