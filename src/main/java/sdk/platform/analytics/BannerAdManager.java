/*
 * Declares what an analytics agent must provide: an init step, events in three shapes (bare, one
 * value, a parameter map), two purchase reports, and hooks that the host activity forwards from
 * its lifecycle and activity results.
 */
package sdk.platform.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

// Base of an analytics agent: init, events, pay reports and activity hooks.
public abstract class BannerAdManager {
    public abstract boolean init(Context context);

    public abstract void event(Context context, String eventType);

    public abstract void event(Context context, String eventType, String eventValue);

    public abstract void event(Context context, String eventType, HashMap<String, String> param);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The two pay forms differ in detail: one takes a total and a quantity, the other an item with
     * count and unit price.
     */
    public abstract void pay(double money, double quantity, int source);

    public abstract void pay(double money, String item, int amount, double price, int source);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
