/*
 * Registers the shared ActionReceiver for two broadcast actions and keeps a lazily created
 * singleton whose construction hands an initialisation task to HandlerExecutor. init creates the
 * instance only on its first call. register does not depend on init and registers the one static
 * receiver with the given context on each call.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.storage.executor.HandlerExecutor;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ReceiverManager {

    private static ReceiverManager instance;

    private static final String ACTION_PREFIX = StringDecoder.decode(new byte[]{}, 238);
    private static BroadcastReceiver actionReceiver = new ActionReceiver();


    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    /**
     * Swaps in the application context before queuing InitTask, so the task is given the
     * application context rather than the caller's.
     */
    private ReceiverManager(Context context) {
        context = context.getApplicationContext();
        HandlerExecutor.execute(new InitTask(this, context));
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 84));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 140));
        context.registerReceiver(actionReceiver, intentFilter);
    }

}
