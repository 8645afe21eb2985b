/*
 * Routes ad requests to one of seven per-format helpers by the string from AdInfo.getType(),
 * deferring work until the SDK initializer reports success. routeRequest, queueRequest and
 * handleUpdate each turn the type into a branch index, then call the matching helper to show, load
 * or release the ad. Before initialization, requests are parked in pendingRequest or
 * pendingRequests and connect starts a single initialization. Its success callback replays the
 * parked work: the single request through handleMessage, and the queued ones through queueRequest.
 */
package ads.feed.mediation;

import android.app.Activity;
import android.text.TextUtils;

import ad.mediation.manager.AdInfo;
import ad.mediation.manager.BridgeHost;

import app.util.DebugLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide router. Callers reach it through getInstance, and the seven helpers it creates are
 * reused for every request.
 */
public class MediationRouter {

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    public static MediationRouter instance;

    // 单个待拉取的广告请求
    public AdInfo pendingRequest;
    // 多个待拉取的请求
    public Map<String, AdInfo> pendingRequests = new HashMap<>();

    /**
     * True while an initialization started by connect is in flight, so repeated connect calls do
     * not start a second one; onSuccess sets it back to false.
     */
    public boolean fetching = false;

    /**
     * One helper per ad format. The type switches below pick among six of them, while stopHandler
     * is only reached through dispatchStart.
     */
    public BannerAdManager startHandler;
    public InterstitialAdRegistry stopHandler;
    public TemplateAdManager errorHandler;
    public FeedAdManager retryHandler;
    public BannerAdHelper cancelHandler;
    public RewardVideoLoader resultHandler;
    public NtpClient logHandler;

    /**
     * Builds each helper and makes one setup call on it right away, ignoring any result, so every
     * helper is ready before the first routed request.
     */
    public MediationRouter() {
        startHandler = new BannerAdManager();
        startHandler.initAdWidth();

        stopHandler = new InterstitialAdRegistry();
        stopHandler.hasPermissions();

        errorHandler = new TemplateAdManager();
        errorHandler.isAllowed();

        retryHandler = new FeedAdManager();
        retryHandler.initAdSizeLimit();

        cancelHandler = new BannerAdHelper();
        cancelHandler.init();

        resultHandler = new RewardVideoLoader();
        resultHandler.hasPermissions();

        logHandler = new NtpClient();
        logHandler.isAvailable();
    }

    /**
     * Lazy singleton: the first call builds the router and its helpers, and later calls return the
     * same object.
     */
    public static MediationRouter getInstance() {
        if (null == instance)
            instance = new MediationRouter();

        return instance;
    }


    /**
     * Needs at least one argument, because only configId[0] is read and an empty call throws
     * ArrayIndexOutOfBoundsException. It starts initialization with a null channel and always
     * returns true.
     */
    public boolean loadFirst(String... configId) {
        connect(configId[0], null);
        return true;
    }

    /**
     * Show path: passes the ad and its host view bridge to the helper for the ad's type. A type
     * that matches no case does nothing.
     */
    public void routeRequest(AdInfo info, BridgeHost host) {
        String type = info.getType();

        // 先按类型的 hashCode 和内容找出分支序号
        int index;
        // The hashCode lookup only narrows the candidates. The equals check confirms the exact
        // string, so a different string with a colliding hash still gets -1.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 225)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 247)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 33)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 4)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 197)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder.decode(new byte[]{}, 39)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 237)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 127)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 10)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 129)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indexes 0, 1, 2 and 6 share the feed helper, and 4 and 9 share logHandler. An index of
        // -1 matches no case and returns silently.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                retryHandler.attachHost(info, host);
                break;
            }
            case 4: {
                // Logs type, ad id and placement before handing off, giving a trace of which type
                // reached logHandler.
                String msg = StringDecoder.decode(new byte[]{}, 137) + type + StringDecoder.decode(new byte[]{}, 61) + info.getAdId() + StringDecoder2.decode(new byte[]{}, 240) + info.getPlacement();
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 118), msg);

                logHandler.showAd(info, host);
                break;
            }
            case 9: {
                String msg = StringDecoder2.decode(new byte[]{}, 4) + type + StringDecoder.decode(new byte[]{}, 9) + info.getAdId() + StringDecoder.decode(new byte[]{}, 161) + info.getPlacement();
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 84), msg);

                logHandler.showAd(info, host);
                break;
            }
            case 3:
                startHandler.loadBanner(info, host);

                break;

            case 8:
                errorHandler.showAd(info, host);

                break;
            case 7: {
                String msg = StringDecoder2.decode(new byte[]{}, 229) + type + StringDecoder2.decode(new byte[]{}, 235) + info.getAdId() + StringDecoder.decode(new byte[]{}, 24) + info.getPlacement();
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 208), msg);

                resultHandler.showAd(info, host);
                break;
            }

            case 5:
                cancelHandler.attach(info, host);

                break;
        }
    }


    /**
     * If the SDK is not initialized yet, the ad goes into the single pendingRequest slot, so a
     * later call replaces an earlier one. Otherwise it goes straight to handleMessage.
     */
    public void requestOrQueue(AdInfo info, String channelId) {
        if (!MiMoSdkInitializer.getInstance().isInitSucceeded()) {
            pendingRequest = info;
            connect(info.getAppId(), channelId);

            return;
        }
        handleMessage(info, channelId);
    }

    /**
     * Sends the ad to the cleanup method of all seven helpers, whatever its type, so each helper
     * can drop any state it holds for that ad.
     */
    public void dispatchStart(AdInfo info) {
        startHandler.removeAd(info);
        stopHandler.destroyAd(info);
        errorHandler.destroyAd(info);
        retryHandler.removeFeedAd(info);
        cancelHandler.destroy(info);
        resultHandler.destroyAd(info);
        logHandler.removeAd(info);
    }

    /**
     * Load path: before initialization the request is parked in pendingRequests and replayed by
     * connect's success callback. After it, the request goes to the loader for its type.
     */
    public void queueRequest(AdInfo info) {
        String type = info.getType();

        if (!MiMoSdkInitializer.getInstance().isInitSucceeded()) {
            // The key is the ad id as a string, so two requests with the same id keep only the
            // later one. For example, queuing ids 7, 9, 7 leaves two entries.
            pendingRequests.put("" + info.getAdId(), info);

            return;
        }


        // Logs the type, the ad id and the current size of pendingRequests.
        DebugLog.debug(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 123) + type + StringDecoder.decode(new byte[]{}, 203) + info.getAdId() + StringDecoder.decode(new byte[]{}, 45) + pendingRequests.size());

        // 先按类型的 hashCode 和内容找出分支序号
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 35)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder.decode(new byte[]{}, 197)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 87)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 167)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 150)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 220)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder.decode(new byte[]{}, 106)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 166)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 198)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Same index-to-helper grouping as routeRequest, but each case calls the helper's load
        // method. An unmatched type does nothing.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                retryHandler.dispatchAdType(info);

                break;
            }
            case 4: {
                String msg = StringDecoder2.decode(new byte[]{}, 21) + type + StringDecoder.decode(new byte[]{}, 47) + info.getAdId() + StringDecoder2.decode(new byte[]{}, 86) + info.getPlacement();
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 197), msg);

                logHandler.loadAd(info);
                break;
            }
            case 9: {
                String msg = StringDecoder2.decode(new byte[]{}, 166) + type + StringDecoder.decode(new byte[]{}, 251) + info.getAdId() + StringDecoder2.decode(new byte[]{}, 192) + info.getPlacement();
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 60), msg);

                logHandler.loadAd(info);
                break;
            }
            case 3:
                startHandler.registerAd(info);

                break;

            case 8:
                errorHandler.processLoad(info);

                break;
            case 7: {
                String msg = StringDecoder.decode(new byte[]{}, 47) + type + StringDecoder2.decode(new byte[]{}, 46) + info.getAdId() + StringDecoder2.decode(new byte[]{}, 233) + info.getPlacement();
                DebugLog.debug(StringDecoder.decode(new byte[]{}, 167), msg);

                resultHandler.loadAd(info);
                break;
            }
            case 5:
                cancelHandler.bind(info);

                break;
        }
    }


    public void onActivityResumed(Activity activity) {
    }


    /**
     * Release path: picks the close, hide or destroy method for the ad's type. This runs whether
     * or not the SDK is initialized.
     */
    public void handleUpdate(AdInfo info) {
        String type = info.getType();

        DebugLog.debug(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 185) + type);

        // 先按类型的 hashCode 和内容找出分支序号
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(StringDecoder.decode(new byte[]{}, 61)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(StringDecoder.decode(new byte[]{}, 193)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(StringDecoder.decode(new byte[]{}, 53)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 23)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 95)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 185)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 125)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(StringDecoder.decode(new byte[]{}, 50)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(StringDecoder2.decode(new byte[]{}, 4)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(StringDecoder.decode(new byte[]{}, 161)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Cases 4 and 9 both release through logHandler, and an unmatched type does nothing.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                retryHandler.closeFeedAd(info);

                break;
            case 4:
            case 9:
                logHandler.releaseAd(info);

                break;
            case 3:
                startHandler.destroyAd(info);

                break;

            case 8:
                errorHandler.hideAd(info);

                break;
            case 7:
                resultHandler.finishAd(info);

                break;
            case 5:
                cancelHandler.release(info);

                break;
        }
    }

    /**
     * Picks the loader by channel: a channelId equal to the fixed constant goes to cancelHandler,
     * and anything else goes to retryHandler's feed retry. TextUtils.equals accepts null on either
     * side.
     */
    public final void handleMessage(AdInfo info, String channelId) {
        if (TextUtils.equals(channelId, StringDecoder2.decode(new byte[]{}, 13)))
            cancelHandler.attachAndLoad(info);
        else
            retryHandler.retryLoadFeedAd(info);
    }

    /**
     * Does nothing if the SDK is already initialized or a fetch is running. The channelId captured
     * by the first call is the one used when the pending single request is replayed.
     */
    public void connect(String appId, String channelId) {
        if (MiMoSdkInitializer.getInstance().isInitSucceeded() || fetching)
            return;

        // Set before initialize is called, so a connect made while the call is still running
        // returns at the guard above.
        fetching = true;
        // Only a success callback is supplied. Replay happens there, in this order: first the
        // single request, then the queued ones.
        MiMoSdkInitializer.getInstance().initialize(appId, new MiMoSdkInitializer.SdkInitCallback() {
            @Override
            public void onSuccess() {
                fetching = false;
                String msg = StringDecoder2.decode(new byte[]{}, 108) + getPendingRequests(MediationRouter.this).size();
                DebugLog.debug(StringDecoder2.decode(new byte[]{}, 148), msg);
                // pendingRequest is not cleared here, so it stays set after it is dispatched.
                if (null != getPendingRequest(MediationRouter.this))
                    dispatchMessage(MediationRouter.this, getPendingRequest(MediationRouter.this), channelId);

                // Each queued ad goes back through queueRequest, which sends it to its type's
                // loader once initialization reports success. The map is emptied afterwards, so
                // for example two parked ids 7 and 9 are each loaded once.
                if (null != getPendingRequests(MediationRouter.this) && getPendingRequests(MediationRouter.this).size() > 0) {
                    Collection<AdInfo> infos = getPendingRequests(MediationRouter.this).values();
                    for (AdInfo adInfo : infos)
                        MediationRouter.this.queueRequest(adInfo);

                    getPendingRequests(MediationRouter.this).clear();
                }
            }
        });
    }

    /**
     * Builds a request from the four arguments and hands it to handleMessage. If the SDK is not
     * initialized, it only starts connect and drops this event, because nothing is parked.
     */
    public void reportEvent(String type, String appId, String extraId, String channelId) {
        if (!MiMoSdkInitializer.getInstance().isInitSucceeded()) {
            connect(appId, channelId);

            return;
        }

        // Six entries: the four arguments under fixed keys, plus two fixed key/value pairs added
        // to every reported request.
        HashMap<String, String> details = new HashMap<>();
        details.put(StringDecoder2.decode(new byte[]{}, 162), type);
        details.put(StringDecoder2.decode(new byte[]{}, 12), appId);
        details.put(StringDecoder2.decode(new byte[]{}, 73), extraId);
        details.put(StringDecoder2.decode(new byte[]{}, 171), channelId);
        details.put(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 93));
        details.put(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 199));

        // Wraps the map in a new AdInfo so the event goes through the same handleMessage path as
        // other requests.
        AdInfo info = new AdInfo(details);
        handleMessage(info, channelId);
    }

    /**
     * Static bridge that lets the anonymous callback in connect call handleMessage on a given
     * router.
     */
    public static void dispatchMessage(MediationRouter router, AdInfo info, String channelId) {
        router.handleMessage(info, channelId);
    }

    /**
     * Accessor used by the connect callback to read the single parked request.
     */
    public static AdInfo getPendingRequest(MediationRouter mediationRouter) {
        return mediationRouter.pendingRequest;
    }

    /**
     * Returns the live map itself, so clear() on the result empties the router's own queue.
     */
    public static Map getPendingRequests(MediationRouter router) {
        return router.pendingRequests;
    }
}
