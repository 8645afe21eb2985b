/*
 * Holds one ad request: a string map of settings copied from the ad config, and a small state
 * machine (NEW, LOADED, SHOWN, FAILED, CLOSED) driven by the ad handlers. Many handler-facing
 * methods forward to a few core ones: markLoaded, onShown, onClicked, reportEvent and markClosed.
 * The core methods call back into the AdManager2 singleton, which posts show, click and result
 * events, removes closed requests and takes their views off the screen. An opened request answers
 * the game at most once, and missing settings read as empty strings. Tracking URLs stored in the
 * settings are requested on background tasks.
 */
package ad.mediation.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.DebugLog;

/**
 * One ad request: the position's settings from the ad config, and the ad's state as the
 * handlers report it. Results go to AdManager2, which answers the game.
 */
public class AdInfo {
    public static final String TAG = "AdInfo";
    /**
     * These are keys of the values map: AdManager2.createInfo stores adKey, and the others come
     * from the position's config section.
     */
    public static final String KEY_AD_KEY = "adKey";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PLACEMENT = "placementId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_MATERIAL = "materialId";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_SPLASH = "splash";
    // the type of a key that the ad config does not name
    public static final String TYPE_UNKNOWN = "unknown";

    /**
     * The values of the state field; isReady tests LOADED and isVisible tests SHOWN.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;

    /**
     * Passed only to the static report, which just logs them.
     */
    public enum Event { RELEASE, ERROR, CLICK, SHOW, SHOW_FALLBACK }

    /**
     * Run by destroy after the close callback.
     */
    public interface DestroyListener {
        void onDestroy();
    }

    public interface CloseCallback {
        void onFeedDestroy();
    }

    /**
     * Shared by all requests; getAndIncrement gives each new request a distinct id counting up
     * from 1, even across threads. AdManager2 keys attached views by this id.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1);

    public final int id = nextId.getAndIncrement();
    /**
     * When built by AdManager2 this is a copy of the section's map, so putValue writes do not
     * reach the config.
     */
    public final HashMap<String, String> values;
    public final List<DestroyListener> destroyListeners = new ArrayList<>();
    public CloseCallback closeCallback;
    /**
     * The loaded ad object set by the source. AdManager2 renders it when it is a FeedAdHolder and
     * returns it as the ad result when it is an AdResult.
     */
    public Object holder;
    public int state = STATE_NEW;
    /**
     * Set by AdManager2.loadAd for requests that are loaded ahead of opening.
     */
    public boolean preload;
    /**
     * Set by AdManager2.openAd; it decides whether a show posts an event, whether a result is
     * answered and whether setHolder renders.
     */
    public boolean opened;
    /**
     * Set by the first answer, so later failures or closes post no second result.
     */
    public boolean answered;
    public boolean allowed;
    /**
     * Read by getDisplayState and written only through setShown.
     */
    public boolean shown;

    public AdInfo(HashMap<String, String> values) {
        // A null map becomes an empty one, so value lookups never meet a null map.
        this.values = values != null ? values : new HashMap<String, String>();
    }

    // An event of an ad that no request stands behind.
    public static void report(String tag, Event event, String slotId) {
        DebugLog.debug(TAG, tag + " " + event + " " + slotId);
    }

    /**
     * Both a missing key and a key mapped to null give "", so none of the getters return null.
     */
    public String value(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return String.valueOf(id);
    }

    public String getType() {
        return value(KEY_TYPE);
    }

    public String getKey() {
        // Returns the type setting, not the ad key.
        return getType();
    }

    public String getAdKey() {
        return value(KEY_AD_KEY);
    }

    public String getPlacementId() {
        return value(KEY_PLACEMENT);
    }

    public String getPlacement() {
        // getPlacement, getAdUnitId, getSlotId and getCodeId all read placementId; getSlot reads
        // the separate slot key.
        return getPlacementId();
    }

    public String getAdUnitId() {
        return getPlacementId();
    }

    public String getSlotId() {
        return getPlacementId();
    }

    public String getCodeId() {
        return getPlacementId();
    }

    public String getAppId() {
        return value(KEY_APP_ID);
    }

    public String getPosition() {
        return value(KEY_POSITION);
    }

    public String getContainerKey() {
        // AdManager2 uses the position as the name of the container view the ad is placed in.
        return getPosition();
    }

    public String getSlot() {
        return value(KEY_SLOT);
    }

    public String getMaterialId() {
        return value(KEY_MATERIAL);
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isVisible() {
        // This is false again after close, since markClosed moves the state to CLOSED.
        return state == STATE_SHOWN;
    }

    public boolean isReady() {
        return state == STATE_LOADED;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setHolder(Object holder) {
        this.holder = holder;
        // An ad that arrives after openAd is rendered at once; one that arrives earlier waits, and
        // openAd renders it.
        if (opened) {
            AdManager2.getManager().render(this);
        }
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void addDestroyListener(DestroyListener listener) {
        destroyListeners.add(listener);
    }

    public void logEvent(String tag, String message) {
        DebugLog.debug(tag, message);
    }

    // loaded
    public void markLoaded() {
        // Only NEW or FAILED move to LOADED, so a late load report does not undo a show or close,
        // while a failed request that loads again becomes ready.
        if (state == STATE_NEW || state == STATE_FAILED) {
            state = STATE_LOADED;
        }
    }

    public void onLoadFinished() {
        // The following methods are alternate names for markLoaded that the handlers call.
        markLoaded();
    }

    public void notifyLoaded() {
        markLoaded();
    }

    public void reportLoaded() {
        markLoaded();
    }

    public void reportReady() {
        markLoaded();
    }

    // shown
    public void onShown() {
        // Repeated show reports while the ad is shown notify the manager once; after a close, a
        // show report notifies again.
        if (state != STATE_SHOWN) {
            state = STATE_SHOWN;
            AdManager2.getManager().onShown(this);
        }
    }

    public void markShown() {
        onShown();
    }

    public void onShow() {
        onShown();
    }

    public void onShowComplete() {
        onShown();
    }

    public void onDisplayed() {
        onShown();
    }

    // clicked
    public void onClicked() {
        // Clicks are not deduplicated: each report posts a click record.
        AdManager2.getManager().onClicked(this);
    }

    public void markClicked() {
        onClicked();
    }

    public void notifyClicked() {
        onClicked();
    }

    public void onClick() {
        onClicked();
    }

    // results
    public void reportSuccess() {
        // This has effect only for an opened request that has not answered yet.
        answer(true, "", "");
    }

    public void grantReward() {
        reportSuccess();
    }

    public void reportEvent(String event, String step, String code, String message) {
        // FAILED is set first, so isReady is false and a later openAd of the key builds a new
        // request. For example, reportLoadFailure("40", "timeout") answers with code "40" and
        // message "timeout".
        state = STATE_FAILED;
        DebugLog.debug(TAG, getAdKey() + " " + event + " " + step + " " + code + " " + message);
        answer(false, code, message);
    }

    public void reportFailure(String event, String step, String code, String message) {
        reportEvent(event, step, code, message);
    }

    public void reportError(String event, String step, String code, String message) {
        reportEvent(event, step, code, message);
    }

    public void reportLoadError(String event, String step, String code, String message) {
        reportEvent(event, step, code, message);
    }

    public void reportLoadFailure(String code, String message) {
        reportEvent("", "", code, message);
    }

    // An opened ad answers the game once; a shown ad that closes without a result has completed.
    public void answer(boolean completed, String code, String message) {
        // A preloaded request that was never opened does not answer; its failure only changes its
        // state. answered is set before the call, so a result reported again from inside onResult
        // posts nothing.
        if (opened && !answered) {
            answered = true;
            AdManager2.getManager().onResult(this, completed, code, message);
        }
    }

    // closed
    public void markClosed() {
        // This is read before the state changes: a close after a show answers as completed, while
        // a close from LOADED or FAILED adds no result here.
        boolean wasShown = state == STATE_SHOWN;
        state = STATE_CLOSED;
        if (wasShown) {
            answer(true, "", "");
        }
        // The manager drops this request from its map only if it is still the current one for its
        // key.
        AdManager2.getManager().onClosed(this);
    }

    public void onDismissed() {
        markClosed();
    }

    public void finish() {
        markClosed();
    }

    public void unbind() {
        // Only the reference is dropped; any views stay on screen until release.
        holder = null;
    }

    public void recycle() {
        // Takes this request's attached views off the screen.
        AdManager2.getManager().release(this);
    }

    public void destroy() {
        if (closeCallback != null) {
            closeCallback.onFeedDestroy();
        }
        // The loop works on a copy, so a listener that adds or removes listeners does not break
        // the iteration; clear then keeps a second destroy from running them again.
        for (DestroyListener listener : new ArrayList<>(destroyListeners)) {
            listener.onDestroy();
        }
        destroyListeners.clear();
        // Not closed again if already closed, which avoids a second close report.
        if (state != STATE_CLOSED) {
            markClosed();
        }
        // The views are released last, after all callbacks have run.
        recycle();
    }

    // What the native ad views (app.ad.view.overlay, app.nativead) read and write of the request.
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SOURCE = "adSource";
    public static final String KEY_TAG = "tagId";

    /**
     * The names also serve as setting keys for getTrackUrls, so END reads the "END" value.
     */
    public enum TrackType { START, MIDDLE, END }

    public String getOpenType() {
        return value(KEY_OPEN_TYPE);
    }

    public String getAdSource() {
        return value(KEY_SOURCE);
    }

    public String getSource() {
        return getAdSource();
    }

    public String getTagId() {
        return value(KEY_TAG);
    }

    public String readString(String key) {
        return value(key);
    }

    public int getIntValue(String key) {
        try {
            // Missing, empty or non-integer values such as "1.5" give 0, while "12" gives 12.
            return Integer.parseInt(value(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String formatValue(String key) {
        return value(key);
    }

    public void putValue(String key, String value) {
        // A null value stored here later reads back as "".
        values.put(key, value);
    }

    public void addParam(String key, String value) {
        putValue(key, value);
    }

    public android.content.Context getCurrentContext() {
        return sdk.bridge.runtime.SdkManager.instance().getCurrentContext();
    }

    public void report(String event, String step, String code, String message) {
        reportEvent(event, step, code, message);
    }

    public void reportFailure(String event, String message) {
        reportEvent(event, "", "", message);
    }

    // the state an ad view shows; -1 before the ad was shown
    public int getDisplayState() {
        // For example, when shown is true and the state is LOADED the result is 1; while shown is
        // false it is -1 whatever the state.
        return shown ? state : -1;
    }

    // the ad's tracking urls under the config key, comma separated
    public List<String> getTrackUrls(String key) {
        List<String> urls = new ArrayList<>();
        // For example, "a, ,b" gives [a, b], and a missing key gives "", whose single empty part
        // is dropped, so the list is empty.
        for (String url : value(key).split(",")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        return urls;
    }

    // the end of a shown ad's tracking
    public void finishTracking() {
        track(getTrackUrls(TrackType.END.name()), TrackType.END, getAdId());
    }

    // calls each tracking url once, off the main thread
    public static void track(final List<String> urls, final TrackType type, final String adId) {
        // Submits one task per URL to TaskExecutor; an empty list starts nothing.
        for (final String url : urls) {
            app.task.TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    java.net.HttpURLConnection connection = null;
                    try {
                        connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                        // openConnection does not contact the server; getResponseCode sends the
                        // request, and its code is only logged.
                        DebugLog.debug(TAG, adId + " " + type + " " + connection.getResponseCode());
                    } catch (Exception e) {
                        // A bad URL or a network error is only logged and does not reach the
                        // caller.
                        DebugLog.debug(TAG, adId + " " + type + " failed: " + e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }

    // the embedded ad no longer stands on this request
    public void detach(AdInfo embedded) {
        // The embedded request must not be null unless it is this request, since its holder is
        // read.
        if (embedded == this || embedded.holder == holder) {
            holder = null;
        }
    }

    public void clear() {
        // This has the same effect as unbind.
        holder = null;
    }
}
