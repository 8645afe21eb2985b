// Stand-in for the Unity engine's player view: an empty view; UnitySendMessage writes one log line (tag "Unity") per message.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";
    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /** Ends the player: the hosting activity finishes, as the game does when it quits. */
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
