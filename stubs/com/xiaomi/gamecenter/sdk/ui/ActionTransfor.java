// Stand-in for the game-center sign-in UI transfer types: the request/answer record and its callback.
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

public class ActionTransfor {
    public static class DataAction {
        public Bundle bundle = new Bundle();
        public int resultCode;
    }

    public interface Callback {
        void onResult(DataAction result);
    }
}
