/*
 * Provides the game's side of the ads through one shared instance. loadSources starts the ad
 * sources with their config settings, attach gives them the activity and preloads every config
 * position, and openAd marks a request as opened and hands it to each source. The AdInfo callbacks
 * then reach onShown, onClicked, onResult and onClosed, which post EventBus objects. Shared state
 * includes the latest request per ad key, one container layer per name in the current activity,
 * and the views attached for each request id. Config is read through SdkManager's getDeviceConfig
 * on each call.
 */
package ad.mediation.manager;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synovan.adapter.AdMediationAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.ad.feed.AdResult;
import ads.core.ad.feed.FeedAdHolder;
import ads.core.ad.feed.FeedAdViewHolder;
import app.config.parser.ConfigStore.ConfigCategory;
import app.config.parser.ConfigStore.ConfigSection;
import app.sdk.bridge.Event;
import app.sdk.bridge.JsonRecord;
import app.util.AdReporter;
import app.util.DebugLog;
import sdk.bridge.runtime.SdkManager;

/**
 * The game's side of the ads: builds a request per ad key from the ad config, hands it to the
 * ad sources, keeps one container view per position in the current activity and posts the
 * results that the game activity turns into Unity messages.
 */
public class AdManager2 {
    public static final String TAG = "AdManager2";
    /**
     * Created when the class loads; AdInfo reaches it through getManager.
     */
    public static final AdManager2 manager = new AdManager2();

    /**
     * The constructor adds one source, and record relies on there being one at index 0.
     */
    public final List<AdSource> sources = new ArrayList<>();
    /**
     * Holds the latest request for each ad key as the caller wrote it. loadAd and openAd replace
     * the entry, and onClosed removes it only when the same request is still stored.
     */
    public final HashMap<String, AdInfo> infos = new HashMap<>();
    /**
     * Maps each name (a position or a callback name) to its layer. A layer belongs to the activity
     * it was made in and is recreated when the activity changes.
     */
    public final HashMap<String, FrameLayout> containers = new HashMap<>();
    /**
     * Holds views per request id, so release can remove them from the screen.
     */
    public final HashMap<Integer, List<View>> attached = new HashMap<>();
    /**
     * Sent with every click or exposure report, and empty until it is set.
     */
    public String trackArtifact = "";

    public AdManager2() {
        sources.add(new AdMediationAdapter());
    }

    public static AdManager2 getManager() {
        return manager;
    }

    public Application getApplication() {
        return SdkManager.instance().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.instance().getActiveActivity();
    }

    // Starts each source with its setting from the ad config; a source whose start fails is left out, not the app.
    public void loadSources() {
        for (AdSource source : sources) {
            // Only RuntimeException is caught, so errors such as LinkageError still propagate.
            try {
                // A source with no config category gets an empty setting.
                source.loadAdSource(new ConfigStore(sourceSetting(source.getName())));
            } catch (RuntimeException e) {
                DebugLog.e(TAG, source.getName() + " did not start: " + e);
            }
        }
    }

    // Hands the sources the activity and preloads each position of the ad config.
    public void attach(Activity activity) {
        for (AdSource source : sources) {
            // Sources get the activity before any load starts.
            source.init(activity);
        }
        app.config.parser.ConfigStore config = SdkManager.instance().getDeviceConfig();
        if (config != null) {
            for (ConfigSection section : config.sections) {
                // Each position is preloaded once, and any earlier request under the same key is
                // replaced in infos.
                loadAd(section.key);
            }
        }
    }

    public void updateConfig() {
        // The device config field is dropped before the sources restart; whatever getDeviceConfig
        // then returns decides their settings and which positions are preloaded.
        SdkManager.instance().deviceConfig = null;
        // Read before loadSources, and attach is skipped when no activity is current.
        Activity activity = getCurrentActivity();
        loadSources();
        if (activity != null) {
            attach(activity);
        }
    }

    // The first entry of the config category named after the source: its app id.
    public String sourceSetting(String name) {
        app.config.parser.ConfigStore config = SdkManager.instance().getDeviceConfig();
        if (config != null) {
            for (ConfigCategory category : config.categories) {
                // Names match regardless of case, and a matching category with no entries is
                // skipped, so a later category of the same name can supply the setting.
                if (name.equalsIgnoreCase(category.name) && !category.entries.isEmpty()) {
                    return category.entries.get(0).getValue();
                }
            }
        }
        return "";
    }

    public ConfigSection section(String key) {
        app.config.parser.ConfigStore config = SdkManager.instance().getDeviceConfig();
        if (config != null && key != null) {
            for (ConfigSection section : config.sections) {
                // The first section whose key matches regardless of case is used.
                if (key.equalsIgnoreCase(section.key)) {
                    return section;
                }
            }
        }
        return null;
    }

    public AdInfo createInfo(String key) {
        ConfigSection section = section(key);
        if (section == null) {
            return null;
        }
        // The section values are copied so writes to the request leave the config alone; adKey is
        // stored as the caller wrote it, not as section.key.
        HashMap<String, String> values = new HashMap<>(section.values);
        values.put(AdInfo.KEY_AD_KEY, key);
        return new AdInfo(values);
    }

    public boolean isAdTypeExist(String key) {
        return section(key) != null;
    }

    public String getAdPositionParam(String key, String param) {
        ConfigSection section = section(key);
        String value = section != null ? section.values.get(param) : null;
        // A missing section or a missing parameter gives "".
        return value != null ? value : "";
    }

    public boolean isAdReady(String key) {
        AdInfo info = infos.get(key);
        return info != null && info.isReady();
    }

    public void loadAd(String key) {
        AdInfo info = createInfo(key);
        if (info != null) {
            // The new request replaces any earlier one under the key, and each source is asked to
            // load it.
            info.preload = true;
            infos.put(key, info);
            for (AdSource source : sources) {
                source.loadAD(info);
            }
        }
    }

    // Opens the preloaded request of the key, or a new one; a key without config answers at once.
    public void openAd(String key) {
        AdInfo info = infos.get(key);
        // A preloaded request is reused while it is NEW or LOADED. A closed, failed or already
        // opened request is replaced, so a second openAd of a key gets its own request and its own
        // single answer.
        if (info == null || info.state == AdInfo.STATE_CLOSED || info.state == AdInfo.STATE_FAILED || info.opened) {
            info = createInfo(key);
        }
        if (info == null) {
            DebugLog.debug(TAG, "no ad config for " + key);
            // Uses the same field order as record: level 1 (not completed), priority 3, type
            // "unknown", empty placement, position and source, and false.
            post(new JsonRecord(key, AdInfo.TYPE_UNKNOWN, 1, 3, AdInfo.TYPE_UNKNOWN, "", "no config", "", "", false));
            return;
        }
        // opened is set before the sources get the request, so a holder they set right away is
        // rendered through setHolder and results can be answered.
        info.opened = true;
        infos.put(key, info);
        for (AdSource source : sources) {
            // Each source gets its own BridgeHost tied to this request.
            source.openAD(info, createAdListener(info));
        }
        if (info.holder != null) {
            // Renders a holder that arrived before opening; render detaches the view first, so
            // rendering again does not add it twice.
            render(info);
        }
    }

    // Opens the ad with its position's container placed at the given rect.
    public void openAd(String key, int x, int y, int w, int h) {
        // This request is built only to find the position; openAd(key) makes or reuses its own
        // request. For x=0, y=100, w=600, h=150, the position's layer becomes 600 by 150 at a left
        // margin of 0 and a top margin of 100.
        AdInfo info = createInfo(key);
        FrameLayout container = info != null ? getContainer(info.getContainerKey()) : null;
        if (container != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = x;
            lp.topMargin = y;
            container.setLayoutParams(lp);
        }
        openAd(key);
    }

    // The ad config's rules name the levels an ad opens in; an ad that no rule names opens in every level.
    public boolean isAdBeOpenInLevel(String key, int level) {
        app.config.parser.ConfigStore config = SdkManager.instance().getDeviceConfig();
        if (config == null) {
            return true;
        }
        // For example, with one rule naming "banner" with ids [2, 3], level 2 gives true and level
        // 5 gives false unless another rule naming it lists 5 or has no ids; a key that no rule
        // names gives true.
        boolean named = false;
        for (app.config.parser.ConfigStore.Rule rule : config.rules) {
            for (String name : rule.names) {
                if (name.equalsIgnoreCase(key)) {
                    named = true;
                    if (rule.ids.isEmpty() || rule.ids.contains(level)) {
                        return true;
                    }
                }
            }
        }
        return !named;
    }

    // A mini-game ad's click or exposure, reported with the game's tracking artifact.
    public void reportClickExposure(boolean isClick, String record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("record", record);
        params.put("artifact", trackArtifact);
        // Reported as "ad_click" or "ad_exposure", with the record and the current artifact.
        AdReporter.report(getApplication(), isClick ? "ad_click" : "ad_exposure", params);
    }

    public void closeAd(String key) {
        AdInfo info = infos.get(key);
        if (info != null) {
            // Each source closes the ad, and then the request's views come off the screen. The
            // request stays in infos until its markClosed runs.
            for (AdSource source : sources) {
                source.closeAD(info);
            }
            release(info);
        }
    }

    public int getBannerHeight(String key) {
        AdInfo info = infos.get(key);
        List<View> views = info != null ? attached.get(info.getId()) : null;
        // Gives the height of the first attached view, which is 0 before layout or when nothing is
        // attached.
        return views != null && !views.isEmpty() ? views.get(0).getHeight() : 0;
    }

    // The activity the ad shows in; views are attached to the container named by the handler.
    public BridgeHost createAdListener(final AdInfo info) {
        return new BridgeHost() {
            @Override
            public Activity getActivity() {
                // Read on each call, so a source gets the activity that is current when it asks.
                return getCurrentActivity();
            }

            @Override
            public void attachView(View view, String callbackName) {
                // The callback name chooses the layer; without a current activity there is no
                // layer, and the view is neither added nor recorded.
                FrameLayout container = getContainer(callbackName);
                if (container != null) {
                    container.addView(view);
                    // Appends to the request's list, while render replaces it.
                    List<View> views = attached.get(info.getId());
                    if (views == null) {
                        views = new ArrayList<>();
                        attached.put(info.getId(), views);
                    }
                    views.add(view);
                }
            }
        };
    }

    // A full-size layer over the current activity's content, one per name.
    public FrameLayout getContainer(String name) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout container = containers.get(name);
        // A new layer is made when none exists or the cached one belongs to another activity; the
        // old layer stays in the old activity's views.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Added last, so it draws above the activity's existing content.
            content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(name, container);
        }
        return container;
    }

    // A slot's ad failed to show: its container is emptied.
    public void dispatchAdEvent(String slot) {
        FrameLayout container = containers.get(slot);
        if (container != null) {
            // Only the layer's children are removed; the attached map keeps its entries.
            container.removeAllViews();
        }
    }

    public AdResult requestAdSimple(String key) {
        AdInfo info = infos.get(key);
        // Returns null when no request exists for the key or its holder is not an AdResult.
        return info != null && info.holder instanceof AdResult ? (AdResult) info.holder : null;
    }

    // Shows a loaded feed or template ad: its view goes into the position's container and the
    // holder's callbacks register it with the ad.
    public void render(AdInfo info) {
        // Holders of other kinds are not placed by this method.
        if (!(info.holder instanceof FeedAdHolder)) {
            return;
        }
        FeedAdHolder holder = (FeedAdHolder) info.holder;
        FrameLayout container = getContainer(info.getContainerKey());
        if (container == null) {
            return;
        }
        // Uses the holder's own container if it has one, otherwise an empty layout.
        ViewGroup view = holder.getContainer() != null ? holder.getContainer() : new FrameLayout(container.getContext());
        // A view can have only one parent, and addView throws IllegalStateException otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view is full width and as tall as its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(view, lp);
        List<View> views = new ArrayList<>();
        views.add(view);
        // Replaces any earlier list for this id with a copy, so callbacks that change the list
        // they receive do not change what release removes.
        attached.put(info.getId(), new ArrayList<>(views));
        FeedAdViewHolder viewHolder = new FeedAdViewHolder(view);
        // Each callback that is set is called in turn, in this order.
        if (holder.resultListener != null) {
            holder.resultListener.onResult(viewHolder, views, lp);
        }
        if (holder.viewCallback != null) {
            holder.viewCallback.onFeedViewRegistered(viewHolder, views, lp);
        }
        if (holder.registerCallback != null) {
            holder.registerCallback.registerView(view, views, lp);
        }
    }

    // Takes the request's views off the screen.
    public void release(AdInfo info) {
        // Removing the entry makes a second release do nothing.
        List<View> views = attached.remove(info.getId());
        if (views != null) {
            for (View view : views) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    public void onShown(AdInfo info) {
        // Shows of a preloaded request that was never opened post nothing.
        if (info.opened) {
            post(new Event(20, true, info.getAdKey()));
        }
    }

    public void onClicked(AdInfo info) {
        // A click is a level 0, priority 0 record with an empty summary, so its last flag is true.
        post(record(info, 0, 0, ""));
    }

    public void onResult(AdInfo info, boolean completed, String code, String message) {
        // For example, a failure with code "40" and message "timeout" gives level 1, priority 3
        // and summary "40 timeout"; a completion with empty code and message gives " ", trimmed to
        // "".
        post(record(info, completed ? 0 : 1, 3, code + " " + message));
        if (!completed) {
            for (AdSource source : sources) {
                // Only failures ask each source to clear its timed-out ad.
                source.clearTimeOutAd(info);
            }
        }
    }

    public void onClosed(AdInfo info) {
        // The identity check keeps a newer request that openAd has already stored under the same
        // key.
        if (infos.get(info.getAdKey()) == info) {
            infos.remove(info.getAdKey());
        }
    }

    public JsonRecord record(AdInfo info, int level, int priority, String summary) {
        // The last flag is true only for level 0, and the source name always comes from the first
        // source.
        return new JsonRecord(info.getAdKey(), info.getType(), level, priority, info.getType(),
                info.getPlacementId(), summary.trim(), info.getPosition(), sources.get(0).getName(), level == 0);
    }

    public void post(Object event) {
        // Posts to EventBus's default instance, so only subscribers registered there receive the
        // event.
        EventBus.getDefault().post(event);
    }

    // the request with the id, or null
    public AdInfo getAdInfo(int id) {
        // Searches only the current requests in infos, one by one.
        for (AdInfo info : infos.values()) {
            if (info.getId() == id) {
                return info;
            }
        }
        return null;
    }

    // the loaded ad that stands behind the request, or null
    public ads.core.ad.feed.AdResult findAdSourceFor(AdInfo info) {
        // Applies the same check as requestAdSimple, but starting from the request rather than the
        // key.
        return info.holder instanceof ads.core.ad.feed.AdResult ? (ads.core.ad.feed.AdResult) info.holder : null;
    }
}
