package app.sdk.core.runtime.process;

import android.content.Context;

import sdk.bridge.runtime.SdkManager;

/** The running app process as the pay parts see it. */
public final class ProcessManager {
    private static final ProcessManager INSTANCE = new ProcessManager();

    public static ProcessManager getProcessManager() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkManager.instance().getApplication();
    }
}
