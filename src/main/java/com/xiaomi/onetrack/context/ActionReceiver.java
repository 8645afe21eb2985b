/*
 * Logs a state label for selected broadcasts: onReceive acts only on two specific action strings,
 * maps the one received to one of two labels, and ignores every other intent.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 182))
                || action.equals(StringDecoder2.decode(new byte[]{}, 12))) {
            // The label depends on a third constant comparison, so an action that passes the
            // filter but differs from that constant gets the second label.
            String activeState = action.equals(StringDecoder2.decode(new byte[]{}, 243))
                    ? StringDecoder.decode(new byte[]{}, 196) : StringDecoder.decode(new byte[]{}, 65);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 39), activeState);
        }
    }

}
