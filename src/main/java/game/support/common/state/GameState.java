package game.support.common.state;

import android.app.Activity;
import android.os.Process;

import platform.sdk.pay.user.UserStore;

/** The game's session: whether the channel signs in by itself, and leaving the game. */
public final class GameState {
    private GameState() {
    }

    /** The channel signs in by itself once a player has signed in on this device. */
    public static boolean isAutoLoginEnabled() {
        return UserStore.getInstance().hasUser();
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
