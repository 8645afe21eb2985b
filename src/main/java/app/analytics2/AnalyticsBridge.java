/*
 * Abstract contract for an analytics backend. It covers events (with an optional label, attribute
 * map or numeric value), payments and item flows, level progress, player profile sign-in, and
 * Activity and Application lifecycle hooks. Every subclass must implement the abstract members.
 * The methods with empty bodies (first-launch events, common and custom parameters, page start and
 * end, account id) are optional hooks that do nothing unless overridden.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBridge {

    /**
     * 事件
     */
    public abstract void event(Context context, String eventId);
    public abstract void event(final Context context, String eventId, String label);
    /**
     * The attribute map holds String values only; eventValue adds an int measure to the same kind
     * of map.
     */
    public abstract void event(final Context context,  String eventId,  HashMap<String, String> attrs);
    public abstract void eventValue(final Context context,  String eventId,  HashMap<String, String> attrs,  int value);

    /**
     * OpenGL
     */
    public abstract void setOpenGLContext(GL10 gl10);

    /**
     * Debug模式
     */
    public abstract void setDebugMode(final boolean debugMode);


    /**
     * The default does nothing, so a subclass that ignores first-launch events need not override
     * it.
     */
    public void setFirstLaunchEvent(Context context,  List<String> eventList){}

    public abstract boolean init(final Context context);

    /**
     * 支付，充值，营收
     */
    public abstract void pay(final double cash, final double coin, final int source);
    /**
     * This overload adds an order id and a pay type next to the cash and coin amounts of the
     * three-argument form.
     */
    public abstract void pay(final double cash, final String orderId, final int source, final double coin, final int payType);
    public abstract void buy(final String itemId, final int itemNum, final double itemPrice);
    public abstract void use(final String itemId, final int itemNum, final double itemPrice);
    public abstract void bonus(final double coin, final int source);

    /**
     * Unlike the two-argument bonus, this form names an item with a count and unit price as well
     * as a source.
     */
    public abstract void bonus(final String itemId, final int itemNum, final double itemPrice, final int source);

    public abstract void startLevel(String level);
    /**
     * finishLevel and failLevel each take the level id passed to startLevel plus a message
     * describing the outcome.
     */
    public abstract void finishLevel(String level, String msg);

    public void trackCommonParameter(Map<String, Object> properties){}
    public void trackCustomParameter( String customLabel){}

    //上报玩家等级
    public abstract void setPlayerLevel(int level);

    public abstract void failLevel(String level, String msg);

    public void onPageStart(String pageName) {}
    public void onPageEnd(String pageName) {}

    public abstract void profileSignIn(final String userID);
    public abstract void profileSignIn(final String provider, final String userID);

    public abstract void profileSignOff();

    public void setAccountId(String accountId){}

    public abstract void onCreate(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * These mirror the Application callbacks; Android runs attachBaseContext before onCreate, so
     * an implementation can rely on that order.
     */
    public abstract void applicationOnCreate(Application application);
    public abstract void applicationAttachBaseContext(Application application);
}
