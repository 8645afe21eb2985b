/*
 * Holds process-wide SDK state in static fields: the application context, a main-thread handler,
 * debug, logging and enable flags, a session id and a lazily started background handler. init must
 * run first, because getContext, getApplication and getWorkHandler throw IllegalStateException
 * until a context is stored. The debug and logging setters also notify other components through
 * broadcasts.
 */
package app.device.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import analytics.tracking.BroadcastSender;
import device.identity.DeviceInfo;
import app.startup.initializer.InitializerRunner;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.UUID;

public final class SdkContext {
    public static Context appContext;
    /**
     * Bound to the main looper when the class loads, so it posts to the UI thread whether or not
     * init has run.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean debugMode;
    public static boolean enabled = true;
    public static boolean loggable;
    public static String sessionId;
    public static Handler workHandler;

    public static Application getApplication() {
        checkInitialized();
        // Casts directly when the stored context is an Application; otherwise it asks that context
        // for its application context.
        return (Application) (appContext instanceof Application ? appContext : appContext.getApplicationContext());
    }

    public static void setDebugMode(boolean debugMode) {
        SdkContext.debugMode = debugMode;
        LogUtils.setDebugEnabled(debugMode);
        BroadcastSender.sendStateBroadcast(debugMode);
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 45));
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static void setLoggable(boolean loggable) {
        SdkContext.loggable = loggable;
        BroadcastSender.sendAnalyticsBroadcast(loggable);
    }

    public static void setEnabled(boolean enabled) {
        SdkContext.enabled = enabled;
    }

    public static void init(Context context) {
        if (appContext == null) {
            // Only the first context is kept, and later calls leave it unchanged. A context that
            // is not an Application is converted through DeviceInfo.getAppContext.
            appContext = (context instanceof Application) ? context : DeviceInfo.getAppContext(context);
        }
        // The session id is created once per process and stays the same across repeated init
        // calls.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        Context current = appContext;
        if (current instanceof Application) {
            // The initializers run on every init call whose stored context is an Application.
            InitializerRunner.initializeAll((Application) current);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLoggable() {
        return loggable;
    }

    public static Handler getWorkHandler() {
        checkInitialized();
        // Double-checked locking lets only one thread create the HandlerThread, whose name is a
        // decoded prefix plus the package name.
        if (workHandler == null) {
            synchronized (SdkContext.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 125) + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // getLooper waits until the started thread has prepared its looper, so the
                    // handler is built on a live looper.
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }
}
